#!/bin/sh
# Sets up the database the program runs on: Debian's Firebird 3 server in place of InterBase.
# Installs the server when missing, starts it, creates the user of the fixed settings and
# (re)creates the database from every example/db/*.sql in name order.
# Run as root: example/db/setup.sh   (running it again gives the same result)
#
# Connection settings of the program: -Dpnm.db.url=jdbc:interbase://localhost/var/lib/firebird/3.0/data/pnm.fdb
# -Dpnm.db.user=PNM -Dpnm.db.password=pnm

set -eu
export LC_ALL=C

DB_FILE=/var/lib/firebird/3.0/data/pnm.fdb
DB_USER=PNM
DB_PASSWORD=pnm
PASSWORD_FILE=/etc/firebird/3.0/SYSDBA.password
SQL_DIR=$(cd "$(dirname "$0")" && pwd)

# install the server when missing; without a terminal debconf does not ask for the SYSDBA
# password and the package writes a random one to SYSDBA.password
if ! dpkg -s firebird3.0-server firebird3.0-utils >/dev/null 2>&1; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update
    apt-get install -y --no-install-recommends firebird3.0-server firebird3.0-utils
fi

# start the guardian (which starts the server) unless it already runs
if ! pidof fbguard >/dev/null; then
    /etc/init.d/firebird3.0 start
fi

. "$PASSWORD_FILE"
SVC="fbsvcmgr localhost:service_mgr -user $ISC_USER -password $ISC_PASSWORD"

# wait until the server answers
tries=0
until $SVC info_server_version >/dev/null 2>&1; do
    tries=$((tries + 1))
    if [ $tries -ge 30 ]; then
        echo "setup.sh: the Firebird server does not answer on localhost" >&2
        exit 1
    fi
    sleep 1
done

# the user of the fixed settings, with its password
if $SVC action_display_user sec_username "$DB_USER" | grep -q "^$DB_USER "; then
    $SVC action_modify_user sec_username "$DB_USER" sec_password "$DB_PASSWORD"
else
    $SVC action_add_user sec_username "$DB_USER" sec_password "$DB_PASSWORD"
fi

# drop the old database, then create it owned by that user; SYSDBA first lets the user create
# databases (a grant kept in the security database, made over a connection to the old database, or
# to a new one dropped again)
if [ -e "$DB_FILE" ]; then
    OPEN="connect 'localhost:$DB_FILE' user '$ISC_USER' password '$ISC_PASSWORD';"
else
    OPEN="create database 'localhost:$DB_FILE' user '$ISC_USER' password '$ISC_PASSWORD';"
fi
printf '%s\n' "$OPEN" "grant create database to user $DB_USER;" "commit;" "drop database;" | isql-fb -q -bail
echo "create database 'localhost:$DB_FILE' user '$DB_USER' password '$DB_PASSWORD' default character set UTF8;" \
    | isql-fb -q -bail

# the schema and data, in name order
for f in "$SQL_DIR"/*.sql; do
    [ -e "$f" ] || continue
    echo "setup.sh: $f"
    isql-fb -q -bail -ch UTF8 -user "$DB_USER" -password "$DB_PASSWORD" -i "$f" "localhost:$DB_FILE"
done

echo "setup.sh: database $DB_FILE ready"
