#!/usr/bin/env bash
# Builds the resource apk and the R classes with Debian's aapt (v1) from the app's res and the res
# of every AAR that maven-dependency-plugin copied into target/aars, unpacks the AARs' classes into
# target/classes, and tells Robolectric where the manifest and the resource apk are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
APP=com.fendania.trmc
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

libres=()
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  [ -d "$d/res" ] || continue
  # What aapt v1 refuses: API 30+ folders, <id> in values, formats on android: attrs, lStar,
  # percentages as dimens, forward @id references.
  rm -rf "$d"/res/*-v3[0-9]*
  find "$d/res" -name '*.xml' -print0 | xargs -0 perl -0pi -e '
    s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id name="([^"]*)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{<attr format="[^"]*" name="(android:[^"]*)"}{<attr name="$1"}g;
    s{<attr name="(android:[^"]*)" format="[^"]*"}{<attr name="$1"}g;
    s{<attr name="android:lStar"\s*/>}{}g;
    s{<dimen name="([^"]*)">([-0-9.]+%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;
    s{"\@id/}{"\@+id/}g;
  '
  libres+=(-S "$d/res")
done

aapt package -f -m --no-crunch --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${libres[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# The app's R gets non-final inner classes, so that each library package's R can extend them.
R=$T/generated-sources/r/${APP//.//}/R.java
lstar=$(grep -o 'ColorStateListItem_lStar = [0-9]*' "$R" | grep -o '[0-9]*$')
sed -i -e 's/public static final class/public static class/' \
  -e "s/\(public static final int ColorStateListItem_lStar = \)/public static final int ColorStateListItem_android_lStar = $lstar;\n        \1/" "$R"
classes=$(grep -o 'public static class [a-z]*' "$R" | awk '{print $4}')
for m in "$T"/aar/*/AndroidManifest.xml; do
  pkg=$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)
  out=$T/generated-sources/r/${pkg//.//}/R.java
  [ "$pkg" = "$APP" ] || [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for c in $classes; do echo "  public static final class $c extends $APP.R.$c {}"; done
    echo "}"
  } > "$out"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP
EOF
