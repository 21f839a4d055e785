#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks every resolved AAR, puts its classes
# into target/classes, links the app's and the AARs' resources with Debian's aapt2 against
# framework-res.apk into target/android/resources.ap_, compiles the R classes of the app, of the
# other R packages the code imports and of every AAR with resources, and tells Robolectric where
# the manifest and the resources are (com/android/tools/test_config.properties).
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=$PWD/target
classes=$t/classes
a=$t/android
mkdir -p "$classes" "$a/compiled" "$t/aar" "$t/test-classes/com/android/tools"
rm -rf "$a/r" && mkdir -p "$a/r"

sed 's/\${applicationId}/com.renvania.voice/g' src/main/AndroidManifest.xml > "$a/AndroidManifest.xml"

# AARs built against the old support library: their classes go through build-tools/Jetify.java
jetify=(refresh-layout-kernel)
pkgs=(com.renvania.base com.renvania.room com.renvania.gift com.renvania.imkit com.pugxqyy.voice com.ypx.imagepicker)
overlays=()
for aar in $(tr ':' ' ' < "$t/aar-list.txt"); do
  name=$(basename "$aar" .aar)
  d=$t/aar/$name
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    if [[ " ${jetify[*]} " == *" ${name%-*} "* ]]; then
      java -cp "$(cat "$t/asm-cp.txt")" build-tools/Jetify.java "$d/classes.jar" "$classes"
    elif [ -f "$d/classes.jar" ]; then
      unzip -q -o "$d/classes.jar" -d "$classes"
    fi
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$classes"; done
    touch "$d/.done"
  fi
  # the old support library is there for ARouter's classes only
  case $name in support-*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    zip=$a/compiled/$name.zip
    [ -f "$zip" ] || aapt2 compile --dir "$d/res" -o "$zip"
    overlays+=(-R "$zip")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

rm -f "$a/compiled/app.zip"
aapt2 compile --dir src/main/res -o "$a/compiled/app.zip"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.renvania.voice | paste -sd:)
aapt2 link -I "$framework" --manifest "$a/AndroidManifest.xml" -o "$a/resources.ap_" \
  --java "$a/r" --extra-packages "$extra" --auto-add-overlay \
  "${overlays[@]}" -R "$a/compiled/app.zip" "${assets[@]}"

find "$a/r" -name R.java > "$a/r-sources.txt"
javac --release 8 -encoding UTF-8 -d "$classes" @"$a/r-sources.txt"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$a/AndroidManifest.xml
android_resource_apk=$a/resources.ap_
android_custom_package=com.renvania.voice
PROPS
echo "android-res: ${#overlays[@]} overlay args, R packages: com.renvania.voice:$extra"
