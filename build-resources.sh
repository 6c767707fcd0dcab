#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their
# classes on the class path and makes the R classes and resources.ap_ with aapt.
set -e
cd target
res=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    --extra-packages android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition:de.hdodenhof.circleimageview \
    -J generated-sources/r -F resources.ap_
