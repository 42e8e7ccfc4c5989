#!/bin/sh
# Makes R for the app and for every package whose code reads R, and the resource package
# (target/aapt/resources.ap_) that Robolectric loads, from the app's res/ and each AAR's res/.
set -e
target="$1"; manifest="$2"; res="$3"; assets="$4"; src="$5"
out="$target/generated-sources/r"
rm -rf "$out"; mkdir -p "$out" "$target/aapt"
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
args=""; pkgs=""
for d in "$target"/aars/*; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args="$args -S $d/res"
  [ -f "$d/AndroidManifest.xml" ] && pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
# packages whose code reads R: by import, fully qualified, or from its own package
code=$( { grep -rhoE '^import +[a-z][A-Za-z0-9_.]*\.R;' "$src" --include=*.java --include=*.kt | sed -E 's/^import +//; s/\.R;$//'
          grep -rhoE '\b[a-z][a-z0-9_]*(\.[a-z][a-z0-9_]*)+\.R\.(anim|animator|array|attr|bool|color|dimen|drawable|font|id|integer|interpolator|layout|menu|mipmap|plurals|raw|string|style|styleable|xml)\.' "$src" --include=*.java --include=*.kt | sed -E 's/\.R\.[a-z]+\.$//'
          grep -rlE '(^|[^A-Za-z0-9_.])R\.(anim|animator|array|attr|bool|color|dimen|drawable|font|id|integer|interpolator|layout|menu|mipmap|plurals|raw|string|style|styleable|xml)\.' "$src" --include=*.java --include=*.kt \
            | xargs -r grep -LE '^import +[A-Za-z0-9_.]+\.R;' | xargs -r sed -s -n -E 's/^package +([A-Za-z0-9_.]+);?.*/\1/p'
        } | sort -u )
# packages that ship their own numbered R keep it
own=$(find "$src" -name R.java | sed -E "s#^$src/##; s#/R.java\$##; s#/#.#g")
extra=""
for p in $pkgs $code; do
  [ "$p" = "$app" ] && continue
  [ "$p" = "android" ] && continue
  echo " $own " | tr '\n' ' ' | grep -q " $p " && continue
  case ":$extra:" in *":$p:"*) continue;; esac
  extra="${extra:+$extra:}$p"
done
[ -d "$assets" ] && assetarg="-A $assets" || assetarg=""
aapt package -f -m --auto-add-overlay --min-sdk-version 14 --target-sdk-version 28 \
  -M "$manifest" -I /usr/share/android-framework-res/framework-res.apk \
  -S "$res" $args ${extra:+--extra-packages $extra} $assetarg \
  -J "$out" -F "$target/aapt/resources.ap_"
