// JNI wrapper over the SoundTouch library (Debian libsoundtouch-dev) for com.belvovia.soundtouch.SoundTouch.
#include <jni.h>
#include <vector>
#include <SoundTouch.h>

using namespace soundtouch;

#ifdef SOUNDTOUCH_INTEGER_SAMPLES
static inline SAMPLETYPE toSample(jshort s) { return s; }
static inline jshort fromSample(SAMPLETYPE s) { return (jshort) s; }
#else
static inline SAMPLETYPE toSample(jshort s) { return s / 32768.0f; }
static inline jshort fromSample(SAMPLETYPE s) {
    float v = s * 32768.0f;
    return (jshort) (v > 32767.0f ? 32767 : (v < -32768.0f ? -32768 : v));
}
#endif

extern "C" JNIEXPORT jshortArray JNICALL
Java_com_belvovia_soundtouch_SoundTouch_process(JNIEnv *env, jclass, jshortArray samples, jint sampleRate,
                                                 jint channels, jint pitch, jfloat rate, jfloat tempo) {
    jsize n = env->GetArrayLength(samples);
    std::vector<SAMPLETYPE> in(n);
    jshort *src = env->GetShortArrayElements(samples, nullptr);
    for (jsize i = 0; i < n; i++) in[i] = toSample(src[i]);
    env->ReleaseShortArrayElements(samples, src, JNI_ABORT);

    SoundTouch st;
    st.setSampleRate(sampleRate);
    st.setChannels(channels);
    st.setPitchSemiTones((int) pitch);
    st.setRateChange(rate);
    st.setTempoChange(tempo);
    st.putSamples(in.data(), n / channels);
    st.flush();

    std::vector<jshort> out;
    std::vector<SAMPLETYPE> buf(4096 * channels);
    uint got;
    while ((got = st.receiveSamples(buf.data(), 4096)) > 0) {
        for (uint i = 0; i < got * channels; i++) out.push_back(fromSample(buf[i]));
    }
    jshortArray result = env->NewShortArray(out.size());
    env->SetShortArrayRegion(result, 0, out.size(), out.data());
    return result;
}
