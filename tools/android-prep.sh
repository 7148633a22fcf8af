#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources): AARs onto the class path, jetifier stand-in,
# kotlin-android-extensions relocated for the unshaded compiler, R by aapt, Robolectric's
# test_config.properties, and the JNI stand-in of libprirovia.
# Usage: android-prep.sh BASEDIR TARGET FRAMEWORK_RES_APK
set -euo pipefail
base=$1 target=$2 framework=$3
JAVA_HOME=${JDK_HOME:-${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}}
tools=$target/android-tools
jarjar() { java -cp "$tools/*" org.pantsbuild.jarjar.Main process "$@"; }

# 1. AARs: unzip, put classes.jar (+ libs/*.jar) into target/classes, test-only ones into target/test-classes
mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$tools/jetified"
cat > "$tools/jetify.rules" <<'EOF'
rule android.support.annotation.** androidx.annotation.@1
rule android.support.v7.app.** androidx.appcompat.app.@1
rule android.support.v4.app.** androidx.fragment.app.@1
rule android.support.v7.preference.** androidx.preference.@1
EOF
for aar in "$target"/aar-files/all/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$target/aars/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -e "$target/aar-files/main/$name.aar" ]; then out=$target/classes; else out=$target/test-classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] || continue
    # jetify a jar that uses the support library but defines none of it (androidx.core keeps android.support.v4 AIDL)
    defines=$(unzip -Z1 "$jar" | grep -c '^android/support/' || true)
    uses=$(unzip -p "$jar" 2>/dev/null | grep -ac 'android/support/' || true)
    if [ "$defines" = 0 ] && [ "$uses" != 0 ]; then
      jarjar "$tools/jetify.rules" "$jar" "$tools/jetified/$name-$(basename "$jar")"
      jar=$tools/jetified/$name-$(basename "$jar")
    fi
    unzip -q -o "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]
    unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$out" || [ $? -eq 11 ]
  done
  # aapt1 spellings of aapt2-era res
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
      -e 's|<attr name="(android:[^"]*)" format="[^"]*"|<attr name="\1"|g' {} +
  fi
done

# 2. kotlin-android-extensions is built for the embeddable compiler: relocate it back
kae=$(ls "$tools"/kotlin-android-extensions-[0-9]*.jar | head -n 1)
if [ ! -e "$tools/kotlin-android-extensions-unshaded.jar" ] || [ "$kae" -nt "$tools/kotlin-android-extensions-unshaded.jar" ]; then
  echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > "$tools/kae.rules"
  jarjar "$tools/kae.rules" "$kae" "$tools/kotlin-android-extensions-unshaded.jar"
fi

# 3. R: com.melranex.scanvas, com.melranex.smap and every AAR package that has resources
manifest=$base/src/main/AndroidManifest.xml
res_args=(-S "$base/src/main/res")
packages=com.melranex.smap
for dir in "$target"/aars/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -n "$pkg" ] && { [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; }; then packages=$packages:$pkg; fi
done
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/android-res"
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" "${res_args[@]}" \
  --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/android-res/resources.ap_"

# 4. Robolectric finds the app's manifest and resources here
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/android-res/resources.ap_
android_custom_package=com.melranex.scanvas
EOF

# 5. JNI stand-in of libprirovia
if compgen -G "$base/stubs/native/*.c" >/dev/null; then
  mkdir -p "$target/native"
  gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$target/native/libprirovia.so" "$base"/stubs/native/*.c
fi
