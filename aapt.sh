#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars, puts their classes where javac and surefire
# see them, and compiles the app's res with every AAR's res in one aapt run: the R sources and the
# resource apk that Robolectric reads through test_config.properties.
set -e
t=$(pwd)/target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for a in $t/aars/*.aar; do
    d=${a%.aar}
    unzip -qo $a -d $d
    case $d in
        */androidx.test*) unzip -qo $d/classes.jar -d $t/test-classes ;;
        *) unzip -qo $d/classes.jar -d $t/classes ;;
    esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
    $(for r in $t/aars/*/res; do echo -S $r; done) \
    --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aars/*/AndroidManifest.xml | sort -u | paste -sd:) \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.jalbenex.photo.object
END
