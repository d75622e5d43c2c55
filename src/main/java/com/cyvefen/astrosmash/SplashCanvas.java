/*
 * Fills the canvas with StatusCanvas.WHITE_COLOR and draws the image given to the constructor at
 * the top left corner. The constructor stores the image reference, and every repaint draws it
 * again.
 */
package com.cyvefen.astrosmash;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Clears the screen and shows one splash image at its top left corner.
 */
public class SplashCanvas extends Canvas
{
    private Image m_splash;

    public SplashCanvas(Image splash)
    {
        m_splash = splash;
    }

    protected void paint(Graphics g)
    {
        g.setColor(StatusCanvas.WHITE_COLOR);
        // The fill comes first so any area the image does not cover is cleared.
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(m_splash, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}
