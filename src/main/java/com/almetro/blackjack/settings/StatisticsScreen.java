/*
 * Statistics popup component. create() builds its sprites and fonts, registers the popup as the
 * StatisticsPanel service and adds a gesture detector to the global InputMultiplexer. render()
 * draws a fixed header and then the statistic rows, clipped to clipArea, and update() advances
 * fling scrolling. scrollY, flingTimeLeft, flingSpeed, rowHeight and clipArea are package-visible
 * because StatisticsGestureListener reads or writes them. create() must run before render() and
 * close(), since they use the sprites, fonts and buttons it sets without null checks.
 */
package com.almetro.blackjack.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.almetro.blackjack.GameConfig;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.config.Screen;
import com.almetro.blackjack.fonts.FontCache;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.StatisticsState;
import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonController;
import com.almetro.framework.components.Component;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.Assets;
import com.almetro.framework.widgets.Display;
import com.almetro.framework.widgets.SpriteHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Scrollable statistics table drawn over a dimmed screen. show() arms the in-house offer if one is
 * due, and hide() restores the screen that was active before.
 */
public class StatisticsScreen implements StatisticsPanel, Component {

    /**
     * The array order is the row order from top to bottom. Each key is both the localization key
     * "statistics.<key>" and the stem of a reflected StatisticsState getter. Adding a key also
     * raises the scroll limit, which is length × rowHeight + 67.
     */
    static final String[] statisticKeys = new String[] { "pointsPlayed", "pointsWon", "paybackPct", "currentWinStreak",
            "longestWinStreak", "averageBet", "handsPlayed", "handsWon", "handsWonPct", "handsBlackjack", "handsBlackjackPct", "handsPushed",
            "handsDoubled", "handsSplit", "handsSurrendered", "handsInsured", "handsEvenMoney", "dealerBlackjack", "dealerBlackjackPct" };

    /**
     * Measured in seconds, because update() subtracts each frame's delta from flingTimeLeft.
     */
    static final float flingDuration = 0.5F;
    private boolean visible;
    /**
     * Set by show(); hide() updates the reward flag only once show() has run at least once.
     */
    private boolean loaded;
    /**
     * Button-controller state captured in show() and restored by hide(); it is null while the
     * panel is hidden.
     */
    private Screen previousScreen;
    private Sprite background;
    private Sprite popupBackground;
    private Sprite headerBackground;
    private Sprite headingBar;
    private Sprite leftColumn;
    private Sprite rightColumn;
    private Sprite separator;
    /**
     * One 2-unit-thick line per statistic key, moved under its row on every frame.
     */
    private Map<String, Sprite> rowSprites;
    private BitmapFont headingFont;
    private BitmapFont tableFont;
    /**
     * The table font's line height, reduced by its ascent for right-to-left locales; it is used to
     * centre text vertically within a row.
     */
    private float lineHeight;
    /**
     * Row pitch in design units, 46.5 after create().
     */
    float rowHeight;
    private Button closeButton;
    private Button resetButton;
    private Rectangle scissorBounds;
    /**
     * Table viewport of 680 × 373 design units at (140, 64). Rows are scissored to it, and pans
     * that start outside it are ignored.
     */
    Rectangle clipArea;
    /**
     * Top edge of the first row: 484 − 47 = 437, the bottom of the heading bar, which is also the
     * lowest allowed scroll value.
     */
    float scrollY = 484.0F - 47.0F;
    /**
     * Remaining fling time and vertical fling speed, written by StatisticsGestureListener.fling()
     * and consumed by update().
     */
    float flingTimeLeft;
    float flingSpeed;
    private GestureDetector gestureDetector;

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void show() {
        // Captured before both controllers switch to Statistics, so that hide() can switch them
        // back.
        this.previousScreen = ServiceLocator.getInstance().getButtonController().getState();
        ServiceLocator.getInstance().getReminderService().showIfDue();
        this.loaded = true;
        ServiceLocator.getInstance().getButtonController().onModelChanged(Screen.Statistics);
        ServiceLocator.getInstance().getHud().onModelChanged(Screen.Statistics);

        // Every opening starts at the top of the table with no fling in progress.
        this.scrollY = 437.0F;
        this.flingTimeLeft = 0.0F;
        this.flingSpeed = 0.0F;
        this.visible = true;
    }

