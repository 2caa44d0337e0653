#!/bin/bash
# Unpacks the AARs, runs aapt on app + library res, writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
A=target/aar G=target/generated-sources/r D='src/main/java/com/google/android/material/R$drawable.java'
rm -rf $A $G && mkdir -p $A/pub/values $G target/classes target/test-classes/com/android/tools
jars() { for j in "$1"/classes.jar "$1"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$2"; done; }
for f in target/test-aars/*.aar; do d=$A/t-$(basename $f .aar); unzip -qo $f -d $d; jars $d target/test-classes; done
S=() P=sounds.robin.com.soundsfw3
for f in target/aars/*.aar; do
  d=$A/$(basename $f .aar); unzip -qo $f -d $d; jars $d target/classes
  [ -d $d/res ] || continue
  S+=(-S $d/res) p=$(perl -ne 'print $1 if /package="([^"]+)"/' $d/AndroidManifest.xml)
  ! grep -qa "${p//.//}/R\\$" <(unzip -p $d/classes.jar) || P+=:$p
  find $d/res -path '*/values*/*.xml' -exec perl -pi -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
    s#(<attr name="android:[^"]+") format="[^"]*"#$1#g; s#<attr format="[^"]*" (name="android:)#<attr $1#g' {} +
  find $d/res -path '*/layout*/*.xml' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
done
# pin the library drawables that the hand-written material R$drawable names to its ids
cat $A/*/R.txt | perl -e 'while(<STDIN>){$h{$1}=1 if /^int drawable (\w+)/} print "<resources>\n";
  while(<>){printf "<public type=\"drawable\" name=\"%s\" id=\"0x%x\"/>\n",$1,$2 if /int (\w+) = (\d+);/ && $h{$1}} print "</resources>\n"' "$D" > $A/pub/values/public.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $A/pub "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $P -J $G -F target/resources.ap_
# the hand-written class keeps its binary name: drop aapt's R.drawable there
perl -0pi -e 's/ *public static final class drawable \{.*?\n    \}\n//s' $G/com/google/android/material/R.java
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.robinvanrodeman.sheep\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
