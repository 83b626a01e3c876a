#!/usr/bin/env bash
# The Android steps Maven cannot do, run by exec-maven-plugin at generate-sources after
# maven-dependency-plugin copied the AAR/apklib files into target/android-deps/{main,test}:
#  - every AAR's classes.jar (and libs/*.jar) unpacked into target/classes (test AARs: target/test-classes)
#  - the apklib's src/ copied to target/generated-sources/apklib (compiled with the app)
#  - Debian's aapt: R.java for the app and every library package + target/android/resources.ap_
#  - keytool: TLS key pair / trust store for the chat token server replacement (HTTPS)
# Needs the Debian packages aapt and android-framework-res.
set -euo pipefail
cd "$(dirname "$0")"
T=target
A=$T/android
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-prep: needs the Debian packages aapt and android-framework-res" >&2
  exit 1
fi

rm -rf "$A" "$T/generated-sources/r" "$T/generated-sources/apklib" "$T/tls"
mkdir -p "$A/aar" "$A/apklib" "$A/aar-test" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/generated-sources/apklib" "$T/tls"

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
unjar() { unzip -qo "$1" -d "$2"; rm -f "$2/META-INF/MANIFEST.MF"; }
res_dirs=()
pkgs=()

# AARs of scope compile: classes on the class path, res/ and package name for aapt.
for aar in "$T"/android-deps/main/*.aar; do
  d="$A/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  unjar "$d/classes.jar" "$T/classes"
  for j in "$d"/libs/*.jar; do
    if [ -e "$j" ]; then unjar "$j" "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then res_dirs+=(-S "$d/res"); fi
  pkgs+=("$(pkg_of "$d/AndroidManifest.xml")")
done

# apklib (AndroidManifest.xml, src/, res/, libs/): sources compiled with the app, res/ merged.
# Its bundled libs/android-support-v4.jar is deliberately left out (support-v4 25.3.1 is used).
for apklib in "$T"/android-deps/main/*.apklib; do
  d="$A/apklib/$(basename "$apklib" .apklib)"
  unzip -qo "$apklib" -d "$d"
  cp -r "$d/src/." "$T/generated-sources/apklib/"
  res_dirs+=(-S "$d/res")
  pkgs+=("$(pkg_of "$d/AndroidManifest.xml")")
done

# viewpagerindicator 2.4.1: IcsLinearLayout's private hasDividerBeforeChildAt(int) does not compile
# against android-all 35, whose LinearLayout has a protected method of that name. Renaming keeps the
# library's meaning (a private method never overrode the framework's).
ics="$T/generated-sources/apklib/com/viewpagerindicator/IcsLinearLayout.java"
if [ -f "$ics" ]; then sed -i 's/\bhasDividerBeforeChildAt\b/vpiHasDividerBeforeChildAt/g' "$ics"; fi

# AARs of scope test (androidx.test:monitor, espresso-idling-resource, brought by Robolectric).
for aar in "$T"/android-deps/test/*.aar; do
  d="$A/aar-test/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" classes.jar -d "$d"
  unjar "$d/classes.jar" "$T/test-classes"
done

# R classes and compiled resources. The first -S wins on a name clash, so the app's res/ goes first.
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I "$FRAMEWORK_RES" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$A/resources.ap_"

# TLS: a key pair for the chat token server replacement, api.cn.ronghub.com and a trust store holding its certificate.
ks="$T/tls/server.p12"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api.cn.ronghub.com" -ext SAN=dns:api.cn.ronghub.com \
  -keystore "$ks" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
keytool -exportcert -rfc -alias server -keystore "$ks" -storepass changeit \
  -file "$T/tls/server.crt" 2>/dev/null
keytool -importcert -noprompt -alias server -file "$T/tls/server.crt" \
  -keystore "$T/tls/trust.p12" -storetype PKCS12 -storepass changeit 2>/dev/null
