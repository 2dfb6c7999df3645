package pnm.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;

import pnm.util.LogManager;
import pnm.util.PnmLogger;

public class UIStatusBar extends JPanel implements Observer {
    
    /** Constant: serialization version number
     */
    private static final long serialVersionUID = 1L;

    /**
	 * Logger
	 */
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(UIStatusBar.class);

	private JLabel messageLabel;

    private JLabel modeLabel;

    // Logging button
    public static final JToggleButton BTNLOG;
    
    // log manager instance
    public static final LogManager LOG_MANAGER;
    
    // Protocol labels
    public static final StatusBarLabel SNMPV1;
    public static final StatusBarLabel SNMPV3;
    public static final StatusBarLabel CLEAR_FTP;
    public static final StatusBarLabel SFTP;
    public static final StatusBarLabel SERIAL;
    public static final StatusBarLabel FSP;
    
    static {
    	// The log button and protocol labels are static, so every UIStatusBar instance shares them
    	// and a Swing component can show in only one parent at a time.
    	BTNLOG = new JToggleButton(ImageFactory.getImage("action_go.gif"));
    	LOG_MANAGER = LogManager.getInstance();

    	// Set a listener on BTNLOG
    	BTNLOG.addItemListener(new ItemListener() {
    	    // Runs on whatever thread changes the selection; the switcher below is dispatched to
    	    // the event thread when needed.
    	    public void itemStateChanged(ItemEvent oEvent) {LOG.enter("itemStateChanged", new Object[]{ oEvent });
                synchronized (BTNLOG) {
                	// Disabled button state changes are ignored, so while zipping (button
                	// disabled) toggles do not switch logging.
                	if (oEvent.getSource() == BTNLOG && BTNLOG.isEnabled()) {
                		ButtonStateSwitcher oSwitcher = null;
                		if (oEvent.getStateChange() == ItemEvent.SELECTED) {
                  			oSwitcher = new UIStatusBar.ButtonStateSwitcher("Click to turn logging off.", true, ImageFactory.getImage("action_stop.gif"));
                  			LOG_MANAGER.switchLog(LogManager.LOGGING_ON_CONFIG);
                  		} else if (oEvent.getStateChange() == ItemEvent.DESELECTED) {
                  			oSwitcher = new UIStatusBar.ButtonStateSwitcher("Click to turn logging on.", true, ImageFactory.getImage("action_go.gif"));
                  			LOG_MANAGER.switchLog(LogManager.LOGGING_OFF_CONFIG);
                  		}
                		// A null switcher, for a state change that is neither SELECTED nor
                		// DESELECTED, is only logged as a warning.
                		UIStatusBar.dispatchLogButtonSwitcher(oSwitcher);
                	}
                }
                LOG.exit("itemStateChanged");
            }});
    	
        SNMPV1 = new StatusBarLabel("SNMPv1");
        SNMPV3 = new StatusBarLabel("SNMPv3");
        // FTP, SFTP and FSP count enables so several users can hold the label on; the other labels
        // toggle directly.
        CLEAR_FTP = new StatusBarLabelWithCounter("FTP");
        SFTP = new StatusBarLabelWithCounter("SFTP");
        SERIAL = new StatusBarLabel("SERIAL");
        FSP = new StatusBarLabelWithCounter("FSP");
    }
    
    /**
     * Simple constructor
     */
    public UIStatusBar() {
    	// The delegated constructor has already logged its own enter and exit before these two
    	// calls.
    	this(false); // do not show protocol labels by default
    	LOG.enter( "UIStatusBar");
    	LOG.exit("UIStatusBar");
	}

