#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that copy-dependencies left in target/aar,
# puts their classes in target/classes (androidx.test's in target/test-classes), links their resources
# and src/main/res with aapt2 into target/resources.ap_ and writes the AARs' R classes. The app's R
# stays src/main/java/com/obmevo/cnew/R.java, whose ids res/values/public.xml pins.
set -eu
t=target
mkdir -p $t/classes $t/test-classes $t/res $t/generated-sources/r
res=() packages=()
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$t/res/$name
  rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
  case $name in androidx.test*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  if [ -d "$dir/res" ]; then aapt2 compile --dir "$dir/res" -o "$dir.zip"; res+=(-R "$dir.zip"); fi
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
done
aapt2 compile --dir src/main/res -o $t/res/app.zip
aapt2 link -o $t/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --warn-manifest-validation --auto-add-overlay "${res[@]}" -R $t/res/app.zip \
  --java $t/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm $t/generated-sources/r/com/obmevo/cnew/R.java
