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
# Una pantalla :99 que no responde (quedó su socket de otra vez) se vuelve a arrancar.
pantalla_viva() {
    python3 -c "import socket; socket.socket(socket.AF_UNIX).connect('/tmp/.X11-unix/X99')" 2>/dev/null
}
if ! pantalla_viva; then
    rm -f /tmp/.X11-unix/X99 /tmp/.X99-lock
    (setsid Xvfb :99 -screen 0 1280x1024x24 >/dev/null 2>&1 &)
    for i in $(seq 1 30); do
        pantalla_viva && break
        sleep 1
    done
fi
pantalla_viva
echo "MariaDB y Xvfb (:99) listos"
