#!/usr/bin/env bash
# Runs in generate-sources: copies the app sources that are in the build to target/app-src,
# unpacks every AAR (classes into target/classes, resources for aapt) and runs Debian's aapt once
# to make the R classes and the resource apk that Robolectric loads.
# $1: first-commit paths under src/main/java still out of the build (white space between; a folder ends with /).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk

rm -rf $T/app-src && mkdir -p $T && cp -r src/main/java $T/app-src
for p in ${1:-}; do rm -rf "$T/app-src/$p"; done

# AARs: unpack once per set of AARs (a changed set wipes classes and unpacked AARs)
stamp=$(ls $T/aars | sort | md5sum | cut -d' ' -f1)
if [ "$(cat $T/aar-stamp 2>/dev/null)" != "$stamp" ]; then
  rm -rf $T/aar-unpacked $T/classes && mkdir -p $T/aar-unpacked $T/classes
  for a in $T/aars/*.aar; do
    d=$T/aar-unpacked/$(basename "$a" .aar)
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $T/classes
    done
    if [ -d "$d/res" ]; then
      # aapt 1 rejects some aapt2-era forms
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; /<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g; s#<attr format="[^"]*"\s+(name="android:)#<attr \1#g' {} +
      find "$d/res" -name '*.xml' \( -path '*layout*' -o -path '*menu*' -o -path '*/xml*' \) -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  done
  rm -f $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA $T/classes/META-INF/*.DSA $T/classes/module-info.class
  echo "$stamp" > $T/aar-stamp
fi

# aapt: one resource set, R for the app, its own packages and every library package
pkgs="cn.melnoto.main:cn.talroro:com.welvovel.base"
res_args=(-S src/main/res)
for d in $T/aar-unpacked/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I $FW --extra-packages "$pkgs" -J $T/generated-sources/r -F $T/resources.ap_
