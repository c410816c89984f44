#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-test-resources: a self-signed certificate for the stand-in API
# server (stubs/server) in $OUT/server.p12, and a trust store holding it in $OUT/truststore.p12, which
# surefire hands to the test JVM (javax.net.ssl.trustStore). Made once per target/ folder.
set -euo pipefail
: "${OUT:?}"
[ -f "$OUT/truststore.p12" ] && exit 0
mkdir -p "$OUT"
rm -f "$OUT/server.p12" "$OUT/server.cer"
keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=telematics-api.example" -ext "SAN=dns:*.telematics-api.example,dns:maps.googleapis.com" \
  -storetype PKCS12 -keystore "$OUT/server.p12" -storepass changeit -keypass changeit
keytool -exportcert -noprompt -alias server -keystore "$OUT/server.p12" -storepass changeit -file "$OUT/server.cer"
keytool -importcert -noprompt -alias server -file "$OUT/server.cer" \
  -storetype PKCS12 -keystore "$OUT/truststore.p12" -storepass changeit
