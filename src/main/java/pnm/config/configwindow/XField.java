package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.configmetadata.ConfigurationGroups;
import pnm.config.configmetadata.DBValidationSpec;
import pnm.config.core.AttributeType;
import pnm.config.core.ButtonFieldType;
import pnm.config.core.EnumFieldType;
import pnm.config.core.EnumList;
import pnm.config.core.EnumValue;
import pnm.config.core.IntegerAttributeType;
import pnm.config.core.Range;
import pnm.config.core.RangeFieldType;
import pnm.config.core.RangeList;
import pnm.config.core.StringAttributeType;
import pnm.config.dependencies.ComputationDependency;
import pnm.config.dependencies.DbValueDependency;
import pnm.config.dependencies.EnumDependency;
import pnm.config.dependencies.EqualityDependency;
import pnm.config.dependencies.GroupDependency;
import pnm.config.dependencies.MultiValueDependency;
import pnm.config.dependencies.MultiValueDependencySpec;
import pnm.config.dependencies.RangeDependency;
import pnm.config.dependencies.StaticTableRowDependency;
import pnm.config.dependencies.TabDependency;
import pnm.config.dependencies.ValueDependency;
import pnm.config.license.License;
import pnm.config.misc.Constants;
import pnm.config.misc.Convert;
import pnm.config.misc.DB;
import pnm.ui.PnmDialog;
import pnm.ui.PnmField;
import pnm.ui.PnmFieldGroup;
import pnm.ui.PnmMisc;
import pnm.ui.PnmTable;
import pnm.ui.PnmWindow;
import pnm.ui.PnmWindowIfc;
import pnm.ui.UIConfigTable;
import pnm.util.Audit;

public class XField extends Field implements Constants
{

   private static final String FILE = "XField";

   /* Class loader used for the validator and computation classes, if set */
   private static ClassLoader m_cssclassloader = null;

   Vector m_valueDependencyList = null;
   Vector m_groupDependencyList = null;
   Vector m_enumDependencyList = null;
   Vector m_rangeDependencyList = null;
   Vector m_dbvalueDependencyList = null;
   Vector m_tableDependencyList = null;
   Vector m_equalityDependencyList = null;
   Vector m_computationDependencyList = null;
   Vector m_multiValueDependencyList = null;
   Vector m_tabDependencyList = null;
   int has_multi_value_dependency = 0;
   XWindow m_windowInstance;

   String m_helpCode;

   // Flag to indicate if the field was disabled cos of
   // some dependency
   boolean m_disabledByDependency = false;

   // Flag to indicate if the field was disabled cos of
   // some license issue
   boolean m_disabledByLicense = false;

   // The default state of the field when it was created
   int m_defaultState = 1;

   // A FieldDependencySpec requested for this field by another field's dependency
   FieldDependencySpec m_dependencySpec;

   // The last value that passed validation; restored on a validation error
   protected String commit_value = null;


   public XField(Object group_id, Object window_id, String window_name,
                 String group_name, String field_name,
                 Vector m_valueDependencyList, Vector m_groupDependencyList,
                 Vector m_enumDependencyList, Vector m_rangeDependencyList,
                 Vector m_dbvalueDependencyList, Vector m_tableDependencyList,
                 Vector m_equalityDependencyList,
                 Vector m_computationDependencyList,
                 Vector m_multiValueDependencyList, Vector m_tabDependencyList,
                 int field_state, String default_value, String current_value,
                 int display, int data_type, String field_label_code,
                 String field_type, String values_group_name,
                 int is_a_mandatory_field, Object table_id, int column_id,
                 Object row_id, int access_level, String db_validation_spec_name,
                 int is_a_criteria_field, String db_table_name,
                 String db_field_name, int db_access_level, int is_key,
                 int clear_on_new, String special_validation_class,
                 XWindow m_windowInstance)
   {

      this.group_id = group_id;
      this.window_id = window_id;
      this.window_name = window_name;
      this.group_name = group_name;
      this.field_name = field_name;

      // Each has_*_dependency flag is 1 whenever a list is supplied, even an empty one, and
      // enforceDependencies tests only these flags.
      has_multi_value_dependency =
         (m_multiValueDependencyList == null) ? 0 : 1;
      this.m_multiValueDependencyList = m_multiValueDependencyList;

      has_value_dependency = (m_valueDependencyList == null) ? 0 : 1;
      this.m_valueDependencyList = m_valueDependencyList;

      has_group_dependency = (m_groupDependencyList == null) ? 0 : 1;
      this.m_groupDependencyList = m_groupDependencyList;

      has_enum_dependency = (m_enumDependencyList == null) ? 0 : 1;
      this.m_enumDependencyList = m_enumDependencyList;

      has_DB_value_dependency = (m_dbvalueDependencyList == null) ? 0 : 1;
      this.m_dbvalueDependencyList = m_dbvalueDependencyList;

      has_range_dependency = (m_rangeDependencyList == null) ? 0 : 1;
      this.m_rangeDependencyList = m_rangeDependencyList;

      has_table_dependency = (m_tableDependencyList == null) ? 0 : 1;
      this.m_tableDependencyList = m_tableDependencyList;

      has_equality_dependency = (m_equalityDependencyList == null) ? 0 : 1;
      this.m_equalityDependencyList = m_equalityDependencyList;

      has_computation_dependency =
         (m_computationDependencyList == null) ? 0 : 1;
      this.m_computationDependencyList = m_computationDependencyList;

      has_tab_dependency = (m_tabDependencyList == null) ? 0 : 1;
      this.m_tabDependencyList = m_tabDependencyList;

      this.field_state = field_state;
      this.default_value = default_value;
      this.display = display;
      this.data_type = data_type;
      this.field_label_code = field_label_code;
      this.field_type = field_type;
      this.values_group_name = values_group_name;
      this.is_a_mandatory_field = is_a_mandatory_field;
      this.table_id = table_id;
      this.column_id = column_id;
      this.row_id = row_id;

      modified = 0;
      this.current_value = current_value;
      saved_value = current_value;
      min_length = 0;
      max_length = 0;
      min_value = 0;
      max_value = 0;
      integer_operand = 0;
      integer_operator = 0;
      change_indicator = 0;
      // A field counts as a table cell exactly when it has a row id. Every table-specific branch
      // below keys on is_in_a_table.
      is_in_a_table = (row_id == null) ? 0 : 1;
      key_for_update_all = 0;
      range_list_id = 0;
      enum_list_id = 0;
      criteria_value = "";
      this.access_level = access_level;
      this.db_validation_spec_name = db_validation_spec_name;
      this.is_a_criteria_field = is_a_criteria_field;
      this.m_windowInstance = m_windowInstance;

      field_id = null;

      is_valid = 1;

      this.db_table_name = db_table_name;
      this.db_field_name = db_field_name;
      this.db_access_level = db_access_level;
      this.is_key = is_key;
      this.clear_on_new = clear_on_new;

      this.special_validation_class = special_validation_class;

      if (this.field_label_code != null)
         m_helpCode = this.field_label_code;

      /* Remember the state the field was created with */
      m_defaultState = field_state;

      /* See if this field has been disabled by some dependency from another field */
      m_dependencySpec = FieldDependencySpec.getByKeys(this.field_name);
      if (m_dependencySpec != null) {
         int requestedState = m_dependencySpec.get_requested_ui_state();
         Audit.audit(14, FILE,
                     "Setting state of field: " + this.field_name + " to " +
                     requestedState + " b'cos of a FieldDependency Spec");
         this.field_state = requestedState;
         m_disabledByDependency = (requestedState != 1);
      }

      /* See if this field has been purchased, if not, disable it */
      boolean fieldPurchased = License.isFieldPurchased(this.field_name);
      // An unpurchased field is always created in state 0, whatever the spec or configuration asks
      // for.
      if (!fieldPurchased)
         this.field_state = 0;

      m_disabledByLicense = !fieldPurchased;

      /* Now create the appropriate UI component */
      if (this.display == 1) {

         AttributeType attrType = AttributeType.getByKeys(this.field_type);
         if (attrType != null) {

            if (this.data_type == 2) {

               Audit.audit(14, FILE, "Adding ENUM field to window");
               field_id =
                  PnmField.createEnumField(this.group_id,
                                           attrType.get_ui_style(),
                                           this.field_label_code,
                                           (this.field_state == 1), true, true, m_helpCode);

            }
            else if (this.data_type == 4) {

               Audit.audit(14, FILE, "Adding STRING field to window");
               StringAttributeType stringType =
                  StringAttributeType.getByKeys(this.field_type);
               if (stringType != null) {
                  field_id =
                     PnmField.createStringField(this.group_id, this.field_label_code,
                                                (this.field_state == 1), true, true,
                                                attrType.get_ui_presentation(),
                                                this.current_value,
                                                stringType.get_max_length(),
                                                stringType.get_disallow_char_set(),
                                                attrType.get_ui_style(),
                                                (this.values_group_name != null), m_helpCode);
               }
               else {
                  Audit.error(FILE, "Unable to find StringFieldType for " +
                              this.field_type);
               }

            }
            else if (this.data_type == 1) {

               Audit.audit(14, FILE, "Adding INTEGER field to window");
               IntegerAttributeType integerType =
                  IntegerAttributeType.getByKeys(this.field_type);
               if (integerType != null) {
                  min_value = integerType.get_min_value();
                  max_value = integerType.get_max_value();
                  integer_operand = integerType.get_integer_operand();
                  integer_operator = integerType.get_integer_operator();

                  field_id =
                     PnmField.createIntField(this.group_id, this.field_label_code,
                                             (this.field_state == 1), true, true,
                                             attrType.get_ui_presentation(),
                                             this.current_value, null, max_value,
                                             min_value, attrType.get_ui_style(),
                                             (this.values_group_name != null), m_helpCode,
                                             integer_operand, integer_operator,
                                             integerType.get_increment());
               }
               else {
                  Audit.error(FILE, "Unable to find IntegerFieldType for " +
                              this.field_type);
               }

            }
            else if (this.data_type == 3) {

               Audit.audit(14, FILE, "Adding RANGE field to window");
               RangeFieldType rangeType = RangeFieldType.getByKeys(this.field_type);
               if (rangeType != null) {
                  min_value = PnmMisc.getMinRangeValue(this.field_type);
                  max_value = PnmMisc.getMaxRangeValue(this.field_type);
                  integer_operator = rangeType.get_integer_operator();
                  integer_operand = rangeType.get_integer_operand();
               }
               // The RANGE field is created even when no RangeFieldType is found. In that case it
               // uses the zero bounds set above and an increment of 1.0.
               field_id =
                  PnmField.createIntField(this.group_id, this.field_label_code,
                                          (this.field_state == 1), true, true,
                                          attrType.get_ui_presentation(),
                                          this.current_value, null, max_value,
                                          min_value, attrType.get_ui_style(),
                                          (this.values_group_name != null), m_helpCode,
                                          integer_operand, integer_operator, 1.0);
            }
            else if (this.data_type == 7) {

               Audit.audit(14, FILE, "Adding BUTTON field to window");
               // No null check is made here: a BUTTON type without a ButtonFieldType entry makes
               // get_function_name throw.
               ButtonFieldType buttonType =
                  ButtonFieldType.getByKeys(this.field_type);
               field_id =
                  PnmField.createButtonField(this.group_id, this.field_label_code,
                                             this.field_type,
                                             buttonType.get_function_name(),
                                             (this.field_state == 1), m_helpCode);
            }
         }
         else {
            Audit.error(FILE, "Cannot find FieldType entry for " + this.field_type);
         }

      }
      else {
         // Hidden fields get an internal id so that the _key registration below stays unique.
         field_id = Field.getInternalID();
      }

      // Every field is registered under "fld_" plus its id, which is how getInstances and
      // findFieldInAnotherWindow find it later.
      _key = "fld_" + field_id;
      classInstancesTable.put(_key, this);

      // syncStart is called last, once the UI component and the registration exist.
      syncStart();

   } // End XField constructor

   /* Mutator methods to access the disabled flags */
   public void setDisabledByDependency(boolean m_disabledByDependency)
   {
      this.m_disabledByDependency = m_disabledByDependency;
   }

   public boolean getDisabledByDependency()
   {
      return m_disabledByDependency;
   }

   public void setDisabledByLicense(boolean m_disabledByLicense)
   {
      this.m_disabledByLicense = m_disabledByLicense;
   }

   public boolean getDisabledByLicense()
   {
      return m_disabledByLicense;
   }

   public int getDefaultState()
   {
      return m_defaultState;
   }

   public void setDefaultState(int m_defaultState)
   {
      this.m_defaultState = m_defaultState;
   }

   public static void setCssClassLoader(ClassLoader cssclassloader)
   {
      m_cssclassloader = cssclassloader;
   }

