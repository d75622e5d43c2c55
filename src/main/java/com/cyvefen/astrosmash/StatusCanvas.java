/*
 * Clears to white and draws one or two lines of black text centred on the screen; paint picks the
 * layout by whether the second string is null.
 */
package com.cyvefen.astrosmash;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class StatusCanvas extends Canvas
{
	public static final int BLACK_COLOR = 0x00000000;
	public static final int WHITE_COLOR = 0x00ffffff;

    private String m_sText;
    private String m_sText2;

    public StatusCanvas()
    {
        setText( null );
    }
    
    public StatusCanvas( String sText )
    {
        setText( sText );
    }

    public StatusCanvas( String sText, String sText2 )
    {
        setText( sText, sText2 );
    }

    public void setText( String sText )
    {
        m_sText = sText;
        // Clearing the second line makes paint switch back to the single-line layout.
        m_sText2 = null;
    }

    public void setText( String sText, String sText2 )
    {
        m_sText = sText;
        m_sText2 = sText2;
    }

    public void paint( Graphics g )
    {
        g.setColor (WHITE_COLOR);
        g.fillRect( 0, 0, getWidth(), getHeight() );

        g.setColor( BLACK_COLOR );
        if( m_sText2 == null )
        {
            // A single line is top-anchored at mid-height, so it sits just below the centre.
            g.drawString( m_sText, getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER );
        } else
        {
            // With two lines, the first ends at mid-height and the second ends one font height
            // lower, so the pair stacks downward from the centre.
            g.drawString( m_sText, getWidth() / 2, getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER );
            g.drawString( m_sText2, getWidth() / 2, getHeight() / 2 + g.getFont().getHeight(), Graphics.BOTTOM | Graphics.HCENTER );
        }
    }
}
