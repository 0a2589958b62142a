#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved, links the app's resources with Debian's aapt into R classes and
# resources.ap_, and compiles the native libraries (SoundTouch JNI wrapper, FMOD stand-ins) with gcc/g++.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/aars" "$target/generated-sources/r" "$target/native"

unpack() { # $1 = aar, $2 = classes folder
  local aar="$1" dir="$target/aars/$(basename "$1" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  echo "$dir"
}

main_list=$(tr ':' '\n' < "$target/aars-main.txt" | grep . || true)
test_list=$(tr ':' '\n' < "$target/aars-test.txt" | grep . || true)
res_args=() packages=()
for aar in $main_list; do
  dir=$(unpack "$aar" "$target/classes")
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $test_list; do
  grep -qxF "$aar" <<< "$main_list" || unpack "$aar" "$target/test-classes" > /dev/null
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

# Native libraries for java.library.path.
jdk="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
jni=(-I"$jdk/include" -I"$jdk/include/linux" -shared -fPIC -O2)
if [ -f "$base/stubs/native/fmod.c" ]; then
  for lib in fmodL fmod; do gcc "${jni[@]}" -o "$target/native/lib$lib.so" "$base/stubs/native/fmod.c"; done
fi
if [ -f "$base/stubs/native/changervoice.c" ]; then
  gcc "${jni[@]}" -o "$target/native/libchangervoice.so" "$base/stubs/native/changervoice.c"
fi
if [ -f "$base/src/main/cpp/soundtouch-jni.cpp" ]; then
  g++ "${jni[@]}" $(pkg-config --cflags soundtouch) -o "$target/native/libsoundtouch-jni.so" \
    "$base/src/main/cpp/soundtouch-jni.cpp" $(pkg-config --libs soundtouch)
fi
