#!/bin/bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every
# AAR (with its transitive AARs) to target/aar-files/main (compile scope) and
# target/aar-files/test (test scope).
#  0. mirrors src/main/java into target/mirror-src, leaving out the sources named in
#     src/build/excluded-sources.txt (the staged build: both compilers read the mirror);
#  1. un-relocates the Kotlin Android Extensions plugin jar;
#  2. unzips each AAR and extracts its classes.jar (+ libs/*.jar) into target/classes
#     (test AARs: target/test-aar-classes, added by surefire);
#  3. aapt2 compile + link over the AARs' res and the app's res (last wins): R.java for the app
#     package, the other packages the code imports an R from and every library package with
#     resources; R.txt; and the resource package target/app.ap_ for Robolectric.
set -euo pipefail
BASEDIR=$1
TARGET=$2
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

MIRROR="$TARGET/mirror-src"
rm -rf "$MIRROR"; mkdir -p "$MIRROR"
cp -r "$BASEDIR/src/main/java/." "$MIRROR/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASEDIR/src/build/excluded-sources.txt" | while read -r f; do
  if [ -n "$f" ]; then rm -f "$MIRROR/$f"; fi
done

# kotlin-android-extensions on Maven Central is built for kotlin-compiler-embeddable
# (com.intellij relocated); kotlin-maven-plugin runs the plain kotlin-compiler.
KP="$TARGET/kotlin-plugins"
java -cp "$KP/asm.jar:$KP/asm-commons.jar" "$BASEDIR/src/build/Unshade.java" \
  "$KP/kotlin-android-extensions-embeddable.jar" "$KP/kotlin-android-extensions.jar"

unpack_aars() {  # $1 = dir with copied *.aar files, $2 = dir to unpack into (one subdir per AAR)
  local src=$1 dest=$2
  rm -rf "$dest"; mkdir -p "$dest"
  [ -d "$src" ] || return 0
  for a in "$src"/*.aar; do
    [ -f "$a" ] || continue
    local n; n=$(basename "$a" .aar)
    mkdir -p "$dest/$n" && (cd "$dest/$n" && jar xf "$a")
  done
}
unpack_aars "$TARGET/aar-files/main" "$TARGET/aars"
unpack_aars "$TARGET/aar-files/test" "$TARGET/test-aars"

extract_jars() {  # $1 = dir with unpacked AARs, $2 = destination classes dir
  local aars=$1 dest=$2
  mkdir -p "$dest"
  [ -d "$aars" ] || return 0
  for d in "$aars"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$dest" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
  done
}
extract_jars "$TARGET/aars" "$TARGET/classes"
extract_jars "$TARGET/test-aars" "$TARGET/test-aar-classes"

# R classes besides the app's: the packages the code imports an R from. credit.R and
# libraries.share.R are committed sources, so aapt must not generate those two.
PKGS=(com.dorlera.automobile.common com.dorlera.automobile.commonbusiness com.gunner4life.im butterknife com.devin.tool_aop)
LIBS=()
for d in "$TARGET"/aars/*/; do
  [ -d "${d}res" ] && LIBS+=("$d")
  if [ -s "${d}R.txt" ]; then   # a library needs its own R class when its R.txt is non-empty
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
EXTRA=$(printf "%s\n" "${PKGS[@]}" | sort -u | paste -sd: -)

GEN="$TARGET/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
FLAT="$TARGET/aapt2"
rm -rf "$FLAT"; mkdir -p "$FLAT"
LINK_ARGS=()
for d in "${LIBS[@]}"; do
  name=$(basename "$d")
  aapt2 compile --dir "${d}res" -o "$FLAT/$name.zip"
  LINK_ARGS+=(-R "$FLAT/$name.zip")
done
aapt2 compile --dir "$BASEDIR/src/main/res" -o "$FLAT/app.zip"
LINK_ARGS+=(-R "$FLAT/app.zip")
[ -d "$BASEDIR/src/main/assets" ] && LINK_ARGS+=(-A "$BASEDIR/src/main/assets")
aapt2 link \
  -I "$FRAMEWORK_RES" \
  --manifest "$BASEDIR/src/main/AndroidManifest.xml" \
  --auto-add-overlay \
  "${LINK_ARGS[@]}" \
  --java "$GEN" \
  --extra-packages "$EXTRA" \
  --output-text-symbols "$TARGET/R.txt" \
  -o "$TARGET/app.ap_"
