#!/usr/bin/env python3
"""Writes placeholder definitions, into OUT, of the resources that res/values/public.xml pins but that
neither the app's res/ nor an AAR's res/ defines, so that aapt can give the numbered R files of the
sources their numbers. Usage: pins.py OUT RES [RES ...] (the first RES holds values/public.xml)."""
import glob, os, re, sys

out, dirs = sys.argv[1], sys.argv[2:]
FILE_TYPES = {"anim", "animator", "color", "drawable", "interpolator", "layout", "menu", "mipmap", "raw", "xml", "font"}

defined = set()
for d in dirs:
    for path in glob.glob(os.path.join(d, "*", "*")):
        folder = os.path.basename(os.path.dirname(path)).split("-")[0]
        name = os.path.basename(path).split(".")[0]
        if folder in FILE_TYPES:
            defined.add((folder, name))
        if not path.endswith(".xml"):
            continue
        text = open(path, encoding="utf-8", errors="replace").read()
        for m in re.finditer(r"@\+id/([\w.]+)", text):
            defined.add(("id", m.group(1)))
        if folder == "values":
            for m in re.finditer(r"<(\w[\w-]*)\b([^>]*)>", text):
                tag, attrs = m.group(1), m.group(2)
                nm = re.search(r'\bname="([^"]+)"', attrs)
                if not nm:
                    continue
                ty = re.search(r'\btype="([^"]+)"', attrs)
                kind = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}.get(tag, tag)
                if tag == "item" and ty:
                    kind = ty.group(1)
                defined.add((kind, nm.group(1).replace(".", "_")))
                defined.add((kind, nm.group(1)))

values = []
files = {}
public = open(os.path.join(dirs[0], "values", "public.xml"), encoding="utf-8").read()
for kind, name in re.findall(r'<public type="(\w+)" name="([^"]+)"', public):
    if (kind, name) in defined or (kind, name.replace(".", "_")) in defined:
        continue
    if kind == "string":
        values.append(f'<string name="{name}">{name}</string>')
    elif kind == "dimen":
        values.append(f'<dimen name="{name}">0dp</dimen>')
    elif kind == "color":
        values.append(f'<color name="{name}">#FF808080</color>')
    elif kind == "drawable":
        values.append(f'<drawable name="{name}">#FFCCCCCC</drawable>')
    elif kind == "id":
        values.append(f'<item type="id" name="{name}" />')
    elif kind == "integer":
        values.append(f'<integer name="{name}">0</integer>')
    elif kind == "bool":
        values.append(f'<bool name="{name}">false</bool>')
    elif kind == "attr":
        values.append(f'<attr name="{name}" format="reference|color|dimension|string|boolean|integer|float" />')
    elif kind == "style":
        values.append(f'<style name="{name}" parent="" />')
    elif kind == "layout":
        files[f"layout/{name}.xml"] = '<FrameLayout xmlns:android="http://schemas.android.com/apk/res/android" android:layout_width="match_parent" android:layout_height="wrap_content" />\n'
    elif kind == "anim":
        files[f"anim/{name}.xml"] = '<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:fromAlpha="1" android:toAlpha="1" android:duration="0" />\n'
    elif kind == "interpolator":
        files[f"interpolator/{name}.xml"] = '<linearInterpolator xmlns:android="http://schemas.android.com/apk/res/android" />\n'
    else:
        sys.exit(f"pins.py: no placeholder for type {kind}")

os.makedirs(os.path.join(out, "values"), exist_ok=True)
with open(os.path.join(out, "values", "pinned.xml"), "w", encoding="utf-8") as f:
    f.write("<resources>\n" + "".join(f"    {v}\n" for v in values) + "</resources>\n")
for rel, text in files.items():
    os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
    with open(os.path.join(out, rel), "w", encoding="utf-8") as f:
        f.write(text)
