/*
 * Runs on the render thread after ImageDownloader posts it. It turns the power-of-two pixmap into
 * a texture and shows only the original width by height region.
 */
package com.almetro.framework.widgets;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

class TextureUploader implements Runnable
{
	final ImageDownloader downloader;
	final Pixmap pixmap;
	final int width, height, pow2Width, pow2Height;

	TextureUploader(final ImageDownloader downloader, final Pixmap pixmap, final int width, final int height, final int pow2Width, final int pow2Height)
	{
		this.downloader = downloader;
		this.pixmap = pixmap;
		this.width = width;
		this.height = height;
		this.pow2Width = pow2Width;
		this.pow2Height = pow2Height;
	}

	@Override
	public void run()
	{
		TextureRegion textureRegion = new TextureRegion(new Texture(pixmap), 0, 0, width, height);
		downloader.owner.setRegion(textureRegion);
		// setColor and setSize are overridden on the sprite, so these calls also set tinted and
		// sized.
		if (!downloader.owner.tinted)
		{
			downloader.owner.setColor(1f, 1f, 1f, 1f);
		}
		if (!downloader.owner.sized)
		{
			downloader.owner.setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
		}
		// The origin is centred only after the final size is known.
		downloader.owner.setOrigin(downloader.owner.getWidth() / 2, downloader.owner.getHeight() / 2);
		// Set last, so draw switches to the sprite only once region, colour and size are all in
		// place.
		downloader.owner.loaded = true;
	}
}
