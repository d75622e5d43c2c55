/*
 * Launches the MIDlet, pauses and resumes it while it is loading, then follows the loading Form,
 * SplashCanvas and MenuScreen in turn and exits from the menu.
 */
package com.cyvefen.astrosmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest
{
    @Test
    public void startsThroughGaugeAndTitleToTheMenuAndExits() throws Exception
    {
        AstrosmashMidlet midlet = Phone.start();
        // An incoming call while loading.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();

        Form loading = (Form) Phone.waitFor(Form.class);
        assertEquals("Astrosmash", loading.getTitle());
        assertTrue(loading.get(1) instanceof Gauge);
        Phone.waitFor(SplashCanvas.class);
        Phone.waitFor(MenuScreen.class);
        // Once the menu is up the gauge stands at 10, so loading finished despite the pause.
        assertEquals(10, ((Gauge) loading.get(1)).getValue());

        Phone.press(InfoStrings.EXIT_LABEL);
        // Up to 100 polls, 50 ms apart, give the emulator five seconds to drop the MIDlet after
        // Exit.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
        {
            Thread.sleep(50);
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
