/*
 * Plays whole games on the emulated phone through the Phone helper, pressing soft commands and
 * keys the way a user would and reading private fields for the world's state. Every test starts
 * and ends on the menu, so the tests can run in any order against the one MIDlet started in start.
 * play also checks that each game reuses the same AstrosmashScreen and starts fresh. Whether the
 * game runs is judged by sleeping and seeing whether a rock in the corner has moved.
 */
package com.cyvefen.astrosmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Games played from the menu; each test begins and ends on the menu. */
public class GameTest
{
    /**
     * Kept across tests so play can check that the screen object is reused between games.
     */
    private static AstrosmashScreen screen = null;

    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start();
        Phone.waitFor(MenuScreen.class);
    }

    /** Selects play, and checks that the game after the pregame splash is a fresh one. */
    private static GameWorld play() throws Exception
    {
        Phone.choose(MenuScreen.CHOICE_PLAY_GAME);
        Phone.waitFor(SplashCanvas.class);
        AstrosmashScreen played = (AstrosmashScreen) Phone.waitFor(AstrosmashScreen.class);
        if (screen != null)
        {
            // The same screen plays every game, so a fresh game has to come from restartGame,
            // which the score and lives checks below confirm.
            assertSame(screen, played);
        }
        screen = played;
        GameWorld world = (GameWorld) Phone.field(screen, "m_world");
        assertEquals(0, world.getScore());
        assertEquals(GameWorld.START_LIVES, world.getLives());
        // Pause shown and Next absent mean the commands were swapped back from the game-over
        // state.
        assertTrue(Phone.labels().contains(InfoStrings.PAUSE_LABEL));
        assertFalse(Phone.labels().contains(InfoStrings.NEXT_LABEL));
        return world;
    }

    /** A rock in the top left corner, far from the ship, to see whether the game runs. */
    private static Enemy rock(GameWorld world)
    {
        Enemy rock = new Enemy();
        // Added straight into the running world, so it moves only while the game thread is
        // ticking.
        world.addEnemy(rock, 0, 0);
        return rock;
    }

    /** Whether the rock falls, after a frame that may have begun before a stop has ended. */
    private static boolean moves(Enemy rock) throws InterruptedException
    {
        Thread.sleep(100);
        int y = rock.getTop();
        // At a rock speed of at least 30 units a millisecond, 400 ms is at least 12000 units, over
        // eleven pixels, so a running game always shows a change.
        Thread.sleep(400);
        return rock.getTop() != y;
    }

    private static void quit() throws Exception
    {
        Phone.press(InfoStrings.QUIT_LABEL);
        Phone.waitFor(StatusCanvas.class);
        // The quit question offers exactly two commands, which the tests press as Yes and No.
        assertEquals(2, Phone.labels().size());
    }

    /** Quits the game with Yes, which shows the demo-complete splash, then goes on to the menu. */
    private static void quitToMenu() throws Exception
    {
        quit();
        Phone.press(InfoStrings.QUIT_CONFIRM_LABEL);
        leaveDemoSplash();
    }

    /** Leaves the demo-complete splash with Next for the menu. */
    private static void leaveDemoSplash() throws Exception
    {
        Phone.waitFor(SplashCanvas.class);
        Phone.press(InfoStrings.NEXT_LABEL);
        Phone.waitFor(MenuScreen.class);
    }

    /** Once a game has ended, a host pause and resume leave the menu on show. */
    private static void hostPausesOnTheMenu() throws Exception
    {
        MIDletAccess host = MIDletBridge.getMIDletAccess();
        // The sleep after startApp leaves time for any screen change to show before the check.
        host.pauseApp();
        host.startApp();
        Thread.sleep(1500);
        assertTrue(Phone.current() instanceof MenuScreen);
    }

    @Test
    public void theShipMovesAndFires() throws Exception
    {
        GameWorld world = play();
        int x = world.getShip().getCenterX();
        // The key code comes from the screen, so the emulator sends whatever code it maps to
        // RIGHT.
        int right = screen.getKeyCode(Canvas.RIGHT);
        Phone.display().keyPressed(right);
        // Held for 300 ms; at 100 units a millisecond that is about 29 pixels, unless the ship is
        // clamped at the edge.
        Thread.sleep(300);
        Phone.display().keyReleased(right);
        Phone.settle();
        assertTrue(world.getShip().getCenterX() > x);

        Vector shots = (Vector) Phone.field(world, "m_shots");
        Phone.key(Canvas.FIRE);
        assertEquals(1, shots.size());

        quitToMenu();
    }

    @Test
    public void theLastLifeEndsTheGameAndNextLeadsOnToAFreshOne() throws Exception
    {
        GameWorld world = play();
        for (int i = 0; i < GameWorld.START_LIVES; i++)
        {
            // Each enemy is placed on the ship, so each one costs a life on the next tick, one
            // enemy per life.
            world.addEnemy(new Enemy(), world.getShip().getLeft(), world.getShip().getTop());
        }
        // Polls for up to five seconds for the Next command that gameIsOver adds.
        for (int i = 0; i < 100 && !Phone.labels().contains(InfoStrings.NEXT_LABEL); i++)
        {
            Thread.sleep(50);
        }
        assertEquals(0, world.getLives());
        assertFalse(Phone.labels().contains(InfoStrings.PAUSE_LABEL));
        Phone.press(InfoStrings.NEXT_LABEL);
        leaveDemoSplash();
        hostPausesOnTheMenu();

        // A second game on the same screen must start fresh, which play checks.
        play();
        quitToMenu();
    }

    @Test
    public void pauseAndTheHostPausingCarryOnTheSameGame() throws Exception
    {
        GameWorld world = play();
        Enemy rock = rock(world);
        assertTrue(moves(rock));

        Phone.press(InfoStrings.PAUSE_LABEL);
        assertTrue(Phone.labels().contains(InfoStrings.RESUME_LABEL));
        // While paused the rock must stay put; after Resume it moves again, so the same world
        // carried on.
        assertFalse(moves(rock));
        Phone.press(InfoStrings.RESUME_LABEL);
        assertTrue(Phone.labels().contains(InfoStrings.PAUSE_LABEL));
        assertTrue(moves(rock));

        MIDletAccess host = MIDletBridge.getMIDletAccess();
        // A host pause also stops the game, and startApp carries on with the same world, the rock
        // still in the enemy list.
        host.pauseApp();
        assertFalse(moves(rock));
        host.startApp();
        assertTrue(moves(rock));
        assertTrue(((Vector) Phone.field(world, "m_enemies")).contains(rock));

        quitToMenu();
    }

    @Test
    public void quitAsksAndNoResumesAndYesEndsTheGame() throws Exception
    {
        GameWorld world = play();
        Enemy rock = rock(world);

        quit();
        StatusCanvas question = (StatusCanvas) Phone.current();
        // The question screen carries a second line of text, split from STATUS_QUESTION at its
        // '\n'.
        assertNotEquals(null, Phone.field(question, "m_sText2"));
        // While the question is shown the game is stopped; No returns to it and the rock moves
        // again.
        assertFalse(moves(rock));
        Phone.press(InfoStrings.QUIT_ABORT_LABEL);
        Phone.waitFor(AstrosmashScreen.class);
        assertTrue(moves(rock));

        quitToMenu();
        hostPausesOnTheMenu();
    }
}
