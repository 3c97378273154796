/*
 * Draws one HUD meter: an optional localized label and a numeric value that can roll from 0 up to
 * a target. load builds the fonts and boxes from the Meter settings. update advances a roll or
 * applies a delayed value, and render draws the label, its shadow and the value fitted into its
 * box. A roll begins through start, or through startFade, which plays a looping sound whose length
 * sets the duration. It ends either when update reaches the target or when stop is called. The
 * Lifecycle listener hears of each start but only of natural ends.
 */
package com.almetro.blackjack.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.almetro.blackjack.config.Alignment;
import com.almetro.blackjack.config.Label;
import com.almetro.blackjack.config.Meter;
import com.almetro.blackjack.config.RollingMeterSound;
import com.almetro.blackjack.config.ValueBox;
import com.almetro.blackjack.audio.AudioService;
import com.almetro.blackjack.fonts.FontCache;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.util.IdGenerator;
import com.almetro.framework.widgets.Assets;

/**
 * A HUD Element to show a label and a value.
 */
public class TextElement {
    /**
     * During a roll, target holds the target value and time the value shown. update raises time
     * from 0 toward target.
     */
    protected long target;
    protected long time;
    /**
     * Roll length in seconds. update divides by it, so neither starter accepts zero.
     */
    protected float duration;
    protected boolean playing;
    /**
     * Path of the looping sound of a startFade roll. It is null for plain rolls.
     */
    protected String soundPath;

    /**
     * Fractional counts carried between frames, so that slow rolls still advance.
     */
    private double accumulator;

    protected BitmapFont font;
    protected Color shadowColor;
    protected String text;
    protected Rectangle bounds;

    protected BitmapFont valueFont;
    protected Rectangle valueBounds;
    protected Alignment alignment;

    private Lifecycle listener;

    /**
     * Reused by every render call instead of allocating per frame.
     */
    private Vector2 position = new Vector2();

    private TextBounds textBounds = new TextBounds();

    private final Meter meter;

    /**
     * Value queued by delayStart, with the System.currentTimeMillis time at which to apply it. A
     * pendingAt of 0 means nothing is queued.
     */
    protected long pendingTime;
    protected long pendingAt;

    public TextElement(Meter meter) {
        this.meter = meter;
    }

    public Color getFontColor() {
        return font.getColor();
    }

    public void setFontColor(Color color) {
        font.setColor(color);
    }

    public Color getValueColor() {
        return valueFont.getColor();
    }

    public void setValueColor(Color color) {
        this.valueFont.setColor(color);
    }

    public Lifecycle getListener() {
        return listener;
    }

