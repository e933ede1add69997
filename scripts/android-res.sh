#!/bin/bash
# Unpacks the AARs that Maven copied into target/aars: their classes go to target/classes,
# their res/ and packages to one aapt call that makes R.java for the app and every library
# and the resource apk that Robolectric loads.
set -euo pipefail
target="$1"; framework="$2"
root="$(cd "$(dirname "$0")/.." && pwd)"
work="$target/aar"; classes="$target/classes"; gen="$target/generated-sources/r"
mkdir -p "$classes" "$gen"
if [ ! -f "$work/.done" ]; then
    rm -rf "$work"; mkdir -p "$work"
    for aar in "$target"/aars/*.aar; do
        name="$(basename "$aar" .aar)"; dir="$work/$name"
        mkdir -p "$dir"; (cd "$dir" && jar xf "$aar")
        for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$j" ] && (cd "$classes" && jar xf "$j")
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 reads neither format= on android: attrs, <id name=> nor @id/ first mentions.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
                -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' \
                -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
            find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        fi
    done
    touch "$work/.done"
fi
res=(-S "$root/src/main/res"); packages=(soft.eac.customviews)
for dir in "$work"/*/; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    pkg="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    [ -n "$pkg" ] && packages+=("$pkg")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
    -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.apk"
