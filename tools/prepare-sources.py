#!/usr/bin/env python3
"""The sources that are in the build (app module, phase initialize): links in DEST to every file
under the source roots, less those that match a glob of the build file's exclusion list
(app/pom.xml, property build.excluded; `**/` any folders, `*` within a name, a trailing `/` a whole
folder). kotlinc, kapt and javac then compile DEST. A glob that matches nothing is reported.

usage: prepare-sources.py DEST EXCLUDED ROOT...
"""
import os, re, shutil, sys

dest, excluded, roots = sys.argv[1], sys.argv[2], sys.argv[3:]


def regex(glob):
    glob = glob + '**' if glob.endswith('/') else glob
    out, i = '', 0
    while i < len(glob):
        if glob.startswith('**/', i):
            out, i = out + '(?:.*/)?', i + 3
        elif glob.startswith('**', i):
            out, i = out + '.*', i + 2
        else:
            c = glob[i]
            out, i = out + ('[^/]*' if c == '*' else '[^/]' if c == '?' else re.escape(c)), i + 1
    return re.compile(out + '$')


globs = [g.strip() for g in excluded.splitlines() if g.strip() and not g.strip().startswith('#')]
rules = [(g, regex(g)) for g in globs]
used, kept, left = set(), 0, 0
shutil.rmtree(dest, ignore_errors=True)
for root in roots:
    if not os.path.isdir(root):
        continue
    for d, _, files in os.walk(root):
        for f in files:
            if not f.endswith(('.kt', '.java')):
                continue
            path = os.path.join(d, f)
            rel = os.path.relpath(path, root).replace(os.sep, '/')
            hit = [g for g, rx in rules if rx.match(rel)]
            if hit:
                used.update(hit)
                left += 1
                continue
            target = os.path.join(dest, os.path.relpath(root, os.path.dirname(root)), rel)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            os.symlink(os.path.abspath(path), target)
            kept += 1
for g in globs:
    if g not in used:
        print(f'prepare-sources: WARNING: {g} matches no file', file=sys.stderr)
print(f'prepare-sources: {kept} files in the build, {left} kept out')
