package pnm.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.Translator;

/**
 * Extends UIWindow class, a JInternalFrame. This class represents the
 * Find window in PROBE NM. A tabbedPanel shows the criteria to select objects,
 * depending on the type of window.
 * <p>
 * It contains Find/Stop/New Search buttons and, for selection windows, an
 * OK button which is enabled when an object is selected from the table.
 * <p>
 * Its two main components are its tabbedPanel, which shows the criterion
 * to select objects, and the Table on the bottom of the window where the
 * selected objects are shown.
 *
 * @see UIWindow
 */
public class UIFindWindow extends UIWindow 
	implements Constants, ListSelectionListener {

	private static final String FILE = "UIFindWindow" ;

	/**
	 * This animated icon is seen when a search is in progress
	 */
	private static final ImageIcon c_animatedIcon =
		ImageFactory.getImage("find_animation.gif");
	/**
	 * Non-animated icon.
	 */
	private static final ImageIcon c_nonAnimatedIcon =
		ImageFactory.getImage("find.gif");
	/**
	 * Default width and height, and default objects Table height
	 * UIConstants.SCREEN_WIDTH/HEIGHT is the maximum width/height.
	 */
	private static final int c_defaultWidth =
		(int)(UIConstants.SCREEN_WIDTH * 0.65) ;
	/**
	 * Half the screen height is the collapsed size used while the result table is hidden; the
	 * criteria tabs are sized from it.
	 */
	private static final int c_defaultHeight =
		UIConstants.SCREEN_HEIGHT / 2 ;
	/**
	 * Minimum height once the result table is shown; showResultTable grows a smaller window to
	 * this but never shrinks a larger one.
	 */
	private static final int c_defaultHeightWithTable =
		(int)(UIConstants.SCREEN_HEIGHT * 0.75) ;
	/**
	 * Criteria tabs take 85% of the window width and 65% of the collapsed height, e.g. 1000x800
	 * screen gives a 650x400 window and a 552x260 tab panel.
	 */
	private static final Dimension c_tabPanelSize = new Dimension(
		(int)(c_defaultWidth * 0.85), 
		(int)(c_defaultHeight * 0.65)) ;

	/**
	 * Window panels/objects.
	 */
	UITable m_table ;
	private JPanel m_mainPanel ;
	private JPanel m_topPanel ;
	private JTabbedPane m_criteriaPanel ;
	private JPanel m_buttonPanel ;

	private UIButton m_findButton ;
	private UIButton m_stopButton ;
	private UIButton m_clearButton ;
	private UIButton m_okButton ;

	private JLabel m_iconLabel ;

	/**
	 * Table with found objects.
	 */
	private JScrollPane m_resultPanel ;

	/**
	 * Class name of the objects to be found.
	 */
	private String m_className ;

	/**
	 * Public constructor. Creates a tabbedPane which will hold Tabs
	 * corresponding to the different sections in a search.
	 */
	public UIFindWindow(String windowTitle,
			String className, int windowType) {

		super(windowTitle, windowType);

		m_className = className ;

		// Set the main panel and layout
		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setVgap(15);
        m_mainPanel = new JPanel(borderLayout);
		m_topPanel = new JPanel();
		m_topPanel.setLayout(new BorderLayout());

		// CriteriaPanel will hold all the information about different
		// type of entries, one per tab.
		m_criteriaPanel = new JTabbedPane();
		m_criteriaPanel.setPreferredSize(c_tabPanelSize);

		// ButtonPanel will hold Find, Stop and Clear buttons
		GridBagLayout gridBagLayout = new GridBagLayout();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(20, 10, 5, 10);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		m_buttonPanel = new JPanel(gridBagLayout);

		// Add buttons FIND/STOP/CLEAR searching function
		m_findButton = new UIButton("Find Now");
		m_findButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startFindAnimation() ;
					m_stopButton.setEnabled(true) ;
					// Without a callback object the animation starts and Stop is enabled, but no
					// search event is sent, so nothing will stop it except unlockWindow.
					if (m_callbackObject != null) {
						PnmEventDistributor.generateEvent(
							new PnmEvent("srchr6__user_search", new Object[]
								{ UIFindWindow.this,
								  new Integer(m_windowType) }),
							(PnmActiveObject)m_callbackObject) ;
					}
				}
			}
		) ;
		gridBagLayout.setConstraints(m_findButton, gridBagConstraints) ;
		m_buttonPanel.add(m_findButton) ;
		m_stopButton = new UIButton("Stop");
		m_stopButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Unlike the other buttons this sends with no null check on the callback
					// object, so it relies on one being set before Stop becomes enabled.
					PnmEventDistributor.generateEvent(
						new PnmEvent("srchr10__user_abort_search", new Object[]
							{ UIFindWindow.this,
							  new Integer(m_windowType) }),
						(PnmActiveObject)m_callbackObject) ;
				}
			}
		) ;
		// Stop button starts disabled (while not searching)
		m_stopButton.setEnabled(false) ;
		// The same constraints object is reused for every button, so only the first button gets
		// the 20-pixel top inset; later buttons get 5 pixels below only.
		gridBagConstraints.insets = new Insets(0, 10, 5, 10) ;
		gridBagLayout.setConstraints(m_stopButton, gridBagConstraints) ;
		m_buttonPanel.add(m_stopButton) ;
		m_clearButton = new UIButton("New Search") ;
		m_clearButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (m_callbackObject != null) {
						PnmEventDistributor.generateEvent(
							new PnmEvent("srchr7__user_clear", new Object[]
								{ UIFindWindow.this,
								  new Integer(m_windowType) }),
							(PnmActiveObject)m_callbackObject) ;
					}
				}
			}
		) ;
		gridBagLayout.setConstraints(m_clearButton, gridBagConstraints) ;
		m_buttonPanel.add(m_clearButton) ;

		// Window type 1 is a selection window; only it has an OK button, so m_okButton stays null
		// for every other type.
		if (m_windowType == 1) {
			// Need to add OK button to know when an element from
			// the table has been selected.
			m_okButton = new UIButton("OK") ;
			m_okButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (m_callbackObject != null) {
							PnmEventDistributor.generateEvent(
								new PnmEvent("srchr5__user_selected_value",
								new Object[] { UIFindWindow.this }), 
								(PnmActiveObject)m_callbackObject) ;
						}
					}
				}
			) ;
			gridBagLayout.setConstraints(m_okButton, gridBagConstraints) ;
			m_buttonPanel.add(m_okButton) ;
		}

		m_iconLabel = new JLabel(c_nonAnimatedIcon, SwingConstants.CENTER) ;
		// Anchor changes only after all buttons are placed, so the icon alone is centred while the
		// buttons stay at the top left.
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagLayout.setConstraints(m_iconLabel, gridBagConstraints);
		m_buttonPanel.add(m_iconLabel) ;

		// Place the button panel on the right of the criteria panel.
		JPanel subBorderLayout = new JPanel() ;
		subBorderLayout.add(m_buttonPanel, BorderLayout.NORTH) ;

		m_topPanel.add(m_criteriaPanel, BorderLayout.CENTER) ;
		m_topPanel.add(subBorderLayout, BorderLayout.EAST) ;

        GridBagConstraints mainGridBagConstraints = new GridBagConstraints();
		// The top panel takes row 0 with full weight; addResultTable puts the table in the next
		// row with equal weight, so the two share extra height.
		mainGridBagConstraints.gridy = 0 ;
		mainGridBagConstraints.gridx = 0 ;
        mainGridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		mainGridBagConstraints.fill = GridBagConstraints.BOTH;
		mainGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
 		mainGridBagConstraints.weighty = 1.0;
		mainGridBagConstraints.weightx = 1.0;

		// m_topPanel contains criteria and buttons panel
        m_mainPanel.setLayout(new GridBagLayout());
		m_mainPanel.add(m_topPanel, mainGridBagConstraints) ;

		// The main panel goes into the frame before any tabs or table are added; later additions
		// must call validate to be laid out.
		setCenterComponent(m_mainPanel) ;

		// Default size is relative to the screen size
		setSize(c_defaultWidth, c_defaultHeight) ;
	}

	/**
	 * Adds a tab holding a scrollable panel for the given node.
	 */
	public void addTab(String nodeFullName, String tabName) {
        // Add to the hash the GridBagLayout of each group...
        GridBagLayout gridBagLayout = new GridBagLayout();
		// Each tab gets its own layout and constraints, stored under nodeFullName so fields can be
		// added to that tab later; reusing a name replaces the stored entries.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.weightx = 100;
		gridBagConstraints.anchor  = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Hash tables act as a repository for the layouts so that fields
        // can be added to each group later
        m_groupLayoutTable.put(nodeFullName, gridBagLayout) ;
        m_groupConstraintsTable.put(nodeFullName, gridBagConstraints);
        JPanel panel = new JPanel() ;
		panel.setLayout(gridBagLayout) ;
		JScrollPane scrollPane = new JScrollPane(panel) ;
		m_criteriaPanel.addTab(Translator.defaultTranslate(2, tabName),
			scrollPane) ;
		// The cached panel is the inner panel, not the scroll pane; removeTab relies on this to
		// reach the tab component through two getParent calls.
		windowTabCache.put(nodeFullName, panel) ;
	}

	public void removeTab(String nodeFullName) {
		JPanel panel = (JPanel)windowTabCache.get(nodeFullName) ;
		if (panel != null) {
			// Remove whole scrollPanel from the tabbedPanel
			m_criteriaPanel.remove(panel.getParent().getParent()) ;
			// Remove tab information from the hash tables
			m_groupLayoutTable.remove(nodeFullName) ;
			m_groupConstraintsTable.remove(nodeFullName) ;
			windowTabCache.remove(nodeFullName) ;
		}
		else {
			Audit.error(FILE, "cannot find tab: " + nodeFullName + " to remove!") ;
		}
	}

	/**
	 * Programmatically clicks the "find" button
	 */
	public void clickFind() {
		// doClick runs the same listener as a user click, so the animation and search event occur
		// exactly as for a real click.
		m_findButton.doClick() ;
	}

	/**
	 * Get/Add methods for the Result Table
	 */
	public UITable getTable() {
		return m_table ;
	}

	public void addResultTable(UITable table) {
		m_table = table ;
		// Each call adds a new scroll pane to the main panel without removing any earlier one, so
		// it is meant to be called once per window.
		m_resultPanel = new JScrollPane(m_table) ;
		GridBagConstraints mainGridBagConstraints = new GridBagConstraints();
		mainGridBagConstraints.gridx = 0 ;
		mainGridBagConstraints.gridy = GridBagConstraints.RELATIVE ;
        mainGridBagConstraints.gridwidth = GridBagConstraints.REMAINDER ;
		mainGridBagConstraints.gridheight = GridBagConstraints.REMAINDER ;
		mainGridBagConstraints.fill = GridBagConstraints.BOTH ;
		mainGridBagConstraints.anchor = GridBagConstraints.NORTHWEST ;
 		mainGridBagConstraints.weighty = 1.0 ;
		mainGridBagConstraints.weightx = 1.0 ;
        m_mainPanel.add(m_resultPanel, mainGridBagConstraints) ;
		// If it is a selection window, add listener for selectedValue
		// If user selects a value, OK button will be enabled
		if (m_windowType == 1) {
			// Only selection windows listen to the table; valueChanged uses m_okButton, which
			// exists only for window type 1.
			m_table.addListSelectionListener(this) ;
			// Allows user to select a value by double clicking on the table
			// too.
			m_table.addMouseListener(
				new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						// A double click sends the same selection event as OK, but only when a row
						// is selected and a callback object is set.
						if (e.getClickCount() == 2 && 
							m_table.getSelectedRowCount() > 0 &&
							m_callbackObject != null) {
							PnmEventDistributor.generateEvent(
								new PnmEvent("srchr5__user_selected_value",
								new Object[] { UIFindWindow.this }), 
								(PnmActiveObject)m_callbackObject) ;
						}
					}
				}
			) ;
		}
		validate() ;
	}

	/**
	 * Hide/show result table
	 */
	public void hideResultTable() {
		if (m_resultPanel != null) {
			m_resultPanel.setVisible(false) ;
			// Height returns to the collapsed size while the user's chosen width is kept.
			setSize(getSize().width, c_defaultHeight) ;
			validate() ;
		}
	}

	public void showResultTable() {
		if (m_resultPanel != null) {
			m_resultPanel.setVisible(true) ;
			setSize(getSize().width, getSize().height < c_defaultHeightWithTable
				? c_defaultHeightWithTable : getSize().height) ;
			validate() ;
			// Scrolls the table back to its left edge after it is shown again.
			m_resultPanel.getHorizontalScrollBar().setValue(0) ;
		}
	}

	/**
	 * Stop the animation icon
	 */
	public void stopFindAnimation() {
		if (m_iconLabel != null)
			m_iconLabel.setIcon(c_nonAnimatedIcon) ;
	}

	/**
	 * Start the animation icon
	 */
	public void startFindAnimation() {
		if (m_iconLabel != null)
			m_iconLabel.setIcon(c_animatedIcon) ;
	}

	/**
	 * Disable buttons, groups and results while a search is running
	 */
	public void lockWindow() {
		m_findButton.setEnabled(false) ;
		m_clearButton.setEnabled(false) ;
		if (m_okButton != null)
			m_okButton.setEnabled(false) ;
		// The groups in the window are made read-only so criteria cannot change while a search
		// runs; unlockWindow reverses this.
		for (Enumeration group = m_groupsInWindow.elements() ;
			group.hasMoreElements() ;) {
			((UIConfigGroup)group.nextElement()).setEditable(false) ;
		}
		if (m_resultPanel != null) {
			m_resultPanel.setEnabled(false) ;
		}
	}

	public void unlockWindow() {
		// Stop is disabled and the animation stopped here, so this is the single call that ends a
		// search in the window's state.
		m_stopButton.setEnabled(false) ;
		stopFindAnimation() ;
		m_findButton.setEnabled(true) ;
		m_clearButton.setEnabled(true) ;
		// OK button will be enabled when a value is selected from the table.
		for (Enumeration group = m_groupsInWindow.elements() ;
			group.hasMoreElements() ;) {
			((UIConfigGroup)group.nextElement()).setEditable(true) ;
		}
		if (m_resultPanel != null) {
			m_resultPanel.setEnabled(true) ;
		}
	}

	/**
	 * ListSelectionListener interface
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Check how many structures have been selected by user.
		if (m_table.getSelectedRowCount() > 0) {
			// Only reached for selection windows, the only ones with an OK button.
			m_okButton.setEnabled(true) ;
		}
		else {
			m_okButton.setEnabled(false) ;
		}
	}
}
