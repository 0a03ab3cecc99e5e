#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar (their classes go into
# target/classes, their res/ into aapt) and runs Debian's aapt once: R for the
# app and the libraries, and target/resources.ap_ that Robolectric reads.
set -e
base="$1"
out="$2"
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/aar-unpacked"
res=""
packages=""
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar-unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res="$res -S $dir/res"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages${packages:+:}$pkg"
done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_"
