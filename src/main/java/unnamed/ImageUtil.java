package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Pixel work on images: opacity, scaling and recolouring. Each result is kept in the
 * Cache under the key given plus what was done, when asked to.
 */
public final class ImageUtil
{
	/** The image with its opacity multiplied by alpha percent */
	public static Image applyAlpha(Image image, String key, int alpha, boolean save)
	{
		key = key + "alpha" + alpha;
		if (Cache.getInstance().contains(key)) return Cache.getInstance().getImage(key, true);
		int[] pixels = pixels(image);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = ((pixels[i] >>> 24) * alpha / 100) << 24 | (pixels[i] & 0xFFFFFF);
		}
		return keep(key, Image.createRGBImage(pixels, image.getWidth(), image.getHeight(), true), save);
	}

	/** The image scaled to width x height, nearest pixel */
	public static Image scaleImage(Image image, String key, int width, int height, boolean save)
	{
		if (width <= 0 || height <= 0) return image;
		key = key + width + "x" + height;
		if (Cache.getInstance().contains(key)) return Cache.getInstance().getImage(key, true);
		int[] pixels = pixels(image);
		int[] scaled = new int[width * height];
		for (int y = 0; y < height; y++) {
			int row = y * image.getHeight() / height * image.getWidth();
			for (int x = 0; x < width; x++) {
				scaled[y * width + x] = pixels[row + x * image.getWidth() / width];
			}
		}
		return keep(key, Image.createRGBImage(scaled, width, height, true), save);
	}

	/** The image with every visible pixel in color, opacity multiplied by alpha percent */
	public static Image recolor(Image image, String key, int color, int alpha, boolean save)
	{
		key = key + "#" + Integer.toHexString(color & 0xFFFFFF) + "alpha" + alpha;
		if (Cache.getInstance().contains(key)) return Cache.getInstance().getImage(key, true);
		int[] pixels = pixels(image);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = ((pixels[i] >>> 24) * alpha / 100) << 24 | (color & 0xFFFFFF);
		}
		return keep(key, Image.createRGBImage(pixels, image.getWidth(), image.getHeight(), true), save);
	}

	private static int[] pixels(Image image)
	{
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return pixels;
	}

	private static Image keep(String key, Image image, boolean save)
	{
		if (save) Cache.getInstance().put(key, image);
		return image;
	}
}
