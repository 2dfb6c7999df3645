/*
 * Lists windows with uncommitted changes in a frame and lets the user jump to one. Each row stores
 * the window object in a model column hidden from the view, next to a translated name. Go to, or a
 * double-click, passes the selected row's object to manualShowWindow, while Cancel empties the
 * list and hides the frame. The static showUncommittedChangesDialog separately asks whether to
 * exit anyway, show the windows or cancel, and returns the chosen index.
 */
package pnm.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.Translator;

public class UIUncommittedChangesWindow extends JFrame implements Constants, ActionListener
{
	private static final String FILE = "UIUncommittedChangesWindow";

	private JPanel buttonPanel;
	private JButton gotoButton;
	private JButton cancelButton;
	private JTable uncommittedChangesTable;   
	private DefaultTableModel uncommittedChangesTableModel;
	private Vector tableColumnNames;
			
	final int UCW_DEFAULT_WINDOW_HEIGHT = 200;
	final int UCW_DEFAULT_WINDOW_WIDTH = 500;
	/**
	 * Centres the frame using the screen size from UIConstants, e.g. a 1280-wide screen gives x =
	 * 640 - 250 = 390.
	 */
	final int DEFAULT_X_LOCATION = (UIConstants.SCREEN_WIDTH/2) - (UCW_DEFAULT_WINDOW_WIDTH/2);
	final int DEFAULT_Y_LOCATION = (UIConstants.SCREEN_HEIGHT/2) - (UCW_DEFAULT_WINDOW_HEIGHT/2);

	public UIUncommittedChangesWindow()
	{
		super();
		Audit.audit(101, FILE, "constructing.");

		// The frame starts hidden; it appears only when a caller shows it.
		setVisible(false);
		setTitle(Translator.defaultTranslate(2, "uncommitted_changes"));
		setLocation(DEFAULT_X_LOCATION, DEFAULT_Y_LOCATION); 
		setSize(UCW_DEFAULT_WINDOW_WIDTH, UCW_DEFAULT_WINDOW_HEIGHT);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE); 
		getContentPane().setLayout(new BorderLayout());

		setIconImage(UIConstants.DEFAULT_ICON.getImage());
		
		// create the list table
		tableColumnNames = new Vector();
		tableColumnNames.addElement("window id");
		tableColumnNames.addElement(Translator.defaultTranslate(2, "window_name"));
		uncommittedChangesTableModel = new DefaultTableModel(tableColumnNames, 0);
		// Cells are read-only, so a double-click selects a row instead of starting an edit.
		uncommittedChangesTable = new JTable(uncommittedChangesTableModel) 
		{
		    public boolean isCellEditable(int rowIndex, int colIndex) 
			{
		        return false;
		    }
		};
		uncommittedChangesTable.setCellSelectionEnabled(false);
		uncommittedChangesTable.setColumnSelectionAllowed(false);
		uncommittedChangesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		try 
		{
			// Removing the column only from the view keeps the window objects in model column 0,
			// where displaySelectedWindow reads them.
			uncommittedChangesTable.removeColumn(uncommittedChangesTable.getColumn("window id"));
		} 
		catch(IllegalArgumentException e) 
		{
			// If removal fails, the id column stays visible but the model is unchanged.
			Audit.error(FILE, "couldn't remove columns from gui.");
		}
		uncommittedChangesTable.addMouseListener(new MouseAdapter() 
		{
		    public void mouseClicked(MouseEvent event) 
			{
		        // on two or more clicks, show the selected window.
		        if(event.getClickCount() > 1) 
				{
					displaySelectedWindow();
		        }
		    }
		});
		JScrollPane scrollPane = new JScrollPane(uncommittedChangesTable);
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		// create the buttons
		buttonPanel = new JPanel();
		gotoButton = new JButton(Translator.defaultTranslate(1, "goto"));
		gotoButton.addActionListener(this);
		cancelButton = new JButton(Translator.defaultTranslate(1, "cancel"));
		cancelButton.addActionListener(this);
		buttonPanel.add(gotoButton);
		buttonPanel.add(cancelButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		getContentPane().validate();
	}

	public void addToUncommittedChangesList(Object windowId, String windowName)
	{
		Audit.audit(101, FILE, "addition to uncommitted changes list: " + windowId + ", " + windowName);
		Vector newRow = new Vector();
		// windowId must implement PnmWindowIfc, because displaySelectedWindow casts it; any other
		// object makes Go to throw ClassCastException.
		newRow.addElement(windowId);
		// The name is translated once, when the row is added.
		newRow.addElement(Translator.defaultTranslate(4, windowName));
		uncommittedChangesTableModel.addRow(newRow);
	}

	public void clearUncommittedChangesList()
	{
		Audit.audit(101, FILE, "clearing uncommitted changes list.");
		// Removing rows from the last one down keeps the remaining indices valid during deletion.
		for (int i = uncommittedChangesTableModel.getRowCount() - 1; i >= 0; i--)
		{
			uncommittedChangesTableModel.removeRow(i);
		}
		// Resets the selection anchor so no stale row index survives the emptying.
		uncommittedChangesTable.getSelectionModel().setAnchorSelectionIndex(-1); 
	}
	
	public void actionPerformed(ActionEvent actionEvent)
	{
		if (actionEvent.getSource() == cancelButton)
		{
			// Only Cancel clears the list; closing from the title bar disposes the frame without
			// clearing it.
			clearUncommittedChangesList();
			setVisible(false);
		}
		else if (actionEvent.getSource() == gotoButton)
		{
			displaySelectedWindow();
		}
	}

	final void displaySelectedWindow()
	{
		// getSelectedRow gives -1 with no selection; the view index is used directly as the model
		// row because this table has no row sorter.
		int selectedRow = uncommittedChangesTable.getSelectedRow();
		if (selectedRow >= 0)
		{
			((PnmWindowIfc)uncommittedChangesTableModel.getValueAt(selectedRow, 0)).manualShowWindow();
		}
	}


    /**
     * Returns 0 for exit anyway, 1 for show windows, 2 for cancel, or JOptionPane.CLOSED_OPTION
     * (-1) if the dialog is dismissed; parent must be a JFrame or null, or the cast fails.
     */
    public static int showUncommittedChangesDialog(Object parent)
	{
		Audit.audit(101, FILE, "Enter showUncommittedChangesDialog");

		// dialog message with three option buttons
		String message = Translator.defaultTranslate(0, "uncommitted_changes_text");
		Object[] options = {Translator.defaultTranslate(1, "exit_anyway"),
							Translator.defaultTranslate(1, "show_windows"), 
							Translator.defaultTranslate(1, "cancel")};
		
        int n = JOptionPane.showOptionDialog((JFrame)parent,
                                             message,
											 Translator.defaultTranslate(2, "question"),
                                             JOptionPane.YES_NO_CANCEL_OPTION,
											 JOptionPane.QUESTION_MESSAGE,
                                             null,
											 options,
											 options[0]);

		return n;
	}

}
