#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin copied to
# target/aar/{main,test}: their classes go to target/classes or target/test-classes, so the
# compilers and the tests see them. Then Debian's aapt compiles the app's resources with the main
# AARs' ones into target/resources.ap_ and writes the R classes; Robolectric finds both through
# com/android/tools/test_config.properties.
set -euo pipefail
t=target
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/aar/x" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  for aar in "$t/aar/$kind"/*.aar; do
    d=$t/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ $kind = main ] && [ -d "$d/res" ] || continue
    # aapt v1 reads neither <id name=".."/> nor a format on an android: attr, and wants @+id/.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(perl -0ne 'print $1 if /<manifest\b[^>]*?\bpackage="([^"]+)"/s' "$d/AndroidManifest.xml")")
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralneVan
PROPS
