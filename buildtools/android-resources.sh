#!/bin/bash
# Build step (run by antrun in generate-sources): unpacks the AARs Maven copied, puts their classes on the
# class path, makes their res readable by Debian's aapt 1, then packages the app's resources and assets into
# resources.ap_ and writes R.java for the app and for every package that reads its own R.
# args: <project dir> <build dir> <AAR res order, dependents first> <R packages, colon-separated>
set -euo pipefail
P=$1 T=$2 ORDER=$3 RPKGS=$4
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/assets" "$T/generated-sources/aapt"

for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    [[ -f $dir/.done ]] && continue
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    dest="$T/classes"
    case $name in androidx.test.*) dest="$T/test-classes" ;; esac
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [[ -f $jar ]] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
    done
    if [[ -d $dir/res ]]; then
        # aapt 1 reads neither aapt2's short id items, typed android: attrs in styleables, nor @id/ forward uses
        find "$dir/res" -path '*/values*/*.xml' -exec perl -0pi -e '
            s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
            s{(<declare-styleable\b.*?</declare-styleable>)}{ my $b=$1; $b =~ s{(<attr\b[^>]*>)}{ my $a=$1; $a =~ s/\s+format="[^"]*"// if $a =~ /name="android:/; $a }ge; $b }gse;' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*/*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
    if [[ -d $dir/assets ]]; then cp -r "$dir/assets/." "$T/assets/"; fi
    touch "$dir/.done"
done
if [[ -d $P/src/main/assets ]]; then cp -r "$P/src/main/assets/." "$T/assets/"; fi

res=(-S "$P/src/main/res")
listed=" "
for name in $ORDER; do
    [[ -d $T/aar/$name/res ]] && res+=(-S "$T/aar/$name/res")
    listed+="$name "
done
for dir in "$T"/aar/*/; do
    name=$(basename "$dir")
    [[ $listed == *" $name "* ]] && continue
    case $name in androidx.test.*) continue ;; esac
    [[ -d $dir/res ]] && res+=(-S "$dir/res")
done

rm -rf "$T/generated-sources/aapt"; mkdir -p "$T/generated-sources/aapt"
aapt package -f -m --auto-add-overlay \
    -M "$P/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -A "$T/assets" "${res[@]}" \
    --extra-packages "$RPKGS" \
    -J "$T/generated-sources/aapt" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.evbetia.hotmail
PROPS
