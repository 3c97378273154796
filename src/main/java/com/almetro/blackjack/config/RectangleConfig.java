/*
 * Reads a rectangle from four required attributes. On the first getBounds call it builds a libGDX
 * Rectangle and then returns that same mutable instance each time.
 */
package com.almetro.blackjack.config;

import com.badlogic.gdx.math.Rectangle;

import org.simpleframework.xml.Attribute;

public class RectangleConfig {

    @Attribute(name = "x")
    private float x;

    @Attribute(name = "y")
    private float y;

    @Attribute(name = "width")
    private float width;

    @Attribute(name = "height")
    private float height;

    private Rectangle bounds;

    public Rectangle getBounds() {
        if (null == bounds) {
            bounds = new Rectangle(x,y,width,height);
        }
        return bounds;
    }
}
