#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the support library AARs onto the class paths, and
# compiles the app's resources with the AARs' ones through Debian's aapt into R.java and a
# resource apk, which Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar/res"

unpack() { # unpack AAR-DIR CLASS-DIR
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name="$(basename "$aar" .aar)"
    work="$target/aar/unpacked/$name"
    rm -rf "$work" && mkdir -p "$work"
    unzip -q -o "$aar" -d "$work"
    for jar in "$work"/classes.jar "$work"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    if [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
      res_dirs+=(-S "$work/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -n 1)")
    fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

res_dirs=()
packages=()
unpack "$target/aar/main" "$target/classes"
lib_dirs=("${res_dirs[@]}")
lib_packages=("${packages[@]}")
res_dirs=()
unpack "$target/aar/test" "$target/test-classes"

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${lib_dirs[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${lib_packages[*]}")" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.alvaria.hitechlauncher3
EOF
