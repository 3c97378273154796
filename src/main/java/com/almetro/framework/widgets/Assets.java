/*
 * Wraps one lazily created libGDX AssetManager behind a singleton and adds a lookup from atlas
 * region names to the atlas that holds them. The first call that needs the manager builds it and
 * queues the blank texture, the atlases for the current resolution and screen size, and the
 * default sounds. Callers then drive loading through update or updateTimed, and each of those
 * rescans loaded atlases so getSprite can find a sprite by region name alone. unloadAll releases
 * every default asset and drops the manager, and the next access rebuilds and re-queues it. The
 * path helpers build per-game paths from a GameMode's game name and the low-resolution flag held
 * by Display.
 */
package com.almetro.framework.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.almetro.blackjack.game.GameMode;
import com.almetro.framework.localization.Localizer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Assets {

    /**
     * Null until the first getAssetManager call and again after unloadAll; every accessor below
     * goes through getAssetManager, so any later call builds a new manager.
     */
    private AssetManager assetManager;

    /**
     * A texture this class builds itself from the same file the manager queues, so it is a
     * separate object from getBlankTextureAsset's result; this class creates it and disposes it.
     */
    private Texture blankTexture;

    /**
     * Filled by refreshAtlasRegions after each update and pruned by unload. If two atlases share
     * a region name, the atlas scanned last wins, because put overwrites.
     */
    private Map<String, String> regionToAtlas = new ConcurrentHashMap<String, String>();

    /**
     * Lets load skip paths already queued. unload removes single entries; unloadAll clears it so
     * the next initialize can queue the same paths again.
     */
    private Set<String> queuedNames = new HashSet<String>();

    //lifecycle
    private static final Assets INSTANCE = new Assets();

    /**
     * Only INSTANCE is ever built, so the manager, region map and queued-name set are shared
     * process-wide.
     */
    private Assets() {
    }

    public static Assets getInstance() {
        return INSTANCE;
    }

    //init
    private AssetManager getAssetManager() {
        // Taken on the first call and on any call after unloadAll, so initialize also queues the
        // defaults again then.
        if (assetManager == null) {
            synchronized (this) {
                initialize();
            }
        }
        return assetManager;
    }

    /**
     * Every unload call goes through getAssetManager, so they must all run before assetManager is
     * nulled. Otherwise each call would build and fill a new manager.
     */
    public void unloadAll() {
        // Disposed apart from the manager's copy, because the two are distinct textures and
        // unloading one leaves the other alive.
        if (blankTexture != null) {
            blankTexture.dispose();
            blankTexture = null;
        }
        unload("data/gfx/blank_texture.png");

        // Both helpers build their paths from the current resolution flag and screen-size suffix,
        // just as queueAtlases and queueAtlas did when queuing.
        unloadAtlases();
        unloadAtlas();

        unload("data/sfx/button_push.mp3");
        unload("data/sfx/button_push2.mp3");
        unload("data/sfx/card_clear.mp3");
        unload("data/sfx/card_deal.mp3");
        unload("data/sfx/card_flip.mp3");
        unload("data/sfx/gamble_takewin.mp3");
        unload("data/sfx/card_shuffle.mp3");
        unload("data/sfx/fb_notification.mp3");
        unload("data/sfx/cashin.mp3");
        unload("data/sfx/chips_collect.mp3");
        unload("data/sfx/chips_place.mp3");
        unload("data/sfx/cymbals.mp3");
        unload("data/sfx/drumroll.mp3");
        unload("data/sfx/notification.mp3");

        // Frees whatever the manager still holds before the field is dropped.
        assetManager.dispose();
        assetManager = null;

        // Without this, load would treat the default paths as already queued and skip them after
        // the rebuild.
        queuedNames.clear();
    }

    private void initialize() {
        // Assigned before any load call, so the nested getAssetManager calls see a non-null
        // manager and do not enter initialize again.
        assetManager = new AssetManager();
        // Queued as a Texture under the same path getBlankTexture reads directly, which gives
        // getBlankTextureAsset a managed copy.
        load("data/gfx/blank_texture.png", Texture.class);
        queueAtlases();
        queueAtlas();
        queueSounds();
    }

    /**
     * Checks the fourteen default sounds plus the two resolution-specific atlases; the atlas from
     * atlasPath and the blank texture are not part of the test.
     */
    public boolean isSoundsLoaded() {
        return atlasesLoaded() && isLoaded("data/sfx/button_push.mp3") && isLoaded("data/sfx/button_push2.mp3")
                && isLoaded("data/sfx/card_clear.mp3") && isLoaded("data/sfx/card_deal.mp3")
                && isLoaded("data/sfx/card_flip.mp3") && isLoaded("data/sfx/gamble_takewin.mp3")
                && isLoaded("data/sfx/card_shuffle.mp3") && isLoaded("data/sfx/fb_notification.mp3")
                && isLoaded("data/sfx/cashin.mp3") && isLoaded("data/sfx/chips_collect.mp3")
                && isLoaded("data/sfx/chips_place.mp3") && isLoaded("data/sfx/cymbals.mp3")
                && isLoaded("data/sfx/drumroll.mp3") && isLoaded("data/sfx/notification.mp3");
    }

    //basic methods
    public <T> T getAsset(String name) {
        // The type comes from the caller's assignment, so a wrong target type only fails as a
        // ClassCastException at the call site.
        return getAssetManager().get(name);
    }

    public <T> T getAsset(String name, Class<T> type) {
        return getAssetManager().get(name, type);
    }

    /**
     * A name loads once until unload or unloadAll removes it; a second call for the same name with
     * another type is ignored.
     */
    public <T> void load(String name, Class<T> type) {
        if (!queuedNames.contains(name)) {
            queuedNames.add(name);
            getAssetManager().load(name, type);
        }
    }

    public void unload(String name) {
        // Removed first so a later load of this name queues it again.
        queuedNames.remove(name);

        // When an atlas is unloaded, drop the region mappings that point to it
        if (getAssetManager().getAssetType(name) != null) {
            if (getAssetManager().getAssetType(name).equals(TextureAtlas.class)) {
                // Drops every region mapped to this atlas, so refreshAtlasRegions will map it
                // again if it is reloaded.
                for (Iterator<Map.Entry<String, String>> iter = regionToAtlas.entrySet().iterator(); iter.hasNext(); ) {
                    Map.Entry<String, String> entry = iter.next();
                    if (entry.getValue().equals(name)) {
                        iter.remove();
                    }
                }
            }
        }
        getAssetManager().unload(name);
    }

    public <T> boolean contains(T asset) {
        return getAssetManager().containsAsset(asset);
    }

    public <T> String getFileName(T asset) {
        return getAssetManager().getAssetFileName(asset);
    }

    public boolean isLoaded(String name) {
        return getAssetManager().isLoaded(name);
    }

    public boolean isLoaded(String name, Class type) {
        return getAssetManager().isLoaded(name, type);
    }

    /**
     * Only sees atlases already mapped by update or updateTimed. Throws RuntimeException for an
     * unmapped region name.
     */
    public TextureAtlas getAtlasForSprite(String spriteName) {
        // Example: getSprite("red_checkmark") finds the atlas path that listed that region during
        // the last refresh and fetches that atlas from the manager.
        String atlas = regionToAtlas.get(spriteName);
        if (atlas == null) {
            throw new RuntimeException("TextureAtlas not found for sprite with name " + spriteName);
        }
        return getAsset(atlas, TextureAtlas.class);
    }

    public Sprite getSprite(String name) {
        return getAtlasForSprite(name).createSprite(name);
    }

    //asset tasks
    public boolean update() {
        // True once the manager's queue is finished.
        boolean result = getAssetManager().update();
        // Run after each step so atlases that finished in this step become searchable by region
        // name at once.
        refreshAtlasRegions();
        return result;
    }

    // After each update the region lookup is refreshed so regions of newly loaded atlases can be found.
    public boolean updateTimed(int millis) {
        // Lets the manager load for up to the given milliseconds before returning.
        boolean result = getAssetManager().update(millis);
        refreshAtlasRegions();
        return result;
    }

    /**
     * This does not refresh the region map. Regions of atlases that finish here are only found
     * after a later update or updateTimed.
     */
    public void finishLoading() {
        getAssetManager().finishLoading();
    }

    public int getLoadedCount() {
        return getAssetManager().getLoadedAssets();
    }

    public int getQueuedCount() {
        return getAssetManager().getQueuedAssets();
    }

    public float getProgress() {
        return getAssetManager().getProgress();
    }

    //diagnostics
    public int getReferenceCount(String name) {
        return getAssetManager().getReferenceCount(name);
    }

    public void setReferenceCount(String name, int count) {
        getAssetManager().setReferenceCount(name, count);
    }

    public String getDiagnostics() {
        return getAssetManager().getDiagnostics();
    }

    public Array<String> getAssetNames() {
        return getAssetManager().getAssetNames();
    }

    public Array<String> getDependencies(String asset) {
        return getAssetManager().getDependencies(asset);
    }

    public Class getAssetType(String asset) {
        return getAssetManager().getAssetType(asset);
    }

    //asset path strategies
    public String symbolsTexturesPath(GameMode gameMode) {
        // For a game name G this gives "G/gfx/symbols_buttons_textures.txt", or the "_lr" file in
        // low resolution; the next three methods follow the same pattern.
        String value = gameMode.getGameName();
        if (Display.getInstance().isLowResolution()) {
            return value + "/gfx/symbols_buttons_textures_lr.txt";
        } else {
            return value + "/gfx/symbols_buttons_textures.txt";
        }
    }

    public String backgroundTexturesPath(GameMode gameMode) {
        String value = gameMode.getGameName();
        if (Display.getInstance().isLowResolution()) {
            return value + "/gfx/background_textures_lr.txt";
        } else {
            return value + "/gfx/background_textures.txt";
        }
    }

    public String additionalBgTexturesPath(GameMode gameMode) {
        if (Display.getInstance().isLowResolution()) {
            return gameMode.getGameName() + "/gfx/additional_bg_textures_lr.txt";
        } else {
            return gameMode.getGameName() + "/gfx/additional_bg_textures.txt";
        }
    }

    public String animationTexturesPath(GameMode gameMode) {
        String value = gameMode.getGameName();
        if (Display.getInstance().isLowResolution()) {
            return value + "/gfx/animation_textures_lr.txt";
        } else {
            return value + "/gfx/animation_textures.txt";
        }
    }

    public String fgTextPath() {
        return "data/gfx/fg_text.txt";
    }

    public String bitmapFontPath(String fontName) {
        return "data/fonts/" + fontName + ".fnt";
    }

    public String fontPathFor(String fontName, GameMode gameMode) {
        return gameMode.getGameName() + "/fonts/" + fontName + ".fnt";
    }

    public String sfxPath(GameMode gameMode, String soundName) {
        return gameMode.getGameName() + "/sfx/" + soundName;
    }

    public String defaultSfxPath(String soundName) {
        return "data/sfx/" + soundName;
    }

    /**
     * Builds the same path as defaultSfxPath.
     */
    public String defaultSfxPath2(String soundName) {
        return "data/sfx/" + soundName;
    }

    public String bgmPath(GameMode gameMode, String musicName) {
        return gameMode.getGameName() + "/bgm/" + musicName;
    }

    public Texture getBlankTexture() {
        // Built straight from the file outside the manager, with linear filtering and repeat wrap;
        // SpriteHelper draws its shapes and lines with this texture.
        if (blankTexture == null) {
            Gdx.app.log("Assets", "Blank texture is null - setting it up");
            blankTexture = new Texture(Gdx.files.internal("data/gfx/blank_texture.png"));
            blankTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            blankTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
        }
        return blankTexture;
    }

    public Texture getBlankTextureAsset() {
        // Returns the manager's copy, which the manager only hands out once that copy is loaded.
        return getAsset("data/gfx/blank_texture.png");
    }

    //helpers
    @SuppressWarnings("unchecked")
    private void refreshAtlasRegions() {
        // Scans all assets on each update; an atlas whose path already appears as a value is
        // skipped, so each loaded atlas is scanned once until unload prunes its entries.
        for (String asset : getAssetManager().getAssetNames()) {
            if (getAssetType(asset).equals(TextureAtlas.class) && !regionToAtlas.containsValue(asset)) {
                // New atlas is loaded - map all of its regions to it
                TextureAtlas reloadedAtlas = getAsset(asset, TextureAtlas.class);
                for (AtlasRegion region : reloadedAtlas.getRegions()) {
                    regionToAtlas.put(region.name, asset);
                }
            }
        }
    }

    //disposal
    public void disposeBlankTexture() {
        if (blankTexture != null) {
            blankTexture.dispose();
            blankTexture = null;
        }
    }

    //reset
    public void reset() {
    }

    //atlases and sounds
    private boolean atlasesLoaded() {
        // Only the background and buttons atlases for the current resolution are checked.
        boolean result = true;
        if ((Display.getInstance().isLowResolution())) {
            if (!isLoaded("data/gfx/atlas_background_lr.txt") || !isLoaded("data/gfx/atlas_buttons_lr.txt")) {
                result = false;
            }
        } else {
            if (!isLoaded("data/gfx/atlas_background.txt") || !isLoaded("data/gfx/atlas_buttons.txt")) {
                result = false;
            }

        }
        return result;
    }

    /**
     * Loads the low-resolution pair or the full pair, never both.
     */
    private void queueAtlases() {
        if ((Display.getInstance().isLowResolution())) {
            load("data/gfx/atlas_background_lr.txt", TextureAtlas.class);
            load("data/gfx/atlas_buttons_lr.txt", TextureAtlas.class);
        } else {
            load("data/gfx/atlas_background.txt", TextureAtlas.class);
            load("data/gfx/atlas_buttons.txt", TextureAtlas.class);
        }
    }

    private void unloadAtlases() {
        if ((Display.getInstance().isLowResolution())) {
            unload("data/gfx/atlas_background_lr.txt");
            unload("data/gfx/atlas_buttons_lr.txt");
        } else {
            unload("data/gfx/atlas_background.txt");
            unload("data/gfx/atlas_buttons.txt");
        }
    }

    /**
     * Adds to the load queue the texture atlas for the current screen variant and resolution.
     */
    private void queueAtlas() {
        load(atlasPath(), TextureAtlas.class);
    }

    /**
     * Unloads the texture atlas for the current screen variant and resolution.
     */
    private void unloadAtlas() {
        unload(atlasPath());
    }

    /**
     * Builds the path to the texture atlas for the current screen variant and resolution.
     */
    private String atlasPath() {
        // With a suffix S from Localizer and low resolution on, the path becomes
        // "data/gfx/atlas_S_lr.txt"; otherwise "data/gfx/atlas_S.txt".
        String path = "data/gfx/atlas_";
        path += Localizer.isLargeScreen() ? Localizer.getLargeSuffix() : Localizer.getSmallSuffix();
        if ((Display.getInstance().isLowResolution())) {
            path = path + "_lr";
        }
        path = path + ".txt";
        return path;
    }

    /**
     * The same fourteen paths that unloadAll releases and isSoundsLoaded checks, so a change here
     * must be made in all three lists.
     */
    private void queueSounds() {
        load("data/sfx/button_push.mp3", Sound.class);
        load("data/sfx/button_push2.mp3", Sound.class);
        load("data/sfx/card_clear.mp3", Sound.class);
        load("data/sfx/card_deal.mp3", Sound.class);
        load("data/sfx/card_flip.mp3", Sound.class);
        load("data/sfx/gamble_takewin.mp3", Sound.class);
        load("data/sfx/card_shuffle.mp3", Sound.class);
        load("data/sfx/fb_notification.mp3", Sound.class);
        load("data/sfx/cashin.mp3", Sound.class);
        load("data/sfx/chips_collect.mp3", Sound.class);
        load("data/sfx/chips_place.mp3", Sound.class);
        load("data/sfx/cymbals.mp3", Sound.class);
        load("data/sfx/drumroll.mp3", Sound.class);
        load("data/sfx/notification.mp3", Sound.class);
    }
}
