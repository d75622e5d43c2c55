/*
 * Holds every text the screens show in static fields, so any screen can read them directly.
 * initializeInfo fills the fields and must run before any of them is read, since until then each
 * one is null. The help text is built on each call from GameWorld's point constants, so it follows
 * any change to them; the credits are fixed strings.
 */
package com.cyvefen.astrosmash;

/**
 * Every text that the screens show. The fields stay null until initializeInfo has run, which the
 * MIDlet does in its constructor before any screen is built.
 */
public class InfoStrings
{
    public static String EXIT_LABEL;
    public static String QUIT_LABEL;
    public static String QUIT_CONFIRM_LABEL;
    public static String QUIT_ABORT_LABEL;
    public static String PAUSE_LABEL;
    public static String RESUME_LABEL;
    public static String RESTART_LABEL;
    public static String BLANK_LABEL;
    public static String NEXT_LABEL;
    public static String BACK_LABEL;
    public static String SELECT_LABEL;
    public static String DONE_LABEL;
    public static String SKIP_LABEL;

    public static String TITLE_HELP;
    public static String TITLE_CREDITS;
    public static String HISCORE_TITLE;
    public static String HISCORE_ENTRY_TITLE;
    public static String LOADING_TEXT;
    public static String SPLASH_IMAGE_ERROR;
    /** Two lines with one '\n' between them, as AstrosmashMidlet.displayStatus splits it. */
    public static String STATUS_QUESTION;

    public static String HISCORE_ENTRY_NAME_FIELD;
    /** The name that the entry field starts with. */
    public static String HISCORE_PLAYER_STRING;
    /** Follows the peak score in the entry form. */
    public static String HISCORE_ENTRY_TEXT1_SUFFIX;
    public static String HISCORE_ENTRY_TEXT2;
    public static String HISCORE_ENTRY_TEXT2_ERROR;

    public static String SCORE_TEXT;
    public static String LIVES_TEXT;
    public static String FPS_TEXT;
    public static String GAME_OVER_TEXT;

    public static void initializeInfo()
    {
        // Calling this again just sets the same values.
        EXIT_LABEL = "Exit";
        QUIT_LABEL = "Quit";
        QUIT_CONFIRM_LABEL = "Yes";
        QUIT_ABORT_LABEL = "No";
        PAUSE_LABEL = "Pause";
        RESUME_LABEL = "Resume";
        RESTART_LABEL = "Restart";
        BLANK_LABEL = "";
        NEXT_LABEL = "Next";
        BACK_LABEL = "Back";
        SELECT_LABEL = "Select";
        DONE_LABEL = "Done";
        SKIP_LABEL = "Skip";

        TITLE_HELP = "Help";
        TITLE_CREDITS = "Credits";
        HISCORE_TITLE = "High Scores";
        HISCORE_ENTRY_TITLE = "New High Score";
        LOADING_TEXT = "Loading";
        SPLASH_IMAGE_ERROR = "Astrosmash";
        STATUS_QUESTION = "Quit the game?\nThe score is lost.";

        HISCORE_ENTRY_NAME_FIELD = "Name";
        HISCORE_PLAYER_STRING = "Player";
        // Appended to the peak score, giving for example "120 points place you in the table."
        HISCORE_ENTRY_TEXT1_SUFFIX = " points place you in the table.";
        HISCORE_ENTRY_TEXT2 = "Enter your name and press Done.";
        HISCORE_ENTRY_TEXT2_ERROR = "The name must not be empty.";

        // Each of these ends in a space because the number is appended straight after it, as in
        // "Score 40" and "Lives 3".
        SCORE_TEXT = "Score ";
        LIVES_TEXT = "Lives ";
        FPS_TEXT = "fps ";
        // Centred on the game screen by AstrosmashScreen once lives reach zero.
        GAME_OVER_TEXT = "GAME OVER";
    }

    public static String getHelp()
    {
        // With the present constants the third line reads "A shot rock scores 10, a pulser 20, a
        // UFO 50."
        return "Rocks, pulsers and UFOs fall from the sky.\n"
            + "LEFT and RIGHT move your ship, FIRE shoots.\n"
            + "A shot rock scores " + GameWorld.ROCK_POINTS + ", a pulser " + GameWorld.PULSER_POINTS
            + ", a UFO " + GameWorld.UFO_POINTS + ". "
            + "Whatever lands costs half of what it would have scored.\n"
            + "Pulsers steer toward your ship and UFOs drop bullets: "
            + "each hit on the ship costs a life, and the game ends with the last one.\n"
            + "Pause holds the game; Quit ends it.";
    }

    /**
     * The credits come as three pages, each one string broken by '\n'.
     */
    public static String getCredits1()
    {
        return "Astrosmash\n\nA game for MIDP 2.0 phones.";
    }

    public static String getCredits2()
    {
        return "Program\n\nThe Cyvefen team.";
    }

    public static String getCredits3()
    {
        return "Thank you for playing!";
    }
}