	/**
     * Constructor.
     * @param showProtocolLabels if true the protocol labels are to be shown.
     */
    public UIStatusBar(boolean showProtocolLabels) { LOG.enter("UIStatusBar", new Object[]{Boolean.valueOf(showProtocolLabels)});
	    GridBagLayout layout;
	    GridBagConstraints gbc;
	    layout = new GridBagLayout();
	    gbc = new GridBagConstraints();
	    setLayout(layout);
	    // Blank text gives the label a nonzero height before any message is set.
	    messageLabel = new JLabel("        ", SwingConstants.LEFT);
	    messageLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
	    // Only the message label takes extra width, pushing the button and protocol labels to the
	    // right.
	    gbc.weightx = 1.0;
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.anchor = GridBagConstraints.WEST;
	    layout.setConstraints(messageLabel, gbc);
	    add(messageLabel);
	    BTNLOG.setToolTipText("Click to turn logging on.");
	    BTNLOG.setMaximumSize(new Dimension(25, 20));
	    BTNLOG.setPreferredSize(new Dimension(20, 20));
	    BTNLOG.setRequestFocusEnabled(false);
	    // Registers for zipping notifications; each new status bar adds another observer to the
	    // shared manager.
	    LOG_MANAGER.addLogManagerObserver(this);

	    if (showProtocolLabels) {	    
		    GridBagConstraints gbc1;
		    gbc1 = new GridBagConstraints();
		    gbc1.insets = new Insets(0, 1, 0, 1);
		    // Default constraints place each component in the next free cell of row 0, so add
		    // order sets left-to-right order.
		    layout.setConstraints(BTNLOG, gbc1);
		    layout.setConstraints(SNMPV1, gbc1);
		    layout.setConstraints(SNMPV3, gbc1);
		    layout.setConstraints(CLEAR_FTP, gbc1);
		    layout.setConstraints(SFTP, gbc1);
		    layout.setConstraints(SERIAL, gbc1);
		    layout.setConstraints(FSP, gbc1);
		    add(BTNLOG);
		    add(SNMPV1);
		    add(SNMPV3);
		    add(CLEAR_FTP);
		    add(SFTP);
		    add(SERIAL);
		    add(FSP);
		}
	    LOG.exit("UIStatusBar");
	}

	/**
     * Sets the text data of the status bar to g_msg.
     * @param g_msg the message to display in the status bar
     */
    public void update(String g_msg) { LOG.enter("update", new Object[]{g_msg});
       // The padding is removed again by getMessage, so a message with its own leading or trailing
       // spaces reads back trimmed.
       messageLabel.setText(" " + g_msg + " ");
       LOG.exit("update");
	}

	/**
     * Gets the text data of the status bar.
     * @return the message of the status bar
     */
    public String getMessage() { LOG.enter("getMessage");
       String g_tmp = messageLabel.getText().trim();
       LOG.exit("getMessage", g_tmp);
       return g_tmp;
	}

	/**
     * Retrieves the text data of the mode area of the status bar.
     */
    public String getMode(String g_msg) { LOG.enter("getMode", new Object[]{g_msg});
        // The argument is unused; null is returned while no mode label exists.
        String sMode = null;
        if (modeLabel != null) {
           sMode = modeLabel.getText().trim();
        }
        LOG.exit("getMode", sMode);
        return sMode;
	}

    /**
     * Updates the text data of the mode area in the status bar.
     * If the mode area is not defined, an error is logged.
     * @param g_msg mode string 
     */
    public void updateMode(String g_msg) { LOG.enter("updateMode", new Object[]{g_msg});
        // modeLabel is never assigned in this class, so the mode area stays undefined unless set
        // elsewhere.
        if (modeLabel != null) {
            modeLabel.setText(g_msg);
        } else {
            LOG.error("updateMode - updateMode called without a mode area defined.");
        }
        
        LOG.exit("updateMode");
    }

    public void enableProtocolLabel(final StatusBarLabel g_protoclLabel) { LOG.enter("enableProtocolLabel", new Object[]{g_protoclLabel});
    	if (null != g_protoclLabel) {
    		g_protoclLabel.enableStatusBarLabel();
    	}
        LOG.exit("enableProtocolLabel");
    }

    public void disableProtocolLabel(final StatusBarLabel g_protoclLabel) { LOG.enter("disableProtocolLabel", new Object[]{g_protoclLabel});
    	if (null != g_protoclLabel) {
    		g_protoclLabel.disableStatusBarLabel();
    	}
        LOG.exit("disableProtocolLabel");
    }
    
    /**
     * Forcibly disable all labels.
     */
    public void disableAllProtocols() { LOG.enter("disableAllProtocols");
    	SNMPV1.forceDisableStatusBarLabel();
    	SNMPV3.forceDisableStatusBarLabel();
    	CLEAR_FTP.forceDisableStatusBarLabel();
    	SFTP.forceDisableStatusBarLabel();
    	SERIAL.forceDisableStatusBarLabel();
    	FSP.forceDisableStatusBarLabel();
    	LOG.exit("disableAllProtocols");
    }
    
