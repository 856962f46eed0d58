#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class paths and compiles the resources into R classes
# with Debian's aapt. Arguments: the project dir, then the extra R package of the base library.
set -euo pipefail
dir="$1"
packages="$2"
target="$dir/target"
res_args=()

for scope in main test; do
    classes="$target/classes"
    [ "$scope" = test ] && classes="$target/test-classes"
    mkdir -p "$classes"
    for aar in "$target/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        out="${aar%.aar}"
        rm -rf "$out"
        unzip -q -o "$aar" -d "$out"
        for jar in "$out/classes.jar" "$out"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
        done
        if [ "$scope" = main ]; then
            [ -d "$out/res" ] && res_args+=(-S "$out/res")
            if [ -d "$out/res" ] || [ -s "$out/R.txt" ]; then
                package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)
                packages="$packages:$package"
            fi
        fi
    done
done

packages=$(echo "$packages" | tr ':' '\n' | sort -u | paste -sd: -)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$dir/src/main/AndroidManifest.xml" -S "$dir/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$packages"
