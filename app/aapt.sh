#!/bin/bash
# Compile Android resources with Debian's aapt (v1): app res + every AAR's res (overlays),
# R.java for the app package and every library package, a resource APK for Robolectric,
# and merged assets.  Args: <aars dir> <build dir>
set -euo pipefail
AARS=$1; OUT=$2
APP=$(cd "$(dirname "$0")/../src/main" && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f $FRAMEWORK ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

GEN=$OUT/generated-sources/r; ASSETS=$OUT/merged-assets
rm -rf "$GEN" "$ASSETS"; mkdir -p "$GEN" "$ASSETS"

# assets: AARs first, app last (app wins)
for d in "$AARS"/*/; do if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$ASSETS/"; fi; done
if [ -d "$APP/assets" ]; then cp -r "$APP/assets/." "$ASSETS/"; fi

# -S order = priority (leftmost wins): app, then libraries (dependents before their dependencies)
ORDER="com.google.android.material.material androidx.appcompat.appcompat"
RES_ARGS=(-S "$APP/res")
for n in $ORDER; do if [ -d "$AARS/$n/res" ]; then RES_ARGS+=(-S "$AARS/$n/res"); fi; done
for d in "$AARS"/*/; do
  n=$(basename "$d"); case " $ORDER " in *" $n "*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
done

# R classes for every library whose R.txt is non-empty (their code references <pkg>.R)
PKGS=$(for d in "$AARS"/*/; do
  if [ -s "$d/R.txt" ]; then sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1; fi
done | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$APP/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" -A "$ASSETS" \
  -J "$GEN" --extra-packages "$PKGS" \
  --min-sdk-version 21 --target-sdk-version 28 \
  -F "$OUT/resources.ap_"
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, apk $(stat -c %s "$OUT/resources.ap_") bytes"
