package pnm.util;

import com.sun.xml.tree.XmlDocument;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JOptionPane;

import pnm.config.configmetadata.ApplyRequired;
import pnm.config.configmetadata.ConfigurationFields;
import pnm.config.configmetadata.ConfigurationGroups;
import pnm.config.configmetadata.ResetRequired;
import pnm.config.configmetadata.ValidateOnRead;
import pnm.config.configmetadata.ValidateOnWrite;
import pnm.config.configwindow.Field;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.deviceIfc.ObjectValidatorIfc;
import pnm.config.misc.Constants;
import pnm.config.misc.ParamData;
import pnm.config.misc.ParamFileHandler;
import pnm.config.search.XSearcher;
import pnm.navigation.ConfigView;
import pnm.navigation.TreeNode;
import pnm.navigation.XNavigator;
import pnm.ui.PnmDialog;
import pnm.ui.PnmSplash;
import pnm.ui.PnmWindowIfc;
import pnm.ui.UIButtonField;
import pnm.ui.UIConstants;
import pnm.ui.UIInternalFrame;
import pnm.ui.UINavigator;
import pnm.ui.UIUncommittedChangesWindow;
import pnm.ui.UIWindow;
import pnm.util.path.PathConstants;

/**
 * Engine utilities is the main interface for the configuration shell. It
 * is used to load meta data, build a gui and interact with the shell at
 * a high level.
 *
 */
public class EngineUtilities implements Constants{

	/**
	 * A Pnm Logger for logging trace and error messages.
	 */
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(EngineUtilities.class);

	// static data members
	private static UIUncommittedChangesWindow c_uncommittedChangesWindow = new UIUncommittedChangesWindow();
	private static boolean c_bSaveOperation = false;
	private static XNavigator  c_navigator;

	private static String TEMPORARY_DIR = PathConstants.CSS_TEMPDIR_CHAIN.toString();

	// Stored these so they will not be lost
	private static String c_exitHandler = null;
	private static String c_exitCommandName = null;
	private static XmlDocument m_paramFile = null;

	private static ClassLoader m_oCssClassLoader = null;

    //TreeNode Display Mode Constants
    /**
     * Default mode for how the Navigation Tree is displayed and how the configuration
     * windows will be layed out.
     */
    private static final int DEFAULT_CONFIG_TREE_MODE = 0;


    /**
     * Config tree display mode, read from the pnm.treeless.mode property.
     */
    private static int configMode = DEFAULT_CONFIG_TREE_MODE;

    private static boolean m_bDisplaySplashOnce = false;

	/**
	 * Loads property file as Java system properties.
	 *
	 * @param propertyFile is the full path name of the property file.
	 */
	public static void loadPropertiesFile(String propertyFile) throws EngineUtilitiesException {
		loadPropertiesFile(propertyFile, System.getProperties());
	}

	/**
	 * Loads property file for specified properties.
	 *
	 * @param propertyFile is the full path name of the property file.
	 * @param properties Properties to hold the contents of the property file.
	 *
	 */
	public static void loadPropertiesFile(String propertyFile, Properties properties)
			throws EngineUtilitiesException {

		LOG.enter("loadPropertiesFile", new Object[] {propertyFile, properties});

		try {

			File fPropertyFile = new File(propertyFile);

			if (fPropertyFile.exists()) {
				LOG.trace("loadPropertiesFile - Loading property file: " + propertyFile);

				// Load the properties, add them to existing properties
				properties.load(new FileInputStream(fPropertyFile));
			} else {
				// A missing file is only logged and does not throw, so callers go on without these
				// properties.
				LOG.error("loadPropertiesFile - Property file " + propertyFile
						+ " doesn't exist!");
			}

		} catch (Exception exception) {
			LOG.error("loadPropertiesFile - Problem loading property file: " + 
					propertyFile, exception);
			LOG.exit("loadPropertiesFile");
			throw new EngineUtilitiesException(false, 
					"failed_to_load_property_file");
		}

		LOG.exit("loadPropertiesFile");
	}
	
	/**
	 * Create or update the param file to include all ParamData objects.
	 *
	 * @param fileName - full path of the file to overwrite
	 * @param bOverwrite - do we overrite the value already in the file?
	 * @param bUpdate - should we make a backup and only update values?
	 */
	public static void createParamFile(
			String fileName,
			ParamData paramData,
			boolean bOverwrite,
			boolean bUpdate) {
		
		LOG.enter("createParamFile", new Object[] { fileName, paramData,
				 new Boolean(bOverwrite), new Boolean(bUpdate) });
		LOG.exit("createParamFile");

		// paramData is logged but is not passed to the handler.
		ParamFileHandler.createParamFile(fileName, bOverwrite, bUpdate);
	}


	/**
	 * Creates the ParamFile at the specified 'fileName'. The ParamFile will be
	 * populated with either Default values or No values depending on the
	 * attributes of the metadata.
	 * @param fileName - The name of the ParamFile to be created
	 */
	public static void createDefaultParamFile(String fileName) {

		LOG.enter("createDefaultParamFile", new Object[] { fileName });
		LOG.exit("createDefaultParamFile");

		ParamFileHandler.createDefaultParamFile(fileName);

	}

    /**
     * this is the static method setting Class Loader to a bunch of CLasses
     * So that they can load icons and other files correctly
     * 
     * @param oCssClassLoader  the css level ClassLoader which containt jars loaded
     */
	public static void setCssClassLoader(ClassLoader oCssClassLoader)
	{
		// The loader is given to each UI class so they can load icons and other resources from the
		// CSS jars; it is also kept for the validators.
		LOG.enter("setCssClassLoader", new Object[] { oCssClassLoader });

        UIWindow.setCssClassLoader(oCssClassLoader);
        XField.setCssClassLoader(oCssClassLoader);
        XWindow.setCssClassLoader(oCssClassLoader);
        UIButtonField.setCssClassLoader(oCssClassLoader);
        UIInternalFrame.setCssClassLoader(oCssClassLoader);

       EngineUtilities.m_oCssClassLoader = oCssClassLoader;  

		LOG.exit("setCssClassLoader");
	}

    /**
     * this is the static method returning css level ClassLoader
     * 
     * @return  the css level ClassLoader which containt jars loaded
     */
	public static ClassLoader getCssClassLoader()
	{
		LOG.enter("getCssClassLoader");
		LOG.exit("getCssClassLoader", m_oCssClassLoader);
		return   m_oCssClassLoader;
	}

	/**
	 * Creates all of the ParamData objects and initializes each to
	 * the value stored in the param file 'fileName'.
	 * @param fileName - the fully qualified file name of the param file
	 */
	public static void createParamDataObjects(String fileName) {

		LOG.enter("createParamDataObjects", new Object[] { fileName });
		LOG.exit("createParamDataObjects");

		ParamFileHandler.createParamDataObjects(fileName);

	}

