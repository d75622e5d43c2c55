package com.cyvefen.astrosmash;

/**
 * Signals the end of a game session.
 *
 */
public interface IGameWorldListener
{
    /**
     * The game is over.
     */
    public void gameIsOver();
}
