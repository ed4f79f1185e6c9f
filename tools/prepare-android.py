#!/usr/bin/env python3
"""Android build steps Maven has no plugin for, run in the app module by exec-maven-plugin
(phase initialize; the android-libs modules have already unpacked their AARs):

 1. (Kotlin < 2.2 only) kotlin-maven-plugin < 2.2 runs the non-embeddable compiler, but the Compose
    compiler plugin is only served as -embeddable: rewrite a copy of it (see unshade());
 2. aapt (v1, Debian) over src/main/res + the main AARs' res, against the API 29
    framework-res.apk: R.java for the app package and every AAR package (same ids), and a
    resources apk. AAR res is first rewritten where aapt v1 lacks aapt2 syntax, and android:
    attributes newer than API 29 (e.g. lStar) are declared in a small extra "android" package
    with their real ids, taken from android-all's android.R;
 3. write com/android/tools/test_config.properties for Robolectric (binary resources mode).

usage: prepare-android.py APP_DIR SRC_MAIN_DIR ANDROID_ALL_JAR
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.abspath(sys.argv[1])  # the app module
T = os.path.join(ROOT, 'target')
LIBS = os.path.join(ROOT, '..', 'android-libs', 'target', 'aar')
TEST_LIBS = os.path.join(ROOT, '..', 'android-test-libs', 'target', 'aar')
FW = '/usr/share/android-framework-res/framework-res.apk'
SRC = os.path.abspath(sys.argv[2])  # src/main: AndroidManifest.xml, res, assets, java
ANDROID_ALL = sys.argv[3]


def run(*cmd, **kw):
    r = subprocess.run(cmd, text=True, stdout=subprocess.PIPE, stderr=kw.pop('stderr', subprocess.PIPE), **kw)
    # aapt warns for each use of an id from the framework-extra package: noise
    err = '\n'.join(l for l in (r.stderr or '').splitlines() if l.strip() and 'ResourceType W' not in l
                    and 'Package not found for resource #0101' not in l)
    if err:
        print(err, file=sys.stderr)
    if r.returncode:
        sys.exit(f'failed ({r.returncode}): {" ".join(cmd)[:300]}')
    return r.stdout


def package_of(manifest):
    m = re.search(r'<manifest[^>]*\spackage="([^"]+)"', open(manifest, encoding='utf-8').read())
    return m.group(1) if m else None


# aapt2-only syntax found in AAR resources, rewritten for aapt v1
FIXES = [(re.compile(r'<id name="([^"]+)"\s*/>'), r'<item type="id" name="\1"/>'),
         # a framework attribute named again with its format (constraintlayout): "already defined"
         (re.compile(r'<attr format="[^"]*" name="(android:[\w.]+)"'), r'<attr name="\1"'),
         (re.compile(r'<attr name="(android:[\w.]+)" format="[^"]*"'), r'<attr name="\1"'),
         # a percentage as a dimen (material): aapt v1 takes it as a fraction item only
         (re.compile(r'<dimen name="([^"]+)">([\d.]+%)</dimen>'), r'<item name="\1" type="dimen" format="fraction">\2</item>')]
MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>\s*')
# android: references in resource XML: (type, name)
REFS = [(re.compile(r'name="android:([\w.]+)"'), 'attr'), (re.compile(r'\sandroid:(\w+)\s*='), 'attr'),
        (re.compile(r'\?android:(?:attr/)?(\w+)'), 'attr'), (re.compile(r'@\+?android:(\w+)/([\w.]+)'), None)]


def sanitize_and_scan(res_dirs):
    refs = set()
    for res in res_dirs:
        paths = glob.glob(f'{res}/**/*.xml', recursive=True)
        # aapt2's <macro> (material): put each @macro/x's value in its place
        macros = dict(m for p in paths for m in MACRO.findall(open(p, encoding='utf-8').read()))
        for path in paths:
            s = t = MACRO.sub('', open(path, encoding='utf-8').read())
            for _ in range(5):
                t = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], t)
            for rx, rep in FIXES:
                t = rx.sub(rep, t)
            if '/layout' in path:  # aapt2 takes an @id that a later view defines; aapt v1 wants @+id
                t = t.replace('"@id/', '"@+id/')
            if t != s:
                open(path, 'w', encoding='utf-8').write(t)
            for rx, typ in REFS:
                for m in rx.finditer(t):
                    refs.add((typ, m.group(1)) if typ else (m.group(1), m.group(2)))
    return refs


def framework_extra(refs):
    """Build an extra 'android' package (aapt -x) declaring what API 29 lacks, with real ids."""
    have = set(re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+)/([\w.]+)',
                          run('aapt', 'dump', 'resources', FW, stderr=subprocess.DEVNULL)))
    missing = sorted((t, n) for t, n in refs if (t, n.replace('.', '_')) not in
                     {(a, b.replace('.', '_')) for a, b in have} and t in ('attr', 'color', 'dimen', 'style', 'string', 'drawable', 'integer', 'bool', 'id'))
    if not missing:
        return []
    ids = {}
    for typ in sorted({t for t, _ in missing}):
        out = run('javap', '-constants', '-cp', ANDROID_ALL, f'android.R${typ}')
        for name, val in re.findall(r'public static final int (\w+) = (-?\d+);', out):
            ids[(typ, name)] = int(val) & 0xffffffff
    decl = {'attr': '<attr name="{n}" format="float|integer|reference|color|dimension|string|boolean" />',
            'color': '<color name="{n}">#0000</color>', 'dimen': '<dimen name="{n}">0dp</dimen>',
            'string': '<string name="{n}"></string>', 'integer': '<integer name="{n}">0</integer>',
            'bool': '<bool name="{n}">false</bool>', 'id': '<item type="id" name="{n}" />',
            'style': '<style name="{n}" />', 'drawable': '<drawable name="{n}">#0000</drawable>'}
    lines = []
    for t, n in missing:
        key = (t, n.replace('.', '_'))
        if key not in ids:
            sys.exit(f'android:{t}/{n} is neither in API 29 framework-res nor public in android-all')
        lines += ['    ' + decl[t].format(n=n), f'    <public type="{t}" name="{n}" id="0x{ids[key]:08x}" />']
    d = f'{T}/android/framework-extra'
    os.makedirs(f'{d}/res/values', exist_ok=True)
    open(f'{d}/AndroidManifest.xml', 'w').write('<manifest package="android" />\n')
    open(f'{d}/res/values/public.xml', 'w').write('<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
    run('aapt', 'package', '-f', '-x', '-M', f'{d}/AndroidManifest.xml', '-S', f'{d}/res', '-F', f'{d}.apk')
    print('prepare-android: framework extras for API 29: ' + ', '.join(f'{t}/{n}' for t, n in missing))
    return ['-I', f'{d}.apk']


def unshade(src, dst, old=b'org/jetbrains/kotlin/com/intellij/', new=b'com/intellij/'):
    """kotlin-maven-plugin runs kotlin-compiler (com.intellij...), but the Compose compiler plugin
    is only served as -embeddable (built for kotlin-compiler-embeddable: org.jetbrains.kotlin.com.intellij...).
    Rewrite those names in every class file's constant pool (what the non-embeddable jar would be)."""
    import struct
    olddot, newdot = old.replace(b'/', b'.'), new.replace(b'/', b'.')
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

    def fix_class(b):
        n = struct.unpack('>H', b[8:10])[0]
        out, i, k = [b[:10]], 10, 1
        while k < n:
            tag = b[i]
            if tag == 1:
                ln = struct.unpack('>H', b[i + 1:i + 3])[0]
                s = b[i + 3:i + 3 + ln].replace(old, new).replace(olddot, newdot)
                out.append(bytes([1]) + struct.pack('>H', len(s)) + s)
                i += 3 + ln
            else:
                out.append(b[i:i + 1 + sizes[tag]])
                i += 1 + sizes[tag]
                k += 1 if tag in (5, 6) else 0
            k += 1
        out.append(b[i:])
        return b''.join(out)

    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as zout:
        for item in zin.infolist():
            data = zin.read(item)
            if item.filename.endswith('.class'):
                data = fix_class(data)
            elif not item.is_dir():
                data = data.replace(olddot, newdot)
            zout.writestr(item, data)


