#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin copied to
# target/aar: their classes go into target/classes; their resources, with the app's manifest, are
# linked by Debian's aapt into target/resources.ap_ and the R classes of every library package,
# which are compiled into target/classes. Robolectric loads that apk through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/../target"
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf unpacked r && mkdir -p unpacked r classes test-classes/com/android/tools
res=() packages=()
for aar in aar/*.aar; do
    dir=unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d classes
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
        # aapt v1 knows neither <id name=".."/> nor android:lStar (API 31, past framework-res's 29).
        find "$dir/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
            -e 's/ *android:lStar="[^"]*"//g' -e '/<attr name="android:lStar"/d' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml -I "$framework" \
    "${res[@]}" -J r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
# androidx.core reads this index, which aapt only makes for the framework's android:lStar.
sed -i 's/^\( *public static int ColorStateListItem_\)lStar\( = .*\)$/&\n\1android_lStar\2/' r/androidx/core/R.java
find r -name R.java -print0 | xargs -0 javac -nowarn -d classes
echo "android_resource_apk=$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
