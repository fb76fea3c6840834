#!/usr/bin/env bash
# Local stand-in for the remote structure service the app calls: builds the server if needed,
# starts it in the background on 127.0.0.1:PORT (default 8765) and waits until it answers.
# Usage: stubs/server/start.sh [PORT]
set -euo pipefail
DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
PORT="${1:-8765}"
JAR="$DIR/target/structure-server.jar"
PIDFILE="$DIR/target/server.pid"
LOG="$DIR/target/server.log"
URL="http://127.0.0.1:$PORT/convert"
PROBE='{"struct":"C","output_format":"chemical/x-daylight-smiles"}'

answers() { curl -s -f -m 10 -X POST -H 'Content-Type: application/json' --data "$PROBE" "$URL" >/dev/null 2>&1; }

if [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
    if answers; then echo "structure server already running (pid $(cat "$PIDFILE")) on port $PORT"; exit 0; fi
    echo "a structure server is already running (pid $(cat "$PIDFILE")) but not on port $PORT; run stop.sh first" >&2
    exit 1
fi

if answers; then
    echo "something already answers on port $PORT (not started by this script); stop it or pick another port" >&2
    exit 1
fi

if [ ! -f "$JAR" ] || [ -n "$(find "$DIR/src" "$DIR/pom.xml" -newer "$JAR" -print -quit)" ]; then
    echo "building structure server..."
    nice -n 10 mvn -B -q -Dstyle.color=never -f "$DIR/pom.xml" package
fi

nohup java -jar "$JAR" "$PORT" >"$LOG" 2>&1 &
PID=$!
echo "$PID" >"$PIDFILE"

for _ in $(seq 1 120); do
    if answers; then echo "structure server running (pid $PID) on http://127.0.0.1:$PORT"; exit 0; fi
    if ! kill -0 "$PID" 2>/dev/null; then
        echo "structure server exited; log:" >&2; cat "$LOG" >&2; rm -f "$PIDFILE"; exit 1
    fi
    sleep 1
done
echo "structure server did not answer within 120 s; log:" >&2
cat "$LOG" >&2
kill "$PID" 2>/dev/null || true
rm -f "$PIDFILE"
exit 1
