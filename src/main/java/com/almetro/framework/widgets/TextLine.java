package com.almetro.framework.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * One line of a TextColumn: its text drawn wrapped inside the line's rectangle. A header stays
 * where it is when the column scrolls.
 */
class TextLine
{
	private static final float PADDING = 10f;

	final Rectangle bounds;
	final float height;

	private final BitmapFont font;
	private final String text;
	private final float inset;
	private boolean header;
	private Color color = Color.WHITE;
	private HAlignment alignment = HAlignment.LEFT;
	private float textX, textY;

	/**
	 * @param pad whether the text keeps a padding from the left and right edges
	 */
	TextLine(final Rectangle bounds, final BitmapFont font, final String text, final boolean pad)
	{
		this.bounds = bounds;
		this.height = bounds.height;
		this.font = font;
		this.text = text;
		this.inset = pad ? PADDING : 0f;
		update();
	}

	void setHeader(final boolean header)
	{
		this.header = header;
	}

	void setColor(final Color color)
	{
		this.color = color;
	}

	void setAlignment(final HAlignment alignment)
	{
		this.alignment = alignment;
	}

	void move(final float dy)
	{
		if (!header)
		{
			bounds.y += dy;
		}
	}

	/**
	 * Places the text in the middle of the line's rectangle; the font draws down from its y.
	 */
	void update()
	{
		textX = bounds.x + inset;
		textY = bounds.y + ((height + font.getCapHeight()) / 2f);
	}

	void draw(final SpriteBatch batch)
	{
		font.setColor(color);
		font.drawWrapped(batch, text, textX, textY, bounds.width - (2f * inset), alignment);
	}
}
