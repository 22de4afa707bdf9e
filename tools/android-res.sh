#!/usr/bin/env bash
# Android resources and AAR libraries for a plain Maven build (no Android SDK, no Gradle).
# Run by exec-maven-plugin in generate-sources (see pom.xml); needs Debian's packages
# aapt (for aapt2) and android-framework-res, plus unzip and perl.
#
# usage: android-res.sh BASEDIR BUILDDIR MIN_SDK TARGET_SDK
# reads  BUILDDIR/android/main-aars.txt  AARs of scopes compile+runtime (dependency:build-classpath)
#        BUILDDIR/android/test-aars.txt  AARs of scope test (a superset of the above)
# writes BUILDDIR/classes                 classes.jar (and libs/*.jar) of every main AAR, unpacked
#        BUILDDIR/test-classes            same for test-only AARs (androidx.test:monitor ...)
#        BUILDDIR/generated-sources/aapt  R.java of each library package (its R.txt symbols) and
#                                         of the app (every resource), unless the app ships R.java
#        BUILDDIR/android/resources.ap_   linked resources + binary manifest, read by Robolectric
#        BUILDDIR/test-classes/com/android/tools/test_config.properties  tells Robolectric where
set -euo pipefail

BASE=$1 OUT=$2 MIN_SDK=${3:-21} TARGET_SDK=${4:-35}
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
FWEXT_SRC=$BASE/tools/framework-ext
W=$OUT/android
GEN=$OUT/generated-sources/aapt

die() { echo "android-res.sh: $*" >&2; exit 1; }
command -v aapt2 >/dev/null || die "aapt2 not found: apt-get install aapt android-framework-res"
[ -f "$FW" ] || die "$FW not found: apt-get install android-framework-res"
for t in unzip perl; do command -v $t >/dev/null || die "$t not found: apt-get install $t"; done

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
[ -n "$APP_PKG" ] || die "no package=\"...\" in $MANIFEST"

mkdir -p "$W/aar" "$W/flat" "$OUT/classes" "$OUT/test-classes/com/android/tools"
rm -rf "$GEN"; mkdir -p "$GEN"

aars() { tr ':' '\n' < "$1" | grep '\.aar$' || true; }
mapfile -t MAIN < <(aars "$W/main-aars.txt")
mapfile -t TEST < <(aars "$W/test-aars.txt")

# AAR res/ may use <macro> (Material >= 1.7), which Debian's aapt2 (2.19) does not know:
# replace every @macro/NAME by its value and drop the <macro> lines.
expand_macros() {
  local res=$1
  [ -d "$res" ] || return 0
  grep -rqs '<macro ' "$res" || return 0
  grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$res" |
    perl -ne 'print "$1\t$2\n" if /<macro name="([^"]+)">([^<]*)<\/macro>/' > "$res/../macros.tsv"
  grep -rlE '@macro/|<macro ' "$res" | xargs perl -i -pe '
    BEGIN { my $f = shift @ARGV; open my $h, "<", $f or die; while (<$h>) { chomp; my ($k, $v) = split /\t/; $M{$k} = $v } }
    s/\@macro\/([A-Za-z0-9_.]+)/exists $M{$1} ? $M{$1} : die "unknown macro $1\n"/ge;
    $_ = "" if /^\s*<macro name=/' "$res/../macros.tsv"
}

# unpack an AAR once (per version) into $W/aar/NAME, compile its res/ to $W/flat/NAME.zip
prepare() {
  local aar=$1 name d
  name=$(basename "$aar" .aar); d=$W/aar/$name
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d" "$W/flat/$name.zip"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    expand_macros "$d/res"
    if [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ]; then
      aapt2 compile --dir "$d/res" -o "$W/flat/$name.zip" || die "aapt2 compile failed for $aar"
    fi
    touch "$d/.done"
  fi
  echo "$d"
}

