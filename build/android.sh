#!/bin/bash
# Android build steps Maven has no plugin for here: puts the classes of the AAR dependencies on the class path,
# makes R (app + libraries) and the resource APK with Debian's aapt, and writes Robolectric's test_config.properties.
# Called by the pom: "android.sh main <framework-res.apk>" in generate-sources, "android.sh test" in process-test-resources.
set -e
cd "$(dirname "$0")/.."
T=target

unpack() { # unpack <aar dir> <exploded dir> <classes dir>
    mkdir -p "$2" "$3"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        d="$2/$(basename "$aar" .aar)"
        if [ ! -d "$d" ]; then
            mkdir -p "$d"
            unzip -q -o "$aar" -d "$d" -x 'jni/*' || [ $? -eq 11 ]
        fi
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$jar" ] && { unzip -q -o "$jar" -d "$3" -x 'META-INF/*' || [ $? -eq 11 ]; }
        done
    done
    return 0
}

if [ "$1" = main ]; then
    unpack $T/aar-files $T/aar $T/classes
    args=(-S src/main/res)
    pkgs=kevin.togglelibrary
    for d in $T/aar/*/; do
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            args+=(-S "$d/res")
            p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
            pkgs="$pkgs:$p"
        fi
    done
    mkdir -p $T/generated-sources/r $T/android
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
        -I "$2" -J $T/generated-sources/r -F $T/android/resources.ap_ --extra-packages "$pkgs"
elif [ "$1" = test ]; then
    unpack $T/aar-test-files $T/aar-test $T/aar-test-classes
    mkdir -p $T/test-classes/com/android/tools
    cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=org.ellenex.shengxi
PROPS
fi
