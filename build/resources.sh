#!/usr/bin/env bash
# Unpacks every AAR's classes onto the class path, links the app's and the AARs' resources with Debian's aapt
# into R classes (one id set for all packages) and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
gen="$target/generated-sources/r"
aars="$target/aars"
mkdir -p "$gen" "$aars" "$target/classes" "$target/test-classes/com/android/tools"
res_args=()
packages=(com.calsavex.ads)
for list in "$target/aar-classpath.txt" "$target/test-aar-classpath.txt"; do
  [ -f "$list" ] || continue
  tr ':' '\n' < "$list" | while read -r aar; do [ -n "$aar" ] && echo "$aar"; done
done | sort -u > "$target/aars.txt"
while read -r aar; do
  name=$(basename "$aar" .aar)
  dir="$aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.unpacked" ]; then
    (cd "$target/classes" && unzip -qq -o "$dir/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
    touch "$dir/.unpacked"
  fi
  # only the main class path's AARs take part in linking
  if grep -q "$aar" "$target/aar-classpath.txt" && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done < "$target/aars.txt"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/app.ap_" \
  --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.media.movzy
PROPS
