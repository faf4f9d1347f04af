#!/usr/bin/env bash
# Starts the servers the tests use, on loopback, if they are not running yet:
# PostgreSQL 127.0.0.1:5432 (postgres/postgres) and MariaDB 127.0.0.1:3306 (ci/ci).
set -u
PGBIN=$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -1)
if [ -n "$PGBIN" ] && ! pg_isready -h 127.0.0.1 -p 5432 -q 2>/dev/null; then
  PGDATA=/tmp/ci-pgdata
  if [ ! -s "$PGDATA/PG_VERSION" ]; then
    mkdir -p "$PGDATA" && chown postgres "$PGDATA"
    echo postgres > /tmp/ci-pgpass && chown postgres /tmp/ci-pgpass
    su postgres -c "$PGBIN/initdb -D $PGDATA -U postgres --pwfile=/tmp/ci-pgpass -A md5" >/dev/null
  fi
  mkdir -p /tmp/ci-pgsock && chown postgres /tmp/ci-pgsock
  su postgres -c "$PGBIN/pg_ctl -D $PGDATA -l /tmp/ci-pg.log -o '-h 127.0.0.1 -p 5432 -k /tmp/ci-pgsock' -w start" >/dev/null
fi
if command -v mariadbd >/dev/null && ! mariadb-admin -h 127.0.0.1 -P 3306 -uci -pci ping >/dev/null 2>&1; then
  DATA=/tmp/ci-mariadb
  if [ ! -d "$DATA/mysql" ]; then
    mkdir -p "$DATA" && chown mysql "$DATA"
    mariadb-install-db --user=mysql --datadir="$DATA" >/dev/null 2>&1
  fi
  mkdir -p /run/mysqld && chown mysql /run/mysqld
  (mariadbd --user=mysql --datadir="$DATA" --bind-address=127.0.0.1 --port=3306 \
     --socket=/tmp/ci-mariadb.sock >/tmp/ci-mariadb.log 2>&1 &)
  for i in $(seq 60); do mariadb-admin --socket=/tmp/ci-mariadb.sock ping >/dev/null 2>&1 && break; sleep 1; done
  mariadb --socket=/tmp/ci-mariadb.sock -uroot -e "CREATE USER IF NOT EXISTS 'ci'@'%' IDENTIFIED BY 'ci'; CREATE USER IF NOT EXISTS 'ci'@'localhost' IDENTIFIED BY 'ci'; GRANT ALL ON *.* TO 'ci'@'%' WITH GRANT OPTION; GRANT ALL ON *.* TO 'ci'@'localhost' WITH GRANT OPTION;"
fi
