#!/bin/sh
# Builds the stand-ins and the mod, then starts the stand-in game in the game folder (default run/), reading lines from standard input.
set -e
cd "$(dirname "$0")"
mvn -B -q -Dstyle.color=never -f stubs/pom.xml install
mvn -B -q -Dstyle.color=never compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java -cp "target/classes:$(cat target/classpath.txt)" standin.Game "${1:-run}"
