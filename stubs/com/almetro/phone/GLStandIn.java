// Stands in for the phone's OpenGL ES 2.0 driver: one object that is both libGDX's GL20 (what AndroidGL20
// would call) and the GL10 that GLSurfaceView hands to its renderer. It draws nothing. It hands out fresh
// names for textures, buffers, shaders and programs, reports every shader compiled, every program linked
// and every frame buffer complete, gives GL_MAX_TEXTURE_SIZE a size and glGetString a string, and answers
// 0, false or null elsewhere.
package com.almetro.phone;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GLStandIn implements InvocationHandler {

    private static final int MAX_TEXTURE_SIZE = 4096;

    private int lastName;

    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class}, new GLStandIn());
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "glGenTexture":
            case "glGenBuffer":
            case "glGenFramebuffer":
            case "glGenRenderbuffer":
            case "glCreateShader":
            case "glCreateProgram":
                return ++lastName;
            case "glGenTextures":
            case "glGenBuffers":
            case "glGenFramebuffers":
            case "glGenRenderbuffers":
                IntBuffer names = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) {
                    names.put(names.position() + i, ++lastName);
                }
                return null;
            case "glGetShaderiv":
            case "glGetProgramiv":
                int status = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, status == GL20.GL_COMPILE_STATUS || status == GL20.GL_LINK_STATUS ? GL20.GL_TRUE : 0);
                return null;
            case "glGetIntegerv":
                ((IntBuffer) args[1]).put(0, (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? MAX_TEXTURE_SIZE : 0);
                return null;
            case "glGetString":
                return "OpenGL ES 2.0 stand-in";
            case "glCheckFramebufferStatus":
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            default:
                Class<?> type = method.getReturnType();
                if (type == int.class) {
                    return 0;
                }
                if (type == float.class) {
                    return 0f;
                }
                return type == boolean.class ? false : null;
        }
    }
}
