#!/bin/bash
# Starts the app's local backends on 127.0.0.1 and seeds them (stand-ins for the artist's hosted
# services): PostgreSQL (a private cluster), the real parse-server from npm on :1337/parse, and
# the static feed server on :8089 serving stubs/feeds. PIDs go to $RUN/*.pid; stop.sh stops them.
# Each start drops and recreates the database and the stored files, then seeds them (seed.js).
set -euo pipefail

HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
FEEDS="$(cd "$HERE/../feeds" && pwd)"
RUN="${OBVINO_BACKEND_RUN:-${TMPDIR:-/tmp}/obvino-backend}"
PGBIN="${PGBIN:-$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)}"
PGDATA="$RUN/pgdata"

# A backend left running by an earlier start is stopped first.
"$HERE/stop.sh" >/dev/null 2>&1 || true

mkdir -p "$RUN"
# As root, PostgreSQL must run as the user postgres.
if [ "$(id -u)" = 0 ]; then
    chown postgres "$RUN"
    as_pg() { runuser -u postgres -- "$@"; }
else
    as_pg() { "$@"; }
fi

if [ ! -f "$PGDATA/PG_VERSION" ]; then
    as_pg "$PGBIN/initdb" -D "$PGDATA" -U postgres --auth-local=trust \
        --auth-host=scram-sha-256 >"$RUN/initdb.log" 2>&1
fi
as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -l "$RUN/postgres.log" -w \
    -o "-c listen_addresses=127.0.0.1 -c port=5432 -c unix_socket_directories=$RUN" start >/dev/null
head -1 "$PGDATA/postmaster.pid" >"$RUN/postgres.pid"

psql_pg() { PGOPTIONS="--client-min-messages=warning" as_pg "$PGBIN/psql" -h "$RUN" -p 5432 -U postgres -v ON_ERROR_STOP=1 -q "$@"; }
psql_pg -c "DROP DATABASE IF EXISTS obvino"
[ "$(psql_pg -tAc "SELECT 1 FROM pg_roles WHERE rolname = 'obvino'")" = 1 ] \
    || psql_pg -c "CREATE USER obvino PASSWORD 'obvino'"
psql_pg -c "CREATE DATABASE obvino OWNER obvino"

[ -d "$HERE/node_modules/parse-server" ] || (cd "$HERE" && npm ci --no-audit --no-fund >"$RUN/npm.log" 2>&1)

# parse-server keeps its files (files/obvino) and logs under its working directory.
rm -rf "$RUN/files"
(cd "$RUN" && exec nohup node "$HERE/node_modules/parse-server/bin/parse-server" "$HERE/config.json" \
    >"$RUN/parse-server.log" 2>&1 </dev/null) &
echo $! >"$RUN/parse-server.pid"

nohup python3 -m http.server 8089 --bind 127.0.0.1 --directory "$FEEDS" \
    >"$RUN/feeds.log" 2>&1 </dev/null &
echo $! >"$RUN/feeds.pid"

wait_for() {  # url, name
    for _ in $(seq 1 120); do
        curl -sf -o /dev/null "$1" && return 0
        sleep 0.5
    done
    echo "start.sh: $2 did not answer on $1 (logs in $RUN)" >&2
    exit 1
}
wait_for http://127.0.0.1:1337/parse/health parse-server
wait_for http://127.0.0.1:8089/json/demo/demo_MajConf.json "feed server"

node "$HERE/seed.js" "$HERE/seed"
echo "Backends up: Parse http://127.0.0.1:1337/parse, feeds http://127.0.0.1:8089/ (run dir $RUN)"
