#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources):
#   prepare-android.sh <basedir> <builddir> <aapt> <framework-res.apk>
# 1. unpacks each AAR that maven-dependency-plugin copied to <builddir>/aar-files/{main,test};
# 2. extracts its classes.jar (and libs/*.jar) into <builddir>/classes (main) or
#    <builddir>/test-classes (test-only), which are on javac's and surefire's class path;
# 3. runs aapt on src/main/res + every AAR's res: R.java for the app package and, via
#    --extra-packages, for every AAR package with a non-empty R.txt (same ids), plus the
#    resource apk that Robolectric loads (<builddir>/resources.ap_).
set -euo pipefail
base=$1; out=$2; aapt=$3; fwk=$4
unz() {
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
resargs=(); pkgs=()
for kind in main test; do
  if [ "$kind" = main ]; then dest=$out/classes; else dest=$out/test-classes; fi
  for f in "$out"/aar-files/$kind/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    if [ "$kind" = test ] && [ -e "$out/aar-files/main/$n.aar" ]; then continue; fi
    d=$out/aar/$n; mkdir -p "$d"; unz "$f" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unz "$j" "$dest"; fi
    done
    if [ "$kind" = main ]; then
      if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resargs+=(-S "$d/res"); fi
      if [ -s "$d/R.txt" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        if [[ " ${pkgs[*]-} " != *" $p "* ]]; then pkgs+=("$p"); fi
      fi
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]-}")
"$aapt" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" ${resargs[@]+"${resargs[@]}"} \
  -A "$base/src/main/assets" -I "$fwk" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
echo "prepare-android: $(( ${#resargs[@]} / 2 )) AAR res dirs; extra R packages: $extra"
