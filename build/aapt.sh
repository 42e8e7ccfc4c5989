#!/bin/sh
# Makes R for the app and for every package whose code reads R, and the resource package
# (target/aapt/resources.ap_) that Robolectric loads, from the app's res/ and each AAR's res/.
# Debian's aapt2: the pinned numbers (res/values/public.xml) put attr at type 0x04, which aapt 1 refuses.
set -e
target="$1"; manifest="$2"; res="$3"; assets="$4"; src="$5"
out="$target/generated-sources/r"; flat="$target/aapt/flat"
rm -rf "$out"; mkdir -p "$out" "$flat"
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
overlays=""; resdirs=""; pkgs=""
for d in "$target"/aars/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    z="$flat/$(basename "$d").zip"
    [ -f "$z" ] && [ "$z" -nt "$d/.done" ] || aapt2 compile --dir "$d/res" -o "$z"
    overlays="$overlays -R $z"; resdirs="$resdirs $d/res"
  fi
  [ -f "$d/AndroidManifest.xml" ] && pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
# packages whose code reads R: by import, fully qualified, or from its own package
code=$( { grep -rhoE '^import +[a-z][A-Za-z0-9_.]*\.R;' "$src" --include=*.java --include=*.kt | sed -E 's/^import +//; s/\.R;$//'
          grep -rhoE '\b[a-z][a-z0-9_]*(\.[a-z][a-z0-9_]*)+\.R\.(anim|animator|array|attr|bool|color|dimen|drawable|font|id|integer|interpolator|layout|menu|mipmap|plurals|raw|string|style|styleable|xml)\.' "$src" --include=*.java --include=*.kt | sed -E 's/\.R\.[a-z]+\.$//'
          grep -rlE '(^|[^A-Za-z0-9_.])R\.(anim|animator|array|attr|bool|color|dimen|drawable|font|id|integer|interpolator|layout|menu|mipmap|plurals|raw|string|style|styleable|xml)\.' "$src" --include=*.java --include=*.kt \
            | xargs -r grep -LE '^import +[A-Za-z0-9_.]+\.R;' | xargs -r sed -s -n -E 's/^package +([A-Za-z0-9_.]+);?.*/\1/p'
        } | sort -u )
# packages that ship their own numbered R keep it
own=$(find "$src" -name R.java | sed -E "s#^$src/##; s#/R.java\$##; s#/#.#g" | tr '\n' ' ')
extra=""
for p in $pkgs $code; do
  [ "$p" = "$app" ] && continue
  [ "$p" = "android" ] && continue
  case " $own " in *" $p "*) continue;; esac
  case ":$extra:" in *":$p:"*) continue;; esac
  extra="${extra:+$extra:}$p"
done
# placeholders for pinned resources that nothing defines (build/pins.py)
rm -rf "$target/pinned-res"
python3 "$(dirname "$0")/pins.py" "$target/pinned-res" "$res" $resdirs
aapt2 compile --dir "$target/pinned-res" -o "$target/aapt/pinned.zip"
aapt2 compile --dir "$res" -o "$target/aapt/app.zip"
[ -d "$assets" ] && assetarg="-A $assets" || assetarg=""
aapt2 link -o "$target/aapt/resources.ap_" --manifest "$manifest" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --auto-add-overlay --min-sdk-version 14 --target-sdk-version 28 \
  --java "$out" ${extra:+--extra-packages $extra} $assetarg \
  "$target/aapt/pinned.zip" $overlays -R "$target/aapt/app.zip"
