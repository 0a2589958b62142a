#!/usr/bin/env bash
# Installs the Debian packages the build needs: aapt and the framework resources it links against,
# the SoundTouch library with its headers, and the C/C++ compilers for the native libraries.
set -euo pipefail
need=()
command -v aapt > /dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
pkg-config --exists soundtouch 2> /dev/null || need+=(libsoundtouch-dev pkg-config)
command -v g++ > /dev/null || need+=(g++)
command -v unzip > /dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}"
fi
