package com.almetro.framework.widgets;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

class TextureUploader implements Runnable
{
	final ImageDownloader downloader;
	final Pixmap pixmap;
	final int width, height, pow2Width, pow2Height;

	TextureUploader(final ImageDownloader d, final Pixmap pp, final int w, final int h, final int pw, final int ph)
	{
		this.downloader = d;
		this.pixmap = pp;
		this.width = w;
		this.height = h;
		this.pow2Width = pw;
		this.pow2Height = ph;
	}

	@Override
	public void run()
	{
		TextureRegion textureRegion = new TextureRegion(new Texture(pixmap), 0, 0, width, height);
		downloader.owner.setRegion(textureRegion);
		if (!downloader.owner.tinted)
		{
			downloader.owner.setColor(1f, 1f, 1f, 1f);
		}
		if (!downloader.owner.sized)
		{
			downloader.owner.setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
		}
		downloader.owner.setOrigin(downloader.owner.getWidth() / 2, downloader.owner.getHeight() / 2);
		downloader.owner.loaded = true;
	}
}
