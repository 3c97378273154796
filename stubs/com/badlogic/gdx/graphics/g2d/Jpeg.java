// Stand-in for a JPEG decoder in libGDX's g2d package that no libGDX release has; ImageDownloader falls
// back to it for progressive JPEGs, which Pixmap cannot read. Android's BitmapFactory decodes the bytes.
package com.badlogic.gdx.graphics.g2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class Jpeg {

	public static Pixmap read(byte[] data, int offset, int length) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
		if (bitmap == null) {
			throw new GdxRuntimeException("Cannot decode JPEG");
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] argb = new int[width * height];
		bitmap.getPixels(argb, 0, width, 0, 0, width, height);
		bitmap.recycle();
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pixel = argb[y * width + x];
				pixmap.drawPixel(x, y, (pixel << 8) | (pixel >>> 24));
			}
		}
		return pixmap;
	}

}