    @Override
    public void hide() {
        this.visible = false;
        this.flingTimeLeft = 0.0F;
        this.flingSpeed = 0.0F;
        ServiceLocator.getInstance().getButtonController().onModelChanged(this.previousScreen);
        ServiceLocator.getInstance().getHud().onModelChanged(this.previousScreen);
        // Cleared so that a stale screen is not kept once the panel is closed.
        this.previousScreen = null;
        // The reward flag is set from whether no interstitial is armed.
        if (this.loaded) {
            GameSettings.getInstance().setRewardFlag(!ServiceLocator.getInstance().getReminder().isLoading());
        }
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        if (isVisible()) {
            this.background.draw(batch);
            this.popupBackground.draw(batch);
            this.headerBackground.draw(batch);
            // The heading is centred across the 680-unit popup width, starting at x 140.
            this.headingFont.drawMultiLine(batch, Localizer.getString("statistics.heading"), 140.0F, 525.0F, 680.0F,
                    BitmapFont.HAlignment.CENTER);
            this.closeButton.render(batch);
            this.resetButton.render(batch);

            this.headingBar.draw(batch);
            this.rightColumn.draw(batch);
            this.leftColumn.draw(batch);
            this.separator.draw(batch);

            // y is 484 minus (rowHeight / 2 − lineHeight / 2), which centres one text line in a
            // rowHeight band whose top is at 484.
            this.tableFont.drawMultiLine(batch, Localizer.getString("statistics.table.statistic.heading"), 140.0F,
                    484.0F - (this.rowHeight / 2.0F - this.lineHeight / 2.0F), 340.0F, BitmapFont.HAlignment.CENTER);
            this.tableFont.drawMultiLine(batch, Localizer.getString("statistics.table.value.heading"), 480.0F,
                    484.0F - (this.rowHeight / 2.0F - this.lineHeight / 2.0F), 340.0F, BitmapFont.HAlignment.CENTER);

            // This flush draws everything batched so far before the scissor is pushed, so the
            // header is not clipped.
            batch.flush();

            // The scissor rectangle is computed from clipArea on the first render only and reused
            // on later frames.
            if (this.scissorBounds == null) {
                this.scissorBounds = new Rectangle();
                ScissorStack.calculateScissors(Display.getInstance().getOrthoCamera(), 0.0F, 0.0F, Gdx.graphics.getWidth(),
                        Gdx.graphics.getHeight(), batch.getTransformMatrix(), this.clipArea, this.scissorBounds);
            }
            ScissorStack.pushScissors(this.scissorBounds);

            for (int i = 0; i < statisticKeys.length; i++) {
                String statisticKey = statisticKeys[i];
                String value = getStatisticText(statisticKey);
                String label = Localizer.getString("statistics." + statisticKey);
                // Rows step down from scrollY; with scrollY 437 and rowHeight 46.5, row 2 starts
                // at 437 − 93 = 344.
                float statisticY = this.scrollY - this.rowHeight * i;
                this.tableFont.drawMultiLine(batch, label, 140.0F, statisticY - (this.rowHeight / 2.0F - this.lineHeight / 2.0F), 340.0F,
                        BitmapFont.HAlignment.CENTER);
                // The value is null when the reflected getter fails, so only the label is drawn
                // for that row.
                if (value != null) {
                    this.tableFont.drawMultiLine(batch, value, 480.0F, statisticY - (this.rowHeight / 2.0F - this.lineHeight / 2.0F), 340.0F,
                            BitmapFont.HAlignment.CENTER);
                }

                Sprite rowSprite = this.rowSprites.get(statisticKey);
                // The line is placed just below the row's bottom edge (statisticY − rowHeight),
                // shifted down by its own height.
                rowSprite.setY(statisticY - this.rowHeight - rowSprite.getHeight());
                rowSprite.draw(batch);
            }

            // The second flush draws the rows while the scissor is still pushed; popping first
            // would leave them batched and draw them unclipped.
            batch.flush();

            ScissorStack.popScissors();
        }
    }

