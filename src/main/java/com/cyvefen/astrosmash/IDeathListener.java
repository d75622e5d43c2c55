package com.cyvefen.astrosmash;

/**
 * Notified when an enemy has finished exploding.
 *
 */
public interface IDeathListener
{
    /**
     * The enemy is passed in, so one listener can serve many enemies.
     */
    public void doneExploding( Enemy enemy );
}
