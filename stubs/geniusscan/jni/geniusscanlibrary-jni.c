/*
 * Plain stand-in for the scanning SDK's native engine (libgeniusscanlibrary-jni), built with gcc
 * against the JDK's JNI headers. It holds no licence: init refuses every key, and each processing
 * call fails as an unlicensed engine does (an error status, a null result, or no output written).
 */
#include <jni.h>

#define F(name) Java_com_thegrizzlylabs_geniusscan_sdk_core_GeniusScanLibrary_##name
#define REFUSED 1

JNIEXPORT jint JNICALL F(GSLInit)(JNIEnv *env, jclass c, jobject context, jstring key) { return REFUSED; }
JNIEXPORT void JNICALL F(GSLCopyImage)(JNIEnv *env, jclass c, jstring in, jstring out, jint type) {}
JNIEXPORT void JNICALL F(GSLSetJPGQuality)(JNIEnv *env, jclass c, jint quality) {}

/* Reports the input's size, so the caller's output bitmap can be made before the warp fails. */
JNIEXPORT void JNICALL F(GSLGetWarpedSize)(JNIEnv *env, jclass c, jintArray in, jfloatArray quad, jintArray out) {
    jint size[2];
    (*env)->GetIntArrayRegion(env, in, 0, 2, size);
    (*env)->SetIntArrayRegion(env, out, 0, 2, size);
}

/* -1: no filter suggested. */
JNIEXPORT jint JNICALL F(GSLDetectImageType)(JNIEnv *env, jclass c, jstring in) { return -1; }
JNIEXPORT jint JNICALL F(GSLDetectImageTypeFromBitmap)(JNIEnv *env, jclass c, jobject in) { return -1; }
JNIEXPORT jint JNICALL F(GSLDetectFrame)(JNIEnv *env, jclass c, jstring in, jfloatArray quad) { return REFUSED; }
JNIEXPORT jint JNICALL F(GSLDetectFrameFromByteArray)(JNIEnv *env, jclass c, jbyteArray data, jint offset, jint length, jfloatArray quad) { return REFUSED; }
JNIEXPORT jint JNICALL F(GSLDetectFrameFromBitmap)(JNIEnv *env, jclass c, jobject in, jfloatArray quad) { return REFUSED; }
JNIEXPORT void JNICALL F(GSLEnhanceImage)(JNIEnv *env, jclass c, jstring in, jstring out, jint type) {}
JNIEXPORT jint JNICALL F(GSLEnhanceImageFromBitmap)(JNIEnv *env, jclass c, jobject in, jobject out, jint type) { return REFUSED; }
JNIEXPORT jint JNICALL F(GSLWarpImage)(JNIEnv *env, jclass c, jstring in, jstring out, jfloatArray quad) { return REFUSED; }
JNIEXPORT jint JNICALL F(GSLWarpImageFromBitmap)(JNIEnv *env, jclass c, jobject in, jobject out, jfloatArray quad) { return REFUSED; }
/* A null result is the failure signal. */
JNIEXPORT jobject JNICALL F(GSLDetectWarpEnhance)(JNIEnv *env, jclass c, jstring in, jstring out, jobject params) { return NULL; }
JNIEXPORT void JNICALL F(GSLRotateImage)(JNIEnv *env, jclass c, jstring in, jstring out, jint angle) {}
JNIEXPORT jint JNICALL F(GSLRotateImageFromBitmap)(JNIEnv *env, jclass c, jobject in, jobject out, jint angle) { return REFUSED; }
JNIEXPORT void JNICALL F(GSLScaleImage)(JNIEnv *env, jclass c, jstring in, jstring out, jfloat scale) {}
/* -1: an error status, the analyzed quadrangle left empty. */
JNIEXPORT jint JNICALL F(GSLAnalyzeQuadStream)(JNIEnv *env, jclass c, jfloatArray quad, jfloatArray analyzed) { return -1; }
JNIEXPORT jint JNICALL F(GSLInitQuadrangleAnalyzer)(JNIEnv *env, jclass c) { return REFUSED; }
JNIEXPORT jint JNICALL F(GSLMinDurationInAboutToTriggerForTrigger)(JNIEnv *env, jclass c) { return 0; }
