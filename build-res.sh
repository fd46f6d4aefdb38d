#!/usr/bin/env bash
# Maven's generate-sources step for Android (see README): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes on the class path,
# packs the app's and the libraries' resources with Debian's aapt, writes each
# library's R class and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aapt-gen $T/aapt
rm -rf $T/lib-res && mkdir -p $T/lib-res/ids/values

libs=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/lib-res/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    out=$T/classes
    case $name in androidx.test.*) out=$T/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    done
    [ -d "$dir/res" ] && [ -f "$dir/R.txt" ] && libs+=("$dir")
done

# aapt v1 cannot read <id name="x"/>, nor a format on an android: attr in declare-styleable;
# material's layouts use ids they declare further down, so every @+id is declared up front.
python3 - "$T/lib-res" "${libs[@]}" <<'PY'
import os, re, sys
root, libs = sys.argv[1], sys.argv[2:]
ids = set()
for lib in libs:
    for d, _, files in os.walk(os.path.join(lib, 'res')):
        for f in files:
            p = os.path.join(d, f)
            if not f.endswith('.xml'): continue
            s = open(p, encoding='utf-8').read()
            ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', s))
            if os.path.basename(d).startswith('values'):
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                t = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', t)
                t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
                if t != s: open(p, 'w', encoding='utf-8').write(t)
with open(os.path.join(root, 'ids', 'values', 'ids.xml'), 'w') as f:
    f.write('<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + '</resources>\n')
PY

args=(-S src/main/res)
for lib in "${libs[@]}"; do args+=(-S "$lib/res"); done
args+=(-S $T/lib-res/ids)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" "${assets[@]}" \
    -I $FRAMEWORK -J $T/aapt-gen --output-text-symbols $T/aapt -F $T/resources.ap_

# One R class per library package, its names from the AAR's R.txt, its ids from aapt's.
python3 - "$T/aapt/R.txt" "$T/generated-sources/r" "${libs[@]}" <<'PY'
import os, re, sys
symbols, out, libs = sys.argv[1], sys.argv[2], sys.argv[3:]
final = {}
for line in open(symbols):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    final[(typ, name)] = (kind, value)
for lib in libs:
    pkg = re.search(r'package="([^"]+)"', open(os.path.join(lib, 'AndroidManifest.xml')).read()).group(1)
    types = {}
    for line in open(os.path.join(lib, 'R.txt')):
        parts = line.split(' ', 3)
        if len(parts) < 4 or (parts[1], parts[2]) not in final: continue
        types.setdefault(parts[1], {})[parts[2]] = final[(parts[1], parts[2])]
    d = os.path.join(out, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % pkg)
        for typ, names in sorted(types.items()):
            f.write('  public static final class %s {\n' % typ)
            for name, (kind, value) in sorted(names.items()):
                f.write('    public static %s %s = %s;\n' % (kind, name, value.replace('{', 'new int[] {') if kind == 'int[]' else value))
            f.write('  }\n')
        f.write('}\n')
PY

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T)/resources.ap_
android_custom_package=mbm.esmfamilbagooshi.free
EOF
