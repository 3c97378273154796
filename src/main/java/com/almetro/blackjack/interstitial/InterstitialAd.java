/*
 * Shows a full-screen in-house ad over a dimmed background and reports its life to an
 * InterstitialCallback. Display takes two steps: show() parks the ad at the design height and sets
 * loading, then showWithCallback makes it showing, switches the button controller to
 * Screen.LocalInterstitial and calls onShown. While showing, update slides the ad down for a fixed
 * number of frames, then turns a fresh touch on the ad into handleAdTap. hide, reached from the
 * close button, the upgrade notification or a tap without the pending flag, restores the previous
 * button screen, calls onHidden and resets the state.
 */
package com.almetro.blackjack.interstitial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.almetro.blackjack.GameConfig;
import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.notification.NotificationListener;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.config.Screen;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.framework.components.Component;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.Assets;
import com.almetro.framework.widgets.Display;

public class InterstitialAd implements Interstitial, Component {

    // Configurable options
    private static final int SLIDE_FRAMES = 20;

    private Sprite backgroundSprite;
    private Sprite adSprite;
    private BitmapFont font;
    private Button closeButton;
    /**
     * Frames since showing began. show() zeroes it, and update counts it only while showing.
     */
    private int frameCount;
    private boolean loading;
    private boolean showing;
    private boolean hiding;
    private boolean sliding;
    /**
     * Set once a touch on the ad has fired handleAdTap, so holding a finger there fires it once;
     * cleared on release or when the touch leaves the ad.
     */
    private boolean touchHeld;

    // State
    private InterstitialCallback callback;
    /**
     * The button screen in force before the ad, restored by hide.
     */
    private Screen previousScreen;

    // Listeners
    private NotificationListener hideListener = new HideListenerAdapter(this);

    @Override
    public void update(float dt) {
        if (showing) {
            // Slide along Y axis
            frameCount++;
            // Counted in frames, not dt. Frames 1 to 19 each move the ad down 27 units (20 times
            // 1.35), 513 in all; frame 20 snaps it to y 100, its resting place from create. Taps
            // count only after that.
            if (frameCount < SLIDE_FRAMES) {
                float y = adSprite.getY();
                y -= SLIDE_FRAMES * 1.35f;
                adSprite.setY(y);
                sliding = true;
            } else if (frameCount == SLIDE_FRAMES) {
                sliding = false;
                adSprite.setY(100);
            } else if (Gdx.app.getInput().isTouched()) {
                int inX = Gdx.app.getInput().getX();
                int inY = Gdx.app.getInput().getY();

                // Touch counts only on the ad, not on the close button
                Vector3 unproject = Display.getInstance().unproject(inX, inY);
                if (adSprite.getBoundingRectangle().contains(unproject.x, unproject.y)
                        && !closeButton.getBounds().contains(unproject.x, unproject.y)) {
                    if (!touchHeld) {
                        touchHeld = true;
                        handleAdTap();
                    }
                } else {
                    touchHeld = false;
                }
            } else {
                touchHeld = false;
            }
        }
    }

    @Override
    public void render(float dt, SpriteBatch batch) {
        if (showing) {
            backgroundSprite.draw(batch);
            adSprite.draw(batch);
            // The text sits 10 units in from the ad's left edge and 150 above its bottom, wrapped
            // to 428 wide, so it moves with the ad as it slides.
            font.drawWrapped(batch, Localizer.getString("in.house.ad.text"),
                    adSprite.getX() + 10, adSprite.getY() + 150,
                    428, BitmapFont.HAlignment.CENTER);
            // The close button appears only once the slide is done, at the same point taps start
            // counting.
            if (frameCount >= SLIDE_FRAMES) {
                closeButton.render(batch);
            }
        }
    }

