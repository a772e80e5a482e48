# Unzips the AARs that Maven copied to target/aar, puts their classes into target/classes and makes R with Debian's aapt.
set -e
cd target
rm -rf aar-x && mkdir -p aar-x classes generated-sources/r
S= P=
for a in aar/*.aar; do
  d=aar-x/$(basename $a .aar)
  unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes
  if [ -n "$(ls $d/res 2>/dev/null)" ]; then
    find $d/res -name '*.xml' | xargs sed -i 's/<id name=/<item type="id" name=/; s/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/'
    S="$S -S $d/res" P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages de.westdeutschezeitung.areader$P -J generated-sources/r -F app.ap_
