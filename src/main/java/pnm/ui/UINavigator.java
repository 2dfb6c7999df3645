package pnm.ui;

import com.sun.java.swing.plaf.windows.WindowsIconFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultDesktopManager;
import javax.swing.DesktopManager;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmApplicationIfc;
import pnm.util.Translator;

/**
 * The UINavigator manages a tree user interface which controls navigation through a portion of the
 * application.
 * 
 */

public class UINavigator extends JSplitPane implements TreeSelectionListener, Constants
{
	private static final long serialVersionUID = 1L;
	private JTree m_tree;					// The tree representation of the navigation UI
	private JDesktopPane m_desktop;		// The desktop pane which displays UIWindowIfc
	private JPopupMenu m_popupMenu;		// The menu for this navigator
	private Object m_container;			// The container that this navigator is in
	private Vector m_listeners;			// A list of PnmApplicationIfc which should be notified of tree selections
	/**
	 * Maps each untranslated node name to its tree node. Names are keys, so adding a second node
	 * with an existing name replaces the earlier entry and only the newer node can then be found
	 * or selected by name.
	 */
	private Hashtable m_treeNodeByName;
	/**
	 * Static and re-created by every constructor, so all navigators share one map and building a
	 * new navigator discards the components recorded by earlier ones.
	 */
	private static Hashtable c_nodeToComponentMap;

	private DefaultMutableTreeNode m_selectedNode = null;
	
	// CONSTANTS
	private static final String ROOT = "";		// text for the root node name
	private static final double DEFAULT_DIVIDER_PERCENTAGE = 0.5;	// (%) default position divider location
	private static final int DEFAULT_DIVIDER_SIZE = 4;
	
	public static final String FILE = "UINavigator";

	private JPanel m_tablePanel;

	private static final int MINIMUM_TREE_ROW_HEIGHT = 18;
	
	private DesktopManager m_desktopManager;

	/**
	 * Builds the navigation tree and the workspace chosen by the global.managertype property.
	 */
	public UINavigator()
	{
		super();
		
		setOneTouchExpandable(false);
		setDividerSize(DEFAULT_DIVIDER_SIZE);
		setContinuousLayout(true);

		// Create the tree structure.
		m_treeNodeByName = new Hashtable();
		// The root is registered under the empty name so that addNodeToParent can fall back to it
		// when no parent name is given.
		NavigationTreeNode nr = new NavigationTreeNode(ROOT, null, null, null);
		DefaultMutableTreeNode r = new DefaultMutableTreeNode(nr);
		m_treeNodeByName.put(ROOT, r);
		m_tree = new JTree(r);

		// Options for the tree
		m_tree.setRootVisible(false);
		// Single selection keeps m_selectedNode and the listener notification in valueChanged tied
		// to exactly one node.
		m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		m_tree.setRowHeight(MINIMUM_TREE_ROW_HEIGHT);
		setLeftComponent(new JScrollPane(m_tree));
		
		m_tree.addTreeSelectionListener(this);
		
		m_listeners = new Vector();
		
		if (Boolean.getBoolean("global.enableToolTip"))
			ToolTipManager.sharedInstance().registerComponent(m_tree);
		
		m_tree.setCellRenderer(new NavigationTreeRenderer(this));

		// Must exist before any updateWorkspace or getComponentByNode call, since both use it
		// without a null check.
		c_nodeToComponentMap = new Hashtable();
		
		// Only "element" builds a desktop of internal frames; any other value builds the table
		// panel, and no value leaves both m_desktop and m_tablePanel null with a plain empty panel
		// on the right.
		if (System.getProperty("global.managertype") != null)
		{
			if (System.getProperty("global.managertype").equals("element"))
			{
				m_desktop = new JDesktopPane();
				m_desktopManager = (DesktopManager) new ElementDesktopManager(this);
				m_desktop.setDesktopManager(m_desktopManager);
				this.setRightComponent(m_desktop);
			}
			else
			{
				m_tablePanel = new JPanel(new BorderLayout());
				m_tablePanel.setBackground(SystemColor.desktop);
				this.setRightComponent(m_tablePanel);
			}
		}
		else
		{
			this.setRightComponent(new JPanel());
		}
		
	}
	