   /**
    * Creation runs after construction. It wires callbacks and then pushes the starting value
    * through Set_Value with fieldInitialized set to true, so dependencies fire without marking
    * anything dirty.
    */
   public void Creation(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Creation");

      if (display == 1) {
         if (is_in_a_table == 1) {
            PnmField.setTableCellCallbackObject(table_id, this, row_id, column_id);
            // Table cells get their editability here, because their UI component is not created by
            // the constructor.
            PnmField.setEditable(field_id, (field_state == 1));
         }
         else {
            PnmField.setCallbackObject(field_id, this, window_id);
         }
      }

      if (values_group_name != null) {
         Object[] args1 = new Object[1];
         args1[0] = this;
         // Fields with a values group get a user-values handler on the window, and the field
         // itself is passed as the argument.
         PnmField.setValuesInfo(field_id, m_windowInstance, "win35__user_values", args1);
      }

      if (data_type == 2) {
         Audit.audit(14, FILE, "Field is an ENUM field");
         EnumFieldType enumType = EnumFieldType.getByKeys(field_type);
         if (enumType != null) {
            /* If a dependency was specified for this field, apply it! */
            if ((m_dependencySpec != null) && (m_dependencySpec.get_data_type() == 2)) {
               enum_list_id = m_dependencySpec.get_requested_enum_id();
               Audit.audit(14, FILE,
                           "Setting enum id for field: " + field_name + " to " +
                           enum_list_id + " b'cos of a FieldDependency Spec");
            }
            else {
               enum_list_id = enumType.get_default_enum_list();
            }
            EnumList enumList = EnumList.getByKeys(enum_list_id, field_type);
            if (enumList != null) {
               Object[] args1 = new Object[3];
               args1[0] = new Integer(enumList.get_enum_id());
               args1[1] = current_value;
               args1[2] = Boolean.TRUE; /* Field was newly initialized */
               setState("Build_Enum_Field", args1);
            }
            else {
               // This logs the type's default list id even when the list looked up came from a
               // dependency spec.
               Audit.error(FILE, "Unable to find EnumList with id: " +
                           enumType.get_default_enum_list());
            }
         }
         else {
            Audit.error(FILE, "Unable to find EnumFieldType for: " + field_type);
         }
      }
      else if (data_type == 4) {
         Audit.audit(14, FILE, "Field is a STRING field");

         StringAttributeType stringType = StringAttributeType.getByKeys(field_type);
         if (stringType != null) {
            min_length = stringType.get_min_length();
            max_length = stringType.get_max_length();
         }
         else {
            Audit.error(FILE, "Unable to find StringFieldType for: " + field_type);
         }
         Object[] args1 = new Object[2];
         String newValue;
         if ((m_dependencySpec != null) && (m_dependencySpec.get_data_type() == 4)) {
            newValue = m_dependencySpec.get_requested_field_value();
            Audit.audit(14, FILE,
                        "Setting value of field: " + field_name + " to " +
                        newValue + " b'cos of a FieldDependency Spec");
         }
         else {
            newValue = saved_value;
         }
         args1[0] = newValue;
         args1[1] = new Boolean(true); /* Field was newly initialized */
         setState("Set_Value", args1);
      }
      else if (data_type == 1) {
         Audit.audit(14, FILE, "Field is a INTEGER field");

         // Displayed fields got their integer bounds in the constructor. Only hidden fields load
         // them here, so that Value_Change can still check them.
         if (display == 0) {
            IntegerAttributeType integerType =
               IntegerAttributeType.getByKeys(field_type);
            if (integerType != null) {
               min_value = integerType.get_min_value();
               max_value = integerType.get_max_value();
               integer_operand = integerType.get_integer_operand();
               integer_operator = integerType.get_integer_operator();
            }
            else {
               Audit.error(FILE, "Unable to find IntegerFieldType for " +
                           field_type);
            }
         }
         Object[] args1 = new Object[2];

         String newValue;
         if ((m_dependencySpec != null) && (m_dependencySpec.get_data_type() == 1)) {
            newValue = m_dependencySpec.get_requested_field_value();
            Audit.audit(14, FILE,
                        "Setting value of field: " + field_name + " to " +
                        newValue + " b'cos of a FieldDependency Spec");
         }
         else {
            newValue = saved_value;
         }
         args1[0] = newValue;
         args1[1] = new Boolean(true); /* Field was newly initialized */
         setState("Set_Value", args1);
      }
      else if (data_type == 3) {
         Audit.audit(14, FILE, "Field is a RANGE field");

         if (display == 0) {
            RangeFieldType rangeType = RangeFieldType.getByKeys(field_type);
            if (rangeType != null) {
               min_value = PnmMisc.getMinRangeValue(field_type);
               max_value = PnmMisc.getMaxRangeValue(field_type);
               integer_operator = rangeType.get_integer_operator();
               integer_operand = rangeType.get_integer_operand();
            }
            else {
               Audit.error(FILE, "Unable to find RangeFieldType for " +
                           field_type);
            }
         }
         String newValue;
         RangeFieldType rangeType = RangeFieldType.getByKeys(field_type);
         if (rangeType != null) {
            if ((m_dependencySpec != null) && (m_dependencySpec.get_data_type() == 3)) {
               range_list_id = m_dependencySpec.get_requested_range_id();
               Audit.audit(14, FILE,
                           "Setting range id of field: " + field_name + " to " +
                           range_list_id + " b'cos of a FieldDependency Spec");

               /* See if the saved value is still valid for the spec range id
                * If not, then use the default value for the spec range id
                */
               boolean validValue = true;
               // A null saved value counts as valid and is kept. Otherwise it is converted to DB
               // form and searched for in the spec's range list.
               if (saved_value != null) {
                  Enumeration ranges = Range.getInstances();
                  // A saved value that does not parse as an integer after conversion throws here.
                  int baseValue =
                     Integer.parseInt(Convert.uiValToDBVal(field_type,
                                                           saved_value));
                  validValue = false;
                  while (ranges.hasMoreElements()) {
                     Range range = (Range)ranges.nextElement();
                     if (range.get_attribute_type().equals(field_type) &&
                         range.get_range_id() == range_list_id && !validValue)
                        if ((baseValue >= range.get_start_value()) &&
                            (baseValue <= range.get_end_value()))
                           validValue = true;
                  }
               }
               if (validValue) {
                  /* This condition is true when saved_value is null or
                   * saved_value is within the allowed valid range values
                   * for requested spec range
                   */
                  newValue = saved_value;
               }
               else {
                  /* saved_value is not in the valid allowed range values
                   * for requested spec range - Use the default instead
                   */
                  RangeList rangeList = RangeList.getByKeys(range_list_id, field_type);
                  if (rangeList != null) {
                     // The default range value is passed on as a string, because Set_Value
                     // compares strings.
                     newValue = Integer.toString(rangeList.get_default_range_value());
                  }
                  else {
                     Audit.error(FILE, "Cannot find RangeList for type: " + field_type +
                                 " and Range ID: " + range_list_id);
                     newValue = null;
                  }
               }
            }
            else {
               range_list_id = rangeType.get_default_range_list();
               newValue = saved_value;
            }
         }
         else {
            Audit.error(FILE, "Unable to find RangeFieldType for: " + field_type);
            newValue = null;
         }
         Object[] args1 = new Object[2];
         args1[0] = newValue;
         args1[1] = new Boolean(true); /* Field was newly initialized */
         setState("Set_Value", args1);
      }

   } // End Creation

