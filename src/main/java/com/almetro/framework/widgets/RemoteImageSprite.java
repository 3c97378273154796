/*
 * Sprite whose image is downloaded from a URL on a background thread. Until loaded is set, it
 * draws a dark placeholder and a spinner sized by layoutOverlays. ImageDownloader writes loading,
 * and TextureUploader sets loaded. sized and tinted record whether the caller has already set size
 * or colour, so the uploader keeps those values.
 */
package com.almetro.framework.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class RemoteImageSprite extends Sprite
{
	final String url;
	boolean loaded;
	boolean loading;
	boolean sized;
	boolean tinted;

	/**
	 * A Thread can be started only once, so a finished loader is swapped for a new one before a
	 * retry.
	 */
	private Thread loader;
	private Sprite placeholder, spinner;

	/** Create a sprite that loads its content from a URL
	 *
	 * @param url http url to load the image from */
	public RemoteImageSprite(final String url)
	{
		this(url, false);
	}

	public RemoteImageSprite(final String url, boolean autoLoad)
	{
		this.url = url;
		this.placeholder = new Sprite(Assets.getInstance().getBlankTexture());
		this.placeholder.setColor(0.2f, 0.2f, 0.2f, 1f);
		this.spinner = Assets.getInstance().getSprite("activity_indicator");

		createThread();
		if (autoLoad)
		{
			startLoading();
		}
	}

	/** Starts the background download unless it is already running or done */
	public void startLoading()
	{
		// After a failed download, neither flag is set and the loader has terminated, so calling
		// again starts a fresh attempt.
		if (!loading && !loaded)
		{
			if (loader.getState() == Thread.State.TERMINATED)
			{
				createThread();
			}
			if (loader.getState() == Thread.State.NEW)
			{
				loader.start();
			}
		}
	}

	public void cancelLoading()
	{
		if (loader.isAlive())
		{
			loader.interrupt();
		}
	}

	@Override
	public void draw(final Batch batch)
	{
		if (loaded)
		{
			super.draw(batch);
		}
		else
		{
			placeholder.draw(batch);
			if (loading)
			{
				// Turns the spinner by one degree each time it is drawn while a download is
				// running.
				spinner.rotate(-1f);
			}
			spinner.draw(batch);
		}
	}

	@Override
	public void setBounds(float x, float y, float width, float height)
	{
		super.setBounds(x, y, width, height);
		if (getTexture() != null)
		{
			// Once a texture exists, the region height follows the new height, truncated to whole
			// pixels.
			setRegionHeight((int) height);
		}
		this.sized = true;
		layoutOverlays();
	}

	@Override
	public void setSize(float width, float height)
	{
		super.setSize(width, height);
		this.sized = true;
		layoutOverlays();
	}

	@Override
	public void setColor(Color tint)
	{
		super.setColor(tint);
		this.tinted = true;
	}

	@Override
	public void setColor(float r, float g, float b, float a)
	{
		super.setColor(r, g, b, a);
		this.tinted = true;
	}

	@Override
	public void setColor(float bits)
	{
		super.setColor(bits);
		this.tinted = true;
	}

	public void cancel()
	{
		this.cancelLoading();
	}

	private void layoutOverlays()
	{
		// Only runs before loading finishes, since the overlays are not drawn after that.
		if (!this.loaded)
		{
			placeholder.setBounds(getX(), getY(), getWidth(), getHeight());
			// The spinner is a centred square half the smaller side: bounds of 200x100 give 50,
			// placed at x+75 and y+25.
			final float padding = Math.min(getWidth(), getHeight()) * 0.5f;
			spinner.setBounds(getX() + ((getWidth() - padding) / 2), getY() + ((getHeight() - padding) / 2),
					padding, padding);
			spinner.setOrigin(padding / 2, padding / 2);
		}
	}

	private void createThread()
	{
		this.loader = new Thread(new ImageDownloader(this));
	}
}
