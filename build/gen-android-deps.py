#!/usr/bin/env python3
"""Flatten the Android (AAR) part of a dependency graph into explicit Maven <dependency> entries.

Why: Google/AndroidX POMs name their AAR dependencies without <type>aar</type>, so Maven asks
for a .jar that does not exist, and their exact-version ranges ([1.7.6]) clash under Maven's
nearest-wins rule.  This script walks the POMs like Gradle would (highest version wins, the
POMs' dependencyManagement taken as constraints, KMP umbrella X aligned with X-jvm/X-android),
reads each artifact's <packaging> to pick jar/aar, and prints a flat list where every
androidx/google-android/glide artifact is declared with its real type and exclusions *.
Other artifacts (okhttp, guava, junit...) are printed plainly at the highest version requested
and left to Maven's normal transitive resolution; kotlin-stdlib and kotlinx-coroutines are left
out (declared and managed in pom.xml).

Usage: python3 build/gen-android-deps.py build/android-deps.txt > deps-generated.xml
android-deps.txt lines: "<scope> group:artifact:version" (scope: compile or test).
Run when versions change; the output goes between the BEGIN/END generated markers in pom.xml.
"""
import os, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = "https://repo.maven.apache.org/maven2"
LOCAL = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"
ANDROID_GROUPS = ("androidx.", "com.google.android.", "com.google.firebase", "com.github.bumptech.glide", "com.android.billingclient",
                  "io.github.razerdp", "io.noties.markwon", "com.tencent.mm")
SKIP = {("junit", "junit")}  # declared by hand in pom.xml
_cache = {}


def fetch_pom(g, a, v):
    key = (g, a, v)
    if key not in _cache:
        rel = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
        local = os.path.join(LOCAL, rel)
        if os.path.exists(local):
            data = open(local, "rb").read()
        else:
            try:
                data = urllib.request.urlopen(f"{REPO}/{rel}", timeout=60).read()
            except Exception:  # not on this registry: a higher version of the same artifact is used
                sys.stderr.write("no POM: %s\n" % rel)
                data = b'<project xmlns="http://maven.apache.org/POM/4.0.0"/>'

        _cache[key] = ET.fromstring(data)
    return _cache[key]


def vkey(v):
    out = [(2, int(p), "") if p.isdigit() else (0, 0, p) for p in re.split(r"[.\-]", v)]
    return out + [(1, 0, "")]  # a release sorts above its -alpha/-beta/-rc


def clean_version(v, props):
    v = v.strip()
    for _ in range(3):
        v = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), v)
    m = re.match(r"^\[([^,\]]+)\]$", v) or re.match(r"^\[([^,\]]+),", v)
    return m.group(1) if m else v


def text(el, tag):
    x = el.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None


def is_android(g):
    return g.startswith(ANDROID_GROUPS)


def resolve(roots):
    best, scope_of, packaging, constraints = {}, {}, {}, {}
    queue, seen = list(roots), set()
    while queue:
        scope, g, a, v = queue.pop()
        ga = (g, a)
        if ga not in best or vkey(v) > vkey(best[ga]):
            best[ga] = v
        if scope_of.get(ga) != "compile":
            scope_of[ga] = scope
        if not is_android(g) or (g, a, v, scope) in seen:
            continue
        seen.add((g, a, v, scope))
        pom = fetch_pom(g, a, v)
        packaging[(g, a, v)] = text(pom, "packaging") or "jar"
        props = {"project.version": v, "pom.version": v, "version": v}
        pe = pom.find(NS + "properties")
        if pe is not None:
            for p in pe:
                props[p.tag.replace(NS, "")] = (p.text or "").strip()
        dm = pom.find(NS + "dependencyManagement")
        if dm is not None:
            for d in dm.iter(NS + "dependency"):
                dg, da, dv = text(d, "groupId"), text(d, "artifactId"), text(d, "version")
                if dg and da and dv and text(d, "scope") != "import" and is_android(dg):
                    dv = clean_version(dv, props)
                    if (dg, da) not in constraints or vkey(dv) > vkey(constraints[(dg, da)]):
                        constraints[(dg, da)] = dv
        deps = pom.find(NS + "dependencies")
        for d in (deps.findall(NS + "dependency") if deps is not None else []):
            dg, da, dv = text(d, "groupId"), text(d, "artifactId"), text(d, "version")
            ds = text(d, "scope") or "compile"
            if ds not in ("compile", "runtime") or text(d, "optional") == "true" or not dv:
                continue
            queue.append((scope, dg, da, clean_version(dv, props)))
    return best, scope_of, packaging, constraints


def main():
    roots = []
    for line in open(sys.argv[1]):
        line = line.split("#")[0].strip()
        if line:
            scope, coord = line.split()
            g, a, v = coord.split(":")
            roots.append((scope, g, a, v))
    extra = []
    for _ in range(10):  # fixpoint: apply constraints / KMP alignment, re-walk
        best, scope_of, packaging, constraints = resolve(roots + extra)
        bumps = []
        for (g, a), v in best.items():
            want = v
            c = constraints.get((g, a))
            if c and vkey(c) > vkey(want):
                want = c
            for suf in ("-jvm", "-android"):
                pv = best.get((g, a + suf))
                if pv and vkey(pv) > vkey(want):
                    want = pv
            if want != v:
                bumps.append((scope_of[(g, a)], g, a, want))
        if not bumps:
            break
        extra += bumps
    out = []
    for (g, a), v in sorted(best.items()):
        sc = "" if scope_of[(g, a)] == "compile" else "<scope>test</scope>"
        if is_android(g):
            pk = packaging.get((g, a, v)) or text(fetch_pom(g, a, v), "packaging") or "jar"
            ty = "<type>aar</type>" if pk == "aar" else ""
            out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{ty}{sc}"
                       f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
        elif (g, a) not in SKIP and not a.startswith(("kotlin-stdlib", "kotlinx-coroutines")):
            out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{sc}</dependency>")
    print("\n".join(out))


if __name__ == "__main__":
    main()
