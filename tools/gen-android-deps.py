#!/usr/bin/env python3
"""Flatten an Android (AAR) dependency graph into plain Maven <dependency> entries.

Maven cannot resolve androidx graphs as published: their POMs name AARs without
<type>aar</type> (Maven then asks for a .jar that is not served) and Kotlin
multiplatform "root" modules (e.g. androidx.compose.runtime:runtime) have no file
of their own, only a POM pointing at runtime-android. Gradle uses .module metadata.

This script walks the POMs like Gradle would (highest version wins, root modules
replaced by their -android artifact, POM dependencyManagement + BOMs as constraints),
then writes android-libs/pom.xml (main) and android-test-libs/pom.xml (test only):
  every AAR  -> <type>aar</type> with <exclusions>*:*</exclusions>
  every jar an AAR needs -> plain entry (Maven resolves the jar's own graph)
Those modules unpack the AARs' classes into their target/classes (tools/unpack-aars.py).
Missing POMs are downloaded in batches with Maven itself (type pom, no transitives).

Usage: python3 tools/gen-android-deps.py   (reads android-deps.txt and the root pom.xml)
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
from collections import defaultdict

HERE = os.path.dirname(os.path.abspath(__file__))
PROJ = os.path.dirname(HERE)
REPO = os.environ.get('M2_REPO', os.path.expanduser('~/.m2/repository'))
NS = '{http://maven.apache.org/POM/4.0.0}'
# merged into kotlin-stdlib since Kotlin 1.8: old versions of these only add noise
SKIP = {('org.jetbrains.kotlin', 'kotlin-stdlib-common'), ('org.jetbrains.kotlin', 'kotlin-stdlib-jdk7'),
        ('org.jetbrains.kotlin', 'kotlin-stdlib-jdk8')}
# families Gradle aligns through their BOMs' Gradle metadata: one version each
ALIGN = [('org.jetbrains.kotlinx', 'kotlinx-coroutines-'), ('org.jetbrains.kotlinx', 'kotlinx-serialization-')]


def vkey(v):
    m = re.match(r'^([\d.]+)(.*)$', v)
    nums, rest = (m.group(1), m.group(2)) if m else ('0', v)
    n = tuple(int(x) for x in nums.strip('.').split('.') if x)
    n = n + (0,) * (6 - len(n))
    rest = rest.lstrip('-.').lower()
    if not rest:
        q = (9, 0)
    else:
        qm = re.match(r'([a-z]+)[-.]?(\d*)', rest)
        rank = {'dev': 0, 'alpha': 1, 'beta': 2, 'rc': 3}.get(qm.group(1) if qm else '', 5)
        q = (rank, int(qm.group(2)) if qm and qm.group(2) else 0)
    return n + q


def vmax(vs):
    return max(vs, key=vkey)


def clean_version(v):
    if v is None:
        return None
    v = v.strip()
    m = re.match(r'^[\[(]([^,\])]*)', v)  # [1.7.0] or [1.0,2.0) -> lower bound
    return m.group(1).strip() if m else v


def pom_file(g, a, v):
    return f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"


_cache = {}


def txt(el, tag):
    e = el.find(NS + tag)
    return e.text.strip() if e is not None and e.text else None


def load(g, a, v):
    """Return dict(packaging, deps, mgmt, raw) or None if the POM is not local yet."""
    key = (g, a, v)
    if key in _cache:
        return _cache[key]
    p = pom_file(g, a, v)
    if not os.path.exists(p):
        return None
    raw = open(p, encoding='utf-8').read()
    root = ET.fromstring(raw.encode())
    props = {'project.version': v, 'project.groupId': g, 'version': v, 'pom.version': v}
    par = root.find(NS + 'parent')
    if par is not None:
        pv = txt(par, 'version')
        props['project.parent.version'] = pv
        parent = load(txt(par, 'groupId'), txt(par, 'artifactId'), pv)
        if parent is None:
            return None  # fetched on the next batch
        props = {**parent['props'], **props}
    pe = root.find(NS + 'properties')
    if pe is not None:
        for c in pe:
            props[c.tag.replace(NS, '')] = (c.text or '').strip()

    def interp(s):
        for _ in range(5):
            if s and '${' in s:
                s = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
        return s

    def deps_of(parent_el):
        out = []
        if parent_el is None:
            return out
        for d in parent_el.findall(NS + 'dependency'):
            out.append(dict(g=interp(txt(d, 'groupId')), a=interp(txt(d, 'artifactId')),
                            v=clean_version(interp(txt(d, 'version'))), type=txt(d, 'type') or 'jar',
                            scope=txt(d, 'scope') or 'compile', optional=(txt(d, 'optional') == 'true')))
        return out

    info = dict(packaging=txt(root, 'packaging') or 'jar', props=props, raw=raw,
                deps=deps_of(root.find(NS + 'dependencies')),
                mgmt=deps_of(root.find(NS + 'dependencyManagement/' + NS + 'dependencies')))
    _cache[key] = info
    return info


UNAVAILABLE = set()  # POMs the repository does not serve (e.g. old androidx versions)


def fetch(coords):
    """Download POMs (and their parents) with Maven: type pom, no transitives."""
    for c in coords:  # Maven's record of an earlier 404
        if os.path.exists(pom_file(*c) + '.lastUpdated'):
            UNAVAILABLE.add(c)
    coords = sorted(c for c in coords if c not in UNAVAILABLE)
    if not coords:
        return
    print(f'  fetching {len(coords)} POMs with Maven ...', file=sys.stderr)
    deps = ''.join(
        f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
        f'<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
        f'</exclusion></exclusions></dependency>' for g, a, v in coords)
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, 'pom.xml'), 'w') as f:
            f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                    '<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version>'
                    f'<dependencies>{deps}</dependencies></project>')
        r = subprocess.run(['mvn', '-q', '-B', '-f', os.path.join(d, 'pom.xml'),
                            'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve'],
                           stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
        if r.returncode != 0:
            m = re.search(r'([\w.\-]+):([\w.\-]+):pom:([\w.\-]+) (was not found|could not be)', r.stdout)
            if not m:
                sys.exit('Maven could not fetch POMs:\n' + r.stdout[-4000:])
            bad = (m.group(1), m.group(2), m.group(3))
            print(f'  not served: {":".join(bad)}', file=sys.stderr)
            UNAVAILABLE.add(bad)
            return fetch([c for c in coords if c != bad])
    _cache.clear()


def root_target(g, a, v, info):
    """KMP root module (no file of its own): return the artifact it points to."""
    if 'published-with-gradle-metadata' not in info['raw'] or info['packaging'] != 'aar':
        return None
    for d in info['deps']:
        if d['g'] == g and d['a'] in (a + '-android', a + '-jvm') and d['v'] == v:
            return d
    return None


def walk(tops, boms):
    """tops: list of (g, a, v). Returns (aars, jars, roots) as {(g,a): v}."""
    chosen = {}
    while True:
        requested = defaultdict(set)
        constraints = {}
        for bg, ba, bv in boms:
            info = load(bg, ba, bv)
            if info is None:
                fetch([(bg, ba, bv)]); return walk(tops, boms)
            for m in info['mgmt']:
                constraints[(m['g'], m['a'])] = m['v']
        kind, missing, seen, direct = {}, set(), set(), set()
        stack = [(g, a, v, True) for g, a, v in tops]
        while stack:
            g, a, v, from_aar = stack.pop()
            if from_aar:
                direct.add((g, a))
            if (g, a) in SKIP:
                continue
            requested[(g, a)].add(v)
            v = vmax(requested[(g, a)] | ({chosen[(g, a)]} if (g, a) in chosen else set()))
            if (g, a, v) in seen:
                continue
            seen.add((g, a, v))
            info = load(g, a, v)
            if info is None:
                if (g, a, v) in UNAVAILABLE:
                    continue  # fine if a higher version of it is in the graph (checked below)
                missing.add((g, a, v)); continue
            tgt = root_target(g, a, v, info)
            if tgt:
                kind[(g, a)] = 'root'
                stack.append((tgt['g'], tgt['a'], tgt['v'], True))
                continue
            kind[(g, a)] = 'aar' if info['packaging'] == 'aar' else 'jar'
            # a jar's own graph is left to Maven, but walked for versions (highest wins)
            for d in info['deps']:
                if d['scope'] in ('compile', 'runtime') and not d['optional'] and d['v'] and '$' not in d['v']:
                    stack.append((d['g'], d['a'], d['v'], kind[(g, a)] == 'aar'))
            for m in info['mgmt']:
                if m['scope'] != 'import' and m['v']:
                    k = (m['g'], m['a'])
                    constraints[k] = vmax([constraints[k], m['v']]) if k in constraints else m['v']
        if missing:
            fetch(missing); continue
        new = {}
        for ga, vs in requested.items():
            vs = set(vs)
            if ga in constraints:
                vs.add(constraints[ga])
            if ga in chosen:
                vs.add(chosen[ga])  # monotone: never step back
            new[ga] = vmax(vs)
        for fg, fa in ALIGN:
            fam = [ga for ga in new if ga[0] == fg and ga[1].startswith(fa)]
            if fam:
                top = vmax([new[ga] for ga in fam])
                for ga in fam:
                    new[ga] = top
        if new == chosen:
            lost = [f'{g}:{a}:{v}' for (g, a), v in chosen.items() if (g, a, v) in UNAVAILABLE]
            if lost:
                sys.exit('needed but not served: ' + ', '.join(lost))
            break
        chosen = new
    pick = lambda k: {ga: chosen[ga] for ga, kk in kind.items() if kk == k and (k != 'jar' or ga in direct)}
    return pick('aar'), pick('jar'), pick('root')


LIB_POM = """<?xml version="1.0" encoding="UTF-8"?>
<!-- GENERATED by tools/gen-android-deps.py from android-deps.txt: edit that, then re-run it -->
<project xmlns="http://maven.apache.org/POM/4.0.0" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
         xsi:schemaLocation="http://maven.apache.org/POM/4.0.0 https://maven.apache.org/xsd/maven-4.0.0.xsd">
  <modelVersion>4.0.0</modelVersion>
  <parent>
    <groupId>{pg}</groupId>
    <artifactId>{pa}</artifactId>
    <version>{pv}</version>
  </parent>
  <artifactId>{artifact}</artifactId>
  <description>{desc}</description>
  <dependencies>
{deps}
  </dependencies>
  <build>
    <plugins>
      <plugin>
        <groupId>org.apache.maven.plugins</groupId>
        <artifactId>maven-dependency-plugin</artifactId>
        <executions>
          <execution>
            <id>copy-aars</id>
            <phase>generate-resources</phase>
            <goals><goal>copy-dependencies</goal></goals>
            <configuration>
              <includeTypes>aar</includeTypes>
              <outputDirectory>${{project.build.directory}}/aars</outputDirectory>
            </configuration>
          </execution>
        </executions>
      </plugin>
      <plugin>
        <groupId>org.codehaus.mojo</groupId>
        <artifactId>exec-maven-plugin</artifactId>
        <executions>
          <execution>
            <id>unpack-aars</id>
            <phase>generate-resources</phase>
            <goals><goal>exec</goal></goals>
            <configuration>
              <executable>python3</executable>
              <arguments>
                <argument>${{project.basedir}}/../tools/unpack-aars.py</argument>
                <argument>${{project.build.directory}}</argument>
              </arguments>
            </configuration>
          </execution>
        </executions>
      </plugin>
    </plugins>
  </build>
