/*
 * Shows and drives a game. The constructor makes one GameWorld sized to the canvas. start then
 * launches a thread whose run loop hands the world the milliseconds since the last frame, repaints
 * and sleeps. pause ends that loop by clearing m_thread, which run compares with the current
 * thread on every pass, so the world's state is kept for the next start. When lives run out the
 * world calls back gameIsOver and the screen swaps its soft commands. Keys steer and fire the ship
 * only while the thread runs.
 */
package com.cyvefen.astrosmash;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * The game screen. It runs the GameWorld on a thread of its own: each frame it measures the
 * elapsed milliseconds, ticks the world and repaints. One screen plays every game; restartGame
 * begins a fresh one.
 */
public class AstrosmashScreen extends Canvas implements Runnable, IGameWorldListener
{
    /**
     * Milliseconds slept after each frame. A real tick is this plus the frame's own work, which is
     * why run measures time instead of assuming it.
     */
    public static final int FRAME_DELAY = 30;

    private Command m_pause;
    private Command m_next;
    private Command m_quit;
    private Command m_blank;

    private GameWorld m_world;
    private PerformanceMeter m_meter = new PerformanceMeter();

    /** The thread that runs the game; null while it is stopped. */
    private Thread m_thread = null;
    private long m_lLastTime;

    /**
     * The four commands are kept so that restartGame and gameIsOver can swap them; only pause and
     * quit are shown at first.
     */
    public AstrosmashScreen(Command pause, Command next, Command quit, Command blank)
    {
        m_pause = pause;
        m_next = next;
        m_quit = quit;
        m_blank = blank;
        m_world = new GameWorld(getWidth(), getHeight(), this);
        addCommand(m_pause);
        addCommand(m_quit);
    }

    /** Score 0, full lives, no enemies, and the pause and quit commands back. */
    public void restartGame()
    {
        m_world.reset();
        removeCommand(m_next);
        removeCommand(m_blank);
        addCommand(m_pause);
        addCommand(m_quit);
    }

    /** The next tick measures from now. */
    public void resetStartTime()
    {
        m_lLastTime = System.currentTimeMillis();
    }

    /** Runs the game, or carries it on; the time spent stopped does not count. */
    public synchronized void start()
    {
        // The check runs under the lock, so a second start while running makes no second thread.
        // resetStartTime comes before the thread starts, which keeps the stopped time out of the
        // first tick.
        if (m_thread == null)
        {
            resetStartTime();
            m_thread = new Thread(this);
            m_thread.start();
        }
    }

    /** Stops the game and keeps it. */
    public synchronized void pause()
    {
        // Clearing the field ends run at its next loop check. A frame already under way finishes,
        // and the thread is neither interrupted nor joined.
        m_thread = null;
    }

    /** Stops the game; safe to call again. */
    public void exit()
    {
        pause();
    }

    public int getPeakScore()
    {
        return m_world.getPeakScore();
    }

    public void run()
    {
        // A thread that pause released sees that it is no longer m_thread and leaves, even if a
        // quick start has already made a new one.
        while (m_thread == Thread.currentThread())
        {
            long lNow = System.currentTimeMillis();
            // All movement follows the measured time, so a slow frame moves things farther rather
            // than slowing the game.
            m_world.tick(lNow - m_lLastTime);
            m_lLastTime = lNow;
            repaint();
            // serviceRepaints waits for paint to finish before the sleep, so frames do not queue
            // up.
            serviceRepaints();
            try
            {
                Thread.sleep(FRAME_DELAY);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /** The last life is lost: the game stops, and next and blank take the place of pause and quit. */
    public void gameIsOver()
    {
        // pause comes first so no further frame runs once the game is over; the world's step also
        // does nothing at zero lives.
        pause();
        removeCommand(m_pause);
        removeCommand(m_quit);
        addCommand(m_next);
        addCommand(m_blank);
    }

    protected void keyPressed(int nKey)
    {
        // Keys are ignored while stopped, so the ship cannot move or fire during a pause.
        if (m_thread == null)
        {
            return;
        }
        switch (getGameAction(nKey))
        {
        case LEFT:
            m_world.setShipDirection(-1);
            break;
        case RIGHT:
            m_world.setShipDirection(1);
            break;
        case FIRE:
            m_world.fireShot();
            break;
        }
    }

    protected void keyReleased(int nKey)
    {
        // Releases are handled even while stopped, so a key let go during a pause does not leave
        // the ship moving.
        int nAction = getGameAction(nKey);
        if (nAction == LEFT || nAction == RIGHT)
        {
            m_world.setShipDirection(0);
        }
    }

    protected void paint(Graphics g)
    {
        g.setColor(AstrosmashVersion.BLACKCOLOR);
        g.fillRect(0, 0, getWidth(), getHeight());
        m_world.paint(g);

        g.setColor(StatusCanvas.WHITE_COLOR);
        g.drawString(InfoStrings.SCORE_TEXT + m_world.getScore(), 2, 0, Graphics.TOP | Graphics.LEFT);
        g.drawString(InfoStrings.LIVES_TEXT + m_world.getLives(), getWidth() - 2, 0, Graphics.TOP | Graphics.RIGHT);
        if (AstrosmashVersion.getDebugFlag())
        {
            g.drawString(InfoStrings.FPS_TEXT + m_meter.getTimesPerSecond(), 2, g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        // Drawn from the lives count, not from gameIsOver. The repaint that follows the tick
        // taking the last life already shows it.
        if (m_world.getLives() <= 0)
        {
            g.drawString(InfoStrings.GAME_OVER_TEXT, getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
        }
    }
}
