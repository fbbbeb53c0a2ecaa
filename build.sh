#!/bin/sh
# Builds with Maven. gdx-backend-android and androidx.test:monitor are served only as .aar, which
# Maven puts on no class path: they are copied once, and their classes.jar taken out into aar/.
#   ./build.sh test   builds and runs the tests
#   ./build.sh run    starts the game in a desktop window
set -e
cd "$(dirname "$0")"
if [ ! -f aar/gdx-backend-android.jar ] || [ ! -f aar/androidx-test-monitor.jar ]; then
    mvn -q -B dependency:copy@aars
    for n in gdx-backend-android androidx-test-monitor; do
        unzip -p "aar/$n.aar" classes.jar > "aar/$n.jar"
    done
fi
case "$1" in
    run) shift; mvn -q -B compile exec:exec@desktop "$@" ;;
    *) mvn -B "$@" ;;
esac
