/*
 * Builds one TextElement for every configured meter, shows only the subset that the current screen
 * names, and drives that subset each frame along with the screen's background sprites. create
 * loads elements from the owner configuration and then from the common configuration, activates
 * the base game screen, and only then registers itself as the HudService. onModelChanged swaps the
 * active subset and sprites. render and update touch only active elements. Name-based calls use
 * either every loaded element (getElement, start) or only the current screen's elements
 * (startFade, stop, stopFade, isPlaying).
 */
package com.almetro.blackjack.hud;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almetro.blackjack.config.Configuration;
import com.almetro.blackjack.config.Meter;
import com.almetro.blackjack.config.MeterBackground;
import com.almetro.blackjack.config.MeterConfigurations;
import com.almetro.blackjack.config.MeterScreen;
import com.almetro.blackjack.config.Screen;
import com.almetro.framework.components.Component;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.Assets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HudManager implements HudService, Component {

    /**
     * Source of this game's meters and of the MeterScreen for each screen. Its meters take
     * precedence over common meters with the same name.
     */
    private final MeterConfigurations owner;

    /**
     * Every loaded element, keyed by meter name. The map is filled once in create and kept whether
     * or not the element is shown.
     */
    private final Map<String, TextElement> elementsByName;
    /**
     * Subset of elementsByName shown on the current screen. The values are the same instances, so
     * an element that stays across a screen switch keeps its value and any roll in progress.
     */
    private final Map<String, TextElement> activeElements;
    /**
     * Background sprites of the current screen. They are rebuilt by each loadScreen and drawn
     * beneath the meters.
     */
    private final List<Sprite> sprites;

    public HudManager(MeterConfigurations owner) {
        this.owner = owner;
        elementsByName = new HashMap<String, TextElement>();
        activeElements = new HashMap<String, TextElement>();
        sprites = new ArrayList<Sprite>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void create() {
        // Elements must exist first, because loadScreen fills activeElements by looking names up
        // in elementsByName.
        loadElements();
        loadBaseGame();

        // Registering last means callers reach the service only after the base game meters are
        // active.
        ServiceLocator.getInstance().register(HudService.class, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose() {
        ServiceLocator.getInstance().unregister(this);
        activeElements.clear();
        sprites.clear();

        // Every loaded element is disposed, not only those on the current screen.
        for (TextElement element : elementsByName.values())
            element.dispose();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resize(int width, int height) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void render(float delta, SpriteBatch batch) {

        // Sprites are drawn before text so the meters appear on top of their backgrounds.
        for (Sprite sprite : sprites) {
            sprite.draw(batch);
        }

        for (TextElement element : activeElements.values())
            element.render(batch);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(float delta) {
        for (TextElement element : activeElements.values())
            element.update(delta);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void pause() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resume() {
    }

    /**
     * Screens without a MeterScreen keep the current meters.
     */
    @Override
    public void onModelChanged(Screen screen) {
        MeterScreen meterScreen = this.owner.getMeterGameType(screen);
        if (meterScreen != null) {
            loadScreen(meterScreen);
        }
    }

    @Override
    public TextElement getElement(String name) {
        return elementsByName.get(name);
    }

    @Override
    public void start(String name, long value) {
        // Sets the shown value at once through setTime, which stops any roll. An unknown name does
        // nothing, and the element need not be on the current screen.
        TextElement element = elementsByName.get(name);
        if (element != null) {
            element.setTime(value);
        }
    }

    @Override
    public void startFade(String name, long value, float duration) {
        // Only activeElements is consulted, so the name must belong to a meter on the current
        // screen.
        activeElements.get(name).startFade(value, duration);
    }

    @Override
    public void stop(String name) {
        activeElements.get(name).stop();
    }

    @Override
    public void stopFade(String name, long value, float duration) {
        // Queues the value to be applied duration seconds from now through delayStart. It is
        // ignored while that element is rolling.
        activeElements.get(name).delayStart(value, duration);
    }

    @Override
    public boolean isPlaying(String name) {
        return (activeElements.get(name).playing);
    }

    @Override
    public void stopAll() {
        // Elements not on the current screen are left as they are.
        for (TextElement element : activeElements.values()) {
            element.stop();
        }
    }

    void loadElements() {
        // Owner meters go first and names already present are skipped, so an owner meter overrides
        // a common meter of the same name.
        for (Meter meter : this.owner.getMeters()) {
            if (!this.elementsByName.containsKey(meter.getName()))
                this.elementsByName.put(meter.getName(), createElement(meter));
        }

        for (Meter meter : Configuration.getInstance().getCommon().getMeterConfigurations().getMeters()) {
            if (!this.elementsByName.containsKey(meter.getName()))
                this.elementsByName.put(meter.getName(), createElement(meter));
        }
    }

    void loadBaseGame() {
        loadScreen(this.owner.getMeterGameType(Screen.BaseGame));
    }

    void loadScreen(MeterScreen meterScreen) {

        List<MeterBackground> meterBackgrounds = meterScreen.getBackgrounds();
        // Sprites are cleared even when the screen lists no backgrounds, so the previous screen's
        // sprites never linger.
        sprites.clear();
        if (meterBackgrounds != null) {
            for (MeterBackground background : meterBackgrounds) {
                Sprite sprite = Assets.getInstance().getSprite(background.getImage());
                sprite.setBounds(background.getX(), background.getY(), background.getWidth(), background.getHeight());
                sprites.add(sprite);
            }
        }

        // Diffs names instead of rebuilding the map, so shared meters keep their state. With
        // active {A, B} and screen names {B, C}: B is dropped from the copy, C is added, and the
        // leftover A is removed, leaving {B, C}.
        Set<String> oldCopy = new HashSet<String>(this.activeElements.keySet());
        for (String meterName : meterScreen.getMeterNames()) {
            if (oldCopy.contains(meterName)) {
                // old meter
                oldCopy.remove(meterName);
            } else {
                // new meter
                this.activeElements.put(meterName, this.elementsByName.get(meterName));
            }
        }
        for (String meterName : oldCopy) {
            // meter no longer on this screen
            this.activeElements.remove(meterName);
        }
    }

    /**
     * load needs the asset, font cache and localization services already available.
     */
    private TextElement createElement(Meter meter) {
        TextElement element = new TextElement(meter);
        element.load();
        return element;
    }
}
