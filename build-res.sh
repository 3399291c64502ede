#!/bin/sh
# Unpacks the AARs, links the app's resources with Debian's aapt into R and a resource package,
# and writes the test config that makes Robolectric load them.
set -e
T=${1:-target}
AARS=$T/aars
X=$T/aar-unpacked
mkdir -p $X $T/classes $T/generated-sources/r
RES=""
PKGS="com.quanevan.tyty.common"
for aar in $AARS/*.aar; do
  n=$(basename "$aar" .aar)
  d=$X/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes 2>/dev/null
    for v in "$d"/res/values*/*.xml; do
      [ -f "$v" ] && sed -i 's/<id name=/<item type="id" name=/g' "$v"
    done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    PKGS="$PKGS:$p"
  fi
done
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" \
  -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.quanevan.tyty.inst
P
