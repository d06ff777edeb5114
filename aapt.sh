#!/usr/bin/env bash
# Builds the Android side of the app for Maven: puts the classes of the unpacked AARs on the class
# path, merges the app's res/ with theirs through Debian's aapt into R (for the app and every
# library package), writes BuildConfig and the resource APK, and tells Robolectric where they are.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")" && pwd)
gen=$target/generated-sources/aapt
mkdir -p "$gen/com/bravelin/media" "$target/classes" "$target/test-classes/com/android/tools"
res=(-S "$root/src/main/res")
pkgs=()
for file in "$target"/aars/*.aar; do
    aar=${file%.aar}/
    unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        # unzip says 11 for a jar that holds nothing but META-INF
        if [ -f "$jar" ]; then unzip -qqo "$jar" -x 'META-INF/*' -d "$target/classes" || [ $? -eq 11 ]; fi
    done
    if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
    -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_"
cat > "$gen/com/bravelin/media/BuildConfig.java" <<JAVA
package com.bravelin.media;

public final class BuildConfig {
    public static final String FLAVOR = "";
}
JAVA
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
