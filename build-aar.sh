#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks the AARs that Maven copied to target/aar and
# target/aar-test, puts their classes into target/classes and target/test-classes, and runs aapt over
# the app's res and each AAR's res, writing R.java to $1 and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/target"
res=(); pk=com.taldetor.basezkkj
for kind in aar:classes aar-test:test-classes; do
  src=${kind%%:*}; out=$PWD/${kind#*:}; mkdir -p "$out"
  for a in "$src"/*.aar; do
    [ -e "$a" ] || continue
    d=${a%.aar}; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$a")")
    [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "$OLDPWD/$d/classes.jar")
    if [ "$src" = aar ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res"); pk=$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
  done
done
mkdir -p "$1"
aapt package -f -m -J "$1" -F resources.ap_ -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets --auto-add-overlay --extra-packages "$pk" -I /usr/share/android-framework-res/framework-res.apk
mkdir -p test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_custom_package=com.taldetor.haidiaoyouque\n' "$PWD/resources.ap_" \
  > test-classes/com/android/tools/test_config.properties
