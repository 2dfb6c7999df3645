package pnm.config.configwindow;

import java.awt.GridBagConstraints;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import com.sun.xml.tree.XmlDocument;

import pnm.config.configmetadata.ButtonOpsInWindow;
import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.configmetadata.ConfigurationGroups;
import pnm.config.configmetadata.DynamicTableSpec;
import pnm.config.configmetadata.PostOpSQL;
import pnm.config.configmetadata.PostOpSQLSpec;
import pnm.config.configmetadata.SpecialWindowValidationSpec;
import pnm.config.configmetadata.StaticTableSpec;
import pnm.config.configmetadata.TableRowValue;
import pnm.config.configmetadata.UpdateOnInsertTables;
import pnm.config.configmetadata.ValuesFieldMap;
import pnm.config.configmetadata.WindowCategory;
import pnm.config.configmetadata.WindowTab;
import pnm.config.configmetadata.WindowTable;
import pnm.config.configmetadata.WindowType;
import pnm.config.core.AttributeType;
import pnm.config.dependencies.ComputationDependency;
import pnm.config.dependencies.DbValueDependency;
import pnm.config.dependencies.EnumDependency;
import pnm.config.dependencies.EqualityDependency;
import pnm.config.dependencies.GroupDependency;
import pnm.config.dependencies.MultiValueDependency;
import pnm.config.dependencies.RangeDependency;
import pnm.config.dependencies.StaticTableRowDependency;
import pnm.config.dependencies.TabDependency;
import pnm.config.dependencies.ValueDependency;
import pnm.config.deviceIfc.ObjectValidatorIfc;
import pnm.config.misc.Constants;
import pnm.config.misc.Convert;
import pnm.config.misc.DB;
import pnm.config.misc.ParamFileHandler;
import pnm.config.search.Searcher;
import pnm.ui.PnmDialog;
import pnm.ui.PnmField;
import pnm.ui.PnmFieldGroup;
import pnm.ui.PnmTable;
import pnm.ui.PnmWindow;
import pnm.ui.PnmWindowIfc;
import pnm.ui.UIButton;
import pnm.ui.UIConfigField;
import pnm.ui.UIConfigGroup;
import pnm.ui.UIConfigTable;
import pnm.ui.UICreateTableRow;
import pnm.ui.UIFocusGainedListener;
import pnm.util.Audit;
import pnm.util.Database;
import pnm.util.EngineUtilities;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.Translator;
import pnm.util.path.PathConstants;

/**
 * The controller of one configuration window. The constructor builds the frame, its tabs, groups,
 * fields, tables and buttons from the metadata and registers the window under "win_" plus the
 * frame; the window thread then reads the values from the database, the device and the param
 * file, and handles the user's apply, revert, reset and close.
 */
public class XWindow extends Window implements Constants
{

   private static final String FILE = "XWindow";

   /* Class loader used for the window validator classes, if set */
   private static ClassLoader m_cssclassloader = null;

   /* Database operations of the apply chain, in the order they run for each table */
   static final int UPDATE_OP = 1;
   static final int INSERT_OP = 2;
   static final int DELETE_OP = 3;

   // The searcher that serves the values searches of this window; may be null
   Searcher m_searcher;

   // Key name/value pairs handed in by the caller for Populate_Key_Fields; may be null
   Vector m_keyData;

   // The UI table of each table group, keyed by group name
   Hashtable m_tables = new Hashtable();

   // Results taken by each table group during the current read pass, keyed by group name
   Hashtable m_rowsFilled = new Hashtable();

   // Result rows of the database table being read
   int m_dbRowCount = 0;

   // Whether an apply also writes the param file
   boolean m_performSaveData = true;

   // Whether the read pass holds the read-only transaction
   boolean m_readTransactionOpen = false;

   // The button that deletes or undeletes the selected table rows, if the window has one
   UIButton m_rowStateButton = null;

   // Whether the apply step being done ran a statement; its post-op SQL runs only then
   boolean m_statementRun = false;

   /**
    * mode is 1 New, 2 Clone, 3 Update or 4 UpdateAll; window_type is the UI window type. The key
    * data, if any, alternates field names and values.
    */
   public XWindow(int mode, int window_type, String window_name, Object requestor_id,
                  String agent_ip_address, String instance_id, String region,
                  Object parent_panel_id, Vector m_keyData, Searcher m_searcher)
   {
      // The mode is set before any field exists, because the fields read it while they are
      // created.
      this.mode = mode;
      this.window_name = window_name;
      this.requestor_id = requestor_id;
      this.agent_ip_address = agent_ip_address;
      this.instance_id = instance_id;
      this.region = region;
      this.parent_panel_id = parent_panel_id;
      this.m_keyData = m_keyData;
      this.m_searcher = m_searcher;

      // window_state 0 and building_window 1 hold until Populate_Key_Fields starts the read.
      window_state = 0;
      building_window = 1;

      WindowType wType = WindowType.getByKeys(window_name);
      String icon = null;
      if (wType != null) {
         window_category = wType.get_window_category();
         key_DB_table = wType.get_key_DB_table();
         do_SNMP = wType.get_do_SNMP();
         do_XML = wType.get_do_XML();
         icon = wType.get_icon();
      }
      else {
         // A node without a WindowType still gets an (empty) frame, since the navigator shows
         // the frame of every node.
         Audit.error(FILE, "Cannot find WindowType for " + window_name);
      }

      window_id = PnmWindow.create(window_name, icon, window_type);
      // The frame selects its node in the tree when it is activated
      PnmWindow.setNodeSelected(window_id, window_name);

      // The window is in the registry before any tab, button, group or field is built.
      _key = KEYLETTER + "_" + window_id;
      classInstancesTable.put(_key, this);

      if (wType != null) {
         // Whether there are tabs decides below whether each group is added to a tab or straight
         // to the window.
         boolean hasTabs = buildTabs(wType.get_first_UI_tab());
         // The buttons come first: a dynamic table names its delete/undelete button by the
         // state of the rows selected.
         buildButtons();
         buildGroups(wType.get_first_UI_group(), hasTabs);
      }
      // Sized only after every group is in, so the preferred size includes them all.
      PnmWindow.setToPreferredSize(window_id);

      // The window is built; reading the values is left to the window thread.
      start();

   } // End XWindow constructor

   public static void setCssClassLoader(ClassLoader cssclassloader)
   {
      m_cssclassloader = cssclassloader;
   }

   /**
    * Whether the next apply also writes the window to the param file.
    */
   public void setPerformSaveDataOperation(boolean performSaveData)
   {
      m_performSaveData = performSaveData;
   }

   /**
    * Writes the window's current values into doc and the param file.
    */
   public boolean writeXMLDataToFile(String fileName, XmlDocument doc)
   {
      return ParamFileHandler.writeXMLData(fileName, this, doc);
   }

   /**
    * The window is modified while a field holds an unapplied value or a table row was added,
    * changed or marked deleted.
    */
   public int get_modified()
   {
      // Recomputed on every call, stopping at the first change found. A row counts when it was
      // changed, is new, or is marked deleted.
      modified = 0;
      Enumeration fields = getFieldsInWindow();
      while (fields.hasMoreElements() && modified == 0) {
         if (((XField)fields.nextElement()).get_modified() == 1)
            modified = 1;
      }
      Enumeration rows = getTableRowsInWindow();
      while (rows.hasMoreElements() && modified == 0) {
         TableRow row = (TableRow)rows.nextElement();
         if (row.get_modified() == 1 || row.get_is_a_new_row() == 1 || isDeleted(row))
            modified = 1;
      }
      return modified;
   }

   /* The lists below are taken from the registries each time, so a field still in its
    * constructor (which already runs its dependencies) is part of them.
    */

   public Enumeration getFieldsInWindow()
   {
      return getFields(-1).elements();
   }

   public Enumeration getNonTableFieldsInWindow()
   {
      return getFields(0).elements();
   }

   public Enumeration getTableFieldsInWindow()
   {
      return getFields(1).elements();
   }

   public Enumeration getGroupsInWindow()
   {
      Vector list = new Vector();
      Enumeration groups = FieldGroup.getInstances();
      while (groups.hasMoreElements()) {
         FieldGroup group = (FieldGroup)groups.nextElement();
         // window_id is compared by identity: it is the frame object itself.
         if (group.get_window_id() == window_id)
            list.addElement(group);
      }
      return list.elements();
   }

