#!/bin/sh
# The Android side of the build, run by pom.xml (and usable by hand from the project root).
#   build/android.sh aars AAR_DIR CLASSES TEST_CLASSES
#       unpacks each AAR's classes.jar into CLASSES (androidx.test's into TEST_CLASSES) and its res/ into
#       AAR_DIR/res/NAME, noting its package in AAR_DIR/packages.
#   build/android.sh aapt AAR_DIR R_DIR RES_APK CLASSES
#       runs Debian's aapt over src/main/res and the AARs' resources: R for every package whose R the code
#       imports (and the AARs' own), the resource package RES_APK that Robolectric reads; compiles R into CLASSES.
set -e
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OWN=com.bralazo.wonderland.app.epg:com.bralazo.wonderland.app.home:com.bralazo.wonderland.lib.share:com.norlelor.playercore:com.norlelor.component.mm:com.norlelor.video.module:com.pelletra.fingerprintlibrary:org.velreren.context
case "$1" in
aars)
    aar=$2; classes=$3; test_classes=$4
    mkdir -p "$classes" "$test_classes" "$aar/res"
    : > "$aar/packages"
    for f in "$aar"/*.aar; do
        name=$(basename "$f" .aar)
        case "$name" in androidx.test.*) dest=$test_classes;; *) dest=$classes;; esac
        unzip -p "$f" classes.jar > "$aar/classes.jar"
        unzip -qo "$aar/classes.jar" -d "$dest"
        [ "$dest" = "$classes" ] || continue
        rm -rf "$aar/res/$name"
        if unzip -qo "$f" 'res/*' -d "$aar/res/$name" 2>/dev/null && [ -n "$(ls -A "$aar/res/$name/res" 2>/dev/null)" ]; then
            unzip -p "$f" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2 >> "$aar/packages"
        else
            rm -rf "$aar/res/$name"
        fi
    done
    rm -f "$aar/classes.jar"
    ;;
aapt)
    aar=$2; rdir=$3; apk=$4; classes=$5
    mkdir -p "$rdir" "$classes" src/main/assets
    extra=$OWN
    for p in $(sort -u "$aar/packages"); do extra="$extra:$p"; done
    set -- -S src/main/res
    for d in "$aar"/res/*/res; do [ -d "$d" ] && set -- "$@" -S "$d"; done
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "$@" -A src/main/assets \
        -I "$FRAMEWORK" -J "$rdir" --extra-packages "$extra" -F "$apk"
    javac -nowarn -encoding UTF-8 -d "$classes" $(find "$rdir" -name R.java)
    ;;
*)
    echo "usage: $0 aars|aapt ..." >&2; exit 2;;
esac