    @Override
    public void create() {
        // A 960 by 640 sprite of the blank texture, tinted black at 80% alpha, dims everything
        // behind the ad.
        backgroundSprite = new Sprite(Assets.getInstance().getBlankTexture(), 960, 640);
        backgroundSprite.setColor(0, 0, 0, 0.8f);

        adSprite = Assets.getInstance().getSprite("interstitial_ad");
        // These are the resting bounds; show() later moves only the Y for the slide.
        adSprite.setBounds(139, 100, 682, 440);

        // Font
        String scaleStr = Localizer.getString("in.house.ad.font.scale");
        // Float.parseFloat throws NumberFormatException if the localized scale is not a number,
        // which aborts create.
        float scale = Float.parseFloat(scaleStr);
        String name = Localizer.getString("in.house.ad.font");
        font = ServiceLocator.getInstance().getFontCache().getFont(scale, name);
        font.setColor(0, 0, 0, 1f);

        // Close button
        closeButton = ServiceLocator.getInstance().getButtonController().getButton(ButtonType.CloseInterstitial);
        closeButton.setListener(new CloseButtonListener(this));
        closeButton.setHeld(true);

        // On upgrade, hide interstitial
        ServiceLocator.getInstance().getNotificationCenter().register(hideListener, "NOTIFICATION_UPGRADE_PURCHASED");

        // Register
        ServiceLocator.getInstance().register(Interstitial.class, this);
    }

    @Override
    public void dispose() {
        // The null check lets dispose run after a failed create or a second time.
        if (font != null) {
            font.dispose();
            font = null;
        }
        ServiceLocator.getInstance().getNotificationCenter().unregisterFromAll(hideListener);
        ServiceLocator.getInstance().unregister(this);
    }

    @Override
    public void pause() {
        // NO-OP
    }

    @Override
    public void resume() {
        // NO-OP
    }

    @Override
    public void resize(int width, int height) {
        // NO-OP
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isHiding() {
        return hiding;
    }

    @Override
    public boolean isSliding() {
        return sliding;
    }

    /**
     * Only arms the ad: it sets loading and moves the ad to the design height, but nothing draws
     * until showWithCallback. Calls while loading, showing or hiding do nothing.
     */
    @Override
    public void show() {
        if (!loading && !showing && !hiding) {
            hiding = true;
            frameCount = 0;
            adSprite.setY(GameConfig.DESIGN_HEIGHT);
            loading = true;
            hiding = false;
            sliding = false;
        }
    }

    /**
     * Does nothing unless showing. The button screen is restored before onHidden runs, and
     * resetState then drops the callback and the saved screen.
     */
    @Override
    public void hide() {
        if (showing) {
            sliding = false;
            showing = false;
            loading = false;
            hiding = false;
            ServiceLocator.getInstance().getButtonController().onModelChanged(previousScreen);
            callback.onHidden();
            resetState();
        }
    }

    /**
     * Acts only after show() has set loading; otherwise the callback is dropped and onShown never
     * fires. The current button screen is saved before the switch so hide can restore it.
     */
    @Override
    public void showWithCallback(InterstitialCallback callback) {
        if (loading) {
            this.callback = callback;
            previousScreen = ServiceLocator.getInstance().getButtonController().getState();
            ServiceLocator.getInstance().getButtonController().onModelChanged(Screen.LocalInterstitial);
            showing = true;
            loading = false;
            hiding = false;
            this.callback.onShown();
        }
    }

    /**
     * Plays the click through startSound, so it sounds on every tap even while an earlier click is
     * still playing.
     */
    @Override
    public void handleAdTap() {
        ServiceLocator.getInstance().getAudioService().startSound(Assets.getInstance().defaultSfxPath("button_push.mp3"));
        // With the pending flag set, a tap only buys the upgrade and the ad stays up.
        // Otherwise the ad is hidden before the dialog opens.
        boolean flag = GameSettings.getInstance().getPendingFlag();
        if(flag) {
            ServiceLocator.getInstance().getStore().purchase("blackjack_21_upgrade");
        } else {
            hide();
            String title = Localizer.getString("in.house.ad.instructions.title");
            String messageLines = Localizer.getString("in.house.ad.instructions.message");
            String buttonText = Localizer.getString("pop.up.close");
            ServiceLocator.getInstance().getDialogService().showDialog(title, messageLines, buttonText);
        }
    }

    /**
     * Puts every flag back to idle, so the next show() starts from frame 0 with no callback.
     */
    private void resetState() {
        sliding = false;
        showing = false;
        loading = false;
        hiding = false;
        previousScreen = null;
        frameCount = 0;
        callback = null;
    }
}
