/*
 * Plain stand-in for the scanning SDK's native engine (libgeniusscanlibrary-jni), built with gcc
 * against the JDK's JNI headers. It holds no licence: init refuses every key, and each processing
 * call fails as an unlicensed engine does (an error status, a null result, or no output written).
 * Only the natives the app reaches are here: a native is resolved when it is first called.
 */
#include <jni.h>

#define F(name) Java_com_thegrizzlylabs_geniusscan_sdk_core_GeniusScanLibrary_##name
#define REFUSED 1

JNIEXPORT jint JNICALL F(GSLInit)(JNIEnv *env, jclass c, jobject context, jstring key) { return REFUSED; }
JNIEXPORT jint JNICALL F(GSLDetectFrameFromByteArray)(JNIEnv *env, jclass c, jbyteArray data, jint offset, jint length, jfloatArray quad) { return REFUSED; }
/* A null result is the failure signal. */
JNIEXPORT jobject JNICALL F(GSLDetectWarpEnhance)(JNIEnv *env, jclass c, jstring in, jstring out, jobject params) { return NULL; }
JNIEXPORT void JNICALL F(GSLRotateImage)(JNIEnv *env, jclass c, jstring in, jstring out, jint angle) {}
/* -1: an error status, the analyzed quadrangle left empty. */
JNIEXPORT jint JNICALL F(GSLAnalyzeQuadStream)(JNIEnv *env, jclass c, jfloatArray quad, jfloatArray analyzed) { return -1; }
JNIEXPORT jint JNICALL F(GSLInitQuadrangleAnalyzer)(JNIEnv *env, jclass c) { return REFUSED; }
