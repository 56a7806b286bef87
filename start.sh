#!/usr/bin/env bash
# Starts the stand-in adonix server, then the Equinox console with the qualifier bundle started.
# Build first (README). The server stops when the console ends.
cd "$(dirname "$0")/target/host" || exit 1
port=$(sed -n 's/^runtime.bundle_deamon.adxd.port=//p' configuration/config.ini)
java -cp ../qualifier.jar com.adonix.x3.comm.protocol.CAdonixServerStandIn "$port" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
java -jar org.eclipse.osgi.jar
