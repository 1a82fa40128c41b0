#!/usr/bin/env python3
"""Finds the files that compile now and writes THE exclusion list into pom.xml.
Compiles every source (src/main/java, stubs/java, generated R) with javac, drops the files
that have errors, and repeats until what is left compiles.
Run from the project root after `mvn -o generate-sources` (which makes R and target/classes):
  python3 build/compile-set.py <classpath-file>"""
import os, re, subprocess, sys

import shutil
cp = open(sys.argv[1]).read().strip()
shutil.rmtree('/tmp/compile-set-r', ignore_errors=True)
shutil.copytree('target/generated-sources/r', '/tmp/compile-set-r')
roots = ['src/main/java', 'stubs/java', '/tmp/compile-set-r']
numbered = re.compile(r'\.\d+\.java$')
files = set()
for root in roots:
    for d, _, names in os.walk(root):
        for n in names:
            if n.endswith('.java') and not numbered.search(n):
                files.add(os.path.join(d, n))
everything = set(files)
out = '/tmp/compile-set-out'
err_line = re.compile(r'^(\S+\.java):\d+: error:')
while True:
    os.makedirs(out, exist_ok=True)
    with open('/tmp/compile-set-files.txt', 'w') as f:
        f.write('\n'.join(sorted(files)))
    r = subprocess.run(['javac', '-d', out, '-cp', cp, '-implicit:none', '-XDshould-stop.ifError=FLOW', '-nowarn',
                        '-Xmaxerrs', '1000000', '-encoding', 'UTF-8', '--release', '17',
                        '@/tmp/compile-set-files.txt'], capture_output=True, text=True)
    bad = {m.group(1) for m in map(err_line.match, (r.stdout + r.stderr).splitlines()) if m}
    print(len(files), 'files,', len(bad), 'with errors', flush=True)
    if r.returncode == 0 and not bad:
        break
    if not bad:
        sys.exit('javac failed without file errors:\n' + (r.stdout + r.stderr)[-3000:])
    files -= bad

def rel(p):
    for root in roots:
        if p.startswith(root + '/'):
            return p[len(root) + 1:]
    return p

excluded = sorted(rel(p) for p in everything - files)
pom = open('pom.xml').read()
# Ant reads $$ as $
body = ''.join('                  <exclude name="%s"/>\n' % e.replace('$', '$$') for e in excluded)
pom = re.sub(r'(<patternset id="excluded">\n).*?(                </patternset>)',
             lambda m: m.group(1) + '                  <exclude name="**/ContentActivity.*.java"/>\n'
             '                  <exclude name="**/R2.*.java"/>\n' + body + m.group(2), pom, count=1, flags=re.S)
open('pom.xml', 'w').write(pom)
print(len(files), 'compile;', len(excluded), 'excluded')