   /**
    * args[0] is the new UI value, or null when empty, and the optional args[1] asks for the value
    * to be echoed back to the widget. On failure the previous committed value is restored through
    * handleError.
    */
   public void Value_Change(Object[] args)
   {

      /* This method gets called by the UI component that represents this field
       * when the user interacts with it and changes it's value.
       */

      Audit.audit(class_level, FILE, "entering STATE - Value_Change");

      String newValue = null;
      boolean updateUI = false;

      // Extract the newValue.
      if (args[0] != null) {
         newValue = args[0].toString();

         // Check if we have a second argument. This will
         // correspond to the updateUI Flag. If present,
         // set the flag
         if (args.length > 1)
            updateUI = ((Boolean)args[1]).booleanValue();
      }

      int tempInt = -9999;
      boolean validate_for_commit = false;

      Audit.audit(14, FILE, "Value changed for field: " + field_name +
                  ". New Value: " + newValue);

      /* Does the new value differ from the current value */
      boolean differentFromCurrentValue = false;

      boolean differentFromOriginalValue = false;

      boolean is_a_newly_added_row = false;

      // The comparison with the uncommitted value is made only in an Element Manager. Elsewhere
      // differentFromCurrentValue stays false, so validation depends on is_valid alone.
      if (IS_ELEMENT_MGR) {

         /* In an Element Manager, also track whether the new value differs
          * from the current (not yet committed) value.
          */
         if (current_value != null) {
            if (newValue != null) {
               differentFromCurrentValue = !current_value.equals(newValue);
            }
            else
               differentFromCurrentValue = true;
         }
         else {
            if (newValue != null)
               differentFromCurrentValue = true;
            else
               differentFromCurrentValue = false;
         }
      } // End if (IS_ELEMENT_MGR)

      // Now check if the new value differs from the original value.
      if (saved_value != null) {
         if (newValue != null) {
            differentFromOriginalValue = !saved_value.equals(newValue);
         }
         else
            differentFromOriginalValue = true;
      }
      else {
         if (newValue != null)
            differentFromOriginalValue = true;
         else
            differentFromOriginalValue = false;
      }

      /* If the field is in a dynamic table then we need to find if
       * it comes from a row that was newly added or is an existing
       * row that was modified.
       */
      if (is_in_a_table == 1) {
         TableRow row = TableRow.getByKeys(group_id);
         // Only dynamic tables mark new rows, so edits in static tables always get the "modified"
         // indicator 1.
         if ((table_id instanceof UIConfigTable) &&
             ((UIConfigTable)table_id).isTableDynamic() &&
             row != null && row.is_a_new_row == 1) {
            is_a_newly_added_row = true;
         }
      }


      if (differentFromOriginalValue) {

         /* If the field is in a table and populated for UI display, then record
          * the fact that modifications have been made to the table.
          */
         if (is_in_a_table == 1) {
            Audit.audit(14, FILE, "Table Field MODIFIED ...");
            TableRow row = TableRow.getByKeys(group_id);
            if (row != null) {
               Vector modifiedFieldNames = (Vector)row.get_fields_modified();
               // Each field name is stored once per row, so that reverting the field can remove it
               // cleanly.
               if (!modifiedFieldNames.contains(field_name))
                  modifiedFieldNames.addElement(field_name);
               row.set_modified(1);

               /* If this row is a newly added row then set the change indicator
                * to indicate this and also update the table display
                */
               if (is_a_newly_added_row) {
                  row.set_change_indicator(3);
                  PnmTable.setRowIndicator(row.get_table_id(), row.get_row_id(), 3);
               }
               else {
                  row.set_change_indicator(1);
                  PnmTable.setRowIndicator(row.get_table_id(), row.get_row_id(), 1);
               }
            }
            else {
               Audit.error(FILE, "Cannot find Table Row inside Value_Change");
            }
         }

         /* Record the current value */
         current_value = newValue;

         // Set the dirty bit
         Audit.audit(14, FILE,
                     "Field has been MODIFIED! Setting dirty row bit ...");
         change_indicator = 1;

         /* If the field is on the screen and displayed,
          * then indicate change by placing the indicator.
          */
         if (is_in_a_table == 0) {
            if (display == 1) {
               setIndicator(change_indicator);
            }
         }

         // The new value still has to be validated
         modified = 1;
         is_valid = 0;
      }
      else {
         /* If the field is in a table and populated, then first check if
          * all the other columns in the row are also at their original values.
          * If all the columns are back at their original values then clear the
          * indicator.
          */
         if (is_in_a_table == 1) {
            Audit.audit(14, FILE, "Table Field value set back to original value ...");
            TableRow row = TableRow.getByKeys(group_id);
            if (row != null) {
               Vector fields = (Vector)row.get_fields_modified();
               fields.removeElement(field_name);

               if (fields.isEmpty()) {
                  // Once the row has no modified fields it returns to 3 if it is new, or to 0
                  // otherwise.
                  row.set_change_indicator((row.get_is_a_new_row() == 1) ? 3 : 0);
                  PnmTable.setRowIndicator(row.get_table_id(), row.get_row_id(),
                                           (row.get_is_a_new_row() == 1) ? 3 : 0);
                  row.set_modified(0);
               }
               else {
                  row.set_modified(1);

                  /* If this row is a newly added row then set the change indicator
                   * to indicate this and also update the table display
                   */
                  if (is_a_newly_added_row) {
                     row.set_change_indicator(3);
                     PnmTable.setRowIndicator(row.get_table_id(), row.get_row_id(),
                                              3);
                  }
                  else {
                     row.set_change_indicator(1);
                     PnmTable.setRowIndicator(row.get_table_id(), row.get_row_id(),
                                              1);
                  }
               }
            }
            else {
               Audit.error(FILE, "Cannot find Table Row in Value_Change");
            }
         }

         Audit.audit(14, FILE,
                     "Clearing dirty bit b'cos field value is same as original value. Original Value: " +
                     saved_value);
         current_value = newValue;
         change_indicator = 0;

         /* If the field is not in a table and is displayed, then indicate
          * change by placing the indicator.
          */
         if (is_in_a_table == 0) {
            if (display == 1) {
               setIndicator(change_indicator);
            }
         }

         /* Clear the dirty bit */
         modified = 0;
         // RANGE fields are left invalid even when reset to their original value, so the range
         // check below always runs for them.
         if (data_type != 3)
            is_valid = 1;
         else
            is_valid = 0;
      }

      /* If the field has been displayed and the new value needs to be
       * displayed, then perform that action.
       */
      if (updateUI && (display == 1)) {
         if (is_in_a_table == 0) {
            PnmField.setValue(field_id, newValue);
         }
         else {
            PnmField.setTableCellValue(table_id, row_id, column_id, newValue);
         }
      }

      // The full validation is skipped only when the value matches the uncommitted current value
      // and the field is still valid. In that case tempInt is recomputed, because
      // enforceDependencies below needs the DB integer form.
      if (!differentFromCurrentValue && is_valid != 0) {
         validate_for_commit = true;
         if (newValue != null &&
             (data_type == 2 || data_type == 1 || data_type == 3)) {
            // For ENUM, INTEGER and RANGE fields the value is converted to DB form, because
            // dependency ranges are defined on DB integers.
            tempInt = Integer.parseInt(Convert.uiValToDBVal(field_type, newValue));
         }
      }
      else {
         Audit.audit(14, FILE,
                     "Validating field length, range, values, etc...");

         /* Now perform the necessary validations depending upon this fields
          * TYPE and data type.
          */

         if (data_type == 4) {

            boolean status = true;
            if (newValue != null) {

               int len = newValue.length();
               // The minimum and maximum lengths come from Creation. A string type that was not
               // found leaves both at 0, so any non-empty value then fails on the maximum.
               if (len < min_length) {
                  PnmDialog.warning(window_id, "The_field_length_is_less_than_its_minimum");
                  Audit.error(FILE, "The Field: " + field_label_code +
                              " is in error " +
                              "The Field Length is less than the minimum. ");
                  status = false;
               }
               else if (len > max_length) {
                  PnmDialog.warning(window_id, "The_field_length_is_greater_than_its_maximum");
                  Audit.error(FILE, "The Field: " + field_label_code +
                              " is in error " +
                              "The Field Length is greater than the maximum. ");
                  status = false;
               }
            }

            if (status) {
               Audit.audit(14, FILE,
                           "Setting current value for STRING field ...");
               current_value = newValue;
               is_valid = 1;
               validate_for_commit = true;
            }
            else {
               is_valid = 0;
               PnmWindow.unlock(window_id);
               handleError();
            }

         }
         else if (data_type == 1) {

            boolean status = true;
            if (newValue != null) {

               String temp = Convert.uiValToDBVal(field_type, newValue);

               try {
                  tempInt = Integer.parseInt(temp);
               }
               catch (Exception e) {
                  PnmDialog.warning(window_id, "Inavlid_integer_value");
                  Audit.error(FILE, "The Field: " + field_label_code +
                              " is in error " + "The Integer value is Invalid. ");
                  status = false;
               }

               boolean dep_status = true;
               // Bounds are compared in DB units after conversion, not in the UI format.
               if (tempInt < min_value) {
                  PnmDialog.warning(window_id, "Integer_value_less_than_minimum");
                  Audit.error(FILE, "The Field: " + field_label_code +
                              " is in error " +
                              "The Integer value is less than the minimum. ");
                  dep_status = false;

               }
               else if (tempInt > max_value) {
                  PnmDialog.warning(window_id, "Integer_value_greater_than_maximum_allowed");
                  Audit.error(FILE, "The Field: " + field_label_code +
                              " is in error " +
                              "The Integer value is greater than the maximum. ");
                  dep_status = false;
               }

               if (dep_status == false)
                  status = false;

            }
            else {
               /* An empty value is an error in an Element Manager */
               if (IS_ELEMENT_MGR) {
                  PnmDialog.warning(window_id, "Integer_value_cannot_empty_for_css");
                  Audit.error(FILE, "The Field: " + field_label_code +
                              " is in error " +
                              "Integer value cannot be empty for css. ");
                  status = false;
               }
            }

            if (status == true) {
               current_value = newValue;
               is_valid = 1;
               validate_for_commit = true;
            }
            else {
               is_valid = 0;
               PnmWindow.unlock(window_id);
               handleError();
            }

         }
         else if (data_type == 2) {

            try {
               // ENUM values are parsed as they are, without conversion, because the widget
               // reports the enum integer itself.
               tempInt = Integer.parseInt(newValue);
               current_value = newValue;
               is_valid = 1;
               validate_for_commit = true;
               // The window is unlocked here for the ENUM success path as well, and again below if
               // the window state allows it.
               PnmWindow.unlock(window_id);
            }
            catch (Exception e) {
               PnmDialog.warning(window_id, "Inavlid_enum_value");
               Audit.error(FILE, "The Field: " + field_label_code +
                           " is in error " + "The Enumeration value is Invalid. ");
               is_valid = 0;
               PnmWindow.unlock(window_id);
               // An ENUM failure sets the error indicator but does not call handleError, so the
               // bad value is not replaced.
               if (is_a_newly_added_row) {
                  setIndicator(4);
               }
               else {
                  setIndicator(2);
               }
            }

         }
         else if (data_type == 3) {
            boolean status = true;
            if (newValue != null) {

               String temp = Convert.uiValToDBVal(field_type, newValue);

               try {
                  tempInt = Integer.parseInt(temp);
               }
               catch (Exception e) {
                  PnmDialog.warning(window_id, "Inavlid_range_value");
                  Audit.error(FILE, "The Field: " + field_label_code +
                              " is in error " + "The Range value is Invalid. ");
                  status = false;
               }

               /* Verify if the range value is valid for this range id */
               Enumeration ranges = Range.getInstances();
               // status is reset here, so whether the value is accepted depends only on this range
               // search; a value that failed to parse is then checked with tempInt still at -9999,
               // and passes only if some range for this list contains -9999.
               status = false;
               while (ranges.hasMoreElements() && !status) {
                  Range range = (Range)ranges.nextElement();
                  if (range.get_range_id() == range_list_id &&
                      range.get_attribute_type().equals(field_type) && !status)
                     if (tempInt >= range.get_start_value() &&
                         tempInt <= range.get_end_value())
                        status = true;
               }
               if (!status) {
                  PnmDialog.warning(window_id, "That_value_is_not_valid");
                  Audit.error(FILE, "The Field: " + field_label_code +
                              " is in error " + "The Range value is Invalid. ");
               }
            }
            else {
               /* An empty value is an error in an Element Manager */
               if (IS_ELEMENT_MGR) {
                  PnmDialog.warning(window_id, "Range_value_cannot_empty_for_css");
                  Audit.error(FILE, "The Field: " + field_label_code +
                              " is in error " +
                              "Range value cannot be empty for css. ");
                  status = false;
               }
            }

            if (status == true) {
               current_value = newValue;
               is_valid = 1;
               validate_for_commit = true;
            }
            else {
               is_valid = 0;
               PnmWindow.unlock(window_id);
               handleError();
            }
         }

         /* Do database validation here... */
         if (is_valid == 1 && (db_validation_spec_name != null) && (current_value != null)) {

            String specName = db_validation_spec_name;
            // is_valid stays 0 while the chain runs, and is set back to 1 only if every spec
            // passed.
            is_valid = 0;
            boolean done = false;

            while ((specName != null) && !done) {

               DBValidationSpec spec = DBValidationSpec.getByKeys(specName);
               if (spec != null) {

                  String fieldsList = spec.get_fields_list();

                  Vector queryVector = null;

                  if (fieldsList != null) {

                     queryVector = new Vector();

                     StringTokenizer stringTokenizer = new StringTokenizer(fieldsList, "|");

                     // With more than one field listed, each named field in the same row supplies
                     // a bind value in list order. With a single entry, this field's own value is
                     // used, whatever the name.
                     if (stringTokenizer.countTokens() > 1) {

                        while (stringTokenizer.hasMoreElements()) {
                           String fldToFetch = stringTokenizer.nextToken().trim();

                           Enumeration windowFields = m_windowInstance.getFieldsInWindow();
                           boolean found = false;
                           while (windowFields.hasMoreElements() && !found) {
                              XField fld = (XField)windowFields.nextElement();
                              // Row ids are compared by reference, so only a field in the same row
                              // (or outside any table when both are null) matches.
                              if (fld.get_field_name().equals(fldToFetch) &&
                                  fld.get_row_id() == row_id) {
                                 found = true;

                                 String temp =
                                    Convert.uiValToDBVal(fld.get_field_type(),
                                                         fld.get_current_value());

                                 // Null values are replaced by the type's default DB value, so the
                                 // number of query parameters matches the list.
                                 if (temp == null) {
                                    Audit.audit(10, FILE, "Value of field: " + fldToFetch + " is null in DBValidation. Using default!");
                                    if (fld.get_data_type() != 4) {
                                       temp = DEFAULT_DB_INT_VALUE;
                                    }
                                    else {
                                       temp = DEFAULT_DB_STRING_VALUE;
                                    }
                                 }

                                 queryVector.addElement(temp);
                              }
                           }
                           if (!found)
                              Audit.error(FILE, "Cannot find field: " + fldToFetch +
                                          " to do DB validation");
                        }
                     }
                     else {

                        String temp = Convert.uiValToDBVal(field_type, current_value);
                        queryVector.addElement(temp);

                     }
                  }
                  else {
                     Audit.audit(14, FILE,
                                 "No fields-to-fetch specified in DBValidationSpec: " +
                                 specName + "! for field: " +
                                 field_name);
                  }

                  boolean status;

                  if (SECURITY_ENABLED && (spec.get_type() == 1)) {
                     Audit.audit(14, FILE,
                                 "adding Security Sql to " + spec.get_sql_for_value());

                     String sql = null;
                     // The alias field asks for the two-argument form of the security rewrite.
                     // Every other type-1 spec uses the plain form.
                     if ((db_field_name != null) &&
                         db_field_name.toLowerCase().equals("sec_grps__alias")) {
                        sql = Convert.addSecurityToSQL(spec.get_sql_for_value(),
                                                        true);
                     }
                     else {
                        sql = Convert.addSecurityToSQL(spec.get_sql_for_value());
                     }

                     Audit.audit(14, FILE,
                                 "SQL after adding Security is " + sql);
                     status = DB.checkValidity(sql, queryVector, spec.get_type());
                  }
                  else {
                     status =
                        DB.checkValidity(spec.get_sql_for_value(), queryVector,
                                         spec.get_type());
                  }

                  if (status == false) {

                     done = true;

                     PnmDialog.warning(window_id, spec.get_exception_code());
                     PnmWindow.unlock(window_id);
                     handleError();

                  }
                  else {
                     specName = spec.get_next_spec_name();
                  }
               }
               else {
                  // A missing spec ends the chain with done set, so the field stays invalid.
                  Audit.error(FILE, "Cannot find DBValidationSpec for " + specName);
                  specName = null;
                  done = true;
               }
            }

            if (!done) {
               is_valid = 1;
            }
         }

         // Perform any specific special validation that is
         // specified for this field.
         if (is_valid == 1 && (special_validation_class != null)) {

            Audit.audit(14, FILE, "Doing special Field Validation...");

            try {
               Object[] arr = null;
               Class cssClass;
               // A configured class loader takes priority over the default lookup, for both
               // validators and computation classes.
               if (m_cssclassloader == null)
                  cssClass = Class.forName(special_validation_class);
               else
                  cssClass = m_cssclassloader.loadClass(special_validation_class);
               try {
                  FieldValidatorIfc fc =
                     (FieldValidatorIfc)cssClass.newInstance();
                  // The validator returns an array with a Boolean pass flag in slot 0 and a
                  // message code in slot 1.
                  arr = fc.validate(m_windowInstance, this, newValue);
                  if (!((Boolean)arr[0]).booleanValue()) {
                     is_valid = 0;
                     PnmDialog.error(window_id, (String)arr[1]);
                     PnmWindow.unlock(window_id);
                     handleError();
                  }
               }
               catch (Exception e) {
                  Audit.error(FILE,
                              "Cannot instantiate FieldValidator Class!" +
                              e.getMessage());
               }
            }
            catch (ClassNotFoundException e1) {
               Audit.error(FILE,
                           "Cannot load class: " + special_validation_class +
                           " to Validate field");
            }

         }
      }

      /* Now that we know if the value entered "passed validation or not", i.e.
       * the new value is of the same type, format and lies within any allowed
       * range, we should enforce dependencies that will cause other fields to
       * change depending upon the new value.
       */

      if ((differentFromCurrentValue == true) ||
          ((is_valid == 1) && (validate_for_commit == true))) {

         Audit.audit(10, FILE, "Checking field dependencies ...");

         enforceDependencies(tempInt, false);
      }

      // The window is unlocked only when validation passed and the window state is non-zero. The
      // failure paths already unlock before calling handleError.
      if (is_valid == 1 && (m_windowInstance.get_window_state() != 0))
         PnmWindow.unlock(window_id);

      // Keep track of commit values when
      // there are no errors in validation
      if (is_valid == 1) {
         // commit_value is the value handleError restores to, so it moves forward only after a
         // fully valid change.
         commit_value = current_value;
      }

      // table_id is cast without a type check, so every table field must belong to a
      // UIConfigTable.
      if (is_in_a_table == 1) {
         ((UIConfigTable)table_id).updateTable();
      }

   } // End Value_Change

