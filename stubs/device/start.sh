#!/usr/bin/env bash
# The start command: builds what is needed, then runs the app under Robolectric against the stand-in server
# (stubs/device/java/stubs/device/DeviceSession.java), reading commands from standard input.
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Xmx3g \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" stubs.device.DeviceSession