# classes.jar + libs/*.jar of an AAR into a class directory (kotlinc needs META-INF/*.kotlin_module)
extract_classes() {
  local d=$1 dest=$2 j
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -Z1 "$j" >/dev/null 2>&1 || continue   # missing, or an empty classes.jar
    unzip -qqo "$j" -d "$dest" || die "unzip $j failed"
  done
  rm -rf "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class" "$dest/META-INF/versions"
}

declare -A IS_MAIN=() LIB_RTXT=()
OVERLAYS=()
for aar in "${MAIN[@]}"; do
  IS_MAIN[$aar]=1
  d=$(prepare "$aar")
  extract_classes "$d" "$OUT/classes"
  name=$(basename "$aar" .aar)
  # lowest priority first: Maven lists direct dependencies before transitive ones, so reverse
  [ -f "$W/flat/$name.zip" ] && OVERLAYS=(-R "$W/flat/$name.zip" "${OVERLAYS[@]}")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an R class for each library that has resources (its R.txt lists its own and its dependencies')
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [ -s "$d/R.txt" ]; then
    LIB_RTXT[$pkg]="${LIB_RTXT[$pkg]:-} $d/R.txt"
  fi
done
for aar in "${TEST[@]}"; do
  [ -n "${IS_MAIN[$aar]:-}" ] && continue
  d=$(prepare "$aar")
  extract_classes "$d" "$OUT/test-classes"
done

# the app's own resources, last = highest priority
rm -f "$W/flat/app.zip"
if [ -d "$APP_RES" ]; then
  aapt2 compile --dir "$APP_RES" -o "$W/flat/app.zip" || die "aapt2 compile failed for $APP_RES"
  OVERLAYS+=(-R "$W/flat/app.zip")
fi

# framework-res.apk is API 29; tools/framework-ext adds the public API 30-35 resources
# (android:attr/lStar ...) that androidx.core >= 1.7 and Material refer to.
INCLUDES=(-I "$FW")
if [ -d "$FWEXT_SRC/res" ]; then
  if [ ! -f "$W/framework-ext.apk" ] || [ -n "$(find "$FWEXT_SRC" -newer "$W/framework-ext.apk" -type f | head -1)" ]; then
    aapt2 compile --dir "$FWEXT_SRC/res" -o "$W/framework-ext.zip"
    aapt2 link -x -o "$W/framework-ext.apk" --manifest "$FWEXT_SRC/AndroidManifest.xml" "$W/framework-ext.zip"
  fi
  INCLUDES+=(-I "$W/framework-ext.apk")
fi

LINK=(aapt2 link "${INCLUDES[@]}" --manifest "$MANIFEST" --auto-add-overlay
      --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" "${OVERLAYS[@]}")
[ -d "$ASSETS" ] && LINK+=(-A "$ASSETS")

# R.java shipped by the app: keep its numeric ids. aapt2 names a resource "Theme.App" where
# R has "Theme_App", so a first link tells the real names, then --stable-ids pins each id.
SHIPPED_R=$BASE/src/main/java/${APP_PKG//.//}/R.java
r_ids() { # R.java -> "type field 0xid" lines (styleable skipped)
  awk '/static final class [A-Za-z_]+/ { for (i = 1; i <= NF; i++) if ($i == "class") t = $(i+1); sub(/\{.*/, "", t) }
       t != "styleable" && /static final int [A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+/ {
         match($0, /int [A-Za-z0-9_]+/); f = substr($0, RSTART + 4, RLENGTH - 4)
         match($0, /0x[0-9a-fA-F]+/); print t, f, tolower(substr($0, RSTART, RLENGTH)) }' "$1"
}
if [ -f "$SHIPPED_R" ]; then
  "${LINK[@]}" -o "$W/pass1.ap_" --emit-ids "$W/pass1-ids.txt" || die "aapt2 link (pass 1) failed"
  r_ids "$SHIPPED_R" > "$W/shipped-r.txt"
  awk -v pkg="$APP_PKG" '
    NR == FNR { split($1, a, ":"); split(a[2], b, "/"); n = b[2]; k = b[1] " " n; gsub(/\./, "_", k); real[k] = n; next }
    { k = $1 " " $2; if (k in real) print pkg ":" $1 "/" real[k] " = " $3
      else { print pkg ":" $1 "/" $2 " = " $3   # no such resource: listed anyway, so that aapt2 leaves the id free
             print "android-res.sh: warning: R." $1 "." $2 " has no resource" > "/dev/stderr" } }' \
    "$W/pass1-ids.txt" "$W/shipped-r.txt" > "$W/stable-ids.txt"
  LINK+=(--stable-ids "$W/stable-ids.txt")
fi

"${LINK[@]}" -o "$W/resources.ap_" --java "$GEN" --output-text-symbols "$W/R.txt" || die "aapt2 link failed"

# Library R classes as AGP makes them: the symbols of the library's own R.txt, with the final
# values of the linked table (aapt2 --extra-packages would put every resource in each of them,
# megabytes of R.java per library that javac and kapt then crawl through).
lib_r() { # package "R.txt files"
  local pkg=$1 out=$GEN/${1//.//}
  mkdir -p "$out"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" '
    FNR == 1 { file++ }
    file == 1 { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; arr[k] = ($1 == "int[]"); next }
    { k = $2 " " $3; if (k in done) next; done[k] = 1
      if (!(k in val)) { missing++; next }
      t = $2; if (!(t in n)) { types[++nt] = t; n[t] = 0 }
      f[t, ++n[t]] = "        public static final int" (arr[k] ? "[] " : " ") $3 " = " val[k] ";" }
    END {
      print "package " pkg ";\n\n/** Generated by tools/android-res.sh from the library R.txt. */\npublic final class R {\n    private R() {}"
      for (i = 1; i <= nt; i++) { t = types[i]; print "    public static final class " t " {\n        private " t "() {}"
        for (j = 1; j <= n[t]; j++) print f[t, j]; print "    }" }
      print "}"
      if (missing) print pkg ": " missing " symbols of its R.txt are not in the linked resources" >> missing_log }
  ' missing_log="$W/r-missing.txt" "$W/R.txt" $2 > "$out/R.java"
}
# packages of this module other than the app's (com.ralnono.commonmobilelib) get an R of the
# symbols listed in tools/lib-r/<package>.txt, in R.txt form
for f in "$BASE"/tools/lib-r/*.txt; do
  [ -f "$f" ] && LIB_RTXT[$(basename "$f" .txt)]="${LIB_RTXT[$(basename "$f" .txt)]:-} $f"
done
rm -f "$W/r-missing.txt"
for pkg in "${!LIB_RTXT[@]}"; do lib_r "$pkg" "${LIB_RTXT[$pkg]}"; done
# usually resources of older versions of a library's dependencies, which its code does not use
[ -f "$W/r-missing.txt" ] && echo "android-res.sh: note: some library R.txt symbols are not in the linked resources (older dependency versions): see $W/r-missing.txt"

if [ -f "$SHIPPED_R" ]; then
  GEN_R=$GEN/${APP_PKG//.//}/R.java
  r_ids "$GEN_R" > "$W/generated-r.txt"
  bad=$(awk 'NR == FNR { id[$1 " " $2] = $3; next } ($1 " " $2) in id && id[$1 " " $2] != $3 { print "R." $1 "." $2 ": shipped " $3 ", aapt2 " id[$1 " " $2] }' \
        "$W/generated-r.txt" "$W/shipped-r.txt")
  [ -z "$bad" ] || die "resource ids differ from the shipped R.java:
$bad"
  rm -f "$GEN_R"   # the shipped R.java is the app's R class
fi

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$W/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-res.sh: ${#MAIN[@]} AARs, $(( ${#TEST[@]} - ${#MAIN[@]} )) test-only AARs, R for $APP_PKG + ${#LIB_RTXT[@]} library packages"