   public void Set_Value(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Set_Value");
      String value = null;

      // Extract the newValue.
      if (args[0] != null) {
         value = args[0].toString();
      }

      // args[1] is true when the value comes from field creation or from the initial enforcement
      // of a dependency. When it is true, the dirty bit and the change indicators are cleared
      // instead of being compared against saved_value.
      boolean fieldInitialized = ((Boolean)args[1]).booleanValue();

      // Does the new value differ from the current value
      boolean different_value = false;
      if (current_value != null) {
         if (value != null)
            different_value = !current_value.equals(value);
         else
            different_value = true;
      }
      else {
         if (value != null)
            different_value = true;
      }

      if (different_value == true) {

         // ENUM and RANGE values must belong to the current list;
         // otherwise the current value is kept.
         if (data_type == 2) {
            if (!isEnumValueValid(value)) {
               Audit.error(FILE, "Field: " + field_name + "given an invalid value of: " + value + " in Set_Value");
               // An ENUM or RANGE value outside the active list is replaced by current_value.
               // different_value was computed before this replacement, so the UI refresh and the
               // dependency pass below still run.
               value = current_value;
            }
         }
         else if (data_type == 3) {
            if (!isRangeValueValid(value)) {
               Audit.error(FILE, "Field: " + field_name + "given an invalid value of: " + value + " in Set_Value");
               value = current_value;
            }
         }

         current_value = value;

         Audit.audit(14, FILE,
                     "Current value changed for - " + field_name +
                     " New value " + current_value);

         // Update the UI Field with the new value
         if (display == 1) {
            if (is_in_a_table == 0) {
               PnmField.setValue(field_id, current_value);
            }
            else {
               PnmField.setTableCellValue(table_id, row_id, column_id,
                                          current_value);
            }
         }

         // Does the new value differ from the original "saved_value"
         if (fieldInitialized == false) {

            /* Does the new value differ from the original value */
            boolean differentFromOriginalValue = false;

            if (saved_value != null) {
               if (value != null) {
                  differentFromOriginalValue = !value.equals(saved_value);
               }
               else {
                  differentFromOriginalValue = true;
               }
            }
            else {
               if (value != null)
                  differentFromOriginalValue = true;
               else
                  differentFromOriginalValue = false;
            }

            boolean is_a_newly_added_row = false;

            /* If the field is in a dynamic table then we need to find if
             * it comes from a row that was newly added or is an existing
             * row that was modified.
             */
            if (is_in_a_table == 1) {
               TableRow row = TableRow.getByKeys(group_id);
               if ((table_id instanceof UIConfigTable) &&
                   ((UIConfigTable)table_id).isTableDynamic() &&
                   row != null && row.is_a_new_row == 1) {
                  is_a_newly_added_row = true;
               }
            }


            if (differentFromOriginalValue == false) {
               if (is_in_a_table == 1) {
                  TableRow row = TableRow.getByKeys(group_id);
                  if (row != null) {
                     Vector fields = (Vector)row.get_fields_modified();
                     fields.removeElement(field_name);
                     if (fields.isEmpty()) {
                        row.set_change_indicator((row.get_is_a_new_row() == 1) ? 3 : 0);
                        PnmTable.setRowIndicator(row.get_table_id(),
                                                 row.get_row_id(), (row.get_is_a_new_row() == 1) ? 3 : 0);
                        row.set_modified(0);
                     }
                     else {
                        row.set_modified(1);
                        /* If this row is a newly added row then set the change indicator
                         * to indicate this and also update the table display
                         */
                        if (is_a_newly_added_row) {
                           row.set_change_indicator(3);
                           PnmTable.setRowIndicator(row.get_table_id(), row.get_row_id(),
                                                    3);
                        }
                        else {
                           row.set_change_indicator(1);
                           PnmTable.setRowIndicator(row.get_table_id(), row.get_row_id(),
                                                    1);
                        }

                     }
                  }
                  else {
                     Audit.error(FILE, "Cannot find table row in Set_Value");
                  }
               }
               change_indicator = 0;

               /* If the field is not in a table and is displayed, then indicate
                * change by placing the indicator.
                */
               if (is_in_a_table == 0) {
                  if (display == 1) {
                     setIndicator(change_indicator);
                  }
               }
               modified = 0;
            }
            else {
               if (is_in_a_table == 1) {
                  Audit.audit(14, FILE, "Table Field MODIFIED ...");
                  TableRow row = TableRow.getByKeys(group_id);
                  if (row != null) {
                     Vector fields = (Vector)row.get_fields_modified();
                     if (!fields.contains(field_name))
                        fields.addElement(field_name);
                     row.set_modified(1);
                     /* If this row is a newly added row then set the change indicator
                      * to indicate this and also update the table display
                      */
                     if (is_a_newly_added_row) {
                        row.set_change_indicator(3);
                        PnmTable.setRowIndicator(row.get_table_id(), row.get_row_id(),
                                                 3);
                     }
                     else {
                        row.set_change_indicator(1);
                        PnmTable.setRowIndicator(row.get_table_id(), row.get_row_id(),
                                                 1);
                     }
                  }
                  else
                     Audit.error(FILE,
                                 "Cannot find Table Row inside Value_Change");
               }

               // Set the dirty bit
               Audit.audit(14, FILE,
                           "Field has been MODIFIED! Setting dirty bit ...");
               change_indicator = 1;

               if (is_in_a_table == 0) {
                  if (display == 1) {
                     setIndicator(change_indicator);
                  }
               }
               modified = 1;
            }
         }
         else {
            // This was the case where the field is being initialized
            change_indicator = 0;

            if (is_in_a_table == 0) {
               if (display == 1) {
                  setIndicator(change_indicator);
               }
            }
            modified = 0;
         }

         // Convert the value to its DB integer form for the dependencies
         int tempInt = -9999;
         // Mode 4 skips the integer conversion, so tempInt stays -9999 and only dependencies whose
         // source range covers -9999 fire.
         if (current_value != null && this.m_windowInstance.get_mode() != 4) {
            if (data_type == 1 || data_type == 2 || data_type == 3) {
               tempInt = Integer.parseInt(Convert.uiValToDBVal(field_type, current_value));
            }
         }

         // Evaluate the dependencies
         enforceDependencies(tempInt, fieldInitialized);

         commit_value = current_value;

      }
      else {

         /* The value is unchanged; only refresh the UI */
         if (display == 1) {
            if (is_in_a_table == 0) {
               PnmField.setValue(field_id, current_value);
            }
            else {
               PnmField.setTableCellValue(table_id, row_id, column_id, current_value);
            }
         }
      }

      // The value is deemed valid
      is_valid = 1;

   } // End Set_Value

   /* This function is very similar to Set_Value. It is a twist on Set_Value to
    * handle dependencies that cause a list of valid enums to change
    */
   public void Build_Enum_Field(Object[] args)
   {
      Audit.audit(class_level, FILE, "entering STATE - Build_Enum_Field");

      int newList = ((Integer)args[0]).intValue();
      Boolean fieldInitialized = (Boolean)args[2];
      // The list id is stored before Set_Value runs, because isEnumValueValid checks the value
      // against enum_list_id.
      if (newList != enum_list_id) {
         enum_list_id = newList;
      }
      Object defaultValueObj = args[1];
      String defaultValue = null;

      // Extract the default value - the one the UI should
      // set the field value to.
      if (defaultValueObj != null) {
         defaultValue = defaultValueObj.toString();
      }

      // Get a list of values associated with this ENUM
      // field from the config data and display them. The
      // default_value passed in above is the one used to
      // initialize the Enum Field. If the default value
      // is not available, or contains null, then the list's
      // default enum value is used.
      Vector vectVE = new Vector();
      Vector vectV = new Vector();
      Audit.audit(14, FILE,
                  "Getting ENUM values for field " + field_name +
                  " list to use: " + newList +
                  " default value: " + defaultValue);

      Enumeration enumValues = EnumValue.getInstances();

      while (enumValues.hasMoreElements()) {

         EnumValue ev = (EnumValue)enumValues.nextElement();
         if ((ev.get_enum_id() == newList) &&
             ev.get_attribute_type().equals(field_type)) {

            int index = ev.get_position(); // the desired index

            // Vector.setSize pads the list with nulls, so list positions may arrive in any order.
            // For example, positions 2, 0, 1 grow the list to size 3 once, on the first element. A
            // gap in the positions leaves a null label and a null value in that slot.
            if (vectVE.size() < (index + 1)) {
               vectVE.setSize(index + 1); // make room
               vectV.setSize(index + 1); // make room
            }

            vectVE.setElementAt(ev.get_value_label(), index);
            vectV.setElementAt(new Integer(ev.get_value()), index);

         }

      }

      // Fall back to the list's default value when the given
      // value is not in the list.
      EnumList enumList = EnumList.getByKeys(newList, field_type);
      String defaultInt = null;

      if (enumList != null) {

         // The supplied value is used only when it is non-empty and appears in the new list's
         // values. Otherwise the list's own default is used. A non-numeric string makes the
         // Integer constructor throw.
         if (defaultValue != null && !defaultValue.equals("")
             && vectV.contains(new Integer(defaultValue))) {
            Audit.audit(14, FILE,
                        "Setting enum value for " + field_type + " to " + defaultValue);

            defaultInt = defaultValue;
         }
         else {
            Audit.audit(14, FILE,
                        "Setting default enum value for " + field_type + " to " + enumList.get_default_enum_value());

            defaultInt = Integer.toString(enumList.get_default_enum_value());
         }
      }
      else {
         Audit.error(FILE, "Cannot find Enum List for field type: " + field_type +
                     " and list id: " + newList);
      }

      if (display == 1) {

         // defaultInt stays null when the EnumList lookup failed, and new Integer(null) throws for
         // displayed fields.
         Integer i = new Integer(defaultInt);
         if (is_in_a_table == 0) {
            PnmField.setEnumFieldItems(field_id, vectVE, vectV, i);
         }
         else {
            PnmTable.setEnumItemsForColumn(table_id, vectVE, vectV, newList, i, column_id, row_id);
         }
      }

      // Set_Value enforces the field dependencies
      Object[] args1 = new Object[2];
      // The chosen value goes through Set_Value so that the dirty bit and the dependencies are
      // handled as for any other value change.
      args1[0] = defaultInt;
      args1[1] = fieldInitialized;
      setState("Set_Value", args1);


   } // End Build_Enum_Field

   /**
    * This re-applies all dependencies from the current value as an initialization, so no dirty
    * bits are set and DB value dependencies are skipped. An unparsable value aborts it with only a
    * log entry.
    */
   public void forceEnforceDependency()
   {
      int tempInt = -9999;
      if (current_value != null) {
         if (data_type == 2 || data_type == 1 || data_type == 3) {
            try {
               tempInt = Integer.parseInt(Convert.uiValToDBVal(field_type, current_value));
            }
            catch (Exception e) {
               Audit.error(FILE, "The Field: " + field_label_code +
                           " is in error " + "The Integer value is Invalid. ");
               return;
            }
         }
      }
      enforceDependencies(tempInt, true);
   }

