#!/usr/bin/env bash
# Installs (when missing) and starts the local MariaDB server, then loads db/schema.sql.
# Run as root from anywhere; it can run again.
set -e
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  service mariadb start
fi
for i in $(seq 1 30); do
  mariadb-admin ping >/dev/null 2>&1 && break
  sleep 1
done
mariadb < schema.sql
echo "database tradeportal ready"
