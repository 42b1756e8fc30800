#!/usr/bin/env bash
# The Android resource step of the Maven build (generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes on the class path
# (target/classes, or target/test-classes for test-only AARs), makes R and the resource apk with
# Debian's aapt, and writes Robolectric's test_config.properties.
set -eu
cd "$(dirname "$0")/.."
t=target; ex=$t/aars-x; rm -rf $ex $t/generated-sources/r; mkdir -p $ex $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(); pkgs=(); assets=()
for aar in $t/aars/*.aar; do
  n=$(basename "$aar" .aar); d=$ex/$n
  unzip -qo "$aar" -d "$d"
  case "$n" in monitor-*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  [ -d "$d/res" ] || continue
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  # androidx appcompat defines the same attributes as the support library in another format
  case "$n" in appcompat-v7-*|support-*|recyclerview-v7-*|animated-vector-drawable-*|design-*) ;; *) res+=(-S "$d/res") ;; esac
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ixsalin.clinisys.planningbloc
P