   /**
    * newInt is the source value in DB form, or -9999 when there is none. Value, group, tab, range,
    * enum and multi-value rules fire when their start value is at most newInt and their end value
    * is at least newInt. Table rules need an exact match. Equality and computation rules always
    * run.
    */
   private void enforceDependencies(int newInt, boolean fieldInitialized)
   {

      /* Run the various dependency possibilities to see if this
       * change affects any other fields ...
       */
      if (has_value_dependency == 1) {

         Audit.audit(14, FILE,
                     "Checking Value Dependency for " + field_name +
                     " value is " + newInt);

         // Run through the list of ValueDependencies stored
         // for this field and perform necessary actions based
         // on values.
         Enumeration valueDepList = m_valueDependencyList.elements();

         while (valueDepList.hasMoreElements()) {

            ValueDependency dep_val =
               (ValueDependency)valueDepList.nextElement();

            // The dependent is looked up in this order: non-table fields in the same row, then
            // table fields, then a spec for a dynamic group, then another window.
            if ((dep_val.get_source_start_value() <= newInt) &&
                (dep_val.get_source_end_value() >= newInt)) {

               // Get a list of all non-table fields in the window
               Enumeration fieldsList =
                  m_windowInstance.getNonTableFieldsInWindow();

               // Find which fields need to be affected.
               boolean found = false;
               while (fieldsList.hasMoreElements() && !found) {

                  XField fld = (XField)fieldsList.nextElement();
                  if (fld.get_field_name().equals(dep_val.get_dependent_field_name()) &&
                      fld.get_row_id() == row_id) {

                     found = true;
                     Audit.audit(14, FILE,
                                 "Setting the state of Field " + fld.get_field_name() +
                                 " to state " + dep_val.get_dependent_field_state());

                     // Set the new state of the field
                     fld.set_field_state(dep_val.get_dependent_field_state());

                     /* Fade out/Fade in the field if it's present in the UI */
                     if (fld.get_display() == 1) {
                        boolean enable = (dep_val.get_dependent_field_state() == 1);

                        PnmField.setEditable(fld.get_field_id(), enable);
                        fld.setDisabledByDependency(!enable);
                     }

                     if (dep_val.get_keep_old_value() != 1) {
                        // Set the dependent value
                        Object[] args1 = new Object[2];
                        args1[0] = dep_val.get_dependent_value();
                        args1[1] = new Boolean(fieldInitialized);
                        fld.setState("Set_Value", args1);
                     }

                  }
               }

               // If field not found so far, then check in
               // the table fields.
               if (!found) {

                  fieldsList = m_windowInstance.getTableFieldsInWindow();

                  while (fieldsList.hasMoreElements()) {
                     XField fld = (XField)fieldsList.nextElement();
                     // A non-table source affects the named column in every row. A table source
                     // affects only its own row.
                     if (fld.get_field_name().equals(dep_val.get_dependent_field_name()) &&
                         (is_in_a_table == 0 || fld.get_row_id() == row_id)) {

                        found = true;

                        Audit.audit(14, FILE,
                                    "Setting the state of Field " + fld.get_field_name() +
                                    " to state " + dep_val.get_dependent_field_state());

                        // Set the new state of the field
                        fld.set_field_state(dep_val.get_dependent_field_state());

                        /* Fade out/Fade in the field if it's present in the UI */
                        if (fld.get_display() == 1) {
                           boolean enable = (dep_val.get_dependent_field_state() == 1);

                           PnmField.setEditable(fld.get_field_id(), enable);
                           fld.setDisabledByDependency(!enable);
                        }

                        if (dep_val.get_keep_old_value() != 1) {
                           // Set the dependent value
                           Object[] args1 = new Object[2];
                           args1[0] = dep_val.get_dependent_value();
                           args1[1] = new Boolean(fieldInitialized);
                           fld.setState("Set_Value", args1);
                        }

                     }
                  }

                  /* If this field is not in a table and the dependent field belongs
                   * to a dynamic group, persist the dependency in a FieldDependencySpec
                   * so that it is applied when the dependent field gets created.
                   */

                  if (is_in_a_table == 0) {
                     // First find which ConfigGroup it is related to so as
                     // to determine whether or not the group is dynamic or not.
                     ConfigurationFields cf =
                        ConfigurationFields.getByKeys(dep_val.get_dependent_field_name());

                     if (cf != null) {

                        ConfigurationGroups cg = ConfigurationGroups.getByKeys(cf.get_group_name());
                        // A non-zero table type marks a dynamic group.
                        if ((cg != null) && (cg.get_table_type() != 0)) { // Then the field is from a dynamic group

                           // Look for field dependency spec to see of one exists
                           FieldDependencySpec spec =
                              FieldDependencySpec.getByKeys(dep_val.get_dependent_field_name());

                           if (spec == null) {
                              // Create a new FieldDependencySpec; it is applied
                              // when the field gets created
                              AttributeType aT =
                                 AttributeType.getByKeys(cf.get_attribute_type());
                              if (aT != null) {
                                 spec =
                                    new FieldDependencySpec(dep_val.get_dependent_field_name(),
                                                            dep_val.get_dependent_field_state(),
                                                            aT.get_data_type(),
                                                            dep_val.get_dependent_value(),
                                                            0, 0);
                                 Audit.audit(14, FILE,
                                             "Created FieldDependencySpec for: " +
                                             dep_val.get_dependent_field_name() +
                                             " to enforce ValueDependency");
                              }
                              else {
                                 Audit.error(FILE, "Cannot determine data type of " + dep_val.get_dependent_field_name());
                              }
                           }
                           else {
                              Audit.audit(14, FILE,
                                          "Updating FieldDependencySpec for " +
                                          dep_val.get_dependent_field_name());
                              spec.set_requested_field_value(dep_val.get_dependent_value());
                              spec.set_requested_ui_state(dep_val.get_dependent_field_state());
                           }
                        }
                     }
                     else {
                        Audit.error(FILE, "Cannot find dependent field name: " +
                                    dep_val.get_dependent_field_name());
                     }
                  }

                  /* If we still have not found the field, then it could actually
                   * be in some other window, so look for it there.
                   */
                  if (!found) {

                     if (IS_ELEMENT_MGR) {

                        // Try to find it in another window
                        XField bField =
                           findFieldInAnotherWindow(dep_val.get_dependent_field_name());

                        if (bField != null) {

                           // Found it
                           found = true;
                           Audit.audit(14, FILE,
                                       "INTER-WINDOW DEPENDENCY, Setting the state of Field " + bField.get_field_name() +
                                       " to state " + dep_val.get_dependent_field_state());

                           // Set the new state of the field
                           bField.set_field_state(dep_val.get_dependent_field_state());

                           /* Fade out/Fade in the field if it's present in the UI */
                           if (bField.get_display() == 1) {
                              boolean enable = (dep_val.get_dependent_field_state() == 1);

                              PnmField.setEditable(bField.get_field_id(),
                                                   enable);
                              bField.setDisabledByDependency(!enable);
                           }

                           if (dep_val.get_keep_old_value() != 1) {
                              // Set the dependent value
                              Object[] args1 = new Object[2];
                              args1[0] = dep_val.get_dependent_value();
                              args1[1] = new Boolean(fieldInitialized);
                              bField.setState("Set_Value", args1);
                           }
                        }
                        else {
                           Audit.error(FILE, "Cannot find field: " +
                                       dep_val.get_dependent_field_name() +
                                       " to enforce ValueDependency");
                        }
                     }
                     else {
                        Audit.error(FILE, "Cannot find field: " +
                                    dep_val.get_dependent_field_name() +
                                    " to enforce ValueDependency");
                     }
                  }
               }
            }
         }
      }

      if (has_group_dependency == 1) {

         Audit.audit(14, FILE,
                     "Checking Group Dependency for " + field_name +
                     " value is " + newInt);

         // Run through the list of GroupDependencies stored
         // for this field and perform necessary actions based
         // on values.
         Enumeration groupDepList = m_groupDependencyList.elements();

         while (groupDepList.hasMoreElements()) {

            GroupDependency dep_group =
               (GroupDependency)groupDepList.nextElement();

            if ((dep_group.get_source_start_value() <= newInt) &&
                (dep_group.get_source_end_value() >= newInt)) {

               // Get a list of all groups in this window
               Enumeration groupsList =
                  m_windowInstance.getGroupsInWindow();

               // Find which groups need to be affected.
               boolean found = false;
               while (groupsList.hasMoreElements() && !found) {

                  FieldGroup grp =
                     (FieldGroup)groupsList.nextElement();
                  if (grp.get_group_name().equals(dep_group.get_dependent_group_name())) {
                     found = true;

                     // State 2 only greys the group out in the UI and leaves its stored state
                     // unchanged.
                     if (dep_group.get_dependent_group_state() == 2) {

                        // Only disable the group in the UI
                        Audit.audit(14, FILE,
                                    "GroupDependency specified UI_DISABLE_ONLY for group: " +
                                    dep_group.get_dependent_group_name());
                        PnmFieldGroup.setEnabled(grp.get_group_id(), false);

                     }
                     else {

                        grp.set_group_state(dep_group.get_dependent_group_state());
                        PnmFieldGroup.setEnabled(grp.get_group_id(),
                                                 (dep_group.get_dependent_group_state() == 1));
                     }
                  }
               }

               if (!found) {
                  if (IS_ELEMENT_MGR) {
                     FieldGroup grp =
                        findGroupInAnotherWindow(dep_group.get_dependent_group_name());

                     if (grp != null) {
                        found = true;

                        if (dep_group.get_dependent_group_state() == 2) {

                           // Only disable the group in the UI
                           Audit.audit(14, FILE,
                                       "GroupDependency specified UI_DISABLE_ONLY for group: " +
                                       dep_group.get_dependent_group_name());
                           PnmFieldGroup.setEnabled(grp.get_group_id(), false);

                        }
                        else {

                           grp.set_group_state(dep_group.get_dependent_group_state());
                           PnmFieldGroup.setEnabled(grp.get_group_id(),
                                                    (dep_group.get_dependent_group_state() == 1));

                        }
                     }
                  }
               }

               // A group not found in any window gets a GroupDependencySpec, which counts as found
               // and suppresses the error below.
               if (!found) {

                  // Persist the dependency in a GroupDependencySpec so that it is
                  // applied when the group gets created

                  ConfigurationGroups cg = ConfigurationGroups.getByKeys(dep_group.get_dependent_group_name());
                  if (cg != null) {
                     found = true;

                     // Look for group dependency spec to see of one exists
                     GroupDependencySpec spec =
                        GroupDependencySpec.getByKeys(dep_group.get_dependent_group_name());
                     if (spec == null) {
                        // Create a new GroupDependencySpec; it is applied
                        // when the group gets created
                        new GroupDependencySpec(dep_group.get_dependent_group_name(),
                                                dep_group.get_dependent_group_state());
                        Audit.audit(14, FILE,
                                    "Created GroupDependencySpec for: " +
                                    dep_group.get_dependent_group_name() +
                                    " to enforce GroupDependency");
                     }
                     else {
                        Audit.audit(14, FILE,
                                    "Updating GroupDependencySpec for " +
                                    dep_group.get_dependent_group_name());
                        spec.set_requested_ui_state(dep_group.get_dependent_group_state());
                     }
                  }
               }

               if (!found) {

                  Audit.error(FILE, "Cannot find group: " +
                              dep_group.get_dependent_group_name() +
                              " to enforce GroupDependency");

               }

            }
         }
      }

      if (has_tab_dependency == 1) {

         Audit.audit(14, FILE,
                     "Checking Tab Dependency for " + field_name +
                     " value is " + newInt);

         // Run through the list of TabDependencies stored
         // for this field and perform necessary actions based
         // on values.
         Enumeration tabDepList = m_tabDependencyList.elements();

         while (tabDepList.hasMoreElements()) {

            TabDependency dep_tab =
               (TabDependency)tabDepList.nextElement();

            if ((dep_tab.get_source_start_value() <= newInt) &&
                (dep_tab.get_source_end_value() >= newInt)) {

               String tabName = dep_tab.get_dependent_tab_name();

               // Find the window holding this tab anywhere in the application
               Object w = PnmWindow.getWindowByTabName(tabName);
               if ((w != null)) {
                  // Set the new state of the tab
                  boolean enabled;

                  if (dep_tab.get_dependent_tab_state() == 2) {

                     // Only disable the tab in the UI
                     Audit.audit(14, FILE,
                                 "TabDependency specified UI_DISABLE_ONLY for group: " +
                                 dep_tab.get_dependent_tab_name());
                     enabled = false;

                  }
                  else {

                     enabled = (dep_tab.get_dependent_tab_state() == 1);

                  }

                  if (w instanceof PnmWindowIfc)
                     ((PnmWindowIfc)w).setEnabledTab(tabName, enabled);

                  continue;
               }
               else {
                  Audit.error(FILE, "Cannot find tab: " +
                              dep_tab.get_dependent_tab_name() +
                              " to enfore TabDependency");
               }

            }
         }
      }

      if (has_range_dependency == 1) {
         Audit.audit(14, FILE,
                     "Checking Range Dependency for " + field_name +
                     " value is " + newInt);

         // Run through the list of RangeDependencies stored
         // for this field and perform necessary actions based
         // on values.
         Enumeration rangeDepList = m_rangeDependencyList.elements();

         while (rangeDepList.hasMoreElements()) {

            RangeDependency dep_range =
               (RangeDependency)rangeDepList.nextElement();

            if ((dep_range.get_source_start_value() <= newInt) &&
                (dep_range.get_source_end_value() >= newInt)) {

               // Get a list of all non-table fields in the window
               Enumeration fieldsList =
                  m_windowInstance.getNonTableFieldsInWindow();

               // Find which fields need to be affected.
               boolean found = false;
               while (fieldsList.hasMoreElements() && !found) {

                  XField fld = (XField)fieldsList.nextElement();
                  if (fld.get_field_name().equals(dep_range.get_dependent_field_name()) &&
                      fld.get_row_id() == row_id) {

                     found = true;

                     setRangeDependency(dep_range.get_dependent_field_state(), dep_range.get_range_id(), dep_range.get_keep_old_value(), fld, fieldInitialized);

                  }
               }

               // If field not found so far, then check in
               // the table fields.
               if (!found) {

                  fieldsList = m_windowInstance.getTableFieldsInWindow();

                  while (fieldsList.hasMoreElements()) {
                     XField fld = (XField)fieldsList.nextElement();
                     if (fld.get_field_name().equals(dep_range.get_dependent_field_name()) &&
                         (is_in_a_table == 0 || fld.get_row_id() == row_id)) {

                        found = true;

                        Audit.audit(14, FILE,
                                    "Setting the state of Field " + fld.get_field_name() +
                                    " to state " + dep_range.get_dependent_field_state());

                        setRangeDependency(dep_range.get_dependent_field_state(), dep_range.get_range_id(), dep_range.get_keep_old_value(), fld, fieldInitialized);
                     }
                  }

                  if (is_in_a_table == 0) {
                     // First find which ConfigGroup it is related to so as
                     // to determine whether or not the group is dynamic or not.
                     ConfigurationFields cf =
                        ConfigurationFields.getByKeys(dep_range.get_dependent_field_name());

                     // No null check is made on cf here, unlike the value dependency branch.
                     ConfigurationGroups cg = ConfigurationGroups.getByKeys(cf.get_group_name());

                     if ((cg != null) && (cg.get_table_type() != 0)) { // Then the field is from a dynamic group

                        // Look for field dependency spec to see of one exists
                        FieldDependencySpec spec =
                           FieldDependencySpec.getByKeys(dep_range.get_dependent_field_name());
                        if (spec == null) {
                           // Create a new FieldDependencySpec; it is applied
                           // when the field gets created
                           Audit.audit(14, FILE,
                                       "Created FieldDependencySpec for: " +
                                       dep_range.get_dependent_field_name() +
                                       " to enforce RangeDependency");
                           new FieldDependencySpec(dep_range.get_dependent_field_name(),
                                                   dep_range.get_dependent_field_state(), 3,
                                                   null, dep_range.get_range_id(), 0);
                        }
                        else {
                           Audit.audit(14, FILE,
                                       "Updating FieldDependencySpec for " +
                                       dep_range.get_dependent_field_name());
                           spec.set_requested_ui_state(dep_range.get_dependent_field_state());
                           spec.set_requested_range_id(dep_range.get_range_id());
                        }
                     }
                  }

                  /* If we still have not found the field, then it could actually
                   * be in some other window, so look for it there.
                   */
                  if (!found) {

                     if (IS_ELEMENT_MGR) {

                        // Try to find it in another window
                        XField bField =
                           findFieldInAnotherWindow(dep_range.get_dependent_field_name());

                        if (bField != null) {

                           // Found it
                           found = true;
                           Audit.audit(14, FILE,
                                       "INTER-WINDOW DEPENDENCY, Setting the state of Field " + bField.get_field_name() +
                                       " to state " + dep_range.get_dependent_field_state());

                           setRangeDependency(dep_range.get_dependent_field_state(), dep_range.get_range_id(), dep_range.get_keep_old_value(), bField, fieldInitialized);
                        }
                        else {
                           Audit.error(FILE, "Cannot find Field: " +
                                       dep_range.get_dependent_field_name() +
                                       " to enforce RangeDependency");
                        }
                     }
                     else {
                        Audit.error(FILE, "Cannot find field: " +
                                    dep_range.get_dependent_field_name() +
                                    " to enforce RangeDependency");
                     }
                  }
               }
            }
         }
      }

      if (has_enum_dependency == 1) {

         Audit.audit(14, FILE,
                     "Checking Enum Dependency for " + field_name +
                     "  value is " + newInt);

         // Run through the list of EnumDependencies stored
         // for this field and perform necessary actions based
         // on values.
         Enumeration valueDepList = m_enumDependencyList.elements();

         while (valueDepList.hasMoreElements()) {

            EnumDependency dep_val =
               (EnumDependency)valueDepList.nextElement();

            if ((dep_val.get_source_start_value() <= newInt) &&
                (dep_val.get_source_end_value() >= newInt)) {

               // Get a list of all non-table fields in the window
               Enumeration fieldsList =
                  m_windowInstance.getNonTableFieldsInWindow();

               // Find which fields need to be affected.
               boolean found = false;
               while (fieldsList.hasMoreElements() && !found) {

                  XField fld = (XField)fieldsList.nextElement();
                  if (fld.get_field_name().equals(dep_val.get_dependent_field_name()) &&
                      fld.get_row_id() == row_id) {

                     found = true;

                     Audit.audit(14, FILE,
                                 "Setting the state of Field " + fld.get_field_name() +
                                 " to state " + dep_val.get_dependent_field_state());

                     // Set the new state of the field
                     fld.set_field_state(dep_val.get_dependent_field_state());

                     /* Fade out/Fade in the field if it's present in the UI */
                     if (fld.get_display() == 1) {
                        boolean enable = (dep_val.get_dependent_field_state() == 1);

                        PnmField.setEditable(fld.get_field_id(), enable);
                        fld.setDisabledByDependency(!enable);
                     }

                     // The enum list is rebuilt only when the list id actually changes, so the
                     // same id does not reset the value.
                     if (fld.get_enum_list_id() != dep_val.get_enum_id()) {

                        /* We should check if there is an enum value pre-selected
                         * If yes, then pass this to the callback so that it can
                         * be used as a default value for the new list of enums
                         */
                        String preSelectedValue = null;
                        if (dep_val.get_keep_old_value() == 1) {
                           preSelectedValue = fld.get_current_value();
                        }

                        Object[] args1 = new Object[3];
                        args1[0] = new Integer(dep_val.get_enum_id());
                        args1[1] = preSelectedValue;
                        args1[2] = new Boolean(fieldInitialized);
                        fld.setState("Build_Enum_Field", args1);

                     }
                  }
               }

               // If field not found so far, then check in
               // the table fields.
               if (!found) {

                  fieldsList = m_windowInstance.getTableFieldsInWindow();

                  while (fieldsList.hasMoreElements()) {
                     XField fld = (XField)fieldsList.nextElement();
                     if (fld.get_field_name().equals(dep_val.get_dependent_field_name()) &&
                         (is_in_a_table == 0 || fld.get_row_id() == row_id)) {

                        found = true;

                        Audit.audit(14, FILE,
                                    "Setting the state of Field " + fld.get_field_name() +
                                    " to state " + dep_val.get_dependent_field_state());

                        // Set the new state of the field
                        fld.set_field_state(dep_val.get_dependent_field_state());

                        /* Fade out/Fade in the field if it's present in the UI */
                        if (fld.get_display() == 1) {
                           boolean enable = (dep_val.get_dependent_field_state() == 1);

                           PnmField.setEditable(fld.get_field_id(), enable);
                           fld.setDisabledByDependency(!enable);
                        }

                        if (fld.get_enum_list_id() != dep_val.get_enum_id()) {

                           /* We should check if there is an enum value pre-selected
                            * If yes, then pass this to the callback so that it can
                            * be used as a default value for the new list of enums
                            */
                           String preSelectedValue = null;
                           if (dep_val.get_keep_old_value() == 1) {
                              preSelectedValue = fld.get_current_value();
                           }

                           Object[] args1 = new Object[3];
                           args1[0] = new Integer(dep_val.get_enum_id());
                           args1[1] = preSelectedValue;
                           args1[2] = new Boolean(fieldInitialized);
                           fld.setState("Build_Enum_Field", args1);

                        }
                     }
                  }

                  if (is_in_a_table == 0) {
                     // First find which ConfigGroup it is related to so as
                     // to determine whether or not the group is dynamic or not.
                     ConfigurationFields cf =
                        ConfigurationFields.getByKeys(dep_val.get_dependent_field_name());

                     ConfigurationGroups cg = ConfigurationGroups.getByKeys(cf.get_group_name());

                     if ((cg != null) && (cg.get_table_type() != 0)) { // Then the field is from a dynamic group

                        // Look for field dependency spec to see of one exists
                        FieldDependencySpec spec =
                           FieldDependencySpec.getByKeys(dep_val.get_dependent_field_name());
                        if (spec == null) {
                           // Create a new FieldDependencySpec; it is applied
                           // when the field gets created
                           Audit.audit(14, FILE,
                                       "Created FieldDependencySpec for: " +
                                       dep_val.get_dependent_field_name() +
                                       " to enforce EnumDependency");
                           new FieldDependencySpec(dep_val.get_dependent_field_name(),
                                                   dep_val.get_dependent_field_state(), 2,
                                                   null, 0, dep_val.get_enum_id());
                        }
                        else {
                           Audit.audit(14, FILE,
                                       "Updating FieldDependencySpec for " +
                                       dep_val.get_dependent_field_name());
                           spec.set_requested_enum_id(dep_val.get_enum_id());
                           spec.set_requested_ui_state(dep_val.get_dependent_field_state());
                        }
                     }
                  }

                  /* If we still have not found the field, then it could actually
                   * be in some other window, so look for it there.
                   */
                  if (!found) {

                     if (IS_ELEMENT_MGR) {

                        // Try to find it in another window
                        XField bField =
                           findFieldInAnotherWindow(dep_val.get_dependent_field_name());

                        if (bField != null) {

                           // Found it
                           found = true;
                           Audit.audit(14, FILE,
                                       "INTER-WINDOW DEPENDENCY, Setting the state of Field " + bField.get_field_name() +
                                       " to state " + dep_val.get_dependent_field_state());

                           bField.set_field_state(dep_val.get_dependent_field_state());

                           if (bField.get_display() == 1) {
                              boolean enable = (dep_val.get_dependent_field_state() == 1);

                              PnmField.setEditable(bField.get_field_id(), enable);
                              bField.setDisabledByDependency(!enable);
                           }

                           if (bField.get_enum_list_id() != dep_val.get_enum_id()) {
                              String preSelectedValue = null;
                              if (dep_val.get_keep_old_value() == 1) {
                                 preSelectedValue = bField.get_current_value();
                              }

                              Object[] args1 = new Object[3];
                              args1[0] = new Integer(dep_val.get_enum_id());
                              args1[1] = preSelectedValue;
                              args1[2] = new Boolean(fieldInitialized);
                              bField.setState("Build_Enum_Field", args1);
                           }
                        }
                        else {
                           Audit.error(FILE, "Cannot find Field: " +
                                       dep_val.get_dependent_field_name() +
                                       " to enforce EnumDependency");
                        }
                     }
                     else {
                        Audit.error(FILE, "Cannot find field: " +
                                    dep_val.get_dependent_field_name() +
                                    " to enforce EnumDependency");
                     }
                  }
               }
            }
         }
      }

      if (has_table_dependency == 1) {

         Audit.audit(14, FILE,
                     "Checking Table Dependency for " + field_name +
                     " value is " + newInt);

         // This dependency disables a range of table rows
         // depending on the value of the specified field

         Enumeration tableDepList = m_tableDependencyList.elements();

         while (tableDepList.hasMoreElements()) {

            StaticTableRowDependency tbl =
               (StaticTableRowDependency)tableDepList.nextElement();

            // A table row rule fires only on an exact source value. Rows of the group inside the
            // row-index range are disabled, and the other rows of that group are re-enabled.
            if (tbl.get_field_name().equals(field_name) &&
                tbl.get_source_value() == newInt) {

               // Get a list of all table rows in the window
               Enumeration rowsList = m_windowInstance.getTableRowsInWindow();

               // Disable the rows inside the range and enable
               // the other rows of the same group
               while (rowsList.hasMoreElements()) {
                  TableRow row_obj = (TableRow)rowsList.nextElement();
                  if (row_obj.get_group_name().equals(tbl.get_dependent_group_name()) &&
                      row_obj.get_row_index() >= tbl.get_dependent_row_start_id() &&
                      row_obj.get_row_index() <= tbl.get_dependent_row_end_id()) {
                     Audit.audit(14, FILE,
                                 "Disabling Table Row #: " + row_obj.get_row_index() +
                                 " due to Dependency");
                     row_obj.set_row_state(0);
                     PnmTable.setRowEnabled(row_obj.get_table_id(),
                                            row_obj.get_row_id(), false);
                  }
                  else if (row_obj.get_group_name().equals(tbl.get_dependent_group_name()) &&
                           (row_obj.get_row_index() < tbl.get_dependent_row_start_id() ||
                            row_obj.get_row_index() > tbl.get_dependent_row_end_id())) {
                     Audit.audit(14, FILE,
                                 "Enabling Table Row #: " + row_obj.get_row_index() +
                                 " due to dependency");
                     row_obj.set_row_state(1);
                     PnmTable.setRowEnabled(row_obj.get_table_id(),
                                            row_obj.get_row_id(), true);
                  }
               }
            }
         }
      }

      if (has_equality_dependency == 1) {

         Audit.audit(14, FILE,
                     "Checking Equality dependency for: " + field_name);

         // Run through the list of EqualityDependencies stored
         // for this field and perform necessary actions based
         // on values.
         Enumeration valueDepList = m_equalityDependencyList.elements();

         while (valueDepList.hasMoreElements()) {

            EqualityDependency dep_val =
               (EqualityDependency)valueDepList.nextElement();

            // Get a list of all non-table fields in the window
            Enumeration fieldsList =
               m_windowInstance.getNonTableFieldsInWindow();

            // Find which fields need to be affected.
            boolean found = false;
            while (fieldsList.hasMoreElements() && !found) {

               XField fld = (XField)fieldsList.nextElement();
               if (fld.get_field_name().equals(dep_val.get_dependent_field_name()) &&
                   fld.get_row_id() == row_id) {

                  found = true;

                  // If the field's current value is different from this
                  // one's then set it to this one's (possibly new value)
                  if (((fld.get_current_value() == null) && (current_value != null)) ||
                      ((fld.get_current_value() != null) && (current_value == null)) ||
                      ((fld.get_current_value() != null) && (!fld.get_current_value().equals(current_value)))) {

                     Audit.audit(14, FILE,
                                 "Setting the state of Field " + fld.get_field_name() +
                                 " to state " + dep_val.get_dependent_field_state());

                     // Set the new state of the field if not hidden
                     if (dep_val.get_dependent_field_state() != 3) {
                        fld.set_field_state(dep_val.get_dependent_field_state());

                        /* Fade out/Fade in the field if it's present in the UI */
                        if (fld.get_display() == 1) {
                           boolean enable = (dep_val.get_dependent_field_state() == 1);

                           PnmField.setEditable(fld.get_field_id(), enable);
                           fld.setDisabledByDependency(!enable);
                        }
                     }

                     // Set the dependent value
                     Object[] args1 = new Object[2];
                     args1[0] = current_value;
                     args1[1] = new Boolean(fieldInitialized);
                     fld.setState("Set_Value", args1);
                  }
               }
            }

            // If field not found so far, then check in
            // the table fields.
            if (!found) {

               fieldsList = m_windowInstance.getTableFieldsInWindow();

               while (fieldsList.hasMoreElements()) {
                  XField fld = (XField)fieldsList.nextElement();
                  if (fld.get_field_name().equals(dep_val.get_dependent_field_name()) &&
                      (is_in_a_table == 0 || fld.get_row_id() == row_id)) {

                     found = true;

                     // If the field's current value is different from this
                     // one's then set it to this one's (possibly new value)
                     if (((fld.get_current_value() == null) && (current_value != null)) ||
                         ((fld.get_current_value() != null) && (current_value == null)) ||
                         ((fld.get_current_value() != null) && (!fld.get_current_value().equals(current_value)))) {
                        Audit.audit(14, FILE,
                                    "Setting the state of Field " + fld.get_field_name() +
                                    " to state " + dep_val.get_dependent_field_state());

                        // Set the new state of the field if not hidden
                        if (dep_val.get_dependent_field_state() != 3) {
                           fld.set_field_state(dep_val.get_dependent_field_state());

                           /* Fade out/Fade in the field if it's present in the UI */
                           if (fld.get_display() == 1) {
                              boolean enable = (dep_val.get_dependent_field_state() == 1);

                              PnmField.setEditable(fld.get_field_id(), enable);
                              fld.setDisabledByDependency(!enable);
                           }
                        }

                        // Set the dependent value
                        Object[] args1 = new Object[2];
                        args1[0] = current_value;
                        args1[1] = new Boolean(fieldInitialized);
                        fld.setState("Set_Value", args1);
                     }
                  }
               }

               if (is_in_a_table == 0) {
                  // First find which ConfigGroup it is related to so as
                  // to determine whether or not the group is dynamic or not.
                  ConfigurationFields cf =
                     ConfigurationFields.getByKeys(dep_val.get_dependent_field_name());

                  ConfigurationGroups cg = ConfigurationGroups.getByKeys(cf.get_group_name());

                  if ((cg != null) && (cg.get_table_type() != 0)) { // Then the field is from a dynamic group

                     // Look for field dependency spec to see of one exists
                     FieldDependencySpec spec =
                        FieldDependencySpec.getByKeys(dep_val.get_dependent_field_name());
                     if (spec == null) {
                        // Create a new FieldDependencySpec; it is applied
                        // when the field gets created
                        Audit.audit(14, FILE,
                                    "Created FieldDependencySpec for: " +
                                    dep_val.get_dependent_field_name() +
                                    " to enforce EqualityDependency");
                        // The spec records this field's data type, so the dependent must share it
                        // for Creation to apply the value.
                        new FieldDependencySpec(dep_val.get_dependent_field_name(),
                                                dep_val.get_dependent_field_state(), data_type,
                                                current_value, 0, 0);

                     }
                     else {
                        Audit.audit(14, FILE,
                                    "Updating FieldDependencySpec for " +
                                    dep_val.get_dependent_field_name());
                        spec.set_requested_field_value(current_value);
                        spec.set_requested_ui_state(dep_val.get_dependent_field_state());
                     }
                  }
               }

               /* If we still have not found the field, then it could actually
                * be in some other window, so look for it there.
                */
               if (!found) {

                  if (IS_ELEMENT_MGR) {

                     // Try to find it in another window
                     XField bField =
                        findFieldInAnotherWindow(dep_val.get_dependent_field_name());

                     if (bField != null) {

                        // Found it
                        found = true;

                        // If the field's current value is different from this
                        // one's then set it to this one's (possibly new value)
                        if (((bField.get_current_value() == null) && (current_value != null)) ||
                            ((bField.get_current_value() != null) && (current_value == null)) ||
                            ((bField.get_current_value() != null) && (!bField.get_current_value().equals(current_value)))) {

                           Audit.audit(14, FILE,
                                       "INTER-WINDOW DEPENDENCY, Setting the state of Field " + bField.get_field_name() +
                                       " to state " + dep_val.get_dependent_field_state());

                           // Set the new state of the field if not hidden
                           if (dep_val.get_dependent_field_state() != 3) {
                              bField.set_field_state(dep_val.get_dependent_field_state());

                              if (bField.get_display() == 1) {
                                 boolean enable = (dep_val.get_dependent_field_state() == 1);

                                 PnmField.setEditable(bField.get_field_id(), enable);
                                 bField.setDisabledByDependency(!enable);
                              }
                           }

                           // Set the dependent value
                           Object[] args1 = new Object[2];
                           args1[0] = current_value;
                           args1[1] = new Boolean(fieldInitialized);
                           bField.setState("Set_Value", args1);
                        }
                     }
                     else {
                        Audit.error(FILE, "Cannot find field: " +
                                    dep_val.get_dependent_field_name() +
                                    " to enforce EqualityDependency");
                     }
                  }
                  else {
                     Audit.error(FILE, "Cannot find field: " +
                                 dep_val.get_dependent_field_name() +
                                 " to enforce EqualityDependency");
                  }
               }
            }
         }
      }

      if (has_computation_dependency == 1) {

         Audit.audit(14, FILE,
                     "Checking Computation dependency for: " + field_name);

         // Run through the list of ComputationDependencies stored
         // for this field and perform necessary actions based
         // on values.
         Enumeration valueDepList = m_computationDependencyList.elements();

         while (valueDepList.hasMoreElements()) {

            ComputationDependency dep_comp =
               (ComputationDependency)valueDepList.nextElement();

            // Get a list of all non-table fields in the window
            Enumeration fieldsList =
               m_windowInstance.getNonTableFieldsInWindow();

            // Find which fields need to be affected.
            boolean found = false;
            while (fieldsList.hasMoreElements() && !found) {

               XField fld = (XField)fieldsList.nextElement();
               if (fld.get_field_name().equals(dep_comp.get_dependent_field_name()) &&
                   fld.get_row_id() == row_id) {

                  found = true;

                  // Compute the dependent value from the UI values
                  // of the fields listed in the ComputationDependency
                  setComputationDependency(dep_comp.get_computation_class(), dep_comp.get_field_list(), fld, fieldInitialized);
               }
            }

            // If field not found so far, then check in
            // the table fields.
            if (!found) {

               fieldsList = m_windowInstance.getTableFieldsInWindow();

               while (fieldsList.hasMoreElements()) {
                  XField fld = (XField)fieldsList.nextElement();
                  if (fld.get_field_name().equals(dep_comp.get_dependent_field_name()) &&
                      (is_in_a_table == 0 || fld.get_row_id() == row_id)) {

                     found = true;

                     setComputationDependency(dep_comp.get_computation_class(), dep_comp.get_field_list(), fld, fieldInitialized);
                  }
               }

               /* If we still have not found the field, then it could actually
                * be in some other window, so look for it there.
                */
               if (!found) {

                  if (IS_ELEMENT_MGR) {

                     // Try to find it in another window
                     XField bField =
                        findFieldInAnotherWindow(dep_comp.get_dependent_field_name());

                     if (bField != null) {

                        // Found it
                        found = true;

                        // Compute the dependent value from the UI values
                        // of the fields listed in the ComputationDependency
                        setComputationDependency(dep_comp.get_computation_class(), dep_comp.get_field_list(), bField, fieldInitialized);

                     }
                     else {
                        Audit.error(FILE, "Cannot find field: " +
                                    dep_comp.get_dependent_field_name() +
                                    " to enforce ComputationDependency");
                     }
                  }
                  else {
                     Audit.error(FILE, "Cannot find field: " +
                                 dep_comp.get_dependent_field_name() +
                                 " to enforce ComputationDependency");
                  }
               }
            }
         }
      }

      // DB value dependencies run only on a real change, never during initialization.
      if ((fieldInitialized == false) && has_DB_value_dependency == 1) {
         Audit.audit(14, FILE,
                     "Checking DBValueDependency for " + field_name +
                     " value is " + current_value);

         // Run through the list of DbValueDependencies stored
         // for this field and perform necessary actions based
         // on values.
         Enumeration valueDepList = m_dbvalueDependencyList.elements();

         while (valueDepList.hasMoreElements()) {

            DbValueDependency dep_val =
               (DbValueDependency)valueDepList.nextElement();

            // Get a list of all non-table fields in the window
            Enumeration fieldsList =
               m_windowInstance.getNonTableFieldsInWindow();

            // Find which fields need to be affected.
            boolean found = false;
            while (fieldsList.hasMoreElements() && !found) {

               XField fld = (XField)fieldsList.nextElement();
               if (fld.get_field_name().equals(dep_val.get_dependent_field_name()) &&
                   fld.get_row_id() == row_id) {

                  found = true;

                  // Set the new state of the field
                  fld.set_field_state(dep_val.get_dependent_field_state());

                  /* Fade out/Fade in the field if it's present in the UI */
                  if (fld.get_display() == 1) {
                     boolean enable = (dep_val.get_dependent_field_state() == 1);

                     PnmField.setEditable(fld.get_field_id(), enable);
                     fld.setDisabledByDependency(!enable);
                  }

                  Vector queryVector = null;

                  String srcFields =
                     dep_val.get_source_criteria_fields();

                  if (srcFields != null) {

                     queryVector = new Vector();

                     StringTokenizer stringTokenizer = new StringTokenizer(srcFields, "|");

                     if (stringTokenizer.countTokens() > 1) {

                        while (stringTokenizer.hasMoreElements()) {
                           String fldToFetch = stringTokenizer.nextToken().trim();

                           Enumeration windowFields = m_windowInstance.getFieldsInWindow();
                           boolean set = false;
                           while (windowFields.hasMoreElements() && !set) {
                              XField fldsToFetch = (XField)windowFields.nextElement();
                              if (fldsToFetch.get_field_name().equals(fldToFetch) &&
                                  fldsToFetch.get_row_id() == row_id) {
                                 set = true;

                                 String temp =
                                    Convert.uiValToDBVal(fldsToFetch.get_field_type(),
                                                         fldsToFetch.get_current_value());

                                 if (temp == null) {
                                    Audit.audit(10, FILE, "Value of field: " + fldToFetch + " is null in DbValueDependency. Using default!");
                                    if (fldsToFetch.get_data_type() != 4) {
                                       temp = DEFAULT_DB_INT_VALUE;
                                    }
                                    else {
                                       temp = DEFAULT_DB_STRING_VALUE;
                                    }
                                 }

                                 queryVector.addElement(temp);
                              }
                           }
                           if (!set)
                              Audit.error(FILE, "Cannot find field: " +
                                          fldToFetch +
                                          " to enforce DBValueDependency");
                        }
                     }
                     else { // the vector contains only one value

                        String temp = Convert.uiValToDBVal(field_type, current_value);
                        if (temp == null) {
                           Audit.audit(10, FILE,
                                       "Value of field: " + field_name +
                                       " is null in DbValueDependency. Using default!");
                           if (data_type != 4) {
                              temp = DEFAULT_DB_INT_VALUE;
                           }
                           else {
                              temp = DEFAULT_DB_STRING_VALUE;
                           }
                        }
                        queryVector.addElement(temp);

                     }
                  }
                  else {
                     Audit.audit(14, FILE,
                                 "No fields-to-fetch specified in DbValueDependency" +
                                 "for field: " + field_name);
                  }

                  // Execute the query now
                  String result =
                     DB.getDBValue(dep_val.get_dependent_value_SQL(), queryVector);

                  if (result != null) {

                     // INTEGER and RANGE results are converted from DB form to UI form, and other
                     // results are passed on unchanged.
                     if ((fld.get_data_type() == 1) || (fld.get_data_type() == 3)) {
                        result =
                              Convert.dbValToUIVal(fld.get_field_type(),
                                                   Integer.parseInt(result));
                     }

                  }

                  // Set the dependent value
                  Object[] args1 = new Object[2];
                  args1[0] = result;
                  args1[1] = new Boolean(fieldInitialized);
                  fld.setState("Set_Value", args1);

               }
            }

            if (!found) {

               Audit.error(FILE, "Cannot find field: " +
                           dep_val.get_dependent_field_name() +
                           " to enforce DbValueDependency");

            }
         }
      }
      if (has_multi_value_dependency == 1) {
         Audit.audit(14, FILE,
                     "Checking Multi Value Dependency for " + field_name +
                     "  value is " + newInt);

         // Run through the list of MultiValueDependencies stored
         // for this field and perform necessary actions based
         // on values.
         Enumeration valueDepList = m_multiValueDependencyList.elements();

         while (valueDepList.hasMoreElements()) {

            MultiValueDependency dep_mvd =
               (MultiValueDependency)valueDepList.nextElement();

            boolean allFieldsTested = false;

            if ((dep_mvd.get_start_value() <= newInt) &&
                (dep_mvd.get_end_value() >= newInt)) {

               Audit.audit(14, FILE,
                           "Checking Multi Value Dependency against spec: " +
                           dep_mvd.get_dependency_spec_name());

               // Run a loop through all Dependencies that match this dep_mvd and
               // see if the matching fields satisfy the condition specified by this spec
               allFieldsTested = true;
               boolean fieldAnotherThanCurrent = false;
               // Every field listed under the same spec name must hold a value inside its own
               // range. A null or missing field fails the whole spec.
               Enumeration mvdInstances = MultiValueDependency.getInstances();
               while (mvdInstances.hasMoreElements() && allFieldsTested) {
                  MultiValueDependency depMvd =
                     (MultiValueDependency)mvdInstances.nextElement();
                  if (depMvd.get_dependency_spec_name().equals(dep_mvd.get_dependency_spec_name()) &&
                      !depMvd.get_field_name().equals(field_name)) {
                     // Means this is another field for the Spec
                     fieldAnotherThanCurrent = true;

                     Audit.audit(14, FILE,
                                 "Checking if field: " + depMvd.get_field_name() +
                                 " satisfies spec: " + dep_mvd.get_dependency_spec_name());

                     // Find the field and it's UI value
                     boolean found = false;
                     Enumeration fieldsList = m_windowInstance.getFieldsInWindow();
                     while (fieldsList.hasMoreElements()) {
                        XField fld = (XField)fieldsList.nextElement();
                        if (fld.get_field_name().equals(depMvd.get_field_name()) &&
                            fld.get_row_id() == row_id) {
                           found = true;
                           if (fld.get_current_value() != null) {
                              String uiValue = fld.get_current_value();
                              int dbValue =
                                 Integer.parseInt(Convert.uiValToDBVal(fld.get_field_type(),
                                                                       uiValue));
                              if ((depMvd.get_start_value() <= dbValue) &&
                                  (depMvd.get_end_value() >= dbValue)) {
                                 allFieldsTested = true;
                              }
                              else
                                 allFieldsTested = false;
                           }
                           else {
                              Audit.audit(10, FILE,
                                          "Value of field: " + fld.get_field_name() +
                                          " is currently null. " +
                                          "Cannot enforce " +
                                          "MultiValueDependencySpec: " +
                                          depMvd.get_dependency_spec_name());
                              allFieldsTested = false;
                           }
                           // Only the first matching field in the row is checked.
                           break;
                        }
                     }
                     if (!found) {
                        Audit.error(FILE, "Cannot find field: " +
                                    depMvd.get_field_name() +
                                    " to check if it satisfies spec: " +
                                    depMvd.get_dependency_spec_name());
                        allFieldsTested = false;
                     }
                  }
               }

               if (allFieldsTested == true) {
                  // This means we have to enforce this dependency

                  if (fieldAnotherThanCurrent == false) {
                     Audit.audit(10, FILE,
                                 "Found only one field for MultiValueDependencySpec: " +
                                 dep_mvd.get_dependency_spec_name());
                  }

                  //Now retrieve the Spec
                  MultiValueDependencySpec spec =
                     MultiValueDependencySpec.getByKeys(dep_mvd.get_dependency_spec_name());

                  // A missing spec skips only this dependency and moves on to the next one.
                  if (spec == null) {
                     Audit.error(FILE, "Cannot find multi value spec: " +
                                 dep_mvd.get_dependency_spec_name());
                     continue;
                  }
                  else
                     Audit.audit(14, FILE,
                                 "Ready to Enforce Multi Value Dependency for " +
                                 dep_mvd.get_dependency_spec_name() +
                                 ", source field name " +
                                 spec.get_dependent_field_name());

                  // Find which fields need to be affected.
                  boolean found = false;
                  Enumeration fieldsList = m_windowInstance.getFieldsInWindow();
                  while (fieldsList.hasMoreElements()) {
                     XField dependentfld =
                        (XField)fieldsList.nextElement();
                     if (dependentfld.get_field_name().equals(spec.get_dependent_field_name()) &&
                         dependentfld.get_row_id() == row_id) { // Found the field

                        found = true;
                        setMultiValueDependency(spec, dependentfld, fieldInitialized);
                        break;
                     }
                  }

                  if (!found) {

                     if (IS_ELEMENT_MGR) {

                        XField dependentfld =
                           findFieldInAnotherWindow(spec.get_dependent_field_name());

                        if (dependentfld != null) {

                           // Found it
                           found = true;

                           setMultiValueDependency(spec, dependentfld, fieldInitialized);
                        }
                        else {
                           Audit.error(FILE, "Cannot find field: " +
                                       spec.get_dependent_field_name() +
                                       " to enforce MultiValueDependency");
                        }
                     }
                     else {
                        Audit.error(FILE, "Cannot find field: " +
                                    spec.get_dependent_field_name() +
                                    " to enforce MultiValueDependency!");
                     }
                  }
               }
            }
         }
      }
   } // End enforceDependencies method

