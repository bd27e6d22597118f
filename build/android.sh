#!/bin/sh
# Unpacks the AAR libraries that copy-dependencies put in target/aar: their classes go to
# target/classes (so they are on the compile and test class path), their resources to aapt,
# which makes R for the app and each library. Then writes Robolectric's test_config.properties.
set -e
T="${1:-$PWD/target}"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/native"
RES=""
PKGS=""
for aar in "$T"/aar/*.aar; do
    d="$T/aar/$(basename "$aar" .aar)"
    rm -rf "$d"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
    for jar in "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$T/classes" -x 'META-INF/*'
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES="$RES -S $d/res"
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
done
APP_RES=""
for r in src/main/res stubs/*/res; do
    [ -d "$r" ] && APP_RES="$APP_RES -S $r"
done
for m in stubs/*/AndroidManifest.xml; do
    [ -f "$m" ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $APP_RES $RES \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "${PKGS#:}"
for c in stubs/*/jni/*.c; do
    [ -f "$c" ] || continue
    JH=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
    gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" -o "$T/native/lib$(basename "$c" .c).so" "$c"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
