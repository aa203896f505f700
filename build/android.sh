#!/usr/bin/env bash
# What Maven cannot do for an Android app, run by the pom at generate-sources:
# unpacks the AARs (classes into the class path, res/ into the resource table), links the
# resource table with aapt2 keeping the ids of the hand-written R.java (and fails on a mismatch),
# writes Robolectric's test_config.properties, and builds the native stand-in (stubs/native).
set -euo pipefail
base=$1
t=$base/target
app=com.miravan.anyplayiptv
rjava=$base/src/main/java/com/miravan/anyplayiptv/R.java
framework=/usr/share/android-framework-res/framework-res.apk
work=$t/aapt
rm -rf "$work" "$t/generated-sources/aapt"
mkdir -p "$work/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/aapt" "$t/native"

overlays=()
packages=()
unpack() {  # $1: ':'-separated AAR paths, $2: where their classes go
    local IFS=:
    for aar in $1; do
        [ -n "$aar" ] || continue
        local name dir
        name=$(basename "$aar" .aar)
        dir=$work/aar/$name
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; fi
        done
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            # Debian's framework-res.apk is API 29: android:lStar (API 31) is not in it.
            { grep -rl 'android:lStar' "$dir/res" || true; } | xargs -r sed -i -e '/<attr name="android:lStar"\/>/d' -e '/<item name="android:lStar">/d' -e 's/ android:lStar="[^"]*"//g'
            aapt2 compile --legacy --dir "$dir/res" -o "$work/$name.zip"
            overlays+=(-R "$work/$name.zip")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
}
unpack "$(cat "$t/aars-main.txt")" "$t/classes"
unpack "$(tr ':' '\n' < "$t/aars-test.txt" | grep -vxFf <(tr ':' '\n' < "$t/aars-main.txt") | paste -sd:)" "$t/test-classes"

# R.java is the one source of the app's ids: pin every one of its names that res/ defines.
awk -v pkg=$app '/static final class/ { type = $5 }
    /static final int/ { sub(/;.*/, ""); split($0, a, "="); n = a[1]; gsub(/ +$/, "", n); sub(/.* /, "", n); v = a[2]; gsub(/ /, "", v);
        if (v !~ /^0x/) v = sprintf("0x%08x", v); if (type == "style") gsub(/_/, ".", n); print pkg ":" type "/" n " = " v }' "$rjava" > "$work/stable-ids.txt"

aapt2 compile --dir "$base/src/main/res" -o "$work/app.zip"
aapt2 link -o "$t/resources.ap_" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
    --auto-add-overlay --no-version-vectors "${overlays[@]}" -R "$work/app.zip" \
    --stable-ids "$work/stable-ids.txt" --java "$t/generated-sources/aapt" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" --output-text-symbols "$t/R.txt"
rm -f "$t/generated-sources/aapt/com/miravan/anyplayiptv/R.java"

# Every name of R.java that the table holds must have R.java's id.
awk 'NR == FNR { sub(/^[^:]*:/, ""); split($0, a, " = "); want[a[1]] = a[2]; next }
    { n = $3; if ($2 == "style") gsub(/_/, ".", n); key = $2 "/" n; if (key in want && tolower(want[key]) != tolower($4)) { print "R.java " key " = " want[key] ", resource table: " $4; bad = 1 } }
    END { exit bad }' "$work/stable-ids.txt" "$t/R.txt" || { echo "R.java ids differ from the resource table" >&2; exit 1; }

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app
PROPS

jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$t/native/libmyapplication.so" "$base/stubs/native/myapplication.c"
