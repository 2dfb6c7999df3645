/*
 * Shows a modal dialog that collects a starting index, a number of rows and an index step for each
 * attribute of a table row, and returns the user's choice as a list. getRowCreationData checks the
 * attribute types and names and fills per-attribute arrays. displayScreen then builds one titled
 * panel of three fields per attribute and blocks in setVisible(true) until the dialog is hidden.
 * Every caret move in any field reruns validateIndexes, which hands all field groups to the
 * caller's ValidateCreateTableRowIfc and caches its verdict, numbers and error text. The Create or
 * Cancel button, or closing the window, writes the outcome into m_listResult and hides the dialog,
 * which lets getRowCreationData return that list.
 */
package pnm.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import pnm.config.configwindow.CreateTableRowIfc;
import pnm.config.configwindow.ValidateCreateTableRowIfc;
import pnm.config.core.AttributeType;
import pnm.config.core.IntegerAttributeType;
import pnm.config.core.StringAttributeType;
import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.EngineUtilities;
import pnm.util.GridBagLayoutAdder;
import pnm.util.Translator;

final public class UICreateTableRow extends JDialog implements CreateTableRowIfc, Constants {
   private static final long serialVersionUID = 0L;

   public static final String FILE = "UICreateTableRow.java";
   /**
    * Outcome codes; one of them is always the first element of the result list when the dialog
    * closes through a button or the window.
    */
   public static final int USER_CANCELED = 1;
   public static final int USER_CREATE = 2;
   /**
    * Expected validator reply: Boolean verdict, Integer starting index, Integer number of rows,
    * Integer index step, String error message, in that order.
    */
   public static final int VALIDATION_LIST_LENGTH = 5;
   private static final String STARTING_INDEX = "Starting index";
   private static final String NUMBER_OF_ROWS = "Number of rows";
   private static final String INDEX_STEP = "Index step";
   private static final String DEFAULT_NUMBER_OF_ROWS = "1";
   private static final String DEFAULT_INDEX_STEP = "1";
   /**
    * Preferred field widths: integer attributes get the narrow width, string attributes the wide
    * one.
    */
   private static final int INTEGER_FIELD_WIDTH = 40;
   private static final int TEXT_FIELD_WIDTH = 120;
   private static final int BUTTON_WIDTH = 90;
   private static final String CREATE_BUTTON = "Create";
   private static final String CANCEL_BUTTON = "Cancel";
   /**
    * Commands for setIndicator, which passes them on to UIConfigGroup.getIndicator to pick the
    * icon.
    */
   private static final int ERROR_INDICATOR = 2;
   private static final int CLEAR_INDICATOR = 0;
   private static final String STARTING_INDEX_TOOLTIP = "Starting index.";
   private static final String NUMBER_OF_ROWS_TOOLTIP = "Number of rows.";
   private static final String INDEX_STEP_TOOLTIP = "Index step.";
   private static final String CREATE_BUTTON_TOOLTIP = "Create row(s).";
   private static final String CANCEL_BUTTON_TOOLTIP = "Cancel row(s) creation.";
   private static final String NUMBER_OF_ROWS_MESSAGE = "Enter number of rows to be created.";
   private static final String INDEX_STEP_MESSAGE = "Enter step between rows.";
   private static final String CREATE_BUTTON_MESSAGE = "Creates row(s).";
   private static final String CANCEL_BUTTON_MESSAGE = "Cancels row(s) creation.";

   private JButton m_butCreate = null;
   private JButton m_butCancel = null;
   private UIStatusBar m_voStatusBar = null;
   /**
    * Cleared when any attribute is not an integer, and then the row-count and step fields are
    * read-only for every attribute, not only the string one.
    */
   private boolean m_bIsMultiRowCreationAllowed = true;
   /**
    * Verdict of the last validation; it starts true and the Create button checks it.
    */
   private boolean m_bIsDataValid = true;
   /**
    * Parallel arrays with one slot per attribute, in the order of the names and types passed to
    * getRowCreationData.
    */
   private int[] m_tabDataType = null;
   private Object[] m_tabAttributes = null;
   private String[] m_tabStatusMessages = null;
   /**
    * One list per attribute, seven elements: data type Integer, then indicator label and field for
    * starting index, number of rows and index step; handed as is to the validator.
    */
   private ArrayList m_listIndexesGroup = new ArrayList();
   /**
    * Filled by the button and window handlers and returned by getRowCreationData.
    */
   ArrayList m_listResult = new ArrayList();

