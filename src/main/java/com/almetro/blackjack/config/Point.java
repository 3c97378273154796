/*
 * A 2D point read from XML x and y attributes, with an enabled flag, that can be recycled through
 * a libGDX Pool and sorted by x. The pooled flag is set by reset, or up front by the boolean
 * constructor, so callers can tell recycled instances apart.
 */
package com.almetro.blackjack.config;

import com.badlogic.gdx.utils.Pool;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "Point")
public class Point implements Pool.Poolable, Comparable {
    private boolean pooled;

    @Attribute(name = "x")
    private float x;

    @Attribute(name = "y")
    private float y;

    private boolean enabled;

    //region Comparable interface implementation
    @Override
    public int compareTo(Object object) {
        return compareByX((Point) object);
    }
    //endregion

    //region Constructors
    public Point() {
        pooled = false;
    }

    public Point(boolean pooled) {
        this.pooled = pooled;
    }

    public Point(float x, float y, boolean enabled) {
        this.x = x;
        this.y = y;
        this.enabled = enabled;
        pooled = false;
    }
    //endregion

    //region Property Getters
    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isEnabled() {
        return enabled;
    }
    //endregion

    //region Property Setters
    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    //endregion

    //region Public Methods
    public boolean isPooled() {
        return pooled;
    }

    public int compareByX(Point other) {
        return x < other.x ? -1 : (x > other.x ? 1 : 0);
    }
    //endregion

    //region Pool.Poolable interface implementation
    @Override
    public void reset() {
        x = 0f;
        y = 0f;
        enabled = false;
        pooled = true;
    }
    //endregion
}
