/*
 * Runs on a RemoteImageSprite's loader thread and fetches the owner's URL over HTTP into a byte
 * array. It then decodes the bytes into a Pixmap and copies that into a power-of-two pixmap.
 * Finally it hands the result to a TextureUploader through Gdx.app.postRunnable, because textures
 * must be created on the render thread. owner.loading marks the running download for the sprite's
 * spinner.
 */
package com.almetro.framework.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Jpeg;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloader implements Runnable
{
	final RemoteImageSprite owner;

	ImageDownloader(final RemoteImageSprite owner)
	{
		this.owner = owner;
	}

	private byte[] download()
	{
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try
		{
			final URL aURL = new URL(owner.url);
			final HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setUseCaches(true);
			// A timeout is applied only when none is set yet; 30000 ms gives 30 seconds each for
			// connecting and reading.
			if (conn.getReadTimeout() == 0)
			{
				conn.setReadTimeout(30000);
			}
			if (conn.getConnectTimeout() == 0)
			{
				conn.setConnectTimeout(30000);
			}
			conn.connect();
			is = conn.getInputStream();
			baos = new ByteArrayOutputStream();
			final byte[] byteChunk = new byte[4096];
			int read;
			// Copies the body in 4096-byte chunks until read returns -1 at end of stream.
			while ((read = is.read(byteChunk)) != -1)
			{
				baos.write(byteChunk, 0, read);
			}
			return baos.toByteArray();
		}
		catch (Exception e)
		{
			Gdx.app.error("ImageDownloader", "Could not download " + owner.url, e);
		}
		finally
		{
			StreamUtils.closeQuietly(is);
			StreamUtils.closeQuietly(baos);
		}
		// Reached only after an exception; run treats null the same as an empty body.
		return null;
	}

	@Override
	public void run()
	{
		owner.loading = true;
		byte[] data = download();
		if (data != null && data.length != 0)
		{
			// Pixmap cannot decode progressive JPEGs, so those fall back to the Jpeg decoder
			Pixmap pixmap;
			try
			{
				pixmap = new Pixmap(data, 0, data.length);
			}
			catch (GdxRuntimeException e)
			{
				// The progressive-JPEG hint is looked for in both the exception's own message and
				// its cause's message.
				if (e.getMessage().contains("progressive") ||
						e.getCause().getMessage().contains("progressive"))
				{
					pixmap = Jpeg.read(data, 0, data.length);
				}
				else
				{
					owner.loading = false;
					throw e;
				}
			}
			final int w = pixmap.getWidth();
			final int h = pixmap.getHeight();
			// A 300x200 image gets a 512x256 canvas, with the image drawn at its top-left corner.
			// w and h travel along so the uploader's region crops off the padding.
			final int pw = MathUtils.nextPowerOfTwo(pixmap.getWidth());
			final int ph = MathUtils.nextPowerOfTwo(pixmap.getHeight());
			final Pixmap pow2Pixmap = new Pixmap(pw, ph, pixmap.getFormat());
			pow2Pixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
			pixmap.dispose();
			Gdx.app.postRunnable(new TextureUploader(this, pow2Pixmap, w, h, pw, ph));
			// Cleared before the uploader has run, so for a moment both loading and loaded are
			// false and draw shows a still spinner.
			owner.loading = false;
		}
		else
		{
			owner.loading = false;
		}
	}
}