	/**
	 * Build the entire gui, put out the splash screen.
	 *
	 * @param bundleName is the name of the bundle to explode.
	 * @param fileName is the full path of the param file.
	 * @param shouldExplode is a flag to determine if the bundle should be exploded.
	 */
	public static void buildGUI(String bundleName, String fileName,
			boolean shouldExplode) throws EngineUtilitiesException {

		LOG.enter("buildGUI", new Object[] { bundleName, fileName,
				new Boolean(shouldExplode)});

		if (shouldExplode) {
			explodeMetadataBundle(bundleName);
		}
		
        // command line input of treeless or tree mode
        readConfigModeProp();
 
        // The current main window is read before the new navigator is created so its position and
        // size can be carried over; after the XNavigator is built, getMainApplicationWindow
        // returns the new frame.
        UIWindow shellFrame = getMainApplicationWindow();
        Point location = null;
        Dimension size = null;

        if (shellFrame != null) {
            // The old frame is locked so it takes no input while the replacement is being built.
            shellFrame.lockWindow();
	        location = shellFrame.getLocation();
    	    size = shellFrame.getSize();
        } else {
        	location = new Point(UIConstants.DEFAULT_X_LOCATION, UIConstants.DEFAULT_Y_LOCATION);
        	// Used only on the first build, when no primary window exists yet.
        	size = new Dimension(800,600);
        }

		XNavigator navigator = new XNavigator();
		c_navigator = navigator;

		// Get the frame and make sure it is locked.
        UIWindow newShellFrame = getMainApplicationWindow();
        newShellFrame.setLocation(location);
        newShellFrame.setSize(size);
        newShellFrame.lockWindow();

		// The help map path is prefixed with the temporary directory because it is read from the
		// exploded bundle; buildForBatch loads the same property without the prefix.
		loadPropertiesFile(TEMPORARY_DIR + System.getProperty("pnm.help.map"));
		if (shouldExplode) {
			loadConfigWindowMetadata();
		}

		// create file if missing
		if (!new File(fileName).exists()) {
			// A missing param file is created with default or empty values before the windows
			// load, so every window has a file to read.
			createDefaultParamFile(fileName);
		}

		loadConfigWindows(navigator);

		// restore the saved exit handler
		setExitHandler(c_exitCommandName, c_exitHandler);

		// Unseal the shell (unlocks only if it is locked)
		newShellFrame.unlockWindow();

		// make sure pieces are laid out
		newShellFrame.validate();

        // The old frame is disposed only after the new one is visible, so a window stays on screen
        // the whole time.
        newShellFrame.setVisible(true);

        // dispose the previous main window
        if (shellFrame != null) {
            shellFrame.dispose();
        }

		LOG.exit("buildGUI");
	}

	/**
	 * Build the entire gui, put out the splash screen.
	 *
	 * @param bundleName is the name of the bundle to explode.
	 * @param fileName is the full path of the param file.
	 * @param shouldExplode is a flag to determine if the bundle should be exploded.
	 * @param propertyBase is the name of the property config file.
	 */
	public static void buildGUI(String bundleName, String fileName,
			boolean shouldExplode, String propertyBase) throws EngineUtilitiesException {
		
		LOG.enter("buildGUI", new Object[] { bundleName, fileName,
				new Boolean(shouldExplode), propertyBase});
		
		if (shouldExplode) {
			explodeMetadataBundle(bundleName, propertyBase);
		}
		
        // command line input of treeless or tree mode
        readConfigModeProp();
 
        UIWindow shellFrame = getMainApplicationWindow();
        Point location = null;
        Dimension size = null;

        if (shellFrame != null) {
            shellFrame.lockWindow();
	        location = shellFrame.getLocation();
    	    size = shellFrame.getSize();
        } else {
        	location = new Point(UIConstants.DEFAULT_X_LOCATION, UIConstants.DEFAULT_Y_LOCATION);
        	size = new Dimension(800,600);
        }

		XNavigator navigator = new XNavigator();
		c_navigator = navigator;

		// Get the frame and make sure it is locked.
        UIWindow newShellFrame = getMainApplicationWindow();
        newShellFrame.setLocation(location);
        newShellFrame.setSize(size);
        newShellFrame.lockWindow();

		// As in the three-argument overload, the new frame stays locked until the windows are
		// loaded.
		loadPropertiesFile(TEMPORARY_DIR + System.getProperty("pnm.help.map"));
		if (shouldExplode) {
			loadConfigWindowMetadata();
		}

		// create file if missing
		if (!new File(fileName).exists()) {
			createDefaultParamFile(fileName);
		}

		loadConfigWindows(navigator);

		// restore the saved exit handler
		setExitHandler(c_exitCommandName, c_exitHandler);

		// Unseal the shell (unlocks only if it is locked)
		newShellFrame.unlockWindow();

		// make sure pieces are laid out
		newShellFrame.validate();

        newShellFrame.setVisible(true);

        // dispose the previous main window
        if (shellFrame != null) {
            shellFrame.dispose();
        }

		LOG.exit("buildGUI");
	}

	/**
	 * Builds the same metadata and config windows as buildGUI without creating, moving or showing
	 * any frame, so it can run with no main window.
	 */
	public static void buildForBatch(final String bundleName, final String fileName,
							         final boolean shouldExplode, final String propertyBase) throws EngineUtilitiesException {
		LOG.enter("buildForBatch", new Object[] { bundleName, fileName,
								                  new Boolean(shouldExplode), propertyBase});

        if (shouldExplode) {
            explodeMetadataBundle(bundleName, propertyBase);
        }
        c_navigator = new XNavigator();
        // This path is not prefixed with TEMPORARY_DIR, unlike buildGUI, so it resolves against
        // the working directory unless the property holds a full path.
        loadPropertiesFile(System.getProperty("pnm.help.map"));
        if (shouldExplode) {
            loadConfigWindowMetadata();
        }

		// create file if missing
		if (!new File(fileName).exists()) {
			createDefaultParamFile(fileName);
		}

        loadConfigWindows(c_navigator);

        LOG.exit("buildForBatch");
	}

	public static void buildForBatch(final String bundleName, final String fileName,
                                     final boolean shouldExplode) throws EngineUtilitiesException {
		LOG.enter("buildForBatch", new Object[] { bundleName, fileName,
								                  new Boolean(shouldExplode)});

        if (shouldExplode) {
            explodeMetadataBundle(bundleName);
        }
        c_navigator = new XNavigator();
        loadPropertiesFile(System.getProperty("pnm.help.map"));
        if (shouldExplode) {
            loadConfigWindowMetadata();
        }

		// create file if missing
		if (!new File(fileName).exists()) {
			createDefaultParamFile(fileName);
		}

        loadConfigWindows(c_navigator);

        LOG.exit("buildForBatch");
	}


    /**
     * Iterates through the XField instances and determines if their is a
     * ParamData object that has the corresponding field name. If the field
     * name matches the field name of the ParamData object then the current
     * value of the ParamData object is set into the field.
     */
    public static void applyParamDataObjects() {

        LOG.enter("applyParamDataObjects");

        ParamData dataObject = null;
        XField currentField = null;
        String fieldName = "";

        Enumeration fieldIterator = XField.getInstances();

        //Iterate through the XField instances...
        while (fieldIterator.hasMoreElements()) {
            currentField = (XField) fieldIterator.nextElement();

            // A table field is looked up by its row id, and any other field by row 1.
            if (currentField.get_is_in_a_table() == 1) {
				dataObject = ParamData.getByKeys(currentField.get_field_name(),
						((Integer) currentField.get_row_id()).intValue());
			}else{
				dataObject = ParamData.getByKeys(currentField.get_field_name(), 1);
			}

            //If a matching ParamData object was found then set the data in the Field
            if (dataObject != null) {

				// The file holds the stored form; the field takes its screen form, as on a read.
				String fieldData = dataObject.getFieldValue().equals("") ? "" : XWindow.toUIValue(
						currentField.get_field_type(), currentField.get_data_type(), dataObject.getFieldValue());

                Object[] stateInfo = {new String(fieldData), new Boolean(true) };

                //let's not generate events for empty fields.
                if (currentField.get_field_state() != 0) {
                	PnmEvent event = new PnmEvent("fld2__value_change", stateInfo);
					PnmEventDistributor.generateEvent(event, currentField);
                }
            } // end 'if' dataObject found

        } // end while loop

        LOG.exit("applyParamDataObjects");
    }


