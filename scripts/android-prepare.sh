#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven has no aidl or aapt step and puts no AAR on a class path:
# this unpacks the AARs' classes into target/classes (the jar leaves androidx/** out), compiles
# stubs/aidl with Debian's aidl, links src/main/res with the AARs' res by Debian's aapt into R
# classes and a resource APK, and tells Robolectric where that APK and the manifest are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-x $t/generated-sources/aidl $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/generated-sources/aidl $t/generated-sources/r $t/test-classes/com/android/tools

res=(-S src/main/res)
pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    unzip -qq -o "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  fi
  if [ -d "$d/res" ]; then
    # aapt v1 does not know the short <id name="x"/> form that newer tools write.
    find "$d/res" -name '*.xml' -path '*/values*' \
      -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done

echo 'parcelable android.graphics.Bitmap;' > $t/framework.aidl
find stubs/aidl -name '*.aidl' | while read -r f; do
  aidl -p $t/framework.aidl -I stubs/aidl -o $t/generated-sources/aidl "$f"
done

aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.alvonia.easylayer
PROPS
