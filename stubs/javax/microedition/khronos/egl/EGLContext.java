// Stands in for Android's javax.microedition.khronos.egl.EGLContext, whose EGL needs the phone's native
// libraries: getEGL() answers with an EGL10 that reports one OpenGL ES 2.0 config, so that libGDX's
// GL 2.0 check passes. Nothing is drawn.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    ((int[]) args[4])[0] = 1;
                }
                if (method.getReturnType() == boolean.class) {
                    return true;
                }
                return method.getReturnType() == int.class ? EGL10.EGL_SUCCESS : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
