#!/usr/bin/env bash
# Android steps that plain Maven lacks, run by the pom in generate-sources (see README.md):
#  1. unpack each AAR of target/aar/<set> and put its classes on the class path
#     (main -> target/classes, test -> target/test-classes), support-library references mapped to AndroidX;
#  2. copy its res/ for Debian's aapt v1 (which rejects three aapt2-only forms) and run aapt over
#     src/main/res and them: R classes to target/generated-sources/r, resources to
#     target/resources.ap_, and the Robolectric config that points at them;
#  3. write ru.rusklimat.ballu.BuildConfig;
#  4. relocate kotlin-android-extensions for the unshaded compiler of kotlin-maven-plugin.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar/unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar/unpacked" "$t/generated-sources/r" "$t/classes" "$t/test-classes"

cat > "$t/tools/jetify.rules" <<'RULES'
rule android.support.v4.view.** androidx.core.view.@1
rule android.support.v4.widget.** androidx.core.widget.@1
rule android.support.v7.widget.RecyclerView** androidx.recyclerview.widget.RecyclerView@1
RULES
res_args=()
packages=com.evrovia.rusklimat:com.evrovia.countrypicker
for set in main test; do
  [ -d "$t/aar/$set" ] || continue
  out=$t/classes; [ "$set" = test ] && out=$t/test-classes
  for aar in "$t/aar/$set"/*.aar; do
    name=$(basename "$aar" .aar)
    [ "$set" = test ] && [ -f "$t/aar/main/$name.aar" ] && continue
    d=$t/aar/unpacked/$name
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      # A library built against the support library (SlidingUpPanelLayout) calls the AndroidX forms
      # of the same classes, as Android's Jetifier would rewrite them.
      if unzip -p "$jar" | grep -caE 'android/support/(v4/view|v4/widget|v7/widget)/' >/dev/null; then
        java -cp "$t/tools/jarjar/*" org.pantsbuild.jarjar.Main process "$t/tools/jetify.rules" "$jar" "$jar.jetified"
        jar=$jar.jetified
      fi
      unzip -qo "$jar" -d "$out"
    done
    rm -rf "$out/META-INF/MANIFEST.MF" "$out/module-info.class" "$out/META-INF/versions"
    [ "$set" = main ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt v1: <id name=x/> -> <item type="id" name=x/>; no format on android: attrs of a
      # declare-styleable; @id/x used before its @+id/x in a layout.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "$d/res")
      packages=$packages:$pkg
    fi
  done
done

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$packages"

mkdir -p "$t/generated-sources/r/ru/rusklimat/ballu" "$t/classes/com/android/tools"
cat > "$t/generated-sources/r/ru/rusklimat/ballu/BuildConfig.java" <<JAVA
package ru.rusklimat.ballu;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
JAVA
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=ru.rusklimat.ballu
PROPS

kae=$(ls "$t"/tools/kotlin-android-extensions-*.jar | grep -v relocated | head -1)
echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > "$t/tools/relocate.rules"
java -cp "$t/tools/jarjar/*" org.pantsbuild.jarjar.Main process "$t/tools/relocate.rules" "$kae" "$t/tools/kotlin-android-extensions-relocated.jar"