    // Looks up the matching "get<Key>String" getter on StatisticsState by reflection.
    private String getStatisticText(String statistic) {
        StatisticsState statisticsState = StatisticsState.getInstance();
        String value = null;
        try {
            // The getter name is built from the key, e.g. "handsWonPct" becomes
            // getHandsWonPctString(). Any exception, such as a missing method, a failure inside
            // the getter or a null result, is swallowed and leaves value null.
            value = StatisticsState.class
                    .getMethod("get" + (Character.toUpperCase(statistic.charAt(0)) + statistic.substring(1)) + "String")
                    .invoke(statisticsState).toString();
        } catch (Exception ignored) {}
        return value;
    }

    @Override
    public void create() {
        // Makes this instance reachable as StatisticsPanel through the ServiceLocator; dispose()
        // unregisters it.
        ServiceLocator.getInstance().register(StatisticsPanel.class, this);
        Assets assets = Assets.getInstance();
        this.background = new Sprite(assets.getBlankTexture());
        this.background.setBounds(0.0F, 0.0F, GameConfig.DESIGN_WIDTH, GameConfig.DESIGN_HEIGHT);
        // A full-design-size black layer at 70% alpha dims everything drawn beneath the popup.
        this.background.setColor(0.0F, 0.0F, 0.0F, 0.7F);
        this.popupBackground = assets.getSprite("popup_bg");
        this.popupBackground.setBounds(140.0F, 64.0F, 680.0F, 470.0F);
        this.popupBackground.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        this.headerBackground = assets.getSprite("popup_bg");
        this.headerBackground.setBounds(140.0F, 484.0F, 680.0F, 56.0F);
        this.headingBar = new Sprite(assets.getBlankTextureAsset());
        this.headingBar.setColor(Color.BLACK);
        // The heading bar fills y 437 to 484, the band between the table area and the popup
        // header.
        this.headingBar.setBounds(140.0F, 437.0F, 680.0F, 47.0F);
        this.leftColumn = new Sprite(assets.getBlankTextureAsset());
        this.leftColumn.setColor(0.1F, 0.6F, 1.0F, 0.8F);
        this.leftColumn.setBounds(140.0F, 64.0F, 340.0F, 373.0F);
        this.rightColumn = new Sprite(assets.getBlankTextureAsset());
        this.rightColumn.setColor(0.5F, 0.5F, 0.2F, 0.8F);
        this.rightColumn.setBounds(480.0F, 64.0F, 340.0F, 373.0F);
        // This matches the two column sprites combined: x 140 to 820 and y 64 to 437.
        this.clipArea = new Rectangle(140.0F, 64.0F, 680.0F, 373.0F);
        // Vertical divider on the column boundary at x 480, offset by half a unit and spanning
        // both the table and the heading bar.
        this.separator = SpriteHelper.createLineSprite(479.5F, 63.5F, 479.5F, 483.5F, 2.0F);
        this.separator.setColor(Color.WHITE);
        this.rowSprites = new HashMap<>();
        for (String statisticKey : statisticKeys) {
            // Each row line is created horizontal at y 0, and render() sets its y on every frame.
            this.rowSprites.put(statisticKey, SpriteHelper.createLineSprite(140.0F, 0.0F, 820.0F, 0.0F, 2.0F));
        }
        FontCache fontCache = ServiceLocator.getInstance().getFontCache();
        this.headingFont = fontCache.getFont(Float.parseFloat(Localizer.getString("game.settings.label.font.scale")),
                Localizer.getString("game.settings.font"));
        this.headingFont.setColor(Color.valueOf("012245"));
        this.tableFont = fontCache.getFont(Float.parseFloat(Localizer.getString("statistics.label.font.scale")),
                Localizer.getString("statistics.label.font"));
        this.tableFont.setColor(Color.WHITE);
        this.lineHeight = this.tableFont.getLineHeight();
        if (Localizer.getInstance().isRightToLeft()) {
            this.lineHeight -= this.tableFont.getAscent();
        }
        // With 19 rows this makes the table 883.5 units tall against a 373-unit viewport, hence
        // the scrolling.
        this.rowHeight = 46.5F;
        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();
        this.closeButton = buttonController.getButton(ButtonType.StatisticsClose);
        this.closeButton.setListener(new CloseStatisticsListener(this));
        this.closeButton.setHeld(true);
        this.resetButton = buttonController.getButton(ButtonType.StatisticsReset);
        this.resetButton.setListener(new ResetStatisticsListener(this));
        this.resetButton.setHeld(true);
        // The cast requires Gdx.input's processor to be an InputMultiplexer; dispose() removes the
        // detector again.
        this.gestureDetector = new GestureDetector(new StatisticsGestureListener(this));
        ((InputMultiplexer) Gdx.input.getInputProcessor()).addProcessor(this.gestureDetector);
    }

