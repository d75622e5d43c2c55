/*
 * Drives the game's screen flow through one command dispatcher. The constructor shows a loading
 * gauge, and startApp queues the empty-label m_initialize command on a Timer. commandAction,
 * called by the display for user commands and by CommandTimerTask for delayed ones, builds the
 * images, commands and screens, then moves through the title splash, menu, game, high scores, help
 * and credits. Every screen built here gets this object as its listener, and branches are picked
 * by comparing the command object itself, not its label. m_bGameStarted decides whether startApp
 * and startGame resume the game or reset it.
 */
package com.cyvefen.astrosmash;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class AstrosmashMidlet extends MIDlet implements CommandListener
{

    public static final int DIVISION_GRANULARITY = 1024;

    /**
     * Set by startGame and cleared when a game ends through m_next or m_quitConfirm; true makes
     * startApp resume and stops startGame(false) from resetting.
     */
    private boolean m_bGameStarted = false;

    private Display m_display = null;

    private AstrosmashScreen m_astroSmashScreen = null;

    private MenuScreen m_menuScreen = null;

    private HiScoreDisplay m_hiScoreDisplay = null;

    /**
     * The loading Form returned by showGauge; it is passed as the source displayable for the
     * timer-driven loading commands.
     */
    private Displayable m_gauge = null;

    private Gauge m_loadGauge = null;

    private Form m_loadForm = null;

    private Image m_titleImage = null;

    private Image m_menuImage = null;

    private Image m_pregameImage = null;

    private Image m_demooverImage = null;

    private Image m_menuArrowImage = null;

    private Command m_exit = null;

    private Command m_quit = null;

    private Command m_quitConfirm = null;

    private Command m_quitAbort = null;

    private Command m_pause = null;

    private Command m_resume = null;

    private Command m_restart = null;

    private Command m_next = null;

    private Command m_gaugenext = null;

    private Command m_back = null;

    private Command m_select = null;

    private Command m_blank = null;

    private Command m_creditmore1 = null;

    private Command m_creditmore2 = null;

    private Command m_done = null;

    private Command m_skip = null;

    /**
     * Never added to a screen; it is only fired through scheduleCommand, so the loading steps run
     * in commandAction on the timer thread.
     */
    private Command m_initialize = new Command("", Command.BACK, LEFT_PRIORITY);

    /**
     * One background thread runs every delayed command; destroyApp cancels it.
     */
    private Timer m_timer = null;

    /**
     * Static but created in the constructor, so getRandomInt and getAbsRandomInt need an instance
     * to exist first.
     */
    private static Random m_random;

    protected StatusCanvas m_statusCanvas;

    /**
     * Kept so that displayStatus can remove the previous pair before it adds a new one.
     */
    protected Command m_command1, m_command2; // the 2 commands of the status screen

    public static final String TITLE_SPLASH = "/splash_astro0.png";

    public static final String MENU_SPLASH = "/menu.png";

    public static final String HELP2_SPLASH = "/help2.png";

    public static final String PREGAME_SPLASH = "/splash_astro1.png";

    public static final String DEMOOVER_SPLASH = "/demo_complete.png";

    public static final String MENU_ARROW_IMAGE = "/menu_arrow.png";

    /**
     * Delays in milliseconds: the loading gauge before the title splash, the title splash before
     * the menu (longer in the demo), and the pre-game splash before the game starts.
     */
    public static final int GAUGE_DURATION = 1000;

    public static final int INTRO_DURATION = 1000;

    public static final int DEMO_INTRO_DURATION = 4000;

    public static final int PREGAME_SPLASH_DURATION = 2000;

    /**
     * Used as Command priorities; in MIDP a smaller number marks a more important command, so
     * RIGHT_PRIORITY commands outrank LEFT_PRIORITY ones.
     */
    public static final int LEFT_PRIORITY = 12;

    public static final int RIGHT_PRIORITY = 1;

    public AstrosmashMidlet()
    {
        m_random = new Random(System.currentTimeMillis());
        m_statusCanvas = null;
        m_command1 = null;
        m_command2 = null;
        m_display = Display.getDisplay(this);

        // Runs before showGauge and any other code that reads InfoStrings text.
        InfoStrings.initializeInfo();
        m_gauge = showGauge();
        m_timer = new Timer();
    }

    public void startApp()
    {
        // When the app returns from a pause, the game resumes without a reset. On first start,
        // loading is handed to the timer thread so that startApp returns at once. Otherwise the
        // screen on show stays.
        if (m_bGameStarted)
        {
            startGame(false);
        }
        else if (m_menuScreen == null)
        {
            scheduleCommand(m_initialize, m_gauge, 0);
        }
    }

    public void pauseApp()
    {
        // The game screen is still null while resources load.
        if (m_astroSmashScreen != null)
        {
            m_astroSmashScreen.pause();
        }
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
        if (m_astroSmashScreen != null)
        {
            m_astroSmashScreen.exit();
        }
        // Cancelling the timer discards queued commands, so none fire after teardown.
        m_timer.cancel();
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c == m_next)
        {
            // The game screen fires m_next when a game ends; the full version then goes to score
            // entry with aborting not allowed.
            if (d instanceof AstrosmashScreen)
            {
                m_bGameStarted = false;
                if (AstrosmashVersion.getDemoFlag())
                {
                    showSplash(m_demooverImage, null, m_next, false);
                }
                else
                {
                    showHiScores(m_next, m_blank, true, false);
                }
            }
            else
            {
                // From any other source, such as the title splash whose m_next was queued by
                // m_gaugenext, m_next leads to the menu; the full version reads the high scores
                // again first.
                if (AstrosmashVersion.getDemoFlag())
                {
                    showSplash(m_pregameImage, null, null, false);
                    showMenuScreen();
                }
                else
                {
                    m_hiScoreDisplay.readHighScores();
                    showMenuScreen();
                }
            }
        }
        else if (c == m_initialize)
        {
            // Gauge values step 3, 5, 7, 9 out of 10 as groups of resources are built;
            // createResources must come first because both screens and HiScoreDisplay take its
            // images and commands.
            m_loadGauge.setValue(3);
            createResources();
            setupMenuScreen();
            m_loadGauge.setValue(5);
            setupAstroSmashScreen();
            m_loadGauge.setValue(7);
            // Queued before HiScoreDisplay is built, so GAUGE_DURATION is counted from this point.
            scheduleCommand(m_gaugenext, m_gauge, GAUGE_DURATION);
            m_hiScoreDisplay = new HiScoreDisplay(m_display, this, m_skip);
            m_loadGauge.setValue(9);
        }
        else if (c == m_gaugenext)
        {
            m_loadGauge.setValue(10);
            // The splash becomes the source of the queued m_next, so that command takes the
            // non-game branch and leads to the menu.
            d = showSplash(m_titleImage, null, null, false);
            if (AstrosmashVersion.getDemoFlag())
            {
                scheduleCommand(m_next, d, DEMO_INTRO_DURATION);
            }
            else
            {
                scheduleCommand(m_next, d, INTRO_DURATION);
            }

        }
        else if (c == m_back)
        {
            showMenuScreen();
        }
        else if (c == m_done)
        {
            showMenuScreen();
        }
        else if (c == m_skip)
        {
            showHiScores(m_back, m_blank, false, false);
        }
        else if (c == m_creditmore1)
        {
            // Credits form a chain: page 1 from the menu leads on with m_creditmore1, page 2 with
            // m_creditmore2, and page 3 with m_done back to the menu. The two commands share a
            // label but are separate objects, so each leads to a different page.
            showTextScreen(InfoStrings.TITLE_CREDITS, InfoStrings.getCredits2(), m_creditmore2, m_blank);
        }
        else if (c == m_creditmore2)
        {
            showTextScreen(InfoStrings.TITLE_CREDITS, InfoStrings.getCredits3(), m_done, m_blank);
        }
        else if (c == m_restart)
        {
            // Sent by the timer that handleMenuChoice sets after the pre-game splash; it always
            // starts a fresh game.
            startGame(true);
        }
        else if (c == m_exit)
        {
            m_astroSmashScreen.exit();

            try
            {
                // notifyDestroyed does not make the platform call destroyApp, so destroyApp is
                // called here first.
                destroyApp(true);
                notifyDestroyed();
            }
            catch (MIDletStateChangeException se)
            {
            }
        }
        else if (c == m_quit)
        {
            this.pauseApp();
            // m_bGameStarted stays true while the question shows, so aborting resumes the game
            // without a reset.
            displayStatus(InfoStrings.STATUS_QUESTION, m_quitAbort, m_quitConfirm);
        }
        else if (c == m_quitConfirm)
        {
            // m_resume is removed in case the game was paused before quitting; unlike the
            // game-over path, score entry here allows aborting.
            m_astroSmashScreen.removeCommand(m_resume);
            m_astroSmashScreen.exit();
            m_bGameStarted = false;

            if (AstrosmashVersion.getDemoFlag())
            {
                showSplash(m_demooverImage, null, m_next, false);
            }
            else
            {
                showHiScores(null, m_next, true, true);
            }
        }
        else if (c == m_quitAbort)
        {
            // In MIDP, adding m_pause again when it is already present has no effect.
            // startGame(false) then resumes without a reset because m_bGameStarted is still true.
            m_astroSmashScreen.removeCommand(m_resume);
            m_astroSmashScreen.addCommand(m_pause);
            startGame(false);
        }
        else if (c == m_pause)
        {
            this.pauseApp();
            // Pause and Resume are swapped so that only one of the two shows at a time.
            m_astroSmashScreen.removeCommand(m_pause);
            m_astroSmashScreen.addCommand(m_resume);
        }
        else if (c == m_resume)
        {
            m_astroSmashScreen.removeCommand(m_resume);
            m_astroSmashScreen.addCommand(m_pause);
            startGame(false);
        }

    }

    public void handleMenuChoice(int option)
    {
        // Options 0 to 3 start a game, show the high scores, show help, or start the credits; any
        // other value does nothing.
        switch (option)
        {
        case 0:
            // The pre-game splash shows now, and m_restart fires PREGAME_SPLASH_DURATION ms later
            // with the splash as its source.
            scheduleCommand(m_restart, showSplash(m_pregameImage, null, null, false), PREGAME_SPLASH_DURATION);
            break;
        case 1:
            showHiScores(m_back, m_blank, false, false);
            break;
        case 2:
            showTextScreen(InfoStrings.TITLE_HELP, InfoStrings.getHelp(), m_back, m_blank);
            break;
        case 3:
            showTextScreen(InfoStrings.TITLE_CREDITS, InfoStrings.getCredits1(), m_creditmore1, m_blank);
            break;
        }
    }

    protected void createResources()
    {
        // Each resource is built only if still null, so a second call keeps the existing objects.
        // All images share one try block: if one fails to load, it and every image after it stay
        // null, and only a stack trace is printed.
        try
        {
            if (m_titleImage == null)
            {
                m_titleImage = Image.createImage(TITLE_SPLASH);
            }
            if (m_menuImage == null)
            {
                m_menuImage = Image.createImage(MENU_SPLASH);
            }
            if (m_pregameImage == null)
            {
                m_pregameImage = Image.createImage(PREGAME_SPLASH);
            }
            if (m_demooverImage == null)
            {
                m_demooverImage = Image.createImage(DEMOOVER_SPLASH);
            }
            if (m_menuArrowImage == null)
            {
                m_menuArrowImage = Image.createImage(MENU_ARROW_IMAGE);
            }
        }
        catch (Exception ie)
        {
            ie.printStackTrace();
        }
        // Commands are built outside the try, so they exist even when an image fails.
        if (m_exit == null)
        {
            m_exit = new Command(InfoStrings.EXIT_LABEL, Command.BACK, LEFT_PRIORITY);
        }
        if (m_quit == null)
        {
            m_quit = new Command(InfoStrings.QUIT_LABEL, Command.SCREEN, LEFT_PRIORITY);
        }
        if (m_quitConfirm == null)
        {
            m_quitConfirm = new Command(InfoStrings.QUIT_CONFIRM_LABEL, Command.SCREEN, RIGHT_PRIORITY);
        }
        if (m_quitAbort == null)
        {
            m_quitAbort = new Command(InfoStrings.QUIT_ABORT_LABEL, Command.SCREEN, LEFT_PRIORITY);
        }
        if (m_pause == null)
        {
            m_pause = new Command(InfoStrings.PAUSE_LABEL, Command.SCREEN, RIGHT_PRIORITY);
        }
        if (m_resume == null)
        {
            m_resume = new Command(InfoStrings.RESUME_LABEL, Command.SCREEN, RIGHT_PRIORITY);
        }
        if (m_restart == null)
        {
            m_restart = new Command(InfoStrings.RESTART_LABEL, Command.SCREEN, RIGHT_PRIORITY);
        }
        if (m_gaugenext == null)
        {
            // m_gaugenext has the blank label and is fired only by the timer.
            m_gaugenext = new Command(InfoStrings.BLANK_LABEL, Command.OK, RIGHT_PRIORITY);
        }
        if (m_next == null)
        {
            m_next = new Command(InfoStrings.NEXT_LABEL, Command.OK, RIGHT_PRIORITY);
        }
        if (m_back == null)
        {
            m_back = new Command(InfoStrings.BACK_LABEL, Command.BACK, LEFT_PRIORITY);
        }
        if (m_select == null)
        {
            m_select = new Command(InfoStrings.SELECT_LABEL, Command.OK, RIGHT_PRIORITY);
        }
        if (m_blank == null)
        {
            m_blank = new Command(InfoStrings.BLANK_LABEL, Command.SCREEN, RIGHT_PRIORITY);
        }
        if (m_creditmore1 == null)
        {
            m_creditmore1 = new Command(InfoStrings.NEXT_LABEL, Command.SCREEN, RIGHT_PRIORITY);
        }
        if (m_creditmore2 == null)
        {
            m_creditmore2 = new Command(InfoStrings.NEXT_LABEL, Command.SCREEN, RIGHT_PRIORITY);
        }
        if (m_done == null)
        {
            m_done = new Command(InfoStrings.DONE_LABEL, Command.SCREEN, RIGHT_PRIORITY);
        }
        if (m_skip == null)
        {
            m_skip = new Command(InfoStrings.SKIP_LABEL, Command.BACK, LEFT_PRIORITY);
        }
    }

    protected void setupMenuScreen()
    {
        if (m_menuScreen == null)
        {
            m_menuScreen = new MenuScreen(m_menuImage, m_menuArrowImage, m_exit, m_select, this);
        }
    }

    protected void setupAstroSmashScreen()
    {
        if (m_astroSmashScreen == null)
        {
            m_astroSmashScreen = new AstrosmashScreen(m_pause, m_next, m_quit, m_blank);
        }
        // The listener is set on every call, even when the screen already exists.
        m_astroSmashScreen.setCommandListener(this);
    }

    protected Displayable showSplash(Image image, Command c1, Command c2, boolean useForm)
    {
        Displayable d = null;

        if (useForm)
        {
            d = new SplashForm(image);
        }
        else
        {
            d = new SplashCanvas(image);
            ((SplashCanvas) d).repaint();
            ((SplashCanvas) d).serviceRepaints();
        }
        if (c1 != null)
        {
            d.addCommand(c1);
        }
        if (c2 != null)
        {
            d.addCommand(c2);
        }
        d.setCommandListener(this);
        m_display.setCurrent(d);

        // Returned so that callers can pass the splash as the source of a scheduled command.
        return d;
    }

    protected Displayable showGauge()
    {
        // A non-interactive gauge with a maximum of 10; loading moves it through 1, 3, 5, 7, 9 and
        // 10.
        m_loadGauge = new Gauge(InfoStrings.LOADING_TEXT + "...", false, 10, 0);
        m_loadForm = new Form("Astrosmash");
        m_loadGauge.setValue(1);
        m_loadForm.append("\n");
        m_loadForm.append(m_loadGauge);
        m_loadForm.setCommandListener(this);
        m_display.setCurrent(m_loadForm);

        return m_loadForm;
    }

    protected void showTextScreen(String title, String text, Command c1, Command c2)
    {
        Form f = new Form(title);
        f.append(text);

        if (c1 != null)
        {
            f.addCommand(c1);
        }
        if (c2 != null)
        {
            f.addCommand(c2);
        }

        m_display.setCurrent(f);
        f.setCommandListener(this);
    }

    protected void showMenuScreen()
    {
        m_display.setCurrent(m_menuScreen);
        m_menuScreen.repaint();
        m_menuScreen.serviceRepaints();
    }

    protected void showHiScores(Command c1, Command c2, boolean enterScore, boolean allowAbort)
    {
        // The game's peak score is handed over before scores are shown or entered.
        m_hiScoreDisplay.setPeakScore(m_astroSmashScreen.getPeakScore());
        m_hiScoreDisplay.setCommands(c1, c2);
        if (enterScore)
        {
            // A false result from enterHighScore sends the player straight to the menu.
            if (!m_hiScoreDisplay.enterHighScore(allowAbort))
            {
                showMenuScreen();
            }
        }
        else
        {
            m_hiScoreDisplay.showHighScores();
        }
    }

    protected void startGame(boolean forceNewGame)
    {
        // Resets only when forced or when no game is running; resuming from pause calls
        // startGame(false) with m_bGameStarted true, so play carries on.
        if (forceNewGame || !m_bGameStarted)
        {
            m_astroSmashScreen.resetStartTime();
            m_astroSmashScreen.restartGame();

            if (AstrosmashVersion.getDebugFlag())
            {
                printMemoryUsage("AstrosmashMidlet.startGame");
            }
        }

        m_display.setCurrent(m_astroSmashScreen);
        m_astroSmashScreen.setCommandListener(this);

        m_astroSmashScreen.start();
        m_bGameStarted = true;
    }

    /** This method prints the current amount of free and total memory available to the application.
     */
    public static void printMemoryUsage(String text)
    {
        // Called from startGame only when the debug flag is set.
        Runtime runtime = Runtime.getRuntime();

        long freeBytes = runtime.freeMemory();
        long totalBytes = runtime.totalMemory();

        System.out.println(text + ": " + freeBytes + " free bytes out of " + totalBytes);
    }

    protected void scheduleCommand(Command c, Displayable d, long millis)
    {
        // Schedules a one-shot task; a delay of 0 runs it as soon as the timer thread is free. The
        // command then reaches commandAction on the timer thread, not on the display's event
        // thread.
        m_timer.schedule(new CommandTimerTask(this, c, d), millis);
    }

    /**
     * Replays a command as though the user chose it on the given displayable.
     */
    protected static class CommandTimerTask extends TimerTask
    {
        private Command m_command;
        private Displayable m_displayable;
        private final AstrosmashMidlet m_midlet;

        public CommandTimerTask(AstrosmashMidlet midlet, Command c, Displayable d)
        {
            m_midlet = midlet;
            m_command = c;
            m_displayable = d;
        }

        public void run()
        {
            m_midlet.commandAction(m_command, m_displayable);
        }
    }

    public void displayStatus(String s, Command c1, Command c2)
    { // show status screen with the given yes/no commands (any can be null)
        if (m_statusCanvas == null)
        {
            m_statusCanvas = new StatusCanvas();
        }

        // The previous commands come off first so the canvas carries only the pair passed in this
        // call; either may be null to leave it out.
        if (m_command1 != null)
        {
            m_statusCanvas.removeCommand(m_command1);
        }
        if (m_command2 != null)
        {
            m_statusCanvas.removeCommand(m_command2);
        }

        m_command1 = c1;
        if (m_command1 != null)
        {
            m_statusCanvas.addCommand(m_command1);
        }
        m_command2 = c2;
        if (m_command2 != null)
        {
            m_statusCanvas.addCommand(m_command2);
        }

        // Only the first newline splits the text: "A\nB\nC" gives the lines "A" and "B\nC", and
        // text with no newline goes in as one line.
        int linebreak = s.indexOf('\n');
        if (linebreak >= 0)
        {
            m_statusCanvas.setText(s.substring(0, linebreak), s.substring(linebreak + 1));
        }
        else
        {
            m_statusCanvas.setText(s);
        }

        // show the new status screen
        m_display.setCurrent(m_statusCanvas);
        m_statusCanvas.setCommandListener(this);
        m_statusCanvas.repaint();
        m_statusCanvas.serviceRepaints();
    }

    public static int getRandomInt()
    {
        // Reseeds from the clock plus the next random value on every call, then returns the next
        // value from that seed.
        m_random.setSeed(System.currentTimeMillis() + m_random.nextInt());
        return m_random.nextInt();
    }

    public static int getAbsRandomInt()
    {
        m_random.setSeed(System.currentTimeMillis() + m_random.nextInt());
        // Math.abs leaves Integer.MIN_VALUE unchanged, so in that one case the result is negative.
        return Math.abs(m_random.nextInt());
    }
}