   public Enumeration getTableRowsInWindow()
   {
      Vector list = new Vector();
      Enumeration rows = TableRow.getInstances();
      while (rows.hasMoreElements()) {
         TableRow row = (TableRow)rows.nextElement();
         if (row.get_window_id() == window_id)
            list.addElement(row);
      }
      return list.elements();
   }

   /**
    * inTable -1 gives every field of the window, 0 the fields outside tables, 1 the table cells.
    */
   private Vector getFields(int inTable)
   {
      Vector list = new Vector();
      Enumeration fields = Field.getInstances();
      while (fields.hasMoreElements()) {
         Object obj = fields.nextElement();
         if (obj instanceof XField) {
            XField fld = (XField)obj;
            if (fld.window_id == window_id && (inTable == -1 || fld.is_in_a_table == inTable))
               list.addElement(fld);
         }
      }
      return list;
   }

   /* ---------------------------------------------------------------------------------------
    * Building the window
    * --------------------------------------------------------------------------------------- */

   /**
    * Adds the tab chain; returns whether there was any tab.
    */
   private boolean buildTabs(String tabName)
   {
      boolean hasTabs = false;
      // The chain ends at a null or empty name, or at a missing tab. The tabs added before a
      // missing one are kept.
      while (tabName != null && !tabName.equals("")) {
         WindowTab wTab = WindowTab.getByKeys(window_name, tabName);
         if (wTab != null) {
            PnmWindow.addTab(tabName, wTab.get_tab_label_code(), window_id);
            hasTabs = true;
            tabName = wTab.get_next_tab_name();
         }
         else {
            Audit.error(FILE, "Could not find Window Tab for " + tabName);
            tabName = null;
         }
      }
      return hasTabs;
   }

   /**
    * Every group of the chain gets a FieldGroup, hidden ones too, since the param file is
    * written group by group.
    */
   private void buildGroups(String groupName, boolean hasTabs)
   {
      // A missing group ends the chain, and the groups after it are not built.
      while (groupName != null && !groupName.equals("")) {
         ConfigurationGroups cg = ConfigurationGroups.getByKeys(groupName);
         if (cg == null) {
            Audit.error(FILE, "Could not find ConfigurationGroup for " + groupName);
            break;
         }

         Object group_id;
         if (hasTabs)
            group_id = PnmWindow.addFieldGroup(window_id, cg.get_group_label_code(), cg.get_tab_name());
         else
            group_id = PnmWindow.addFieldGroup(window_id, cg.get_group_label_code());

         // A dependency of a field in another window may have asked for a state before the group
         // existed.
         int state = cg.get_group_default_state();
         GroupDependencySpec spec = GroupDependencySpec.getByKeys(groupName);
         if (spec != null)
            state = spec.get_requested_ui_state();

         // State 2 only greys the group out and leaves its stored state unchanged
         new FieldGroup(group_id, window_id, cg.get_tab_name(), window_name, groupName,
                        (state == 2) ? cg.get_group_default_state() : state,
                        cg.get_group_default_state(), cg.get_table_type(),
                        cg.get_group_access_level());

         if (cg.get_table_type() == 0)
            buildFields(cg, group_id);
         else
            buildTable(cg, group_id);

         // Every state other than 1 greys the group out, 0 and 2 alike. Example: default state 1
         // with a requested state 2 gives a FieldGroup with state 1 and a disabled UI group.
         if (state != 1)
            PnmFieldGroup.setEnabled(group_id, false);

         groupName = cg.get_next_group_name();
      }
   }

   private void buildFields(ConfigurationGroups cg, Object group_id)
   {
      String fieldName = cg.get_first_UI_field();
      while (fieldName != null && !fieldName.equals("")) {
         ConfigurationFields cf = ConfigurationFields.getByKeys(fieldName);
         if (cf == null) {
            Audit.error(FILE, "Could not find ConfigurationField for " + fieldName);
            break;
         }
         createField(cf, group_id, null, 0, null);
         fieldName = cf.get_next_field_name();
      }
   }

   /**
    * A table group holds one UI table with a column for every displayed field. Static tables get
    * their rows now, dynamic tables as they are read or added.
    */
   private void buildTable(ConfigurationGroups cg, Object group_id)
   {
      Vector labels = new Vector();
      ConfigurationFields cf = ConfigurationFields.getByKeys(cg.get_first_UI_field());
      while (cf != null) {
         // Only displayed fields get a column. Hidden fields still get a cell field in every row.
         if (cf.get_display() == 1)
            labels.addElement(Translator.defaultTranslate(3, cf.get_field_label_code()));
         cf = ConfigurationFields.getByKeys(cf.get_next_field_name());
      }
      String[] names = new String[labels.size()];
      labels.copyInto(names);

      UIConfigTable table;
      DynamicTableSpec dynSpec = DynamicTableSpec.getByKeys(cg.get_group_name());
      // A dynamic table without a DynamicTableSpec is built without the delete/undelete button.
      if (cg.get_table_type() == 2 && dynSpec != null)
         table = new UIConfigTable(names, true, dynSpec, m_rowStateButton);
      else
         table = new UIConfigTable(names, cg.get_table_type() == 2);
      // The frame is the table's focus listener.
      table.setUIFocusListener((UIFocusGainedListener)window_id);

      JScrollPane scroll = new JScrollPane(table);
      table.setScrollPaneHandle(scroll);
      GridBagConstraints cons = new GridBagConstraints();
      cons.gridx = 0;
      cons.gridwidth = GridBagConstraints.REMAINDER;
      cons.weightx = 100;
      cons.fill = GridBagConstraints.HORIZONTAL;
      ((UIConfigGroup)group_id).getContainer().add(scroll, cons);
      m_tables.put(cg.get_group_name(), table);

      if (cg.get_table_type() == 1) {
         FieldGroup group = FieldGroup.getByKeys(group_id);
         StaticTableSpec spec = StaticTableSpec.getByKeys(cg.get_group_name());
         // Without a StaticTableSpec the row chain starts at id 1.
         int id = (spec != null) ? spec.get_first_row_value_id() : 1;
         TableRowValue rowValue = TableRowValue.getByKeys(id, cg.get_group_name());
         while (rowValue != null) {
            TableRow row = addTableRow(group, 0);
            Vector rowNames = new Vector();
            Vector rowValues = new Vector();
            // The list alternates names and values. Example: "ifIndex|1|ifName|eth0" gives names
            // [ifIndex, ifName] and values [1, eth0].
            StringTokenizer tokens = new StringTokenizer(rowValue.get_row_value_list(), "|");
            // A trailing name without a value is dropped. StringTokenizer skips empty tokens, so
            // an empty value would shift the pairs that follow it.
            while (tokens.countTokens() > 1) {
               rowNames.addElement(tokens.nextToken());
               rowValues.addElement(tokens.nextToken());
            }
            fillFields(fieldsOfRow(row.get_row_id()), rowNames, rowValues, true);
            int next = rowValue.get_next_row_value_id();
            // A row whose next id is its own id ends the chain.
            rowValue = (next == id) ? null : TableRowValue.getByKeys(next, cg.get_group_name());
            id = next;
         }
      }
   }

   /**
    * Adds a row to a table group, with a cell field for every column.
    */
   private TableRow addTableRow(FieldGroup group, int is_a_new_row)
   {
      UIConfigTable table = (UIConfigTable)m_tables.get(group.get_group_name());
      return addTableRow(group, is_a_new_row, table.getRowCount());
   }

   /**
    * Adds a row to a table group at a position of the table.
    */
   private TableRow addTableRow(FieldGroup group, int is_a_new_row, int position)
   {
      UIConfigTable table = (UIConfigTable)m_tables.get(group.get_group_name());
      Object rowId = table.addRow(position);
      // A new row starts with change indicator 3, a read one with 0.
      TableRow row = new TableRow(rowId, window_id, group.get_group_id(), table,
                                  group.get_group_name(), is_a_new_row, 0,
                                  (is_a_new_row == 1) ? 3 : 0, 1, 1, new Vector(),
                                  table.getRowCount() - 1);

      int column = 0;
      ConfigurationGroups cg = ConfigurationGroups.getByKeys(group.get_group_name());
      ConfigurationFields cf = ConfigurationFields.getByKeys(cg.get_first_UI_field());
      while (cf != null) {
         // Hidden fields get the column number of the next displayed field, because the counter
         // advances only for displayed ones.
         XField cell = createField(cf, rowId, table, column, rowId);
         if (cf.get_display() == 1) {
            // The column takes the first row's cell component as its editor.
            if (table.getColumnModel().getColumn(column + 1).getCellEditor() == null &&
                cell.get_field_id() instanceof UIConfigField) {
               // The table has one model column before the field columns, which is why the check
               // above looks at column + 1.
               table.setColumnEditor(column, (UIConfigField)cell.get_field_id());
               if (cell.values_group_name != null)
                  table.setColumnValuesInfo(this, "win35__user_values", column);
               // The cell built its enum list before its column had the editor; build it again
               // so the column gets the items.
               if (cell.data_type == 2) {
                  Object[] args1 = new Object[3];
                  args1[0] = new Integer(cell.get_enum_list_id());
                  args1[1] = cell.current_value;
                  args1[2] = Boolean.TRUE;
                  cell.setState("Build_Enum_Field", args1);
               }
            }
            column++;
         }
         cf = ConfigurationFields.getByKeys(cf.get_next_field_name());
      }
      // A new row shows its indicator at once, before any value is put in.
      if (is_a_new_row == 1)
         PnmTable.setRowIndicator(table, rowId, 3);
      table.updateTable();
      return row;
   }