def merged_manifest(test_aars):
    """The app manifest plus the <application> children of test AARs (ui-test-manifest's
    ComponentActivity), as Robolectric needs activities declared."""
    s = open(f'{SRC}/AndroidManifest.xml', encoding='utf-8').read()
    extra = []
    for d in test_aars:
        m = re.search(r'<application[^>]*?(?<!/)>(.*?)</application>',
                      open(f'{d}AndroidManifest.xml', encoding='utf-8').read(), re.S)
        if m and m.group(1).strip() and '@' not in m.group(1):
            extra.append(f'<!-- from {os.path.basename(d.rstrip("/"))} -->\n        ' + m.group(1).strip())
    if extra:
        s = s.replace('</application>', '    ' + '\n        '.join(extra) + '\n    </application>')
    path = f'{T}/android/AndroidManifest.xml'
    open(path, 'w', encoding='utf-8').write(s)
    return path


def source_r_packages(app_pkg):
    """Packages of the sources that use an R of their own (import x.R) that no R.java of theirs holds."""
    used, have = set(), set()
    for d, _, files in os.walk(f'{SRC}/java'):
        for f in files:
            path = os.path.join(d, f)
            if f == 'R.java':
                have.add(os.path.relpath(d, f'{SRC}/java').replace(os.sep, '.'))
            elif f.endswith(('.kt', '.java')):
                used.update(re.findall(r'^import ([\w.]+)\.R$', open(path, encoding='utf-8').read(), re.M))
    return used - have - {app_pkg}


