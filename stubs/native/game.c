/*
 * Stand-in for the game's native side, which implements IMSADS's two native methods.
 * It counts the rewards it grants and prints its lines through the JVM's System.out,
 * so that they come in order with the Java side's output.
 */
#include <jni.h>
#include <stdio.h>

static int rewards;          /* rewards granted in all */
static int rewardsUnclosed;  /* rewards granted since the last close */

static void say(JNIEnv *env, const char *line) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_elvitia_adlibrary_IMSADS_rewardCompleted(JNIEnv *env, jclass cls) {
    char line[64];
    rewards++;
    rewardsUnclosed++;
    snprintf(line, sizeof line, "game: reward granted (%d in all)", rewards);
    say(env, line);
}

JNIEXPORT jboolean JNICALL Java_com_elvitia_adlibrary_IMSADS_rewardClosed(JNIEnv *env, jclass cls) {
    jboolean rewarded = rewardsUnclosed > 0;
    rewardsUnclosed = 0;
    say(env, rewarded ? "game: rewarded video closed, reward granted" : "game: rewarded video closed, no reward");
    return rewarded;
}
