/*
 * Stand-in for the native game engine (the library named by Gen.library_name).
 * It implements every native method the Java side declares, logs each call with its
 * arguments through android.util.Log under the tag "engine", and answers plainly:
 * init, resize and update succeed, and the possible orientations are the system property
 * engine.orientations (default 15, all of them). It ends the game
 * (nativeUpdate returns false) once it has had the Back key.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static int back_pressed = 0;

static void log_line(JNIEnv *env, const char *format, ...) {
    char buffer[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(buffer, sizeof(buffer), format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, buffer));
}

static void log_string(JNIEnv *env, const char *name, jstring value) {
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    log_line(env, "%s %s", name, chars ? chars : "null");
    if (chars) (*env)->ReleaseStringUTFChars(env, value, chars);
}

static jint possible_orientations(JNIEnv *env) {
    jclass integer = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID get = (*env)->GetStaticMethodID(env, integer, "getInteger", "(Ljava/lang/String;I)Ljava/lang/Integer;");
    jobject value = (*env)->CallStaticObjectMethod(env, integer, get, (*env)->NewStringUTF(env, "engine.orientations"), 15);
    return (*env)->CallIntMethod(env, value, (*env)->GetMethodID(env, integer, "intValue", "()I"));
}

#define RENDERER(CLASS) \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##CLASS##_nativeInput(JNIEnv *env, jobject self, jint event, jfloat x, jfloat y, jint index) { \
    log_line(env, "nativeInput %d %.1f %.1f %d", event, x, y, index); } \
JNIEXPORT jboolean JNICALL Java_com_cydevan_fusion_##CLASS##_nativeUpdate(JNIEnv *env, jobject self) { \
    log_line(env, "nativeUpdate"); return back_pressed ? JNI_FALSE : JNI_TRUE; } \
JNIEXPORT jboolean JNICALL Java_com_cydevan_fusion_##CLASS##_nativeResize(JNIEnv *env, jobject self, jint w, jint h) { \
    log_line(env, "nativeResize %d %d", w, h); return JNI_TRUE; } \
JNIEXPORT jboolean JNICALL Java_com_cydevan_fusion_##CLASS##_nativeInit(JNIEnv *env, jobject self, jint w, jint h, jstring path) { \
    back_pressed = 0; log_line(env, "nativeInit %d %d", w, h); log_string(env, "dataInstallPath", path); return JNI_TRUE; } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##CLASS##_nativeDeinit(JNIEnv *env, jobject self) { \
    log_line(env, "nativeDeinit"); } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##CLASS##_nativeKeyInput(JNIEnv *env, jobject self, jint keyCode, jint event, jint unicodeChar) { \
    if (keyCode == 4) back_pressed = 1; \
    log_line(env, "nativeKeyInput %d %d %d", keyCode, event, unicodeChar); } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##CLASS##_nativeResume(JNIEnv *env, jobject self) { \
    log_line(env, "nativeResume"); } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##CLASS##_nativePause(JNIEnv *env, jobject self) { \
    log_line(env, "nativePause"); } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##CLASS##_nativeLoadFromUrl(JNIEnv *env, jobject self, jstring url) { \
    log_string(env, "nativeLoadFromUrl", url); } \
JNIEXPORT jint JNICALL Java_com_cydevan_fusion_##CLASS##_nativeGetPossibleOrientations(JNIEnv *env, jobject self) { \
    log_line(env, "nativeGetPossibleOrientations"); return possible_orientations(env); }

RENDERER(MyRenderer)
RENDERER(MyLegacyRenderer)

JNIEXPORT void JNICALL Java_com_cydevan_fusion_ShowAlertResultRunnable_nativeAlertResult(JNIEnv *env, jobject self, jlong low, jlong high, jint resultCode, jint buttonResult) {
    log_line(env, "nativeAlertResult %lld %lld %d %d", (long long) low, (long long) high, resultCode, buttonResult);
}

JNIEXPORT void JNICALL Java_com_cydevan_fusion_RemoteNotificationsClientWrapper_announceRegistrationID(JNIEnv *env, jclass cls, jstring id) {
    log_string(env, "announceRegistrationID", id);
}

JNIEXPORT void JNICALL Java_com_cydevan_fusion_RemoteNotificationsClientWrapper_announceMessage(JNIEnv *env, jclass cls, jstring payload) {
    log_string(env, "announceMessage", payload);
}
