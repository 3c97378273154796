/*
 * Holds one text label's settings, filled from an XML Label element by the Simple XML library:
 * text keys, font keys, colours, alignment and a placement box. Colour strings stay raw and are
 * parsed by ColorParser on every getter call, and the shadow offset string is split into two
 * floats on demand. Attributes marked not required may be absent, leaving strings null and floats
 * at zero.
 */
package com.almetro.blackjack.config;

import com.badlogic.gdx.graphics.Color;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Label")
public class Label {
    @Attribute(name = "key")
    private String key;

    @Attribute(name = "simKey", required = false)
    private String simKey;

    @Attribute(name = "fontKey")
    private String fontKey;

    @Attribute(name = "fontScaleKey")
    private String fontScaleKey;

    @Attribute(name = "color")
    private String color;

    @Attribute(name = "shadowColor", required = false)
    private String shadowColor;

    @Attribute(name = "shadowOffset", required = false)
    private String shadowOffset;

    @Attribute(name = "alignment")
    private Alignment alignment;

    @Attribute(name = "x")
    private float x;

    @Attribute(name = "y")
    private float y;

    @Attribute(name = "multiLineY", required = false)
    private float multiLineY;

    @Attribute(name = "width")
    private float width;

    @Attribute(name = "height")
    private float height;

    //region Property Getters
    public String getKey() {
        return key;
    }

    public String getFontKey() {
        return fontKey;
    }

    public String getSimKey() {
        return simKey;
    }

    public String getFontScaleKey() {
        return fontScaleKey;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getMultiLineY() {
        return multiLineY;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public Color getColor() {
        return ColorParser.parse(color);
    }

    public Color getShadowColor() {
        // A missing shadowColor attribute yields null rather than a parsed colour.
        return shadowColor == null ? null : ColorParser.parse(shadowColor);
    }

    public float[] getShadowOffset() {
        float[] result;

        if (shadowOffset == null) {
            // Without a shadowOffset attribute the offset defaults to {-2, -2}.
            result = new float[] {-2f, -2f};
        }
        else {
            result = new float[2];
            // Expects "x,y": "3,4" gives {3f, 4f}; parts past the second are ignored, and fewer
            // than two throws ArrayIndexOutOfBoundsException.
            String[] split = shadowOffset.split(",");

            for (int index = 0; index < 2; index++) {
                result[index] = Float.parseFloat(split[index]);
            }
        }

        return result;
    }
    //endregion
}
