/*
 * Keeps a five-row high score table in a HiscoreFile, which is loaded once on first use with
 * built-in default names and scores. After a game, the caller sets m_peakScore and calls
 * enterHighScore. If that score places, the entry form is shown; otherwise the table is shown,
 * unless the caller suppresses it. The form's Done command comes back through commandAction to
 * setHighScoreEntry, which stores the trimmed name, writes the file and shows the table with the
 * new row marked. The table is drawn into an image that is placed on a form, and every other
 * command is passed on to the midlet.
 */
package com.cyvefen.astrosmash;

import com.cyvefen.HiscoreFile;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class HiScoreDisplay extends Canvas implements CommandListener
{
	
    /**
     * Enforced by passing it as the TextField's maximum size, so the player cannot type a longer
     * name.
     */
    public static final int HIGH_SCORE_MAX_NAME_LENGTH = 8;
    public static final String HIGH_SCORE_FILENAME = "highscores";
    public static final int NUM_HIGH_SCORES = 5;
    public static final String[] DEFAULT_HIGH_SCORE_NAMES = new String[] {
    	"Rigel",
    	"Vega",
    	"Orion",
    	"Lyra",
    	"Draco",
    	"Cygnus",
    	"Altair",
    	"Deneb",
    	"Sirius",
    	"Polaris",
    };
    public static final int[] DEFAULT_HIGH_SCORE_SCORES = new int[] {
    	1550,
    	1500,
    	1400,
    	1200,
    	1000,
    	750,
    	500,
    	300,
    	100,
    	50,
    };
    
    private Form m_highScoreEntryForm;
    private Form m_highScoreDisplayForm;
    private StringItem m_text1;
    private StringItem m_text2;
    private TextField m_nameEntry;
    private Command m_cmdEnterScore;
    private Command m_skip = null;
    private Display m_display;
    private AstrosmashMidlet m_midlet;
    
    /**
     * Null until the first call that needs the table; each public entry point loads it lazily with
     * the same defaults.
     */
    private HiscoreFile m_hiscoreFile = null;

    // WE SET THIS EXTERNALLY
    public int m_peakScore = 0;
    
    private Command m_command1 = null;
    private Command m_command2 = null;

    /**
     * Row index to prefix with ">" while drawing; -1 marks no row.
     */
    private int m_highlightPosition = -1;
	

	public HiscoreFile getHiscores()
	{
		return m_hiscoreFile;
	}

	/**
	 * Builds the entry form in the order text1, name field, text2, which enterHighScore relies on
	 * when it replaces item 1. The skip command comes from the caller and is added next to Done.
	 * The display form stays empty until displayHighScores fills it.
	 */
	public HiScoreDisplay (Display display, AstrosmashMidlet midlet, Command skip)
	{
		m_highScoreDisplayForm = new Form (InfoStrings.HISCORE_TITLE);
		m_display = display;
		m_midlet = midlet;
		m_skip = skip;
		if (m_text1 == null) m_text1 = new StringItem ("", "");
		if (m_text2 == null) m_text2 = new StringItem ("", "");
		if (m_nameEntry == null) m_nameEntry = new TextField (InfoStrings.HISCORE_ENTRY_NAME_FIELD,
												 InfoStrings.HISCORE_PLAYER_STRING, HIGH_SCORE_MAX_NAME_LENGTH,
												 TextField.ANY);
		if (m_cmdEnterScore == null) m_cmdEnterScore = new Command (InfoStrings.DONE_LABEL, Command.SCREEN, 10);

		if (m_highScoreEntryForm == null) m_highScoreEntryForm = new Form (InfoStrings.HISCORE_ENTRY_TITLE);
		m_highScoreEntryForm.append (m_text1);
		m_highScoreEntryForm.append (m_nameEntry);
		m_highScoreEntryForm.append (m_text2);
		m_highScoreEntryForm.addCommand (m_skip);
		m_highScoreEntryForm.addCommand (m_cmdEnterScore);
	}

	
	/**
	 * Loads only once; later calls do nothing, so scores already in memory are not re-read.
	 */
	public void readHighScores()
	{
		if (m_hiscoreFile == null)
		{
			m_hiscoreFile = new HiscoreFile (HIGH_SCORE_FILENAME, NUM_HIGH_SCORES);
			m_hiscoreFile.readFile (DEFAULT_HIGH_SCORE_NAMES, DEFAULT_HIGH_SCORE_SCORES);
		}
	}
	

	/**
	 * Returns true when it has put a screen up (entry form or table) and false only when the score
	 * does not place and suppressHighScores is set, in which case the caller must choose the next
	 * screen.
	 */
	public boolean enterHighScore(boolean suppressHighScores)
	{
		if (m_hiscoreFile == null)
		{
			m_hiscoreFile = new HiscoreFile (HIGH_SCORE_FILENAME, NUM_HIGH_SCORES);
			m_hiscoreFile.readFile (DEFAULT_HIGH_SCORE_NAMES, DEFAULT_HIGH_SCORE_SCORES);
		}
		// -1 from getScorePosition means the peak score does not earn a row.
		if (m_hiscoreFile.getScorePosition (m_peakScore) != -1)
		{
			m_display.setCurrent(m_highScoreEntryForm);
			m_highScoreEntryForm.setCommandListener(this);
			
			// Replace the name field with a fresh one
	      	m_nameEntry = new TextField (InfoStrings.HISCORE_ENTRY_NAME_FIELD,
							 InfoStrings.HISCORE_PLAYER_STRING, HIGH_SCORE_MAX_NAME_LENGTH,
							 TextField.ANY);
	      	// Index 1 is the name field from the constructor, so a fresh field drops whatever was
	      	// typed last time and shows the default player text again.
	      	m_highScoreEntryForm.set(1,m_nameEntry);
	      	m_text1.setLabel(m_peakScore+InfoStrings.HISCORE_ENTRY_TEXT1_SUFFIX);
	      	m_text2.setLabel(InfoStrings.HISCORE_ENTRY_TEXT2);
	      	m_text2.setText("");
	      	this.repaint();
	      	this.serviceRepaints();

			return true;
		}
		
		if (!suppressHighScores)
		{
			displayHighScores (-1);
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Rebuilds the form on every call, and the highlight argument affects only this one drawing.
	 */
	public void displayHighScores( int highlightposition )
	{
		// Clear any old items
		while (m_highScoreDisplayForm.size() > 0)
		{
			try
			{
				m_highScoreDisplayForm.delete( 0 );
			}
			catch ( Exception e )
			{
			}
		}

		m_highlightPosition = highlightposition;
		if (m_highScoreDisplayForm == null) m_highScoreDisplayForm = new Form (InfoStrings.HISCORE_TITLE);
	
		// The font height is taken from a scratch image's Graphics so that row spacing matches the
		// font used to draw.
		int nFontHeight = Image.createImage( getWidth(), getHeight() ).getGraphics().getFont().getHeight();
		
		Image scores = Image.createImage ( getWidth(), NUM_HIGH_SCORES * nFontHeight );
		Graphics gScores = scores.getGraphics();
		// Rows are bottom-anchored, so the first baseline sits one font height down; with a
		// 12-pixel font the rows end at 12, 24, 36, 48 and 60, filling the 60-pixel image.
		int nCurrentPosition = gScores.getFont().getHeight();
		// Text color
		gScores.setColor (AstrosmashVersion.BLACKCOLOR);
		String sDisplayName;
		for (int i=0; i<NUM_HIGH_SCORES; i++, nCurrentPosition += nFontHeight)
		{
			String prefix = "";
			if (m_highlightPosition == i) prefix=">";
			sDisplayName = prefix + m_hiscoreFile.getName (i);
			while (sDisplayName.length() < 10) sDisplayName += " ";
			gScores.drawString (sDisplayName + m_hiscoreFile.getScore (i)+"\n", 2, nCurrentPosition, Graphics.BOTTOM | Graphics.LEFT);
		}
		
		// We have to do this to "freeze" the score drawing
		Image copy = Image.createImage (scores);
	    
		m_highScoreDisplayForm.append( copy );
		m_highlightPosition = -1;
		
		m_highScoreDisplayForm.setCommandListener(this);
		m_display.setCurrent (m_highScoreDisplayForm);
		this.repaint();
		this.serviceRepaints();

	}
		
	
	public void setCommands( Command command1, Command command2)
	{
		// Removes the previous pair before adding the new one, so repeated calls never stack
		// commands; null means no command in that slot.
		if (m_command1 != null)
		{
			m_highScoreDisplayForm.removeCommand( m_command1 );
		}
		if (m_command2 != null)
		{
			m_highScoreDisplayForm.removeCommand( m_command2 );
		}
		m_command1 = command1;
		if (m_command1 != null)
		{
			m_highScoreDisplayForm.addCommand(m_command1);
		}
		m_command2 = command2;
		if (m_command2 != null)
		{
			m_highScoreDisplayForm.addCommand(m_command2);
	    	}
	}
	
	public void setPeakScore( int score )
	{
		m_peakScore = score;
	}
	
	public void showHighScores()
	{
		if (m_hiscoreFile == null)
		{
			m_hiscoreFile = new HiscoreFile (HIGH_SCORE_FILENAME, NUM_HIGH_SCORES);
			m_hiscoreFile.readFile (DEFAULT_HIGH_SCORE_NAMES, DEFAULT_HIGH_SCORE_SCORES);
		}
		
		displayHighScores(-1);
	}



	public void setHighScoreEntry( String name )
	{
		if (m_hiscoreFile == null)
		{
			m_hiscoreFile = new HiscoreFile (HIGH_SCORE_FILENAME, NUM_HIGH_SCORES);
			m_hiscoreFile.readFile (DEFAULT_HIGH_SCORE_NAMES, DEFAULT_HIGH_SCORE_SCORES);
		}
        // Validate the name, dont enter high scores with no name
		if (validateScoreEntry (name))
		{
			// Stores the trimmed name; the returned row index is then highlighted in the table.
			int pos = m_hiscoreFile.addScore (name.trim(), m_peakScore);
			m_hiscoreFile.writeFile();
			displayHighScores( pos );
		}
		else
		{
        	// On a rejected name the entry form stays up and only its lower text changes to the
        	// error message.
        	m_text2.setText( InfoStrings.HISCORE_ENTRY_TEXT2_ERROR );
		this.repaint();
		this.serviceRepaints();
		}
	}
		

    /**
     * Rejects null or whitespace-only text; "  Al " passes and is later stored as "Al".
     */
    private boolean validateScoreEntry (String sText)
    {
    	boolean bOk = false;
    	if (sText != null)
    	{
    		if (!sText.trim().equals (""))
    			bOk = true;
    	}
    	return bOk;
    }


	
	public void commandAction (Command c, Displayable d)
	{
		if (c == m_cmdEnterScore)
		{
			// Reads from the current m_nameEntry, which is the field installed by the latest
			// enterHighScore, not the one from the constructor.
			setHighScoreEntry(m_nameEntry.getString());
		}
		else
		{
			// Skip and every other command go to the midlet's own handler.
			m_midlet.commandAction(c,d);
		}
	}
	
	
	/**
	 * Draws nothing; this class only shows forms, so its repaint calls reach an empty paint.
	 */
	protected void paint (Graphics g)
	{

	}

	
	protected void clearScreen (Graphics g) {
		g.setColor (StatusCanvas.WHITE_COLOR);
		g.fillRect( 0, 0, getWidth(), getHeight() );
	}
}
