#!/usr/bin/env python3
"""Finds the set of source files that compiles on its own and writes the rest into pom.xml's
compiler <excludes>. Compiles without a source path, so a file that needs an excluded one fails
itself; repeats until the set compiles. Run from the project's root after `mvn -B generate-sources`
(for target/classes and the R classes) and
`mvn -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt`."""
import os, re, subprocess, sys, collections, tempfile
ROOTS = ['001_com/src/main/java', '002_ui/src/main/java', 'stubs/src/main/java']
RDIR = os.environ.get('RDIR', 'target/generated-sources/r')
CLS = os.environ.get('CLSDIR', 'target/classes')
CP = open(os.environ.get('CPFILE', 'target/cp.txt')).read().strip()

info = {}
for r in ROOTS:
    for d, _, fs in os.walk(r):
        for f in fs:
            if f.endswith('.java'):
                info[os.path.join(d, f)] = r
rfiles = [os.path.join(d, f) for d, _, fs in os.walk(RDIR) for f in fs if f.endswith('.java')]

def compile_set(ps):
    out = tempfile.mkdtemp(prefix='excl')
    lst = os.path.join(out, 'files.txt'); open(lst, 'w').write('\n'.join(sorted(ps) + rfiles))
    cmd = ['javac', '-nowarn', '-encoding', 'UTF-8', '-proc:none', '--release', '8', '-Xmaxerrs', '1000000',
           '-d', out, '-cp', CP + ':' + CLS, '-sourcepath', '', '@' + lst]
    r = subprocess.run(cmd, capture_output=True, text=True)
    bad = set()
    for line in r.stderr.splitlines():
        m = re.match(r'^(\S+\.java):\d+: error', line)
        if m: bad.add(os.path.normpath(m.group(1)))
    subprocess.run(['rm', '-rf', out])
    return bad, r.returncode, r.stderr

excluded = set()
for it in range(40):
    inc = set(info) - excluded
    bad, rc, err = compile_set(inc)
    print('iteration', it, 'included', len(inc), 'errors in', len(bad), file=sys.stderr)
    if rc == 0: break
    new = bad & set(info) - excluded
    if not new:
        print(err[-2000:], file=sys.stderr); sys.exit(1)
    excluded |= new

def rel(p): return os.path.relpath(p, info[p])
dir_all = collections.defaultdict(set); dir_out = collections.defaultdict(set)
for p in info:
    d = os.path.dirname(rel(p))
    while True:
        dir_all[d].add(p)
        if p in excluded: dir_out[d].add(p)
        if not d: break
        d = os.path.dirname(d)
pats = []; covered = set()
for d in sorted(dir_all, key=lambda x: x.count('/')):
    if d and dir_all[d] == dir_out[d] and not any(d.startswith(c + '/') for c in covered):
        covered.add(d); pats.append(d + '/**')
for p in sorted(excluded):
    r_ = rel(p)
    if not any(r_.startswith(c + '/') for c in covered): pats.append(r_)
pom = open('pom.xml').read()
block = '<excludes>\n            <!-- files that don\'t compile yet: see README -->\n' + ''.join('            <exclude>%s</exclude>\n' % x for x in sorted(pats)) + '          </excludes>'
pom = re.sub(r'<excludes>.*?</excludes>', lambda m: block, pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('included', len(set(info) - excluded), 'excluded', len(excluded), 'patterns', len(pats))
