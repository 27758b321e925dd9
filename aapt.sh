#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin has copied
# every AAR dependency to target/aar/. Unpacks them, puts their classes into target/classes, and
# runs aapt v1: R.java for the app, the extra packages and every AAR with an R.txt
# (target/generated-sources/r), plus the resource apk Robolectric loads (target/app.ap_).
set -e
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] ||
  { apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res; }
T=target; S=""; P="cn.drabevex.android:com.dalviria.easyandroid"
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -q $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -q -o $j -d $T/classes; done
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I $FW \
  --extra-packages $P -J $T/generated-sources/r -F $T/app.ap_
