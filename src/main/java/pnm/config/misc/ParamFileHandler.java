package pnm.config.misc;

import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.XmlDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.configmetadata.ConfigurationGroups;
import pnm.config.configmetadata.DynamicTableSpec;
import pnm.config.configmetadata.TableRowValue;
import pnm.config.configmetadata.WindowTab;
import pnm.config.configmetadata.WindowType;
import pnm.config.configwindow.Field;
import pnm.config.configwindow.FieldGroup;
import pnm.config.configwindow.TableRow;
import pnm.config.configwindow.Window;
import pnm.ui.PnmDialog;
import pnm.util.Audit;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;
import pnm.util.Translator;

/**
 * ParamFileHandler knows about Windows and Records.
 * 
 * Reads and writes the XML parameter file that holds the values of the
 * configuration windows.  This class is built on the com.sun.xml.tree classes.
 */
public class ParamFileHandler implements Constants 
{

    private static final String FILE = "ParamFileHandler";

    /**
     * For the given window, write out available values to the data file
     *
     * @param String - Name of param file
     * @param Object - Window object
     * @param Document - XML Document that holds all the values entered for this window
     * @return boolean - success?
     */
    public static synchronized boolean writeXMLData(String XMLFileName, Object windowObject, 
                                com.sun.xml.tree.XmlDocument doc) {
        // Returns false if the window is flagged with an error, a FieldGroup is missing, a static
        // table has no rows, or any exception occurs; true otherwise, including when the window
        // does no XML.
        boolean success = true;
        try {
            FileOutputStream fos = null;
            // Use the passed document, insert the new values for this window, then write it out.
            // If the file doesn't exist yet, the document gets a new root element.
            Element root = null;
            File XMLFile = new File(XMLFileName);
            // An existing file means the passed document already holds its root; otherwise a fresh
            // ConfigWindowData root is created.
            if (XMLFile.exists()) {  
                root = (ElementNode) doc.getDocumentElement();
                root.normalize();
            } else {                    
                root = (ElementNode) doc.createElement("ConfigWindowData");
                doc.appendChild(root);
            }

	          Window window = (Window)windowObject;

            // Only windows whose do_XML flag is 1 are written; any other value just logs and
            // leaves the file untouched.
            if (window.get_do_XML() == 1) {                             // This window has xml info to save
                if (window.get_window_has_error() == 1) {               // This window has an error.
                    Audit.error(FILE, window.get_window_name()+" has an error.");
                    success = false;
		            } else {																								// Go ahead and write
                    String thisWindowName = window.get_window_name(); 
                    Audit.audit(101,FILE,"Writing XML data for window: "+thisWindowName);

                    // Try to get entry in xml file for this window.  If it's not there make one.
                    Element thisWindow = doc.createElement("Window");
                    // The new Window element is built empty and replaces the whole old one, so
                    // groups, tabs and rows no longer present are dropped, not merged.
                    thisWindow.setAttribute("internalWindowName",thisWindowName);							
                    thisWindow.setAttribute("actualWindowName",safelyTranslate(2,thisWindowName));

                    NodeList xmlWindowList = root.getElementsByTagName("Window");        
                    // This is name of window as it appears in XML file.
                    Element xmlWindow = null;                                           
                    // Takes the first Window element whose internalWindowName matches; later
                    // duplicates with the same name are left as they are.
                    for (int i=0; ((i<xmlWindowList.getLength())&&(xmlWindow==null)); i++) {
                        xmlWindow = (Element)xmlWindowList.item(i);                 
                        String tempName = xmlWindow.getAttribute("internalWindowName");
                        if (!thisWindowName.equals(tempName)) {
                            xmlWindow = null;
                        }
                    }                    
                    // replaceChild keeps the old element's position among its siblings, so other
                    // windows keep their order in the file; a new window goes at the end.
                    if (xmlWindow == null) {
                        root.appendChild(thisWindow);                            
                    } else {
                        root.replaceChild(thisWindow,xmlWindow);                             
                    }
                                        
                    // Now get all the groups that are associated with this window. 
                    WindowType wType = WindowType.getByKeys(thisWindowName);
                    // Groups are walked as a linked list through get_next_group_name, starting
                    // from the window type's first UI group, until a lookup returns null.
                    ConfigurationGroups configGroup  = ConfigurationGroups.getByKeys(wType.get_first_UI_group());
                    if (configGroup != null) {        
                        Element xmlTab  = null;
                        String xmlTabName = null;
                        do {
                            // Check that a group for this name is in the window.                         
                            FieldGroup groupObject = null;
                            // Window and group ids are compared with != and ==, that is by
                            // reference, so a match needs the very same id object, not an equal
                            // one.
                            Object thisWindow_id = window.get_window_id();
                            String groupName      = configGroup.get_group_name();
                            Enumeration enumElements = FieldGroup.getInstances();
                            while ((enumElements.hasMoreElements())&&(groupObject==null)) {
                                groupObject =(FieldGroup)enumElements.nextElement();      
                                if ((groupObject.get_window_id()!=thisWindow_id) || (!groupObject.get_group_name().equals(groupName))) {
                                    groupObject = null;
                                }
                            }
                            // A missing FieldGroup sets success to false, which ends the group
                            // loop after this pass.
                            if (groupObject == null) {
                                Audit.error(FILE,"Couldn't find FieldGroup object for "+groupName+", bailing out.");
                                success = false;
                            } else {
                               // Start a new tab element whenever the tab changes.
                               if (!Objects.equals(groupObject.get_tab_name(), xmlTabName)) {
                                   xmlTabName = groupObject.get_tab_name();
                                   // With a null tab name no Tabs element is made and the group is
                                   // appended to the last tab element created, or to the window
                                   // if there is none yet.
                                   if (xmlTabName != null) {
                                       WindowTab windowTab = WindowTab.getByKeys(thisWindowName,xmlTabName);
                                       xmlTab = doc.createElement("Tabs");
                                       xmlTab.setAttribute("internalTabName",xmlTabName);
                                       xmlTab.setAttribute("actualTabName",safelyTranslate(3,windowTab.get_tab_label_code()));
                                       thisWindow.appendChild(xmlTab);
                                   }
                               }
                                 
                               Element xmlGroup = doc.createElement("Groups");
                               xmlGroup.setAttribute("internalGroupName",groupName);
                               xmlGroup.setAttribute("actualGroupName",safelyTranslate(3,configGroup.get_group_label_code()));
                               // Table type 0 means plain fields, 1 a static table, and any other
                               // value is written as DYNAMIC.
                               int  configGroupType = configGroup.get_table_type();
                               String groupType = Integer.toString(configGroupType);                       
                               xmlGroup.setAttribute("isATable",groupType);
                               ((xmlTab != null) ? xmlTab : thisWindow).appendChild(xmlGroup);
                               Audit.audit(101,FILE,"Wrote group "+groupName);
                                                       
                               // Get all the fields out of this group
                               ConfigurationFields configField;
                               // Fields are likewise a linked list through get_next_field_name,
                               // starting at the group's first UI field.
                               configField = ConfigurationFields.getByKeys(configGroup.get_first_UI_field());
                               if (configField != null) {	
                                   String fieldName;
                                   Element xmlField  = null;
                                   
                                   // For plain groups each field takes its live value if a Field
                                   // object exists for this group, else the configured default.
                                   if (configGroupType==0) {                  // this isn't a table so write out all fields  
                                       do {
                                           String fieldValue = null;
                                           Field field       = null;
                                           Object thisFieldGroup_id = groupObject.get_group_id();
                                           fieldName  = configField.get_field_name();
                                           enumElements = Field.getInstances();
                                           while ((enumElements.hasMoreElements())&&(field==null)) {
                                               field =(Field)enumElements.nextElement();
                                               // Field objects are matched by group id reference
                                               // and field name; the first match wins.
                                               if ((field.get_group_id()!=thisFieldGroup_id) || (!field.get_field_name().equals(fieldName))) {
                                                   field = null;
                                               } else {
                                                   Audit.audit(101,FILE,"Found live field object for "+fieldName);
                                               }
                                           }
                                           if (field==null) {   
                                               // If there's no live field object use the default value.
                                               fieldValue = configField.get_default_value();
                                               Audit.audit(101,FILE,"No Field object found for "+fieldName+" using default ("+
                                                    fieldValue+") instead.");
                                           } else {
                                               // Get the current value out of the live object.
                                               fieldValue = field.get_current_value();
                                           }
	                                       // A null value is stored as an empty string so both
	                                       // value attributes are always present.
	                                       if (fieldValue==null)    fieldValue = new String("");
                                           fieldName = configField.get_field_name();

                                           // Add this param data object to the xml Data Object.
                                           xmlField = doc.createElement("Fields");
                                           xmlField.setAttribute("internalFieldName",fieldName);
                                           xmlField.setAttribute("actualFieldName",safelyTranslate(3,configField.get_field_label_code()));
                                           // The internal value is the UI value converted for the
                                           // field's attribute type; a null type or failed
                                           // conversion yields "".
                                           xmlField.setAttribute("internalFieldValue",safelyConvertUIValueToDBValue(configField.get_attribute_type(),fieldValue));
                                           xmlField.setAttribute("actualFieldValue",fieldValue);
                                           xmlGroup.appendChild(xmlField);
                                           Audit.audit(101,FILE,"Wrote field "+fieldName+" value "+fieldValue);      
                                           
                                           // Get the next configField.
                                           configField        = ConfigurationFields.getByKeys(configField.get_next_field_name()); 
                                       } while (configField != null); 
                                   } else {               // This group is a table so write each field of the table.
                                       
                                       String tableType;
                                       if (configGroupType ==1) {
                                           tableType = "STATIC";
                                       } else {
                                           tableType = "DYNAMIC";
                                       }
                                       Element xmlTable = doc.createElement("TableType");
                                       xmlTable.setAttribute("type",tableType);
                                       xmlGroup.appendChild(xmlTable);
                                       Audit.audit(101,FILE,"Adding table for group "+groupName);
                                 
                                       // The first field is remembered because the column list is
                                       // walked once for headers and again for every row.
                                       ConfigurationFields    firstConfig = configField;
                                       do {
                                           fieldName = configField.get_field_name();                                
                                           // Add this configField name to the xml Data Object.
                                           xmlField = doc.createElement("TableColumn");
                                           xmlField.setAttribute("columnInternalName",fieldName);
                                           xmlField.setAttribute("actualFieldName",safelyTranslate(3,configField.get_field_label_code()));
                                           xmlTable.appendChild(xmlField);
                                           
                                           // Get the next configField.
                                           configField  = ConfigurationFields.getByKeys(configField.get_next_field_name());
                                       } while (configField != null);                                         
                                       
                                       configField = firstConfig;
                                                                             
                                       // Now write the rows of this table.
                                       Object     fieldGroup_id = groupObject.get_group_id();
                                       Vector     fieldRows = new Vector();
                                       enumElements = TableRow.getInstances();
                                       
                                       // Grab all the objects that belong to this table.
                                       while(enumElements.hasMoreElements()) {
                                           TableRow rowObject =(TableRow)enumElements.nextElement();
                                           if ((rowObject.get_window_id()==thisWindow_id) && (rowObject.get_group_id()==fieldGroup_id)) {
                                               fieldRows.addElement(rowObject);
                                           }
                                       }
                                       // The registry hands the rows out in no order; they are written in table order,
                                       // each row's position in the table's sorter.
                                       java.util.Collections.sort(fieldRows, new java.util.Comparator() {
                                           public int compare(Object a, Object b) {
                                               return position((TableRow)a) - position((TableRow)b);
                                           }
                                           private int position(TableRow row) {
                                               pnm.ui.TableSorter sorter = ((pnm.ui.UIConfigTable)row.get_table_id()).getSorter();
                                               return sorter.getSortedRowIndex(sorter.getRowIndexFromId(row.get_row_id()));
                                           }
                                       });
                                       
                                       // An empty dynamic table is allowed and only logged; an
                                       // empty static table fails the whole write.
                                       if (fieldRows.size() == 0) {
                                           if (configGroupType==2) {
                                               Audit.audit(101,FILE,"No TableRow objects found for "+groupName+".");
                                           } else {
                                               Audit.error(FILE,"No TableRow objects found for "+groupName+", bailing out.");
                                               success = false;
                                           }
                                       }
                                       // Rows are written only while success is still true, so a
                                       // failed static table writes no rows.
                                       if (success) {
                                           // Write each row.
                                           Enumeration rows = fieldRows.elements();
                                           while (rows.hasMoreElements()) {
                                               TableRow rowObject = (TableRow)rows.nextElement();
                                               // Don't write out deleted rows.
                                               if ((configGroupType==2) && (rowObject.get_row_state() == 0)) {
                                                   continue;
                                               } else {
                                                   // Make table row.
                                                   Element xmlRow = doc.createElement("TableRow");
                                                   xmlTable.appendChild(xmlRow);
                                                   
                                                   // Write each column of a row.
                                                   configField = firstConfig;
                                                   do {
                                                       String fieldValue = null;
                                                       Field field       = null;
                                                       // Cells are matched to a row through the row id, not
                                                       // the group id.
                                                       Object rowGroup_id = rowObject.get_row_id();
                                                       fieldName  = configField.get_field_name();
                                                       enumElements = Field.getInstances();
                                                       while ((enumElements.hasMoreElements())&&(field==null)) {
                                                           field =(Field)enumElements.nextElement();
                                                           if ((field.get_row_id()!=rowGroup_id) || (!field.get_field_name().equals(fieldName))) {
                                                               field = null;
                                                           } else {
                                                               Audit.audit(101,FILE,"Found live field object for row: "+rowGroup_id+
                                                                            ", name "+fieldName);
                                                           }
                                                       }
                                                       if (field==null) {   
                                                           // If there's no live field object use the default value.
                                                           fieldValue = configField.get_default_value();
                                                           Audit.audit(101,FILE,"No Field object found for "+fieldName+" using default ("+
                                                                        fieldValue+") instead.");
                                                       } else {
                                                           // Get the current value out of the live object.
                                                           fieldValue = field.get_current_value();
                                                       }
	                                                   if (fieldValue==null)    fieldValue = new String("");
                                                        fieldName = configField.get_field_name();
                                                       
                                                       // Add this param data object to the xml Data Object.
                                                       xmlField = doc.createElement("TableFields");
                                                       xmlField.setAttribute("columnInternalName",fieldName);
                                                       xmlField.setAttribute("columnActualName",safelyTranslate(3,configField.get_field_label_code()));
                                                       xmlField.setAttribute("tableCellInternalValue",safelyConvertUIValueToDBValue(configField.get_attribute_type(),fieldValue));
                                                       xmlField.setAttribute("tableCellActualValue",fieldValue);
                                                       xmlRow.appendChild(xmlField);
                                                       Audit.audit(101,FILE,"Adding field "+fieldName+" value "+fieldValue);      
                                                       
                                                       // Get the next configField.
                                                       configField = ConfigurationFields.getByKeys(configField.get_next_field_name());
                                                   } while (configField != null);
                                               }      
                                           }          
                                       } 
                                   }
                               } else {
                                   Audit.audit(101,FILE,"No fields found for group name "+groupName);
                               }
                            }
                            // Get the next group.
                            configGroup = ConfigurationGroups.getByKeys(configGroup.get_next_group_name());
                        } while ((configGroup != null) && (success == true));
                    }        
                
                    // The file is written here even when the group loop stopped early on a
                    // failure, so it holds the document as built so far.
                    fos = new FileOutputStream(XMLFileName);                  
                    doc.write(fos);                       
                    fos.close();                                    
                }
            } else {
                Audit.audit(101,FILE,window.get_window_name()+" not doing xml - ignoring");
            }
        } catch (java.lang.NullPointerException e) {
           // A null pointer anywhere above, such as a missing WindowType or WindowTab, lands here
           // and gives false without a dialog.
           Audit.error(FILE,"Got a null pointer in writeXMLData(): "+e);
           e.printStackTrace();
           success = false;
        } catch (Exception e) {
            // Other exceptions, including write errors, also show an error dialog before returning
            // false.
            PnmDialog.error(null,"problem_creating_param_file");
           Audit.error(FILE,"Problem creating param file: "+XMLFileName+": "+e);
           success = false;
        }                  
        return success;
    }

