#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aars (classes into target/classes, androidx.test's into target/test-classes), then packs
# the manifest, src/main/res and every AAR's res into target/resources.ap_ with Debian's aapt,
# writing the libraries' R classes to target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res=() packages=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d $T/aar/$name
    case $name in androidx.test*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    [ -f $T/aar/$name/classes.jar ] && unzip -qo $T/aar/$name/classes.jar -d $out
    if [ -n "$(ls -A $T/aar/$name/res 2>/dev/null)" ]; then
        res+=(-S $T/aar/$name/res)
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$name/AndroidManifest.xml | head -1)")
    fi
done
# aapt v1 rejects two spellings of the libraries: <id name="x"/> and API 31's android:lStar.
sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|' -e '/<attr name="android:lStar"\/>/d' \
    $T/aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $T/resources.ap_
# The app's own R is checked in under src/main/java.
rm $T/generated-sources/r/com/example/goapp/R.java
# core reads android:lStar's index; the app-namespace lStar holds the same value.
sed -i 's/\( *\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' \
    $T/generated-sources/r/androidx/core/R.java