   /**
    * Creates the field for a metadata field; for a table cell the group id is the row id.
    */
   private XField createField(ConfigurationFields cf, Object group_id, Object table_id,
                              int column_id, Object row_id)
   {
      String name = cf.get_field_name();
      AttributeType attrType = AttributeType.getByKeys(cf.get_attribute_type());

      String values_group_name = null;
      Enumeration maps = ValuesFieldMap.getInstances();
      // The first ValuesFieldMap naming the field wins.
      while (maps.hasMoreElements() && values_group_name == null) {
         ValuesFieldMap map = (ValuesFieldMap)maps.nextElement();
         if (name.equals(map.get_field_name()))
            values_group_name = map.get_values_group_name();
      }

      // The metadata default is passed as both the default value and the starting value.
      return new XField(group_id, window_id, window_name, cf.get_group_name(), name,
                        dependenciesOf(ValueDependency.getInstances(), name),
                        dependenciesOf(GroupDependency.getInstances(), name),
                        dependenciesOf(EnumDependency.getInstances(), name),
                        dependenciesOf(RangeDependency.getInstances(), name),
                        dependenciesOf(DbValueDependency.getInstances(), name),
                        dependenciesOf(StaticTableRowDependency.getInstances(), name),
                        dependenciesOf(EqualityDependency.getInstances(), name),
                        dependenciesOf(ComputationDependency.getInstances(), name),
                        dependenciesOf(MultiValueDependency.getInstances(), name),
                        dependenciesOf(TabDependency.getInstances(), name),
                        cf.get_default_state(), cf.get_default_value(), cf.get_default_value(),
                        cf.get_display(), (attrType != null) ? attrType.get_data_type() : 0,
                        cf.get_field_label_code(), cf.get_attribute_type(), values_group_name,
                        cf.get_is_mandatory(), table_id, column_id, row_id,
                        cf.get_access_level(), cf.get_db_validation_spec_name(),
                        cf.get_is_a_search_field(), cf.get_db_table_name(),
                        cf.get_db_field_name(), cf.get_db_access_level(), cf.get_is_key(),
                        cf.get_clear_on_new(), cf.get_special_validator_class_name(), this);
   }

   /**
    * The dependencies whose source is the named field, or null when there are none, since the
    * field treats any list as "has dependencies".
    */
   private static Vector dependenciesOf(Enumeration dependencies, String fieldName)
   {
      Vector list = null;
      while (dependencies.hasMoreElements()) {
         Object dep = dependencies.nextElement();
         try {
            // Reflection lets any dependency class with get_field_name take part. One without it
            // is logged and skipped.
            Method getter = dep.getClass().getMethod("get_field_name");
            if (fieldName.equals(getter.invoke(dep))) {
               if (list == null)
                  list = new Vector();
               list.addElement(dep);
            }
         }
         catch (Exception e) {
            Audit.error(FILE, "Cannot read the source field of " + dep + ": " + e);
         }
      }
      return list;
   }

   /**
    * The buttons of the window's category, each sending its event to this window.
    */
   private void buildButtons()
   {
      WindowCategory category = WindowCategory.getByKeys(window_category);
      if (category == null) {
         Audit.error(FILE, "Cannot find WindowCategory " + window_category);
         return;
      }
      String buttonName = category.get_first_button_name();
      while (buttonName != null && !buttonName.equals("")) {
         ButtonOpsInWindow button = ButtonOpsInWindow.getByKeys(buttonName, window_category);
         if (button == null) {
            Audit.error(FILE, "Cannot find ButtonOpsInWindow " + buttonName);
            break;
         }
         UIButton uiButton = ((PnmWindowIfc)window_id).addButton(button.get_button_type(), null, null,
                                  button.get_event_name(), null,
                                  (button.get_is_focus_important() == 1), this);
         if ("win48__table_row_state_changed".equals(button.get_event_name()))
            m_rowStateButton = uiButton;
         buttonName = button.get_next_button();
      }
   }

   /* ---------------------------------------------------------------------------------------
    * Helpers of the states
    * --------------------------------------------------------------------------------------- */

   private void post(String eventName, Object[] args)
   {
      PnmEventDistributor.generateEvent(new PnmEvent(eventName, args), this);
   }

   private Vector fieldsOfGroup(Object group_id)
   {
      Vector list = new Vector();
      Enumeration fields = getNonTableFieldsInWindow();
      while (fields.hasMoreElements()) {
         XField fld = (XField)fields.nextElement();
         if (fld.group_id == group_id)
            list.addElement(fld);
      }
      return list;
   }

   private Vector fieldsOfRow(Object row_id)
   {
      Vector list = new Vector();
      Enumeration fields = getTableFieldsInWindow();
      while (fields.hasMoreElements()) {
         XField fld = (XField)fields.nextElement();
         if (fld.row_id == row_id)
            list.addElement(fld);
      }
      return list;
   }

   /**
    * The rows of a table group, in their order in the table.
    */
   private Vector rowsOfGroup(FieldGroup group)
   {
      Vector list = new Vector();
      Enumeration rows = getTableRowsInWindow();
      while (rows.hasMoreElements()) {
         TableRow row = (TableRow)rows.nextElement();
         if (row.get_group_id() == group.get_group_id()) {
            // Insertion by row index. Rows with equal indexes keep the order the registry gave
            // them.
            int i = 0;
            while (i < list.size() &&
                   ((TableRow)list.elementAt(i)).get_row_index() < row.get_row_index())
               i++;
            list.insertElementAt(row, i);
         }
      }
      return list;
   }

   /**
    * DB form to UI form: integer and range values are converted from their integer, string
    * values by their presentation; enum values stay the enum integer.
    */
   public static String toUIValue(String field_type, int data_type, Object dbValue)
   {
      // A null DB value stays null, so it clears the field.
      if (dbValue == null)
         return null;
      String value = dbValue.toString().trim();
      // Types 1 and 3 must hold integer text after trimming; any other text makes parseInt throw.
      // Example: " 42 " is read as 42.
      if (data_type == 1 || data_type == 3)
         return Convert.dbValToUIVal(field_type, Integer.parseInt(value));
      if (data_type == 4)
         return Convert.dbValToUIVal(field_type, value);
      return value;
   }

   /**
    * Puts DB-form values into the named fields of a list. A read value becomes the field's saved
    * value; a value chosen by the user later on makes the field modified.
    */
   private void fillFields(Vector fields, Vector names, Vector values, boolean read)
   {
      for (int i = 0; i < names.size(); i++) {
         String name = (String)names.elementAt(i);
         Enumeration list = fields.elements();
         while (list.hasMoreElements()) {
            XField fld = (XField)list.nextElement();
            // Every field with the name gets the value. A name that matches no field is ignored.
            if (fld.field_name.equals(name)) {
               String value = toUIValue(fld.field_type, fld.data_type, values.elementAt(i));
               if (read) {
                  // The saved and commit values are set before Set_Value, so the value goes in
                  // unmodified.
                  fld.saved_value = value;
                  fld.set_commit_value(value);
               }
               // Read values go in as initialized, which also keeps the DB value dependencies
               // from opening a transaction while the read one is held.
               Object[] args1 = new Object[2];
               args1[0] = value;
               args1[1] = new Boolean(read);
               fld.setState("Set_Value", args1);
            }
         }
      }
   }