    /**
     * Iterates through the XField instances and determines if their is a
     * ParamData object that has the corresponding field name. If the field
     * name matches the field name of the ParamData object then the current
     * value of the ParamData object is set into the field.
     * The fields are determined from the hashtable passed in.
     * @param fieldList the hashtable of fields to apply
     */
    public static void applyParamDataObjects(Hashtable fieldList) {

		LOG.enter("applyParamDataObjects", new Object[] { fieldList });
		
		ParamData dataObject = null;
		XField currentField = null;
		String fieldName = "";
		
		
		// A null or empty table skips the targeted pass, but every field is still applied again by
		// the call at the end.
		if(fieldList != null && !fieldList.isEmpty()) {
			
			Enumeration fieldIterator = fieldList.keys();
			
			//Iterate through the requested field names...
			while (fieldIterator.hasMoreElements()) {
				
				String key = (String)fieldIterator.nextElement();
				String fields = (String)fieldList.get(key);
				
				Enumeration tempEnum = XField.getInstances();
				while (tempEnum.hasMoreElements()) {
					
					XField tempField = (XField)tempEnum.nextElement();
					
					// The table values, not the keys, are the field names that get matched.
					if (fields.equals(tempField.get_field_name())){
						currentField = tempField;
						
						
						if (currentField.get_is_in_a_table() == 1) {
							dataObject = ParamData.getByKeys(currentField.get_field_name(), 
							((Integer)currentField.get_row_id()).intValue());
						}else {
							dataObject = ParamData.getByKeys(currentField.get_field_name(), 
							1);
						}
						
						//If a matching ParamData object was found then set the data in the Field
						if (dataObject != null) {
							String fieldData = dataObject.getFieldValue();
							Object[] stateInfo = {new String(fieldData), new Boolean(true) };


							if (currentField.get_field_state() != 0) {
								PnmEvent event = new PnmEvent("fld2__value_change", stateInfo);
								PnmEventDistributor.generateEvent(event, currentField);

							}
							else{
								if(currentField.get_is_in_a_table() == 1) {
									String groupName = currentField.get_group_name();
									ConfigurationGroups cg = ConfigurationGroups.getByKeys(groupName);
									
									// For a table field, the first UI field of its group provides
									// the label that names the column in the log.
									String fieldID = cg.get_first_UI_field();
									ConfigurationFields cf = ConfigurationFields.getByKeys(fieldID);
									
									String fieldLabelCode = cf.get_field_label_code();
									String errorMsg = Translator.defaultTranslate(3, fieldLabelCode);
									
									LOG.error("applyParamDataObjects - The Value "+ fieldData
											+ "cannot be applied to the Field: "
											+ errorMsg + " at row " + currentField.get_row_id() +
											"since it is disabled.\n" +
											"Please check the dependancies on the field and modify the import files if needed.");
									// Skips the log message for non-table fields and moves on to
									// the next instance.
									continue;
								}									

								String errorMsg = null;
												
								String fieldLabelCode = currentField.get_field_label_code();
								errorMsg = Translator.defaultTranslate(3, fieldLabelCode);
								LOG.error("applyParamDataObjects - The Value cannot be applied to Field " + errorMsg +
											" since it is disabled.\n" +
											"Please check the dependancies on the field and modify the import files if needed.");
							}

						} // end 'if' dataObject found
					}
				}//end tempEnum
			}//end fieldIterator
		}//end if not null and not empty.

		// Every field is applied again after the targeted pass, so listed fields with a nonzero
		// state get their change event a second time.
		applyParamDataObjects();
		LOG.exit("applyParamDataObjects");     
    }

    /**
     * Check to see if any fields are currently in error on the ConfigWindows.
     * If one is found an exception is thrown preventing a continuation of execution.
     * @exception EngineUtilitiesException Fields Are In Error
     */
    public static void checkValidFields() throws EngineUtilitiesException {
        LOG.enter("checkValidFields");

		boolean bFoundErrors = false;
        Enumeration fieldEnum = null;
        XField currentField = null;

		// Get all of the field instances and check them for errors.
		fieldEnum = XField.getInstances();

		while (fieldEnum.hasMoreElements()) {
			currentField = (XField) fieldEnum.nextElement();

			// All fields are checked and every invalid one is logged before the single exception
			// is thrown.
			if (currentField.get_is_valid() == 0) {
				bFoundErrors = true;
				
				String logMessage = null;
				if (currentField.get_is_in_a_table() == 1)
				{
					String groupName = currentField.get_group_name();
					ConfigurationGroups cg = ConfigurationGroups.getByKeys(groupName);
					
					String fieldID = cg.get_first_UI_field();
					ConfigurationFields cf = ConfigurationFields.getByKeys(fieldID);
					
					String fieldLabelCode = cf.get_field_label_code();
					String errorMsg = Translator.defaultTranslate(3, fieldLabelCode);

					logMessage = "checkValidFields - ERROR: The Field " + errorMsg + " Has An Invalid Value At Row " + currentField.get_row_id() +".";
				}
				else
				{
					String fieldLabelCode = currentField.get_field_label_code();
					String errorMsg = Translator.defaultTranslate(3,fieldLabelCode);
					logMessage = "checkValidFields - ERROR: The Field "+ errorMsg + " Has An Invalid Value.";
				}
				LOG.error(logMessage);
			}
        }

        if (bFoundErrors == true) {
	        LOG.error("checkValidFields - Write Failed! Listed Fields Are In Error!");
            LOG.exit("checkValidFields");
           
			throw new EngineUtilitiesException("Write Failed! Listed Fields Are In Error!");
        }

        LOG.exit("checkValidFields");
    }

    public static void checkFieldsOnWindows() throws EngineUtilitiesException {
        LOG.enter("checkFieldsOnWindows");

		Enumeration fieldEnum = null;
        XField currentField = null;

		// Get all of the field instances and check them for errors.
		fieldEnum = XField.getInstances();

		while (fieldEnum.hasMoreElements()) {
			currentField = (XField) fieldEnum.nextElement();
            // Stops and shows the dialog at the first invalid field, unlike checkValidFields,
            // which logs them all.
            if (currentField.get_is_valid() == 0) {
                // display message and exit
                PnmDialog.error(getMainApplicationWindow(), "Some_field_have_invalid_value");
	            LOG.error("checkFieldsOnWindows - The Save Operation Failed");
                LOG.exit("checkFieldsOnWindows");
                throw new EngineUtilitiesException("The Save Operation Failed");
            }
        }
        LOG.exit("checkFieldsOnWindows");
    }


 ///////////////////
    //
    // Loading and applying metadata
    //
    ///////////////////
    /**
     * Explodes a metadata bundle into the temporary directory and loads the
     * property file named after the bundle's base name.
     * @param bundleName is the name of the bundle to explode.
     * @exception EngineUtilitiesException Bundle problem.
     */
    private static void explodeMetadataBundle(String bundleName)
										throws EngineUtilitiesException {

		LOG.enter("explodeMetadataBundle", new Object[] { bundleName });

		if (null == bundleName) {
			LOG.error("explodeMetadataBundle - Bundle name is empty!");
			throw new EngineUtilitiesException(true, "bundle_name_was_null");
		}

		File bundleFile = new File(bundleName);

		if (!bundleFile.exists()) {
			LOG.error("explodeMetadataBundle - Couldn't find bundle file: " + bundleName);
			throw new EngineUtilitiesException(true, "could_not_find_bundle");
		} else {
			String fileBaseName = bundleFile.getName();
			// strip the file extension
			fileBaseName = fileBaseName.substring(0, fileBaseName.lastIndexOf("."));
			LOG.trace("explodeMetadataBundle - Zip file base is: " + fileBaseName);

			// The zip is unpacked into the shared temporary directory before the properties file
			// is looked up, because that file comes out of the zip.
			PnmZip.unzip(bundleFile.getPath(), TEMPORARY_DIR, false);

			
			// TEMPORARY_DIR is joined by plain concatenation, so it must end with a separator; for
			// example, "/tmp/css/" plus "meta" gives "/tmp/css/meta.properties".
			String propertyFileName = TEMPORARY_DIR + fileBaseName + ".properties";

			if (new File(propertyFileName).exists()) {

				LOG.trace("explodeMetadataBundle - Using property file: " +
						propertyFileName);
				// The path is saved as global.propertyfile so later code can find the properties
				// of the active bundle.
				System.getProperties().put("global.propertyfile",
						propertyFileName);

				// Load the existing properties
				loadPropertiesFile(System.getProperty("global.propertyfile"));

			} else {
				LOG.error("explodeMetadataBundle - Could not find properties file for bundle: " +
						bundleFile);
				throw new EngineUtilitiesException(true, 
										"could_not_find_properties_file_for_bundle");
			}
		}
    }

