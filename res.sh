# Run by Maven: unpacks the AARs, puts their classes in target/classes, and makes R and res.apk with aapt.
set -e
cd target
rm -rf gen aars
mkdir -p gen classes/com/android/tools
S=
P=
for a in aar/*.aar; do
  d=aars/$(basename "$a" .aar)
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes; fi
  if [ -d "$d/res" ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
aapt p -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk --extra-packages "${P#:}"
echo android_resource_apk=target/res.apk > classes/com/android/tools/test_config.properties