def main():
    if not shutil.which('aapt') or not os.path.exists(FW):
        sys.exit('needs Debian packages aapt and android-framework-res')
    for d in ('android', 'generated-sources/r'):
        shutil.rmtree(f'{T}/{d}', ignore_errors=True)
        os.makedirs(f'{T}/{d}')
    if os.path.exists(f'{T}/kotlin-plugins/compose-compiler-plugin.jar'):  # only for Kotlin < 2.2, see unshade()
        unshade(f'{T}/kotlin-plugins/compose-compiler-plugin.jar', f'{T}/kotlin-plugins/compose-compiler-plugin-unshaded.jar')
    main_aars = sorted(glob.glob(f'{LIBS}/*/'))
    test_aars = sorted(glob.glob(f'{TEST_LIBS}/*/'))
    if not main_aars:
        sys.exit(f'no unpacked AARs in {LIBS}: build from the root (mvn test), not the app module alone')

    app_pkg = package_of(f'{SRC}/AndroidManifest.xml')
    res_dirs = [f'{SRC}/res'] + [f'{d}res' for d in main_aars
                                           if os.path.isdir(f'{d}res') and os.listdir(f'{d}res')]
    # an R class for each AAR package that has symbols (non-empty R.txt); all share the app's ids
    pkgs = sorted({p for d in main_aars for p in [package_of(f'{d}AndroidManifest.xml')]
                   if p and p != app_pkg and os.path.exists(f'{d}R.txt') and os.path.getsize(f'{d}R.txt')}
                  | source_r_packages(app_pkg))
    includes = ['-I', FW] + framework_extra(sanitize_and_scan(res_dirs[1:]))
    manifest = merged_manifest(test_aars)
    # first -S wins, so the app's res overrides the libraries'
    assets = ['-A', f'{SRC}/assets'] if os.path.isdir(f'{SRC}/assets') else []
    run('aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
        '-M', manifest, *includes, *assets, *[a for r in res_dirs for a in ('-S', r)],
        '--extra-packages', ':'.join(pkgs), '-J', f'{T}/generated-sources/r',
        '-F', f'{T}/android/resources.ap_')

    os.makedirs(f'{T}/test-classes/com/android/tools', exist_ok=True)
    with open(f'{T}/test-classes/com/android/tools/test_config.properties', 'w') as f:
        f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={T}/android/resources.ap_\n'
                f'android_custom_package={app_pkg}\n')
    print(f'prepare-android: R for {app_pkg} + {len(pkgs)} AAR packages, {len(res_dirs) - 1} AAR res dirs')


if __name__ == '__main__':
    main()
