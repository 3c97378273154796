package com.almetro.framework.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * Plain coloured shapes drawn with the white blank texture, so the colours show as given. The
 * regions handed in are pointed at that texture before drawing.
 */
public final class SpriteHelper {

    private static final float[] vertices = new float[20];

    /**
     * Fills the rectangle with a gradient from the first colour to the second: top to bottom, or
     * left to right when horizontal. The same colour twice gives a flat box.
     */
    public static void drawBox(SpriteBatch batch, TextureRegion region, float x, float y, float width, float height,
                               Color from, Color to, boolean horizontal) {
        float first = from.toFloatBits();
        float second = to.toFloatBits();
        drawQuad(batch, region, x, y, horizontal ? first : second, x, y + height, first,
                x + width, y + height, horizontal ? second : first, x + width, y, second);
    }

    /**
     * Fills the triangle; the first and third corners take the first colour, the second corner
     * the second colour.
     */
    public static void drawTriangle(SpriteBatch batch, TextureRegion region, float x1, float y1, float x2, float y2,
                                    float x3, float y3, Color edge, Color tip) {
        float first = edge.toFloatBits();
        drawQuad(batch, region, x1, y1, first, x2, y2, tip.toFloatBits(), x3, y3, first, x3, y3, first);
    }

    /**
     * A white line from (x1, y1) to (x2, y2), thickness wide and centred on that line.
     */
    public static Sprite createLineSprite(float x1, float y1, float x2, float y2, float thickness) {
        Sprite line = new Sprite(Assets.getInstance().getBlankTexture());
        line.setBounds(x1, y1 - (thickness / 2f), (float) Math.hypot(x2 - x1, y2 - y1), thickness);
        line.setOrigin(0f, thickness / 2f);
        line.setRotation(MathUtils.atan2(y2 - y1, x2 - x1) * MathUtils.radiansToDegrees);
        return line;
    }

    /**
     * Gives the sprite the blank texture and fits it into the rectangle, inset on every side.
     */
    public static void fitSprite(float x, float y, float width, float height, float inset, Sprite sprite) {
        sprite.setRegion(Assets.getInstance().getBlankTexture());
        sprite.setBounds(x + inset, y + inset, width - (2f * inset), height - (2f * inset));
    }

    /**
     * Corners in SpriteBatch order: bottom left, top left, top right, bottom right, each with its
     * colour.
     */
    private static void drawQuad(SpriteBatch batch, TextureRegion region, float x1, float y1, float c1, float x2,
                                 float y2, float c2, float x3, float y3, float c3, float x4, float y4, float c4) {
        Texture blank = Assets.getInstance().getBlankTexture();
        if (region.getTexture() != blank) {
            region.setRegion(blank);
        }
        float u = region.getU();
        float v = region.getV2();
        float u2 = region.getU2();
        float v2 = region.getV();
        setCorner(0, x1, y1, c1, u, v);
        setCorner(5, x2, y2, c2, u, v2);
        setCorner(10, x3, y3, c3, u2, v2);
        setCorner(15, x4, y4, c4, u2, v);
        batch.draw(blank, vertices, 0, vertices.length);
    }

    private static void setCorner(int index, float x, float y, float color, float u, float v) {
        vertices[index] = x;
        vertices[index + 1] = y;
        vertices[index + 2] = color;
        vertices[index + 3] = u;
        vertices[index + 4] = v;
    }
}
