#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes in target/classes, and
# links the app's and their resources with Debian's aapt into target/resources.ap_ and R classes.
set -e
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=()
PACKAGES=()
for aar in "$T"/aars/*.aar; do
    dir=${aar%.aar}
    unzip -oq "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -oq "$dir/classes.jar" -d "$T/classes"
    if [ -d "$dir/res" ]; then
        # Debian's aapt does not know <id name="x"/>.
        grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
        RES+=(-S "$dir/res")
        PACKAGES+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res "${RES[@]}" --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$T/resources.ap_" \
    "$PWD/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
