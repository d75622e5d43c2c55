package com.cyvefen.astrosmash;

/**
 * Enemy that steers its horizontal velocity toward the player's ship, looking
 * at the ship's position directly.
 *
 */
public class Pulser extends SwappableEnemy
{
    public void tick(long lElapsedTime, GameWorld world)
    {
        //For this version, we just cheat and look directly at the position
        Drawable playerShip = world.getShip();
        
        //Time = Distance / Speed
        int nDistance = playerShip.getCenterY() - getCenterY();
        // When the ship is level with this enemy, the ratio is undefined, so horizontal drift
        // stops.
        if (nDistance != 0)
        {
            // Scaling by DIVISION_GRANULARITY in a long keeps the fraction of dx/dy. For example,
            // dx 3, dy 4, vy 8 gives 6, where plain 3/4*8 would give 0.
            long lScaledDistanceX = (long) AstrosmashMidlet.DIVISION_GRANULARITY * (playerShip.getCenterX() - getCenterX());
            long lScaledVelocityX = lScaledDistanceX / nDistance * m_nVelocityY;
            m_nVelocityX = (int) (lScaledVelocityX / AstrosmashMidlet.DIVISION_GRANULARITY);
        }
        else
        {
            m_nVelocityX = 0;
        }
        
        super.tick(lElapsedTime, world);
    }
    

}