    /**
     * Same as the one-argument form, but the properties file name comes from propertyFileBase
     * instead of the bundle file name, so bundles without a dot in their name work here.
     */
    private static void explodeMetadataBundle(String bundleName, String propertyFileBase)
    									throws EngineUtilitiesException {

		LOG.enter("explodeMetadataBundle", new Object[] { bundleName, propertyFileBase });

		if (null == bundleName) {
			LOG.error("explodeMetadataBundle - Bundle name is empty!");
			throw new EngineUtilitiesException(true, "bundle_name_was_null");
		}

		File bundleFile = new File(bundleName);

		if (!bundleFile.exists()) {
			LOG.error("explodeMetadataBundle - Couldn't find bundle file: " + bundleName);
			throw new EngineUtilitiesException(true, "could_not_find_bundle");
		} else {
			PnmZip.unzip(bundleFile.getPath(), TEMPORARY_DIR, false);
			
			String propertyFileName = TEMPORARY_DIR + propertyFileBase + ".properties";

			if (new File(propertyFileName).exists()) {

				LOG.trace("explodeMetadataBundle - Using property file: " +
						propertyFileName);
				System.getProperties().put("global.propertyfile",
						propertyFileName);

				// Load the existing properties
				loadPropertiesFile(System.getProperty("global.propertyfile"));
				LOG.exit("explodeMetadataBundle");

			} else {
				LOG.error("explodeMetadataBundle - Could not find properties file: " +
						propertyFileName);
				throw new EngineUtilitiesException(true, "could_not_find_properties_file_for_bundle");
			}
		}
    }

    /**
     * Explodes the bundle, then loads navigation metadata before config window metadata, because
     * the config step walks the TreeNode instances that the navigation metadata creates.
     */
    public static void loadMetadata(String bundleName) throws EngineUtilitiesException {
		LOG.enter("loadMetadata", new Object[] { bundleName });
        explodeMetadataBundle(bundleName);
        loadNavigationMetadata();
        loadConfigWindowMetadata();
		LOG.exit("loadMetadata");
    }

    public static void loadMetadata(String bundleName, String propertyFileBase) throws EngineUtilitiesException {
		LOG.enter("loadMetadata", new Object[] { bundleName, propertyFileBase });
        explodeMetadataBundle(bundleName, propertyFileBase);
        loadNavigationMetadata();
        loadConfigWindowMetadata();
		LOG.exit("loadMetadata");
    }

    /**
     * Loads the view metadata from the temporary directory, using the file names
     * stored in the system properties pnm.navigation.metadata and
     * pnm.navigation.viewobj.
     * @exception Throws EngineUtilitiesException if there is a problem reading in the metadata.
     */
    public static void loadViewMetadata() throws EngineUtilitiesException {
		LOG.enter("loadViewMetadata");
        loadComponentMetadata(System.getProperty("pnm.navigation.metadata"),
        						System.getProperty("pnm.navigation.viewobj"));
		LOG.exit("loadViewMetadata");
    }

    private static void loadNavigationMetadata() throws EngineUtilitiesException {
		LOG.enter("loadNavigationMetadata");
        loadComponentMetadata(System.getProperty("pnm.navigation.metadata"),
                                System.getProperty("pnm.navigation.metaobjs"));
		LOG.exit("loadNavigationMetadata");
    }

    /**
     * Reads the metadata file 'fileName' using the object instances at 'path',
     * both relative to the temporary directory.
     * @exception Throws EngineUtilitiesException if the metadata could not be read.
     */
    public static void loadComponentMetadata(String fileName, String path)
    										throws EngineUtilitiesException {

		LOG.enter("loadComponentMetadata", new Object[] { fileName, path });

        boolean bResults = true;

        LOG.trace("loading navigation metadata file: " + fileName);

        // Both names are resolved against TEMPORARY_DIR, so they must be relative to the exploded
        // bundle.
        bResults = PnmXMLHandler.readMetaData(TEMPORARY_DIR + path,
        									"setAttributes",
											TEMPORARY_DIR + fileName);

        if (!bResults) {
	        LOG.error("loadComponentMetadata - Failed to load navigation metadata.");
            LOG.exit("loadComponentMetadata", new Boolean(bResults));
            throw new EngineUtilitiesException(true, "Failed to load navigation metadata.");
        }

		LOG.exit("loadComponentMetadata");
    }

	/**
	 * Resets the nagigation metadata objects to their beginning state.
	 */
	public static void resetNavigationMetadata(String metadataPath) {

		LOG.enter("resetNavigationMetadata");
		PnmXMLHandler.deleteObjectInstanceData(metadataPath);
		LOG.exit("resetNavigationMetadata");
	}

	/**
	 * Loads the metadata for each of the TreeNodes and their associated ConfigWindows.
	 *
	 * @exception Throws EngineUtilitiesException if there is a problem reading in the metadata.
	 */
	public static void loadConfigWindowMetadata() throws EngineUtilitiesException {

		LOG.enter("loadConfigWindowMetadata");

		loadConfigWindowMetadata(TEMPORARY_DIR + System.getProperty("pnm.objectbundlesdir"),
								System.getProperty("pnm.objectbundlesuffix"),
								TEMPORARY_DIR + System.getProperty("pnm.config.metaobjs"));
		LOG.exit("loadConfigWindowMetadata");
	}

	/**
	 * Loads the metadata for each of the TreeNodes and their associated ConfigWindows.
	 *
	 * @param objectBundlesDirectory Directory that holds the object bundles.
	 * @param objectBundlesSuffix Suffix of the object bundle metadata files.
	 * @param objectIntancePath Path to the objects instances used by the object loader
	 * to add data to the object.
	 *
	 * @exception Throws EngineUtilitiesException if there is a problem reading in the metadata.
	 */
	public static void loadConfigWindowMetadata(String objectBundlesDirectory,
												String objectBundlesSuffix,
												String objectIntancePath)
												throws EngineUtilitiesException {

		LOG.enter("loadConfigWindowMetadata", new Object[] { objectBundlesDirectory, objectBundlesSuffix, objectIntancePath });

		boolean bResults = true;

		String objectsPath = null;
        String problemNodeNames = new String("Problems loading following objects: ");
        ConfigView currentView = ConfigView.getByKeys(System.getProperty("pnm.viewname"));
        TreeNode currentTreeNode = null;

		Enumeration objectIterator = TreeNode.getInstances();

		// Every tree node is tried even after a failure, so one exception can list all nodes that
		// failed to load.
		while (objectIterator.hasMoreElements()) {
			currentTreeNode = (TreeNode) objectIterator.nextElement();
			// For example, a directory "objs", node "Port" and suffix ".xml" give "objs" +
			// separator + "Port.xml".
			objectsPath = objectBundlesDirectory + File.separator +
						  currentTreeNode.get_node_name() + objectBundlesSuffix;

			LOG.trace("loadConfigWindowMetadata - loading config metadata file: " + objectsPath);
			boolean bLoaded = PnmXMLHandler.readMetaData(objectIntancePath,
												  "setAttributes",
												  objectsPath);

			if (!bLoaded) {
	            problemNodeNames = problemNodeNames + currentTreeNode.get_node_name() + " ";
	            bResults = bLoaded;
			}
		}

		if (!bResults) {
			LOG.error("loadConfigWindowMetadata - "+ problemNodeNames);
	        LOG.exit("loadConfigWindowMetadata");
			// problemNodeNames keeps its prefix text and has the failed node names separated by
			// spaces, with a trailing space.
			throw new EngineUtilitiesException(false, problemNodeNames);
		}

		LOG.exit("loadConfigWindowMetadata");
	}

