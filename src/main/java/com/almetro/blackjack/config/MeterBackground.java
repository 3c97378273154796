/*
 * Describes one background image placed behind a screen's meters, read from a MeterBackground XML
 * element: the image name, an optional atlas path, and its position and size as plain floats.
 */
package com.almetro.blackjack.config;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "MeterBackground")
public class MeterBackground {
    @Attribute(name = "image")
    private String image;

    /**
     * Optional; null when the attribute is absent.
     */
    @Attribute(name = "atlasPath", required = false)
    private String atlasPath;

    @Attribute(name = "x")
    private float x;

    @Attribute(name = "y")
    private float y;

    @Attribute(name = "width")
    private float width;

    @Attribute(name = "height")
    private float height;

    //region Property Getters
    public String getImage() {
        return image;
    }

    public String getAtlasPath() {
        return atlasPath;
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
    //endregion
}
