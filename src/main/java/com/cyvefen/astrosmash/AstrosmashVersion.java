/*
 * Fixed build settings read by the other classes. Each getter returns a constant, so a different
 * build means different return values here.
 */
package com.cyvefen.astrosmash;

/**
 * What this build is: the demo, with debug output, and where the menu arrow stands.
 */
public class AstrosmashVersion
{
    public static final int BLACKCOLOR = 0x00000000;

    /** This build is the demo: the game ends on the demo-complete splash, and no score is entered. */
    public static boolean getDemoFlag()
    {
        return true;
    }

    /** Prints memory use at each game start and shows the frame rate on the game screen. */
    public static boolean getDebugFlag()
    {
        return true;
    }

    /** The arrow's left edge, beside the entries of menu.png. */
    public static int getMenuFirstX()
    {
        return 30;
    }

    /** The arrow's top edge at the first entry. */
    public static int getMenuFirstY()
    {
        // With these values the arrow's top edge at entry n is 60 + 24 * n, so the third entry (n
        // = 2) sits at 108.
        return 60;
    }

    /** How far the arrow moves down for each entry. */
    public static int getMenuDeltaY()
    {
        return 24;
    }
}
