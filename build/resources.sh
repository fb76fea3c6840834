#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar/$1 and puts their classes on the class path;
# for "main" also makes R and the resource package (with the assets) through Debian's aapt.
set -e
kind=$1
out=target/classes; [ "$kind" = test ] && out=target/test-classes
mkdir -p "$out" target/generated-sources/r
cd target/aar/$kind
res=(); pkgs=()
for aar in *.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "../../../$out" -x 'META-INF/*'
    done
    [ -d "$dir/res" ] && res+=(-S "target/aar/$kind/$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
cd ../../..
[ "$kind" = main ] || exit 0
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res -A src/main/assets "${res[@]}" \
    -J target/generated-sources/r --extra-packages "$extra" -F target/app-resources.ap_
