#!/bin/bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# every AAR dependency to target/aar/<scope>/. Puts each AAR's classes on the class path
# (target/classes; test-scope AARs: target/test-classes), runs aapt over the app's and the
# libraries' res/ (R.java for the app and every library package + a resources apk with the
# assets), and writes the properties file that tells Robolectric where that apk is.
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
pkg() { grep -om1 'package="[^"]*"' "$1" | cut -d'"' -f2; }
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aar/*/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  out=$T/classes
  case $aar in
    "$T"/aar/test/*) out=$T/test-classes ;;
    *) [ -d "$d/res" ] && res+=(-S "$d/res"); pkgs+=("$(pkg "$d/AndroidManifest.xml")") ;;
  esac
  unzip -qo "$d/classes.jar" -d "$out"
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(pkg src/main/AndroidManifest.xml)
PROPS
