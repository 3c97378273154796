/*
 * Lays out a column of TextLines inside area: an optional title in the top row and lines stacked
 * downward below it. area, x and lineHeight must be set before addTitle or addLine is called,
 * because both read them. scroll shifts every line together, and update and draw pass each frame
 * on to each line.
 */
package com.almetro.framework.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

public class TextColumn
{
	List<TextLine> lines = new ArrayList<>();
	Rectangle area;

	float width;
	float lineHeight;
	float x;

	private int maxLines;
	private TextLine title;
	private Object tag;

	TextColumn(int maxLines, float w)
	{
		this.maxLines = maxLines;
		this.width = w;
	}

	public TextLine addTitle(String s, BitmapFont font, Color color, HAlignment align)
	{

		// The title takes the topmost row, whose bottom is one lineHeight under the area's top.
		Rectangle mr = new Rectangle(x, area.getY() + area.getHeight() - lineHeight,
				width, lineHeight);

		TextLine tmp = new TextLine(mr, font, s, true);
		tmp.setHeader(true);
		tmp.setColor(color);
		tmp.setAlignment(align);

		title = tmp;
		return title;
	}

	public TextLine addLine(String s, BitmapFont font, Color color, HAlignment align, boolean pad)
	{
		// One row is skipped for the title: with area y=0, height=100 and lineHeight=10, the first
		// line sits at y=80 and the second at y=70.
		Rectangle mr = new Rectangle(x, area.y - (lineHeight * 2) + area.getHeight() - (lineHeight * lines.size()),
									 width,
									 lineHeight);

		TextLine tmp = new TextLine(mr, font, s, pad);
		tmp.setColor(color);
		tmp.setAlignment(align);
		lines.add(tmp);
		return tmp;
	}

	public float getTotalHeight()
	{

		return (lines == null) ? 0 : lines.size() * lineHeight;
	}

	public List<TextLine> getLines()
	{

		return lines;
	}

	public TextLine getTitle()
	{

		return title;
	}

	public int getMaxLines()
	{

		return maxLines;
	}

	void scroll(float dy)
	{
		if (dy == 0 || lines.size() == 0)
		{
			return;
		}
		TextLine last = lines.get(lines.size() - 1);
		// Stop the last line at the bottom edge of the area
		if (dy > 0 && last.bounds.getY() + last.height + dy >= area.getY())
		{
			dy = area.y - (last.bounds.y + last.height);
		}
		for (final TextLine row : lines)
		{
			row.move(dy);
		}
	}

	void update()
	{
		for (final TextLine row : lines)
		{
			row.update();
		}
	}

	void draw(final SpriteBatch here)
	{
		for (final TextLine tl : lines)
		{
			tl.draw(here);
		}
		// The title is drawn after the lines, so it paints over any line scrolled beneath it.
		if (title != null)
		{
			title.draw(here);
		}
	}

	public Object getTag()
	{

		return tag;
	}

	public void setTag(Object tag)
	{

		this.tag = tag;
	}
}
