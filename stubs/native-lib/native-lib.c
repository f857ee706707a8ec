/* Stand-in for the maker's native key library (libnative-lib.so, loaded by ApiService): UtilsKt.stringFromJNI()
   returns the default API signing key from the environment variable API_SIGNING_KEY ("" when unset). */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL Java_com_zaltavex_qrpassport_api_UtilsKt_stringFromJNI(JNIEnv *env, jclass clazz) {
    const char *key = getenv("API_SIGNING_KEY");
    return (*env)->NewStringUTF(env, key != NULL ? key : "");
}
