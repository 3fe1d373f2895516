#!/bin/bash
# Stops what start.sh started: parse-server and the feed server by their PID files, then the
# private PostgreSQL cluster (pg_ctl stop). Safe to run when nothing is running.
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
RUN="${OBVINO_BACKEND_RUN:-${TMPDIR:-/tmp}/obvino-backend}"
PGBIN="${PGBIN:-$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)}"

for name in parse-server feeds; do
    pidfile="$RUN/$name.pid"
    [ -f "$pidfile" ] || continue
    pid="$(cat "$pidfile")"
    if kill "$pid" 2>/dev/null; then
        for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    fi
    rm -f "$pidfile"
done

if [ -f "$RUN/pgdata/postmaster.pid" ]; then
    if [ "$(id -u)" = 0 ]; then
        runuser -u postgres -- "$PGBIN/pg_ctl" -D "$RUN/pgdata" -m fast -w stop >/dev/null
    else
        "$PGBIN/pg_ctl" -D "$RUN/pgdata" -m fast -w stop >/dev/null
    fi
fi
rm -f "$RUN/postgres.pid"
