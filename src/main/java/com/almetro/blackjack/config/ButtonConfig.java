/*
 * Maps one Button XML element onto fields through Simple XML attribute annotations. Only type is
 * required; a missing optional attribute leaves the field at its Java initializer. Colours and
 * offsets are kept as raw strings and converted again on every getter call, so a malformed value
 * fails only when its getter runs, not when the configuration loads.
 */
package com.almetro.blackjack.config;

import com.badlogic.gdx.graphics.Color;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Button")
public class ButtonConfig {

    @Attribute(name = "type")
    private ButtonType type;

    @Attribute(name = "image", required = false)
    private String image;

    @Attribute(name = "imageAtlas", required = false)
    private String imageAtlas;

    @Attribute(name = "textKey", required = false)
    private String textKey;

    @Attribute(name = "textColor", required = false)
    private String textColor;

    @Attribute(name = "shadowColor", required = false)
    private String shadowColor;

    @Attribute(name = "shadowOffset", required = false)
    private String shadowOffset;

    @Attribute(name = "textOffset", required = false)
    private String textOffset;

    @Attribute(name = "fontKey", required = false)
    private String fontKey;

    @Attribute(name = "fontScaleKey", required = false)
    private String fontScaleKey;

    @Attribute(name = "buttonTextImageKey", required = false)
    private String buttonTextImageKey;

    /**
     * Position and size default to -1 when the attribute is absent, which keeps them apart from an
     * explicit zero.
     */
    @Attribute(name = "x", required = false)
    private float x = -1;

    @Attribute(name = "y", required = false)
    private float y = -1;

    @Attribute(name = "width", required = false)
    private float width = -1;

    @Attribute(name = "height", required = false)
    private float height = -1;

    /**
     * Rotation defaults to 0 when the attribute is absent.
     */
    @Attribute(name = "rotation", required = false)
    private float rotation = 0.0f;

    @Attribute(name = "disabled", required = false)
    private boolean disabled;

    @Attribute(name = "highlightImage", required = false)
    private String highlightImage;

    /**
     * The highlight and small-icon sizes and offsets default to 0 when absent.
     */
    @Attribute(name = "highlightImageWidth", required = false)
    private float highlightImageWidth;

    @Attribute(name = "highlightImageHeight", required = false)
    private float highlightImageHeight;

    /**
     * The flash duration is the only highlight setting with a non-zero default, 0.5.
     */
    @Attribute(name = "highlightImageFlashDuration", required = false)
    private float highlightImageFlashDuration = 0.5f;

    @Attribute(name = "smallIconImage", required = false)
    private String smallIconImage;

    @Attribute(name = "smallIconXOffset", required = false)
    private float smallIconXOffset;

    @Attribute(name = "smallIconYOffset", required = false)
    private float smallIconYOffset;

    @Attribute(name = "smallIconWidth", required = false)
    private float smallIconWidth;

    @Attribute(name = "smallIconHeight", required = false)
    private float smallIconHeight;

    @Attribute(name = "imageReconfigureDisabled", required = false)
    private boolean imageReconfigureDisabled;

    /**
     * The alignment defaults to Center when textAlignment is not given.
     */
    @Attribute(name = "textAlignment", required = false)
    private Alignment textAlignment = Alignment.Center;

    public ButtonType getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getImageAtlas() {
        return imageAtlas;
    }

    public String getTextKey() {
        return textKey;
    }

    public String getFontKey() {
        return fontKey;
    }

    public String getFontScaleKey() {
        return fontScaleKey;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Builds a new Color from textColor on each call. There is no null guard here, so the
     * textColor attribute must be present or ColorParser fails.
     */
    public Color getTextColor() {
        return ColorParser.parse(textColor);
    }

    /**
     * Returns null when shadowColor is absent. Otherwise it returns a new Color parsed on each
     * call.
     */
    public Color getShadowColor() {
        return shadowColor == null ? null : ColorParser.parse(shadowColor);
    }

    public Alignment getTextAlignment() {
        return textAlignment;
    }

    public float getRotation() {
        return rotation;
    }

    public String getButtonTextImageKey() {
        return buttonTextImageKey;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Returns a new two-element array on each call. When the attribute is absent it returns {-2,
     * -2}. Otherwise it splits the string on commas and parses the first two parts, so "3,-1"
     * gives {3, -1}. Any extra parts are ignored, and fewer than two parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public float[] getShadowOffset() {
        float[] offset;
        if (null == shadowOffset) {
            offset = new float[]{-2f, -2f};
        } else {
            offset = new float[2];
            String[] tmp = shadowOffset.split(",");
            for (int i = 0; i < 2; i++) {
                offset[i] = Float.parseFloat(tmp[i]);
            }
        }
        return offset;
    }

    /**
     * Returns null when textOffset is absent. Otherwise it returns a new three-element array from
     * the first three comma-separated parts, so "0,4,1.5" gives {0, 4, 1.5}. Fewer than three
     * parts throws, and a non-numeric part throws NumberFormatException.
     */
    public float[] getTextOffset() {
        float[] offset;
        if (null == this.textOffset) {
            offset = null;
        } else {
            offset = new float[3];
            String[] tmp = this.textOffset.split(",");
            for (int i = 0; i < 3; i++) {
                offset[i] = Float.parseFloat(tmp[i]);
            }
        }
        return offset;
    }

    public String getHighlightImage() {
        return highlightImage;
    }

    public float getHighlightImageWidth() {
        return highlightImageWidth;
    }

    public float getHighlightImageHeight() {
        return highlightImageHeight;
    }

    public float getHighlightImageFlashDuration() {
        return highlightImageFlashDuration;
    }

    public String getSmallIconImage() {
        return smallIconImage;
    }

    public float getSmallIconXOffset() {
        return smallIconXOffset;
    }

    public float getSmallIconYOffset() {
        return smallIconYOffset;
    }

    public float getSmallIconWidth() {
        return smallIconWidth;
    }

    public float getSmallIconHeight() {
        return smallIconHeight;
    }

    public boolean isImageReconfigureDisabled() {
        return imageReconfigureDisabled;
    }
}
