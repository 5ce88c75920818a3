#!/usr/bin/env bash
# The start command. Builds the app and its host with Maven, which is given no standard input, then
# runs the host (src/host) in a JVM of its own that reads this script's input, with the test class
# path that Maven resolves and the tests' Robolectric arguments (robolectric.argLine in pom.xml,
# which the build writes to target/host.args).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/host.classpath -Dmdep.includeScope=test </dev/null
exec java $(cat target/host.args) -cp "target/test-classes:target/classes:$(cat target/host.classpath)" com.ralsanix.photo.captions.AppHost
