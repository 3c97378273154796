/*
 * Loading-screen layer that picks a logo sprite named after the device language, falls back to
 * "en", and draws it 1.5 times larger, centred in a fixed strip on the right.
 */
package com.almetro.blackjack.screens.loading;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.almetro.framework.components.Component;

import java.util.Locale;

public class LocalizedLogo implements Component {

    private Sprite logoSprite;

    public LocalizedLogo(TextureAtlas atlas) {
        String language = Locale.getDefault().getLanguage();
        String region = "";
        // Only Chinese adds the country; for example, language "zh" with country "TW" looks up
        // "zh-tw", while other languages use the bare code such as "fr".
        if (language.equals("zh")) {
            region += "-" + Locale.getDefault().getCountry().toLowerCase();
        }
        logoSprite = atlas.createSprite(language + region);

        // createSprite returns null for a name missing from the atlas, which triggers the
        // fallback.
        if (logoSprite == null) {
            // use english logo
            logoSprite = atlas.createSprite("en");
        }
    }

    @Override
    public void create() {
        float width = logoSprite.getRegionWidth() * 1.5f;
        float height = logoSprite.getRegionHeight() * 1.5f;

        // always make textures width larger than height
        float logoHeight = Math.min(width, height);
        float logoWidth = Math.max(width, height);

        // center the logo
        float availableWidth = 326f;

        // Centres the logo within the 326-wide strip that starts at x 586; a 200 by 80 region
        // scales to 300 by 120, giving x = 586 + 13 = 599.
        float x = 586 + (availableWidth - logoWidth) / 2f;
        logoSprite.setBounds(x, 50f, logoWidth, logoHeight);
    }

    @Override
    public void update(float delta) {
        // empty

    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        logoSprite.draw(batch);
    }

    @Override
    public void resize(int width, int height) {
        // empty

    }

    @Override
    public void pause() {
        // empty

    }

    @Override
    public void resume() {
        // empty

    }

    @Override
    public void dispose() {
        // empty

    }

}
