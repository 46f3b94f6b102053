#!/usr/bin/env bash
# Instala (si faltan) y arranca los servicios que usan el programa y sus pruebas:
# MariaDB en 127.0.0.1:3306 (root sin contraseña) y Xvfb en la pantalla :99.
set -e
faltan=""
command -v mariadbd >/dev/null 2>&1 || [ -x /usr/sbin/mariadbd ] || faltan="$faltan mariadb-server"
command -v Xvfb >/dev/null 2>&1 || faltan="$faltan xvfb"
if [ -n "$faltan" ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $faltan
fi
if ! mysqladmin -uroot -h127.0.0.1 status >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
    start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
    for i in $(seq 1 30); do
        mysqladmin -uroot -h127.0.0.1 status >/dev/null 2>&1 && break
        sleep 1
    done
fi
mysqladmin -uroot -h127.0.0.1 status >/dev/null
if [ ! -e /tmp/.X11-unix/X99 ]; then
    (Xvfb :99 -screen 0 1280x1024x24 >/dev/null 2>&1 &)
    sleep 1
fi
echo "MariaDB y Xvfb (:99) listos"