	public void setContainer(Object container)
	{
		m_container = container;
		// The popup menu is only wired up for a UIWindow container, and the cast assumes such a
		// container is also a PnmWindowIfc.
		if( m_container instanceof UIWindow )
		{
			m_popupMenu = ((PnmWindowIfc) m_container).getPopupMenu();
			m_tree.addMouseListener(new UIPopupMenuHandler(m_popupMenu));
			// The table panel exists only in the non-"element" mode, so its mouse listener is
			// added only then.
			if (m_tablePanel != null)
				m_tablePanel.addMouseListener(new UIPopupMenuHandler(m_popupMenu));
		}
	}

	/**
	 * Returns the holding container of the navigator.
	 * A container is used for holding the navigator.
	 * @return  Object
	 */
	public Object getContainer()
	{
		return m_container;
	}
	
	/**
	 * Accessor method for the name of the selected node
	 * @return the translated name of the selected node, or null if none is selected
	 */
	public String getSelectedNodeName()
	{
		String name = null;
		if (m_selectedNode != null)
		{
			name = ((NavigationTreeNode)m_selectedNode.getUserObject()).getTranslatedName();
		}
		
		return name;
	}
	
	/**
	 * Clear the tree selection.
	 */
	public void clearTreeSelection()
	{
		m_tree.clearSelection();
	}
	
