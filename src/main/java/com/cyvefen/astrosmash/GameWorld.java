/*
 * Holds and advances one game. AstrosmashScreen's thread calls tick each frame while the UI thread
 * paints and handles keys, so the methods that touch the lists and counters synchronize on the
 * world. Each step moves the ship and spawns an enemy when its countdown runs out. It then ticks
 * the enemies, tests shots against them, checks landings and ship hits, moves the bullets, and
 * reports whether the last life went. Exploded enemies call back doneExploding to leave the list;
 * the score can fall below zero while the peak only rises.
 */
package com.cyvefen.astrosmash;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One game: the ship, its shots, the enemies and the UFOs' bullets, the score and the lives. tick
 * moves everything on by the elapsed milliseconds and applies the rules. Speeds are in fixed-point
 * units (1/DIVISION_GRANULARITY of a pixel) a millisecond.
 */
public class GameWorld implements IDeathListener
{
    public static final int START_LIVES = 3;

    /**
     * Example: 100 units a millisecond over a 30 ms frame moves the ship 3000 units, just under
     * three pixels.
     */
    public static final int SHIP_SPEED = 100;
    public static final int SHOT_SPEED = 250;
    public static final int BULLET_SPEED = 80;
    /** Rocks fall at this speed plus up to as much again. */
    public static final int ROCK_SPEED = 30;
    public static final int PULSER_SPEED = 40;
    public static final int UFO_SPEED = 50;

    public static final int ROCK_POINTS = 10;
    public static final int PULSER_POINTS = 20;
    public static final int UFO_POINTS = 50;

    public static final int UFO_WIDTH = 16;
    public static final int UFO_FIRE_INTERVAL = 1200;
    /** An enemy appears this many milliseconds after the last, plus up to SPAWN_DELAY_RANGE. */
    public static final int SPAWN_MIN_DELAY = 800;
    /**
     * The gap between spawns therefore runs from 800 to 1999 milliseconds.
     */
    public static final int SPAWN_DELAY_RANGE = 1200;

    private int m_nWidth;
    private int m_nHeight;
    private IGameWorldListener m_listener;

    /**
     * The ship is a plain Drawable with no velocity of its own; only step moves it.
     */
    private Drawable m_ship = new Drawable();
    private int m_nShipDirection;
    /**
     * The three kinds are kept apart: only m_enemies are targets for shots, and only enemies and
     * bullets can cost lives.
     */
    private Vector m_enemies = new Vector();
    private Vector m_shots = new Vector();
    private Vector m_bullets = new Vector();
    /**
     * Counts down to the next spawn; reset starts it at the minimum delay.
     */
    private long m_lUntilSpawn;

    private int m_nScore;
    private int m_nPeakScore;
    private int m_nLives;

    public GameWorld(int nWidth, int nHeight, IGameWorldListener listener)
    {
        m_nWidth = nWidth;
        m_nHeight = nHeight;
        m_listener = listener;
        reset();
    }

    /** Begins a fresh game: score 0, full lives, no enemies, the ship in the middle. */
    public synchronized void reset()
    {
        m_enemies.removeAllElements();
        m_shots.removeAllElements();
        m_bullets.removeAllElements();
        // A 14 by 8 ship, centred across, with its top 10 pixels above the bottom. On a
        // 176-pixel-wide screen its left edge is at 81.
        m_ship.setBounds((m_nWidth - 14) / 2, m_nHeight - 10, 14, 8, 0x0000ff00);
        m_nShipDirection = 0;
        m_lUntilSpawn = SPAWN_MIN_DELAY;
        m_nScore = 0;
        // The peak is reset too, so it belongs to the current game only.
        m_nPeakScore = 0;
        m_nLives = START_LIVES;
    }

    public Drawable getShip()
    {
        return m_ship;
    }

    public int getScore()
    {
        return m_nScore;
    }

    /** The highest score reached in this game. */
    public int getPeakScore()
    {
        return m_nPeakScore;
    }

    public int getLives()
    {
        return m_nLives;
    }

    /** -1 moves the ship left, 1 right, 0 stops it. */
    public void setShipDirection(int nDirection)
    {
        m_nShipDirection = nDirection;
    }

    public synchronized void fireShot()
    {
        // A 2 by 6 shot, centred on the ship, starts just above it and moves up. Its points are 0
        // because shots are never targets.
        add(m_shots, new Enemy(), m_ship.getCenterX() - 1, m_ship.getTop() - 6, 2, 6, 0x00ffffff, 0, -SHOT_SPEED, 0);
    }

