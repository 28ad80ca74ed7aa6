#!/bin/sh
# Run by Maven in generate-sources: unpacks the AAR dependencies that maven-dependency-plugin copied
# to target/aar-deps (their classes go to target/classes) and compiles all resources with Debian's
# aapt into target/resources.ap_ and the R classes of the AARs. The app's own R and the language
# library's R are the committed ones, so aapt's R for the app is deleted.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r
res=""
packages=""
for aar in $T/aar-deps/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d $T/classes
    fi
    if [ -d "$dir/res" ]; then
        # aapt1 does not know the <id> tag.
        find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res="$res -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages "${packages#:}" -F $T/resources.ap_
rm -rf $T/generated-sources/r/com
