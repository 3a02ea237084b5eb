#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies has put
# every AAR into target/aar-deps/<scope>/.  For each AAR: classes.jar (+ libs/*.jar) is
# unzipped into target/classes (test scope: target/test-classes); res/ and the package name
# are collected.  Then ONE aapt run over app + AAR resources writes R.java for the app
# package, every AAR package and the library packages the code names (com.umeng.fb,
# com.imagezoom), all with the same ids, and the resources apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
FW=/usr/share/android-framework-res/framework-res.apk   # Debian android-framework-res (API 29)
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r

res=(-S src/main/res) assets=() pkgs=(com.umeng.fb com.imagezoom)
[ -d src/main/assets ] && assets+=(-A src/main/assets)
for f in $T/aar-deps/*/*.aar; do
  [ -e "$f" ] || continue
  scope=$(basename "$(dirname "$f")")
  d=$T/aar/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
  done
  [ "$scope" = test ] && continue          # test-only AARs (androidx.test:monitor...): classes only
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# first -S wins (app res overrides library res); --auto-add-overlay lets AAR-only resources in
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FW" "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