    public synchronized void fireUfoBullet(int x, int y)
    {
        // A 3 by 3 bullet centred on x, falling; only the ship is tested against it.
        add(m_bullets, new Enemy(), x - 1, y, 3, 3, 0x00ff0000, 0, BULLET_SPEED, 0);
    }

    /** Places an enemy, as the world does at random moments. */
    public synchronized void addEnemy(Enemy enemy, int x, int y)
    {
        // Each kind gets its size, colour, speed and points here, so a caller only picks the class
        // and the position.
        if (enemy instanceof Ufo)
        {
            ((Ufo) enemy).setFireInterval(UFO_FIRE_INTERVAL);
            // It crosses the sky away from the side that it starts nearer to.
            add(m_enemies, enemy, x, y, UFO_WIDTH, 6, 0x00ff00ff, x < m_nWidth / 2 ? UFO_SPEED : -UFO_SPEED, 0, UFO_POINTS);
        }
        else if (enemy instanceof SwappableEnemy)
        {
            ((SwappableEnemy) enemy).m_nSwapColor = 0x000000ff;
            // A 10 by 10 square that falls at PULSER_SPEED, with no sideways speed at first.
            add(m_enemies, enemy, x, y, 10, 10, 0x0000ffff, 0, PULSER_SPEED, PULSER_POINTS);
        }
        else
        {
            // Example: a random value of 47 gives 30 + 47 % 30 = 47 units a millisecond; rock
            // speeds lie between 30 and 59.
            add(m_enemies, enemy, x, y, 10, 10, 0x00a0a0a0, 0, ROCK_SPEED + AstrosmashMidlet.getAbsRandomInt() % ROCK_SPEED, ROCK_POINTS);
        }
    }

    /**
     * Shared by shots, bullets and enemies. It sets the fixed-point bounds, velocity and points
     * straight on the fields, then appends the object to the chosen list.
     */
    private void add(Vector list, Enemy enemy, int x, int y, int width, int height, int color, int nVelocityX, int nVelocityY, int nPoints)
    {
        enemy.setBounds(x, y, width, height, color);
        enemy.m_nVelocityX = nVelocityX;
        enemy.m_nVelocityY = nVelocityY;
        enemy.m_nPoints = nPoints;
        list.addElement(enemy);
    }

    public synchronized void doneExploding(Enemy enemy)
    {
        // Reached from Enemy.tick inside step, which already holds the world's lock; Java locks
        // are reentrant, so this does not block.
        m_enemies.removeElement(enemy);
    }

    /**
     * Moves the game on by lElapsedTime milliseconds. When the last life is lost the listener hears
     * gameIsOver, outside the lock so that it can change the screen while paint waits for it.
     */
    public void tick(long lElapsedTime)
    {
        if (step(lElapsedTime))
        {
            m_listener.gameIsOver();
        }
    }

