/*
 * Moving rectangle with a two-phase life. Until explode is called, tick moves it by velocity times
 * elapsed time. Afterwards tick only counts down the blast and then calls the listener's
 * doneExploding, which GameWorld uses to drop it from its list. GameWorld sets the points when it
 * places the enemy.
 */
package com.cyvefen.astrosmash;

import javax.microedition.lcdui.Graphics;

/**
 * Something that moves across the game screen: a falling rock as it is, the base of the other
 * enemies, and also the ship's shots and the UFOs' bullets. The velocity is in fixed-point units
 * (1/DIVISION_GRANULARITY of a pixel) a millisecond. Once hit it stops, explodes for
 * EXPLOSION_DURATION and then tells its IDeathListener.
 */
public class Enemy extends Drawable
{
    public static final int EXPLOSION_DURATION = 300;
    public static final int EXPLOSION_COLOR = 0x00ffa000;

    protected int m_nVelocityX;
    protected int m_nVelocityY;

    /** What a hit scores; landing costs half of it. */
    protected int m_nPoints;

    private IDeathListener m_deathListener = null;
    private long m_lExplosionLeft;

    public void explode(IDeathListener listener)
    {
        // The non-null listener is itself the exploding mark; there is no separate flag.
        m_deathListener = listener;
        m_lExplosionLeft = EXPLOSION_DURATION;
    }

    public boolean isExploding()
    {
        return m_deathListener != null;
    }

    public void tick(long lElapsedTime, GameWorld world)
    {
        if (isExploding())
        {
            m_lExplosionLeft -= lElapsedTime;
            if (m_lExplosionLeft <= 0)
            {
                // Called on every tick once the time is used up, until the listener takes the
                // enemy out of the list that ticks it.
                m_deathListener.doneExploding(this);
            }
        }
        else
        {
            // Example: a velocity of 30 over a 40 ms tick adds 1200 units, a little over one
            // pixel.
            m_nX += (int) (m_nVelocityX * lElapsedTime);
            m_nY += (int) (m_nVelocityY * lElapsedTime);
        }
    }

    public void paint(Graphics g)
    {
        if (isExploding())
        {
            // The blast grows from the enemy's size to twice that while it lasts.
            int nSize = m_nWidth + (int) (m_nWidth * (EXPLOSION_DURATION - m_lExplosionLeft) / EXPLOSION_DURATION);
            g.setColor(EXPLOSION_COLOR);
            // Example: a 10-pixel enemy with 150 ms left draws a 15-pixel disc centred where the
            // square was.
            g.fillArc(getCenterX() - nSize / 2, getCenterY() - nSize / 2, nSize, nSize, 0, 360);
        }
        else
        {
            super.paint(g);
        }
    }
}
