/*
 * Checks the menu and each screen it opens on one MIDlet started for the whole class. The menu
 * instance kept from setup is compared against later screens. Each test opens an entry through
 * Phone.choose, checks the Form it shows, and presses back to the menu. Because choose first sends
 * the arrow to the top, no test depends on where an earlier one left it.
 */
package com.cyvefen.astrosmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The menu and the screens it opens; each test begins and ends on the menu. */
public class ScreensTest
{
    private static MenuScreen menu;

    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start();
        menu = (MenuScreen) Phone.waitFor(MenuScreen.class);
    }

    private static Form open(int choice) throws Exception
    {
        Phone.choose(choice);
        // No screen is skipped here, because the menu is a canvas and the first Form to appear is
        // the opened one.
        return (Form) Phone.waitFor(Form.class);
    }

    private static String text(Form form)
    {
        // On these pages the first item is a StringItem holding the page text.
        return ((StringItem) form.get(0)).getText();
    }

    @Test
    public void arrowMovesAndStopsAtBothEnds() throws Exception
    {
        // Four UPs bring the arrow to the top from wherever an earlier test left it. A fifth must
        // leave it there.
        Phone.key(Canvas.UP);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.UP);
        // field returns the int boxed, so it is compared with an Integer.
        assertEquals(new Integer(MenuScreen.CHOICE_PLAY_GAME), Phone.field(menu, "m_nChoice"));
        Phone.key(Canvas.UP);
        assertEquals(new Integer(MenuScreen.CHOICE_PLAY_GAME), Phone.field(menu, "m_nChoice"));
        Phone.key(Canvas.DOWN);
        assertEquals(new Integer(MenuScreen.CHOICE_HIGH_SCORES), Phone.field(menu, "m_nChoice"));
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.DOWN);
        // The assertions require CREDITS to be four DOWNs below PLAY_GAME.
        assertEquals(new Integer(MenuScreen.CHOICE_CREDITS), Phone.field(menu, "m_nChoice"));
    }

    @Test
    public void highScoresShowTheSeededTableAndGoBack() throws Exception
    {
        Form table = open(MenuScreen.CHOICE_HIGH_SCORES);
        assertEquals(InfoStrings.HISCORE_TITLE, table.getTitle());
        assertEquals(1, table.size());
        // The image stacks one default-font line per score, the same row height that
        // HighScoreEntryTest slices by.
        assertEquals(HiScoreDisplay.NUM_HIGH_SCORES * Font.getDefaultFont().getHeight(),
            ((ImageItem) table.get(0)).getImage().getHeight());

        // Opening with false creates nothing, so a missing store makes this throw.
        RecordStore store = RecordStore.openRecordStore(HiScoreDisplay.HIGH_SCORE_FILENAME, false);
        assertEquals(HiScoreDisplay.NUM_HIGH_SCORES, store.getNumRecords());
        // Record IDs start at 1. Each record holds the name as UTF and then the score as an int,
        // read in that order.
        DataInputStream first = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        assertEquals(HiScoreDisplay.DEFAULT_HIGH_SCORE_NAMES[0], first.readUTF());
        assertEquals(HiScoreDisplay.DEFAULT_HIGH_SCORE_SCORES[0], first.readInt());
        store.closeRecordStore();

        Phone.press(InfoStrings.BACK_LABEL);
        // Back must show the same MenuScreen instance again, not a new one.
        assertSame(menu, Phone.waitFor(MenuScreen.class));
    }

    @Test
    public void helpShowsItsPageAndGoesBack() throws Exception
    {
        Form help = open(MenuScreen.CHOICE_HELP);
        assertEquals(InfoStrings.TITLE_HELP, help.getTitle());
        assertEquals(InfoStrings.getHelp(), text(help));
        Phone.press(InfoStrings.BACK_LABEL);
        Phone.waitFor(MenuScreen.class);
    }

    @Test
    public void creditsTurnThreePagesAndReturnToTheMenu() throws Exception
    {
        Form page = open(MenuScreen.CHOICE_CREDITS);
        assertEquals(InfoStrings.getCredits1(), text(page));
        Phone.press(InfoStrings.NEXT_LABEL);
        // The next page is also a Form, so the current page is passed as the one to skip.
        page = (Form) Phone.waitFor(Form.class, page);
        assertEquals(InfoStrings.getCredits2(), text(page));
        Phone.press(InfoStrings.NEXT_LABEL);
        assertEquals(InfoStrings.getCredits3(), text((Form) Phone.waitFor(Form.class, page)));
        // The third page ends with Done rather than Next.
        Phone.press(InfoStrings.DONE_LABEL);
        Phone.waitFor(MenuScreen.class);
    }
}
