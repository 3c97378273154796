/*
 * Owns every Button and decides which are active for the current screen. The constructor creates a
 * button for each game-specific config and then for each common config, and registers itself as
 * the ButtonController. create hooks a ButtonInputProcessor into the input multiplexer and
 * activates the base game screen. When the model reports a new screen, applyState resets the old
 * active buttons and activates those listed for the new screen with that screen's settings.
 * update, render and findButtonAt walk only the active buttons.
 */
package com.almetro.blackjack.ui.button;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almetro.blackjack.config.ButtonConfig;
import com.almetro.blackjack.config.ButtonScreenConfig;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.config.ButtonsConfig;
import com.almetro.blackjack.config.Configuration;
import com.almetro.blackjack.config.Screen;
import com.almetro.framework.graphics.ModalOverlay;
import com.almetro.framework.components.Component;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class ButtonManager implements ButtonController, Component {

    private final ButtonsConfig screenConfig;

    private Map<ButtonType, Button> buttons;
    /**
     * ConcurrentHashMap iterators do not throw ConcurrentModificationException, so the active set
     * can be changed during an iteration; the iteration order is unspecified.
     */
    private Map<ButtonType, Button> activeButtons;

    private boolean paused;
    /**
     * Null until create applies the first state, and left unchanged when a state has no
     * configuration.
     */
    private Screen currentState;
    private ButtonInputProcessor touchProcessor;

    /**
     * Constructs the button manager which consumes all handling of button touch input.
     *
     * @param buttonsConfiguration the configuration
     */
    public ButtonManager(ButtonsConfig buttonsConfiguration) {

        screenConfig = buttonsConfiguration;
        buttons = new HashMap<ButtonType, Button>();
        activeButtons = new ConcurrentHashMap<ButtonType, Button>();

        for (ButtonConfig buttonConfig : screenConfig.getButtons()) {
            Button button = new Button(buttonConfig);
            buttons.put(buttonConfig.getType(), button);
        }

        // Common buttons are put after the game-specific ones, so a type present in both maps to
        // the common button.
        for (ButtonConfig commonButtonConfig : Configuration.getInstance().getCommon().getButtonConfiguration().getButtons()) {
            Button button = new Button(commonButtonConfig);
            buttons.put(commonButtonConfig.getType(), button);
        }

        // Registered in the constructor, so the controller can be looked up before create runs.
        ServiceLocator.getInstance().register(ButtonController.class, this);
    }

    @Override
    public void create() {
        // The current input processor must already be an InputMultiplexer, otherwise the cast
        // below throws.
        touchProcessor = new ButtonInputProcessor(this);
        ((InputMultiplexer) Gdx.input.getInputProcessor()).addProcessor(touchProcessor);


        applyState(Screen.BaseGame);

        // Catching the back and menu keys keeps the platform from handling them itself, so keyUp
        // reaches ButtonInputProcessor.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
    }

    @Override
    public void update(float delta) {
        for (Button button : activeButtons.values()) {
            button.update();
        }
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        for (Button button : activeButtons.values()) {
            // SoundMusicToggles marks its buttons held and draws them itself, so they are skipped
            // here.
            if (!button.isHeld()) {
                button.render(batch);
            }
        }
    }

    @Override
    public void dispose() {
        // The touch processor is removed only if the current processor is still a multiplexer.
        if (Gdx.input.getInputProcessor() != null && Gdx.input.getInputProcessor() instanceof InputMultiplexer) {
            ((InputMultiplexer) Gdx.input.getInputProcessor()).removeProcessor(touchProcessor);
        }

        ServiceLocator.getInstance().unregister(this);

        activeButtons.clear();
        for (Button button : buttons.values()) {
            // Each button disposes its own font.
            button.dispose();
        }
        buttons.clear();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
        setPaused(true);
    }

    @Override
    public void resume() {
        setPaused(false);
    }

    @Override
    public void onModelChanged(Screen state) {
        applyState(state);
    }

    private void applyState(Screen state) {

        // This local shadows the field, so below this.screenConfig is the game's ButtonsConfig
        // while screenConfig is the chosen screen.
        ButtonScreenConfig screenConfig = this.screenConfig.getScreen(state);
        if (screenConfig == null) {
            // look in global area
            screenConfig = Configuration.getInstance().getCommon().getButtonConfiguration().getScreen(state);
            if (screenConfig == null) {
                // With no screen config found anywhere, the active buttons and currentState stay
                // as they were.
                return;
            }
        }

        // first clear out buttons that will be thrown away
        Iterator<Entry<ButtonType, Button>> iterator = activeButtons.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<ButtonType, Button> entry = iterator.next();

            ButtonType key = entry.getKey();
            Button button = entry.getValue();

            // local button may be overriding global
            ButtonConfig buttonConfig = this.screenConfig.getButton(key);
            // Each leaving button is reset to its base config, the game-specific one first and the
            // common one otherwise, so the old screen's settings are replaced before it is
            // removed.
            button.applyConfig(buttonConfig == null ? Configuration.getInstance().getCommon().getButtonConfiguration().getButton(key) : buttonConfig);

            iterator.remove();
        }

        // A button active on both screens is reset above and then reconfigured here, ending with
        // the new screen's settings; listed types with no Button are skipped.
        for (ButtonConfig buttonConfig : screenConfig.getButtons()) {
            Button button = buttons.get(buttonConfig.getType());
            if (button != null) {
                button.applyConfig(buttonConfig);
                activeButtons.put(buttonConfig.getType(), button);
            }
        }

        currentState = state;
    }

    Button findButtonAt(float x, float y) {
        for (Button button : activeButtons.values()) {
            // Returns the first match in map order, so when buttons overlap the type does not
            // decide which one wins.
            if (button.contains(x, y) && button.isEnabled() && !button.isHidden()) {
                return button;
            }
        }
        return null;
    }

    @Override
    public Map<ButtonType, Button> getButtons() {
        return buttons;
    }

    @Override
    public Map<ButtonType, Button> getActiveButtons() {
        return activeButtons;
    }

    @Override
    public Button getButton(ButtonType key) {
        return buttons.get(key);
    }

    @Override
    public Screen getState() {
        return currentState;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    final void onMenuKey() {
    }

    /**
     * Closes the first open panel; when none is open, asks whether to quit.
     */
    final void onBackKey() {

        // Panels are checked in priority order: statistics, settings, bank, table select, in-house
        // offer, bonus, then the wait overlay. Each press closes only the first one showing.
        if (ServiceLocator.getInstance().getStatisticsScreen() != null && ServiceLocator.getInstance().getStatisticsScreen().isVisible()) {
            ServiceLocator.getInstance().getStatisticsScreen().hide();

        } else if (ServiceLocator.getInstance().getSettingsScreen() != null && ServiceLocator.getInstance().getSettingsScreen().isVisible()) {
            ServiceLocator.getInstance().getSettingsScreen().hide();

        } else if (ServiceLocator.getInstance().getStoreScreen() != null && ServiceLocator.getInstance().getStoreScreen().isOpen()) {
            ServiceLocator.getInstance().getStoreScreen().close();

        } else if (ServiceLocator.getInstance().getTableNavigator() != null && ServiceLocator.getInstance().getTableNavigator().isInputAllowed()) {
            ServiceLocator.getInstance().getTableNavigator().close();

        } else if (ServiceLocator.getInstance().getReminder() != null && ServiceLocator.getInstance().getReminder().isShowing()) {
            ServiceLocator.getInstance().getReminder().hide();

        } else if (ServiceLocator.getInstance().getBonusService() != null && ServiceLocator.getInstance().getBonusService().isActive()) {
            ServiceLocator.getInstance().getBonusService().close();

        } else if (ModalOverlay.isShowing()) {
            ModalOverlay.hide();

        } else {
            // The play-on choice is passed as a plain label, while the end-game choice is a
            // QuitOption whose click exits the application.
            String quitLabel = Localizer.getString("quit.confirmation.title");
            String description = Localizer.getString("quit.confirmation.message");
            String buttonPlayOnLabel = Localizer.getString("quit.confirmation.button.play.on");
            String buttonEndGameLabel = Localizer.getString("quit.confirmation.button.end.game");

            ServiceLocator.getInstance().getDialogService().showButtonDialog(quitLabel, description, buttonPlayOnLabel, new QuitOption(this, buttonEndGameLabel),
                null);
        }
    }
}
