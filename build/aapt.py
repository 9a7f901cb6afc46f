#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): what the Android Gradle plugin would do.

1. Each AAR (target/aar-files) is unpacked to target/aars; its classes.jar (and libs/*.jar) goes into target/classes, on the class path, and into target/aar-classes.jar for Kotlin, less the classes a stand-in in stubs/sdk replaces.
2. src/main/res is copied to target/res, with values/public.xml pinning every resource that the
   given R.java / R$*.java files name to the id those files give it.
3. Debian's aapt links the resources against framework-res.apk into target/app.ap_ and writes R
   for com.velvidex.app and for the packages the source has no R of (AAR packages,
   com.meltezo.base.sdk, com.alimm.tanx.core).
4. Robolectric's test_config.properties points at the manifest, the linked resources and assets.
5. The stand-in server's certificate (stubs/host) and the host names it answers for.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

root, target = sys.argv[1], sys.argv[2]
src = os.path.join(root, "src/main")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_R_PACKAGE = "com.velvidex.app"
MISSING_R_PACKAGES = ["com.meltezo.base.sdk", "com.alimm.tanx.core"]
STUB_HOST_SUFFIX = "stub.test"
STUB_HOST_NAMES = ["user", "bp-api", "sapi", "asa", "group5", "ysfchath5", "oppo-push", "dcs", "engine", "track", "download", "privacy", "ad-api", "adnet", "lock-video", "v2"]

aars = []
for f in sorted(glob.glob(os.path.join(target, "aar-files", "*.aar"))):
    d = os.path.join(target, "aars", os.path.basename(f)[:-4])
    if not os.path.isdir(d):
        with zipfile.ZipFile(f) as z:
            z.extractall(d)
        for v in glob.glob(os.path.join(d, "res", "values*", "*.xml")):  # aapt2's <id/> in aapt's words
            text = open(v, encoding="utf-8").read()
            open(v, "w", encoding="utf-8").write(re.sub(r"<id name=", '<item type="id" name=', text))
    aars.append(d)

# 1. AAR classes, less those a stand-in in stubs/sdk replaces (same class name)
def replaced(n):
    return os.path.isfile(os.path.join(root, "stubs/sdk", n.split("$")[0].removesuffix(".class") + ".java"))

classes = os.path.join(target, "classes")
os.makedirs(classes, exist_ok=True)
for aar in aars:
    stamp = os.path.join(classes, ".aar-" + os.path.basename(aar))
    jars = [os.path.join(aar, "classes.jar")] + glob.glob(os.path.join(aar, "libs", "*.jar"))
    jars = [j for j in jars if os.path.isfile(j)]
    if os.path.exists(stamp) and all(os.path.getmtime(j) <= os.path.getmtime(stamp) for j in jars):
        continue
    for j in jars:
        with zipfile.ZipFile(j) as z:
            for n in z.namelist():
                if n.endswith(".class") and not replaced(n):
                    z.extract(n, classes)
    open(stamp, "w").close()

# The same classes as one jar, target/aar-classes.jar, first on Kotlin's class path (pom.xml): from a
# class directory, Kotlin's Maven plugin fails to resolve nested supertypes of these classes (e.g.
# TaskStackBuilder.SupportParentable of AppCompatActivity); from a jar it does.
jar_out = os.path.join(target, "aar-classes.jar")
jars = []
for aar in aars:
    jars += [os.path.join(aar, "classes.jar")] + sorted(glob.glob(os.path.join(aar, "libs", "*.jar")))
jars = [j for j in jars if os.path.isfile(j)]
listing_file = os.path.join(target, "aar-classes.list")
if not os.path.exists(jar_out) or not os.path.exists(listing_file) or open(listing_file).read() != "\n".join(jars):
    seen = set()
    with zipfile.ZipFile(jar_out + ".tmp", "w", zipfile.ZIP_DEFLATED) as out:
        for j in jars:
            with zipfile.ZipFile(j) as z:
                for n in z.namelist():
                    if n.endswith(".class") and n not in seen and not n.startswith("META-INF/") and not replaced(n):
                        seen.add(n)
                        out.writestr(n, z.read(n))
    os.replace(jar_out + ".tmp", jar_out)
    open(listing_file, "w").write("\n".join(jars))

# 2. resources with pinned ids
res = os.path.join(target, "res")
shutil.rmtree(res, ignore_errors=True)
if os.path.isdir(os.path.join(src, "res")):
    shutil.copytree(os.path.join(src, "res"), res)
os.makedirs(os.path.join(res, "values"), exist_ok=True)
aar_res = [os.path.join(a, "res") for a in aars if os.path.isdir(os.path.join(a, "res")) and os.listdir(os.path.join(a, "res"))]

VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "bool": "bool",
               "integer": "integer", "array": "array", "string-array": "array", "integer-array": "array",
               "attr": "attr", "plurals": "plurals", "drawable": "drawable", "fraction": "fraction"}


def defined(res_dir):
    """(type, R field name) -> resource name, for each resource res_dir defines."""
    names = {}
    for d in os.listdir(res_dir):
        rtype = d.split("-")[0]
        for f in glob.glob(os.path.join(res_dir, d, "*")):
            if rtype != "values":
                n = os.path.basename(f).split(".")[0]
                names[(rtype, n)] = n
            if not f.endswith(".xml"):
                continue
            text = open(f, encoding="utf-8", errors="replace").read()
            names.update({("id", n): n for n in re.findall(r"@\+id/(\w+)", text)})
            if rtype != "values":
                continue
            try:
                top = ET.parse(f).getroot()
            except ET.ParseError:
                continue
            for e in top:
                name = e.get("name")
                if not name:
                    continue
                t = e.get("type") if e.tag == "item" else VALUE_TYPES.get(e.tag)
                if t:
                    names[(t, name.replace(".", "_"))] = name
                if e.tag == "declare-styleable":
                    names.update({("attr", a.get("name")): a.get("name") for a in e
                                  if a.tag == "attr" and ":" not in a.get("name", ":")})
    return names


pins = {}
for f in glob.glob(os.path.join(src, "java/**/R.java"), recursive=True) + glob.glob(os.path.join(src, "java/**/R$*.java"), recursive=True):
    top = os.path.basename(f)[2:-5] if "R$" in f else None
    cur = top
    for line in open(f, encoding="utf-8"):
        m = re.search(r"class (\w+)\s*\{", line)
        if m and not top and m.group(1) != "R":
            cur = m.group(1)
        m = re.search(r"static (?:final )?int (\w+) = (\d+);", line)
        if m and cur != "styleable":
            pins[(cur, m.group(1))] = int(m.group(2))
have = defined(res)
for d in aar_res:
    have.update(defined(d))
# aapt numbers a type with no public entry as it meets it; the given R numbers types in this order,
# but with anim as type 1 and attr as 4, which aapt refuses ("First type is not attr!"): attr takes 1,
# anim a free number, and given anim and attr ids are not kept (no code reads them: README).
TYPE_IDS = {t: i + 1 for i, t in enumerate(
    "attr animator array - bool color dimen drawable font id integer interpolator layout - menu mipmap "
    "plurals raw string style transition xml".split())}
pins = {k: v for k, v in pins.items() if k[0] in TYPE_IDS}
for t in sorted({t for t, _ in have if t in TYPE_IDS}):
    if not any(pt == t and (pt, pn) in have for pt, pn in pins):
        given = [v & 0xFFFF for (pt, _), v in pins.items() if pt == t]
        first = sorted(n for tt, n in have if tt == t)[0]
        pins[(t, first)] = 0x7F000000 | TYPE_IDS[t] << 16 | (max(given) + 1 if given else 0)
with open(os.path.join(res, "values", "public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n), v in sorted(pins.items(), key=lambda kv: kv[1]):
        if (t, n) in have:
            if t == "id":  # aapt reads public.xml before the @+id of overlaid layouts
                out.write(f'    <item type="id" name="{n}"/>\n')
            out.write(f'    <public type="{t}" name="{have[(t, n)]}" id="0x{v:08x}"/>\n')
    out.write("</resources>\n")

# 3. aapt
packages = [APP_R_PACKAGE]
for a in aars:
    m = os.path.join(a, "AndroidManifest.xml")
    if os.path.isfile(m) and os.path.isdir(os.path.join(a, "res")):
        p = ET.parse(m).getroot().get("package")
        if p and p not in packages:
            packages.append(p)
packages += MISSING_R_PACKAGES
gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(src, "AndroidManifest.xml"), "-I", FRAMEWORK,
       "-J", gen, "-F", os.path.join(target, "app.ap_"),
       "--custom-package", APP_R_PACKAGE, "--extra-packages", ":".join(packages[1:]), "-S", res]
for d in aar_res:
    cmd += ["-S", d]
if os.path.isdir(os.path.join(src, "assets")):
    cmd += ["-A", os.path.join(src, "assets")]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode != 0:
    sys.stderr.write(r.stdout + r.stderr)
    sys.exit("aapt failed")

# 4. Robolectric
cfg_dir = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(cfg_dir, exist_ok=True)
with open(os.path.join(cfg_dir, "test_config.properties"), "w") as out:
    out.write(f"android_merged_manifest={os.path.join(src, 'AndroidManifest.xml')}\n")
    out.write(f"android_resource_apk={os.path.join(target, 'app.ap_')}\n")
    out.write(f"android_merged_assets={os.path.join(src, 'assets')}\n")
    out.write(f"android_custom_package={APP_R_PACKAGE}\n")

# 5. stand-in server: a self-signed certificate for *.stub.test and a hosts file for the JVM
store = os.path.join(target, "stub-server.p12")
if not os.path.exists(store):
    subprocess.run(["keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=" + STUB_HOST_SUFFIX, "-storetype", "PKCS12",
                    "-ext", f"SAN=dns:{STUB_HOST_SUFFIX},dns:*.{STUB_HOST_SUFFIX}",
                    "-keystore", store, "-storepass", "stubserver", "-keypass", "stubserver"],
                   check=True, capture_output=True)
with open(os.path.join(target, "stub-hosts"), "w") as out:
    out.write("127.0.0.1 localhost " + " ".join(f"{h}.{STUB_HOST_SUFFIX}" for h in STUB_HOST_NAMES) + "\n")