    private synchronized boolean step(long lElapsedTime)
    {
        // After the last life nothing moves. Ticks that arrive before the screen's thread stops
        // change nothing, and gameIsOver is reported only once.
        if (m_nLives <= 0)
        {
            return false;
        }

        // Direction times speed times time, all in fixed-point units.
        int nShipX = m_ship.m_nX + (int) (m_nShipDirection * SHIP_SPEED * lElapsedTime);
        // Clamped between 0 and the width less the ship's width, both in fixed point; on a
        // 176-pixel screen the right limit is 162 * 1024 = 165888.
        m_ship.m_nX = Math.max(0, Math.min((m_nWidth - m_ship.m_nWidth) * AstrosmashMidlet.DIVISION_GRANULARITY, nShipX));

        m_lUntilSpawn -= lElapsedTime;
        if (m_lUntilSpawn <= 0)
        {
            int nKind = AstrosmashMidlet.getAbsRandomInt() % 10;
            // Drawn below the width less UFO_WIDTH so a UFO-wide object fits. It is the column for
            // rocks and pulsers, but for UFOs only its remainder by 40 is used, as a height
            // offset.
            int x = AstrosmashMidlet.getAbsRandomInt() % (m_nWidth - UFO_WIDTH);
            // Of the ten kinds, 0 and 1 are UFOs starting at the left or right edge, 2 and 3 are
            // pulsers, and 4 to 9 are rocks, all entering from the top at column x.
            if (nKind < 2)
            {
                // Example: x = 57 puts the UFO at height 12 + 57 % 40 = 29.
                addEnemy(new Ufo(), nKind == 0 ? 0 : m_nWidth - UFO_WIDTH, 12 + x % 40);
            }
            else
            {
                addEnemy(nKind < 4 ? new Pulser() : new Enemy(), x, 0);
            }
            m_lUntilSpawn = SPAWN_MIN_DELAY + AstrosmashMidlet.getAbsRandomInt() % SPAWN_DELAY_RANGE;
        }

        // Backwards, since an enemy that is done exploding takes itself out of the list.
        for (int i = m_enemies.size() - 1; i >= 0; i--)
        {
            ((Enemy) m_enemies.elementAt(i)).tick(lElapsedTime, this);
        }
        // Shots are tested before landings are checked. A shot that reaches a rock in the frame it
        // lands still scores, and the landing check then skips the exploding rock.
        for (int i = m_shots.size() - 1; i >= 0; i--)
        {
            Enemy shot = (Enemy) m_shots.elementAt(i);
            shot.tick(lElapsedTime, this);
            // Each shot takes at most the first live enemy it overlaps, in list order.
            Enemy target = findTarget(shot);
            if (target != null)
            {
                target.explode(this);
                addScore(target.m_nPoints);
            }
            // A shot leaves when it has hit or when its bottom edge has passed the top of the
            // screen.
            if (target != null || shot.getTop() + shot.m_nHeight < 0)
            {
                m_shots.removeElementAt(i);
            }
        }
        // Runs after the shots, so an enemy a shot has just exploded is skipped instead of costing
        // a life or a landing.
        for (int i = m_enemies.size() - 1; i >= 0; i--)
        {
            Enemy enemy = (Enemy) m_enemies.elementAt(i);
            if (enemy.isExploding())
            {
                continue;
            }
            // Checked before landing, so an enemy that both touches the ship and reaches the
            // bottom counts only as a hit.
            if (enemy.collidesWith(m_ship))
            {
                enemy.explode(this);
                m_nLives--;
            }
            else if (enemy.getTop() + enemy.m_nHeight >= m_nHeight)
            {
                // It landed.
                m_enemies.removeElementAt(i);
                // Integer division: a rock's 10 points cost 5 and a UFO's 50 cost 25. The removal
                // bypasses explode, so no blast is drawn.
                addScore(-enemy.m_nPoints / 2);
            }
            else if (enemy.getLeft() >= m_nWidth || enemy.getLeft() + enemy.m_nWidth <= 0)
            {
                // A UFO that has crossed the sky.
                m_enemies.removeElementAt(i);
            }
        }
        // Bullets are ticked here, not with the enemies. They leave when they hit the ship or when
        // their top passes the bottom edge.
        for (int i = m_bullets.size() - 1; i >= 0; i--)
        {
            Enemy bullet = (Enemy) m_bullets.elementAt(i);
            bullet.tick(lElapsedTime, this);
            boolean bHit = bullet.collidesWith(m_ship);
            if (bHit)
            {
                m_nLives--;
            }
            if (bHit || bullet.getTop() >= m_nHeight)
            {
                m_bullets.removeElementAt(i);
            }
        }

        // Several hits in one step can take lives below zero. The check at the top then stops
        // later steps, so only the step that took the last life returns true.
        return m_nLives <= 0;
    }

    private Enemy findTarget(Enemy shot)
    {
        for (int i = 0; i < m_enemies.size(); i++)
        {
            Enemy enemy = (Enemy) m_enemies.elementAt(i);
            if (!enemy.isExploding() && enemy.collidesWith(shot))
            {
                return enemy;
            }
        }
        return null;
    }

    private void addScore(int nPoints)
    {
        m_nScore += nPoints;
        // The peak follows the score up but never down, so a landing after a hit leaves it at the
        // highest score seen.
        m_nPeakScore = Math.max(m_nPeakScore, m_nScore);
    }

    /**
     * Synchronized with step so a list is never drawn halfway through a change. Shots and bullets
     * are drawn last, on top of the ship and enemies.
     */
    public synchronized void paint(Graphics g)
    {
        m_ship.paint(g);
        paintAll(g, m_enemies);
        paintAll(g, m_shots);
        paintAll(g, m_bullets);
    }

    private void paintAll(Graphics g, Vector list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            ((Drawable) list.elementAt(i)).paint(g);
        }
    }
}
