#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that Maven copied into target/aar and
# target/test-aar, puts their classes on the class paths, and compiles the app's resources with
# theirs through Debian's aapt: R sources in target/generated-sources/r, the resource package in
# target/resources.ap_, and the properties that point Robolectric at it.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/tmp"

unpack() { # unpack AAR INTO: the AAR under target/aar-x, its jars' classes into INTO
    local d="$t/aar-x/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
}
# The support library first, so that androidx.core's copies of shared android.support.v4 classes win.
for a in "$t"/aar/support-*.aar "$t"/aar/viewmodel.aar; do unpack "$a" "$t/classes"; done
for a in "$t"/aar/*.aar; do
    case "$(basename "$a")" in support-*|viewmodel.aar) ;; *) unpack "$a" "$t/classes" ;; esac
done
for a in "$t"/test-aar/*.aar; do
    if [ ! -f "$t/aar/$(basename "$a")" ]; then unpack "$a" "$t/test-classes"; fi
done

# aapt1 takes ids only in their long form.
find "$t/aar-x" -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +

res=(); packages=()
for d in "$t"/aar/*.aar; do
    n=$(basename "$d" .aar)
    case "$n" in support-*) continue ;; esac # their attributes clash with androidx's
    if [ -d "$t/aar-x/$n/res" ]; then
        res+=(-S "$t/aar-x/$n/res")
        packages+=("$(grep -o ' package="[^"]*"' "$t/aar-x/$n/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -S src/main/res "${res[@]}"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralsanix.photo.captions
PROPS
