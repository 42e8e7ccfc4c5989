#!/bin/sh
# Unpacks each AAR that copy-dependencies put in target/aar-files: its res/ and manifest go to
# target/aars/NAME/ for aapt, its classes.jar into target/classes (and libs/*.jar beside it).
set -e
target="$1"; jar="$2"
mkdir -p "$target/aars" "$target/classes"
for f in "$target"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  name=$(basename "$f" .aar)
  dir="$target/aars/$name"
  if [ ! -f "$dir/.done" ] || [ "$f" -nt "$dir/.done" ] || [ ! -f "$target/classes/.aars-$name" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && "$jar" xf "$f")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$target/classes" && "$jar" xf "$j")
    done
    rm -rf "$target/classes/META-INF/MANIFEST.MF"
    touch "$dir/.done" "$target/classes/.aars-$name"
  fi
done
