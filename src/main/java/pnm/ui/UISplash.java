package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import pnm.util.Translator;

/**
  * This class implements the splash screen displayed when the 
  * system is initialized.  
  *
  */
public class UISplash extends JFrame 
{

    // ------------------------------------------------------------------
    //                     --- Data Members ---
    // ------------------------------------------------------------------
    private static final String         FILE     = "UISplash";
    
    /**
     * Created only when the constructor receives showProgress true; otherwise it and progressLabel
     * stay null.
     */
    private JProgressBar               progressBar;
    private JLabel                       progressLabel;
    
    /**
     * Holds the last splash constructed; each new instance replaces it.
     */
    private static UISplash             splashScreen;

    // ------------------------------------------------------------------
    //                     --- Constructors ---
    // ------------------------------------------------------------------
    /**
     *  Builds the splash screen, shows it centered on the screen and
     *  registers it as the current splash screen.
     */
    public UISplash(String  title       ,
                    String  version     ,
                    String  targetCoName, 
                    String  popBoxLogo  ,
                    String  ikonName    ,
                    boolean showProgress) { 
             
        JPanel logoPanel = new JPanel();
        ImageIcon popBoxImage = ImageFactory.getImage(popBoxLogo);
        ImageIcon ikonImage = ImageFactory.getIcon(ikonName);
        logoPanel.add(new JLabel(popBoxImage, SwingConstants.CENTER), BorderLayout.SOUTH);
       
        // The window icon comes from ikonName, while the logo image comes from popBoxLogo.
        setIconImage(ikonImage.getImage());
        
        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new BorderLayout());
        titlePanel.setBorder(new BevelBorder(BevelBorder.RAISED));
        // The title is translated with category 2 and reused below as the frame title.
        String titleString = Translator.defaultTranslate(2, title);
        JLabel titleLabel = new JLabel(titleString);
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setVerticalAlignment(SwingConstants.CENTER);
        // The title font is the default font in bold at twice its size.
        titleLabel.setFont(new Font(titleLabel.getFont().getName(), 
                                    Font.BOLD, titleLabel.getFont().getSize() * 2));
        titlePanel.add(titleLabel);
        
        JPanel vPanel = new JPanel();
        vPanel.setLayout(new GridLayout(2,1));
        vPanel.setBorder(new EtchedBorder());
        JLabel vLabel = new JLabel(" " + version, SwingConstants.RIGHT);
        vLabel.setHorizontalAlignment(SwingConstants.LEFT);
        // The version font is bold and four points larger than the default.
        vLabel.setFont(new Font(vLabel.getFont().getName(), 
                                    Font.BOLD, vLabel.getFont().getSize() + 4));
        
        JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new GridLayout(2,1));
        infoPanel.add(new JLabel(" Copyright: " + targetCoName + 
                                " Example Corp. ",
                                SwingConstants.LEFT));
        infoPanel.add(new JLabel(" All rights reserved. ",
                                SwingConstants.LEFT));
        vPanel.add(vLabel);
        vPanel.add(infoPanel);
        
        // Vertical column of filler, title and version panel, separated by 25-pixel struts.
        Box infoBox = new Box(BoxLayout.Y_AXIS); 
        JLabel dummyLabel = new JLabel();
        dummyLabel.setPreferredSize(vPanel.getPreferredSize());
        infoBox.add(dummyLabel); // to balance out vPanel height
        infoBox.add(Box.createVerticalStrut(25));
        infoBox.add(titlePanel);
        infoBox.add(Box.createVerticalStrut(25));
        infoBox.add(vPanel);
        
        // Logo on the left, a 5-pixel gap, then the text column on the right.
        Box outerBox = new Box(BoxLayout.X_AXIS);
        outerBox.add(logoPanel);
        outerBox.add(Box.createHorizontalStrut(5));
        outerBox.add(infoBox);
        
        JPanel systemPanel = new JPanel();
        systemPanel.setLayout(new BorderLayout());
        systemPanel.add(new JLabel(UIConstants.MOTOROLA_LOGO,  SwingConstants.LEFT), BorderLayout.NORTH);
        systemPanel.add(outerBox, BorderLayout.CENTER);
        
        JPanel displayPanel = new JPanel();
        displayPanel.setBorder(new EtchedBorder());
        displayPanel.add(systemPanel);
        
        JPanel progressPanel = new JPanel();
        progressPanel.setLayout(new BorderLayout());
        
        // The progress label and bar share a one-row, two-column grid, so each gets half the
        // width.
        if (showProgress) {
          JPanel progressDisplay = new JPanel();
          progressDisplay.setLayout(new GridLayout(1,2));
          progressDisplay.setBorder(new EtchedBorder());
          progressBar = new JProgressBar();
          progressBar.setStringPainted(true);
          progressLabel = new JLabel("");
          progressDisplay.add(progressLabel);
          progressDisplay.add(progressBar);
          progressPanel.add(progressDisplay, BorderLayout.CENTER);
        }
        
        JLabel bottomLabel = new JLabel(" This program is protected by U.S. and international " +
                                        "copyright laws as described in Help About.", 
                                        SwingConstants.CENTER);
        // The notice uses a plain font two points smaller than the default.
        bottomLabel.setFont(new Font(bottomLabel.getFont().getName(), 
                                    Font.PLAIN, bottomLabel.getFont().getSize() -2));
        progressPanel.add(bottomLabel, BorderLayout.SOUTH);
        
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(displayPanel, BorderLayout.CENTER);
        contentPanel.add(progressPanel, BorderLayout.SOUTH);

        getContentPane().add(contentPanel);
    
        setTitle(titleString);
        // pack sizes the frame to its content, and the centring below reads that size, so
        // setLocation must come after it.
        pack();
        setResizable(false);

        splashScreen = this;
        // Centres on the screen size from UIConstants; for example, a 1024-pixel-wide screen and a
        // 400-pixel-wide frame give x = 512 - 200 = 312.
        this.setLocation(UIConstants.SCREEN_WIDTH/2 - getSize().width/2, UIConstants.SCREEN_HEIGHT/2 - getSize().height/2);
        setVisible(true);
        // change cursor to "wait" cursor
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Method to return a reference to the splash screen object
     */
    public static UISplash getSplashScreen() {
      return splashScreen;
    }

    /**
     * Relies on the label and bar built when showProgress was true. It clears the text and sets
     * the bar to 0.
     */
    public void resetProgressBar() {
        progressLabel.setText("");
        progressBar.setValue(00);
    }
    
    /**
     * The value goes to the bar's default model, whose range is 0 to 100; that model clamps values
     * outside the range.
     */
    public void updateProgressBar(String label, int value) {
      progressLabel.setText(label);
      progressBar.setValue(value);
    }
    

}