   /**
    * A result for a table group fills the row with the same key values (a row read from the
    * database comes again from the param file, a picked value is already in the table), else the
    * static table's next row of this read pass; any other result is a new row of a dynamic table.
    */
   private void fillNextRow(FieldGroup group, Vector names, Vector values, boolean read)
   {
      Integer filled = (Integer)m_rowsFilled.get(group.get_group_name());
      // n counts the results this group took in the current read pass. It is cleared at the start
      // of each database table and of the param file read.
      int n = (filled == null) ? 0 : filled.intValue();
      Vector rows = rowsOfGroup(group);
      TableRow row = rowWithKeys(rows, names, values);
      if (row == null) {
         // Static rows are filled by position only while reading. Outside a read, a result for a
         // static table that matches no row is only logged.
         if (read && group.get_table_type() == 1 && n < rows.size())
            row = (TableRow)rows.elementAt(n);
         else if (group.get_table_type() == 2)
            row = addTableRow(group, read ? 0 : 1);
         else
            Audit.error(FILE, "No row left in static table " + group.get_group_name());
      }

      if (row != null) {
         // The count advances for every filled row, including one found by its keys.
         m_rowsFilled.put(group.get_group_name(), new Integer(n + 1));
         fillFields(fieldsOfRow(row.get_row_id()), names, values, read);
      }
   }

   /**
    * The row whose key cells hold the key values among names/values (DB form), or null.
    */
   private TableRow rowWithKeys(Vector rows, Vector names, Vector values)
   {
      Enumeration e = rows.elements();
      while (e.hasMoreElements()) {
         TableRow row = (TableRow)e.nextElement();
         boolean same = false;
         boolean differs = false;
         Enumeration cells = fieldsOfRow(row.get_row_id()).elements();
         while (cells.hasMoreElements()) {
            XField fld = (XField)cells.nextElement();
            int i = names.indexOf(fld.field_name);
            // A row matches when at least one of its key cells is in the result and every such
            // cell equals the result's value. The comparison uses current values, so an edited key
            // matches by its edited value.
            if (fld.is_key == 1 && i >= 0) {
               String value = toUIValue(fld.field_type, fld.data_type, values.elementAt(i));
               if (value != null && value.equals(fld.current_value))
                  same = true;
               else
                  differs = true;
            }
         }
         if (same && !differs)
            return row;
      }
      return null;
   }

   /**
    * The window's fields (outside tables, or of one row) that belong to a database table.
    */
   private Vector dbFields(Vector fields, String table)
   {
      Vector list = new Vector();
      Enumeration e = fields.elements();
      while (e.hasMoreElements()) {
         XField fld = (XField)e.nextElement();
         if (table.equals(fld.db_table_name) && fld.db_field_name != null)
            list.addElement(fld);
      }
      return list;
   }

   /**
    * "a = ? AND b = ?" over the key fields of a list, adding their saved values in DB form.
    */
   private static String keyCriteria(Vector fields, Vector bindValues)
   {
      String criteria = "";
      Enumeration e = fields.elements();
      while (e.hasMoreElements()) {
         XField fld = (XField)e.nextElement();
         // Keys with no saved value are left out. Saved values, not current ones, are used, so a
         // row is found by its stored key even while that key is being edited. Example: keys id=5
         // and name="x" give "T.id = ? AND T.name = ?" with binds 5, x.
         if (fld.is_key == 1 && fld.saved_value != null) {
            if (!criteria.equals(""))
               criteria += " AND ";
            criteria += fld.db_table_name + "." + fld.db_field_name + " = ?";
            bindValues.addElement(Convert.uiValToDBVal(fld.field_type, fld.saved_value));
         }
      }
      return criteria;
   }

   /**
    * Runs one statement in the open apply transaction; returns the error code, or null.
    */
   private String runUpdate(String sql, Vector bindValues)
   {
      // Set before the statement runs, so a failed statement also counts as run for the post-op
      // check.
      m_statementRun = true;
      Object[] error = new Object[1];
      Audit.audit(14, FILE, "Running " + sql + " with " + bindValues);
      // A failure without an error code is reported as DATABASE_GENERIC_DB_ERROR.
      if (Database.getDefaultDb().dbUpdate(sql, bindValues, error) != Database.SUCCESS)
         return (error[0] != null) ? error[0].toString() : "DATABASE_GENERIC_DB_ERROR";
      return null;
   }

   private String update(String table, Vector fields)
   {
      Vector bindValues = new Vector();
      String set = "";
      Enumeration e = fields.elements();
      while (e.hasMoreElements()) {
         XField fld = (XField)e.nextElement();
         // Only modified fields go into SET. Without any, no statement runs and no error is
         // returned.
         if (fld.modified == 1) {
            set += (set.equals("") ? "" : ", ") + fld.db_field_name + " = ?";
            bindValues.addElement(Convert.uiValToDBVal(fld.field_type, fld.current_value));
         }
      }
      if (set.equals(""))
         return null;
      // The key binds are added after the SET binds, matching the order of the placeholders.
      String criteria = keyCriteria(fields, bindValues);
      // With no key field, the update is logged and skipped, and the chain goes on as if it had
      // succeeded.
      if (criteria.equals("")) {
         Audit.error(FILE, "No key fields to update " + table + " in " + window_name);
         return null;
      }
      return runUpdate("UPDATE " + table + " SET " + set + " WHERE " + criteria, bindValues);
   }