   private UIStatusBarListener m_oStatusBarListener = null;
   private ValidateCreateTableRowIfc m_oValidateCreateTableRowIfc = null;

   private Listener m_oListener = null;
   /**
    * Cached from the last validation; the numbers stay -1 until a valid reply arrives.
    */
   private String m_sError = null;
   private int m_nIndex = -1;
   private int m_nIndexStep = -1;
   private int m_nNumberOfRows = -1;

   /**
    * Passing true makes the dialog modal, so setVisible(true) blocks the caller until the dialog
    * is hidden.
    */
   public UICreateTableRow(JFrame Parent) {
      super(Parent, true);
      Audit.audit(10, FILE, "Enter UICreateTableRow()");
      Audit.audit(10, FILE, "Exit UICreateTableRow()");
   }

   /**
    * Returns null, without showing anything, on null arguments, lists of different sizes, an
    * unsupported data type, a missing attribute name or key, or a non-String name; otherwise the
    * list filled while the dialog was open.
    */
   public ArrayList getRowCreationData(ValidateCreateTableRowIfc oCallback,
                                       ArrayList listNames,
                                       ArrayList listTypes) {
      Audit.audit(10, FILE, "Enter getRowCreationData()");
      // Names and types are paired by position, so their sizes must match.
      if ((null == oCallback) || (null == listNames) ||
          (null == listTypes) || (listNames.size() != listTypes.size())) {
         Audit.error(FILE, "Invalid parameters");
         return null;
      }
      m_oValidateCreateTableRowIfc = oCallback;
      int nSize = listNames.size();
      m_tabDataType = new int[nSize];
      m_tabAttributes = new Object[nSize];
      m_tabStatusMessages = new String[nSize];
      for (int i = 0; i < listTypes.size(); i++) {
         Object oAttrType = listTypes.get(i);
         if (oAttrType instanceof AttributeType) {
            AttributeType oType = (AttributeType) oAttrType;
            m_tabDataType[i] = oType.get_data_type();
            // only integer (1) and string (4) data types are supported
            if ((m_tabDataType[i] != 1) &&
                (m_tabDataType[i] != 4)) {
               Audit.error(FILE, "Invalid data type");
               return null;
            }
            String sAttributeType = oType.get_attribute_type();
            if (null == sAttributeType) {
               Audit.error(FILE, "Invalid attribute name");
               return null;
            }
            switch (m_tabDataType[i]) {
               case 1: {
                  m_tabAttributes[i] = IntegerAttributeType.getByKeys(sAttributeType);
                  if (m_tabAttributes[i] == null) {
                     Audit.error(FILE, "Error integer attribute is null");
                     return null;
                  }
                  break;
               }
               case 4: {
                  m_tabAttributes[i] = StringAttributeType.getByKeys(sAttributeType);
                  if (m_tabAttributes[i] == null) {
                     Audit.error(FILE, "Error string attribute is null");
                     return null;
                  }
                  break;
               }
               default: {
                  Audit.error(FILE, "Invalid data type");
                  return null;
               }
            }
            // Any non-integer attribute turns multi-row creation off for the whole dialog, and
            // this must be settled before displayScreen builds the fields.
            if (m_tabDataType[i] != 1) {
               m_bIsMultiRowCreationAllowed = false;
            }
         }
         else {
            Audit.error(FILE, "Not an instance of AttributeType");
         	return null;
         }
         Object oMessage = listNames.get(i);
         if (oMessage instanceof String) {
            String sKey = (String) oMessage;
            // The translated name becomes the status-bar hint of that attribute's starting-index
            // field.
            m_tabStatusMessages[i] = Translator.defaultTranslate(7, sKey);
         }
         else {
            Audit.error(FILE, "Not an instance of String");
            return null;
         }
      }
      // Blocks here while the modal dialog is open; by the time it returns, a button or the window
      // handler has written the outcome into m_listResult.
      displayScreen(listNames);
      Audit.audit(10, FILE, "Exit getRowCreationData()");
      return m_listResult;
   }