    @Override
    public void update(float delta) {
        if (this.flingTimeLeft > 0.0F) {
            this.flingTimeLeft -= delta;
            // The easing factor is (flingTimeLeft + 0.125) / 0.5, so it falls from 1.25 toward
            // 0.25. For example, at speed 600 and delta 0.016 with 0.484 left, the offset is 600 ×
            // 0.016 × 1.218 ≈ 11.7.
            float offset = this.flingSpeed * delta * ((this.flingTimeLeft + 0.125F) / flingDuration);
            // Reaching either scroll limit snaps scrollY to that limit and ends the fling at once.
            if (this.scrollY - offset < 437.0F) {
                offset = this.scrollY - 437.0F;
                this.flingTimeLeft = 0.0F;
            } else if (this.scrollY - offset > statisticKeys.length * this.rowHeight + 67.0F) {
                offset = this.scrollY - (statisticKeys.length * this.rowHeight + 67.0F);
                this.flingTimeLeft = 0.0F;
            }
            this.scrollY -= offset;
        } else if ((this.flingTimeLeft <= 0.0F) && (this.flingSpeed != 0.0F)) {
            this.flingTimeLeft = 0.0F;
            this.flingSpeed = 0.0F;
        }
    }

    @Override
    public void dispose() {
        ServiceLocator.getInstance().unregister(this);

        // Fonts are set to null after disposal so that a repeated dispose() skips them.
        if (this.headingFont != null) {
            this.headingFont.dispose();
            this.headingFont = null;
        }

        if (this.tableFont != null) {
            this.tableFont.dispose();
            this.tableFont = null;
        }
        InputMultiplexer inputProcessor = (InputMultiplexer) Gdx.input.getInputProcessor();
        // The detector is removed only if an input processor is still set; like create(), this
        // assumes the processor is an InputMultiplexer.
        if (inputProcessor != null) {
            inputProcessor.removeProcessor(this.gestureDetector);
        }
    }

    final void close() {
        hide();
    }

    final void confirmReset() {
        // Reset first asks for confirmation; ResetStatisticsConfirmation performs the actual reset.
        ServiceLocator.getInstance().getAudioService().playSound("data/sfx/button_push.mp3");
        ServiceLocator.getInstance().getDialogService().showButtonDialog(Localizer.getString("statistics.reset.pop.up.title"),
                Localizer.getString("statistics.reset.pop.up.message"), Localizer.getString("pop.up.cancel"), new ResetStatisticsConfirmation(this), null);
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void resize(int width, int height) {}
}