    public void setListener(Lifecycle listener) {
        this.listener = listener;
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    public void setValueBounds(Rectangle valueBounds) {
        this.valueBounds = valueBounds;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public Rectangle getValueBounds() {
        return valueBounds;
    }

    void load() {
        ValueBox valueBox = this.meter.getValueBox();

        String fontPath;
        // A full path is used as given; otherwise the configured name is resolved through Assets.
        if (this.meter.getValueBox().isUsesFullPathToFont())
            fontPath = this.meter.getValueBox().getFont();
        else
            fontPath = Assets.getInstance().bitmapFontPath(valueBox.getFont());

        if (this.meter.getValueBox().isFontUsesAssetManager())
            this.valueFont = Assets.getInstance().getAsset(fontPath, BitmapFont.class);
        else
            this.valueFont = new BitmapFont(Gdx.files.internal(fontPath), false);

        // Scales are fractional, so integer snapping is turned off and linear filtering smooths
        // the scaled glyphs.
        valueFont.setScale(valueBox.getFontScale());
        this.valueFont.setUseIntegerPositions(false);
        this.valueFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

        this.valueBounds = new Rectangle(valueBox.getX(), valueBox.getY(), valueBox.getWidth(), valueBox.getHeight());
        this.alignment = valueBox.getAlignment();

        Label label = this.meter.getLabel();
        // A meter without a label leaves font null, which render treats as nothing to draw for the
        // label.
        if (label == null) {
            return;
        }
        String labelFontKey = Localizer.getString(label.getFontKey());
        // The label scale comes from a localized string and must parse as a float.
        float fontScale = Float.parseFloat(Localizer.getString(label.getFontScaleKey()));

        FontCache fontCache = ServiceLocator.getInstance().getService(FontCache.class);
        this.font = fontCache.getFont(fontScale, labelFontKey);
        this.font.setColor(label.getColor());

        layoutText(label.getKey());

        if (label.getShadowColor() != null)
            this.shadowColor = label.getShadowColor();
    }

    void layoutText(String text) {
        this.text = Localizer.getString(text);
        Label label = this.meter.getLabel();
        float y = label.getY();

        // a label that wraps to several lines uses its multi-line y position
        if (label.getMultiLineY() > 0) {
            TextBounds labelTextBounds = this.font.getWrappedBounds(this.text, label.getWidth());
            // A wrapped height above one cap height means the text took more than one line.
            if (labelTextBounds.height > this.font.getCapHeight())
                y = label.getMultiLineY();
        }

        if (Localizer.getInstance().isAscentOffsetEnabled()) {
            y = y - this.font.getAscent();
        }
        this.bounds = new Rectangle(label.getX(), y, label.getWidth(), label.getHeight());
    }

    /**
     * Starts the rolling effect
     */
    public void start(long value, float duration) {
        // A call during a roll is ignored rather than restarting it.
        if (this.playing || duration == 0)
            return;
        this.target = value;
        this.time = 0;
        this.duration = duration;
        this.playing = true;
        this.accumulator = 0;
        // A null soundPath keeps stop from touching audio.
        this.soundPath = null;

        if (this.listener != null)
            this.listener.start();

    }

    /**
     * Starts the rolling effect with a looping sound picked for the given
     * multiple; the sound sets the duration.
     */
    public void startFade(long value, float duration) {
        if (this.playing || this.meter.getRollingMeterSounds() == null) {
            return;
        }
        RollingMeterSound sound = null;
        // Here the duration argument selects a band, not the roll length; the first band with low
        // <= duration < high wins. With bands [0,5) and [5,10), 7 selects the second. No match
        // means no roll.
        for (RollingMeterSound mul : meter.getRollingMeterSounds()) {
            if (duration >= mul.getLowMultiple() && duration < mul.getHighMultiple()) {
                sound = mul;
                break;
            }
        }

        if (sound == null) {
            return;
        }
        int numberOfSounds = sound.getSounds().size();
        int randomSound = IdGenerator.getInstance().nextInt(numberOfSounds);
        String sfxFile = sound.getSounds().get(randomSound);
        String fullPath = Assets.getInstance().defaultSfxPath(sfxFile);

        AudioService audioService = ServiceLocator.getInstance().getService(AudioService.class);
        // The real roll length is the sound's length. A zero length abandons the call before any
        // state or listener changes.
        duration = audioService.getSoundDuration(fullPath);
        if (duration == 0) {
            return;
        }

        if (this.listener != null)
            this.listener.start();

        this.target = value;
        this.time = 0;
        this.duration = duration;
        this.playing = true;
        // soundPath is non-null only for rolls begun here, and only then
        // does stop touch audio.
        this.soundPath = fullPath;
        this.accumulator = 0;

        audioService.playExtraMusic(fullPath, true);
    }

    public void stop() {
        if (!this.playing)
            return;
        if (this.soundPath != null) {
            AudioService audioService = ServiceLocator.getInstance().getService(AudioService.class);
            audioService.stopExtraMusic(this.soundPath);
        }
        // Jumping to target makes an interrupted roll show its final value. The listener is not
        // told here, only on natural completion in update.
        this.time = this.target;
        this.playing = false;
        this.soundPath = null;
        this.duration = 0f;
        this.target = 0;
        this.accumulator = 0;
    }

    void dispose() {
        if (this.valueFont != null) {
            this.valueFont.dispose();
            this.valueFont = null;
        }
        if (this.font != null) {
            this.font.dispose();
            this.font = null;
        }
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public void update(float delta) {
        if (this.playing) {
            // Adds target times the fraction of duration that elapsed. With target 100, duration 3
            // and delta 0.016, each frame adds about 0.533. Frame one shows 0 and carries 0.533;
            // frame two reaches 1.067, shows 1 and carries 0.067. The roll therefore ends after
            // about duration seconds.
            this.accumulator += this.target * ((double) delta / this.duration);
            long dv = (long) Math.floor(this.accumulator);
            this.accumulator -= dv;

            this.time += dv;

            if (this.time >= this.target) {
                // stop clamps any overshoot to target before the listener is told.
                stop();
                if (this.listener != null)
                    this.listener.stop();
            }
        } else if (this.pendingAt > 0) {
            // A queued value waits until no roll is playing.
            if (System.currentTimeMillis() >= this.pendingAt) {
                setTime(this.pendingTime);
            }
        }
    }

    public void render(SpriteBatch batch) {
        render(batch, 0, 0);
    }

    public void render(SpriteBatch batch, float dx, float dy) {
        if (this.font != null) {
            // The shadow is drawn first at the label's offset and the colour restored, so the
            // label text lands on top.
            if (this.shadowColor != null) {
                Color oldColor = this.font.getColor();
                this.font.setColor(this.shadowColor);
                float[] offset = this.meter.getLabel().getShadowOffset();
                this.font.drawWrapped(batch, this.text, this.bounds.x + dx + offset[0], this.bounds.y + dy + offset[1], this.bounds.width, HAlignment.CENTER);
                this.font.setColor(oldColor);
            }
            this.font.drawWrapped(batch, this.text, this.bounds.x + dx, this.bounds.y + dy, this.bounds.width, HAlignment.CENTER);
        }

        // The value is laid out again every frame because its width changes as it rolls.
        String text = formatTime();
        layout(text, this.valueBounds, this.meter.getValueBox().getFontScale(), this.valueFont, this.alignment, this.position);
        valueFont.draw(batch, text, this.position.x + dx, this.position.y + dy);
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        if (playing)
            stop();
        this.time = time;
        // Any value queued by delayStart is cancelled.
        this.pendingTime = 0;
        this.pendingAt = 0;
    }

    public void delayStart(long time, float delay) {
        if (this.playing)
            return;
        this.pendingTime = time;
        // A delay of 1.5 seconds queues the value 1500 ms ahead.
        this.pendingAt = System.currentTimeMillis() + (long) (delay * 1000);
    }

    String formatTime() {
        return Long.toString(this.time);
    }

    void layout(String text, Rectangle bounds, float fontScale, BitmapFont font, Alignment alignment, Vector2 position) {
        font.getBounds(text, this.textBounds);
        // Text wider than the box shrinks the scale in proportion: 200 wide in a 150 box at scale
        // 1 gives scale 0.75.
        if (this.textBounds.width > bounds.width) {
            font.setScale(bounds.width / this.textBounds.width * font.getScaleX());
        } else if (fontScale != font.getScaleX()) {
            float w = fontScale / font.getScaleX() * this.textBounds.width;
            if (w <= bounds.width) {
                font.setScale(fontScale);
            }
        }
        float w = this.textBounds.width;
        float h = this.textBounds.height;
        float y = bounds.y - (bounds.height - h) / 2f;
        // With box x 100, box width 200 and text width 50, Right places the text at 250 and Center
        // at 175. Any other alignment is treated as left.
        if (alignment.equals(Alignment.Right)) {
            position.set(bounds.x + bounds.width - w, y);
        } else if (alignment.equals(Alignment.Center)) {
            position.set(bounds.x + (bounds.width - w) / 2f, y);
        } else {
            position.set(bounds.x, y);
        }
    }
}
