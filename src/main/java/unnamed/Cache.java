package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Keeps the images that the elements draw, by path or by the key of a modified copy,
 * dropping the oldest when more than cacheSize are kept.
 */
public final class Cache
{
	/** Most images kept at once (AppDef "W0") */
	public static int cacheSize = 20;

	private static Cache instance = null;

	private Hashtable images = new Hashtable();
	private Vector keys = new Vector();		// oldest first

	public static Cache getInstance()
	{
		if (instance == null) instance = new Cache();
		return instance;
	}

	/** Drops every image */
	public static void clear()
	{
		instance = null;
	}

	public final boolean contains(String key)
	{
		return images.containsKey(key);
	}

	public final void remove(String key)
	{
		images.remove(key);
		keys.removeElement(key);
	}

	/** Gets a kept image, else loads it from the path; a missing image is logged and drawn blank */
	public final Image getImage(String path, boolean cached)
	{
		Image image = (Image) images.get(path);
		if (image == null) {
			try {
				image = Image.createImage(path);
			} catch (Exception e) {
				AppState.log(0, 11, path, true);
				image = Image.createImage(1, 1);
			}
			if (cached) put(path, image);
		}
		return image;
	}

	/** Keeps an image under a key */
	public final void put(String key, Image image)
	{
		remove(key);
		while (keys.size() > 0 && keys.size() >= cacheSize) remove((String) keys.firstElement());
		images.put(key, image);
		keys.addElement(key);
	}
}
