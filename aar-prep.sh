#!/bin/bash
# Turns the AARs that maven-dependency-plugin copied into target/aars/<scope>/ into
# something a plain javac + Robolectric build can use:
#   * classes.jar (and libs/*.jar) of compile-scope AARs -> target/classes
#   * classes.jar (and libs/*.jar) of test-scope AARs    -> target/test-classes
#   * the app's assets: src/main/assets, the stand-ins in stubs/assets, jQuery from its webjar
#     and, as the two MUI fonts, a copy of the machine's DejaVu Sans, merged into target/assets
#   * one aapt (v1) run over app + library res/ -> target/resources.ap_ and, with
#     the same ids, R.java for the app package and for every AAR package that has
#     resources or a non-empty R.txt
#   * com/android/tools/test_config.properties for Robolectric
# Usage: aar-prep.sh <project basedir>
set -euo pipefail
BASE=$(cd "$1" && pwd)
T="$BASE/target"
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
EXPLODED="$T/aars/exploded"
GEN="$T/generated-sources/aapt"
APK="$T/resources.ap_"
ASSETS="$T/assets"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)

rm -rf "$EXPLODED" "$GEN" "$APK" "$ASSETS"
mkdir -p "$EXPLODED" "$GEN" "$ASSETS/cache/js" "$ASSETS/cache/fonts" "$T/classes" "$T/test-classes/com/android/tools"

res_args=()
asset_args=()
packages=()

unpack_classes() { # <exploded aar dir> <destination classes dir>
  local jar
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}

for scopedir in "$T"/aars/*/; do
  scope=$(basename "$scopedir")
  [ "$scope" = exploded ] && continue
  case "$scope" in
    test) dest="$T/test-classes" ;;
    *)    dest="$T/classes" ;;        # compile, runtime, provided, system
  esac
  for aar in "$scopedir"*.aar; do
    [ -f "$aar" ] || continue
    d="$EXPLODED/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    unpack_classes "$d" "$dest"
    [ "$scope" = test ] && continue   # test-only AARs (androidx.test:monitor, ...) need no resources
    has_res=
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
      has_res=1
    fi
    # An AAR whose code may use its own R (it has resources, or a non-empty R.txt) gets an R.java.
    if [ -n "$has_res" ] || [ -s "$d/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
    fi
    [ -d "$d/assets" ] && asset_args+=(-A "$d/assets")
  done
done

for dir in "$BASE/src/main/assets" "$BASE/stubs/assets"; do
  [ -d "$dir" ] && cp -r "$dir/." "$ASSETS/"
done
unzip -p "$T"/webjars/jquery-1.11.1.jar META-INF/resources/webjars/jquery/1.11.1/jquery.min.js \
  > "$ASSETS/cache/js/jquery-1.11.1.min.js"
for font in mui.ttf mui-icons-extra.ttf; do
  cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$ASSETS/cache/fonts/$font"
done
asset_args=(-A "$ASSETS" "${asset_args[@]}")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

# App res first (it wins), library res after it as overlays.
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$BASE/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" --extra-packages "$extra" \
  -F "$APK"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
