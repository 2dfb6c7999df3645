/*
 * Shows user messages in one of three ways, chosen by shared static state. In batch mode they are
 * only logged; when a PnmDialogDispatcher is set, info, warning and error go to it; otherwise a
 * JOptionPane dialog appears. Message and title keys go through Translator.defaultTranslate before
 * display. info, warning, error and setDispatcher synchronize on the class, while confirm skips
 * the dispatcher and answers false in batch mode. about builds the about box from its arguments
 * and shows it.
 */
package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import pnm.config.misc.Constants;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * Routines to pop up dialog boxes for use by PNM.
 *
 */
public class PnmDialog implements Constants {
	
	/**
	 * Class logger; each public method records enter and exit through it.
	 */
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(PnmDialog.class);
    // Fields
    private static boolean c_batchMode = false;		// Batch mode, no UI available
    /**
     * When non-null, it takes over info, warning and error in GUI mode; batch mode still comes
     * first.
     */
    private static PnmDialogDispatcher c_oDispatcher = null;	// Dispatcher for the dialogs
        
    /**
     * Prompt the user for an ok/cancel confirmation.
     */
    public static boolean confirm(Object parentFrame, String message) {
    	LOG.enter("confirm", new Object[] { parentFrame, message });
    	// With no UI there is no one to answer, so batch mode logs the question and answers false.
    	if (c_batchMode) {
    		LOG.error("confirm - Cannot Confirm: " + Translator.defaultTranslate(0, message));
    		LOG.exit("confirm", false);
    		return false;
    	}
        boolean returnValue = false;
        LOG.exit("confirm");
        int answer = JOptionPane.showConfirmDialog((Component)parentFrame,
                Translator.defaultTranslate(0, message),
                Translator.defaultTranslate(0, "Confirmation"),
                JOptionPane.OK_CANCEL_OPTION);
        // Only OK returns true; Cancel or closing the window gives false.
        if ( answer == JOptionPane.OK_OPTION ) {
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Pop up an information message.
     */
    public static synchronized void info(Object parentFrame, String message) {
    	LOG.enter("info", new Object[] { parentFrame, message });
    	if (c_batchMode) {
    		LOG.error("info - Information: " + Translator.defaultTranslate(0, message));
    	} else if (null != c_oDispatcher) {
    		c_oDispatcher.dispatchInfo(Translator.defaultTranslate(0, message));
        } else {
    		JOptionPane.showMessageDialog((Component)parentFrame,
    				Translator.defaultTranslate(0, message),
    				Translator.defaultTranslate(0, "Information"),
    				JOptionPane.INFORMATION_MESSAGE);
    	}
    	LOG.exit("info");
    }

    /**
     * Pop up a warning message.
     */
    public static synchronized void warning(Object parentFrame, String message) {
    	LOG.enter("warning", new Object[] { parentFrame, message });
    	if (c_batchMode) {
    		LOG.error("warning - " + Translator.defaultTranslate(0, message));
    	} else if (null != c_oDispatcher) {
    		c_oDispatcher.dispatchWarning(Translator.defaultTranslate(0, message));
        } else {
    		JOptionPane.showMessageDialog((Component)parentFrame,
    				Translator.defaultTranslate(0, message),
    				Translator.defaultTranslate(0, "Warning"),
    				JOptionPane.WARNING_MESSAGE);
    	}
    	LOG.exit("warning");
    }

    /**
     * Pop up an error message.
     */
    public static synchronized void error(Object parentFrame, String errorString) {
    	LOG.enter("error", new Object[] { parentFrame, errorString });
    	if (c_batchMode) {
    		LOG.error("error - " + Translator.defaultTranslate(0, errorString));
    	} else if (null != c_oDispatcher) {
    		c_oDispatcher.dispatchError(Translator.defaultTranslate(0, errorString));
        } else {
    		JOptionPane.showMessageDialog((Component)parentFrame,
    				Translator.defaultTranslate(0, errorString),
    				Translator.defaultTranslate(0, "Error"),
    				JOptionPane.ERROR_MESSAGE);
    	}
    	LOG.exit("error");
    }

    /**
     * Pop up the standard about box for the application.
     */
  	public static void about(Object parent, String appName, String version ,
  		String copyrightInfo, String legalInfo, String imageName, boolean modal) {
  		LOG.enter("about", new Object[] { parent, appName, version, copyrightInfo, legalInfo, imageName, modal });
		// parent must be a Frame or null, or the cast throws ClassCastException. The title is the
		// translated about key followed by appName.
		final JDialog aboutDialog = new JDialog((Frame)parent,
            Translator.defaultTranslate(0, "about") +
            " " + appName, modal);

        // Get images
		ImageIcon appImage = ImageFactory.getImage(imageName);
		ImageIcon motorolaIcon = UIConstants.MOTOROLA_LOGO;
        JLabel motorola = new JLabel(motorolaIcon, SwingConstants.CENTER);
		
        // Create version label
        JPanel titlePane = new JPanel();
        titlePane.setLayout(new GridLayout(1,1));
        JPanel verPane = new JPanel();
        verPane.setLayout(new GridLayout(1,1));
        
        JLabel promptLabel = new JLabel(" " + appName + " ", SwingConstants.LEFT);
        // The title font is the label's default face at twice its size, e.g. 12 becomes 24.
        promptLabel.setFont(new Font( promptLabel.getFont().getName(), Font.PLAIN,
             promptLabel.getFont().getSize()*2 ));

        JTextArea verField = new JTextArea(version);
        verField.setBackground(titlePane.getBackground());
        verField.setFont(new Font(promptLabel.getFont().getName(), Font.PLAIN,
             verField.getFont().getSize()+4));
        // A read-only text area in the panel's background colour, so the version reads like plain
        // text.
        verField.setEditable(false);
        
        titlePane.add(promptLabel);
        verPane.add(verField);

        // Create OK button
        JPanel buttonPane = new JPanel();
        JButton okButton = new JButton(Translator.defaultTranslate(0, "ok"));
        okButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    aboutDialog.dispose();
                }
            }
        );

