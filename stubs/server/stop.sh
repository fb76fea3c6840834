#!/usr/bin/env bash
# Local stand-in for the remote structure service the app calls: stops the server started by start.sh.
set -u
DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
PIDFILE="$DIR/target/server.pid"
if [ ! -f "$PIDFILE" ]; then echo "structure server not running (no pid file)"; exit 0; fi
PID="$(cat "$PIDFILE")"
if kill -0 "$PID" 2>/dev/null && ps -o args= -p "$PID" | grep -q 'structure-server.jar'; then
    kill "$PID"
    for _ in $(seq 1 20); do kill -0 "$PID" 2>/dev/null || break; sleep 0.5; done
    kill -0 "$PID" 2>/dev/null && kill -9 "$PID"
    echo "structure server (pid $PID) stopped"
else
    echo "structure server not running (stale pid $PID)"
fi
rm -f "$PIDFILE"
