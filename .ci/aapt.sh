#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, then runs aapt over the app's resources and theirs:
# R.java into target/generated-sources/r, the resource table into target/resources.ap_, and the
# Robolectric config that points the tests at them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res_args=() packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$T/classes"; fi
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
app_res=() ; for r in 001_com/src/main/res 002_ui/src/main/res; do [ -d "$r" ] && app_res+=(-S "$r"); done
# packages whose R the code imports
extra=$(cat 001_com/src/main/r-packages.txt | grep -v '^#' | tr '\n' ':')
all="$(IFS=:; echo "${packages[*]}"):${extra%:}"
aapt package -f -m --auto-add-overlay \
  -M 001_com/src/main/AndroidManifest.xml -A 001_com/src/main/assets "${app_res[@]}" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$all"
manifest=$(pwd)/001_com/src/main/AndroidManifest.xml
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$manifest
android_custom_package=com.fenlano.bumblebee
PROPS