	/**
	 * Resets object metadata and relationships by deleting the object instance
	 * data found at 'metadataPath'.
	 */
	public static void resetConfigWindowMetadata(String metadataPath)  {

		LOG.enter("resetConfigWindowMetadata", new Object[] {metadataPath});

		PnmXMLHandler.deleteObjectInstanceData(metadataPath);

		LOG.exit("enclosing_method");
	}

    ///////////////////
    //
    // Loading navigator
    //
    ///////////////////
	public static void loadConfigWindows(XNavigator navigator) {
		LOG.enter("loadConfigWindows", new Object[] { navigator });

		TreeNode currentNode = null;
		ConfigView currentView = ConfigView.getByKeys(System.getProperty("pnm.viewname"));
		Enumeration nodeIterator = TreeNode.getInstances();

		while (nodeIterator.hasMoreElements()) {
			currentNode = (TreeNode) nodeIterator.nextElement();
			LOG.trace("loadConfigWindows - Creating window for node " + currentNode.get_node_name());

			// The window is not kept in a local; the code depends on XWindow registering itself
			// among its instances for later lookups.
			XWindow tempWindow = new XWindow(3,
												1,
												currentNode.get_node_name(),
												navigator,
												null,
												null,
												null,
												null,
												null,
												XSearcher.getByKeys (Constants.INT_TRUE));
		}
        LOG.exit("loadConfigWindows");
	}

    /**
     * Opens the param file as an XmlDocument held in m_paramFile for the following window writes,
     * or starts an empty document when the file does not yet exist. Returns false on any failure
     * instead of throwing.
     */
    private static boolean setParamFileHandler(String fileName) {
		boolean bResults = true;

		LOG.enter("setParamFileHandler", new Object[] { fileName });

        try {
			File paramFile = new File(fileName);
			if (paramFile.exists()) {
				FileInputStream tempStream = new FileInputStream(fileName);

				// The stream is closed only on success; if parsing throws, it stays open.
				m_paramFile = XmlDocument.createXmlDocument(tempStream, false);
				tempStream.close();
			}else {
				m_paramFile = new XmlDocument();
			}
        } catch (java.lang.NullPointerException e) {
			LOG.error("setParamFileHandler - Got a null pointer in writeXMLData()", e);
            bResults = false;
        } catch (Exception exception) {
			PnmDialog.error(null, "problem_creating_param_file");
	        LOG.error("setParamFileHandler - Problem creating param file: " + fileName, exception);
            bResults = false;
        }

		LOG.exit("setParamFileHandler", new Boolean (bResults));
		return bResults;
	}

	private static void resetParamFileHandler() {

		LOG.enter("resetParamFileHandler");
		m_paramFile = null;
		LOG.exit("enclosing_method");
	}

    /**
     * Iterates through the XWindow instances and tells each modified one to apply
     * its changes.
     * @exception EngineUtilitiesException if a window is in error after applying
     */
    public static synchronized void applyChangeToWindow(boolean bOkCancel)
    										throws EngineUtilitiesException {
        LOG.enter("applyChangeToWindow", new Object[] {new Boolean(bOkCancel)});

		Enumeration windowIterator = null;
        XWindow currentWindow = null;

		windowIterator = XWindow.getInstances();

		while (windowIterator.hasMoreElements()) {
			currentWindow = (XWindow) windowIterator.nextElement();

			if (currentWindow.get_modified() == 1) {
				LOG.trace("applyChangeToWindow - Applying changes for window " +
						((PnmWindowIfc)currentWindow.get_window_id()).getWindowTitle());
				// bOkCancel is passed to each window before the apply, which controls whether that
				// window also saves its data.
				currentWindow.setPerformSaveDataOperation(bOkCancel);
				currentWindow.setState("Apply_Changes", null);

				if (currentWindow.get_window_has_error() == 1) {
					LOG.error("applyChangeToWindow - Window: " +
						((PnmWindowIfc)currentWindow.get_window_id()).getWindowTitle() +
						" is in error");
					throw new EngineUtilitiesException(true, "Unable To Save! Fields Are In Error");
				}
			}
        }
		LOG.exit("applyChangeToWindow");
    }

    public static synchronized void applyChangeToWindow()
    										throws EngineUtilitiesException {
        LOG.enter("applyChangeToWindow");

		Enumeration windowIterator = null;
        XWindow currentWindow = null;

		windowIterator = XWindow.getInstances();

		while (windowIterator.hasMoreElements()) {
			currentWindow = (XWindow) windowIterator.nextElement();

			if (currentWindow.get_modified() == 1) {
				LOG.trace("applyChangeToWindow - Saving window data for window " +
						((PnmWindowIfc) currentWindow.get_window_id()).getWindowTitle());
				currentWindow.setState("Apply_Changes", null);

				if (currentWindow.get_window_has_error() == 1) {
					LOG.error("applyChangeToWindow - Window: " +
						((PnmWindowIfc)currentWindow.get_window_id()).getWindowTitle() +
						" is in error");
					LOG.exit("applyChangeToWindow");
					throw new EngineUtilitiesException(true, "Unable To Save! Fields Are In Error");
				}
			}
        } // end while loop

		LOG.exit("applyChangeToWindow");
    }

    public static synchronized boolean isSaveOperation() {
        LOG.enter("isSaveOperation");
    	LOG.exit("isSaveOperation", new Boolean (c_bSaveOperation));
        return c_bSaveOperation;
    }

    public static synchronized void setSaveOperation(boolean bValue) {
        LOG.enter("setStaveOperation", new Object[] {new Boolean(bValue)});
        c_bSaveOperation = bValue;
        LOG.exit("setStaveOperation");
    }

