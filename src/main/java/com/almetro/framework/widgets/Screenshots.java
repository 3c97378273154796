package com.almetro.framework.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * Saves what the screen shows as a PNG under external storage.
 */
public final class Screenshots {

    private static final String TYPE = "image/png";

    /**
     * Grabs the frame on the render thread at the start of the next frame, scales it to size
     * pixels wide and writes it to name.png in external storage. The listener then gets the path
     * through onWritten, with the error if writing failed, and always onFinished last, with the
     * same error or null.
     */
    public static void capture(final int size, final String name, final ScreenshotListener listener) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                String path = name + ".png";
                Throwable error = null;
                try {
                    Pixmap shot = grabFrame(size);
                    try {
                        PixmapIO.writePNG(Gdx.files.external(path), shot);
                    } finally {
                        shot.dispose();
                    }
                } catch (Exception e) {
                    error = e;
                }
                listener.onWritten(path, TYPE, error);
                listener.onFinished(error);
            }
        });
    }

    private static Pixmap grabFrame(int width) {
        int frameWidth = Gdx.graphics.getWidth();
        int frameHeight = Gdx.graphics.getHeight();
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, frameWidth, frameHeight, true);
        // The frame buffer's alpha is not the picture's, so every pixel is made opaque.
        for (int i = 3; i < pixels.length; i += 4) {
            pixels[i] = (byte) 255;
        }
        Pixmap frame = new Pixmap(frameWidth, frameHeight, Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, frame.getPixels(), pixels.length);
        Pixmap shot = new Pixmap(width, Math.round(frameHeight * (width / (float) frameWidth)), Pixmap.Format.RGBA8888);
        shot.drawPixmap(frame, 0, 0, frameWidth, frameHeight, 0, 0, shot.getWidth(), shot.getHeight());
        frame.dispose();
        return shot;
    }
}
