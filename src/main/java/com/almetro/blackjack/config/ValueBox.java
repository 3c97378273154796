/*
 * Settings for the box that shows a meter's value, read from a ValueBox XML element: font and
 * scale, alignment, position and size, three optional colour strings, and two optional
 * font-loading flags. The colour strings are kept raw and passed to ColorParser on every getter
 * call, so each call parses again.
 */
package com.almetro.blackjack.config;

import com.badlogic.gdx.graphics.Color;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ValueBox")
public class ValueBox {
    @Attribute(name = "font")
    private String font;

    @Attribute(name = "fontScale")
    private float fontScale;

    @Attribute(name = "alignment")
    private Alignment alignment;

    @Attribute(name = "x")
    private float x;

    @Attribute(name = "y")
    private float y;

    @Attribute(name = "width")
    private float width;

    @Attribute(name = "height")
    private float height;

    @Attribute(name = "arcadeColor", required = false)
    private String arcadeColor;

    @Attribute(name = "simColor", required = false)
    private String simColor;

    @Attribute(name = "tournamentColor", required = false)
    private String tournamentColor;

    /**
     * Optional flags default to false when the attribute is absent.
     */
    @Attribute(name = "fontUsesAssetManager", required = false)
    private boolean fontUsesAssetManager;

    @Attribute(name = "usesFullPathToFont", required = false)
    private boolean usesFullPathToFont;

    //region Property Getters
    public String getFont() {
        return font;
    }

    public float getFontScale() {
        return fontScale;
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

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * The raw string goes to ColorParser even when the optional attribute was absent and the field
     * is null.
     */
    public Color getArcadeColor() {
        return ColorParser.parse(arcadeColor);
    }

    public Color getSimColor() {
        return ColorParser.parse(simColor);
    }

    public Color getTournamentColor() {
        return ColorParser.parse(tournamentColor);
    }

    public boolean isFontUsesAssetManager() {
        return fontUsesAssetManager;
    }

    public boolean isUsesFullPathToFont() {
        return usesFullPathToFont;
    }
    //endregion
}
