#!/bin/bash
# Unpacks the AARs (classes and res), runs aapt over src/main/res and every AAR's res (an R in each package
# that uses one), then writes the resource holder classes from aapt's R (build/holders.py).
set -euo pipefail
target="$1"; packages="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/generated-sources/holders"
resdirs=()
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"; dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; (cd "$dir" && unzip -qo "$aar" AndroidManifest.xml 'classes.jar' 'res/*' 'libs/*' 2>/dev/null || true)
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$target/classes" && unzip -qo "$jar" -x 'META-INF/*') || true; fi
    done
  fi
  # androidx.core repeats support-compat's attributes in another format: the support library's res stands for both
  if [ -d "$dir/res" ] && [[ "$name" != androidx.* ]]; then resdirs+=(-S "$dir/res"); fi
  packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
for aar in "$target"/test-aars/*.aar; do
  dir="$target/test-aars/$(basename "$aar" .aar)"; mkdir -p "$dir"; (cd "$dir" && unzip -qo "$aar" classes.jar) || true
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -F "$target/resources.ap_"
python3 "$base/build/holders.py" "$base/src/main/java" "$target/generated-sources/r/com/dalrinex/m/drmviewer/R.java" \
  "$target/generated-sources/holders"
