#!/bin/sh
# Builds the stand-ins and the mod, then starts the stand-in game in the game folder (default run/).
set -e
cd "$(dirname "$0")"
mkdir -p target
{ mvn -B -q -f stubs/pom.xml install && mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt; } >target/build.log 2>&1 || { cat target/build.log; exit 1; }
exec java -cp "target/classes:$(cat target/classpath.txt)" standin.Game "${1:-run}"
