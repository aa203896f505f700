/*
 * Stand-in for the app's native library "myapplication" (loaded by main/Project.java).
 * The real library returns the hidden API key; that key is unknown here, so keyNative returns an
 * empty string and the app sends no "api-key" header, as its own code provides for.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_miravan_anyplayiptv_main_Project_keyNative(JNIEnv *env, jobject thiz, jobject context) {
    return (*env)->NewStringUTF(env, "");
}