   /**
    * Sets the state and the active range list of the field. When the dependency is not an
    * initialization and the field holds a value, it either keeps a value that still fits the new
    * list (when keepOldValue is 1) or resets the field to the list's default.
    */
   private void setRangeDependency(int UIState, int rangeID, int keepOldValue, XField field, boolean fieldInitialized)
   {
      field.set_field_state(UIState);

      if (field.get_display() == 1) {
         boolean enable = (UIState == 1);

         PnmField.setEditable(field.get_field_id(), enable);
         field.setDisabledByDependency(!enable);
      }

      // Set the range list id
      field.set_range_list_id(rangeID);

      if (!fieldInitialized && (field.get_current_value() != null)) {
         //Try to find the range this value is in in the new range list. If not found,
         // then it will use the default value for that range list.
         if (keepOldValue == 1) {
            boolean found = false;
            int oldValue =
               Integer.parseInt(Convert.uiValToDBVal(field.get_field_type(),
                                                     field.get_current_value()));

            Enumeration ranges = Range.getInstances();
            while (ranges.hasMoreElements()) {
               Range range = (Range)ranges.nextElement();
               if (range.get_attribute_type().equals(field.get_field_type()) &&
                   range.get_range_id() == rangeID && !found)
                  if ((oldValue >= range.get_start_value()) &&
                      (oldValue <= range.get_end_value()))
                     found = true;

            }
            if (!found) {
               // Get the default range value for the specified range list
               Object[] args1 = new Object[2];
               RangeList rangeList = RangeList.getByKeys(rangeID, field.get_field_type());
               if (rangeList != null) {
                  args1[0] = new Integer(rangeList.get_default_range_value());
               }
               else {
                  Audit.error(FILE, "Cannot find RangeList for type: " +
                              field.get_field_type() +
                              " and Range ID: " + rangeID);
                  // If the range list is missing, the field's configured default is used instead.
                  args1[0] = field.get_default_value();
               }
               args1[1] = new Boolean(fieldInitialized);
               field.setState("Set_Value", args1);
            }
         }
         else {
            // Get the default range value for the specified range list
            Object[] args1 = new Object[2];
            RangeList rangeList = RangeList.getByKeys(rangeID, field.get_field_type());
            if (rangeList != null) {
               args1[0] = new Integer(rangeList.get_default_range_value());
            }
            else {
               Audit.error(FILE, "Cannot find RangeList for type: " +
                           field.get_field_type() +
                           " and Range ID: " + rangeID);
               args1[0] = field.get_default_value();
            }
            args1[1] = new Boolean(fieldInitialized);
            field.setState("Set_Value", args1);
         }
      }
   }

