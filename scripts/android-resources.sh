#!/usr/bin/env bash
# Puts the AARs that Maven copied to target/aars and target/test-aars on the class paths (their classes.jar
# and libs/*.jar) and makes R and the resource apk with aapt from the manifest, src/main/res and each
# main AAR's res. Robolectric finds the apk and the manifest through test_config.properties.
set -euo pipefail
t=target
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res)
packages=()
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for aar in $t/aars/*.aar $t/test-aars/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -q "$aar" -d "$dir"
  case $aar in $t/aars/*) out=$t/classes ;; *) out=$t/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # -n keeps classes compiled here, such as the project's own ShapeGroup, in front of the library's
    [ -f "$jar" ] && unzip -qn "$jar" -x 'META-INF/*' -d $out
  done
  if [ $out = $t/classes ] && [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I $framework \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
  "$PWD/$t/resources.apk" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
