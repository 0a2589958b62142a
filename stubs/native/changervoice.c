/*
 * Stand-in for the native voice-change library libchangervoice.so (built on FMOD, not served): the JNI
 * side of com.belvovia.soundtouch.activity.changeVoice.FMODUtils. There is no sound device and no effect
 * engine: the play calls read the input file through and return, the write calls copy the input file to
 * the output path, audioPause does nothing. A null or missing input file does nothing.
 */
#include <jni.h>
#include <stdio.h>

#define FN(name) Java_com_belvovia_soundtouch_activity_changeVoice_FMODUtils_##name

/* Reads the file at path to its end; copies it to out when out is not NULL. */
static void pass_through(JNIEnv *env, jstring path, jstring out) {
    if (path == NULL) {
        return;
    }
    const char *from = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *in = fopen(from, "rb");
    (*env)->ReleaseStringUTFChars(env, path, from);
    if (in == NULL) {
        return;
    }
    FILE *dst = NULL;
    if (out != NULL) {
        const char *to = (*env)->GetStringUTFChars(env, out, NULL);
        dst = fopen(to, "wb");
        (*env)->ReleaseStringUTFChars(env, out, to);
    }
    char buf[8192];
    size_t n;
    while ((n = fread(buf, 1, sizeof buf, in)) > 0) {
        if (dst != NULL) {
            fwrite(buf, 1, n, dst);
        }
    }
    if (dst != NULL) {
        fclose(dst);
    }
    fclose(in);
}

JNIEXPORT void JNICALL FN(playSoundWithParameter)(JNIEnv *env, jclass cls, jstring filePath,
                                                  jfloat speed, jfloat pitch, jfloat tremolo) {
    pass_through(env, filePath, NULL);
}

JNIEXPORT void JNICALL FN(changeVoiceWithFile)(JNIEnv *env, jclass cls, jstring fileName, jint mode) {
    pass_through(env, fileName, NULL);
}

JNIEXPORT void JNICALL FN(audioWriteToFile)(JNIEnv *env, jclass cls, jstring fileName, jint mode,
                                            jstring toFileName, jint timeLength) {
    pass_through(env, fileName, toFileName);
}

JNIEXPORT void JNICALL FN(audioCusWriteToFile)(JNIEnv *env, jclass cls, jstring fileName,
                                               jstring toFileName, jint timeLength, jfloat speed,
                                               jfloat pitch, jfloat tremolo) {
    pass_through(env, fileName, toFileName);
}

JNIEXPORT void JNICALL FN(audioPause)(JNIEnv *env, jclass cls) {
}
