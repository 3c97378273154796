/*
 * Runs on an AsyncExecutor worker as the first stage of a cached font load. It reads only the font
 * descriptor, then posts a FontTextureTask to the render thread, because libGDX textures must be
 * created there.
 */
package com.almetro.blackjack.fonts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.almetro.framework.widgets.Assets;

class FontDataLoadTask implements AsyncTask<Object> {

    final SharedFontCache cache;
    final FontKey key;

    FontDataLoadTask(SharedFontCache cache, FontKey key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public Object call() {
        // A name that contains a slash is used directly as the file path. Otherwise Assets
        // resolves the name to a bitmap font path.
        String path = (key.fontName.contains("/") ? key.fontName : Assets.getInstance().bitmapFontPath(key.fontName));
        BitmapFont.BitmapFontData fontData = new BitmapFont.BitmapFontData(Gdx.files.internal(path), false);
        Gdx.app.postRunnable(new FontTextureTask(this, fontData));
        return null;
    }
}