    /**
     * Method invoked by the LogManager. Used for showing zipping activity. 
     */
    public void update(Observable o, Object arg) {LOG.enter("update", new Object[]{o, arg});
	    // Locks on the shared button while choosing the new state; the switch is dispatched after
	    // the lock is released, so the event thread is never awaited while holding it.
	    ButtonStateSwitcher oSwitcher = null;
	    boolean bDispatch = false;
	    synchronized (BTNLOG) {
	    	if (o instanceof LogManager && arg != null) {
		    	bDispatch = true;
		    	// Any other non-null argument yields a null switcher, which
		    	// dispatchLogButtonSwitcher logs as a warning.
		    	if ("StartedZipping".equals(arg)) {
		    		oSwitcher = new ButtonStateSwitcher("Compressing log file. Please wait.", false);
		    	} else if ("FinishedZipping".equals(arg)) {
		    		// No icon is given, so the button keeps whatever icon it last had.
		    		oSwitcher = new ButtonStateSwitcher("Click to turn logging on.", true);
		    	}
		    } else {
		    	LOG.warn("update - wrong invocation");
		    }
	    }
	    if (bDispatch) {
	    	dispatchLogButtonSwitcher(oSwitcher);
	    }
	    LOG.exit("update");
    }
    
    private static void dispatchLogButtonSwitcher(ButtonStateSwitcher oSwitcher) {
    	LOG.enter("dispatchLogButtonSwitcher", new Object[]{oSwitcher}); 
    	if (null != oSwitcher) {
    		// Calls directly on the event thread, since invokeAndWait from that thread throws.
    		if (SwingUtilities.isEventDispatchThread()) {
    			oSwitcher.swithState();
    		} else {
    			try {
    				// Blocks the caller until the event thread has applied the state.
    				SwingUtilities.invokeAndWait(oSwitcher);
    			} catch (final InterruptedException e) {
    				LOG.error("dispatchLogButtonSwitcher - InterruptedException caught while swithcing BTNLOG state", e);
    			} catch (final InvocationTargetException e) {
    				LOG.error("dispatchLogButtonSwitcher - InvocationTargetException caught while swithcing BTNLOG state", e);
    			}
    		}
    	} else {
    		LOG.warn("dispatchLogButtonSwitcher - wrong call: cannot initialize oSwitcher");
    	}
    	LOG.exit("dispatchLogButtonSwitcher");    	
    }
    
    private static class StatusBarLabelWithCounter extends StatusBarLabel {
		/** Constant: serialization version number
		 */
		private static final long serialVersionUID = 1L;

		/**
    	 * Logger
    	 */
	    private static final PnmLogger LOG = PnmLogger.getPnmLogger(StatusBarLabelWithCounter.class);
	    
	    /**
	     * Counter to control the state.
	     */
	    private int counter = 0;
	    
	    /**
	     * Constructor.
	     * @param name the name of the label
	     */
	    public StatusBarLabelWithCounter(final String name) {
	    	super(name);
	    	LOG.enter("StatusBarLabelWithCounter", new Object[]{name});
	    	LOG.exit("StatusBarLabelWithCounter");
	    }
	    
	    /**
	     * Increment the counter and enable the status bar label.
	     */
	    public synchronized void enableStatusBarLabel() {LOG.enter("enableStatusBarLabel");
	    	counter++;
	    	super.enableStatusBarLabel();
	    	LOG.exit("enableStatusBarLabel");
	    }
	    
	    /**
	     * Decrement the counter.
	     * If the counter reaches zero (0) than disable the label.
	     */
	    public synchronized void disableStatusBarLabel() {LOG.enter("disableStatusBarLabel");
	    	counter--;
	    	// Extra disables never drive the count below zero; e.g. two enables then three
	    	// disables leave 0 and a gray label.
	    	if (counter <= 0) {
	    		counter = 0;
	    		super.disableStatusBarLabel();
	    	}
	    	LOG.exit("disableStatusBarLabel");
	    }
	    
	    /**
	     * Force the label to disable regardless of the counter status.
	     * The counter is set to 0 (zero).
	     */
	    public synchronized void forceDisableStatusBarLabel() {
	    	// Unlike the other methods, the forced path resets the count with no decrement, so
	    	// later enables start from 1.
	    	super.forceDisableStatusBarLabel();
	    	LOG.enter("forceDisableStatusBarLabel");
	    	counter = 0;
	    	LOG.exit("forceDisableStatusBarLabel");
	    }
    };
    
    /**
     * Inner private class implementing {@link java.lang.Runnable} for swithing the state of the log button.
     */
    private static class ButtonStateSwitcher extends Thread {
    	
    	/**
    	 * Logger
    	 */
	    private final PnmLogger LOG = PnmLogger.getPnmLogger(UIStatusBar.ButtonStateSwitcher.class);
    
