#!/usr/bin/env bash
# Developer aid: compiles the whole app (src/main/java + stubs/java + a fresh R) with javac into a
# temporary folder and prints the errors in files under the given path prefixes (all when none).
# usage: build/check.sh [src/main/java/com/meldero/hooin/view ...]
cd "$(dirname "$0")/.."
[ -s target/classpath.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null
tmp=$(mktemp -d)
R_OUT=$tmp/r AP_OUT=$tmp/res.ap_ bash build/aar.sh > $tmp/aapt.log 2>&1 || { echo "aapt failed:"; cat $tmp/aapt.log; }
find src/main/java stubs/java $tmp/r -name '*.java' > $tmp/files 2>/dev/null
javac -encoding UTF-8 -proc:none -nowarn -Xmaxerrs 100000 -source 8 -target 8 -d $tmp/out \
  -cp "target/classes:$(cat target/classpath.txt)" @$tmp/files > $tmp/log 2>&1
python3 - "$tmp/log" "$@" <<'PY'
import sys, re, collections
log, prefixes = sys.argv[1], sys.argv[2:]
blocks, cur = [], None
for line in open(log, errors='replace'):
    m = re.match(r'^(\S+\.java):(\d+): (error|warning): ', line)
    if m:
        cur = [m.group(1), m.group(3), line]; blocks.append(cur)
    elif cur is not None and not re.match(r'^\d+ (errors?|warnings?)$', line.strip()):
        cur[2] += line
errs = [b for b in blocks if b[1] == 'error']
per = collections.Counter(re.sub(r'/[^/]+$', '', b[0]) for b in errs)
shown = [b for b in errs if not prefixes or any(b[0].startswith(p) for p in prefixes)]
for b in shown: sys.stdout.write(b[2])
print(f"--- {len(shown)} errors shown; {len(errs)} errors in all, by folder:")
for k, v in sorted(per.items()): print(f"  {v:5d} {k}")
PY
rm -rf $tmp
