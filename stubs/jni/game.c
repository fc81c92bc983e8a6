/*
 * Stand-in for the native game (libgame.so, the cocos2d-x game built with the NDK), which is not
 * part of this source: it only lets YCFightLandlord's System.loadLibrary("game") succeed.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	return JNI_VERSION_1_6;
}
