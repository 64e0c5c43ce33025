#!/bin/bash
# Usage: build-res.sh <basedir> <aars-dir> <framework-res.apk>
# Builds the database asset takvimi.zip from src/main/sql/takvimi.sql, then compiles the app's res,
# manifest and assets with every unpacked AAR's res (Debian aapt) into target/resources.ap_, and
# generates R.java for the app package and each AAR package except androidx.core.
set -euo pipefail
BASE="$1"; AARS="$2"; FW="$3"
OUT="$BASE/target"
GEN="$OUT/generated-sources/r"
rm -rf "$GEN" "$OUT/assets" "$OUT/db"; mkdir -p "$GEN" "$OUT/db"
cp -r "$BASE/src/main/assets" "$OUT/assets"
sqlite3 "$OUT/db/takvimi.db" < "$BASE/src/main/sql/takvimi.sql"
zip -q -j "$OUT/assets/takvimi.zip" "$OUT/db/takvimi.db"
args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$AARS"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    args+=(-S "${d%/}/res")
  fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "androidx.core" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  --extra-packages "$extra" \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${args[@]}" -A "$OUT/assets" \
  -I "$FW" -J "$GEN" -F "$OUT/resources.ap_"
