#!/usr/bin/env bash
# Android steps of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AARs that copy-dependencies put in target/aars, puts their classes in target/classes,
# runs Debian's aapt over the app's and the libraries' resources to make R classes and
# target/resources.ap_, and writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
target="$PWD/target"
framework=/usr/share/android-framework-res/framework-res.apk
stamp="$target/aapt.stamp"

if [ -f "$stamp" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml "$target/aars" build -newer "$stamp" -print -quit)" ]; then
    exit 0
fi
command -v aapt >/dev/null && [ -f "$framework" ] || { echo "android.sh: install aapt and android-framework-res" >&2; exit 1; }

# Libraries whose resources override others come first; aapt takes the first match.
order=(colorpicker preference material play-services-ads play-services-ads-lite play-services-ads-base
       play-services-gass firebase-messaging firebase-iid firebase-common play-services-base
       play-services-basement appcompat appcompat-resources viewpager2 recyclerview coordinatorlayout
       transition constraintlayout cardview swiperefreshlayout fragment activity browser core)

rm -rf "$target/aar" "$target/generated-sources/aapt"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/aapt" "$target/assets"
declare -A resdir
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    name=${name%-[0-9]*}
    dir="$target/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resdir[$name]="$dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

args=(-S src/main/res)
for name in "${order[@]}"; do
    if [ -n "${resdir[$name]:-}" ]; then
        args+=(-S "${resdir[$name]}")
        unset "resdir[$name]"
    fi
done
for name in "${!resdir[@]}"; do
    args+=(-S "${resdir[$name]}")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
    --custom-package solnerel.andrea.notchtest --extra-packages "$extra" \
    -I "$framework" -J "$target/generated-sources/aapt" -F "$target/resources.ap_"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=solnerel.andrea.notchtest
EOF
touch "$stamp"
