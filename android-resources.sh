#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in target/aars,
# puts their classes into target/classes, makes R and target/resources.ap_ with aapt, and tells
# Robolectric where they are. $1 is Debian's framework-res.apk.
set -e
cd "$(dirname "$0")/target"
rm -rf aar generated-sources/r
mkdir -p aar classes generated-sources/r test-classes/com/android/tools
res=()
for a in aars/*.aar; do
    d=aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d classes
    done
    if [ -d "$d/res" ]; then
        # Debian's aapt rejects <id name="..."/> in values files.
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$d/res")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I "$1" \
    -S ../src/main/res "${res[@]}" -J generated-sources/r -F resources.ap_ \
    --extra-packages com.renbevia.ourappsmodule:androidx.core:androidx.recyclerview:androidx.constraintlayout.widget:androidx.fragment:androidx.savedstate:androidx.lifecycle.viewmodel:com.bumptech.glide
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.renbevia\n' \
    "$PWD/resources.ap_" "$(cd .. && pwd)/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
