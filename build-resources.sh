#!/usr/bin/env bash
# Maven puts no AAR on a class path. This unpacks the AARs that the build copied into
# target/aar/$1 (main or test) and puts their classes in target/classes, or for the tests in the
# folder that surefire adds to their class path; for main, aapt then compiles src/main/res with
# each AAR's res into R and into the resource apk that Robolectric reads.
set -euo pipefail
mode=$1
classes=target/classes
[ "$mode" = test ] && classes=target/aar/test-classes
mkdir -p "$classes"
res=() packages=()
for aar in target/aar/"$mode"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
[ "$mode" = main ] || exit 0
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.garsavo.apps.tirunelvelidamswaterlevel
END
