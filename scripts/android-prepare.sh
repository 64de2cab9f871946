#!/usr/bin/env bash
# Android's part of the build, run by Maven in generate-sources (Maven itself can't use AARs):
#  1. puts each AAR's classes.jar and libs/*.jar on the class path (target/classes; test-only AARs
#     in target/test-classes),
#  2. links src/main/res with the AARs' res by Debian's aapt into target/android/resources.ap_ and
#     the R classes of the app, the ad SDK and every library, compiled into target/classes,
#  3. writes Robolectric's test_config.properties.
# Steps 1 and 2 are skipped when their inputs have not changed since the last run.
set -euo pipefail
FRAMEWORK_RES="$1"
ANDROID_JAR="$2"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
OUT="$BASE/target/android"
CLASSES="$BASE/target/classes"
TEST_CLASSES="$BASE/target/test-classes"
mkdir -p "$OUT" "$CLASSES" "$TEST_CLASSES"

tr ':' '\n' < "$OUT/aars.txt" | sed '/^$/d' | sort > "$OUT/aars.list"
tr ':' '\n' < "$OUT/test-aars.txt" | sed '/^$/d' | sort | comm -23 - "$OUT/aars.list" > "$OUT/test-aars.list"

# 1. AAR classes: started afresh whenever the set of AARs changes
if ! cmp -s "$OUT/aars.list" "$OUT/aars.done" || ! cmp -s "$OUT/test-aars.list" "$OUT/test-aars.done"; then
    rm -rf "$OUT/aar" "$CLASSES" "$TEST_CLASSES" "$OUT/stamp"
    mkdir -p "$OUT/aar" "$CLASSES" "$TEST_CLASSES"
    # aapt v1 reads only the older form of a few aapt2 constructs in library res
    adapt_res() {
        [ -d "$1" ] || return 0
        find "$1" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
        find "$1" -name '*.xml' -path '*/values*' -exec perl -pi -e \
            's{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g; s{<attr format="[^"]*" name="(android:[^"]*)"}{<attr name="$1"}g; s{<attr name="(android:[^"]*)" format="[^"]*"}{<attr name="$1"}g' {} +
        find "$1" -name '*.xml' -path '*/layout*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    }
    unpack() { # aar, class folder
        local dir="$OUT/aar/$(basename "$1" .aar)" aar="$1"
        case "$(basename "$aar")" in
            # SmartRefreshLayout and its header and footer are built on the old support library: rewritten to AndroidX first
            refresh-*) java -cp "$OUT/jetifier/*" "$BASE/scripts/Jetify.java" "$1" "$OUT/$(basename "$1")"
                              aar="$OUT/$(basename "$1")";;
        esac
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        adapt_res "$dir/res"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2" >/dev/null 2>&1
        done
        return 0
    }
    while read -r aar; do unpack "$aar" "$CLASSES"; done < "$OUT/aars.list"
    while read -r aar; do unpack "$aar" "$TEST_CLASSES"; rm -rf "$OUT/aar/$(basename "$aar" .aar)/res"; done < "$OUT/test-aars.list"
    cp "$OUT/aars.list" "$OUT/aars.done"
    cp "$OUT/test-aars.list" "$OUT/test-aars.done"
fi

# 2. resources, linked with the res of every AAR
MANIFEST="$BASE/src/main/AndroidManifest.xml"
if [ ! -f "$OUT/stamp" ] || [ -n "$(find "$BASE/src/main/res" "$BASE/src/main/assets" "$MANIFEST" "$0" -newer "$OUT/stamp" 2>/dev/null | head -1)" ]; then
    RES_ARGS=(-S "$BASE/src/main/res")
    PACKAGES="com.norroro.iadsdk"
    while read -r aar; do
        dir="$OUT/aar/$(basename "$aar" .aar)"
        [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES_ARGS+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
            PACKAGES="$PACKAGES:$pkg"
        fi
    done < "$OUT/aars.list"
    rm -rf "$OUT/r" && mkdir -p "$OUT/r"
    aapt package -f -m --auto-add-overlay --no-version-vectors \
        -M "$MANIFEST" "${RES_ARGS[@]}" -A "$BASE/src/main/assets" -I "$FRAMEWORK_RES" \
        --custom-package com.melveto.android -J "$OUT/r" -F "$OUT/resources.ap_"
    # the other packages' R classes inherit the app's fields (the JVM finds a static field in a
    # superclass), so only one full copy is compiled
    APP_R="$OUT/r/com/melveto/android/R.java"
    perl -pi -e 's/public static final class (\w+) \{/public static class $1 {/' "$APP_R"
    TYPES="$(sed -n 's/^    public static class \(\w*\) {/\1/p' "$APP_R")"
    for pkg in ${PACKAGES//:/ }; do
        mkdir -p "$OUT/r/${pkg//.//}"
        { echo "package $pkg;"; echo "public final class R {"
          for t in $TYPES; do echo "    public static final class $t extends com.melveto.android.R.$t {}"; done
          echo "}"; } > "$OUT/r/${pkg//.//}/R.java"
    done
    find "$OUT/r" -name R.java > "$OUT/r-sources.txt"
    javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -cp "$ANDROID_JAR" -d "$CLASSES" @"$OUT/r-sources.txt"
    touch "$OUT/stamp"
fi

# 3. Robolectric reads these three keys from the test class path
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.melveto.android
PROPS
