#!/usr/bin/env python3
"""Recompute src/build/excluded-sources.txt: run the build's compile step, move every first-commit
source with a compile error onto the list, repeat until it compiles. Usage: stage.py [--from-empty]"""
import re, subprocess, sys, os
root = subprocess.run(["git","rev-parse","--show-toplevel"],capture_output=True,text=True).stdout.strip()
os.chdir(root)
LIST = "src/build/excluded-sources.txt"
src = set()
for d,_,fs in os.walk("src/main/java"):
    for f in fs: src.add(os.path.relpath(os.path.join(d,f),"src/main/java"))
def read():
    if "--from-empty" in sys.argv: return set()
    return set(l.split("#")[0].strip() for l in open(LIST) if l.split("#")[0].strip())
def write(s):
    hdr = open(LIST).read().split("\n") if os.path.exists(LIST) else []
    hdr = [l for l in hdr if l.startswith("#")]
    open(LIST,"w").write("\n".join(hdr + sorted(s)) + "\n")
excl = read()
sys.argv = [a for a in sys.argv if a != "--from-empty"]
byclass = {}
for f in src:
    cls = re.sub(r"\.(java|kt)$","",f).replace("/",".")
    byclass[cls] = f
it = 0
while True:
    it += 1
    write(excl)
    # clean: stale classes of sources now on the list must not stand in for them
    r = subprocess.run(["mvn","-B","-o","clean","compile"],capture_output=True,text=True)
    out = r.stdout + r.stderr
    open(os.path.join(root, "target", "stage-last.log"),"w").write(out)
    if "BUILD SUCCESS" in out:
        print(f"iteration {it}: compiles; {len(excl)} excluded"); break
    kt = set(re.findall(r"\[ERROR\] \S*/mirror-src/(\S+\.kt): \(", out))
    sup = set(byclass[c] for c in re.findall(r"class ([\w.$]+), unresolved supertypes", out) if c in byclass)
    jv = set(re.findall(r"\[ERROR\] \S*/mirror-src/(\S+\.java):\[", out))
    new = (kt | sup) if kt else jv
    new -= excl
    print(f"iteration {it}: kt={len(kt)} sup={len(sup)} java={len(jv)} new={len(new)}", flush=True)
    if not new:
        print("errors outside the first-commit sources; see target/stage-last.log"); sys.exit(1)
    excl |= new