</project>
"""


def dep_xml(g, a, v, aar, aars=()):
    # a jar that names an AAR without <type>aar</type> (kotlinx-coroutines-play-services): leave it to the AAR list
    info = None if aar else load(g, a, v)
    skip = sorted({(d['g'], d['a']) for d in (info['deps'] if info else []) if (d['g'], d['a']) in aars})
    if skip:
        ex = ''.join(f'<exclusion><groupId>{eg}</groupId><artifactId>{ea}</artifactId></exclusion>' for eg, ea in skip)
        return (f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                f'<exclusions>{ex}</exclusions></dependency>')
    if aar:
        return (f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                f'<type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                f'</exclusion></exclusions></dependency>')
    return f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>'


def main():
    root = ET.parse(os.path.join(PROJ, 'pom.xml')).getroot()
    props = {c.tag.replace(NS, ''): (c.text or '').strip() for c in root.find(NS + 'properties')}
    boms, tops = [], {'main': [], 'test': []}
    for line in open(os.path.join(PROJ, 'android-deps.txt')):
        line = line.split('#')[0].strip()
        if not line:
            continue
        scope, coord = line.split()
        coord = re.sub(r'\$\{([^}]+)\}', lambda m: props[m.group(1)], coord)  # ${x} from the root pom
        parts = coord.split(':')
        if scope == 'bom':
            boms.append(tuple(parts))
        else:
            tops[scope].append(parts)
    bomv = {}
    for b in boms:
        if load(*b) is None:
            fetch([b])
        for m in load(*b)['mgmt']:
            bomv[(m['g'], m['a'])] = m['v']
    norm = lambda lst: [(p[0], p[1], p[2] if len(p) > 2 else bomv[(p[0], p[1])]) for p in lst]
    main_aar, main_jar, _ = walk(norm(tops['main']), boms)
    all_aar, all_jar, _ = walk(norm(tops['main']) + norm(tops['test']), boms)
    # versions from the combined graph, so main and test agree
    pg, pa, pv = (root.find(NS + t).text for t in ('groupId', 'artifactId', 'version'))
    test_aar = {k: v for k, v in all_aar.items() if k not in main_aar}
    test_jar = {k: v for k, v in all_jar.items() if k not in main_jar and k not in main_aar}
    for module, desc, aars, jars in (
            ('android-libs', 'Classes of the main AARs (and the jars they need) for the app', main_aar, main_jar),
            ('android-test-libs', 'Classes of the test-only AARs (and jars) for the app tests', test_aar, test_jar)):
        deps = [f'    <!-- {len(aars)} AARs -->'] + [dep_xml(g, a, all_aar[(g, a)], True) for g, a in sorted(aars)]
        deps += [f'    <!-- {len(jars)} jars -->'] + [dep_xml(g, a, all_jar[(g, a)], False, all_aar) for g, a in sorted(jars)]
        os.makedirs(os.path.join(PROJ, module), exist_ok=True)
        with open(os.path.join(PROJ, module, 'pom.xml'), 'w') as f:
            f.write(LIB_POM.format(pg=pg, pa=pa, pv=pv, artifact=module, desc=desc, deps='\n'.join(deps)))
        print(f'{module}/pom.xml: {len(aars)} AARs, {len(jars)} jars', file=sys.stderr)


if __name__ == '__main__':
    main()
