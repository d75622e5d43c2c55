/*
 * Base rectangle for everything drawn in the game. setBounds turns a pixel corner into fixed point
 * and the getters turn it back by integer division; collidesWith and paint work in whole pixels
 * through those getters.
 */
package com.cyvefen.astrosmash;

import javax.microedition.lcdui.Graphics;

/**
 * A rectangle on the game screen, drawn in one colour. The position is kept in the
 * DIVISION_GRANULARITY fixed point (1024 units a pixel) so that slow movement adds up over short
 * ticks; the size is in pixels.
 */
public class Drawable
{
    protected int m_nX;
    protected int m_nY;
    protected int m_nWidth;
    protected int m_nHeight;
    protected int m_nColor;

    /** x and y are the top left corner in pixels. */
    public void setBounds(int x, int y, int width, int height, int color)
    {
        // Example: x = 5 is stored as 5120. Adding 1000 units of movement gives 6120, which still
        // reads back as left 5 until 6144 is reached.
        m_nX = x * AstrosmashMidlet.DIVISION_GRANULARITY;
        m_nY = y * AstrosmashMidlet.DIVISION_GRANULARITY;
        m_nWidth = width;
        m_nHeight = height;
        m_nColor = color;
    }

    public int getLeft()
    {
        // Integer division truncates toward zero, so a position slightly left of 0, such as -500,
        // still reads as 0.
        return m_nX / AstrosmashMidlet.DIVISION_GRANULARITY;
    }

    public int getTop()
    {
        return m_nY / AstrosmashMidlet.DIVISION_GRANULARITY;
    }

    public int getCenterX()
    {
        return getLeft() + m_nWidth / 2;
    }

    public int getCenterY()
    {
        return getTop() + m_nHeight / 2;
    }

    public boolean collidesWith(Drawable other)
    {
        // The comparisons are strict, so rectangles that only share an edge do not collide.
        return getLeft() < other.getLeft() + other.m_nWidth && other.getLeft() < getLeft() + m_nWidth
            && getTop() < other.getTop() + other.m_nHeight && other.getTop() < getTop() + m_nHeight;
    }

    public void paint(Graphics g)
    {
        g.setColor(m_nColor);
        g.fillRect(getLeft(), getTop(), m_nWidth, m_nHeight);
    }
}