    /**
     * This is the standard parameter file reader.  
     *
     * @param String - Name of configuration Data file.
     * @param Object - Window Object
     * @return boolean - success?
     */
	public static boolean  readXMLData(String paramFileName, Object windowObject) {
        // A missing or unreadable file only logs and still returns true; a parse error, a null
        // pointer or an unmatched window returns false.
        boolean retval = true;

        // Run at a lowered priority while the param file is read.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY+2);
        
        Element root = null;
        NodeList xmlWindowList = null;
        NodeList groups = null;
        NodeList fields = null;
        NodeList tableRows = null;
        NodeList tableCells = null;

        Element xmlWindow = null;                    // This is the window as it appears in xml file.
            
        FileInputStream fis = null;
		try {
            fis = new FileInputStream(paramFileName);
			// The second argument turns off validation, so the file is parsed without checking it
			// against a DTD.
			com.sun.xml.tree.XmlDocument doc = com.sun.xml.tree.XmlDocument.createXmlDocument(fis, false);
			root = doc.getDocumentElement();
            // Find the window list in the xml file.
            xmlWindowList = root.getElementsByTagName("Window");                    
            // Find which window in this xml file represents the object under current consideration.
            Window myWindow = (Window)windowObject;
            String myWindowName = myWindow.get_window_name();
            // Only the first Window element with a matching internalWindowName is read.
            for (int i=0; ((xmlWindow==null)&&(i<xmlWindowList.getLength())); i++){
                xmlWindow = (Element)xmlWindowList.item(i);
                String xmlWindowName = xmlWindow.getAttribute("internalWindowName");
                if (xmlWindowName.equals(myWindowName)) {
                    Audit.audit(101,FILE,"Found "+xmlWindowName);
                } else {
                    xmlWindow = null;
                }
            }                    
            
            if (xmlWindow != null) {                    
                // Find the groups that belong to this window in the xml file.
                groups = xmlWindow.getElementsByTagName("Groups");                    
                // For every group read the value of each field in it.
                String fieldName;
                String fieldValue;
                Element xmlField  = null;
                
                // Look at each group in the xml file.
                for (int i=0; i<groups.getLength();i++) {
                    Element xmlGroup  = (Element)groups.item(i);
                                        
                    // See if this group in the xml file matches the one passed in.
                    String groupName = xmlGroup.getAttribute("internalGroupName");
                    Audit.audit(101,FILE,"Looking at "+groupName);                                   
                    
                    // Look though all the FieldGroup looking for a name match.  Once that's 
                    // found then loop through all the objects looking for fields with
                    // this group's id.
                    Enumeration enumElements = FieldGroup.getInstances();
                    // Every FieldGroup of this window with the same name gets the group's values,
                    // each in its own event.
                    while (enumElements.hasMoreElements()) {
                        FieldGroup groupObject =(FieldGroup)enumElements.nextElement();
                        if (groupObject.get_window_id()==((Window)windowObject).get_window_id() && groupObject.get_group_name().equals(groupName)) {

                            // Make vectors for fields in this group.
                            Vector fieldNames  = new Vector();
                            Vector fieldValues = new Vector();

                            // The metadata group, not the file's isATable attribute, decides
                            // whether the group is read as a table.
                            ConfigurationGroups configGroup = ConfigurationGroups.getByKeys(groupName);
                            if (configGroup.get_table_type()==0) {           // This is not a table.
                                // Get each field and initialize a vector associated with it.
                                fields = xmlGroup.getElementsByTagName("Fields");    
                                for (int j=0; j<fields.getLength(); j++) {
                                    xmlField = (Element)fields.item(j);
                                    fieldName = xmlField.getAttribute("internalFieldName");
                                    fieldNames.addElement(fieldName);                                       
                                    fieldValue = xmlField.getAttribute("internalFieldValue");
                                    // An empty attribute is passed to the window as null, so a
                                    // stored empty string and a missing value read alike.
                                    if (fieldValue.equals(""))  fieldValue = null;
                                    fieldValues.addElement(fieldValue);  
                                    Audit.audit(101,FILE,"Added field: "+xmlField.getAttribute("internalFieldName")+" = "+
                                                     xmlField.getAttribute("internalFieldValue"));                               
                                }
                                // Now update the window with field values from xml file.
                                generateQueryResultToWindow(windowObject,groupObject.get_group_id(),fieldNames,fieldValues);
                            } else {                                     // This is a table. 
                                
                                // Rows are only sent to the window once a key field of the
                                // table has been seen in the row data.
                                boolean keyFound = false;
                                
                                // Get each row in the table, then get the fields, pass those to the UI.
                                tableRows = xmlGroup.getElementsByTagName("TableRow");
                                for(int k=0; k<tableRows.getLength(); k++) {                                       
                                    Vector tableFieldNames  = new Vector();
                                    Vector tableFieldValues = new Vector();

                                    // Read each cell of the row. 
                                    tableCells = ((Element)(tableRows.item(k))).getElementsByTagName("TableFields");                                      
                                    for (int L=0; L<tableCells.getLength(); L++) {
                                        xmlField = (Element)tableCells.item(L);
                                        fieldName = xmlField.getAttribute("columnInternalName");
                                                                                
                                        // Determine whether this cell contains a key value for a table row. 
                                        if (!keyFound) {
                                          ConfigurationFields 
                                            configF = ConfigurationFields.getByKeys(fieldName);
                                          // A column counts as a key only when its metadata exists
                                          // and get_is_key is 1; unknown column names never count.
                                          if ( ((configF!=null) && (configF.get_is_key()==1)) ) {
                                              keyFound=true;
                                          }
                                        }
                                        tableFieldNames.addElement(xmlField.getAttribute("columnInternalName"));  
                                        fieldValue = xmlField.getAttribute("tableCellInternalValue");
                                        if (fieldValue.equals(""))  fieldValue = null;
                                        tableFieldValues.addElement(fieldValue);                                                                                                                                 
                                        Audit.audit(101,FILE,"Added field: "+xmlField.getAttribute("columnInternalName")+" = "+
                                                        xmlField.getAttribute("tableCellInternalValue"));
                                    }
                                    // Rows read before any key column has been seen are logged and
                                    // not sent.
                                    if (keyFound==true) {
                                       generateQueryResultToWindow(windowObject,groupObject.get_group_id(),tableFieldNames,tableFieldValues);
                                    } else {
                                        Audit.error(FILE,"Key field not found for "+groupName+", data not sent to window.");
                                    }
                                }
                            }
                        }  
                    }
                }                                                            
			} else {
                Audit.error(FILE,"No match in xml file found for window "+myWindowName);
                retval = false;
            }
            Audit.audit(101,FILE,"Done processing window "+myWindowName);                        
	    } catch (IOException e)	{
			Audit.error(FILE,"Parameter file not found: "+paramFileName);
        } catch (SAXException se1){
            Audit.error(FILE,"Problem parsing parameter file: "+paramFileName+": "+se1);
            retval = false;
        } catch (java.lang.NullPointerException e) {
            Audit.error(FILE,"Got a null pointer in readXMLData(): "+e);
            retval = false;
		} finally {
            // The stream is closed on every path, and a close failure is only logged.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                Audit.error(FILE,"Couldn't close file: "+paramFileName+": "+e);
            }
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        }
        return retval;
	}
		    
	/**
	 * Sends the values to the window as a win34__query_result event with arguments group id, field
	 * names and field values, in that order.
	 */
	private static void generateQueryResultToWindow(Object windowObject, Object fieldGroup_id,
                                                    Vector fieldNames, Vector fieldValues){
        Object[] argv = new Object[3];
        argv[0] = fieldGroup_id;
        argv[1] = fieldNames;
        argv[2] = fieldValues;
        PnmEvent eventObj = new PnmEvent("win34__query_result", argv);
        PnmEventDistributor.generateEvent(eventObj,(PnmActiveObject)windowObject);
    }

    /**
     * Wrapper for createParamFile below with skip_empty_field_values set to true,
     * so fields without a value are written with an empty value.
     *
     * @param String - Name of configuration Data file.
     * @param boolean - should defaults values be created for fields without saved param data?
     * @see #createParamFile(String, boolean, boolean)
     */
    public static void createParamFile(String XMLFileName, boolean bCreateDefaultValues)
    {
        // Passing true writes fields without a value as empty entries instead of leaving them out.
        createParamFile(XMLFileName, bCreateDefaultValues, true);
    }

    /**
	 * This handler creates a param file based upon the metadata of what
	 * windows it has to write values out for.
     *
     * @param String - Name of configuration Data file.
	 * @param boolean should defaults values be created for every field?
     * @param boolean true if fields without a value are written with an empty value,
     *                  false if fields without a value are left out of the file
	 */
	public static void createParamFile(String XMLFileName, boolean bCreateDefaultValues, boolean skip_empty_field_values) 
    {
		//create a new XmlDocument
		com.sun.xml.tree.XmlDocument doc = new com.sun.xml.tree.XmlDocument();
		// Any exception aborts the whole build; nothing is written and an error dialog is shown.
		try
        {
            //add the root element for the configData file
            Element root = (ElementNode) doc.createElement("ConfigWindowData");
            doc.appendChild(root);

			// 1. Get all windowTypes out of the configuration file.
			Enumeration enumElements = WindowType.getInstances();
			while (enumElements.hasMoreElements()) {
                WindowType wType =(WindowType)enumElements.nextElement();
                // Only window types whose do_XML flag is 1 get an entry; others are logged and
                // skipped.
                if (wType.get_do_XML()==1) {
				    String windwoName = wType.get_window_name();
                    Audit.audit(101,FILE,"Adding windowtype: "+windwoName);
                    Element window_el = doc.createElement("Window");
                    window_el.setAttribute("internalWindowName",windwoName);
                    window_el.setAttribute("actualWindowName",safelyTranslate(2,windwoName));
                    root.appendChild(window_el);

                    // 2. For a given window add all it's groups.
                    ConfigurationGroups configGroup = ConfigurationGroups.getByKeys(wType.get_first_UI_group());
			        if (configGroup != null)
                    {                            
                        String previousTabName = null;
                        Element tab_tagv = null;                            
                        do
                        {
                            // Only write out tab hierarchy if defined.
                            if (!Objects.equals(configGroup.get_tab_name(), previousTabName))
                            {
                                previousTabName = configGroup.get_tab_name();
                                if (previousTabName != null)
                                {
                                    WindowTab windowTab = WindowTab.getByKeys(wType.get_window_name(),previousTabName);							
                                    tab_tagv = doc.createElement("Tabs");
                                    tab_tagv.setAttribute("internalTabName",previousTabName);
                                    tab_tagv.setAttribute("actualTabName",safelyTranslate(3,windowTab.get_tab_label_code()));
                                    window_el.appendChild(tab_tagv);
                                }
                            }

                            String groupName = configGroup.get_group_name();                        
                            Element group_el = doc.createElement("Groups");
                            group_el.setAttribute("internalGroupName",groupName);
                            group_el.setAttribute("actualGroupName",safelyTranslate(3,configGroup.get_group_label_code()));
                            String groupType = Integer.toString(configGroup.get_table_type());
                            group_el.setAttribute("isATable",groupType);
                            // With a null tab name the group goes under the previous tab element,
                            // or under the window if there is none yet.
                            ((tab_tagv != null) ? tab_tagv : window_el).appendChild(group_el);
                            Audit.audit(101,FILE,"Adding group "+groupName);

                            // 3. Get all the fields out of this group.
                            ConfigurationFields configField = ConfigurationFields.getByKeys(configGroup.get_first_UI_field());                         
					        if (configField != null)
                            {
                                String fieldName;
                                Element field_el = null;
                                
                                ConfigurationFields firstConfig = null;
                                
                                // If this is a table do the following.
                                if (configGroup.get_table_type() != 0)
                                {                                                         
                                    // Write out a cell for a table.
                                    String tableType;
                                    if (configGroup.get_table_type() == 1)
                                    {
                                        tableType = "STATIC";
                                    }
                                    else 
                                    {
                                        tableType = "DYNAMIC";
                                    }

                                    // Mark this as a table.
                                    Element table_el = doc.createElement("TableType");
                                    table_el.setAttribute("type",tableType);
                                    group_el.appendChild(table_el);
                                    Audit.audit(101,FILE,"Adding table for group "+configGroup.get_group_name());

                                    // Mark what data (fields) go in the table.
                                    firstConfig = configField;
                                    do
                                    {
                                        fieldName = configField.get_field_name();                                  
                                        // Add configField to the xml document.
                                        field_el = doc.createElement("TableColumn");
                                        field_el.setAttribute("columnInternalName",fieldName);
                                        field_el.setAttribute("actualFieldName",safelyTranslate(3,configField.get_field_label_code()));
                                        table_el.appendChild(field_el);                                       
                                       
                                        // Get the next configField.
                                        configField = ConfigurationFields.getByKeys(configField.get_next_field_name());
                                    } while (configField != null);

                                    configField = firstConfig;

                                    //--- How many rows created.
                                    int lastRow = getMaximumNumberOfRowsInTable(groupName,configGroup.get_table_type());
                                    // Row positions are 1-based, matching the ParamData instance
                                    // ids they are looked up by.
                                    int row_posn = 1;                                    
                                    boolean moreRowData = true;
                                    // This loop writes at least one row even when lastRow is 0.
                                    do {
                                        // Dynamic row data may not have been saved in previous operation 
                                        // because the default DB entry gets data in the table, but the table itself does 
                                        // not contain any entries as yet, therefore create default entry in param file.
                                        if ( configGroup.get_table_type() == 2 )
                                        {
                                            ParamData pd=ParamData.getByKeys(configField.get_field_name(),row_posn);
                                            DynamicTableSpec dts=DynamicTableSpec.getByKeys(configGroup.get_group_name());
                                            if (pd==null && bCreateDefaultValues)
                                            {
                                                String insertRowOperationHandler = dts.get_insert_op_handler();
                                                // Blindly add a row of default dynamic table values for each row the dt can keep
                                                for (int rownum = 0; rownum < dts.get_max_num_of_rows(); rownum++ )
                                                {

                                                    // Create row tag
                                                    Element row_el = doc.createElement("TableRow");
                                                    table_el.appendChild(row_el);
                                                    do
                                                    {
                                                        fieldName               = configField.get_field_name();
                                                        String dbVal            = configField.get_default_value();
                                                        // Need to increment the Row index field in the row
                                                        if (true == fieldName.equals(insertRowOperationHandler))
                                                        {
                                                            // Add this row indicator number to the default value of row indicator
                                                            int inumber = 0;
                                                            try
                                                            {
                                                                inumber = Integer.parseInt(dbVal);
                                                                dbVal   = Integer.toString( (inumber + rownum));
                                                            }
                                                            catch (NumberFormatException nfe)
                                                            {
                                                                System.out.println("Dynamic table index is not an integer type!");
                                                                Audit.audit(1001,FILE,"Dynamic table index: "+fieldName+" is not an integer type!");
                                                                // A non-integer index default leaves the column
                                                                // loop, so that row ends here and the columns after
                                                                // the index are not written.
                                                                break;
                                                            }
                                                        }
                                                        String paramDataField   = (dbVal == null) ? null : Convert.dbValToUIVal(configField.get_attribute_type(), dbVal);
                                                        // With skip_empty_field_values false a column with a
                                                        // null default is left out of the row instead of
                                                        // written empty.
                                                        if ( (dbVal == null) && (!skip_empty_field_values) )
                                                        {
                                                            Audit.audit(101,FILE,"internalFieldValue for "+fieldName+
                                                                        " is null, but allowNullValues is false, so skip the param file entry.");
                                                        }
                                                        else
                                                        {
                                                            if (dbVal == null)          dbVal          = new String("");
                                                            if (paramDataField   == null)    paramDataField = new String("");
                                                    
                                                            // Add this param data object to the xml Data Object.
                                                            field_el = doc.createElement("TableFields");
                                                            field_el.setAttribute("columnInternalName",fieldName);
                                                            field_el.setAttribute("columnActualName",safelyTranslate(3,configField.get_field_label_code()));
                                                            field_el.setAttribute("tableCellInternalValue",dbVal);
                                                            field_el.setAttribute("tableCellActualValue",paramDataField);
                                                            row_el.appendChild(field_el);                                                                                        
                                                        }
                                                        // Get the next configField.
                                                        configField = ConfigurationFields.getByKeys(configField.get_next_field_name());
                                                    }
                                                    while (configField != null);
                                                    // Resets to the first column so the next default row
                                                    // starts from the beginning.
                                                    configField = firstConfig;
                                                }
                                                // Leaves the row loop; the saved-data row writing
                                                // below is not reached for this table.
                                                break;
                                            }
                                        }
                                        // End of code to accommodate dynamic tables

                                        // Create row tag
                                        Element row_element = doc.createElement("TableRow");
                                        table_el.appendChild(row_element);
                                        do  // for each column of the row
                                        {
                                            fieldName               = configField.get_field_name();
                                            String defaultValue     = null;
                                            String paramDataField   = null;

                                            // Try to find the value for this parameter from the data file.
											ParamData paramData = ParamData.getByKeys(fieldName,row_posn);
											if (paramData != null)
                                            {
												paramDataField = paramData.getFieldValue();
                                                // Saved data is stored in DB form, so the UI value
                                                // is derived from it; with defaults it is the other
                                                // way round.
                                                defaultValue   = Convert.dbValToUIVal(configField.get_attribute_type(), paramDataField);                                                                
												Audit.audit(101,FILE,"Found param data for "+fieldName);												
											}
											else if (bCreateDefaultValues)   // Use default if none found.
                                            {                                                
												// Static tables take per-row defaults from
												// TableRowValue, falling back to the field default;
												// the result is never null.
												defaultValue    = getDefaultValueForTableField(groupName,fieldName,configField.get_attribute_type(),
																					row_posn,configGroup.get_table_type());																								
                                                paramDataField  = Convert.uiValToDBVal(configField.get_attribute_type(), defaultValue);
												Audit.audit(101,FILE,"No param data found for "+fieldName+" using defaults instead.");												
											}

                                            Audit.audit(101,FILE,"Adding field "+fieldName+" values: internal="+paramDataField+", ui="+defaultValue+").");
											// When neither saved data nor a default applies, the
											// cell is left out if skip_empty_field_values is false
											// and written empty otherwise.
											if ( (paramDataField == null) && (!skip_empty_field_values) )
											{
												Audit.audit(101,FILE,"internalFieldValue for "+fieldName+
															" is null, but allowNullValues is false, so skip the param file entry.");
											}
											else
											{
												if (paramDataField == null)          paramDataField          = new String("");
												if (defaultValue == null)            defaultValue            = new String("");
												
												// Add this param data object to the xml Data Object.
												field_el = doc.createElement("TableFields");
												field_el.setAttribute("columnInternalName",fieldName);
												field_el.setAttribute("columnActualName",safelyTranslate(3,configField.get_field_label_code()));
												field_el.setAttribute("tableCellInternalValue",paramDataField);
                                                field_el.setAttribute("tableCellActualValue",defaultValue);
												row_element.appendChild(field_el);                                                                                        
											}                                                                

                                            // Get the next configField.
                                            configField = ConfigurationFields.getByKeys(configField.get_next_field_name());
                                        } while (configField != null);
                                        
                                        //--- Get next table row paramData data.
                                        row_posn += 1;
                                        configField = firstConfig;

										// Whether another row follows is decided by the first
										// column alone having saved data at the next position.
										ParamData paramData = ParamData.getByKeys(configField.get_field_name(),row_posn);
										if (paramData == null)
                                        {
											// For static tables keep writing rows up to the number of rows in the table.
											if (configGroup.get_table_type() == 1)
                                            {
                                                // Static tables keep going to lastRow even without
                                                // saved data; with lastRow 3, rows 1 to 3 are
                                                // written and the loop stops at position 4.
                                                if (row_posn > lastRow) 
                                                {
                                                    moreRowData = false;  
                                                    Audit.audit(101,FILE,"Done processing static table.");
                                                }
                                            }
                                            else if (configGroup.get_table_type() == 2) 
                                            {
                                                // Dynamic tables stop at the first position whose
                                                // first column has no saved data, so a gap ends the
                                                // table.
                                                moreRowData = false;
                                                Audit.audit(101,FILE,"Done processing dynamic table.");
                                            }
                                            else
                                            {
                                                // Shouldn't get here. but if do, get out of loop
                                                Audit.error(FILE,"Unknown table type in createParamFile: "+configGroup.get_table_type());
                                                moreRowData = false;  
                                            }
                                        }
                                    } while ((configField != null) && (moreRowData == true));
								}
								else  // If this isn't a table but a group of fields do the following.
                                {
                                    do
                                    {
                                        fieldName       = configField.get_field_name();
                                        // Plain fields look up which instance ids the saved data
                                        // holds for this name.
                                        Vector instanceList = ParamData.getInstanceIdsForField(fieldName);                                        
                                        int instanceId  = -1;
                                        String defaultValue   = null;
                                        String paramDataField = null;

                                        // Use the instance number only if there is exactly one.
                                        if ( (instanceList != null) && (instanceList.size() == 1) ) {
                                            instanceId = Integer.parseInt( (String)instanceList.firstElement());
                                        }
                                        else
                                        {
                                            Audit.audit(101,FILE,"Instance list not found in ParamData for field "+
                                                        fieldName+" using default value.");
                                        }
                                        Audit.audit(101,FILE,"Looking for ParamData object for field name "+
                                                    fieldName+", instance "+instanceId);
                                        ParamData pd = ParamData.getByKeys(fieldName,instanceId);
                                        if (pd != null)
                                        {
                                            // grab paramDataField value from container
                                            paramDataField = pd.getFieldValue();
                                            defaultValue   = Convert.dbValToUIVal(configField.get_attribute_type(), paramDataField);                                                                
                                            Audit.audit(101,FILE,"Found param data for "+fieldName);
                                        }
                                        else if ( bCreateDefaultValues )
                                        {
                                            //Use default if none found.
                                            defaultValue = configField.get_default_value();
                                            paramDataField = Convert.uiValToDBVal(configField.get_attribute_type(), defaultValue);
                                            Audit.audit(101,FILE,"No param data found for "+fieldName+
                                                        " using defaults instead.");
                                        }
										// if param data wasn't found and it wasn't created as a default bump it out of the param file
                                        Audit.audit(101,FILE,"Adding field "+fieldName+
                                        " values: internal="+paramDataField+", ui="+defaultValue+").");
										// With skip_empty_field_values false a field with no saved
										// data and no default is left out of the file.
										if ( (paramDataField == null) && (!skip_empty_field_values) )
                                        {
											Audit.audit(101,FILE,"internalFieldValue for "+fieldName+
														" is null, but allowNullValues is false, so skip the param file entry.");
										}
										else
                                        {
											if (paramDataField == null)          paramDataField          = new String("");
											if (defaultValue == null)            defaultValue            = new String("");

	                                        // Add this param data object to the xml Data Object.
                                            field_el = doc.createElement("Fields");
                                            field_el.setAttribute("internalFieldName",fieldName);
                                            field_el.setAttribute("actualFieldName",safelyTranslate(3,configField.get_field_label_code()));
                                            field_el.setAttribute("internalFieldValue",paramDataField);
                                            field_el.setAttribute("actualFieldValue",defaultValue);
                                            group_el.appendChild(field_el);                                        
                                        }

                                        configField = ConfigurationFields.getByKeys(configField.get_next_field_name());                                        
                                    } while (configField != null);                                                                        
                                }
                            }
							else
                            {
                                Audit.error(FILE,"No ConfigurationField objects found for group name "+configGroup.get_group_name());
                            }                                        
                            // Groups are walked through get_next_group_name until a lookup returns
                            // null.
                            configGroup = ConfigurationGroups.getByKeys(configGroup.get_next_group_name());                        
                        } while (configGroup != null);
                    }
                    else
                    {
                        Audit.error(FILE,"No ConfigurationGroups objects found for "+wType.get_window_name());
                    }                                         
                }
                else
                {
                    Audit.error(FILE,wType.get_window_name()+" not doing xml!  No entries created in the param file.");
                }
            }              
            // 4 write xml doc to file
            FileOutputStream fos = new FileOutputStream(XMLFileName);
			doc.write(fos);
            fos.close();
		}
	    catch (Exception e)
        {
            Audit.error(FILE,"Problem creating param file: "+XMLFileName+": "+e);            
            e.printStackTrace();
            PnmDialog.error(null,"problem_creating_param_file");
		}   
	}

    /**
     * Grab elements from ParamData and save them out into param file.
     *
     * @param String - Parameter file name 
     * @return boolean - true == all succesfull
     */
    public static synchronized  boolean saveAdditionalParamData(String fileName) {
		com.sun.xml.tree.XmlDocument doc;
        boolean success = true;
        File XMLFile = new File(fileName);

		// Returns false without writing when the file does not exist; the additional data is never
		// written into a new file.
		if (XMLFile.exists()) 
        {
            try
            {
                FileInputStream fis = null;
			    fis = new FileInputStream(fileName);
                doc = com.sun.xml.tree.XmlDocument.createXmlDocument(fis, false);
                fis.close();
                Element root = (ElementNode) doc.getDocumentElement();
                root.normalize();
                
                Element paramData_tagv = null;
                
                // The first AdditionalParamData element found anywhere in the document is reused;
                // otherwise one is added under the root.
                NodeList params = root.getElementsByTagName("AdditionalParamData");
				
                if (params.getLength() >0)
                {
                    paramData_tagv = (Element)params.item(0);
                }          
                else
                {
			        paramData_tagv = doc.createElement("AdditionalParamData");
		            root.appendChild(paramData_tagv);
                }
                
                Enumeration enumElements = ParamData.getInstances();
                while (enumElements.hasMoreElements()) {
                    ParamData paramData =(ParamData)enumElements.nextElement();
                    // Only ParamData with no ConfigurationFields metadata is saved here; mapped
                    // fields belong to the window sections.
                    if (ConfigurationFields.getByKeys(paramData.getFieldName())==null) {
                        Audit.audit(101,FILE,"Found a non-mapped parameter: "+paramData.getFieldName()+":"+paramData.getFieldValue());
                        Element f_tag = doc.createElement("Fields");
                        f_tag.setAttribute("internalFieldName",paramData.getFieldName());
                        // Unmapped entries have no label or UI form, so the name and value are
                        // written as both the internal and the actual form.
                        f_tag.setAttribute("actualFieldName",paramData.getFieldName());
                        f_tag.setAttribute("internalFieldValue",paramData.getFieldValue());
                        f_tag.setAttribute("actualFieldValue",paramData.getFieldValue());
     					
                        // Get all the fields already saved as additional param data.
                        NodeList allFields = paramData_tagv.getElementsByTagName("Fields");										
						
                        Element xmlField  = null;
                        // An entry with the same name replaces the earlier one in place, so each
                        // unmapped name appears at most once.
                        for (int i=0; ( (i<allFields.getLength()) && (xmlField == null) ); i++) {
                            xmlField = (Element)allFields.item(i);
                            if ( !paramData.getFieldName().equals( xmlField.getAttribute("internalFieldName") ) ) {
                                xmlField = null;
                            }
                        }

                        if (xmlField == null)
                        {
                            paramData_tagv.appendChild(f_tag);
                        }
                        else
                        {
                            paramData_tagv.replaceChild(f_tag,xmlField);
                        }
                    }
                }
                // Write it out, now.
                FileOutputStream fos = new FileOutputStream(fileName);
                // The whole document, including all window data, is rewritten to the same file.
                doc.write(fos);
                fos.close();                
            }
            catch (Exception e)
            {
                System.out.println(e);
                e.printStackTrace();
                success = false;
            }
        } 
        else success = false;
        return success;
    }

    /**
     * Create ParamData objects off data in param file.
     *
     * @param String - Parameter file name 
     */
    public static synchronized  void createParamDataObjects(String fileName) {
		com.sun.xml.tree.XmlDocument doc;
        // A missing or unparsable file gives null, which is only logged below.
        doc = loadXmlDocument(fileName);

        if (doc != null) 
        {
            Element root = null;
            NodeList fields = null;                    
            NodeList tableRows = null;
            
            String fieldName = null;
            String fieldValue = null;
            // Every plain field is created with instance "1", whatever window it came from.
            String fieldInstance = "1";
            root = doc.getDocumentElement();
            // getElementsByTagName searches all descendants, so fields of every window and of
            // AdditionalParamData are all read.
            fields = root.getElementsByTagName("Fields");                    
            Element xmlField = null;
            
            // Get all the fields out of the file and add them as ParamData objects.                 
            for (int j=0; j<fields.getLength(); j++) 
            {
                xmlField = (Element)fields.item(j);
                fieldName = xmlField.getAttribute("internalFieldName");
                fieldValue = xmlField.getAttribute("internalFieldValue"); 
                // Each ParamData registers itself on construction, so the object is not kept here.
                new ParamData(fieldName,fieldValue,fieldInstance);
                Audit.audit(101,FILE,"Created ParamData object: "+fieldName+":"+fieldValue+":"+
                    fieldInstance);
            }
            
            // Get all the tables out of the file and get it's rows.
            tableRows = root.getElementsByTagName("TableRow");                    
            // Counts keyless rows only, across all tables, so their ids go 1, 2, 3 in file order.
            int row = 0;
            for(int k=0; k<tableRows.getLength(); k++)
            {                                   
				Vector tableFieldNames  = new Vector();
				Vector tableFieldValues = new Vector();
				String tableFieldInstance = new String();
				Element xmlTableField; 
				NodeList tableCell;
				int gotKey = 0;

				// For each column of the row get the value; key field values make up the instance id.
				tableCell = ((Element)(tableRows.item(k))).getElementsByTagName("TableFields");                                      
				for (int L=0; L<tableCell.getLength(); L++) 
                {
					xmlTableField  = (Element)tableCell.item(L);
					fieldName = xmlTableField.getAttribute("columnInternalName");								
					
					// Check to see if a key field.
                    ConfigurationFields configF = ConfigurationFields.getByKeys(fieldName);
					if ((configF != null) && (configF.get_is_key()==1)) 
                    {                        
						// Key column values are joined in column order to make the row's instance
						// id; keys "A" and "7" give "A7".
						tableFieldInstance += xmlTableField.getAttribute("tableCellInternalValue");
						gotKey = 1;
					}
					tableFieldNames.addElement(fieldName);  
					fieldValue = xmlTableField.getAttribute("tableCellInternalValue");
					tableFieldValues.addElement(fieldValue);                                                                                                                                 
					Audit.audit(101,FILE,"Added table field: "+xmlTableField.getAttribute("columnInternalName")+" = "+
								xmlTableField.getAttribute("tableCellInternalValue")+" instanceId: "+tableFieldInstance);
				}

                if (gotKey == 0)
                {
					Audit.error(FILE,"No key found for table data - using the row number as the id.");
                    // A row without a key column gets the next running number as its id.
                    tableFieldInstance = (new Integer(row + 1)).toString();
                    row += 1;
                }

				// Every cell of the row, key or not, becomes a ParamData object under the same
				// instance id.
				for (int m=0; m<tableFieldNames.size(); m++) 
                {
					new ParamData((String)tableFieldNames.elementAt(m),(String)tableFieldValues.elementAt(m),tableFieldInstance);
					Audit.audit(101,FILE,"Created ParamData object: "+tableFieldNames.elementAt(m)+
								":"+tableFieldValues.elementAt(m)+
								":"+tableFieldInstance);
                }
            }
        }
        else 
        {
            Audit.error(FILE,"No param data file - couldn't convert to ParamData objects.");
        }
    }
                
    /**
     * This method returns the number of rows in a table from the meta data.
     *
     * @param String - Group which contains table.
     * @param int -    Static or Dynamic flag
     * @returns int -  Number of rows in a table.
     */
    private static int getMaximumNumberOfRowsInTable(String groupName,int tableType) {
        int maxRowCount = 0;
        // A static table has one row for each TableRowValue entry with this group name.
        if (tableType == 1) {
            Enumeration enumElements = TableRowValue.getInstances();
            while (enumElements.hasMoreElements()) {
                 TableRowValue tableRowValue =(TableRowValue)enumElements.nextElement();
                 if (tableRowValue.get_group_name().equals(groupName)) 
                     maxRowCount += 1;
            }
        } else if (tableType == 2) {
            Enumeration enumElements = DynamicTableSpec.getInstances();
            while (enumElements.hasMoreElements()) {
                DynamicTableSpec tableSpec =(DynamicTableSpec)enumElements.nextElement();
                if (tableSpec.get_group_name().equals(groupName)) {
                    maxRowCount = tableSpec.get_max_num_of_rows();
                    break;
                }
            }
        } else {
            // Any other type gives 0 rows.
            Audit.error(FILE,"Unknown table type code: "+tableType);
        }
        Audit.audit(101,FILE,"Number of rows in table contained by "+groupName+" is "+maxRowCount);
        return maxRowCount;
    }

    /**
     * Get the default value for the cell of a table.
     *
     * @param String - Table group name.
     * @param String - Field name.
     * @param String - Type of value field is
     * @param int    - Table instance
     * @param int    - Table type
     * @return String - Default value.     
     */
	 private static String getDefaultValueForTableField(String groupName, String fieldName, 
														String attributeType,int instance, 
														int tableType) 
     {

		String value = null;
		
		if (tableType == 1) 
        {		
			// First, find the appropriate table and process it.
			Enumeration enumElements = TableRowValue.getInstances();
			while ((enumElements.hasMoreElements()) && (value == null)) 
            {
				TableRowValue tableRowValue =(TableRowValue)enumElements.nextElement();
				// Static defaults come from the TableRowValue whose row value id equals the
				// 1-based row position.
				if (tableRowValue.get_group_name().equals(groupName) && (tableRowValue.get_row_value_id() == instance)) 
                {		
					// Found match, now find the field within the list of values
					Audit.audit(101,FILE,"Found a match, processing string: "+tableRowValue.get_row_value_list());
					// The row value list is read as name|value pairs; for "a|1|b|2" and field b
					// the result is "2".
					StringTokenizer stringTokenizer = new StringTokenizer(tableRowValue.get_row_value_list(),"|");
					while ((stringTokenizer.hasMoreElements()) && (value == null)) 
                    {
						// Tokens are checked one by one, so a value token equal to the field name
						// is also taken as a match.
						if ( stringTokenizer.nextToken().equals(fieldName) ) 
                        {
							value = Convert.dbValToUIVal(attributeType, stringTokenizer.nextToken());  
							Audit.audit(101,FILE,"Found default value of "+value+" for field "+fieldName+", instance "+instance);
						}
					}
				}				
			}

            // If the value was not in the static table use the default value.
			if (value == null) 
            {
                value = getUIDefaultValueForConfigurationField(fieldName,attributeType);
			}			
		}
        else if (tableType == 2)
        {
			value = getUIDefaultValueForConfigurationField(fieldName,attributeType);
		}
		else 
        {
            Audit.error(FILE,"Unknown table type: "+tableType);
		}

		// The result is never null; an unknown table type or missing metadata gives "".
		if (value == null) 
        {
			value = "";
            Audit.error(FILE,"Unable to determine default value for table in group "+
                    groupName+" field: "+fieldName+", instance: "+instance);
		}
		
		return value;
	}

    /**
     * Get the default value from the configuration field meta data object.
     *
     * @param  String - Field Name. 
     * @param  String - Attribute type
     * @return String - Default value. 
     */
    private static String getUIDefaultValueForConfigurationField(String fieldName, String attributeType) 
    {       
        // Returns null only when the field has no metadata or the conversion throws a null
        // pointer; a null default gives "".
        String value = null;
        ConfigurationFields configurationField = ConfigurationFields.getByKeys(fieldName);
        if (configurationField != null) 
        {
            try 
            {
                if (configurationField.get_default_value()==null)
                {
                    value = "";
                }
                else
                {
                    value = Convert.dbValToUIVal(attributeType, configurationField.get_default_value());
                }
            }    
            catch (java.lang.NullPointerException npe) 
            {
                Audit.error(FILE,"Null pointer when converting field "+fieldName+" while getting default for table.");
            }
        } 
        else
        {
            Audit.error(FILE,"Could not find ConfigurationField metadata for field name: "+fieldName);
        }
        
        return value;
    }
	
    /**
     * A null value gives "" instead of being passed to the translator.
     */
    private static String safelyTranslate(int usage, String value) 
    {
        String result = null;
        if (value == null)
        {
            result = new String("");
        }
        else
        {
            result = Translator.defaultTranslate(usage,value);
        }
        return result;
    }

    /**
     * Always returns a non-null string; a null type or value, or a failed conversion, gives "".
     */
    private static String safelyConvertUIValueToDBValue(String attributeType, String value) 
    {
        String result = null;
        if ( (attributeType == null) || (value == null) )
        { 
            result = new String(""); 
        }
        else 
        { 
            result = Convert.uiValToDBVal(attributeType, value);
            if (result == null) result = new String("");
        }
        Audit.audit(102,FILE,"safelyConvertUIValueToDBValue returning "+result+" for passed value: "+value+" of type "+attributeType);
        return result;
    }

    /**
     * This method will create a valid parameter file.  An existing file with the
     * same name is overwritten.  The parameter file will contain default value entries.
     *
     * @param fileName - Full path and name of the target parameter file.
     */
    public static void createDefaultParamFile(String fileName) {
        Audit.audit(102,FILE,"Creating a default parameter file: "+fileName);
        // All ParamData is removed first, so every entry in the new file comes from defaults.
        ParamData.removeAllInstances();
        ParamFileHandler.createParamFile(fileName,true);
    }

    /**
     * Overwrite any existing param data file with an empty ConfigWindowData XML file.
     *
     * @param String The full path and name of the param data file.
     */
    public static void clearParamFile(String fileName) {
        Audit.audit(101,FILE,"Clearing param file.");
        com.sun.xml.tree.XmlDocument doc;
        try {
            // The file is replaced with a document holding only the empty ConfigWindowData root.
            doc = new com.sun.xml.tree.XmlDocument();             
            Element root = (ElementNode) doc.createElement("ConfigWindowData");
            doc.appendChild(root);
            FileOutputStream fos = new FileOutputStream(fileName);
            doc.write(fos);
            fos.close();
        } catch (Exception e) {
            Audit.error(FILE,"Problem clearing param file "+fileName);
        }
    }

    /**
     * If the parameter file name exists, then attempt to remove it from the file
     * system.
     *
     * @param String - Full path and name of the parameter file.
     */
    public static void removeParamFile(String paramFile) {
        boolean success = false;
        File file = new File(paramFile);
        // A missing file is a silent no-op; a failed delete is only logged.
        if (file.exists()) {
            success = file.delete();
            String temp = "Removing parameter file: "+paramFile+", success: "+success;
            Audit.audit(102,FILE,temp);
        }
    }

    /** 
     * Load an XML file into a Document. Return null if not exist.
     */
	public static synchronized XmlDocument loadXmlDocument( String fileName)
    {
		com.sun.xml.tree.XmlDocument doc = null;
        try 
        {
            File XMLFile = new File(fileName);
            // Returns null when the file is missing or fails to parse; both cases are only logged.
            if (XMLFile.exists()) 
            {
                FileInputStream fis = new FileInputStream(fileName);
                doc = com.sun.xml.tree.XmlDocument.createXmlDocument(fis, false);
                fis.close();                    
            } 
            else 
            {
                Audit.error(FILE,"Could't find XML file: "+fileName);
            }
        } 
        catch (Exception e) 
        {
            Audit.error(FILE,"Problem loading XML file "+fileName+": "+e.getMessage());
        }
        return doc;    
	}

    public static void main(String[] args) {
        System.out.println("Test 1 - Creating default parameter file.");
        String fileName = "default.xml";
        createDefaultParamFile(fileName);
        if ( (new File(fileName)).exists() ) {
            System.out.println("Test 1 - Passed "+fileName+" was created.");
        } else {
            System.out.println("Test 1 - Failed! "+fileName+" was not created.");
        }

        // The second test needs a parameter file path as the first argument.
        ParamFileHandler.createParamDataObjects(args[0]);
        ParamData.dump();
        System.out.println("Tests Complete!");
        System.exit(0);
    }    
}