   /**
    * The computation class receives name and value pairs from getFieldUIValues. It returns an
    * array with the enabled flag, then the value or list id as a string, then the kind: 0 for a
    * value, 1 for an enum list, 2 for a range list.
    */
   private void setComputationDependency(String className, String fieldList, XField field, boolean fieldInitialized)
   {
      Audit.audit(14, FILE,
                  "Computing value of : " + field.get_field_name() +
                  " using class " + className);


      try {
         Class cssClass;
         if (m_cssclassloader == null) {
            cssClass = Class.forName(className);
         }
         else {
            cssClass = m_cssclassloader.loadClass(className);
         }

         ComputationIfc comp = (ComputationIfc)cssClass.newInstance();

         Object[] arr = comp.compute(getFieldUIValues(fieldList), m_windowInstance);

         // 0 = value, 1 = enum list, 2 = range list
         int dependentFieldType = (Integer)arr[2];

         int UIState;

         if (((Boolean)arr[0]).booleanValue())
            UIState = 1;
         else
            UIState = 0;

         if (dependentFieldType == 2) {

            int rangeID = Integer.parseInt((String)arr[1]);
            // Computed range lists always try to keep the current value.
            setRangeDependency(UIState, rangeID, 1, field, fieldInitialized);
         }
         else {

            field.set_field_state(UIState);

            if (field.get_display() == 1) {
               boolean enable = ((Boolean)arr[0]).booleanValue();

               Audit.audit(14, FILE, "Setting the state of Field " + field.get_field_name() +
                           " to state " + UIState);

               PnmField.setEditable(field.get_field_id(), enable);
               field.setDisabledByDependency(!enable);
            }

            // Set the dependent value
            if (dependentFieldType == 0) {

               Object[] args1 = new Object[2];
               args1[0] = arr[1];
               args1[1] = new Boolean(fieldInitialized);
               field.setState("Set_Value", args1);

            }
            else if (dependentFieldType == 1) {

               int newList = Integer.parseInt((String)arr[1]);

               if (field.get_enum_list_id() != newList) {

                  /* Pass the current value to the callback so that it can
                   * be used as a default value for the new list of enums
                   */
                  String preSelectedValue = field.get_current_value();

                  Object[] args1 = new Object[3];
                  args1[0] = new Integer(newList);
                  args1[1] = preSelectedValue;
                  args1[2] = new Boolean(fieldInitialized);
                  field.setState("Build_Enum_Field", args1);

               }
            }
            else {

               Audit.error(FILE, "Invalid dependency type: " + dependentFieldType + " returned by computation class " + className);

            }
         } // End else

      }
      catch (Exception e) {
         Audit.error(FILE, "exception thrown when computing dependent value for: " + field.get_field_name() + ", " + e.getMessage());
      }
   }

