/*
 * Draws multi-line tooltips: getPreferredSize wraps the tip text through ToolTipInfo into strs and
 * sizes the tip from it, then paint draws those stored lines. paint therefore depends on an
 * earlier size query and draws only the background while strs is null.
 */
package pnm.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.metal.MetalToolTipUI;

class UIToolTipUI extends MetalToolTipUI
{
	private String[] strs;
	private int maxWidth = 0;
	private static final String FILE = "UIToolTip";

	ToolTipInfo m_tipInfo = new ToolTipInfo();

	public void paint(Graphics g, JComponent c)
	{
		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics ( g.getFont() );
		Dimension size = c.getSize();
		g.setColor ( c.getBackground() );
		g.fillRect ( 0, 0, size.width, size.height );
		g.setColor ( c.getForeground() );

		if ( strs != null )
		{
			for ( int i = 0 ; i < strs.length ; i++ )
			{
				// Each line's baseline is one font height lower than the last, e.g. a height of 15
				// puts lines at 15, 30 and 45.
				g.drawString ( strs[i], 3, ( metrics.getHeight() ) * (i+1) );
			}
		}
	}

	public Dimension getPreferredSize(JComponent c)
	{
		String tipText = ((JToolTip)c).getTipText();
		if (tipText == null)
		{
			tipText = "";
		}

		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics ( c.getFont() );

		strs = m_tipInfo.wrapToolTipText( tipText, metrics );

		int height = metrics.getHeight() * m_tipInfo.getTipSize();
		
		
		// Adds 6 pixels of width and 4 of height as padding; three lines at height 15 give a
		// height of 49.
		return new Dimension( m_tipInfo.getMaxWidth() + 6 , height + 4);
	}
}
