#!/usr/bin/env bash
# Android part of the Maven build (run in the initialize phase): unpacks the AARs that
# maven-dependency-plugin copied into target/aar, runs Debian's aapt over the app's and the
# libraries' resources (R.java for every package plus target/resources.ap_ for Robolectric)
# and writes com.landavik.BuildConfig.
set -euo pipefail
cd "$(dirname "$0")/.."
version="$1"
target=target
gen=$target/generated-sources/android
work=$target/aar-unpacked
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" "$work" "$target/classes" "$target/test-classes"
# kapt sees target/classes (the AAR classes are there): Dagger would skip the factories that an
# earlier build left in it, so the app's own classes are always compiled anew.
rm -rf "$target/classes/com/landavik"

res_args=()
packages=()
for scope in compile test provided; do
  [ -d "$target/aar/$scope" ] || continue
  if [ "$scope" = test ]; then classes="$target/test-classes"; else classes="$target/classes"; fi
  for aar in "$target/aar/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$work/$name"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ] || [ ! -f "$classes/.aar-$name" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF'
      done
      if [ -d "$dir/res" ]; then
        # Debian's aapt rejects three constructs of these AARs: rewrite them.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
          -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
        find "$dir/res" \( -path '*/layout*/*.xml' -o -path '*/xml*/*.xml' -o -path '*/menu*/*.xml' \) \
          -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
      touch "$dir/.done" "$classes/.aar-$name"
    fi
    if [ -d "$dir/res" ] && [ "$scope" != test ]; then
      res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]:-}")
rm -rf "$gen/R-tmp"; mkdir -p "$gen/R-tmp"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen/R-tmp" -F "$target/resources.ap_"
# Replace the R sources only when they changed, so that incremental compiles stay quick.
find "$gen/R-tmp" -name R.java | while read -r f; do
  dest="$gen/${f#"$gen/R-tmp/"}"
  mkdir -p "$(dirname "$dest")"
  cmp -s "$f" "$dest" || cp "$f" "$dest"
done
rm -rf "$gen/R-tmp"

mkdir -p "$gen/com/landavik"
cat > "$gen/com/landavik/BuildConfig.java.tmp" <<JAVA
package com.landavik;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.landavik";
    public static final String VERSION_NAME = "$version";
    public static final boolean DEBUG = true;
}
JAVA
cmp -s "$gen/com/landavik/BuildConfig.java.tmp" "$gen/com/landavik/BuildConfig.java" \
  || mv "$gen/com/landavik/BuildConfig.java.tmp" "$gen/com/landavik/BuildConfig.java"
rm -f "$gen/com/landavik/BuildConfig.java.tmp"
