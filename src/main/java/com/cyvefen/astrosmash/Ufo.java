/*
 * Enemy that fires a bullet from its centre each time its accumulated tick time passes the fire
 * interval, and otherwise moves as a normal enemy.
 */
package com.cyvefen.astrosmash;

/**
 * Enemy that fires bullets at a set interval
 *
 */
public class Ufo extends Enemy
{
    private int m_nFireInterval;
    private long m_timeSinceFired;
    
    public Ufo()
    {
        m_timeSinceFired = 0;
        m_nFireInterval = 0;
    }
    
    public void setFireInterval(int nInterval)
    {
        m_nFireInterval = nInterval;
    }
    
    public void tick(long lElapsedTime, GameWorld world)
    {
        m_timeSinceFired += lElapsedTime;
        // The comparison is strict and the count resets to zero: interval 1000 with 400 ms ticks
        // fires on the third tick, dropping the extra 200. With the default interval of 0, any
        // positive tick fires.
        if (m_timeSinceFired > m_nFireInterval)
        {
            world.fireUfoBullet(getCenterX(), getCenterY());
            m_timeSinceFired = 0;
        }
        
        super.tick(lElapsedTime, world);
    }
    
    
    
    
}
