/*
 * Drives the high-score entry flow on the emulator's running MIDlet. The class setup starts it
 * once, waits for the menu and takes its private HiScoreDisplay. Each test then sets a peak score
 * and calls enterHighScore directly, works the resulting forms through their soft keys, and
 * finishes back on the MenuScreen. Because the MIDlet and its record store are shared, the name
 * saved by one test stays stored for the other.
 */
package com.cyvefen.astrosmash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cyvefen.HiscoreFile;

/**
 * The entry of a placing score, which the demo flag keeps from a player: the tests begin behind
 * that check and call HiScoreDisplay as AstrosmashMidlet.showHiScores does.
 */
public class HighScoreEntryTest
{
    private static AstrosmashMidlet midlet;
    private static HiScoreDisplay scores;

    @BeforeClass
    public static void start() throws Exception
    {
        midlet = Phone.start();
        Phone.waitFor(MenuScreen.class);
        // Only the midlet's private field gives this display object, so it is read by reflection.
        scores = (HiScoreDisplay) Phone.field(midlet, "m_hiScoreDisplay");
    }

    private static Form enter(int peakScore) throws Exception
    {
        scores.setPeakScore(peakScore);
        // The midlet's own private next and blank commands, also read by reflection, are handed
        // over before entry starts.
        scores.setCommands((Command) Phone.field(midlet, "m_next"), (Command) Phone.field(midlet, "m_blank"));
        // The form on screen now, or null while the menu canvas is current, is kept so the wait
        // below takes only a different Form and not a form left from an earlier test.
        Form before = Phone.current() instanceof Form ? (Form) Phone.current() : null;
        // The test requires a placing score to start entry, which this call reports by returning
        // true.
        assertTrue(scores.enterHighScore(false));
        Form entry = (Form) Phone.waitFor(Form.class, before);
        assertEquals(InfoStrings.HISCORE_ENTRY_TITLE, entry.getTitle());
        return entry;
    }

    /** The pixels of one of the table's rows. */
    private static int[] row(Form table, int i)
    {
        Image image = ((ImageItem) table.get(0)).getImage();
        // The table image holds NUM_HIGH_SCORES rows of equal height. With rows 12 pixels high,
        // row 2 covers y 24 to 35.
        int height = image.getHeight() / HiScoreDisplay.NUM_HIGH_SCORES;
        int[] pixels = new int[image.getWidth() * height];
        // Passing the image width as scan length with offset 0 packs the row's pixels row by row
        // into the array with no gaps.
        image.getRGB(pixels, 0, image.getWidth(), 0, i * height, image.getWidth(), height);
        return pixels;
    }

    @Test
    public void aNameIsRequiredThenSavedAndMarked() throws Exception
    {
        Form entry = enter(2000);
        // The first item's label is the score followed by the suffix constant, for example 2000
        // and then the suffix.
        assertEquals(2000 + InfoStrings.HISCORE_ENTRY_TEXT1_SUFFIX, ((StringItem) entry.get(0)).getLabel());

        ((TextField) entry.get(1)).setString(" ");
        // A name of only a space is refused: Done leaves the same form current and writes the
        // error text into item 2.
        Phone.press(InfoStrings.DONE_LABEL);
        assertSame(entry, Phone.current());
        assertEquals(InfoStrings.HISCORE_ENTRY_TEXT2_ERROR, ((StringItem) entry.get(2)).getText());

        ((TextField) entry.get(1)).setString("Ace");
        Phone.press(InfoStrings.DONE_LABEL);
        // Passing the entry form as the one to skip makes the wait hold out for the table Form.
        Form table = (Form) Phone.waitFor(Form.class, entry);
        assertEquals(InfoStrings.HISCORE_TITLE, table.getTitle());
        HiscoreFile saved = new HiscoreFile(HiScoreDisplay.HIGH_SCORE_FILENAME, HiScoreDisplay.NUM_HIGH_SCORES);
        // A fresh HiscoreFile rereads the record store, so the assertions check what was stored
        // rather than what is shown.
        saved.readFile(new String[0], new int[0]);
        assertEquals("Ace", saved.getName(0));
        assertEquals(2000, saved.getScore(0));
        // The first default entry now sits at index 1, which shows the new score went in above it
        // rather than replacing it.
        assertEquals(HiScoreDisplay.DEFAULT_HIGH_SCORE_NAMES[0], saved.getName(1));

        // The same table drawn again without the marker differs in the new row alone.
        int[] marked = row(table, 0);
        int[] next = row(table, 1);
        // Redrawing with -1 must change only the new score's row 0 and leave row 1 pixel for pixel
        // the same.
        scores.displayHighScores(-1);
        assertFalse(java.util.Arrays.equals(marked, row(table, 0)));
        assertTrue(java.util.Arrays.equals(next, row(table, 1)));

        // Next on the table returns to the menu, where the other test expects to begin.
        Phone.press(InfoStrings.NEXT_LABEL);
        Phone.waitFor(MenuScreen.class);
    }

    @Test
    public void skipShowsTheTableAndAScoreThatDoesNotPlaceLeadsToTheMenu() throws Exception
    {
        Form entry = enter(3000);
        // Skip goes straight to the table without storing a name, and the table then offers Back.
        Phone.press(InfoStrings.SKIP_LABEL);
        Form table = (Form) Phone.waitFor(Form.class, entry);
        assertEquals(InfoStrings.HISCORE_TITLE, table.getTitle());
        assertTrue(Phone.labels().contains(InfoStrings.BACK_LABEL));

        // No game was played, so the peak score is 0 and does not place.
        midlet.showHiScores(null, (Command) Phone.field(midlet, "m_next"), true, true);
        Phone.waitFor(MenuScreen.class);
    }
}
