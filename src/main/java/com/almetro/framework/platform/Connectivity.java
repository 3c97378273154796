package com.almetro.framework.platform;

import com.badlogic.gdx.Gdx;
import com.almetro.framework.widgets.AssetLoadListener;
import com.almetro.framework.widgets.Screenshots;
import com.almetro.framework.widgets.UrlCallback;

/**
 * Requests that hand a screenshot of the game to a share. While one is open the game counts as
 * connected, and a new share waits until it has ended.
 */
public final class Connectivity {

    private static final String SCREENSHOT_NAME = "share-screenshot";

    private static boolean connected;

    public static boolean isConnected() {
        return connected;
    }

    /**
     * Takes a screenshot size pixels wide and calls back with its file URL, or with a null URL and
     * the error when it could not be written.
     */
    public static void requestFeature(int size, final UrlCallback callback) {
        connected = true;
        Screenshots.capture(size, SCREENSHOT_NAME, new AssetLoadListener() {
            private String url;

            @Override
            public void onAssetError(String fileName, String type, Throwable throwable) {
                if (throwable == null) {
                    url = Gdx.files.external(fileName).file().toURI().toString();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                connected = false;
                callback.onResult(url, throwable);
            }
        });
    }
}
