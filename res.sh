#!/bin/bash
# Run by Maven (generate-sources) from the project directory.
# 1) unpacks every AAR listed (in Maven's dependency order) in target/aars.txt,
# 2) copies each AAR's classes.jar and libs/*.jar into target/classes,
# 3) runs aapt over src/main/res + every AAR's res/ -> target/generated-sources/r (R.java)
#    and target/resources.ap_ (read by Robolectric via com/android/tools/test_config.properties).
set -euo pipefail
T=target; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/generated-sources/r   # aapt never deletes stale R.java files
mkdir -p $T/aar $T/classes $T/generated-sources/r
RES=(-S src/main/res); PKGS=(com.raldator.wallpaper com.raldator.barrage com.wallpaper.mks.app com.bfy.adlibrary com.ms.banner com.qq.e)
IFS=: read -ra AARS < $T/aars.txt || true   # file has no trailing newline
for aar in "${AARS[@]}"; do
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -f "$d/AndroidManifest.xml" ]; then
    unzip -qo "$aar" -d "$d"
    # aapt2-only syntax that aapt v1 rejects: <id name=..>, format= on android: attrs in declare-styleable,
    # and @id/x used in a layout before its @+id/x
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name=#<item type="id" name=#g' \
        -e 's#</id>#</item>#g' -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # a library R class the app already ships by hand (src/main/java or stubs) must not be generated twice
  if [ -e "src/main/java/${pkg//.//}/R.java" ] || [ -e "stubs/${pkg//.//}/R.java" ]; then continue; fi
  PKGS+=("$pkg")
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I $FW -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/resources.ap_
