#!/usr/bin/env python3
"""Build step run by Maven before compiling: brings the first-commit sources that are in the
build (build/sources*.txt, one list an area) into target/src-in, puts the classes of every library AAR on the class
path (target/classes), rewrites the libraries' res for Debian's aapt v1 and runs one aapt package
over the app's and the libraries' res. That makes R for de.swacity and for each library package
with the same ids, and the resource APK that Robolectric reads."""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
SRC_IN = os.path.join(TARGET, "src-in")
CLASSES = os.path.join(TARGET, "classes")
AAR_DIR = os.path.join(TARGET, "aar")
AAR_RES = os.path.join(TARGET, "aar-res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def copy_sources():
    shutil.rmtree(SRC_IN, ignore_errors=True)
    lists = sorted(glob.glob(os.path.join(ROOT, "build/sources*.txt")))
    for root, listed in [("src/main/java", path) for path in lists] + [("stubs/android/java", None)]:
        base = os.path.join(ROOT, root)
        if listed is None:
            patterns = ["**/*.java"] if os.path.isdir(base) else []
        else:
            with open(listed) as handle:
                patterns = [l.strip() for l in handle if l.strip() and not l.startswith("#")]
        for pattern in patterns:
            # "!pattern" takes files out of the build again
            excluded = pattern.startswith("!")
            matches = glob.glob(os.path.join(base, pattern.lstrip("!")), recursive=True)
            if not matches:
                sys.exit(str(listed) + ": nothing matches " + pattern)
            for path in matches:
                dest = os.path.join(SRC_IN, os.path.relpath(path, base))
                if excluded:
                    if os.path.isfile(dest):
                        os.remove(dest)
                elif os.path.isfile(path):
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    shutil.copy2(path, dest)


def rewrite_values(text):
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    return text, macros


def unpack_aars():
    stamp = os.path.join(AAR_RES, ".done")
    aars = sorted(glob.glob(os.path.join(AAR_DIR, "*.aar")))
    if os.path.exists(stamp):
        with open(stamp) as handle:
            done = handle.read().split("\n")
        if done[0] == " ".join(os.path.basename(aar) for aar in aars):
            return done[1].split()
    shutil.rmtree(AAR_RES, ignore_errors=True)
    packages = []
    macros = {}
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as zf:
            names = zf.namelist()
            manifest = zf.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            jars = [n for n in names if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
            for jar in jars:
                jar_path = os.path.join(AAR_RES, name + "-" + jar.replace("/", "_"))
                os.makedirs(AAR_RES, exist_ok=True)
                with open(jar_path, "wb") as out:
                    out.write(zf.read(jar))
                with zipfile.ZipFile(jar_path) as classes:
                    for entry in classes.namelist():
                        if (not entry.startswith("META-INF/") or entry.endswith(".kotlin_module")) and not entry.endswith("/"):
                            classes.extract(entry, CLASSES)
                os.remove(jar_path)
            res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
            if not res:
                continue
            packages.append(package)
            for entry in res:
                folder = entry.split("/")[1]
                level = re.search(r"-v(\d+)$", folder)
                if level and int(level.group(1)) >= 30:
                    continue
                dest = os.path.join(AAR_RES, name, entry)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                data = zf.read(entry)
                if entry.endswith(".xml"):
                    text = data.decode("utf-8")
                    if folder.startswith("values"):
                        text, found = rewrite_values(text)
                        macros.update(found)
                    text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
                    if folder.startswith("layout"):
                        text = text.replace('"@id/', '"@+id/')
                    data = text.encode("utf-8")
                with open(dest, "wb") as out:
                    out.write(data)
    for path in glob.glob(os.path.join(AAR_RES, "*", "res", "*", "*.xml")):
        with open(path, encoding="utf-8") as handle:
            text = handle.read()
        if "@macro/" in text:
            text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
            with open(path, "w", encoding="utf-8") as handle:
                handle.write(text)
    with open(stamp, "w") as handle:
        handle.write(" ".join(os.path.basename(aar) for aar in aars) + "\n" + " ".join(packages))
    return packages


def run_aapt(packages):
    res_dirs = [os.path.join(ROOT, "src/main/res")]
    res_dirs += sorted(glob.glob(os.path.join(AAR_RES, "*", "res")))
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
               "-J", SRC_IN, "-F", os.path.join(TARGET, "resources.apk"),
               "--extra-packages", ":".join(sorted(set(packages)))]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    for res in res_dirs:
        command += ["-S", res]
    result = subprocess.run(command, capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit("aapt failed:\n" + result.stderr)
    config = os.path.join(CLASSES, "com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as handle:
        handle.write("android_resource_apk=" + os.path.join(TARGET, "resources.apk") + "\n")
        handle.write("android_custom_package=de.swacity\n")


if __name__ == "__main__":
    copy_sources()
    run_aapt(unpack_aars())
