/*
 * Static helpers that run the MIDlet headless inside MicroEmulator and act on it as a player
 * would. start launches it in this JVM and returns the current MIDlet. The other helpers reach the
 * emulator's current display through DisplayAccess, so they always act on whatever screen is
 * current at the moment of the call. press fires a command and returns at once, so callers follow
 * it with waitFor. key and choose wait through settle until the queued events are handled.
 */
package com.cyvefen.astrosmash;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: starts the MIDlet in MicroEmulator with no window, as the README's tests do, and
 * plays it as a player would, through the soft keys and the game keys.
 */
class Phone
{
    static AstrosmashMidlet start()
    {
        // Loading the MIDlet with the system class loader lets the cast below and the reflective
        // field reads see the same classes as the tests.
        Headless.main(new String[] {"--appclassloader", "system", AstrosmashMidlet.class.getName()});
        return (AstrosmashMidlet) MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current()
    {
        return display().getCurrent();
    }

    /** Waits up to ten seconds for a screen of the type to be current, and returns it. */
    static Displayable waitFor(Class type) throws InterruptedException
    {
        return waitFor(type, null);
    }

    /** Waits up to ten seconds for a screen of the type other than the one given to be current. */
    static Displayable waitFor(Class type, Displayable other) throws InterruptedException
    {
        // The loop runs at most 200 times, 50 ms apart, which gives the ten seconds. It checks
        // both the type and that the screen differs from the one to skip.
        for (int i = 0; i < 200 && !(type.isInstance(current()) && current() != other); i++)
        {
            Thread.sleep(50);
        }
        // After the time runs out the condition is checked once more, and the failure names the
        // screen actually shown.
        if (!type.isInstance(current()) || current() == other)
        {
            throw new AssertionError("no new " + type.getSimpleName() + " on screen but " + current());
        }
        return current();
    }

    /** The labels of the soft keys of the current screen. */
    static Vector labels()
    {
        Vector labels = new Vector();
        // These are the commands the emulated device UI currently offers for the current screen.
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++)
        {
            labels.addElement(((CommandUI) commands.elementAt(i)).getCommand().getLabel());
        }
        return labels;
    }

    /** Presses the soft key with the label on the current screen. */
    static void press(String label)
    {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++)
        {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            // When two commands share a label, the first one listed is pressed.
            if (command.getLabel().equals(label))
            {
                // The command goes straight to the display's command handling with the current
                // screen, as a soft key press would.
                display().commandAction(command, current());
                return;
            }
        }
        // The failure lists the labels that were on offer.
        throw new AssertionError("no " + label + " on " + current() + " but " + labels());
    }

    /** Presses and releases the key of a game action on the current canvas, and waits for both. */
    static void key(int gameAction) throws InterruptedException
    {
        // Each canvas maps a game action to its own key code; a current screen that is not a
        // Canvas fails the cast.
        int code = ((Canvas) current()).getKeyCode(gameAction);
        display().keyPressed(code);
        display().keyReleased(code);
        // The handlers have run once this returns, so callers can assert on the result straight
        // away.
        settle();
    }

    /** Moves the menu's arrow to the entry, from the top, and selects it. */
    static void choose(int choice) throws InterruptedException
    {
        // The arrow stops at the top, so NUM_CHOICES presses of UP bring it there from any entry;
        // two DOWNs then select entry 2.
        for (int i = 0; i < MenuScreen.NUM_CHOICES; i++)
        {
            key(Canvas.UP);
        }
        for (int i = 0; i < choice; i++)
        {
            key(Canvas.DOWN);
        }
        press(InfoStrings.SELECT_LABEL);
    }

    /** Waits until the events queued before now have been handled. */
    static void settle() throws InterruptedException
    {
        CountDownLatch handled = new CountDownLatch(1);
        // callSerially runs the countdown on the event thread only after the events already
        // queued.
        display().getDisplay().callSerially(handled::countDown);
        // The result of await is ignored, so after ten seconds the helper just returns.
        handled.await(10, TimeUnit.SECONDS);
    }

    /** Reads a private field, for what only the screen shows. */
    static Object field(Object owner, String name) throws Exception
    {
        // getDeclaredField searches only the runtime class itself, so a field declared in a
        // superclass is not found here.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // A primitive field comes back boxed, for example an int as an Integer.
        return field.get(owner);
    }
}
