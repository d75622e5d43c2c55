/*
 * Checks HiscoreFile against record stores provided by MicroEmulator's Headless launcher. The
 * first read of a new store takes the given defaults, and a score added and written reads back in
 * a fresh instance. Writing a store that was never read returns HISCORE_ERROR1.
 */
package com.cyvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

public class HiscoreFileTest
{
    /** The record stores come from MicroEmulator, which keeps them in memory here. */
    @BeforeClass
    public static void start()
    {
        // Started once for the whole class, before any test touches a record store.
        Headless.main(new String[] {"--appclassloader", "system", "com.cyvefen.astrosmash.AstrosmashMidlet"});
    }

    @Test
    public void aNewStoreIsSeededAndAWrittenTableReadsBack()
    {
        HiscoreFile file = new HiscoreFile("test", 3);
        // A table of three is given four defaults; the checks below only look at the first three
        // places.
        assertNull(file.readFile(new String[] {"Vega", "Lyra", "Draco", "Deneb"}, new int[] {30, 20, 10, 5}));
        assertEquals("Lyra", file.getName(1));
        assertEquals(10, file.getScore(2));

        // An equal score ranks below the one already there; a name is cut to eight characters.
        assertEquals(2, file.addScore("Andromeda", 20));
        assertNull(file.writeFile());

        HiscoreFile again = new HiscoreFile("test", 3);
        // The defaults here differ from what was written, which shows that the second read uses
        // the stored table.
        assertNull(again.readFile(new String[] {"X", "X", "X"}, new int[] {0, 0, 0}));
        String[] names = {"Vega", "Lyra", "Andromed"};
        int[] scores = {30, 20, 20};
        for (int i = 0; i < 3; i++)
        {
            assertEquals(names[i], again.getName(i));
            assertEquals(scores[i], again.getScore(i));
        }
        // -1 means a score of 20 no longer makes the table, since ties go below and the last place
        // already holds 20.
        assertEquals(-1, again.getScorePosition(20));
    }

    @Test
    public void writingAStoreThatWasNeverReadFails()
    {
        assertEquals(HiscoreFile.HISCORE_ERROR1, new HiscoreFile("never read", 3).writeFile());
    }
}
