#!/usr/bin/env bash
# Builds Android resources for a Maven + Robolectric project without the Android SDK.
#   $1 = file listing the resolved AAR paths (mdep.outputFile of dependency:build-classpath, ':'-separated, dependents first)
#   $2 = app package (also used as android_custom_package)
# Output (all under target/):
#   aar/<name>/           unpacked AARs (res patched for aapt v1)
#   classes/              every AAR's classes.jar (+ libs/*.jar) unzipped, so they are on the compile and test class path
#   generated-sources/aapt/  R.java for the app package and every library package whose classes use R
#   resources.ap_         compiled resources (resources.arsc + binary XML + manifest) for Robolectric
#   test-classes/com/android/tools/test_config.properties  -> points Robolectric at the above
set -euo pipefail
AARLIST="$1"; APP_PKG="$2"
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/aapt
rm -rf "$T/aar" "$GEN"; mkdir -p "$T/aar" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

SARGS=(); PKGS=(); AARGS=()
[ -d src/main/assets ] && AARGS+=(-A src/main/assets)
IFS=: read -r -a AARS < "$AARLIST" || true
for f in "${AARS[@]}"; do
  [ -n "$f" ] || continue
  d="$T/aar/$(basename "$f" .aar)"
  unzip -q -o "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'assets/*' -d "$d" 2>/dev/null || true
  # library classes -> target/classes (compile + test class path)
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
  done
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # --- patches: aapt2-only syntax -> aapt v1 ---
    # 1) <id name="x"/> -> <item type="id" name="x"/>               (lifecycle, savedstate)
    # 2) format on android: attrs inside declare-styleable            (constraintlayout 2.x)
    # 3) <dimen name="x">30%</dimen> -> <item type="dimen">          (material 1.6)
    find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g'
    # 4) forward references @id/x before @+id/x in layouts            (material 1.6)
    find "$d/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
    # 5) -v30+ qualified dirs reference framework resources newer than the API-29 framework-res
    #    (material: values-v31/color-v31 use @android:color/system_*); Robolectric then uses the base values
    find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
    # 6) aapt2 <macro> (material >= 1.7): inline @macro/x, drop the declarations
    if grep -rqs '<macro ' "$d/res"; then
      grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$d/res" \
        | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s~@macro/\1([^A-Za-z0-9_]|$)~\2\\1~g#' > "$T/aar/macros-$(basename "$d").sed"
      find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E -f "$T/aar/macros-$(basename "$d").sed" -e '/<macro name=/d'
    fi
    # 7) android:lStar (API 31, core >= 1.7) -> private attr android_lStar: same R field ColorStateListItem_android_lStar
    find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g'
    SARGS+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && AARGS+=(-A "$d/assets")
  # R class only for libraries whose code uses their own R
  if [ "$(unzip -p "$d/classes.jar" 2>/dev/null | grep -ac "${pkg//.//}/R\\$" || true)" != 0 ]; then PKGS+=("$pkg"); fi
done

PKGS+=(com.leon.base)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -M src/main/AndroidManifest.xml -S src/main/res "${SARGS[@]}" \
  "${AARGS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_" --output-text-symbols "$T"

# A checked-in app R.java (ids pinned by res/values/public.xml) replaces aapt's, after checking they agree
APP_R="src/main/java/${APP_PKG//.//}/R.java"; GEN_R="$GEN/${APP_PKG//.//}/R.java"
triples() { awk '/static( final)? class [a-z_]+/ { match($0, /class [a-z_]+/); t = substr($0, RSTART+6, RLENGTH-6) }
  t != "styleable" && /static( final)? int [A-Za-z0-9_]+ *= *0x/ { match($0, /int [A-Za-z0-9_]+/); n = substr($0, RSTART+4, RLENGTH-4)
  match($0, /0x[0-9a-fA-F]+/); print t, n, tolower(substr($0, RSTART, RLENGTH)) }' "$1" | sort; }
if [ -f "$APP_R" ]; then
  bad=$(comm -23 <(triples "$APP_R") <(triples "$GEN_R"))
  if [ -n "$bad" ]; then echo "android-res: checked-in $APP_R disagrees with the resource table on:"; echo "$bad"; exit 1; fi
  rm -f "$GEN_R"
fi

B=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$B/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res: linked app res + $(( ${#SARGS[@]} / 2 )) library res dirs; R.java for ${#PKGS[@]} library packages$( [ -f "$APP_R" ] && echo ", checked-in $APP_R matches" )"
