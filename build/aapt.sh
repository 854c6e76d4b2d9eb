#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res/ for aapt) and runs Debian's aapt
# to make R and the resource package that Robolectric loads.
# Arguments: the Maven target folder, the framework-res.apk to link against.
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar; gen=$target/generated-sources/r
mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes"

unpack() { # $1 list file, $2 classes folder; prints the unpacked folders in class-path order
  [ -s "$1" ] || return 0
  { tr ',' '\n' < "$1"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$aars/$name
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
      [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
      for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
      if [ -d "$dir/res" ]; then
        # Debian's aapt rejects three forms that newer AARs use; rewrite them in the unpacked copy.
        { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g'
        { grep -rl 'name="android:' "$dir/res" || true; } | xargs -r sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g'
        find "$dir/res" -path '*/values*' -prune -o -name '*.xml' -print | xargs -r sed -i 's/"@id\//"@+id\//g'
      fi
      touch "$dir/.done"
    elif [ ! -f "$2/.${name}.done" ]; then
      [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
      for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
    fi
    touch "$2/.${name}.done"
    echo "$dir"
  done
}

dirs=$(unpack "$target/aars.txt" "$target/classes")
tr ',' '\n' < "$target/test-aars.txt" | grep -vxF -f <(tr ',' '\n' < "$target/aars.txt") | tr '\n' ',' > "$target/test-only-aars.txt" || true
unpack "$target/test-only-aars.txt" "$target/test-classes" > /dev/null

stamp=$target/aapt.stamp
if [ -f "$stamp" ] && [ -f "$target/resources.ap_" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$target/aars.txt" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi

args=(); pkgs=()
for dir in $dirs; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$gen.new"; mkdir -p "$gen.new"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${args[@]}" "${assets[@]}" -I "$framework" -J "$gen.new" \
  -F "$target/resources.ap_" --extra-packages "$extra"
rm -rf "$gen"; mv "$gen.new" "$gen"
touch "$stamp"
