#!/bin/sh
# Replacement for the album download server: serves the album files in the given folder (default:
# the current one) on this machine, at the address of the album_server setting in
# src/main/res/values/strings.xml (http://localhost:8765/), through Python's own http.server.
cd "${1:-.}" && exec python3 -m http.server 8765 --bind 127.0.0.1
