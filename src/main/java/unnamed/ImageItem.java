package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 * An element that draws an image.
 *
 */
public class ImageItem extends BaseProperty
{
	/**
	 * Indicates if the image is currently loaded.
	 */
	public boolean loaded = true;

	/**
	 * Indicates if the image should be kept in memory.
	 */
	public boolean cached = true;

    /**
     * Image source to be drawn.
     */
	public String imagePath = null;

    /**
     * Border color of the drawn image.
     */
   	private int borderColor = -9999;

	/**
	 * Sets the path to an image source to display.
	 *
	 * @param imageSource		Image source to display.
	 */
	public final void setImagePath(String imageSource)
	{
		if(this.imagePath != null && !this.cached)
		{
			Cache.getInstance().remove(this.imagePath);
		}
		if(!imageSource.equals(""))
		{
			this.imagePath = imageSource;
			if(this.loaded)
			{
				this.loadImage();
			}
		}
	}

	/**
	 * Gets the image drawn by this object, with alpha and scaling applied.
	 *
	 * @return The image to draw.
	 */
	public final Image getImage()
	{
		Image output = null;
		//if not yet loaded
		if(!this.loaded)
		{
			this.loadImage();
		}
		int alpha = this.getAlpha();
		//suffix for images with alpha applied
		String nameExtra = (alpha < 100 ? "alpha" + alpha : "");
		//if the modified image is already cached
		if(Cache.getInstance().contains(this.imagePath + nameExtra + this.getWidth() + "x" + this.getHeight()))
		{
			output = Cache.getInstance().getImage(this.imagePath + nameExtra + this.getWidth() + "x" + this.getHeight(), this.cached);
		}
		else
		{
			//default to the base image
			output = Cache.getInstance().getImage(this.imagePath, this.cached);
			//by default, save the modified image
			boolean saveModification = true;
			if(this.hasParent() && this.getParent().leftMargin != -9999)
			{
				saveModification = false;
			}
			if(alpha < 100)
			{
				//apply the specified opacity
				output = ImageUtil.applyAlpha(output, this.imagePath, alpha, saveModification);
				//suffix indicating the alpha filtering
				nameExtra = "alpha" + alpha;
			}
			boolean adjustingMarginAlignment = this.hasParent() &&
				(this.getParent().topMargin != -9999 ||
				this.getParent().rightMargin != -9999);
			//scale the image if it is not at the element's size
			if(output.getWidth() != super.getWidth() ||
				output.getHeight() != super.getHeight())
			{
				output = ImageUtil.scaleImage(output, this.imagePath + nameExtra, super.getWidth(), super.getHeight(), saveModification && !adjustingMarginAlignment);
			}
		}
		return output;
	}

	/**
	 * Sets whether this image should be stored after it is unloaded.
	 *
	 * @param isCached	Indicates if the image is cached.
	 */
	public final void setCached(boolean isCached)
	{
		this.cached = isCached;
		if(this.imagePath != null)
		{
			this.setImagePath(this.imagePath);
		}
	}

	/**
	 * Paints a still image.
	 *
	 * @param canvas	Graphics object used for drawing.
	 */
	public void paint(Graphics canvas)
	{
		canvas.drawImage(this.getImage(), this.getX(), this.getY(), this.anchor);
		if(this.borderColor != -9999)
		{
            canvas.setColor(this.borderColor);
            canvas.drawRect(LayoutUtil.getLeft(this), LayoutUtil.getTop(this), this.getWidth(), this.getHeight());
		}
	}

	/**
	 * Loads the image and takes its size where none was set.
	 */
	public final void loadImage()
	{
		Image output = Cache.getInstance().getImage(this.imagePath, this.cached);
		if(this.getWidth() == -9999) //if width has not yet been set
		{
			this.width = output.getWidth();
		}
		if(this.getHeight() == -9999) //if height has not yet been set
		{
			this.height = output.getHeight();
		}
		this.loaded = true;
	}

    /**
     * Sets the value of a property.
     *
     * @param name		Name of a property in this element.
     * @param value		Value to assign.
     */
	public void setProperty(String name, String value)
	{
		if(name.equals("vE"))
		{
			this.setImagePath(value);
		}
		else if(name.equals("uE"))
		{
			this.setCached(value.equals("true"));
		}
		else if(name.equals("wl"))
		{
			this.loaded = value.equals("true");
		}
		else if(name.equals("sX"))
		{
			this.borderColor = Integer.valueOf(value, 16).intValue();
		}
		else
		{
			super.setProperty(name, value);
		}
	}

	/**
	 * Pulls a property from this object given an identifier.
	 *
	 * @param property		Name of a property in this element.
	 *
	 * @return The requested property, if one is available.
	 */
	public Object getProperty(String property)
	{
		Object value = null;
		if(property.equals("vE"))
		{
			value = this.imagePath;
		}
		else if(property.equals("uE"))
		{
			value = new Boolean(this.cached);
		}
		else if(property.equals("wl"))
		{
			value = new Boolean(this.loaded);
		}
		else if(property.equals("sX"))
        {
            value = new Integer(this.borderColor);
        }
		else
		{
			value = super.getProperty(property);
		}
		return value;
	}
}
