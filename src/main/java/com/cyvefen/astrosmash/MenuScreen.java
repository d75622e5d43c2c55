/*
 * Shows a splash image with an arrow cursor beside four menu entries. Up and down move the choice,
 * clamped to the range 0 to 3, and redraw at once. Select passes the choice index to the midlet's
 * handleMenuChoice, and every other command goes to the midlet's commandAction.
 */
package com.cyvefen.astrosmash;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu screen
 *
 */
public class MenuScreen extends Canvas implements CommandListener
{

    private Image m_splash;
    private Image m_arrow;
    private Command m_exit;
    private Command m_select;
    private AstrosmashMidlet       m_midlet;
    
    /**
     * Holds one of the CHOICE_ values and starts on play game.
     */
    private int m_nChoice;
    
    public static final int CHOICE_PLAY_GAME = 0;
    public static final int CHOICE_HIGH_SCORES = 1;
    public static final int CHOICE_HELP = 2;
    public static final int CHOICE_CREDITS = 3;
    
    public static final int NUM_CHOICES = 4;

    public MenuScreen(Image splash, Image arrow, Command exit, Command select, AstrosmashMidlet midlet)
    {
	m_splash = splash;
	m_arrow = arrow;
	m_exit = exit;
	m_select = select;
	m_midlet = midlet;
	
        m_nChoice = CHOICE_PLAY_GAME;
       
	
        addCommand(m_exit);
        addCommand(m_select);
        setCommandListener(this);

    }
    
    public void paint(Graphics g)
    {

        g.setColor(StatusCanvas.WHITE_COLOR);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        g.drawImage(m_splash, 0, 0, Graphics.TOP | Graphics.LEFT);
        // The arrow moves down one menu step per choice; choice 2 is drawn at the first Y plus
        // twice the step.
        g.drawImage(m_arrow, AstrosmashVersion.getMenuFirstX(), AstrosmashVersion.getMenuFirstY() + m_nChoice * AstrosmashVersion.getMenuDeltaY(), Graphics.TOP | Graphics.LEFT);
        
    }
 
    
    protected void keyPressed(int nKey)
    {
        // getGameAction maps device-specific key codes to UP and DOWN, and all other keys are
        // ignored.
        switch (getGameAction(nKey))
        {
        case UP:
            // Stops at the first entry instead of wrapping around; the DOWN case likewise stops at
            // NUM_CHOICES-1.
            if (m_nChoice > 0)
            {
                m_nChoice--;
		this.repaint();
		this.serviceRepaints();
            }
            break;
        
        case DOWN:
            if (m_nChoice < NUM_CHOICES-1)
            {
                m_nChoice++;
		this.repaint();
		this.serviceRepaints();
            }
            break;
        }
    }
    
    
    public void commandAction(Command c, Displayable d)
    {
        if(c == m_select)
        {
        	m_midlet.handleMenuChoice(m_nChoice);
        }
        else
        {
        	m_midlet.commandAction(c,d);
        }
    }
    
    
}
