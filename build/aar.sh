#!/usr/bin/env bash
# Unpacks each AAR that Maven copied into target/aar, puts its classes on the class path
# (target/classes), runs Debian's aapt once over the app's and the AARs' resources, and writes
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() pkgs=()
for a in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$a" .aar)"
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*'; done
    # some AARs keep values/ at the archive's root instead of under res/
    if ls -d "$d"/values* >/dev/null 2>&1; then mkdir -p "$d/rootres"; cp -r "$d"/values* "$d/rootres/"; fi
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/rootres" ] && res+=(-S "$d/rootres")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p "${R_OUT:-$T/generated-sources/r}"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "${R_OUT:-$T/generated-sources/r}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "${AP_OUT:-$T/resources.ap_}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.meldero.hooin
PROPS
