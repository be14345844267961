#!/usr/bin/env bash
# Starts the stand-in game client (stubs/net/minecraft/client/main/Main.java) with the mod loaded.
# Feature mods beside it: MODS=path/to/mod-folder-or.jar (more joined with ':').
set -e
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt </dev/null >&2
exec java -cp "target/classes:$(cat target/classpath.txt)${MODS:+:$MODS}" net.minecraft.client.main.Main