	/**
	 * Iterates through all of the ConfigWindows instances and causes them
	 * to write their data out to the param file 'fileName'.
	 *
	 * @param fileName - the fully-qualified path name of the param file
	 *
	 * @exception EngineUtilitiesException is thrown if the "Apply_Change"
	 *  state fails. This causes the data not to be stored into the param file.
	 */
	public static synchronized boolean saveConfigWindowData(String fileName)
    												throws EngineUtilitiesException {
		boolean bResults = true;

		Enumeration windowInstanceIterator = null;
		XWindow currentWindow = null;
		long iStartTime = 0;
		long iEndTime = 0;
		iStartTime = new Date().getTime();
		long deltaTime = 0;
		int windowCount = 0;

		LOG.enter("saveConfigWindowData", new Object[] { fileName });

		// apply pending changes on all modified windows; only this save writes them to the file
		applyChangeToWindow(false);

		windowInstanceIterator = XWindow.getInstances();

		// If the handler cannot be set up, the loop never runs and the method goes straight to the
		// failure branch.
		bResults = setParamFileHandler(fileName);

		while (windowInstanceIterator.hasMoreElements() && bResults) {
			currentWindow = (XWindow) windowInstanceIterator.nextElement();

			if (currentWindow.get_do_XML() == 1) {
				LOG.trace("saveConfigWindowData - Writing data for window " +
						((PnmWindowIfc) currentWindow.get_window_id()).getWindowTitle() +
						" into " + fileName);
				bResults = currentWindow.writeXMLDataToFile(fileName, m_paramFile);
			} else {
				LOG.trace("saveConfigWindowData - " + currentWindow.get_window_name() +
						" is not doing XML!");
			}
		}

		// Clear out data object
		resetParamFileHandler();

		//Check to see if the save was successful
		if (bResults == false) {
			ParamFileHandler.clearParamFile(fileName);
			LOG.error("saveConfigWindowData - Unable To Save! Fields Are In Error");
            LOG.exit("saveConfigWindowData");
			throw new EngineUtilitiesException(true, "Unable To Save! Fields Are In Error");
		}

		LOG.trace("saveConfigWindowData - Finish Method saveConfigWindowData()");

		iEndTime =  new Date().getTime();
		deltaTime = iEndTime - iStartTime;
		LOG.trace("saveConfigWindowData - ###### Start: " + iStartTime +
				", ###### End:   " + iEndTime + ",  ###### Total: " + deltaTime + "#####");

		LOG.exit("saveConfigWindowData", new Boolean (bResults));
		return bResults;
	}

    public static void loadShell(String bundleName, String tempDir) throws EngineUtilitiesException {

       	LOG.enter("loadShell", new Object[] { bundleName, tempDir });

    	// Replaces the base directory used by every later metadata, help-map and bundle path;
    	// buildGUI and the explode methods read it after this, so it must be set before
    	// loadMetadata runs.
    	TEMPORARY_DIR = tempDir;

    	// Set up for the top level bundle
    	System.getProperties().put("global.metadatabundle", bundleName);

    	// Order matters: the bundle must be exploded and its properties loaded before
    	// loadViewMetadata, because the view metadata file names come from system properties set
    	// by that bundle.
    	loadMetadata(bundleName);
    	loadViewMetadata();
    	
		//lets only display the splash on the first visit.
		if (false == m_bDisplaySplashOnce) {
        	displaySplash();
		}

        // The bundle is exploded a second time here, since buildGUI is called with shouldExplode
        // true, which also reloads the config window metadata.
        buildGUI(bundleName, PathConstants.CSS_GLOBALPARAMFILE_CHAIN.toString() , true);
        // The splash is removed even when it was not displayed on this call, because
        // m_bDisplaySplashOnce was already set by an earlier call.
        PnmSplash.removeSplash();

       	LOG.exit("loadShell");
    }

    /**
     * @exception EngineUtilitiesException Problem displaying splash.
     */
    public static void displaySplash() throws EngineUtilitiesException {

    	LOG.enter("displaySplash");

        ConfigView currentView = ConfigView.getByKeys(System.getProperty("pnm.viewname"));    	
        if(null == currentView){
            LOG.error("displaySplash - Unable to ger view boject!");
            LOG.exit("displaySplash");
            throw new EngineUtilitiesException(false, "unable_to_get_view_object");
        }

		// On Windows the version shown on the splash comes from PathConstants instead of the view
		// metadata.
		if (System.getProperty("os.name").indexOf("Windows") >= 0)
		{
			String s = PathConstants.CSS_VERSION_VARIABLE.toString();
			PnmSplash.create(currentView.get_presentation_name(),
                      s, currentView.get_copyright_info(), currentView.get_application_image_name(),
					  currentView.get_application_icon_name(),true);

		}else{


			PnmSplash.create(currentView.get_presentation_name(),
					  currentView.get_version_info(), currentView.get_copyright_info(),
					  currentView.get_application_image_name(), currentView.get_application_icon_name() ,true);


		}

        PnmSplash.reset();
	        
		m_bDisplaySplashOnce = true;
       	LOG.exit("displaySplash");
    }


	// Returns: true - if we should close the window
    //			false - we should keep the window up.
    public static boolean closeSelected(String message) {

		int uncommittedChanges = 1;
		boolean bCloseShell = true;
		LOG.enter("closeSelected", new Object[] { message });

		// The list is rebuilt on every call, so windows from an earlier prompt do not show up
		// again.
		c_uncommittedChangesWindow.clearUncommittedChangesList() ;
		XWindow currentWindow = null;
		boolean bFoundChanges = false;
		Enumeration windowIterator = null;
		UIWindow shell = UIWindow.getPrimaryWindow();

		windowIterator = XWindow.getInstances();

		while (windowIterator.hasMoreElements()) {
			currentWindow = (XWindow) windowIterator.nextElement();
			if (currentWindow.get_modified() == 1) {
				bFoundChanges = true;
				c_uncommittedChangesWindow.addToUncommittedChangesList(
						currentWindow.get_window_id(),
						((PnmWindowIfc)currentWindow.get_window_id()).getWindowTitle());
			}
		}

		int choice = 0;

       		if (bFoundChanges == true) {
			choice = UIUncommittedChangesWindow.showUncommittedChangesDialog(shell);

			switch (choice) {
				case JOptionPane.YES_OPTION:
					LOG.trace("processUncommittedChanges - choice Yes");
					bCloseShell = true;
					c_uncommittedChangesWindow.clearUncommittedChangesList();
					break;

				case JOptionPane.NO_OPTION:
					LOG.trace("processUncommittedChanges - choice No");
					bCloseShell = false;
					c_uncommittedChangesWindow.setVisible(true);
					break;
				case JOptionPane.CANCEL_OPTION:
					LOG.trace("processUncommittedChanges - choice cancel");
					c_uncommittedChangesWindow.clearUncommittedChangesList();
					bCloseShell = false;
					break;
				default:
					LOG.trace("processUncommittedChanges - none of the choice");
					c_uncommittedChangesWindow.clearUncommittedChangesList();
					bCloseShell = false;
					break;
			}
		} else {
			bCloseShell = PnmDialog.confirm(shell,message);
		}
		if (bCloseShell) {
			// reset config tree to normal mode.
	    	resetConfigMode();
		}

		LOG.exit("closeSelected", new Boolean(bCloseShell) );
		return bCloseShell;
    }

	public static void destroyUncommittedChangesWindow()
    {
		LOG.enter("destroyUncommittedChangesWindow");

		if (	c_uncommittedChangesWindow != null	) {
			c_uncommittedChangesWindow.dispose();
		}

		LOG.exit("destroyUncommittedChangesWindow");
    }


	public static void lockMainApplicationWindow() {
        LOG.enter("lockMainApplicationWindow");
        getMainApplicationWindow().lockWindow();
        LOG.exit("lockMainApplicationWindow");
    }

	public static void unlockMainApplicationWindow() {
        LOG.enter("unlockMainApplicationWindow");
        getMainApplicationWindow().unlockWindow();
        LOG.exit("unlockMainApplicationWindow");
    }

    public static UIWindow getMainApplicationWindow() {
        LOG.enter("getMainApplicationWindow");
        LOG.exit("getMainApplicationWindow");

        return UIWindow.getPrimaryWindow();
    }

    public static UINavigator getMainApplicationNavigator() {
    	LOG.enter("getMainApplicationNavigator");
    	LOG.exit("getMainApplicationNavigator");

		return (UINavigator) getMainApplicationWindow().getCenterComponent();
    }

