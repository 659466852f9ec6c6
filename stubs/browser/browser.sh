#!/bin/sh
# Stand-in for a web browser: MagCup's browser setting names this script. It runs Browser.java
# in java's source-file mode, so it needs no separate build step.
exec java "$(dirname "$0")/Browser.java" "$@"
