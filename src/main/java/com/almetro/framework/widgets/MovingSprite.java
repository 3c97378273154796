/*
 * Sprite bound to a TextLine that fits and tints itself lazily on its first move or draw, then
 * only shifts vertically.
 */
package com.almetro.framework.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

class MovingSprite
{
	final TextLine line;
	Sprite sprite;
	boolean loaded;

	float x, y, width, height;
	Color tint;

	MovingSprite(final TextLine line, float x, float y, float w, float h, final Color tint)
	{
		this.line = line;
		this.sprite = new Sprite();
		this.loaded = false;

		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
		this.tint = tint;
	}

	void move(final float dy)
	{
		if (!this.loaded)
		{
			load();
		}

		sprite.setY(sprite.getY() + dy);
	}

	void load()
	{
		// The stored x and y are used only here. Later moves change only the sprite's own Y.
		SpriteHelper.fitSprite(x, y, width, height, 1.5f, sprite);
		sprite.setColor(tint);
		loaded = true;
	}

	void draw(final SpriteBatch here)
	{
		if (!loaded)
		{
			load();
		}

		sprite.draw(here);
	}
}
