/*
 * NativeUtil's library.
 * des(context, input): DES (ECB, PKCS5 padding) of the input's UTF-8 bytes under a key made from
 * the context's package name, returned as Base64.
 * getIme(context): the device code that PhoneInformation reads.
 */
#include <jni.h>
#include <string.h>

#define DES_KEY_LEN 8

/* Folds the package name's bytes into an 8-byte DES key. */
static jbyteArray package_key(JNIEnv *env, jobject context) {
    jclass contextClass = (*env)->GetObjectClass(env, context);
    jmethodID getPackageName = (*env)->GetMethodID(env, contextClass, "getPackageName", "()Ljava/lang/String;");
    jstring packageName = (jstring) (*env)->CallObjectMethod(env, context, getPackageName);
    jbyte key[DES_KEY_LEN];
    memset(key, 0, sizeof(key));
    const char *name = (*env)->GetStringUTFChars(env, packageName, NULL);
    for (size_t i = 0; name[i] != '\0'; i++) {
        key[i % DES_KEY_LEN] ^= (jbyte) name[i];
    }
    (*env)->ReleaseStringUTFChars(env, packageName, name);
    jbyteArray keyBytes = (*env)->NewByteArray(env, DES_KEY_LEN);
    (*env)->SetByteArrayRegion(env, keyBytes, 0, DES_KEY_LEN, key);
    return keyBytes;
}

JNIEXPORT jstring JNICALL
Java_com_eldatia_gamesdk_util_NativeUtil_des(JNIEnv *env, jobject thiz, jobject context, jstring input) {
    if (input == NULL) {
        input = (*env)->NewStringUTF(env, "");
    }
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    jobject data = (*env)->CallObjectMethod(env, input, getBytes, (*env)->NewStringUTF(env, "UTF-8"));

    jclass keySpecClass = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jmethodID keySpecInit = (*env)->GetMethodID(env, keySpecClass, "<init>", "([BLjava/lang/String;)V");
    jobject key = (*env)->NewObject(env, keySpecClass, keySpecInit, package_key(env, context),
                                    (*env)->NewStringUTF(env, "DES"));

    jclass cipherClass = (*env)->FindClass(env, "javax/crypto/Cipher");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, cipherClass, "getInstance",
                                                      "(Ljava/lang/String;)Ljavax/crypto/Cipher;");
    jobject cipher = (*env)->CallStaticObjectMethod(env, cipherClass, getInstance,
                                                    (*env)->NewStringUTF(env, "DES/ECB/PKCS5Padding"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jmethodID cipherInit = (*env)->GetMethodID(env, cipherClass, "init", "(ILjava/security/Key;)V");
    (*env)->CallVoidMethod(env, cipher, cipherInit, 1 /* Cipher.ENCRYPT_MODE */, key);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jmethodID doFinal = (*env)->GetMethodID(env, cipherClass, "doFinal", "([B)[B");
    jobject encrypted = (*env)->CallObjectMethod(env, cipher, doFinal, data);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }

    jclass base64Class = (*env)->FindClass(env, "android/util/Base64");
    jmethodID encodeToString = (*env)->GetStaticMethodID(env, base64Class, "encodeToString", "([BI)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, base64Class, encodeToString, encrypted, 2 /* NO_WRAP */);
}

JNIEXPORT jstring JNICALL
Java_com_eldatia_gamesdk_util_NativeUtil_getIme(JNIEnv *env, jobject thiz, jobject context) {
    jclass infoClass = (*env)->FindClass(env, "com/eldatia/gamesdk/util/PhoneInformation");
    jmethodID infoInit = (*env)->GetMethodID(env, infoClass, "<init>", "(Landroid/content/Context;)V");
    jobject info = (*env)->NewObject(env, infoClass, infoInit, context);
    jmethodID getDeviceCode = (*env)->GetMethodID(env, infoClass, "getDeviceCode", "()Ljava/lang/String;");
    return (jstring) (*env)->CallObjectMethod(env, info, getDeviceCode);
}