	    /**
         * Instances variables
         */
	    private String m_sTooltip;
	    private boolean m_bEnabled;
	    private Icon m_voIcon;

		/**
	     * Public constructor: creates an instance of <code>ButtonStateSwitcher</code> which can be subsequently registered
	     * for event dispatch in the <code>javax.swing.SwingUtilities</code>.
	     * @param tooltip the tooltip yo be shown when the state of the button is enabled.
	     * @param enabled set to true for an enabled button.
	     */
	    public ButtonStateSwitcher(String tooltip, boolean enabled) {
	        this(tooltip, enabled, null);
	        LOG.enter("ButtonStateSwitcher", new Object[]{tooltip, Boolean.valueOf(enabled)});
	    	LOG.exit("ButtonStateSwitcher");
	    }
	    
	    /**
	     * Public constructor: creates an instance of <code>ButtonStateSwitcher</code> which can be subsequently registered
	     * for event dispatch in the <code>javax.swing.SwingUtilities</code>.
	     * @param tooltip the tooltip yo be shown when the state of the button is enabled.
	     * @param enabled set to true for an enabled button.
	     * @param icon the icon to be shown.
	     */
	    public ButtonStateSwitcher(String tooltip, boolean enabled, Icon icon) {LOG.enter("ButtonStateSwitcher", new Object[]{tooltip, Boolean.valueOf(enabled), icon});
	        m_sTooltip = tooltip;
	        m_bEnabled = enabled;
	        m_voIcon = icon;
	        LOG.exit("ButtonStateSwitcher");
	    }	
	    
	    /** Implements the <code>run</code> method in the <code>java.lang.Runnable</code> interface.
	     */
        public void run() {LOG.enter("run");
        	swithState();
        	LOG.exit("run");
        }
	     
        public void swithState() {LOG.enter("swithState");
        	UIStatusBar.BTNLOG.setToolTipText(m_sTooltip);
        	UIStatusBar.BTNLOG.setEnabled(m_bEnabled);
        	// A null icon leaves the current icon unchanged.
        	if (null != m_voIcon) {
        		UIStatusBar.BTNLOG.setIcon(m_voIcon);
        	}
            LOG.exit("swithState");
        }
    }
    
    private static class StatusBarLabel extends JLabel {
	
		/** Constant: serialization version number
		 */
		private static final long serialVersionUID = 1L;
	
		/**
	     * Logger
	     */
	    private static final PnmLogger LOG = PnmLogger.getPnmLogger(StatusBarLabel.class);
	
	    private static final String COLOR_GRAY = "gray>";

	    private static final String COLOR_BLACK = "black>";

	    private static final String MODE_MSG_1 = "<html><font color=";

	    private static final String MODE_MSG_2 = "</font></html>";

	    private static final String BORDER_COLOR = "0xEEEEEE";

	    /**
	     * Constructor.
	     * @param name the name of the label
	     */
	    public StatusBarLabel(final String name) {
	        // HTML text makes the label render the name in gray when disabled and black when
	        // enabled.
	        super(MODE_MSG_1 + COLOR_GRAY + name + MODE_MSG_2, SwingConstants.LEFT);
	        LOG.enter("StatusBarLabel", new Object[]{name});
	        this.name = name;
	        // Rounded one-pixel light border around each protocol label.
	        setBorder(new LineBorder(Color.decode(BORDER_COLOR), 1, true));
	        LOG.exit("StatusBarLabel");
	    }
	
	    /**
	     * Instance variable: the name of the label.
	     */
	    private String name;
	
	    /**
	     * Sets enabled text.
	     */
	    public void enableStatusBarLabel() { LOG.enter("enableStatusBarLabel");
	        setText(MODE_MSG_1 + COLOR_BLACK + name + MODE_MSG_2);
	        LOG.exit("enableStatusBarLabel");
	    }
	
	    /**
	     * Sets disabled text.
	     */
	    public void disableStatusBarLabel() {LOG.enter("disableStatusBarLabel");
	    	setText(MODE_MSG_1 + COLOR_GRAY + name + MODE_MSG_2);
	        LOG.exit("disableStatusBarLabel");
	    }
	    
	    /**
	     * Force the label to disable regardless of the counter status.
	     */
	    public void forceDisableStatusBarLabel() {
	    	LOG.enter("forceDisableStatusBarLabel");
	    	setText(MODE_MSG_1 + COLOR_GRAY + name + MODE_MSG_2);
	    	LOG.exit("forceDisableStatusBarLabel");
	    }
    }
}
