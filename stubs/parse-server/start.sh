#!/usr/bin/env bash
# Starts the local backend that stands in for the app's hosted Parse Server: the npm package
# parse-server on Debian's PostgreSQL, on http://localhost:1337/parse, with the app id and client
# key of src/main/res/values/strings.xml. Each start makes the database anew and loads seed.json.
# Stop it with: kill "$(cat stubs/parse-server/parse-server.pid)"
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
cd "$here"

command -v pg_ctlcluster >/dev/null || { apt-get update && apt-get install -y postgresql; }
[ -f parse-server.pid ] && kill "$(cat parse-server.pid)" 2>/dev/null && sleep 1
pg_lsclusters --no-header | grep -q online || pg_ctlcluster "$(ls /etc/postgresql | sort -n | tail -1)" main start
(cd / && runuser -u postgres -- psql -q -v ON_ERROR_STOP=1) <<'SQL'
SET client_min_messages TO WARNING;
DROP DATABASE IF EXISTS meetppl;
DO $$ BEGIN
  IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'meetppl') THEN
    CREATE ROLE meetppl LOGIN PASSWORD 'meetppl';
  END IF;
END $$;
CREATE DATABASE meetppl OWNER meetppl ENCODING UTF8 LC_COLLATE 'C.UTF-8' LC_CTYPE 'C.UTF-8' TEMPLATE template0;
SQL

[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund
PARSE_SERVER_LOGS_FOLDER="$here/logs" nohup node node_modules/parse-server/bin/parse-server config.json \
  > parse-server.out 2>&1 &
echo $! > parse-server.pid

for _ in $(seq 60); do
  curl -sf http://localhost:1337/parse/health | grep -q '"ok"' && break
  sleep 1
done
curl -sf http://localhost:1337/parse/health >/dev/null || { cat parse-server.out; exit 1; }

node -e '
const seed = require("./seed.json"), cfg = require("./config.json");
(async () => {
  for (const [cls, rows] of Object.entries(seed)) {
    for (const row of rows) {
      const res = await fetch(cfg.serverURL + "/classes/" + cls, {
        method: "POST",
        headers: {"X-Parse-Application-Id": cfg.appId, "X-Parse-Master-Key": cfg.masterKey,
                  "Content-Type": "application/json"},
        body: JSON.stringify(row)});
      if (!res.ok) throw new Error(cls + ": " + res.status + " " + await res.text());
    }
  }
  console.log("local Parse Server ready on " + cfg.serverURL + ", seeded from seed.json");
})().catch(e => { console.error(e); process.exit(1); });'