   private String insert(String table, Vector fields)
   {
      Vector bindValues = new Vector();
      String columns = "";
      String marks = "";
      Enumeration e = fields.elements();
      while (e.hasMoreElements()) {
         XField fld = (XField)e.nextElement();
         // Every DB field of the list is inserted, unchanged ones too, with its current value.
         columns += (columns.equals("") ? "" : ", ") + fld.db_field_name;
         marks += (marks.equals("") ? "" : ", ") + "?";
         bindValues.addElement(Convert.uiValToDBVal(fld.field_type, fld.current_value));
      }
      if (columns.equals(""))
         return null;
      return runUpdate("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")",
                       bindValues);
   }

   private String delete(String table, Vector fields)
   {
      Vector bindValues = new Vector();
      String criteria = keyCriteria(fields, bindValues);
      if (criteria.equals("")) {
         Audit.error(FILE, "No key fields to delete from " + table + " in " + window_name);
         return null;
      }
      return runUpdate("DELETE FROM " + table + " WHERE " + criteria, bindValues);
   }

   /**
    * The next table of the window's chain, or null at its end.
    */
   private String nextTable(String table)
   {
      WindowTable wTable = WindowTable.getByKeys(window_name, table);
      if (wTable == null || wTable.get_next_table_name() == null ||
          wTable.get_next_table_name().equals(""))
         return null;
      return wTable.get_next_table_name();
   }

   /**
    * Makes the current values the saved ones and clears the indicators, after a successful apply.
    */
   private void commitValues()
   {
      Enumeration rows = getTableRowsInWindow();
      while (rows.hasMoreElements()) {
         TableRow row = (TableRow)rows.nextElement();
         // Committing takes rows marked deleted out of the table and the registry, since the
         // database no longer holds them.
         if (isDeleted(row))
            removeRow(row);
         else {
            row.set_is_a_new_row(0);
            row.set_modified(0);
            ((Vector)row.get_fields_modified()).removeAllElements();
            row.set_change_indicator(0);
            PnmTable.setRowIndicator(row.get_table_id(), row.get_row_id(), 0);
         }
      }
      Enumeration fields = getFieldsInWindow();
      while (fields.hasMoreElements()) {
         XField fld = (XField)fields.nextElement();
         // Every field, changed or not, takes its current value as its saved value.
         fld.saved_value = fld.current_value;
         if (fld.modified == 1) {
            fld.modified = 0;
            fld.change_indicator = 0;
            if (fld.display == 1 && fld.is_in_a_table == 0)
               PnmField.setIndicator(fld.field_id, 0);
         }
      }
   }

   /**
    * Only a dynamic table's rows are deleted; a static table's row in state 0 is disabled by a
    * row dependency.
    */
   private static boolean isDeleted(TableRow row)
   {
      return row.get_row_state() == 0 && ((UIConfigTable)row.get_table_id()).isTableDynamic();
   }

   private void removeRow(TableRow row)
   {
      // An edit left open would write its text into whatever row takes the place.
      UIConfigTable table = (UIConfigTable)row.get_table_id();
      if (table.isEditing())
         table.getCellEditor().cancelCellEditing();
      Enumeration cells = fieldsOfRow(row.get_row_id()).elements();
      // The cells are deleted before the row and its table entry.
      while (cells.hasMoreElements())
         ((XField)cells.nextElement()).delete();
      table.deleteRow(row.get_row_id());
      row.delete();
   }

   /**
    * The dynamic table the user works in: the one on the tab shown with a selection, else the
    * first one on that tab, else none.
    */
   private FieldGroup currentDynamicGroup()
   {
      // Only a table on the selected tab (or in a window without tabs) counts, and a table with a
      // selection before one without.
      FieldGroup best = null;
      int bestRank = 0;
      Enumeration groups = getGroupsInWindow();
      while (groups.hasMoreElements()) {
         FieldGroup group = (FieldGroup)groups.nextElement();
         if (group.get_table_type() == 2) {
            UIConfigTable table = (UIConfigTable)m_tables.get(group.get_group_name());
            JTabbedPane tabs = (JTabbedPane)SwingUtilities.getAncestorOfClass(JTabbedPane.class, table);
            // A table outside any tabbed pane always counts as shown.
            boolean shown = tabs == null || SwingUtilities.isDescendingFrom(table, tabs.getSelectedComponent());
            // Rank 0 is not shown, 1 is shown, and 2 is shown with a selection.
            int rank = shown ? 1 + (table.getSelectedRowCount() > 0 ? 1 : 0) : 0;
            // Strictly greater, so among equal ranks the first group found wins.
            if (rank > bestRank) {
               best = group;
               bestRank = rank;
            }
         }
      }
      return best;
   }

   /* ---------------------------------------------------------------------------------------
    * States
    * --------------------------------------------------------------------------------------- */

   /**
    * The window is built by the constructor; Creation locks it for the read.
    */
   public void Creation(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Creation");
      // The frame is locked and unlocked directly: PnmWindow.lock would hold the PnmWindow class
      // lock while the frame waits for the event thread.
      ((PnmWindowIfc)window_id).lockWindow();
      post("win5__populate_key_fields", null);
   }

   /**
    * Puts the caller's key values into the key fields, then reads the database when the window
    * has a key table and is not a new object.
    */
   public void Populate_Key_Fields(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Populate_Key_Fields");
      building_window = 0;
      // While populating_window is 1, every result is taken as a saved value.
      populating_window = 1;
      window_state = 0;

      if (m_keyData != null) {
         Vector names = new Vector();
         Vector values = new Vector();
         Enumeration e = m_keyData.elements();
         while (e.hasMoreElements()) {
            names.addElement(e.nextElement());
            // The key data alternates names and values. An odd length gives the last name a null
            // value.
            values.addElement(e.hasMoreElements() ? e.nextElement() : null);
         }
         fillFields(getFields(0), names, values, true);
      }

      // Mode 1 (New) has nothing stored to read, so it goes straight on to the device.
      if (key_DB_table != null && !key_DB_table.equals("") && mode != 1) {
         // One read-only transaction spans all tables of the window
         DB.startReadOnlyTransaction();
         m_readTransactionOpen = true;
         Object[] args1 = new Object[1];
         args1[0] = key_DB_table;
         post("win3__get_database_fields", args1);
      }
      else {
         post("win4__get_snmp_fields", null);
      }
   }

   /**
    * Queries one table (args[0]) for the window's fields in it, selected by the key fields that
    * have a value. Fields outside tables take the first row; a table group takes a row per row.
    */
   public void Get_Database_Fields(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Get_Database_Fields");
      String table = (String)args[0];
      m_dbRowCount = 0;
      // Row counts are per table: plain fields take only row 1 of each table, and static rows are
      // counted again.
      m_rowsFilled.clear();

      Vector fieldNames = new Vector();
      String select = "";
      String order = "";
      Enumeration groups = getGroupsInWindow();
      while (groups.hasMoreElements()) {
         FieldGroup group = (FieldGroup)groups.nextElement();
         ConfigurationGroups cg = ConfigurationGroups.getByKeys(group.get_group_name());
         DynamicTableSpec dynSpec = DynamicTableSpec.getByKeys(group.get_group_name());
         ConfigurationFields cf = ConfigurationFields.getByKeys(cg.get_first_UI_field());
         while (cf != null) {
            if (table.equals(cf.get_db_table_name()) && cf.get_db_field_name() != null) {
               // Fields of every group, plain or table, that live in this table are selected.
               // fieldNames keeps the column order, so each result lines up with its names.
               select += (select.equals("") ? "" : ", ") + table + "." + cf.get_db_field_name();
               fieldNames.addElement(cf.get_field_name());
               // The rows of a table with an index field come in index order, which the
               // create-row dialog expects.
               if (dynSpec != null && cf.get_field_name().equals(dynSpec.get_insert_op_handler()))
                  order = " ORDER BY " + table + "." + cf.get_db_field_name();
            }
            cf = ConfigurationFields.getByKeys(cf.get_next_field_name());
         }
      }

      Object[] token = new Object[1];
      token[0] = table;
      // A table without fields in this window is done without a query. Its token holds the table
      // name only.
      if (fieldNames.size() == 0) {
         Object[] args1 = new Object[1];
         args1[0] = token;
         post("win6__database_table_done", args1);
         return;
      }

      Vector bindValues = new Vector();
      // Only the keys of plain fields with a saved value select the rows. With no keys and no
      // special criteria, every row of the table is read.
      String criteria = keyCriteria(dbFields(getFields(0), table), bindValues);
      WindowTable wTable = WindowTable.getByKeys(window_name, table);
      // The special criteria are ANDed in as they stand, without bind values.
      if (wTable != null && wTable.get_special_SQL_criteria() != null &&
          !wTable.get_special_SQL_criteria().equals(""))
         criteria += (criteria.equals("") ? "" : " AND ") + wTable.get_special_SQL_criteria();

      String sql = "SELECT " + select + " FROM " + table;
      if (!criteria.equals(""))
         sql += " WHERE " + criteria;
      sql += order;

      // Each result row comes back as win34 with the token as its source, and the end of the query
      // as win6.
      new XDBRequest(this, sql, fieldNames, bindValues, XDBRequest.QUERY, token,
                     "win34__query_result", "win15__database_request_error",
                     "win6__database_table_done", 0);
   }

   /**
    * Moves on to the next table of the window's chain, or closes the read transaction.
    */
   public void Get_Next_Database_Fields(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Get_Next_Database_Fields");
      String next = nextTable((String)((Object[])args[0])[0]);
      if (next != null) {
         Object[] args1 = new Object[1];
         args1[0] = next;
         post("win3__get_database_fields", args1);
      }
      else {
         // The read transaction is committed only after the chain's last table. Error_Handling
         // rolls it back when an error stops the pass earlier.
         DB.readOnlyCommit();
         m_readTransactionOpen = false;
         post("win4__get_snmp_fields", null);
      }
   }

   /**
    * The device is read only for a window that does SNMP and knows its agent.
    */
   public void Get_SNMP_Fields(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Get_SNMP_Fields");
      // This state only logs; it goes on to the next state either way.
      if (do_SNMP == 1 && agent_ip_address == null)
         Audit.audit(14, FILE, window_name + " has no agent address; the device is not read");
      post("win7__SNMP_done", null);
   }

   /**
    * Reads the window's part of the param file; the results come back as win34 events.
    */
   public void Read_XML_Data(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Read_XML_Data");
      m_rowsFilled.clear();
      // A window that does not use the param file goes straight to done.
      if (do_XML == 1 &&
          !ParamFileHandler.readXMLData(PathConstants.CSS_GLOBALPARAMFILE_CHAIN, this)) {
         Object[] args1 = new Object[2];
         // Slot 0 stays null. Error_Handling reads only the message code in slot 1.
         args1[1] = "problem_reading_param_file";
         post("win45__file_operation_error", args1);
      }
      else {
         post("win46__file_operation_done", null);
      }
   }

   /**
    * args are {source, field names, values in DB form}. The source is the token array of a
    * database request, or a group id (param file, values search) or row id (values search on a
    * cell).
    */
   public void Populate_Fields_With_Result(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Populate_Fields_With_Result");
      Vector names = (Vector)args[1];
      Vector values = (Vector)args[2];
      // Values read while populating are saved values; values picked later are user changes.
      boolean read = (populating_window == 1);

      if (args[0] instanceof Object[]) {
         // A database row: plain fields take the first row, table groups a row each
         m_dbRowCount++;
         // Row 1 of a table fills plain fields and table rows; later rows fill table groups only.
         Hashtable groupNames = new Hashtable();
         Hashtable groupValues = new Hashtable();
         for (int i = 0; i < names.size(); i++) {
            ConfigurationFields cf = ConfigurationFields.getByKeys((String)names.elementAt(i));
            ConfigurationGroups cg = ConfigurationGroups.getByKeys(cf.get_group_name());
            // Plain fields take only the first database row.
            if (cg.get_table_type() == 0 && m_dbRowCount > 1)
               continue;
            if (!groupNames.containsKey(cg.get_group_name())) {
               groupNames.put(cg.get_group_name(), new Vector());
               groupValues.put(cg.get_group_name(), new Vector());
            }
            ((Vector)groupNames.get(cg.get_group_name())).addElement(names.elementAt(i));
            ((Vector)groupValues.get(cg.get_group_name())).addElement(values.elementAt(i));
         }
         Enumeration groups = getGroupsInWindow();
         while (groups.hasMoreElements()) {
            FieldGroup group = (FieldGroup)groups.nextElement();
            Vector groupFieldNames = (Vector)groupNames.get(group.get_group_name());
            if (groupFieldNames == null)
               continue;
            if (group.get_table_type() == 0)
               fillFields(fieldsOfGroup(group.get_group_id()), groupFieldNames,
                          (Vector)groupValues.get(group.get_group_name()), read);
            else
               fillNextRow(group, groupFieldNames,
                           (Vector)groupValues.get(group.get_group_name()), read);
         }
         return;
      }

      // A field with a db_table_name keeps the value read from the database, not the param file's.
      for (int i = names.size() - 1; read && i >= 0; i--) {
         // Walking backwards keeps removals from shifting the indexes still to visit. Removal
         // happens only while reading.
         ConfigurationFields cf = ConfigurationFields.getByKeys((String)names.elementAt(i));
         if (cf != null && cf.get_db_table_name() != null) {
            names.removeElementAt(i);
            values.removeElementAt(i);
         }
      }
      // A param file result made only of database fields is dropped whole.
      if (read && names.isEmpty())
         return;
      // A source that is not a group id is taken as a row id.
      FieldGroup group = FieldGroup.getByKeys(args[0]);
      if (group == null) {
         // a cell's values search answers with the row id
         fillFields(fieldsOfRow(args[0]), names, values, read);
      }
      else if (group.get_table_type() == 0) {
         fillFields(fieldsOfGroup(args[0]), names, values, read);
      }
      else {
         fillNextRow(group, names, values, read);
      }
   }

   /**
    * After a read or a save: a new object's fields marked clear-on-new are emptied for the next
    * one.
    */
   public void Clear_Key_Fields(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Clear_Key_Fields");
      // Modes 1 and 2 only, and only after a save, never during the first read.
      if ((mode == 1 || mode == 2) && populating_window == 0) {
         Enumeration fields = getNonTableFieldsInWindow();
         while (fields.hasMoreElements()) {
            XField fld = (XField)fields.nextElement();
            if (fld.clear_on_new == 1) {
               fld.saved_value = null;
               Object[] args1 = new Object[2];
               args1[0] = null;
               // Boolean.TRUE puts the empty value in as initialized, so the field is not marked
               // modified.
               args1[1] = Boolean.TRUE;
               fld.setState("Set_Value", args1);
            }
         }
      }
      post("win10__apply_done", null);
   }

   /**
    * Brings the UI in line with the values: dependencies onto fields created after their source
    * are applied now, and a field the licence does not cover stays read-only.
    */
   public void Set_UI_States(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Set_UI_States");
      Enumeration fields = getFieldsInWindow();
      // All dependencies run first, so none can re-enable a field that the licence pass below
      // makes read-only.
      while (fields.hasMoreElements())
         ((XField)fields.nextElement()).forceEnforceDependency();

      fields = getFieldsInWindow();
      while (fields.hasMoreElements()) {
         XField fld = (XField)fields.nextElement();
         // A field the licence does not cover gets state 0 and a read-only UI, in a table cell or
         // outside.
         if (fld.getDisabledByLicense()) {
            fld.field_state = 0;
            if (fld.display == 1) {
               if (fld.is_in_a_table == 1)
                  ((UIConfigTable)fld.table_id).setEditable(false, fld.row_id, fld.column_id);
               else
                  PnmField.setEditable(fld.field_id, false);
            }
         }
      }
      post("win10__apply_done", null);
   }

   /**
    * The idle state: the window takes user input.
    */
   public void Allow_User_Input(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Allow_User_Input");
      building_window = 0;
      populating_window = 0;
      window_state = 1;
      ((PnmWindowIfc)window_id).unlockWindow();
   }

   /**
    * Asks the searcher for the values of a field (args[0]); the chosen values come back as
    * win34 events and win37 when the values window closes.
    */
   public void Get_Field_Value(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Get_Field_Value");
      XField fld = (XField)args[0];
      // Without a searcher the done event is posted at once and the window is not locked.
      if (m_searcher == null) {
         Audit.error(FILE, "No searcher for the values of " + fld.field_name);
         post("win37__values_done", null);
         return;
      }
      Object[] args1 = new Object[6];
      args1[0] = this;
      args1[1] = fld.values_group_name;
      args1[2] = fld.group_id;
      // The searcher fills only fields of the window named here, and titles its window with it.
      args1[3] = window_name;
      // one value for one field
      args1[4] = new Integer(1);
      args1[5] = null;
      ((PnmWindowIfc)window_id).lockWindow();
      // The window was locked above and stays locked until the values search ends.
      PnmEventDistributor.generateEvent(new PnmEvent("srchr3__create_value_srchr", args1),
                                        m_searcher);
   }

   /**
    * Adds a row to the dynamic table in use: from a values search when the table has a values
    * group, else an empty one.
    */
   public void Add_Dynamic_Table_Row(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Add_Dynamic_Table_Row");
      FieldGroup group = currentDynamicGroup();
      if (group == null) {
         post("win37__values_done", null);
         return;
      }
      DynamicTableSpec spec = DynamicTableSpec.getByKeys(group.get_group_name());
      int rows = 0;
      Enumeration e = rowsOfGroup(group).elements();
      while (e.hasMoreElements()) {
         // Only rows in state 1 count, so rows marked deleted free a place.
         if (((TableRow)e.nextElement()).get_row_state() == 1)
            rows++;
      }
      // A maximum of 0 or less means no limit. The limit check comes before all other ways of
      // adding a row.
      if (spec != null && spec.get_max_num_of_rows() > 0 && rows >= spec.get_max_num_of_rows()) {
         PnmDialog.warning(window_id, spec.get_row_count_exception_code());
         post("win37__values_done", null);
      }
      else if (spec != null && spec.get_values_group_name() != null && m_searcher != null) {
         Object[] args1 = new Object[6];
         args1[0] = this;
         args1[1] = spec.get_values_group_name();
         args1[2] = group.get_group_id();
         args1[3] = window_name;
         // The search may return as many rows as fit. Example: maximum 10 with 7 rows gives 3. 0
         // is passed when there is no limit.
         args1[4] = new Integer((spec.get_max_num_of_rows() > 0) ? spec.get_max_num_of_rows() - rows : 0);
         args1[5] = spec.get_row_count_exception_code();
         ((PnmWindowIfc)window_id).lockWindow();
         PnmEventDistributor.generateEvent(new PnmEvent("srchr3__create_value_srchr", args1),
                                           m_searcher);
      }
      else if (spec != null && spec.get_insert_op_handler() != null) {
         createIndexedRows(group, spec.get_insert_op_handler());
         post("win37__values_done", null);
      }
      else {
         addTableRow(group, 1);
         post("win37__values_done", null);
      }
   }

   /**
    * A table whose spec names an index field gets its new rows through the create-row dialog:
    * starting index, number of rows and step, checked against the rows there (the index is the
    * table's first column). Each row is put where its index belongs.
    */
   private void createIndexedRows(FieldGroup group, String indexField)
   {
      UIConfigTable table = (UIConfigTable)m_tables.get(group.get_group_name());
      ConfigurationFields cf = ConfigurationFields.getByKeys(indexField);
      if (cf == null) {
         Audit.error(FILE, "Cannot find the index field " + indexField);
         return;
      }
      ArrayList names = new ArrayList();
      names.add(cf.get_field_label_code());
      ArrayList types = new ArrayList();
      types.add(AttributeType.getByKeys(cf.get_attribute_type()));

      UICreateTableRow dialog = new UICreateTableRow(EngineUtilities.getMainApplicationWindow());
      // The table is the dialog's callback, so the indexes are checked against its rows.
      ArrayList result = dialog.getRowCreationData(table, names, types);
      dialog.dispose();
      // Cancel, or a short or missing result, adds nothing.
      if (result == null || result.size() < 4 ||
          ((Integer)result.get(0)).intValue() != UICreateTableRow.USER_CREATE)
         return;

      int index = ((Integer)result.get(1)).intValue();
      int rows = ((Integer)result.get(2)).intValue();
      int step = ((Integer)result.get(3)).intValue();
      Vector fieldNames = new Vector();
      fieldNames.addElement(indexField);
      // Example: index 10, 3 rows, step 5 gives rows 10, 15 and 20.
      for (int i = 0; i < rows; i++, index += step) {
         // The table gives the position where the next index belongs.
         TableRow row = addTableRow(group, 1, table.getRowIndex());
         Vector values = new Vector();
         values.addElement(Integer.toString(index));
         // read false makes the index a user change, so the new row's cell is modified.
         fillFields(fieldsOfRow(row.get_row_id()), fieldNames, values, false);
      }
   }

   /**
    * Marks the selected rows of the dynamic table in use deleted, or undeletes them; a new row
    * is removed at once.
    */
   public void Change_Table_Row_State(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Change_Table_Row_State");
      FieldGroup group = currentDynamicGroup();
      if (group != null) {
         UIConfigTable table = (UIConfigTable)m_tables.get(group.get_group_name());
         int[] selected = table.getSelectedRows();
         Object[] ids = table.getRowsSelected();
         // Walking backwards keeps a removed new row from shifting the positions still to handle.
         // ids and selected are taken in the same order.
         for (int i = selected.length - 1; i >= 0; i--) {
            TableRow row = TableRow.getByKeys(ids[i]);
            if (row == null)
               continue;
            if (row.get_is_a_new_row() == 1) {
               removeRow(row);
            }
            else if (row.get_row_state() == 1) {
               table.markSelectedRowForDelete(selected[i]);
               row.set_row_state(0);
            }
            else {
               table.markSelectedRowForUndelete(null, selected[i]);
               row.set_row_state(1);
               // An undeleted row shows its change indicator again.
               PnmTable.setRowIndicator(table, row.get_row_id(), row.get_change_indicator());
            }
         }
         table.updateTable();
      }
      post("win10__apply_done", null);
   }

   /**
    * Entered from the Apply button or directly by EngineUtilities, which reads window_has_error
    * as soon as this returns; so the checks run here, and the saving goes on by events.
    */
   public void Apply_Changes(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Apply_Changes");
      window_has_error = 0;
      Enumeration fields = getFieldsInWindow();
      while (fields.hasMoreElements()) {
         XField fld = (XField)fields.nextElement();
         TableRow row = (fld.is_in_a_table == 1) ? TableRow.getByKeys(fld.row_id) : null;
         // Cells of rows marked deleted are not checked.
         if (row != null && row.get_row_state() == 0)
            continue;
         // A mandatory field fails on a null or empty value only while its state is not 0.
         if (fld.is_valid == 0 ||
             (fld.is_a_mandatory_field == 1 && fld.field_state != 0 &&
              (fld.current_value == null || fld.current_value.equals(""))))
            window_has_error = 1;
      }

      SpecialWindowValidationSpec spec = SpecialWindowValidationSpec.getByKeys(window_name);
      // The window validator runs only when every field passed. A validator that cannot be loaded
      // or run is logged and does not block the apply.
      if (window_has_error == 0 && spec != null) {
         try {
            Class validatorClass = (m_cssclassloader == null) ?
               Class.forName(spec.get_validator_name()) :
               m_cssclassloader.loadClass(spec.get_validator_name());
            Object[] arr = new Object[1];
            arr[0] = this;
            // A new validator instance is made for each apply. It receives this window as the only
            // element of the array.
            if (!((ObjectValidatorIfc)validatorClass.newInstance()).validate(arr))
               window_has_error = 1;
         }
         catch (Exception e) {
            Audit.error(FILE, "Cannot run window validator " + spec.get_validator_name() + ": " + e);
         }
      }

      // Failed checks leave the window unlocked, with no transaction open.
      if (window_has_error == 1) {
         PnmDialog.error(window_id, "Fields_are_in_error");
         post("win10__apply_done", null);
         return;
      }

      ((PnmWindowIfc)window_id).lockWindow();
      if (key_DB_table != null && !key_DB_table.equals("")) {
         // One transaction covers every table of the chain. Update_Next_Database_Table commits it
         // after the last table, and DB_Rollback undoes it.
         DB.startTransaction();
         DB_transaction_open = 1;
         Object[] args1 = new Object[1];
         args1[0] = key_DB_table;
         post("win9__update_database_table", args1);
      }
      else {
         post("win11__set_SNMP_fields", null);
      }
   }

   /**
    * Updates the changed values of a table (args[0]): the window's fields, and the changed rows
    * of its table groups.
    */
   public void Update_Database_Table(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Update_Database_Table");
      m_statementRun = false;
      String table = (String)args[0];
      String error = null;
      WindowTable wTable = WindowTable.getByKeys(window_name, table);
      // update_flag 0 skips this table's updates. A table without a WindowTable entry is updated.
      if (wTable == null || wTable.get_update_flag() != 0) {
         // In modes 1 and 2, a table listed in UpdateOnInsertTables gets its plain fields updated
         // here, and Insert_Database_Table skips them.
         if (mode == 3 || mode == 4 || UpdateOnInsertTables.getByKeys(table, window_name) != null)
            error = update(table, dbFields(getFields(0), table));
         Enumeration rows = getTableRowsInWindow();
         while (rows.hasMoreElements() && error == null) {
            TableRow row = (TableRow)rows.nextElement();
            // Only stored, live, changed rows are updated. New rows are inserted, and rows marked
            // deleted are deleted.
            if (row.get_is_a_new_row() == 0 && row.get_row_state() == 1 && row.get_modified() == 1)
               error = update(table, dbFields(fieldsOfRow(row.get_row_id()), table));
         }
      }
      tableDone(table, UPDATE_OP, error);
   }

   /**
    * Inserts a new object's fields and the new rows of the table (args[0]).
    */
   public void Insert_Database_Table(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Insert_Database_Table");
      m_statementRun = false;
      String table = (String)args[0];
      String error = null;
      // In modes 3 and 4 only new rows are inserted.
      if ((mode == 1 || mode == 2) && UpdateOnInsertTables.getByKeys(table, window_name) == null)
         error = insert(table, dbFields(getFields(0), table));
      Enumeration rows = getTableRowsInWindow();
      while (rows.hasMoreElements() && error == null) {
         TableRow row = (TableRow)rows.nextElement();
         if (row.get_is_a_new_row() == 1 && row.get_row_state() == 1)
            error = insert(table, dbFields(fieldsOfRow(row.get_row_id()), table));
      }
      tableDone(table, INSERT_OP, error);
   }

   /**
    * Deletes the rows marked deleted from the table (args[0]).
    */
   public void Delete_Database_Table(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Delete_Database_Table");
      m_statementRun = false;
      String table = (String)args[0];
      String error = null;
      WindowTable wTable = WindowTable.getByKeys(window_name, table);
      // delete_flag 0 skips this table's deletes. A table without a WindowTable entry gets them.
      if (wTable == null || wTable.get_delete_flag() != 0) {
         Enumeration rows = getTableRowsInWindow();
         while (rows.hasMoreElements() && error == null) {
            TableRow row = (TableRow)rows.nextElement();
            // A new row never reaches the database delete. Change_Table_Row_State removes it at
            // once, and Revert_Changes drops it.
            if (row.get_is_a_new_row() == 0 && isDeleted(row))
               error = delete(table, dbFields(fieldsOfRow(row.get_row_id()), table));
         }
      }
      tableDone(table, DELETE_OP, error);
   }

   private void tableDone(String table, int op, String error)
   {
      // The token {table, op} tells Update_Next_Database_Table, or the error path, which step just
      // ended.
      Object[] token = new Object[2];
      token[0] = table;
      token[1] = new Integer(op);
      if (error == null) {
         Object[] args1 = new Object[1];
         args1[0] = token;
         post("win6__database_table_done", args1);
      }
      else {
         Object[] args1 = new Object[2];
         args1[0] = token;
         args1[1] = error;
         post("win15__database_request_error", args1);
      }
   }

   /**
    * Runs the post-op SQL of the operation just done, when it ran a statement, then the next
    * operation on the table, the next table, or commits.
    */
   public void Update_Next_Database_Table(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Update_Next_Database_Table");
      Object[] token = (Object[])args[0];
      String table = (String)token[0];
      int op = ((Integer)token[1]).intValue();

      // Post-op SQL runs only when this step ran a statement. Example: an update step with no
      // modified field runs none.
      PostOpSQLSpec spec = m_statementRun ? PostOpSQLSpec.getByKeys(window_name, table) : null;
      String sqlName = (spec != null) ? spec.get_first_sql_spec_name() : null;
      while (sqlName != null && !sqlName.equals("")) {
         PostOpSQL postOp = PostOpSQL.getByKeys(sqlName);
         if (postOp == null)
            break;
         // Only the specs for this operation run, in chain order. A missing spec ends the chain.
         if (postOp.get_op_type() == op) {
            Vector bindValues = new Vector();
            Vector fieldValues = getFieldUIValues(postOp.get_ui_fields_list());
            // Only the values, at the odd positions, are bound, in list order. A listed field not
            // found outside tables adds no bind.
            for (int i = 1; i < fieldValues.size(); i += 2)
               bindValues.addElement(fieldValues.elementAt(i));
            String error = runUpdate(postOp.get_special_SQL(), bindValues);
            if (error != null) {
               Object[] args1 = new Object[2];
               args1[0] = token;
               args1[1] = error;
               post("win15__database_request_error", args1);
               return;
            }
         }
         sqlName = postOp.get_next_sql_spec_name();
      }

      Object[] args1 = new Object[1];
      String next = nextTable(table);
      // Each table goes update, insert, delete, then the next table's update. Example: tables T1,
      // T2 give T1 update, T1 insert, T1 delete, T2 update, T2 insert, T2 delete, then commit.
      if (op == UPDATE_OP) {
         args1[0] = table;
         post("win42__insert_database_table", args1);
      }
      else if (op == INSERT_OP) {
         args1[0] = table;
         post("win43__delete_database_table", args1);
      }
      else if (next != null) {
         args1[0] = next;
         post("win9__update_database_table", args1);
      }
      else {
         // The commit comes only after the delete step of the chain's last table.
         DB.commit();
         DB_transaction_open = 0;
         post("win11__set_SNMP_fields", null);
      }
   }

   /**
    * Name/value pairs, DB form, of the listed fields outside tables.
    */
   private Vector getFieldUIValues(String fieldsList)
   {
      Vector list = new Vector();
      if (fieldsList == null)
         return list;
      StringTokenizer tokens = new StringTokenizer(fieldsList, "|");
      while (tokens.hasMoreTokens()) {
         String name = tokens.nextToken().trim();
         Enumeration fields = getNonTableFieldsInWindow();
         while (fields.hasMoreElements()) {
            XField fld = (XField)fields.nextElement();
            if (fld.field_name.equals(name)) {
               list.addElement(name);
               list.addElement(Convert.uiValToDBVal(fld.field_type, fld.current_value));
               break;
            }
         }
      }
      return list;
   }

   /**
    * The device is written by the shell's apply-to-device operation; a window without an agent
    * address goes straight on.
    */
   public void Set_SNMP_Fields(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Set_SNMP_Fields");
      if (do_SNMP == 1 && agent_ip_address == null)
         Audit.audit(14, FILE, window_name + " has no agent address; the device is not written");
      post("win7__SNMP_done", null);
   }

   /**
    * Writes the window to the param file when asked to, then makes the values the saved ones.
    */
   public void Write_XML_Data(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Write_XML_Data");
      boolean ok = true;
      // The param file is written only for a window that uses it and when saving was not turned
      // off.
      if (do_XML == 1 && m_performSaveData) {
         String fileName = PathConstants.CSS_GLOBALPARAMFILE_CHAIN;
         XmlDocument doc = ParamFileHandler.loadXmlDocument(fileName);
         // A file that cannot be loaded is written from a new document.
         ok = ParamFileHandler.writeXMLData(fileName, this, (doc != null) ? doc : new XmlDocument());
      }
      // Turning saving off lasts for one apply only.
      m_performSaveData = true;
      // The values are committed even when the file write failed, since the database transaction
      // was already committed.
      commitValues();
      if (ok) {
         post("win46__file_operation_done", null);
      }
      else {
         Object[] args1 = new Object[2];
         args1[1] = "problem_creating_param_file";
         post("win45__file_operation_error", args1);
      }
   }

   /**
    * Puts every field back to its saved value and drops the new rows and deletion marks.
    */
   public void Revert_Changes(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Revert_Changes");
      Enumeration rows = getTableRowsInWindow();
      while (rows.hasMoreElements()) {
         TableRow row = (TableRow)rows.nextElement();
         if (row.get_is_a_new_row() == 1) {
            removeRow(row);
         }
         else if (isDeleted(row)) {
            UIConfigTable table = (UIConfigTable)row.get_table_id();
            // The undelete takes a view row, so the id is mapped to its model row and then to its
            // sorted position.
            int modelRow = table.getSorter().getRowIndexFromId(row.get_row_id());
            table.markSelectedRowForUndelete(null, table.getSorter().getSortedRowIndex(modelRow));
            row.set_row_state(1);
         }
      }
      Enumeration fields = getFieldsInWindow();
      while (fields.hasMoreElements()) {
         XField fld = (XField)fields.nextElement();
         Object[] args1 = new Object[2];
         args1[0] = fld.saved_value;
         args1[1] = Boolean.FALSE;
         fld.setState("Set_Value", args1);
      }
      rows = getTableRowsInWindow();
      while (rows.hasMoreElements()) {
         TableRow row = (TableRow)rows.nextElement();
         PnmTable.setRowIndicator(row.get_table_id(), row.get_row_id(), row.get_change_indicator());
      }
      post("win10__apply_done", null);
   }

   /**
    * Reset: drops the unapplied changes and reads the window again.
    */
   public void Clear_All_Fields(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Clear_All_Fields");
      // Dynamic rows are read again; the other fields go back to their saved values first.
      Enumeration rows = getTableRowsInWindow();
      while (rows.hasMoreElements()) {
         TableRow row = (TableRow)rows.nextElement();
         // Only dynamic rows are removed, since the read adds them again. Static rows stay and are
         // refilled by the read.
         if (FieldGroup.getByKeys(row.get_group_id()).get_table_type() == 2)
            removeRow(row);
      }
      Enumeration fields = getFieldsInWindow();
      while (fields.hasMoreElements()) {
         XField fld = (XField)fields.nextElement();
         Object[] args1 = new Object[2];
         args1[0] = fld.saved_value;
         args1[1] = Boolean.TRUE;
         fld.setState("Set_Value", args1);
      }
      ((PnmWindowIfc)window_id).lockWindow();
      // Back into the read states, as after Creation, with the window locked again.
      post("win5__populate_key_fields", null);
   }

   /**
    * Asks before closing a window with changes.
    */
   public void Confirm_Exit_Window(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Confirm_Exit_Window");
      if (get_modified() == 0 || PnmDialog.confirm(window_id, "Discard_uncommitted_changes"))
         post("win13__user_exit", null);
      else
         post("win14__cancel_exit", null);
   }

   /**
    * Hides the window with its changes dropped; the window stays for the node's next selection.
    */
   public void Close_Window(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Close_Window");
      // Revert_Changes posts win10 itself, so exactly one win10 is posted on either path.
      if (get_modified() == 1)
         Revert_Changes(args);
      else
         post("win10__apply_done", null);
      // as the title bar's close does: hidden, and the tree selection cleared
      ((JInternalFrame)window_id).doDefaultCloseAction();
   }

   /**
    * Shows the error (args[1]) and goes back to user input.
    */
   public void Error_Handling(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Error_Handling");
      // The read transaction is still open only when the error came during a database read.
      if (m_readTransactionOpen) {
         DB.readOnlyRollBack();
         m_readTransactionOpen = false;
      }
      // args[1] holds the error code posted by the failing step. Without one, a generic database
      // message is shown.
      String code = (args[1] != null) ? args[1].toString() : "There_was_an_error_in_the_database";
      PnmDialog.error(window_id, code);
      post("win23__user_continue", null);
   }

   /**
    * Rolls back the apply transaction, keeping the error for Error_Handling.
    */
   public void DB_Rollback(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - DB_Rollback");
      if (DB_transaction_open == 1) {
         DB.rollBack();
         DB_transaction_open = 0;
      }
      // args are passed on, so the error code still reaches Error_Handling.
      post("win10__apply_done", args);
   }

   public void Abort(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Abort");
      post("win27__Abort_Done", null);
   }

}
