#!/bin/bash
# Starts the stand-in for the provider's servers (server.py) in the background and returns once
# it listens on 127.0.0.1 ports 80, 443 and 514/udp. A second call does nothing while it answers.
# It also makes, in run/, a self-signed certificate for every name of ../hosts and the JVM's
# trust store run/truststore.p12 (PKCS12, password "changeit").
# Needs: root (low ports), /usr/bin/python3 with python3-cryptography, openssl, keytool.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p run

answers() {
    /usr/bin/python3 -c "import urllib.request
urllib.request.urlopen('http://127.0.0.1/api/android/time', timeout=2)" 2>/dev/null
}

make_truststore() {
    rm -f run/truststore.p12
    keytool -importcert -noprompt -alias iptv-stand-in -file "$1" \
        -keystore run/truststore.p12 -storetype PKCS12 -storepass changeit >/dev/null 2>&1
}

if answers; then
    # Started from another copy of the tree: trust the certificate that the running server shows.
    if [ ! -f run/truststore.p12 ]; then
        openssl s_client -connect 127.0.0.1:443 -servername api.player-service.example \
            </dev/null 2>/dev/null | openssl x509 -out run/served-cert.pem
        make_truststore run/served-cert.pem
    fi
    echo "stand-in server already running"
    exit 0
fi

if [ ! -f run/cert.pem ] || [ ../hosts -nt run/cert.pem ]; then
    san="IP:127.0.0.1"
    for name in $(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) print $i }' ../hosts | sort -u); do
        san="$san,DNS:$name"
    done
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=IPTV stand-in server" \
        -keyout run/key.pem -out run/cert.pem \
        -addext "subjectAltName=$san" \
        -addext "keyUsage=critical,digitalSignature,keyEncipherment,keyCertSign" \
        -addext "extendedKeyUsage=serverAuth" 2>/dev/null
    make_truststore run/cert.pem
fi
[ -f run/truststore.p12 ] || make_truststore run/cert.pem

rm -f run/ready
nohup /usr/bin/python3 server.py >>run/server.log 2>&1 </dev/null &
echo $! >run/server.pid

for _ in $(seq 1 100); do
    if [ -f run/ready ] && answers; then
        echo "stand-in server started (pid $(cat run/server.pid))"
        exit 0
    fi
    if ! kill -0 "$(cat run/server.pid)" 2>/dev/null; then
        break
    fi
    sleep 0.2
done
echo "stand-in server did not start; see $(pwd)/run/server.log" >&2
tail -n 20 run/server.log >&2 || true
exit 1
