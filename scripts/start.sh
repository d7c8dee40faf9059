#!/usr/bin/env bash
# Starts the backend replacement and the app under Robolectric (src/test/java/start/StartTour.kt) and
# prints what each screen shows from the splash to the main screen.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res unzip
fi
mvn -B -q test -Dtest=StartTour -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -E '^(==|  |backend)'
