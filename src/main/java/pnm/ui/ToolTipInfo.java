package pnm.ui;

import java.awt.FontMetrics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

import pnm.util.Audit;

/** A class used to break up tool tip text into separate string objects. */

class ToolTipInfo
{
  /** An array containing the tool tip text. Each element is associated with a line of text. */

  private String[] m_toolTipLines;

  /** An integer representing the width in pixels of the longest line found. */

  private int m_maxWidth = 0;

  /** An integer representing the number of lines in the tool tip text. */

  private int m_toolTipSize = 0;

  /** The name of the file to be used in any audit messages. */

  private static final String FILE = "ToolTipInfo";

  /** Default constructor. */

  public ToolTipInfo()
  {
  }

  /** An accessor function. */

  public int getMaxWidth() { return m_maxWidth; }

  /** An accessor function. */

  public int getTipSize() { return m_toolTipSize; }

  /** An accessor function. */

  public String[] getTipLines() { return m_toolTipLines; }

  /** Examines the string and breaks it into pieces, placing them into an array
    * of Strings. The individual tokens use words as delimiters, to avoid breaking
    * in the middle of a word. The font metrics, if given, are used to track the
    * width of the longest line. */

  public String[] wrapToolTipText(String sourceStr, FontMetrics fm)
  {
    Vector textVector = new Vector();
    BufferedReader reader = new BufferedReader(new StringReader(sourceStr));
    boolean moreText = true;
    boolean done = true;
    int breakPoint = 0;
    int endOfText = 0;
    String line;
    int maxLineLength;
    try
    {
             // The line length in characters comes from the system property pnm.tooltip.wrap,
             // defaulting to 30.
             maxLineLength = Integer.parseInt(System.getProperty("pnm.tooltip.wrap","30"));
    }
    catch (Exception e)
    {
      Audit.audit(101,FILE,"Error in reading max tool tip length from properties, use default value. " + e);
      maxLineLength = 30; // default
    }
    try
    {
      while((line = reader.readLine()) != null)
      {
        int length = line.length();
        done = false;
        int pos = 0;
        while(!done)
        {
          String trimmedLine = null;
          int remaining = length - pos;
          if(remaining > maxLineLength)
          {
            // Have at least one more line to go, so find the
            // next space between words.
            int offset = pos + maxLineLength;
            // A line is broken only at the first space at or after maxLineLength characters, so
            // lines can run longer; for example, with 30, a 40-character line whose first later
            // space is at 34 gives a 34-character first line.
            endOfText = line.indexOf(" ", offset);
            if(endOfText == -1)
            {
              // No space follows, so the rest of the line becomes one unbroken piece.
              endOfText = length;
              done = true;
            }
            trimmedLine = line.substring(pos, endOfText);
            // Bump the position marker past the space
            pos = endOfText + 1;
          }
          else
          {
            // No more line breaks to go, just chop remainder
            trimmedLine = line.substring(pos, length);
            done = true; // this will cause a break from while
          }
          textVector.addElement(trimmedLine);

          // Keep track of the length of the longest line, in pixels
          if(fm != null)
          {
            int maxWidth = SwingUtilities.computeStringWidth(fm, trimmedLine);
            // The width is kept across calls, so m_maxWidth only grows and never resets.
            m_maxWidth = (m_maxWidth < maxWidth) ? maxWidth : m_maxWidth;
          }

        } // while !done
      } // while more lines
    }
    catch(IOException e)
    {
      Audit.error(FILE, "Error in wrapping tool tip text, " + e);
      e.printStackTrace();
    }
    // Return results to calling method
    m_toolTipSize = textVector.size();
    if(m_toolTipSize < 1)
    {
      m_toolTipLines = null;
      // With no lines the result is null but the size reports 1.
      m_toolTipSize = 1;
    }
    else
    {
      m_toolTipLines = new String[m_toolTipSize];
      int dest = 0;
      Enumeration strings = textVector.elements();
      while(strings.hasMoreElements())
      {
        m_toolTipLines[dest++] = (String) strings.nextElement();
      }
    }
    return m_toolTipLines;
  }

  /** Formats the String array passed as an argument as an HTML-formatted
      String that makeup the column tool tip. Each element is separated
      by a newline marker. */

  public String htmlFormatToolTip(String[] source)
  {
    String html = "";

    if(source != null)
    {
      html = "<html>";

      for(int i = 0; i < source.length; i++)
      {
        html = html.concat(source[i]).concat("<br>");
      }
      // Strip off the last <br>
      html = html.substring(0, html.length() - 4).concat("</html>");
    }
    return html;
  }

  /** Formats the String passed as an argument as an HTML-formatted String
      that makeup the column tool tip. */

  public String htmlFormatToolTip(String source)
  {
    String html = "";

    if(source != null)
    {
      html = "<html>";
      boolean done = false;
      int off = 0, nextline = 0;
      int len = source.length();
      while(!done)
      {
        // A trailing newline gives one final empty row, so the result ends with an extra "<br>".
        nextline = source.indexOf("\n", off);
        if(nextline == -1)
        {
          nextline = source.length();
          done = true;
        }
        String row = source.substring(off, nextline);
        html = html.concat(row).concat("<br>");
        off = nextline + 1;
      }
      // Strip off the last <br>
      html = html.substring(0, html.length() - 4).concat("</html>");
    }
    return html;
  }

  /** Combines the previous two functions into one convenient function call.
      The String passed as an argument is wrapped into multiple lines, and the
      appropriate HTML tags are inserted into the String. */

  public String wrapColumnToolTip(String source)
  {
    String tip;
    // No font metrics are passed, so m_maxWidth is not updated by this call.
    tip = htmlFormatToolTip(wrapToolTipText(source, null));
    return tip;
  }
}
