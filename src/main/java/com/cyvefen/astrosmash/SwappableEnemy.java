/*
 * Adds a colour swap to Enemy's tick. Elapsed time is added up, and once it reaches SWAP_INTERVAL,
 * m_nColor and m_nSwapColor trade places before the normal move or explosion countdown runs.
 */
package com.cyvefen.astrosmash;

/**
 * An enemy with two looks, its colour and a second one, that it swaps every SWAP_INTERVAL
 * milliseconds.
 */
public class SwappableEnemy extends Enemy
{
    public static final int SWAP_INTERVAL = 250;

    protected int m_nSwapColor;

    private long m_lSinceSwap = 0;

    public void tick(long lElapsedTime, GameWorld world)
    {
        m_lSinceSwap += lElapsedTime;
        if (m_lSinceSwap >= SWAP_INTERVAL)
        {
            int nColor = m_nColor;
            m_nColor = m_nSwapColor;
            m_nSwapColor = nColor;
            // Reset to zero rather than reduced by the interval, so a 300 ms tick swaps once and
            // the next count starts from 0.
            m_lSinceSwap = 0;
        }

        // Swapping goes on while exploding, but Enemy.paint then draws the blast colour, so the
        // swap does not show.
        super.tick(lElapsedTime, world);
    }
}
