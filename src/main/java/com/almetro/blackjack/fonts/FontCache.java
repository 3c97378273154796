package com.almetro.blackjack.fonts;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.almetro.framework.services.Service;

/**
 * Used to share commonly used BitmapFonts that are the same scale and aren't builtin. Fonts returned
 * are copies of the originals so that they may be safely used without changing their shared properties.
 * Therefore, make certain any .dispose() calls are only to BitmapFonts returned from this cache so
 * that disposing a clone doesn't mess up the original.
 */
public interface FontCache extends Service {
    /**
     * Sizes are font scales. Every method applies the same low resolution aliasing to the name and
     * size.
     */
    boolean isCached(float fontSize, String fontName);

    void preload(float fontSize, String fontName);

    void unload(float fontSize, String fontName);

    BitmapFont getFont(float fontSize, String fontName);

    boolean isLoading();

    /**
     * Call repeatedly until isLoading returns false; each call starts at most one load.
     */
    void loadNext();

    BitmapFont getDefaultFont();

    /**
     * Takes the name first and the size second, the reverse of unload.
     */
    void evict(String fontName, float size);

    void clear();

    void logStatus();
}
