#!/usr/bin/env bash
# Called by the Maven build (generate-sources): unpacks the AARs that Maven copied, merges their
# classes.jar files into one folder for javac and surefire, and makes R (the app's package and each
# AAR's) and the resource APK with Debian's aapt.
# Usage: aapt.sh <aar dir> <aar classes dir> <generated sources dir> <resource apk> <framework-res.apk>
set -e
aars=$1 classes=$2 gen=$3 apk=$4 framework=$5
mkdir -p "$classes" "$gen"
res=(); pkgs=()
for aar in "$aars"/*.aar; do
    d="${aar%.aar}"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$classes"; fi
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I "$framework" -J "$gen" -F "$apk"
# aapt refuses asset names that are not ASCII, so the assets are added afterwards (jar marks the
# names as UTF-8).
(cd src/main && jar uf0M "$apk" assets)
