#!/bin/sh
set -e
C=node_modules/@capacitor/android/capacitor/src/main
T=target
npm install --no-save
java -jar /usr/share/java/ivy.jar -ivy ivy.xml -retrieve "$T/lib/[artifact]-[revision].[ext]"
S="-S src/main/res -S $C/res"
P=com.getcapacitor.android
for a in $T/lib/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d; mv $d/classes.jar $d.jar
  if [ -f $d/res/values/values.xml ]; then
    sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|g' $d/res/values/values.xml
    S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
mkdir -p $T/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S -A src/main/assets -A $C/assets \
  -I $T/lib/android-all-*.jar -F $T/app.ap_ -J $T/gen --extra-packages $P
CP=$(echo $T/lib/*.jar | tr ' ' :)
javac -d $T/classes -cp $CP $(find src/main/java src/test/java $C/java $T/gen -name '*.java' ! -path "$T/gen/org/cyvotec/*")
java -cp $T/classes:src/test/resources:$CP org.junit.runner.JUnitCore org.cyvotec.zadalmumin.MainActivityTest
