#!/usr/bin/env python3
"""Writes the resource holder classes (IdRes, StringRes, LayoutIds, ...) that the code imports and that no
source file holds, in the shape of app/ui/ids/*.java: public static final int x = R.<type>.x; one class for
each package that the code takes it from. Usage: holders.py <java source root> <aapt's R.java> <output dir>"""
import os, re, shutil, sys

HOLDERS = {'IdRes': 'id', 'ViewIds': 'id', 'TagKeys': 'id', 'StringRes': 'string', 'StringIds': 'string',
           'DrawableIds': 'drawable', 'DrawableRes': 'drawable', 'LayoutIds': 'layout', 'LayoutRes': 'layout',
           'ColorRes': 'color', 'ColorIds': 'color', 'DimenRes': 'dimen', 'StyleRes': 'style', 'ArrayRes': 'array',
           'IntegerRes': 'integer', 'IntegerIds': 'integer', 'AnimResId': 'anim', 'ArrayIds': 'array'}
src, rfile, out = sys.argv[1:4]
shutil.rmtree(out, ignore_errors=True)  # holders the code no longer imports must not stay behind

names, kind = {}, None
for line in open(rfile, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+) \{', line)
    if m:
        kind = m.group(1)
        names[kind] = []
        continue
    m = re.match(r'\s*public static final int (\w+)=', line)
    if m and kind:
        names[kind].append(m.group(1))

wanted = set()
use = re.compile(r'\b(' + '|'.join(HOLDERS) + r')\.[A-Za-z_]')
for folder, _, files in os.walk(src):
    for f in files:
        if not f.endswith('.java'):
            continue
        text = open(os.path.join(folder, f), encoding='utf-8', errors='replace').read()
        pkg = re.search(r'^package ([\w.]+);', text, re.M)
        pkg = pkg.group(1) if pkg else ''
        imports = dict((i.split('.')[-1], i.rsplit('.', 1)[0]) for i in re.findall(r'^import ([\w.]+);', text, re.M))
        for h in set(use.findall(text)):
            wanted.add((imports.get(h, pkg), h))
        for h, p in imports.items():
            if h in HOLDERS:
                wanted.add((p, h))

for pkg, holder in sorted(wanted):
    rel = pkg.replace('.', '/')
    if os.path.exists(os.path.join(src, rel, holder + '.java')):
        continue
    kind = HOLDERS[holder]
    os.makedirs(os.path.join(out, rel), exist_ok=True)
    with open(os.path.join(out, rel, holder + '.java'), 'w') as w:
        w.write('package %s;\n\n' % pkg if pkg else '')
        w.write('/** Resource ids of type %s, made by build/holders.py from aapt\'s R. */\n' % kind)
        w.write('public final class %s {\n' % holder)
        # the code reads some drawable holders' names as arrays (getStringArray, obtainTypedArray): an array wins
        arrays = set(names.get('array', [])) if kind == 'drawable' else set()
        for n in sorted(set(names.get(kind, [])) | arrays):
            w.write('    public static final int %s = com.dalrinex.m.drmviewer.R.%s.%s;\n' % (n, 'array' if n in arrays else kind, n))
        w.write('}\n')