	/**
     * Is line reset required ?
     * @return boolean true if reset is required, false if reset is not required
     */
	public static boolean isResetRequired () {
		LOG.enter("isResetRequired");

	   	Enumeration enumField = null ;
		Enumeration enumRepet = null ;
	   	Enumeration enumDepen = null;
	   	Enumeration enumRefresh = null;

	   	String 	nameField 	= null;
	   	String 	nameDepen 	= null;
	   	Field 	field 		= null;
	   	Field	fieldDep	= null;
	   	ResetRequired depen = null;

 		boolean isRequired = false ;

	 	// check whether any reset-required field has been modified
		enumRepet = ResetRequired.getInstances();
		// Stops at the first modified field that matches any ResetRequired name; names are
		// compared case-insensitively. The field enumeration is fetched again for each dependency
		// because an Enumeration can be walked only once.
		while (enumRepet.hasMoreElements() && isRequired == false) {
			enumField = Field.getInstances() ;
			depen = (ResetRequired)enumRepet.nextElement();
			nameDepen = depen.get_field_name();
	 		while (enumField.hasMoreElements() && isRequired == false) {
				field = (Field)enumField.nextElement() ;
				nameField = field.get_field_name();
				if ( nameField.equalsIgnoreCase(nameDepen) ) {
					if (field.get_modified() != 0) {
			 			isRequired = true;
					}
				}
			}
		}

		LOG.exit("isResetRequired", new Boolean (isRequired));
		return isRequired ;
	}

	/**
     * Is apply required ?
     * @return boolean true if apply is required, false if apply is not required
     */
	public static boolean isApplyRequired () {

		LOG.enter("isApplyRequired");

	   	Enumeration enumField = null ;
		Enumeration enumRepet = null ;
	   	Enumeration enumDepen = null;
	   	Enumeration enumRefresh = null;

	   	String 	nameField 	= null;
	   	String 	nameDepen 	= null;
	   	Field 	field 		= null;
	   	Field	fieldDep	= null;
	   	ApplyRequired depen = null;

 		boolean isRequired = false ;

	 	// check whether any apply-required field has been modified
		enumRepet = ApplyRequired.getInstances();
		// Same search as isResetRequired, over the ApplyRequired entries.
		while (enumRepet.hasMoreElements() && isRequired == false) {
			enumField = Field.getInstances() ;
			depen = (ApplyRequired)enumRepet.nextElement();
			nameDepen = depen.get_field_name();
	 		while (enumField.hasMoreElements() && isRequired == false) {
				field = (Field)enumField.nextElement() ;
				nameField = field.get_field_name();
				if ( nameField.equalsIgnoreCase(nameDepen) ) {
					if (field.get_modified() != 0) {
			 			isRequired = true;
					}
				}
			}
		}

		LOG.exit("isApplyRequired", new Boolean (isRequired));
		return isRequired ;
	}

	/**
	 * Is an apply field specified in the metadata?
	 *
	 * @return true if an apply field is in the metadata.
	 */
	public static boolean isApplyFieldInMetadata()
	{
		boolean bApplyAttributeFound = false;
		LOG.enter("isApplyFieldInMetadata");

		Enumeration objectIterator = ApplyRequired.getInstances();

		if (null != objectIterator) {
			bApplyAttributeFound = objectIterator.hasMoreElements();
		}

		LOG.exit("isApplyFieldInMetadata", new Boolean (bApplyAttributeFound));
		return bApplyAttributeFound;
	}

	/**
     * Reset Device
     */
	public static boolean resetDevice(String ipAddress, Object readCommunity,
										Object writeCommunity)
	{
		LOG.enter("resetDevice", new Object[] {ipAddress, readCommunity, writeCommunity});
		boolean bResult = true;
	 	String[] supOIDs = new String[1];
	 	byte[] setTypes = new byte[1];
	 	Object[] setValues = new Object[1];

	 	// SNMP Attributes
		String oid = null;
	 	String value = null;
		int syntax = -1;

	 	// get the reset attribute from the metadata
	 	Enumeration enumResetAttriutes = ResetRequired.getInstances();
	 	// Only the first ResetRequired entry is used. nextElement throws NoSuchElementException if
	 	// the metadata defines none.
	 	ResetRequired resetDependency = (ResetRequired)enumResetAttriutes.nextElement();
	 	oid = resetDependency.get_oid();
	 	int iValue = resetDependency.get_value();
	 	syntax = resetDependency.get_syntax();
	 	value = new Integer(iValue).toString();

	 	//get the next OID to store in supOIDs[0]
		Object[] getNextOidNames = new Object[1];
		String[] getNextOIDs = new String[1];

		getNextOIDs[0] = oid;
	 	Object[] getNextDataValues = new Object[getNextOIDs.length];

	 	// A get-next on the configured OID finds the concrete instance OID, and the set is sent to
	 	// that OID instead of the metadata OID.
	 	int statusCode = PnmSnmp.snmpGetNext(ipAddress,
	 										 getNextOIDs,
	 										 getNextOidNames,
	 										 getNextDataValues,
	 										 System.getProperty("css.snmp.communitystring"),
	 										 readCommunity,
	 										 writeCommunity);

		if (statusCode != PnmSnmp.SUCCESS) {
			LOG.error("resetDevice - Resseting the device failed!");
			PnmDialog.error(null, "resetting_device_failed");
		   	bResult = false;
		}
		else {
	   		supOIDs[0] = (String)getNextOidNames[0];
	   		// The metadata syntax is narrowed to a byte for the SNMP type, and the value is sent
	   		// as its decimal string; for example, 2 becomes "2".
	   		setTypes[0] = (byte)syntax;
	   		setValues[0] = value;
			statusCode = PnmSnmp.snmpSet(ipAddress, supOIDs, setTypes, setValues, System.getProperty("css.snmp.communitystring"), readCommunity, writeCommunity);
			if (statusCode != PnmSnmp.SUCCESS) {
				LOG.error("resetDevice - Resseting the device failed!");
				PnmDialog.error(null, "resetting_device_failed");
		   		bResult = false;
		   	}
	   }

       	LOG.exit("resetDevice", new Boolean( bResult) );
       	return bResult;
	}

	public static boolean sendApplyChangesToDevice(String ipAddress,
											Object readCommunity,
											Object writeCommunity)
	{
		LOG.enter("sendApplyChangesToDevice",
						new Object[] {ipAddress, readCommunity, writeCommunity});

	   	boolean bSuccess = true;
	   	String 	setOids[] = new String[1];
	   	byte	setTypes[] = new byte [1];
	    Object 	setValues[] = new Object [1];

	   	// SNMP Attributes
		Integer value = null;
		String oid = null;
		String valueText = null;

	 	// get the apply attribute from the metadata
		Enumeration enumApplyAttriutes = ApplyRequired.getInstances();
	 	// Only the first ApplyRequired entry is used. Call isApplyFieldInMetadata first, because
	 	// nextElement throws when there are none.
	 	ApplyRequired applyDependency = (ApplyRequired)enumApplyAttriutes.nextElement();
	 	oid = applyDependency.get_oid();
	  	int iValue = applyDependency.get_value();
	  	int iSyntax = applyDependency.get_syntax();
	  	value = new Integer(iValue);
	  	valueText = value.toString();
		//get the next OID to store in setOids[0]
		Object[] getNextOidNames = new Object[1];
		String[] getNextOIDs = new String[1];

		getNextOIDs[0] = oid;
	 	Object[] getNextDataValues = new Object[getNextOIDs.length];

	 	int statusCode = PnmSnmp.snmpGetNext(ipAddress,
	 										 getNextOIDs,
	 										 getNextOidNames,
	 										 getNextDataValues,
	 										 System.getProperty("css.snmp.communitystring"),
	 										 readCommunity,
	 										 writeCommunity);

		if (statusCode != PnmSnmp.SUCCESS) {
			PnmDialog.error(null, "apply_changes_to_device_failed");
			LOG.error("sendApplyChangesToDevice - snmpGetNext failed:" + ipAddress +
						" oid: " + oid);
			bSuccess = false;
		}
		else {
	   		setOids[0] = (String)getNextOidNames[0];
	   		setTypes[0] = (byte)iSyntax;
	   		setValues[0] = valueText;
	   		statusCode = PnmSnmp.snmpSet(ipAddress,
	   									 setOids,
	   									 setTypes,
	   									 setValues,
	   									 System.getProperty("css.snmp.communitystring"),
	   									 readCommunity,
	   									 writeCommunity);
			if (statusCode != PnmSnmp.SUCCESS) {
             	PnmDialog.error(null, "apply_changes_to_device_failed");
				LOG.error("sendApplyChangesToDevice - snmpSet failed:" + ipAddress +
							" oid: " + oid + " value: " + valueText);
				bSuccess = false;
		   }
	   }

       	LOG.exit("sendApplyChangesToDevice", new Boolean( bSuccess) );
       	return bSuccess;

	}