        buttonPane.add(okButton);

        // Create keys title and button pane
        JPanel closePane = new JPanel();
        closePane.setLayout(new BorderLayout());
       	closePane.add(titlePane, BorderLayout.CENTER);
       	closePane.add(buttonPane, BorderLayout.EAST );

		// Create second info field
		JPanel infoPane = new JPanel();
		// Three rows are reserved; the third is filled only for a non-empty legalInfo and stays
		// blank otherwise.
		infoPane.setLayout(new GridLayout(3,1));
		infoPane.add(new JLabel(" " +
			Translator.defaultTranslate(0, "copyright") + ": " +
			copyrightInfo + " Example Corp. ", SwingConstants.LEFT));
		infoPane.add(new JLabel(" " +
			Translator.defaultTranslate(0, "all_rights") + " ", SwingConstants.LEFT));

		if ((legalInfo != null) && (!legalInfo.equals(""))) {
			infoPane.add(new JLabel(" " + legalInfo, SwingConstants.LEFT));
		}
		
		// Create picture pane
		// Create a box for all the components
		Box box = new Box(BoxLayout.Y_AXIS);

		box.add(closePane);
		box.add(verPane);
		
		// Add info field
		box.add(infoPane);

		JPanel picturePane = new JPanel();
		
		// Scale the image to the height of the box
		int boxheight = box.getPreferredSize().height;
		// ImageFactory returns its default image when imageName is null, blank or not on disk.
		Image image = appImage.getImage();
		
		// getScaledInstance takes width first, so the picture's width becomes the box's preferred
		// height, and -1 keeps the aspect ratio. For example, a 240x160 image beside a 120-pixel
		// box becomes 120x80.
		appImage = new ImageIcon(image.getScaledInstance(boxheight, -1, Image.SCALE_SMOOTH));
		
		JLabel picture = new JLabel(appImage, SwingConstants.CENTER );
		picturePane.add(picture);
		picturePane.add(box);

        // Create legal notice
        JPanel noticePane = new JPanel();
        noticePane.setBorder(new EtchedBorder());
        JTextArea legalLabel = new JTextArea(Translator.defaultTranslate(0, "legal_warning"));
        // Disabled so the text cannot be edited or focused; the disabled colour is reset to the
        // normal text colour so it stays readable.
        legalLabel.setEnabled(false);
        legalLabel.setDisabledTextColor(SystemColor.textText);
        legalLabel.setBackground(titlePane.getBackground());
        legalLabel.setFont(new Font(picture.getFont().getName(), Font.PLAIN,
             picture.getFont().getSize() ));
        noticePane.add(legalLabel);

        // Lay out all the panels
        JPanel aboutPane = new JPanel();
        aboutPane.setLayout(new BorderLayout());
        aboutPane.add(picturePane, BorderLayout.NORTH);
        aboutPane.add(noticePane, BorderLayout.CENTER);
        aboutPane.add(motorola, BorderLayout.SOUTH);

        // Show dialog
        aboutDialog.getContentPane().add(aboutPane);
        aboutDialog.setResizable(false);
        aboutDialog.pack();
        // Centres the dialog on the UIConstants screen size, e.g. width 1280 and a 400-pixel
        // dialog give x = 440. pack() must run first so getSize has real values.
        aboutDialog.setLocation(UIConstants.SCREEN_WIDTH/2 - aboutDialog.getSize().width/2,
                                UIConstants.SCREEN_HEIGHT/2 - aboutDialog.getSize().height/2);
        // For a modal dialog this blocks until OK disposes it, so the exit log comes after the
        // close.
        aboutDialog.show();
        LOG.exit("about");
  	}
  	
  	/**
  	 * Set the dialogs to run in batch mode
  	 */
  	public static void setBatchMode() {
  		LOG.enter("setBatchMode");
  		// Batch mode overrides both the dispatcher and the dialogs until setGUIMode is called.
  		c_batchMode = true;
  		LOG.exit("setBatchMode");
  	}
  	
  	/**
  	 * Reset dialogs to running in GUI mode
  	 */
  	public static void setGUIMode() {
  		LOG.enter("setGUIMode");
  		c_batchMode = false;
  		LOG.exit("setGUIMode");
  	}
  	
  	// Getters & Setters
  	public static PnmDialogDispatcher getDispatcher() {
  		LOG.enter("getDispatcher");
  		LOG.exit("getDispatcher");
  		return c_oDispatcher;
  	}
  	/**
  	 * Uses the same class lock as info, warning and error, so a dispatcher swap cannot happen in
  	 * the middle of a dispatch; getDispatcher reads without the lock.
  	 */
  	public synchronized static void setDispatcher(final PnmDialogDispatcher dispatcher) {
  		LOG.enter("setDispatcher", new Object[] {dispatcher});
  		c_oDispatcher = dispatcher;
  		LOG.exit("setDispatcher");
  	}
}
