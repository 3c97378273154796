package com.almetro.blackjack.fonts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.almetro.framework.components.Component;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.Assets;
import com.almetro.framework.widgets.Display;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Caches one BitmapFont per name and scale and hands out copies that share its glyph data and
 * texture region. Background loads run one at a time on a single worker thread, and their textures
 * are built on the render thread.
 */
public class SharedFontCache implements FontCache, Component {

    private BitmapFont defaultFont;
    private AsyncExecutor executor;
    /**
     * Concurrent because FontTextureTask writes here from the render thread while the cache's
     * methods read it. Package-private so FontTextureTask can store finished fonts.
     */
    final Map<FontKey, BitmapFont> fonts = new ConcurrentHashMap<FontKey, BitmapFont>();
    private Queue<FontKey> pendingKeys = new ConcurrentLinkedQueue<FontKey>();
    /**
     * The font whose load was last submitted. It stays set until loadNext finds it in the map or
     * its load failed, so isLoading reports true until then.
     */
    private FontKey currentKey;
    /**
     * The background load of currentKey. A load that failed is done without a font in the map.
     */
    private AsyncResult<Object> currentLoad;
    // Map of font aliases for low resolution devices.
    private final Map<String, String> fontAliases = new HashMap<String, String>();

    // Adds font aliases that will be loaded in place of fonts loaded at 30px for low resolution devices.
    public SharedFontCache() {
        // On low resolution devices makeKey swaps each of these names for its -15 version at twice
        // the requested scale.
        fontAliases.put("arial-30", "arial-15");
        fontAliases.put("baabook-30", "baabook-15");
        fontAliases.put("boombox-30", "boombox-15");
        fontAliases.put("calibri-30", "calibri-15");
        fontAliases.put("edosz-30", "edosz-15");
        fontAliases.put("lucidahw-30", "lucidahw-15");
        fontAliases.put("stheiti-30", "stheiti-15");
        fontAliases.put("yuppysc-30", "yuppysc-15");
        fontAliases.put("yuppytc-30", "yuppytc-15");
    }

    @Override
    public boolean isLoading() {
        // True while keys are queued or while the submitted font has not yet been seen as cached
        // by loadNext.
        return !pendingKeys.isEmpty() || currentKey != null;
    }

    @Override
    public boolean isCached(float size, String fontName) {
        return fonts.containsKey(makeKey(fontName, size));
    }

    @Override
    public void preload(float size, String fontName) {
        FontKey key = makeKey(fontName, size);
        // Duplicates and already cached keys may be queued; loadNext skips any key already in the
        // map when it polls it.
        pendingKeys.add(key);
    }

    @Override
    public void unload(float size, String fontName) {
        evict(fontName, size);
    }

    // Starts loading the next uncached pending font once the current one has finished.
    @Override
    public void loadNext() {
        if (!pendingKeys.isEmpty() || currentKey != null) {
            boolean enqueueNew = false;
            // A new load is submitted only when nothing is in flight or the in-flight font has
            // reached the map or failed, so at most one load runs at a time.
            if (currentKey == null) {
                enqueueNew = true;
            } else if (currentKey != null && fonts.containsKey(currentKey)) {
                enqueueNew = true;
            } else if (currentLoad.isDone()) {
                // A font that could not be read is left out, and loading moves on to the next.
                try {
                    currentLoad.get();
                } catch (GdxRuntimeException e) {
                    Gdx.app.error("FONT", "Could not load font " + currentKey, e);
                    enqueueNew = true;
                }
            }
            if (enqueueNew) {
                // Skips keys that are already cached. If the queue runs dry, currentKey ends up
                // null, which lets isLoading return false.
                do {
                    currentKey = pendingKeys.poll();
                    if (currentKey == null) {
                        // No more pending keys.
                        break;
                    }
                } while (fonts.containsKey(currentKey));
                if (currentKey != null) {
                    currentLoad = executor.submit(new FontDataLoadTask(this, currentKey));
                }
            }
        }
    }

    @Override
    public BitmapFont getFont(float size, String fontName) {
        FontKey key = makeKey(fontName, size);
        BitmapFont font = fonts.get(key);
        if (font == null) {
            Gdx.app.log("FONT", "Shared font not configured with scale " + size + " and name " + fontName + " creating font and caching");
            // Names containing "/" are used as a file path as they are; other names are resolved
            // through Assets.
            String path = fontName.contains("/") ? fontName : Assets.getInstance().bitmapFontPath(fontName);
            // Loads synchronously on the calling thread and creates a texture, so it must be
            // called on the render thread.
            font = new BitmapFont(Gdx.files.internal(path), false);
            font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            font.setScale(size);
            fonts.put(key, font);
        }
        // Each call returns a new BitmapFont over the cached data and region, so a caller's
        // changes do not reach the shared font. The cached font is disposed only by evict or
        // clear.
        return new BitmapFont(font.getData(), font.getRegion(), font.usesIntegerPositions());
    }

    @Override
    public BitmapFont getDefaultFont() {
        // Valid only between create and dispose; defaultFont is null outside that span.
        return new BitmapFont(defaultFont.getData(), defaultFont.getRegion(), defaultFont.usesIntegerPositions());
    }

    @Override
    public void evict(String fontName, float size) {
        FontKey key = makeKey(fontName, size);
        BitmapFont font = fonts.get(key);
        // Evicting a key that is not cached does nothing.
        if (font != null) {
            fonts.remove(key);
            font.dispose();
        }
    }

    @Override
    public void clear() {
        Iterator<Map.Entry<FontKey, BitmapFont>> it = fonts.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<FontKey, BitmapFont> entry = it.next();
            entry.getValue().dispose();
        }
        fonts.clear();
    }

    @Override
    public void logStatus() {
        Gdx.app.log("FSS", "Cache items " + fonts.size() + " with contents " + fonts.toString());
    }

    @Override
    public void update(float delta) {
    }

    @Override
    public void create() {
        defaultFont = new BitmapFont();
        defaultFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // One worker thread keeps background font loads sequential.
        executor = new AsyncExecutor(1);
        ServiceLocator.getInstance().register(FontCache.class, this);
    }

    @Override
    public void dispose() {
        ServiceLocator.getInstance().unregister(this);
        // Dropping queued keys first means loadNext has nothing left to submit.
        pendingKeys.clear();
        if (executor != null) {
            executor.dispose();
            executor = null;
        }
        clear();
        defaultFont.dispose();
        defaultFont = null;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    private FontKey makeKey(String fontName, float size) {
        // Example: on a low resolution device ("arial-30", 0.5) becomes ("arial-15", 1.0). Names
        // without an alias, and every name on other devices, keep their size.
        if (Display.getInstance().isLowResolution() && (fontAliases.get(fontName) != null)) {
            return new FontKey(this, fontAliases.get(fontName), size * 2);
        } else {
            return new FontKey(this, fontName, size);
        }
    }
}
