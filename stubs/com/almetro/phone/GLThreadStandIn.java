// Stands in for the phone's GL thread (GLSurfaceView's render thread, which here starts but never renders):
// it puts the GL stand-in in place, creates the 960x640 surface, draws frames 1/60 s apart, hands touches
// and keys to the GL view, and draws from another thread while the activity pauses or is destroyed, since
// libGDX waits for a frame there.
package com.almetro.phone;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.opengles.GL10;

public class GLThreadStandIn {

    public static final int WIDTH = 960;
    public static final int HEIGHT = 640;

    private static final long FRAME_NANOS = 1000000000L / 60;

    private final AndroidApplication application;
    private final AndroidGraphics graphics;
    private final GL10 gl;
    private final Field lastFrameTime;
    private final Field frameStart;
    private final Field fps;

    /**
     * Takes the activity after its onCreate() has called initialize().
     */
    public GLThreadStandIn(AndroidApplication application) {
        this.application = application;
        graphics = (AndroidGraphics) application.getGraphics();
        GL20 gl20 = GLStandIn.create();
        gl = (GL10) gl20;
        Gdx.gl = gl20;
        Gdx.gl20 = gl20;
        try {
            Field field = AndroidGraphics.class.getDeclaredField("gl20");
            field.setAccessible(true);
            field.set(graphics, gl20);
            lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            lastFrameTime.setAccessible(true);
            frameStart = AndroidGraphics.class.getDeclaredField("frameStart");
            frameStart.setAccessible(true);
            fps = AndroidGraphics.class.getDeclaredField("fps");
            fps.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The surface appears: the game's create(), then resize(960, 640).
     */
    public void createSurface() {
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    /**
     * One frame, 1/60 s after the one before, at 60 frames per second as getFramesPerSecond() reports it
     * (animations scale their steps by it): posted runnables, input events, render().
     */
    public void drawFrame() {
        try {
            lastFrameTime.setLong(graphics, System.nanoTime() - FRAME_NANOS);
            frameStart.setLong(graphics, System.nanoTime());
            fps.setInt(graphics, 60);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        graphics.onDrawFrame(gl);
    }

    /**
     * A finger touches the screen at (x, y) in surface pixels, y growing downward, and lifts; a frame is
     * drawn after each, so the game sees the touch down and the touch up in separate frames.
     */
    public void touch(int x, int y) {
        long downTime = SystemClock.uptimeMillis();
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        drawFrame();
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        drawFrame();
    }

    /**
     * A key (android.view.KeyEvent.KEYCODE_*) is pressed and released. The activity routes it to the
     * focused GL view and, when the game does not catch it, handles it itself (Back finishes it).
     */
    public void key(int keyCode) {
        application.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        application.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        drawFrame();
    }

    /**
     * Runs a lifecycle step (pause, stop, destroy) while another thread draws frames, as libGDX's
     * onPause() waits for the GL thread. A failure on that thread is thrown here once the step is done.
     */
    public void drawWhile(Runnable lifecycleStep) {
        AtomicBoolean stepping = new AtomicBoolean(true);
        AtomicReference<RuntimeException> failure = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            while (stepping.get()) {
                try {
                    drawFrame();
                } catch (RuntimeException e) {
                    failure.compareAndSet(null, e);
                }
            }
        }, "GLThread stand-in");
        thread.start();
        try {
            lifecycleStep.run();
        } finally {
            stepping.set(false);
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (failure.get() != null) {
            throw failure.get();
        }
    }
}
