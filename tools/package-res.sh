#!/usr/bin/env bash
# Packages src/main/res (and assets) with Debian's aapt into target/zhuzhu-res.apk for Robolectric.
# R.java stays the project's R: res/values/public.xml, made here from R.java, gives every resource
# that res/ defines the id R.java holds for it, and declares every id of R.id.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/res" && mkdir -p "$out/res" "$out/test-classes/com/android/tools"
cp -r src/main/res/. "$out/res/"
mkdir -p "$out/res/values"
public="$out/res/values/public.xml"
defined() { # type name -> does res/ define it?
	local type=$1 name=$2
	case $type in
	id) return 0 ;;
	anim|drawable|layout|menu) compgen -G "src/main/res/$type*/$name.*" > /dev/null ;;
	style) grep -qs "<style name=\"${name//_/[._]}\"" src/main/res/values*/*.xml ;;
	*) grep -qs "<$type name=\"$name\"" src/main/res/values*/*.xml ;;
	esac
}
{
	echo '<?xml version="1.0" encoding="utf-8"?>'
	echo '<resources>'
	type=
	while IFS= read -r line; do
		if [[ $line =~ public\ static\ final\ class\ ([a-z]+) ]]; then
			type=${BASH_REMATCH[1]}
		elif [[ $type != styleable && $line =~ int\ ([A-Za-z0-9_]+)=(0x[0-9a-f]+)\; ]]; then
			name=${BASH_REMATCH[1]} id=${BASH_REMATCH[2]}
			defined "$type" "$name" || continue
			[ "$type" = id ] && echo "	<item type=\"id\" name=\"$name\"/>"
			[ "$type" = style ] && name=$(grep -ho "<style name=\"${name//_/[._]}\"" src/main/res/values*/*.xml | head -1 | cut -d'"' -f2)
			echo "	<public type=\"$type\" name=\"$name\" id=\"$id\"/>"
		fi
	done < src/main/java/com/example/zhuzhu/R.java
	echo '</resources>'
} > "$public"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S "$out/res" "${assets[@]}" \
	-I "$framework" -F "$out/zhuzhu-res.apk"
here=$(pwd)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$here/$out/zhuzhu-res.apk
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_assets=$here/src/main/assets
android_custom_package=com.example.zhuzhu
PROPS
