#!/usr/bin/env bash
# Unpacks each AAR into a folder of its own, then makes R for the app and for each library with
# resources, and the resource APK, with Debian's aapt.
# Usage: tools/aapt.sh <folder of the AAR files> <target folder>
set -euo pipefail
aars=$1 target=$2
res=() packages=()
for file in "$aars"/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || (mkdir -p "$aar" && cd "$aar" && jar xf "$file")
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  # androidx.recyclerview's R$attr, R$dimen and R$styleable are kept in the tree, with their ids.
  if [ -s "$aar/R.txt" ]; then
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ "$package" != androidx.recyclerview ] && packages+=("$package")
  fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id \
  -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/gocheck.ap_"
