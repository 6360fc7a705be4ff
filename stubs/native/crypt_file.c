/*
 * Stand-in for the native library "crypt_file" (libcrypt_file), which decrypts the app's
 * bundled songs for mobi.quarador.music.standard.util.AESDecrypt. It decrypts nothing: every
 * call returns -1, the failure value MusicService already handles. It exists so that the
 * System.loadLibrary("crypt_file") in AESDecrypt's static block succeeds.
 */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_mobi_quarador_music_standard_util_AESDecrypt_decodeFileFdFromJNI(JNIEnv *env, jobject self,
        jstring key, jobject fd, jlong offset, jlong length)
{
    (void) env; (void) self; (void) key; (void) fd; (void) offset; (void) length;
    return -1;
}
