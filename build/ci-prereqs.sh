#!/usr/bin/env bash
# Machine prerequisites for `mvn test` (Debian bookworm): aapt v1 + API 29 framework-res.apk; python3 runs build/android_prep.py
set -euo pipefail
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] || {
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res; }
command -v python3 >/dev/null || apt-get install -y -qq python3
