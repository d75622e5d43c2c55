/*
 * Tests GameWorld without a screen by calling tick with chosen elapsed times on a 176 by 176 world
 * and counting gameIsOver calls in an anonymous listener. The phone is started only so the
 * MIDlet's random numbers exist. JUnit makes a new instance per test method, so each test gets a
 * fresh world and a zero count.
 */
package com.cyvefen.astrosmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of the world, ticked with chosen elapsed times. */
public class GameWorldTest
{
    private int m_nGameOvers = 0;

    private GameWorld world = new GameWorld(176, 176, new IGameWorldListener()
    {
        public void gameIsOver()
        {
            m_nGameOvers++;
        }
    });

    /** The world takes its random numbers from the MIDlet, which sets them up when it is made. */
    @BeforeClass
    public static void start()
    {
        Phone.start();
    }

    /**
     * Ticks in 10 ms steps, at most 100 of them (one second), until the enemy's exploding state
     * matches the one asked for.
     */
    private void tickUntil(Enemy enemy, boolean exploding)
    {
        for (int i = 0; i < 100 && enemy.isExploding() != exploding; i++)
        {
            world.tick(10);
        }
    }

    @Test
    public void aShotRockScoresAndALandedRockCostsButThePeakStays() throws Exception
    {
        Enemy rock = new Enemy();
        // The rock's 10-pixel width straddles the ship's centre, where the shot starts. At row 80
        // the shot reaches it long before it can land.
        world.addEnemy(rock, world.getShip().getCenterX() - 5, 80);
        world.fireShot();
        tickUntil(rock, true);
        assertTrue(rock.isExploding());
        assertEquals(GameWorld.ROCK_POINTS, world.getScore());

        // A single tick of the full blast length finishes the explosion, and doneExploding takes
        // the rock out.
        world.tick(Enemy.EXPLOSION_DURATION);
        assertFalse(((Vector) Phone.field(world, "m_enemies")).contains(rock));

        Enemy lander = new Enemy();
        // With height 10 the rock reaches the bottom of 176 once its top passes 166. At no less
        // than 30 units a millisecond that takes at most 69 ms, within the ten 10 ms ticks.
        world.addEnemy(lander, 0, 164);
        for (int i = 0; i < 10 && world.getScore() == GameWorld.ROCK_POINTS; i++)
        {
            world.tick(10);
        }
        // 10 - 5 = 5: the landing costs half the rock's points, while the peak stays at 10.
        assertEquals(GameWorld.ROCK_POINTS - GameWorld.ROCK_POINTS / 2, world.getScore());
        assertEquals(GameWorld.ROCK_POINTS, world.getPeakScore());
    }

    @Test
    public void pulsersSteerUfosFireAndHitsOnTheShipCostLivesToTheEnd() throws Exception
    {
        Pulser pulser = new Pulser();
        world.addEnemy(pulser, 0, 0);
        Ufo ufo = new Ufo();
        world.addEnemy(ufo, 0, 20);
        Vector bullets = (Vector) Phone.field(world, "m_bullets");
        // 600 ms in, the pulser has moved right of its start and the UFO has not fired; one
        // millisecond past the full 1200 brings the first bullet.
        world.tick(GameWorld.UFO_FIRE_INTERVAL / 2);
        assertTrue(pulser.getCenterX() > 5);
        assertEquals(0, bullets.size());
        world.tick(GameWorld.UFO_FIRE_INTERVAL / 2 + 1);
        assertEquals(1, bullets.size());

        Drawable ship = world.getShip();
        // The bullet already overlaps the ship where it is placed, so the next tick costs one life
        // and only the UFO's earlier bullet is left.
        world.fireUfoBullet(ship.getCenterX(), ship.getTop() - 2);
        world.tick(10);
        assertEquals(GameWorld.START_LIVES - 1, world.getLives());
        assertEquals(1, bullets.size());

        for (int i = 1; i < GameWorld.START_LIVES; i++)
        {
            Enemy rock = new Enemy();
            world.addEnemy(rock, ship.getLeft(), ship.getTop());
            // A 1 ms tick is enough because the rock overlaps the ship where it is placed.
            world.tick(1);
            assertTrue(rock.isExploding());
        }
        assertEquals(0, world.getLives());
        assertEquals(1, m_nGameOvers);
        world.tick(10);
        // A further tick after the end reports no second gameIsOver.
        assertEquals(1, m_nGameOvers);
    }
}
