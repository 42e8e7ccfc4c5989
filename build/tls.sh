#!/bin/sh
# Makes the certificate of the replacement servers (stubs/ LocalServer): target/tls/server.p12 holds a key
# whose certificate names every host of stubs/data/hosts.txt, target/tls/trust.p12 trusts it (the JVM's
# javax.net.ssl.trustStore in the tests and the start). Made again when hosts.txt changes.
set -e
target="$1"; keytool="$2"; hosts="$3"
dir="$target/tls"
if [ -f "$dir/trust.p12" ] && [ ! "$hosts" -nt "$dir/trust.p12" ]; then exit 0; fi
rm -rf "$dir"; mkdir -p "$dir"
san=$(grep -v '^\s*$' "$hosts" | sed 's/^/,dns:/' | tr -d '\n')
"$keytool" -genkeypair -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -alias local \
  -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" -ext "SAN=dns:localhost$san" 2>/dev/null
"$keytool" -exportcert -keystore "$dir/server.p12" -storepass changeit -alias local -file "$dir/local.cer"
"$keytool" -importcert -noprompt -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit \
  -alias local -file "$dir/local.cer" 2>/dev/null
