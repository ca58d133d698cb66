set -e
T=target
# Each library's Kotlin module file keeps its library's name: Vico's core and AndroidX's core both name theirs core_release
for f in $T/aar/*.aar; do d=${f%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $f -d $d; [ -f $d/classes.jar ] || continue; unzip -qo $d/classes.jar -d $T/classes
  for m in $(unzip -Z1 $d/classes.jar 'META-INF/*.kotlin_module' 2>/dev/null); do mv $T/classes/$m $T/classes/META-INF/${d##*/}-${m#META-INF/}; done; done
EXTRA=$(for m in $T/aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' $m | head -1; done | sort -u | paste -sd: -)
find $T/aar -path "*/res/values*/*.xml" -exec sed -i -E "s#<id name=\"([^\"]+)\"\s*/>#<item name=\"\1\" type=\"id\"/>#g" {} +
find $T/aar -path "*/res/*.xml" -exec sed -i -E -e "/<attr name=\"android:lStar\"/d" -e "s# android:lStar=\"[^\"]*\"##g" {} +
# ... nor a format given again to an android: attribute (ConstraintLayout's styleables)
find $T/aar -path "*/res/values*/*.xml" -exec sed -i -E "s#<attr format=\"[^\"]*\" name=\"android:#<attr name=\"android:#g" {} +
# nor the splash-screen window attributes of API 31: the base splash theme serves
rm -rf $T/aar/core-splashscreen/res/values-v31
RES=$(for d in $T/aar/*/res; do [ -d $d ] && printf -- "-S %s " $d; done)
aapt package -f --auto-add-overlay -m -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $RES -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $EXTRA --non-constant-id
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=luo.gpstracker\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
