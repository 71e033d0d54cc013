#!/bin/sh
# Starts the program: "./run.sh" starts the stand-in server and the client together,
# "./run.sh server" starts the stand-in server alone. Build first with "mvn -B install -DskipTests".
# The port is the setting cms.port (default 8765): PORT=9000 ./run.sh
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8765}
SERVER_CP="stubs/server/target/classes:$(cat stubs/server/target/classpath.txt)"
if [ "$1" = "server" ]; then
    exec java -cp "$SERVER_CP" com.cms.stubs.server.StandInServer "$PORT"
fi
java -cp "$SERVER_CP" com.cms.stubs.server.StandInServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
java -cp "client/target/classes:$(cat client/target/classpath.txt)" -Dcms.port="$PORT" -Dcms.downloadPort="$PORT" com.cms.client.CmsClient
