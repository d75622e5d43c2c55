/*
 * Untitled form holding only the given splash image, left-aligned, with fallback text for when the
 * image cannot be shown.
 */
package com.cyvefen.astrosmash;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

public class SplashForm extends Form
{
	
	public SplashForm(Image splash) {
		super(null);

		append(new ImageItem(null, splash, ImageItem.LAYOUT_LEFT, InfoStrings.SPLASH_IMAGE_ERROR));

	}

}
