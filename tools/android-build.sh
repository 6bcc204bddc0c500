#!/usr/bin/env bash
# What the Android Gradle plugin would do before javac: takes classes.jar and res/ out of each AAR,
# links the resources with aapt (R.java and the resource apk that Robolectric reads) and compiles
# the Kotlin sources with the kotlin-android-extensions plugin. Run by Maven (pom.xml, antrun).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-x

packages=()
res_args=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    # androidx.test's monitor is for the tests alone
    case $name in monitor-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
    # aapt (v1) reads neither the <id> short form nor a format on an android: attribute
    [ -d "$dir/res" ] && find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=th.co.zenmelio.MPass
PROPS

# Dagger's component is made again on every build, so that it sees every module as it is now.
rm -f $T/classes/th/co/zenmelio/MPass/*HiltComponents*.class $T/classes/th/co/zenmelio/MPass/Hilt_MainApplication*.class

# Kotlin sees the Java sources and R, and writes its classes where javac then finds them.
java -Xmx3g -cp "$KOTLINC_CP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -Xplugin="$EXTENSIONS_JAR" \
  -P plugin:org.jetbrains.kotlin.android:package=th.co.zenmelio.MPass \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
  -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:ignore -language-version 1.6 -api-version 1.6 -no-stdlib -no-reflect -jvm-target 1.8 -nowarn \
  -cp "$COMPILE_CP" -d $T/classes src/main/java stubs/src $T/generated-sources/r