   private void displayScreen(ArrayList listNames) {
      Audit.audit(10, FILE, "Enter displayScreen()");
      JLabel voLabel = null;
      JPanel voPanelCreate = null;
      JTextField voField = null;
      JLabel voIndicator = null;
      int nWidth = -1;
      int nHeight = -1;
      setTitle("Create Row(s)");
      setResizable(false);
      Container voContainer = getContentPane();
      GridBagLayout oLayout = new GridBagLayout();
      voContainer.setLayout(oLayout);
      m_oListener = new Listener();
      m_voStatusBar = new UIStatusBar();
      GridBagLayoutAdder.add(voContainer, m_voStatusBar, 0, 3, 1.0, 1.0, 1, listNames.size(),
                             GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0, 0, 0, 0, 0, 0);
      m_oStatusBarListener = new UIStatusBarListener(m_voStatusBar);
      for (int i = 0; i < listNames.size(); i++) {
         // Each attribute panel is titled with its translated name.
         String sTitle = Translator.defaultTranslate(3, (String) listNames.get(i));
         voPanelCreate = new JPanel();
         oLayout = new GridBagLayout();
         voPanelCreate.setLayout(oLayout);
         Font oFont = new Font("Tahoma", Font.PLAIN, 11);
         Color oColor = new Color(0, 70, 213);
         TitledBorder oBorder = BorderFactory.createTitledBorder(null, sTitle, TitledBorder.DEFAULT_JUSTIFICATION,
                                                                 TitledBorder.DEFAULT_POSITION, oFont, oColor);
         voPanelCreate.setBorder(oBorder);
         ArrayList listIndexes = new ArrayList();
         // Element 0 of the group is the data type, so the validator can tell integer groups from
         // string ones.
         listIndexes.add(new Integer(m_tabDataType[i]));
         nWidth = INTEGER_FIELD_WIDTH;
         if (m_tabDataType[i] != 1) {
            nWidth = TEXT_FIELD_WIDTH;
         }

         // starting index
         voIndicator = new JLabel();
         setIndicator(voIndicator, CLEAR_INDICATOR);
         listIndexes.add(voIndicator);
         GridBagLayoutAdder.add(voPanelCreate, voIndicator, 0, 0, 1.0, 1.0, 1, 1,
                                GridBagConstraints.WEST, GridBagConstraints.NONE, 5, 5, 5, 0, 0, 0);
         voLabel = new JLabel(STARTING_INDEX);
         GridBagLayoutAdder.add(voPanelCreate, voLabel, 1, 0, 1.0, 1.0, 1, 1,
                                GridBagConstraints.WEST, GridBagConstraints.NONE, 5, 5, 5, 0, 0, 0);
         voField = new JTextField();
         Dimension oSize = voField.getPreferredSize();
         oSize.width = nWidth;
         voField.setPreferredSize(oSize);
         // The fields keep their width when a hint in the status bar is wider than the dialog.
         voField.setMinimumSize(oSize);
         m_oStatusBarListener.registerComponent(voField, m_tabStatusMessages[i]);
         voField.setToolTipText(STARTING_INDEX_TOOLTIP);
         // Only integer fields get the digit filter; string fields accept any text.
         if (m_tabDataType[i] == 1) {
            voField.setDocument(new Document(this));
         }
         voField.addCaretListener(m_oListener);
         listIndexes.add(voField);
         GridBagLayoutAdder.add(voPanelCreate, voField, 2, 0, 1.0, 1.0, 1, 1,
                                GridBagConstraints.WEST, GridBagConstraints.NONE, 5, 5, 5, 5, 0, 0);

         // number of rows
         voIndicator = new JLabel();
         setIndicator(voIndicator, CLEAR_INDICATOR);
         listIndexes.add(voIndicator);
         GridBagLayoutAdder.add(voPanelCreate, voIndicator, 0, 1, 1.0, 1.0, 1, 1,
                                GridBagConstraints.WEST, GridBagConstraints.NONE, 5, 5, 5, 0, 0, 0);
         voLabel = new JLabel(NUMBER_OF_ROWS);
         GridBagLayoutAdder.add(voPanelCreate, voLabel, 1, 1, 1.0, 1.0, 1, 1,
                                GridBagConstraints.WEST, GridBagConstraints.NONE, 5, 5, 5, 0, 0, 0);
         voField = new JTextField();
         oSize = voField.getPreferredSize();
         oSize.width = nWidth;
         voField.setPreferredSize(oSize);
         voField.setMinimumSize(oSize);
         // With a string attribute in the dialog, the row count stays at its default of 1 and
         // cannot be edited.
         if (false == m_bIsMultiRowCreationAllowed) {
            voField.setEditable(false);
         }
         m_oStatusBarListener.registerComponent(voField, NUMBER_OF_ROWS_MESSAGE);
         voField.setToolTipText(NUMBER_OF_ROWS_TOOLTIP);
         if (m_tabDataType[i] == 1) {
            voField.setDocument(new Document(this));
         }
         // Set before the caret listener is attached, so this default does not trigger a
         // validation yet.
         voField.setText(DEFAULT_NUMBER_OF_ROWS);
         voField.addCaretListener(m_oListener);
         listIndexes.add(voField);
         GridBagLayoutAdder.add(voPanelCreate, voField, 2, 1, 1.0, 1.0, 1, 1,
                                GridBagConstraints.WEST, GridBagConstraints.NONE, 5, 5, 5, 5, 0, 0);

         // index step
         voIndicator = new JLabel();
         setIndicator(voIndicator, CLEAR_INDICATOR);
         listIndexes.add(voIndicator);
         GridBagLayoutAdder.add(voPanelCreate, voIndicator, 0, 2, 1.0, 1.0, 1, 1,
                                GridBagConstraints.WEST, GridBagConstraints.NONE, 5, 5, 5, 0, 0, 0);
         voLabel = new JLabel(INDEX_STEP);
         GridBagLayoutAdder.add(voPanelCreate, voLabel, 1, 2, 1.0, 1.0, 1, 1,
                                GridBagConstraints.WEST, GridBagConstraints.NONE, 5, 5, 5, 0, 0, 0);
         voField = new JTextField();
         oSize = voField.getPreferredSize();
         oSize.width = nWidth;
         voField.setPreferredSize(oSize);
         voField.setMinimumSize(oSize);
         if (false == m_bIsMultiRowCreationAllowed) {
            voField.setText("");
            voField.setEditable(false);
         }
         m_oStatusBarListener.registerComponent(voField, INDEX_STEP_MESSAGE);
         voField.setToolTipText(INDEX_STEP_TOOLTIP);
         if (m_tabDataType[i] == 1) {
            voField.setDocument(new Document(this));
         }
         // Default step of 1, also set before the caret listener is attached.
         voField.setText(DEFAULT_INDEX_STEP);
         voField.addCaretListener(m_oListener);
         listIndexes.add(voField);
         GridBagLayoutAdder.add(voPanelCreate, voField, 2, 2, 1.0, 1.0, 1, 1,
                                GridBagConstraints.CENTER, GridBagConstraints.NONE, 5, 5, 5, 5, 0, 0);
         GridBagLayoutAdder.add(voContainer, voPanelCreate, i, 0, 1.0, 1.0, 1, 1,
                                GridBagConstraints.CENTER, GridBagConstraints.NONE, 5, 5, 5, 5, 0, 0);
         // Group i of m_listIndexesGroup matches m_tabAttributes[i], which is how the validator
         // pairs fields with attributes.
         m_listIndexesGroup.add(listIndexes);
      }
      voPanelCreate = new JPanel();
      oLayout = new GridBagLayout();
      voPanelCreate.setLayout(oLayout);
      m_butCreate = new JButton(CREATE_BUTTON);
      Dimension oSize = m_butCreate.getPreferredSize();
      oSize.width = BUTTON_WIDTH;
      m_butCreate.setPreferredSize(oSize);
      m_oStatusBarListener.registerComponent(m_butCreate, CREATE_BUTTON_MESSAGE);
      m_butCreate.setToolTipText(CREATE_BUTTON_TOOLTIP);
      m_butCreate.addActionListener(m_oListener);
      GridBagLayoutAdder.add(voPanelCreate, m_butCreate, 0, 0, 1.0, 1.0, 1, 1,
                             GridBagConstraints.CENTER, GridBagConstraints.NONE, 5, 5, 5, 5, 0, 0);
      m_butCancel = new JButton(CANCEL_BUTTON);
      oSize = m_butCancel.getPreferredSize();
      oSize.width = BUTTON_WIDTH;
      m_butCancel.setPreferredSize(oSize);
      m_oStatusBarListener.registerComponent(m_butCancel, CANCEL_BUTTON_MESSAGE);
      m_butCancel.setToolTipText(CANCEL_BUTTON_TOOLTIP);
      m_butCancel.addActionListener(m_oListener);
      GridBagLayoutAdder.add(voPanelCreate, m_butCancel, 1, 0, 1.0, 1.0, 1, 1,
                             GridBagConstraints.CENTER, GridBagConstraints.NONE, 5, 5, 5, 5, 0, 0);
      GridBagLayoutAdder.add(voContainer, voPanelCreate, 0, 2, 1.0, 1.0, 1, listNames.size(),
                             GridBagConstraints.CENTER, GridBagConstraints.NONE, 5, 5, 5, 5, 0, 0);
      // Closing through the title bar counts as a cancel and releases the blocked
      // setVisible(true).
      WindowListener oWindowListener = new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            m_listResult.add(new Integer(USER_CANCELED));
            setVisible(false);
         }
      };
      addWindowListener(oWindowListener);
      // Pressing Enter triggers Create.
      getRootPane().setDefaultButton(m_butCreate);
      pack();
      // No caret event has reached the listener yet, so this first call sets the starting verdict
      // before the modal dialog blocks; without it Create would accept the initial state with
      // every number still -1.
      validateIndexes();
      Dimension oScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
      nWidth = oScreenSize.width;
      nHeight = oScreenSize.height;
      // Centres the dialog, e.g. a 1920 x 1080 screen and a 400 x 200 dialog give the location
      // (760, 440).
      setLocation((nWidth / 2) - getSize().width / 2, (nHeight / 2) - getSize().height / 2);
      setVisible(true);
      Audit.audit(10, FILE, "Exit displayScreen()");
   }

   /**
    * Asks the validator about all field groups and caches the reply: on true it stores the three
    * numbers, on false the error text; a reply of the wrong shape is only logged.
    */
   private void validateIndexes() {
      Audit.audit(10, FILE, "Enter validateIndexes()");
      int i = 0;
      Object oValidationResult = null;
      Object oError = null;

      // Passes the dialog itself; setIndicator is public and takes the indicator labels stored in
      // each group list.
      ArrayList listResultCallback = m_oValidateCreateTableRowIfc.validateIndexes(this, m_listIndexesGroup, m_tabAttributes);
      // A null reply or one not five long leaves the previous verdict and numbers in place.
      if ((null != listResultCallback) && (listResultCallback.size() == VALIDATION_LIST_LENGTH)) {
         oValidationResult = listResultCallback.get(i);
         if (oValidationResult instanceof Boolean) {
            // The flag is stored before the numbers are read, so a later type mismatch returns
            // with the new verdict but some old numbers.
            m_bIsDataValid = ((Boolean) oValidationResult).booleanValue();
            if (true == m_bIsDataValid) {
               oValidationResult = listResultCallback.get(++i);
               if (oValidationResult instanceof Integer) {
                  m_nIndex = ((Integer) oValidationResult).intValue();
               }
               else {
                  Audit.error(FILE, "Not an instance of Integer.");
                  return;
               }
               oValidationResult = listResultCallback.get(++i);
               if (oValidationResult instanceof Integer) {
                  m_nNumberOfRows = ((Integer) oValidationResult).intValue();
               }
               else {
                  Audit.error(FILE, "Not an instance of Integer.");
                  return;
               }
               oValidationResult = listResultCallback.get(++i);
               if (oValidationResult instanceof Integer) {
                  m_nIndexStep = ((Integer) oValidationResult).intValue();
               }
               else {
                  Audit.error(FILE, "Not an instance of Integer.");
                  return;
               }
            }
            else {
               // the error message is the last element of the validation list
               oError = listResultCallback.get(++i + 3);
               if (oError instanceof String) {
                  m_sError = (String) oError;
               }
               else {
                  Audit.error(FILE, "Not an instance of String.");
                  return;
               }
            }
         }
         else {
            Audit.error(FILE, "Not an instance of Boolean.");
            return;
         }
      }
      else {
         Audit.error(FILE, "Validation failed.");
         return;
      }
      Audit.audit(10, FILE, "Exit validateIndexes()");
   }

   /**
    * Appends the numbers after the USER_CREATE code, e.g. start 10, 3 rows, step 2 gives [2, 10,
    * 3, 2].
    */
   private void prepareCreationData(ArrayList listResult) {
      Audit.audit(10, FILE, "Enter prepareCreationData()");
      listResult.add(new Integer(m_nIndex));
      listResult.add(new Integer(m_nNumberOfRows));
      listResult.add(new Integer(m_nIndexStep));
      Audit.audit(10, FILE, "Exit prepareCreationData()");
   }

   /**
    * Both known commands fetch their icon from UIConfigGroup.getIndicator; any other value is
    * logged and the label's icon is left unchanged.
    */
   public void setIndicator(JLabel voIndicator, int nCommand) {
      Audit.audit(10, FILE, "Enter setIndicator()");
      Icon oIcon = null;
      switch (nCommand) {
         // No break: the error case falls through and shares the icon lookup with the clear case.
         case ERROR_INDICATOR: {
         }
         case CLEAR_INDICATOR: {
            oIcon = UIConfigGroup.getIndicator(nCommand);
            voIndicator.setIcon(oIcon);
            break;
         }
         default: {
            Audit.error(FILE, "Ops should not get here");
            break;
         }
      }
      Audit.audit(10, FILE, "Exit setIndicator()");
   }

   /**
    * Document for integer fields that rejects any insert after which the whole text would not
    * parse as an int.
    */
   private static class Document extends PlainDocument {
      private static final long serialVersionUID = 0L;

   	private final UICreateTableRow owner;

      private Document(UICreateTableRow owner) {
         this.owner = owner;
      }

	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
         int result = -1;
         StringBuffer sb = new StringBuffer();
         // Builds the text as it would be after the insert, e.g. "12" with "3" at offset 1 gives
         // "132" and is accepted, while "x" gives "12x" and is dropped.
         sb.append(getText(0, getLength()));
         sb.insert(offset, str);
         String cond = sb.toString();
         try {
            // An empty result, a lone "-" or a value beyond the int range also fails here, so a
            // minus sign can only go in front of existing digits.
            result = Integer.parseInt(cond);
         } catch (NumberFormatException nfe) {
            Audit.error(FILE, "Encountered not allowed character");
            // The insert is dropped and only logged; removals are not filtered, so a field can
            // still be emptied.
            return;
         }
         super.insertString(offset, str, a);
      }
   }

   /**
    * One instance serves every field and both buttons.
    */
   private class Listener implements ActionListener, CaretListener {
      public void actionPerformed(ActionEvent e) {
         Object obj = e.getSource();
         // Cancel records the outcome and hides the dialog, which returns control to
         // getRowCreationData.
         if (obj == m_butCancel) {
            m_listResult.add(new Integer(USER_CANCELED));
            setVisible(false);
         }
         else if (obj == m_butCreate) {
            // Create only closes the dialog when the last validation passed; the code, then the
            // three numbers are appended.
            if (true == m_bIsDataValid) {
               m_listResult.add(new Integer(USER_CREATE));
               prepareCreationData(m_listResult);
               setVisible(false);
            }
            else {
               // The dialog stays open and shows the error text from the last failed validation.
               PnmDialog.error(EngineUtilities.getMainApplicationWindow(), m_sError);
            }
         }
      }

      /**
       * Every caret move, including those caused by typing, reruns validation over all groups, so
       * the verdict follows each edit.
       */
      public void caretUpdate(CaretEvent ce) {
         validateIndexes();
      }
   }
}