	/**
	 * Add a node beneath a given parent.
	 * @param parentName The name of the parent node.
	 * @param nodeName The name of the new node.
	 * @param leafIconName The icon to display if the new node is a leaf.
	 * @param openedIconName The icon to display if the new node is an opened node (interior)
	 * @param closedIconName The icon to display if the new node is a closed node (interior)
	 */
	public void addNodeToParent(String parentName, String nodeName, String leafIconName, String openedIconName, String closedIconName)
	{
		// If the parent is null, then use the root node.
		if (parentName == null)
			parentName = ROOT;
			
		Audit.audit(102, FILE, "Adding "+nodeName+" to "+parentName);
		
		NavigationTreeNode ntn = new NavigationTreeNode(nodeName, leafIconName, openedIconName, closedIconName);
		// An unknown parent name logs an error and adds nothing; the new node is never registered.
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)m_treeNodeByName.get(parentName);
		if (parent != null)
		{
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(ntn);
			m_treeNodeByName.put(nodeName, node);
			parent.add(node);
			((DefaultTreeModel)m_tree.getModel()).reload();
			expandTree();
		}
		else
		{
			Audit.error(FILE, "Parent "+parentName+" not found for "+nodeName);
		}
	}
	
	/**
	 * Remove a node and its children from the given parent.
	 * @param parentName
	 * @param nodeName
	 */
	public void removeNodeFromParent(String parentName, String nodeName)
	{
		// Both names must already be registered: a missing child or parent name fails here with a
		// NullPointerException.
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)m_treeNodeByName.get(parentName);
		DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)m_treeNodeByName.get(nodeName);
		
		if (!childNode.isLeaf())
		{
			// Children are looked up by their untranslated names, which key the map, and are
			// removed from the last one so that removal does not shift those still to visit.
			for (int i = childNode.getChildCount() - 1; i >= 0; i--)
			{
				removeNodeFromParent(nodeName, ((NavigationTreeNode)((DefaultMutableTreeNode)childNode.getChildAt(i)).getUserObject()).getUntranslatedName()); 
			}
		}
		parentNode.remove(childNode);
		m_treeNodeByName.remove(nodeName);
		((DefaultTreeModel)m_tree.getModel()).reload();
		expandTree();
	}
	
	/**
	 * Set the selection for the tree.
	 * @param nodeName The name of the node to be selected.  Non-unique names may cause unexpected results.
	 */
	protected void setTreeSelection(String nodeName)
	{
		Audit.audit(101, FILE, "Enter setTreeSelection: node="+nodeName);
		try {
			// An unknown name leaves m_selectedNode null and the path construction throws, which
			// the catch turns into a cleared selection.
			m_selectedNode = (DefaultMutableTreeNode) m_treeNodeByName.get(nodeName);
			m_tree.setSelectionPath(new TreePath(((DefaultTreeModel)m_tree.getModel()).getPathToRoot(m_selectedNode)));
		} catch (Exception e) {
			Audit.error(FILE, "setTreeSelection() vetoed.  nodeName="+nodeName+"  Exception: "+e);
			clearTreeSelection();
		}
	}

	/**
	 * Update the UI when the selection of the tree changes.
	 */
	public void valueChanged(TreeSelectionEvent tse)
	{
		try
		{
			Object o = null;
			Object oldWindow = null;
			// Only an added path counts as a selection; a removal event clears m_selectedNode.
			if( tse.isAddedPath() )
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)tse.getPath().getLastPathComponent();
				NavigationTreeNode ntn = (NavigationTreeNode) node.getUserObject();
				m_selectedNode = node;
				Audit.audit(102, FILE, node.toString()+" was selected.");

				try
				{
					// If this node's component is an iconified frame, it is restored before
					// listeners are told about the selection.
					Object component = getComponentByNode(ntn.getUntranslatedName());
					if (component instanceof UIInternalFrame)
					{
						UIInternalFrame internalFrame = (UIInternalFrame)component;
						if (internalFrame.isIcon())
						{
							internalFrame.setIcon(false);
						}
					}
				}
				catch (Exception e)
				{
					Audit.audit(102, FILE, "Restoring iconified frame has been vetoed.");
				}
				
				// Notify any registered parties of the selection.
				Enumeration e = m_listeners.elements();
				while (e.hasMoreElements())
				{
					((PnmApplicationIfc)e.nextElement()).nodeSelected(ntn.getUntranslatedName());
				}
			}
			else
			{
				m_selectedNode = null;
				Audit.audit(102, FILE, "selected node was deselected.");
			}
		}
		catch (OutOfMemoryError ome)
		{
			// Running out of memory during a selection change ends the whole application with exit
			// status 1.
			PnmDialog.error(this.getContainer(), "java_virtual_machine_has_run_out_of_allocated_memory_the_application_will_be_closed");
			System.exit(1);
		}
	}

	/**
	 * Expand all nodes of the tree.
	 */
	private void expandTree()
	{
		int i = 0;
		
		// The row count is read again on each pass, so rows revealed by expanding a node are also
		// expanded in the same loop.
		while (i < m_tree.getRowCount())
		{
			m_tree.expandRow(i++);
		}
	}

	public Object getWorkspace()
	{
		return this.getRightComponent();
	}
	
	public static Object getComponentByNode(String node)
	{
		return c_nodeToComponentMap.get(node);
	}
	
	/**
	 * Update the workspace for the navigator.
	 * @param ToAddTo
	 */
	public void updateWorkspace(Object ToAddTo)
	{
		// Requires a current selection; with no node selected this throws a NullPointerException.
		updateWorkspace(ToAddTo,
				((NavigationTreeNode)m_selectedNode.getUserObject()).getUntranslatedName());
	}
	
	/**
	 * Update the workspace for the navigator.
	 * @param Object ToAddTo
	 * @param String nodeName
	 */
	public void updateWorkspace(Object ToAddTo, String nodeName)
	{
		// Frames go to the desktop only in "element" mode; without a desktop an internal frame
		// falls through to the final branch.
		if (ToAddTo instanceof UIInternalFrame && m_desktop != null) 
		{
			// Clearing the other frames first leaves the frame being shown as the only selected
			// one.
			unselectAllFrames();

			// A frame already on the desktop is not added or resized again; it is only shown and
			// selected.
			if (!checkForWindowInDesktop( (JInternalFrame)ToAddTo) )
			{
				Audit.audit(102, FILE, "No match found - adding " + ((JInternalFrame)ToAddTo).getTitle());
				fitInDesktop(ToAddTo);
				m_desktop.add((UIInternalFrame)ToAddTo);			
			}
			
			try
			{
				((UIInternalFrame)ToAddTo).setVisible(true);			
				((UIInternalFrame)ToAddTo).setSelected(true);
			}
			catch (Exception e)
			{
				Audit.error(FILE, "internal frame set selected to true was vetoed?");
			}
		}
		else if (ToAddTo instanceof JTable)
		{
			// A table replaces whatever the panel held, inside a new scroll pane; this assumes the
			// table-panel mode, or m_tablePanel is null here.
			JScrollPane sp = new JScrollPane((Component)ToAddTo);
			m_tablePanel.removeAll();
			m_tablePanel.add(sp, BorderLayout.CENTER);
			m_tablePanel.validate();
		}
		else
		{
			Audit.audit(101, FILE, "Update workspace called with: " + ToAddTo);
			// If it's anything other than an internal frame or JTable, add
			// to the tablePanel.
			if (m_tablePanel != null)
				m_tablePanel.removeAll();
			
			// Any other object is not placed anywhere; the node is mapped to the emptied table
			// panel instead, or to nothing when there is no panel.
			ToAddTo = m_tablePanel;
		}
		
		if (ToAddTo != null)
			c_nodeToComponentMap.put(nodeName,ToAddTo);
		else
			Audit.error(FILE, "element was null - not adding to node to component map.");
	}
	
	/**
	 * Set all frames to unselected, so that when we add or select
	 * a new frame, all the others will be unselected.
	 */
	public void unselectAllFrames()
	{
		if (m_desktop != null)
		{
			JInternalFrame[] components = m_desktop.getAllFrames();
			
			for (int i = 0; i < components.length; i++)
			{
				try
				{
					((UIInternalFrame)components[i]).setSelected(false);
				}
				catch (Exception e)
				{
					// Ignore it
					Audit.error(FILE, "UIInternalFrame.setSelected(false) vetoed");
				}
			}
		}
	}
		
	/**
	 * Check to see if the given UIInternalFrame is in the desktop pane.
	 * @param iFrm
	 * @return boolean - true if found
	 */
	public boolean checkForWindowInDesktop (JInternalFrame iFrm)
	{
		boolean found = false;
		
		if (m_desktop != null)
		{
			JInternalFrame [] components = m_desktop.getAllFrames();
			final int nComponents = components.length;
			
			for (int idx = 0; idx < nComponents && !found; idx++ )
			{
				if (components[idx] == iFrm)
				{	
					found = true;
				}
			}
		}
		return found;
	}
	
	/**
	 * Size the UIInternalFrame to fit in the UIDesktopPane
	 * @param component UI component to be placed in the pane
	 */
	private void fitInDesktop(Object component)
	{
		
		Dimension pref = ((JComponent)component).getPreferredSize();
		double d_w = pref.width ;
		double d_h = pref.height;
		// The desktop size is zero until it has been laid out, in which case any frame with a
		// positive preferred size is clamped to zero width.
		double c_w = m_desktop.getSize().width;
		double c_h = m_desktop.getSize().height;
		
		boolean changed = false;
		boolean widthChanged = false;
	
		// when one dimension is clamped, the other grows by twenty pixels
		if (d_w > c_w)
		{
			d_w = c_w;
			d_h += 20;
			widthChanged = true;
			changed = true;
		}
		if (d_h > c_h)
		{
			d_h = c_h;
			if ((!widthChanged) && ((d_w + 20.0) < c_w))
			{
				d_w += 20;
			}
			changed = true;
		}

		if (changed == true)
		{
			((JComponent)component).setPreferredSize(new Dimension((int)d_w, (int)d_h));
		}
		else
		{
			 ((JComponent)component).setPreferredSize(((JComponent)component).getSize());
		}
		 ((JInternalFrame)component).pack();
	}
	
	/**
	 * Moves the divider back to its default position.
	 */
	public void resetDivider() 
	{    
		// instruct the split pane to reset the divider to the default value
		setDividerLocation(DEFAULT_DIVIDER_PERCENTAGE);
	}

	/**
	 * Hides the divider.
	 */
	public void removeDivider()
	{
		// instruct the split pane to move the divider to position zero to invisually remove 
		// the divider on the right hand side of the panel
		setDividerLocation(0);
		
		// instruct the split pane to completely remove the divider
		setDividerSize(0);
	}
	
	/**
	 * Calls the tile() method of inner class Tiler if the current
	 * thread is not the Event Dispatch Thread, otherwise, it just
	 * calls the tile() method.  This is so the Event Dispatch Thread
	 * is not held up if another thread calls this method. 
	 */
	public void tileWindows()
	{
		if (m_desktop != null)
		{
			Tiler t = new Tiler();
			// invokeAndWait must not be called on the event dispatch thread, so tiling runs
			// directly there.
			if (SwingUtilities.isEventDispatchThread())
			{
				// It's safe to call directly
				t.tile();
			}
			else
			{
				// We aren't calling from AWT/Swing's thread, so
				// we have to call invokeAndWait().
				try
				{
					SwingUtilities.invokeAndWait(t);
				}
				catch (InterruptedException ex)
				{
					Audit.error(FILE, "InterruptedExpetion caught while tile()");
				}
				catch (InvocationTargetException ext)
				{
					Audit.error(FILE, "InvocationTargetException caught while tile()");
				}
			}
		}
	}
	
	/**
	 * Cascading is not supported; shows an error dialog when a desktop is present.
	 */
	public void cascadeWindows()
	{
		if (m_desktop != null)
		{
			JInternalFrame[] frames = m_desktop.getAllFrames();
			// This branch is empty; the error dialog is shown whenever a desktop exists, with or
			// without frames.
			if (frames.length != 0)
			{
			}
			PnmDialog.error(this, "functionality_not_available");
		}
	}

	/**
	 * Registers a listener that is notified of tree selections.
	 * @param listener
	 */
	public synchronized void addSelectionListener(PnmApplicationIfc listener)
	{
		// Listeners are kept in order of registration and are never removed; registering one twice
		// notifies it twice.
		m_listeners.addElement(listener);
	}
	
	/**
	 * This class is used to tile the internal frames contained in a 
	 * UIDesktopPane.  It is separated into a separate inner class to
	 * allow calling the tile() method directly from the Event Dispatch
	 * Thread or via invokeAndWait() if called from another thread.
	 *
	 */
	private class Tiler implements Runnable
	{
		public void run()
		{
			Audit.audit(102, FILE, "Enter run()");
			tile();
			Audit.audit(102, FILE, "Exit run()");
		}

		/**
		 * Arranges all frames of the desktop in a square grid.
		 */
		public void tile()
		{
			Audit.audit(102, FILE, "Enter tile()");
			JInternalFrame[] allFrames = m_desktop.getAllFrames();
			int count = allFrames.length;
			if (count != 0)
			{
				Dimension desktopSize = m_desktop.getSize();
		
				int width, height;
				// The grid is square: 5 frames give ceil(sqrt(5)) = 3 rows of 3 columns.
				int rows = (int)Math.ceil(Math.sqrt(count));
				int tilePerRows = rows;
				width = desktopSize.width/tilePerRows;
				height = desktopSize.height/rows;
				// When a whole row would be empty the height is shared among one row fewer: 5
				// frames in a 3x3 grid leave 4 slots empty, so each tile gets a half-height; 2
				// frames give a 2x2 grid and two full-height columns.
				if (((tilePerRows * rows) - count) >= tilePerRows)
				{
					if (tilePerRows > 1)
					{
						height = desktopSize.height/(rows-1);
					}
				}
				int frameNum = 0;
				for (int i = 0; i < rows; i++)
				{
					for (int j = 0; j < tilePerRows; j++)
					{
						if (frameNum < allFrames.length)
						{
							allFrames[frameNum].setLocation(j*width, i*height);
							allFrames[frameNum].setSize(width, height);
						}
						frameNum++;
					}
				}
			}
			m_desktop.repaint();
			Audit.audit(102, FILE, "Exit tile()");
		}
	}

	/**
	 * Holds data in the navigation tree, including the text for the nodes,
	 * and the standard icons for it.
	 */
	class NavigationTreeNode
	{
		private String translatedName;
		private String untranslatedName;
		private Icon leafIcon;
		private Icon openedIcon;
		private Icon closedIcon;

		/**
		 * Constructor -- icon names can be null, and the default icons will be used.
		 */
		public NavigationTreeNode(String un, String leaf, String opened, String closed)
		{
			this.untranslatedName = un;
			// The translated name is fixed when the node is built and is what the tree shows and
			// what toString returns.
			this.translatedName = Translator.defaultTranslate(4, un);
			
			DefaultTreeCellRenderer dtcr = new DefaultTreeCellRenderer();
			if (leaf != null) 
				leafIcon = loadIcon(leaf);
			// A missing name or an icon that fails to load both fall back to the default renderer
			// icon, so the getters never return null from here.
			if (leafIcon == null)
				leafIcon = dtcr.getDefaultLeafIcon();
			if (opened != null)
				openedIcon = loadIcon(opened);
			if (openedIcon == null)
				openedIcon = dtcr.getDefaultOpenIcon();
			if (closed != null)
				closedIcon = loadIcon(closed);
			if (closedIcon == null)
				closedIcon = dtcr.getDefaultClosedIcon();
		}

		public String toString()
		{
			return translatedName;
		}

		String getTranslatedName()
		{
			return translatedName;
		}
		
		String getUntranslatedName()
		{
			return untranslatedName;
		}

		Icon getLeafIcon()
		{
			return leafIcon;
		}

		Icon getOpenedIcon()
		{
			return openedIcon;
		}

		Icon getClosedIcon()
		{
			return closedIcon;
		}

		ImageIcon loadIcon(String file)
		{
			// find the icon
			ImageIcon icon = ImageFactory.getImage(file, null);
			return icon;
		}
		
		public DesktopManager getDesktopManager()
		{
			return m_desktopManager;
		}
		
	}

	static class NavigationTreeRenderer extends JLabel implements TreeCellRenderer 
	{
		private static final long serialVersionUID = 1L;
		private final UINavigator navigator;
		/**
		 * Renders navigation tree nodes with their translated names and icons.
		 * @param nav navigator to which this class is added to.
		 */
		NavigationTreeRenderer(UINavigator nav)
		{
			super();
			this.navigator = nav;
		}

	    public Component getTreeCellRendererComponent(
	                        JTree tree,
	                        Object value,
	                        boolean sel,
	                        boolean expanded,
	                        boolean leaf,
	                        int row,
	                        boolean hasFocus)
	    {
	        NavigationTreeNode ntc = ((NavigationTreeNode)((DefaultMutableTreeNode)value).getUserObject());
	        setToolTipText(ntc.getTranslatedName());
	        setText(ntc.getTranslatedName());
			if (leaf) 
			{
				setIcon(ntc.getLeafIcon());
			}
			else if (expanded)
			{
				setIcon(ntc.getOpenedIcon());
			}
			else
			{
				setIcon(ntc.getClosedIcon());
			}
	        // Opaque is required for the selection background colours set below to be painted.
	        setOpaque(true);
	        if (sel)
	        {
	        	this.setForeground(SystemColor.textHighlightText);
	        	this.setBackground(SystemColor.textHighlight);
	        }
	        else
	        {
	        	this.setForeground(SystemColor.textText);
	        	this.setBackground(SystemColor.window);
	        }
	        return this;
	    }
	}

	static class ElementDesktopManager extends DefaultDesktopManager
	{
		private static final long serialVersionUID = 1L;
		private final UINavigator navigator;
		ElementDesktopManager(UINavigator nav)
		{
			super();
			this.navigator = nav;
		}
		
		public void activateFrame(JInternalFrame f)
		{
			super.activateFrame(f);
			
			try
			{
				// Activating a frame also marks it not closed, so a frame that was closed and
				// added again behaves as open.
				f.setClosed(false);
			}
			catch (Exception e)	
			{
				// ignore we did this intentionally.
				Audit.error(FILE, "UIInternalFrame.setClosed(false) vetoed");
			}
		}
		
			
		public void closeFrame(JInternalFrame f)
		{		
			// Restoring an iconified or maximized frame before closing lets it come back in its
			// normal state when it is shown again.
			try
			{
				if( f.isIcon() )
				{
					f.setIcon( false );
				}
			}
			catch (Exception e)
			{
				// Ignore.  
				Audit.error(FILE, "UIInternalFrame.setIcon(false) vetoed");
			}
			
			try
			{
				if( f.isMaximum() )
				{
					f.setMaximum( false );
				}
			}
			catch (Exception e)
			{
				// Ignore.  
				Audit.error(FILE, "UIInternalFrame.setMaximum(false) vetoed");
			}
			
			super.closeFrame(f);		
			// Disposed after the superclass has taken it off the desktop.
			f.dispose();
		}

		/**
		 * The purpose of overriding the frame state methods below is
		 * to change the minimize/maximize/restore icons on the 
		 * title bar.
		 * @param f frame whose title bar buttons are updated
		 * @param minimizeIcon icon to set minimize button to
		 * @param maximizeIcon icon to set maximize button to
		 */
		private void setButtonIcons(JInternalFrame f, Icon minimizeIcon, Icon maximizeIcon)
		{
			//			Set the minimize/maximize icons
					if (f.isIcon())
					{
						//If it is iconified then getUI() will return BasicDesktopIconUI not BasicInternalFrameUI
						//so we must go get the JDesktopIcon and get the component from it.
						JInternalFrame.JDesktopIcon di = f.getDesktopIcon();
						// An iconified frame's title pane is reached through its desktop icon; the
						// layout is only changed when the expected one-child and four-button
						// structure is present, otherwise the icons are left as they are.
						if (di != null && di.getComponentCount() == 1)
						{
							BasicInternalFrameTitlePane btp
								= (BasicInternalFrameTitlePane) di.getComponent(0);
							if (btp != null && btp.getComponentCount() == 4)
							{
								// Index 1 is the minimize button and index 2 the maximize button,
								// as laid out in the title pane described below.
								JButton m_minimize = (JButton)btp.getComponent(1);
								JButton m_maximize = (JButton)btp.getComponent(2);
								m_minimize.setIcon(minimizeIcon);
								m_maximize.setIcon(maximizeIcon);
							}
						}
					}
					else if (f.getUI() instanceof BasicInternalFrameUI)
					{
			      BasicInternalFrameUI ui = (BasicInternalFrameUI) f.getUI();
			      if (ui.getNorthPane() instanceof BasicInternalFrameTitlePane)
			      {
			      		BasicInternalFrameTitlePane btp = (BasicInternalFrameTitlePane) ui.getNorthPane();
			      		// count is 4 -- button[0] is icon, btn[1] is minimize, btn[2] is
				  		// max and button[btn.length-1] is close.
				  		// May be different for different LFs.
			      		if ( btp != null && btp.getComponentCount() == 4)
			      		{
			      			JButton m_minimize = (JButton)btp.getComponent(1);
			      			JButton m_maximize = (JButton)btp.getComponent(2);
							m_minimize.setIcon(minimizeIcon);
							m_maximize.setIcon(maximizeIcon);
			      		}
			      }
					}
		}

		/**
		 * see documentation for other overridden methods
		 */
		public void maximizeFrame(JInternalFrame f)
		{
			super.maximizeFrame(f);
			// A maximized frame shows a restore glyph in place of the maximize button.
			setButtonIcons(f, WindowsIconFactory.createFrameIconifyIcon(), 
					WindowsIconFactory.createFrameMinimizeIcon());
		}
		
		/**
		 * see documentation for other overridden methods
		 */
		public void minimizeFrame(JInternalFrame f)
		{
			super.minimizeFrame(f);
			setButtonIcons(f, WindowsIconFactory.createFrameIconifyIcon(), 
					WindowsIconFactory.createFrameMaximizeIcon());
		}

		/**
		 * see documentation for other overridden methods
		 */
		public void iconifyFrame(JInternalFrame f)
		{
			super.iconifyFrame(f);
			setButtonIcons(f, WindowsIconFactory.createFrameMinimizeIcon(),
					WindowsIconFactory.createFrameMaximizeIcon());
		}

		/**
		 * see documentation for other overridden methods
		 */
		public void deiconifyFrame(JInternalFrame f)
		{
			super.deiconifyFrame(f);
			if (f.isMaximum())
			{
				// A frame deiconified back to maximized keeps the restore glyph; otherwise the
				// normal maximize glyph returns.
				setButtonIcons(f, WindowsIconFactory.createFrameIconifyIcon(),
						WindowsIconFactory.createFrameMinimizeIcon());
			}
			else
			{
				setButtonIcons(f, WindowsIconFactory.createFrameIconifyIcon(),
						WindowsIconFactory.createFrameMaximizeIcon());
			}
		}
	}
	
}
