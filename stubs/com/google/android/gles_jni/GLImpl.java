// Stands in for Android's com.google.android.gles_jni.GLImpl, whose natives are absent: EGL10's
// constants construct one, and nothing calls it.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