   private void setMultiValueDependency(
      MultiValueDependencySpec depSpec,
      XField dependentfld,
      boolean fieldInitialized)
   {

      Audit.audit(14, FILE,
                  "Enforcing MultiValueDependency for : " + dependentfld.get_field_name() +
                  " using spec: " + depSpec.get_dependency_spec_name());

      // Set the new state of the field
      dependentfld.set_field_state(depSpec.get_dependent_field_state());

      /* Fade out/Fade in the field if it's present in the UI */
      if (dependentfld.get_display() == 1) {
         boolean enable = (depSpec.get_dependent_field_state() == 1);

         PnmField.setEditable(dependentfld.get_field_id(), enable);
         dependentfld.setDisabledByDependency(!enable);
      }

      // Dependency type: 0 = value, 1 = enum list, 2 = range list
      if ((depSpec.get_dependency_type() == 0) &&
          (depSpec.get_keep_old_value() == 0)) {
         // In this case just enforce the dependency

         Object[] args1 = new Object[2];
         args1[0] = depSpec.get_dependent_value();
         args1[1] = new Boolean(fieldInitialized);
         dependentfld.setState("Set_Value", args1);

      }
      else if (depSpec.get_dependency_type() == 1) {
         // Check if the new list of values is different from the
         // old list of values
         int newList = Integer.parseInt(depSpec.get_dependent_value());
         if (dependentfld.get_enum_list_id() != newList) {

            /* We should check if there is an enum value pre-selected
             * If yes, then pass this to the callback so that it can
             * be used as a default value for the new list of enums
             */
            String preSelectedValue = null;
            if (depSpec.get_keep_old_value() == 1) {
               preSelectedValue = dependentfld.get_current_value();
            }

            Object[] args1 = new Object[3];
            args1[0] = new Integer(newList);
            args1[1] = preSelectedValue;
            args1[2] = new Boolean(fieldInitialized);
            dependentfld.setState("Build_Enum_Field", args1);

         }
      }
      else if (depSpec.get_dependency_type() == 2) {

         // For a range type, the dependent value holds the range list id as a string.
         setRangeDependency(depSpec.get_dependent_field_state(), Integer.parseInt(depSpec.get_dependent_value()), depSpec.get_keep_old_value(), dependentfld, fieldInitialized);

      }
   }

   /**
    * Returns alternating name and value entries, for example [a, 5, b, null], taken from this
    * window and row or from another window. Fields that are not found are left out, and null input
    * gives null.
    */
   private Vector getFieldUIValues(String fields)
   {

      Vector fieldList = null;

      if (fields != null) {

         fieldList = new Vector();

         StringTokenizer stringTokenizer = new StringTokenizer(fields, "|");

         while (stringTokenizer.hasMoreElements()) {
            String fldToFetch = stringTokenizer.nextToken().trim();

            Enumeration windowFields = m_windowInstance.getFieldsInWindow();
            boolean set = false;
            while (windowFields.hasMoreElements() && !set) {
               XField fldsToFetch = (XField)windowFields.nextElement();
               if (fldsToFetch.get_field_name().equals(fldToFetch) &&
                   fldsToFetch.get_row_id() == row_id) {
                  set = true;
                  fieldList.addElement(fldToFetch);
                  fieldList.addElement(fldsToFetch.get_current_value());
               }
            }
            if (!set) {
               if (IS_ELEMENT_MGR) {
                  XField f =
                     findFieldInAnotherWindow(fldToFetch);

                  if (f != null) {
                     set = true;

                     fieldList.addElement(fldToFetch);
                     fieldList.addElement(f.get_current_value());
                  }
                  else {
                     Audit.error(FILE,
                                 "Cannot find field: " + fldToFetch +
                                 " in getFieldUIValues!");
                  }

               }
               else {
                  Audit.error(FILE, "Cannot find field: " + fldToFetch +
                              " in getFieldUIValues!");
               }
            }
         }
      }

      return fieldList;
   }

   /**
    * Returns the first registered field with this name whose window id is a different object.
    * Identity comparison is used.
    */
   private XField findFieldInAnotherWindow(String fieldName)
   {

      XField fieldFound = null;

      Enumeration fields = XField.getInstances();
      boolean found = false;
      while (fields.hasMoreElements() && !found) {
         XField field = (XField)fields.nextElement();
         if (field.get_window_id() != this.window_id &&
             field.get_field_name().equals(fieldName)) {
            found = true;
            fieldFound = field;
         }
      }

      return fieldFound;

   }

   private FieldGroup findGroupInAnotherWindow(String fieldGroupName)
   {

      FieldGroup groupFound = null;

      Enumeration groups = FieldGroup.getInstances();
      boolean found = false;
      while (groups.hasMoreElements() && !found) {
         FieldGroup group = (FieldGroup)groups.nextElement();
         if (group.get_window_id() != this.window_id &&
             group.get_group_name().equals(fieldGroupName)) {
            found = true;
            groupFound = group; // got it
         }
      }

      return groupFound;

   }

   /**
    * For table cells the indicator goes to the whole row, and the field's own change_indicator is
    * left unchanged.
    */
   private void setIndicator(int i)
   {
      if (display == 1) {
         /*
          * If the field is on the screen
          * then indicate change by placing the indicator.
          */
         if (is_in_a_table == 0) {
            change_indicator = i;
            PnmField.setIndicator(field_id, change_indicator);
         }
         else { // set indicator for table row
            TableRow row = TableRow.getByKeys(group_id);
            if (row != null) {
               row.set_change_indicator(i);
               PnmTable.setRowIndicator(row.get_table_id(), row.get_row_id(), i);
            }
         }
      }
   }

   private void handleError()
   {
      boolean is_a_newly_added_row = false;

      /* If the field is in a dynamic table then we need to find if
       * it comes from a row that was newly added or is an existing
       * row that was modified.
       */
      if (is_in_a_table == 1) {
         TableRow row = TableRow.getByKeys(group_id);
         if ((table_id instanceof UIConfigTable) &&
             ((UIConfigTable)table_id).isTableDynamic() &&
             row != null && row.is_a_new_row == 1) {
            is_a_newly_added_row = true;
         }
      }

      // Indicator 4 marks an error on a newly added dynamic-table row, and 2 marks an error on any
      // other field or row. This mirrors the 3/1 pair used for modified rows.
      if (is_a_newly_added_row) {
         setIndicator(4);
      }
      else {
         setIndicator(2);
      }

      // A null commit_value means nothing has been committed since creation, so the field falls
      // back to the value it was loaded with.
      if (commit_value != null) {
         current_value = commit_value;
      }
      else {
         current_value = saved_value;
      }

      if (is_in_a_table == 0) {
         PnmField.setValue(field_id, current_value);
      }
      else {
         PnmField.setTableCellValue(table_id, row_id, column_id, current_value);
      }
      PnmField.requestFocus(field_id, true);
   }

   /**
    * A null value is always rejected, and a non-numeric value throws.
    */
   private boolean isEnumValueValid(String value)
   {
      boolean r = false;

      if (value != null) {
         int x = Integer.parseInt(value);
         if (EnumValue.getByKeys(enum_list_id, field_type, x) != null)
            r = true;
      }

      return r;
   }

   /**
    * The value is checked in DB form against the active range list. A value that cannot be
    * converted to an integer throws.
    */
   private boolean isRangeValueValid(String value)
   {
      boolean r = false;

      int x = Integer.parseInt(Convert.uiValToDBVal(field_type, value));

      Enumeration ranges = Range.getInstances();
      while (ranges.hasMoreElements() && !r) {
         Range range = (Range)ranges.nextElement();
         if (range.get_range_id() == range_list_id &&
             range.get_attribute_type().equals(field_type) && !r)
            if ((x >= range.get_start_value()) && (x <= range.get_end_value()))
               r = true;
      }

      return r;
   }

   public String get_commit_value()
   {
      return commit_value;
   }

   public void set_commit_value(String commit_value)
   {
      this.commit_value = commit_value;
   }
}
