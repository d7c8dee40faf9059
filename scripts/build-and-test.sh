#!/usr/bin/env bash
# Builds the app and runs every test on a clean checkout. Installs Debian's aapt,
# android-framework-res and unzip where they are missing.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res unzip
fi
mvn -B test "$@"