    /**
     * Sets exit handler for shell. Nothing is changed if either argument is null.
     */
    public static void setExitHandler(String newExitCommand, String newExitHandler) {

		LOG.enter("setExitHandler", new Object[] { newExitCommand, newExitHandler });

		UIWindow shell = null;

		// Returns before LOG.exit and leaves the stored handler unchanged when either argument is
		// null.
		if( newExitCommand == null || newExitHandler == null ) {
			return;
		}

		shell = getMainApplicationWindow();
		shell.setExitHandler(newExitCommand, newExitHandler);
		c_exitCommandName = newExitCommand;
		c_exitHandler = newExitHandler;
		LOG.exit("setExitHandler");
	}
	
	public static void resetMetadata()
	{
		LOG.enter("resetMetadata");
		
        // Config metadata is reset only when its property is set; navigation metadata is always
        // reset, even with a null property, which gives a path ending in "null".
        if(System.getProperty("pnm.config.metaobjs") != null) {
            LOG.trace("resetMetadata - ConfigMetadataWindow are going to be reset!");
            resetConfigWindowMetadata(TEMPORARY_DIR + System.getProperty("pnm.config.metaobjs"));
        }
        resetNavigationMetadata(TEMPORARY_DIR + System.getProperty("pnm.navigation.metaobjs"));
		
		LOG.exit("resetMetadata");
	}
	
	/**
	 * Runs every ValidateOnWrite validator in order and stops at the first that returns false or
	 * cannot be loaded. With no validators, or when all validator classes are null, it returns
	 * true.
	 */
	public static boolean validateOnWrite(Object[] results)
	{
		LOG.enter("validateOnWrite", new Object[] {results});

		boolean bValid = true;

		Enumeration instanceIterator = null;
		ValidateOnWrite validator = null;
		String className = null;

		instanceIterator = ValidateOnWrite.getInstances();

		if(instanceIterator != null)
		{
			LOG.trace("validateOnWrite - tags exist");
			while (instanceIterator.hasMoreElements() && bValid == true)
			{
				validator = (ValidateOnWrite) instanceIterator.nextElement();

				try
				{
					className = validator.get_validator_class();
					if(className != null) {

						ObjectValidatorIfc fieldValidator = null;

						// With no CSS class loader, Class.forName is used. Otherwise the validator
						// is loaded through the loader that holds the extra jars.
						if (m_oCssClassLoader ==null)
						{
							Class fieldValidatorClass = Class.forName(className);
							fieldValidator = (ObjectValidatorIfc) fieldValidatorClass.newInstance();
						}
						else
						{
							fieldValidator = (ObjectValidatorIfc) m_oCssClassLoader.loadClass(className).newInstance();
						}

						bValid = fieldValidator.validate(results);

						LOG.trace("validateOnWrite - Validate on write returned: " + bValid);
					}
				}catch(ClassNotFoundException e)
				{
					LOG.error("validateOnWrite - Couldn't load validator: " + className);
					bValid = false;
				}catch(InstantiationException ie)
				{
					LOG.error("validateOnWrite - Couldn't instantiate validator: " + className);
					bValid = false;
				}catch(IllegalAccessException iae)
				{
					LOG.error("validateOnWrite - Couldn't access validator: " + className);
					bValid = false;
				}
			}
		}

		LOG.exit("validateOnWrite", new Boolean (bValid));
		return bValid;
	}

	/**
	 * Same rules as validateOnWrite, applied to the ValidateOnRead entries.
	 */
	public static boolean validateOnRead(Object[] results)
	{
		LOG.enter("validateOnRead", new Object[] {results});

		boolean bValid = true;

		Enumeration instanceIterator = null;
		ValidateOnRead validator = null;
		String className = null;

		instanceIterator = ValidateOnRead.getInstances();

		if(instanceIterator != null)
		{
			LOG.trace("ValidateOnRead tags exist");
			while (instanceIterator.hasMoreElements() && bValid == true)
			{
				validator = (ValidateOnRead) instanceIterator.nextElement();

				try
				{
					className = validator.get_validator_class();
					if(className != null) {

						ObjectValidatorIfc fieldValidator = null;

						if (m_oCssClassLoader ==null)
						{
							Class fieldValidatorClass = Class.forName(className);
							fieldValidator = (ObjectValidatorIfc) fieldValidatorClass.newInstance();
						}
						else
						{
							fieldValidator = (ObjectValidatorIfc) m_oCssClassLoader.loadClass(className).newInstance();
						}

						bValid = fieldValidator.validate(results);

						LOG.trace("validateOnRead - Validate on read returned: " + bValid);
					}
				}catch(ClassNotFoundException e)
				{
					LOG.error("validateOnRead - Couldn't load validator: " + className);
					bValid = false;
				}catch(InstantiationException ie)
				{
					LOG.error("validateOnRead - Couldn't instantiate validator: " + className);
					bValid = false;
				}catch(IllegalAccessException iae)
				{
					LOG.error("validateOnRead - Couldn't access validator: " + className);
					bValid = false;
				}
			}
		}

		LOG.exit("validateOnRead", new Boolean (bValid));
		return bValid;
	}

//////////////////////////////////////////////////////////////////////
// Treeless metadata implementation
//////////////////////////////////////////////////////////////////////
	//return the currently configured config tree mode
    public static int getConfigMode() {
		LOG.enter("getConfigMode");
		LOG.exit("getConfigMode");

		return configMode;
	}

	//read in the setting of the command line property indicating
	//whether the config navigation tree should be displayed.
    public static void readConfigModeProp() {
    	LOG.enter("readConfigModeProp");

		String prop4TreeMode = System.getProperty("pnm.treeless.mode");

      	if( prop4TreeMode != null ) {
			// A value that is not a number throws NumberFormatException to the caller of buildGUI.
			configMode = Integer.parseInt(prop4TreeMode);
        } else {
      		LOG.error("readConfigModeProp - can't find property: pnm.treeless.mode:  default value is used.");
            configMode = DEFAULT_CONFIG_TREE_MODE;
        }
   		LOG.exit("readConfigModeProp", Integer.toString(configMode));
    }

    // reset to the default mode
    public static void resetConfigMode() {
    	LOG.enter("resetConfigMode");

		// The system property is reset as well, because readConfigModeProp would otherwise bring
		// back the old mode on the next build.
		System.setProperty("pnm.treeless.mode", new Integer(DEFAULT_CONFIG_TREE_MODE).toString());
		configMode = DEFAULT_CONFIG_TREE_MODE;
		LOG.trace("resetConfigMode - reset config tree mode to default value");

        LOG.exit("resetConfigMode");
    }

}
