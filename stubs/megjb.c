/* Stand-in for the native game megjb (Cocos2d-x), which is not in this project: it implements
 * the natives that AppActivity calls and shows each call with its arguments on stderr and in
 * the Android log (tag megjb), as the game's own logging would. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *text)
{
	fprintf(stderr, "megjb: %s\n", text);
	fflush(stderr);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "megjb"),
			(*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_zw_hf_AppActivity_purchaseSuccess(JNIEnv *env, jclass c, jint payType, jint kind)
{
	char text[64];
	snprintf(text, sizeof text, "purchaseSuccess %d %d", payType, kind);
	say(env, text);
}

JNIEXPORT void JNICALL Java_com_zw_hf_AppActivity_purchaseFailed(JNIEnv *env, jclass c, jint payType)
{
	char text[64];
	snprintf(text, sizeof text, "purchaseFailed %d", payType);
	say(env, text);
}

JNIEXPORT void JNICALL Java_com_zw_hf_AppActivity_quitGame(JNIEnv *env, jclass c)
{
	say(env, "quitGame");
}
