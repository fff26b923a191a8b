#!/bin/bash
# Makes R.java (the app's and every library package's) and the resource apk with Debian's aapt 1.
# usage: aapt.sh <out-dir>   (run in app/)
set -e
A=../aar-classes/target/aars
OUT=$1
RES="-S ../src/main/res"; PKGS="com.zalmevex.agilelab.bossdth.core"
for p in $(ls -d $A/*-aar/*/ | sed 's#/$##'); do
  [ -d $p/res ] && RES="$RES -S $p/res"
  [ -s $p/R.txt ] && PKGS="$PKGS:$(grep -o 'package="[^"]*"' $p/AndroidManifest.xml | cut -d'"' -f2)"
done
rm -rf $OUT/gen && mkdir -p $OUT/gen
aapt package -f -m -J $OUT/gen -M ../src/main/AndroidManifest.xml $RES $([ -d ../src/main/assets ] && echo -A ../src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk \
  --auto-add-overlay --extra-packages $PKGS -F $OUT/resources.ap_
