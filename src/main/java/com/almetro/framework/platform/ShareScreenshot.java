package com.almetro.framework.platform;

import com.badlogic.gdx.Gdx;
import com.almetro.framework.widgets.ScreenshotListener;
import com.almetro.framework.widgets.Screenshots;
import com.almetro.framework.widgets.UrlCallback;

/**
 * Takes the screenshot that a share hands on. While one is being taken, a new share waits until it
 * has ended.
 */
public final class ShareScreenshot {

    private static final String SCREENSHOT_NAME = "share-screenshot";

    private static boolean capturing;

    public static boolean isCapturing() {
        return capturing;
    }

    /**
     * Takes a screenshot size pixels wide and calls back with its file URL, or with a null URL and
     * the error when it could not be written.
     */
    public static void capture(int size, final UrlCallback callback) {
        capturing = true;
        Screenshots.capture(size, SCREENSHOT_NAME, new ScreenshotListener() {
            private String url;

            @Override
            public void onWritten(String fileName, String type, Throwable throwable) {
                if (throwable == null) {
                    url = Gdx.files.external(fileName).file().toURI().toString();
                }
            }

            @Override
            public void onFinished(Throwable throwable) {
                capturing = false;
                callback.onResult(url, throwable);
            }
        });
    }
}
