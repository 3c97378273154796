/*
 * Runs on the render thread as the second stage of a font load. It builds the texture from the
 * descriptor's first page image with linear filtering and creates the font at the key's scale. It
 * then stores the font in the cache map, where SharedFontCache.loadNext sees the load as finished.
 */
package com.almetro.blackjack.fonts;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

class FontTextureTask implements Runnable {

    final FontDataLoadTask task;
    final BitmapFont.BitmapFontData fontData;

    FontTextureTask(FontDataLoadTask task, BitmapFont.BitmapFontData fontData) {
        this.task = task;
        this.fontData = fontData;
    }

    @Override
    public void run() {
        Texture tex = new Texture(fontData.getImagePath(0));
        TextureRegion region = new TextureRegion(tex);
        region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        BitmapFont font = new BitmapFont(fontData, region, true);
        font.setScale(task.key.size);
        task.cache.fonts.put(task.key, font);
        // Hands the texture to the font, so disposing the cached font also releases its texture.
        font.setOwnsTexture(true);
    }
}
