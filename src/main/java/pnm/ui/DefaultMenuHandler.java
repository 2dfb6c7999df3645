/*
 * Turns menu operation names sent by a window into UI actions: each block in operationSelected
 * checks the name against one fixed string, so an unknown name only gets audited. Three static
 * flags hold the toggle state of the status bar, tool bar and tooltips, shared by all handler
 * instances. Help requests build a file path from system properties and pass it to launchHelp or
 * launchBrowser. launchBrowser starts the configured browser on a CommandLauncher thread, which
 * reads the process output to the end and then waits for the process to exit.
 */
package pnm.ui;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.ToolTipManager;

import pnm.navigation.ConfigView;
import pnm.util.Audit;
import pnm.util.OperationHandlerIfc;
import pnm.util.PnmApplicationIfc;
import pnm.util.ReleaseVersion;
import pnm.util.Translator;

/**
 * Handles the basic menu operations common to most menus. These menu items include
 * operations such as tiling windows, showing or hiding the status and tool bars,
 * the about box, field help and the help pages.
 * 
 *
 */

public class DefaultMenuHandler implements OperationHandlerIfc{
	
	/**
	 * Toggle state for Show_Status_Bar; being static, it is shared by every handler instance. It
	 * starts at true, so the first selection hides the bar and sets the flag to false.
	 */
	static boolean showStatusBarCheckedFlag = true;
	/**
	 * Same toggle scheme for Show_Tool_Bar.
	 */
	static boolean showToolBarCheckedFlag = true;
	/**
	 * Tooltip toggle for Enable_Field_Help; the first selection turns tooltips off.
	 */
	static boolean fieldHelpCheckedFlag = true;
	
	 /**
	  * Source tag passed to every Audit call in this class, including those from the nested
	  * CommandLauncher.
	  */
	 private static final String FILE = "DefaultMenuHandler";


/**
 * Handles the selected menu operation.
 * @param operationName name of the operation to perform
 * @param sourceApplication the application that created this object
 */

public void operationSelected(String operationName,Object sourceApplication){

     Audit.audit(102,FILE, "DefaultMenuHandler.operationSelected() > operationName:" + operationName + " sourceApplication:" +sourceApplication);

     // The ifs are not chained with else, but the names all differ, so at most one block runs per
     // call. The source must be a UIWindow whose centre component is a UINavigator, or the casts
     // throw ClassCastException.
     if (operationName.equals("Tile_Windows")){
            ((UINavigator)((UIWindow)sourceApplication).getCenterComponent()).tileWindows();
       }

     if (operationName.equals("Show_Status_Bar")){
           // The flag, not the bar's real visibility, decides whether to hide or show.
           if (showStatusBarCheckedFlag){
               ((UIWindow)sourceApplication).hideStatusBar();
                showStatusBarCheckedFlag = false;
           }else{
               ((UIWindow)sourceApplication).showStatusBar();
               showStatusBarCheckedFlag = true;
           }
       }

 	  if (operationName.equals("Show_Tool_Bar")){
		      if (showToolBarCheckedFlag){
			    ((UIWindow)sourceApplication).hideToolBar();
			    showToolBarCheckedFlag = false; 
			  }else{
			    ((UIWindow)sourceApplication).showToolBar();
			    showToolBarCheckedFlag = true;
			  } 
      } // end if
      
      
      
      
      if (operationName.equals("About")){
		String viewName = System.getProperty("pnm.viewname");
		
		// Nothing is shown when pnm.viewname is unset or names no ConfigView.
		if (viewName != null) {
			ConfigView configView = ConfigView.getByKeys(viewName);
			if (configView != null) {
				String versionName = configView.get_presentation_name();
				// APPNAME, if set, replaces the configured presentation name; the result is then
				// translated.
				versionName = System.getProperty("APPNAME", versionName);
				String versionNumber = configView.get_version_info();
				versionName = Translator.defaultTranslate(2, versionName);
                                versionNumber = ReleaseVersion.getVersionNumber();
                                // A release version of unknown, in any letter case, falls back to
                                // the configured version info.
                                if (versionNumber.equalsIgnoreCase("unknown")) {
                                  versionNumber = configView.get_version_info();
                                }
                                String copyrightInfo = configView.get_copyright_info();
				copyrightInfo = Translator.defaultTranslate(2, copyrightInfo);
				String appImageName = configView.get_application_image_name();
				configView.get_application_icon_name();
        		// legalInfo is null, so the about box gets no legal row; with modal true this call
        		// blocks until OK is pressed.
        		PnmDialog.about(sourceApplication, versionName, versionNumber, copyrightInfo
        		                     , null, appImageName, true);
            }     
        }
      }
      
	     
      	if (operationName.equals("Help_Topics")){
	   	    System.out.println("HELP TOPICS");
	    	// Only PnmApplicationIfc sources get help; any other source just logs an error.
	    	if (sourceApplication instanceof PnmApplicationIfc){
      	    	String launchFile = null;
            	// pnm.help.topics is resolved against pnm.help.dir, which defaults to the working
            	// directory. If canonicalisation throws IOException, launchFile keeps the raw
            	// property value.
            	String homeDir = System.getProperty("pnm.help.dir", ".");
            	launchFile =System.getProperty("pnm.help.topics");
            	try {
                	File file = new File(homeDir, launchFile);
                	launchFile = file.getCanonicalPath();
            	}catch(IOException ignore){}
            	launchHelp(launchFile);
	    	}else{
		    	Audit.error(FILE, "Launch Browser selected with incorrect source application type.");
	    	}
      }

      	if ( operationName.equals("Device_Help")){
	 	    if (sourceApplication instanceof PnmApplicationIfc){
		  	 	   	String launchFile = null;
            	    String homeDir = System.getProperty("pnm.help.dir", ".");
            	    // Same steps as Help_Topics, but the file name comes from css.help.device.
            	    launchFile =System.getProperty("css.help.device");
            	    try {
                	    File file = new File(homeDir, launchFile);
                	    launchFile = file.getCanonicalPath();
            	    }catch(IOException ignore){}
            	    System.out.println("DEVICE HELP: " + launchFile);
            	    launchHelp(launchFile);
	    	}else{
		    	Audit.error(FILE, "Launch Browser selected with incorrect source application type.");
	        }
      	}
      

    	if (operationName.equals("Enable_Field_Help")){
		    if (fieldHelpCheckedFlag){
			  	// ToolTipManager is a shared singleton, so this switches tooltips off for every
			  	// component in the application.
			  	ToolTipManager.sharedInstance().setEnabled(false);
				fieldHelpCheckedFlag = false;
			}else{
			  	ToolTipManager.sharedInstance().setEnabled(true);
			  	fieldHelpCheckedFlag = true;
			}
    	}
    	
      
		if (operationName.equals("Help_on_Window")){
			// helpAvailable drops to 0 only when a navigator node has no translated help name; in
			// every other case the browser is launched.
			int helpAvailable = 1;
			String helpDir = System.getProperty("pnm.help.dir", "./help");
			String browserHelpPageName = "/" + helpDir;
			// An absolute help dir is used as is; a relative one is appended to user.dir. For
			// example, the default ./help with user.dir /home/u gives /home/u/./help.
			String fullHelpName = new File(helpDir).isAbsolute() ? helpDir : System.getProperty("user.dir") + browserHelpPageName;
			// Tested before the UIWindow branch, so a find window gets the find page even if it is
			// also a UIWindow.
			if (sourceApplication instanceof UIFindWindow){
				Audit.audit(101, FILE, "Creating help for Find window");
				String helpName  = Translator.defaultTranslate(8,"pnm.help.find");
				fullHelpName = fullHelpName + "/" + helpName;
			}else{
				if(sourceApplication instanceof UIWindow){
					// window types: 6 = main, 5 = report, 3 = navigator
					if (((UIWindow)sourceApplication).getWindowType() == 6){
						Audit.audit(101, FILE, "Creating help for Main window");
						String helpName = Translator.defaultTranslate(8,"pnm.help.window");
						fullHelpName = fullHelpName + "/" + helpName;
					}else{
						if(((UIWindow)sourceApplication).getWindowType() == 5){
							Audit.audit(101, FILE, "Creating help for Report window");
							String helpName  = Translator.defaultTranslate(8,"pnm.help.report");
							fullHelpName = fullHelpName + "/" +  helpName;

						}else{
							if(((UIWindow)sourceApplication).getWindowType() == 3){
							    // A navigator window must also implement PnmApplicationIfc for
							    // this cast. The selected node forms the key, e.g. node device
							    // gives pnm.help.device.
							    String operationVerb = ((PnmApplicationIfc)sourceApplication).getSelectedNode();
							    Audit.audit(101, FILE, "Creating help for: " + operationVerb);
							    if (operationVerb != null){
									String helpName  = Translator.defaultTranslate(8,	"pnm.help." + operationVerb);
									if (helpName != null){
								    	fullHelpName = fullHelpName + "/" +  helpName;
									}else{
									    helpAvailable = 0;
									    Audit.error(FILE, "Html help file for " + operationVerb + " not found");
									}
							    }else{
									// A null node logs an error, but helpAvailable stays 1, so the
									// browser still opens on the help directory.
									Audit.error(FILE, "Creating help failed. Selected object is null.");
							    }    
							}
						}
					}    

				}
			}
			if (helpAvailable != 0){
		    	launchBrowser(fullHelpName);
		    }else{
				Audit.error(FILE, "Launch Browser selected with incorrect source application type.");
		 	} 
		}      
    
    	// Mirrors Help_on_Window, with _detail appended to every help key, e.g.
    	// pnm.help.window_detail for a type 6 window.
    	if (operationName.equals("Detailed_Help")){
			int helpAvailable = 1;
			String helpDir = System.getProperty("pnm.help.dir", "./help");
			String browserHelpPageName = "/" + helpDir;
			String fullHelpName = new File(helpDir).isAbsolute() ? helpDir : System.getProperty("user.dir") + browserHelpPageName;
			if (sourceApplication instanceof UIFindWindow){
				Audit.audit(101, FILE, "Creating help for Find window detailed help");
				String helpName  = Translator.defaultTranslate(8,"pnm.help.find_detail");
				fullHelpName = fullHelpName + "/" + helpName;
			}else{
				if(sourceApplication instanceof UIWindow){
					if (((UIWindow)sourceApplication).getWindowType() == 6){
						Audit.audit(101, FILE, "Creating help for Main Window detailed help");
						String helpName = Translator.defaultTranslate(8,"pnm.help.window_detail");
						fullHelpName = fullHelpName + "/" +  helpName;
					}else{
						if(((UIWindow)sourceApplication).getWindowType() == 5){
							Audit.audit(101, FILE, "Creating help for Report window");
							String helpName  = Translator.defaultTranslate(8,"pnm.help.report_detail");
							fullHelpName = fullHelpName + "/" +  helpName;

						}else{
							if(((UIWindow)sourceApplication).getWindowType() == 3){
							    String operationVerb = ((PnmApplicationIfc)sourceApplication).getSelectedNode();
							    Audit.audit(101, FILE, "Creating help for: " + operationVerb);
							    if (operationVerb != null){
									// Example: node device looks up pnm.help.device_detail.
									String helpName  = Translator.defaultTranslate(8, "pnm.help." + operationVerb + "_detail");
									if (helpName != null){
								    	fullHelpName = fullHelpName + "/" +  helpName;
									}else{
									    helpAvailable = 0;
									    Audit.error(FILE, "Html help file for " + operationVerb + " not found");
									}
							    }else{
									Audit.error(FILE, "Creating help failed. Selected object is null.");
							    }    
							}
						}
					}    
				}
			}
			if (helpAvailable != 0){
	    		launchBrowser(fullHelpName);
	    	}else{
				Audit.error(FILE, "Launch Browser selected with incorrect source application type.");
	 		}
      	}
      
    
 }  // end method operationSelected()
 
 
    /**
     * Launch browser to display the help topics.
     * @param launchFile help file to display.
     */
    private void launchHelp(String launchFile){
        String command = null;
        // Existence is tested on the File built from the argument; the canonical form only
        // replaces the string that is passed on.
        File f = new File(launchFile);
        try {
        	launchFile = f.getCanonicalPath();
        } catch (Exception e) {
        	// ignore
        }
        // A missing file stops here with an error dialog, before any process is started.
        if ( ! f.exists() ) { 
            Audit.error(FILE, launchFile + " Does not exist");
           	PnmDialog.error(null, "help_file_not_found");
        	return;
        }
    	String launchPath = System.getProperty("global.browser");
    	String quote = new String("\"");
    	launchPath = quote + launchPath + quote;

        try {
  	  	    // On Windows the file opens through the url.dll file handler (launchPath built above plays
  	  	    // no part, failures are dropped without a message); elsewhere launchBrowser opens it.
  	  	    command = "rundll32 url.dll,FileProtocolHandler " + launchFile;
            Runtime runtime = Runtime.getRuntime();
            // An os.name containing Windows anywhere selects rundll32. Every other system goes
            // through launchBrowser, which checks the file again and needs a browser property.
            if (System.getProperty("os.name").indexOf("Windows") >= 0) runtime.exec(command);
            else launchBrowser(launchFile);
        } catch ( Exception e ) {
            // ignore
        }
    }
    
    
    /**
     * Runs the browser named by global.browser, or by BROWSER when that is unset, on the given
     * file. A dialog and an audit error report a missing property or a missing file.
     */
    private void launchBrowser(String launchFile){
	CommandLauncher launcher;
	String[] commandString = null;
	String launchPath = System.getProperty("global.browser", System.getProperty("BROWSER"));
	if (launchPath != null){
	    File f = new File(launchFile);
		if (f.exists()){
	    	// Passing an array to exec keeps a path with spaces as a single argument instead of
	    	// splitting it on whitespace.
	    	commandString = new String[2];			      	
	    	commandString[0] = launchPath;			
		    commandString[1] = launchFile;
		    Audit.audit(101, FILE, "Launching browser: " + commandString[0] + " " + commandString[1]);
		    // Both dialog flags are false, so the launch is silent unless exec fails. start()
		    // returns at once, so the caller does not wait for the browser.
		    launcher = new CommandLauncher(this, commandString, false, false);
		    launcher.start(); 
		}else{
		   PnmDialog.error(null,"help_file_not_found");
		   Audit.error(FILE, "Help file not found: " + launchFile);
		}  
	}else{
	    PnmDialog.error(null,"browser_undefined");
	    Audit.error(FILE, "Browser property not defined.");
	}    
    } 



      /**
       * Thread to execute a script.
       */
      static class CommandLauncher extends Thread{

            private String[] commandString;
            private boolean dialogBefore = false;
            private boolean dialogAfter = false;
            private final DefaultMenuHandler handler;

            /**
             * dialogBefore and dialogAfter choose whether info dialogs are shown before and after
             * the command runs.
             */
            CommandLauncher(DefaultMenuHandler handler, String[] commandString, boolean dialogBefore, boolean dialogAfter){
                        this.handler = handler;
                        this.commandString = commandString;
                        this.dialogBefore = dialogBefore;
                        this.dialogAfter = dialogAfter;
            }

            /**
             * Runs on the launcher thread, not on the thread that called start.
             */
            public void run(){
					Audit.audit(101, FILE, "executing script " + commandString[0]);
					try{
							if (dialogBefore) PnmDialog.info(null, "command executing");
							Process process = Runtime.getRuntime().exec(commandString);
					        BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
					        String line;
					        // drain the output so the process does not block
					        while ((line = in.readLine()) != null) {
					        }

							// Waits for exit only after stdout reaches end of stream; stderr is
							// not read.
							process.waitFor();

							if (dialogAfter)PnmDialog.info(null, "command_completed");

						}catch(IOException e){
						   // An exec or read failure shows an error dialog; an interrupt is only
						   // logged. The completion audit below runs after success and after
						   // either caught exception.
						   PnmDialog.error(null, "command_execution_failed");
						   Audit.error(FILE, "Trouble executing command: " + commandString[0] + ": " + e);
						}catch(InterruptedException e) {
							Audit.error(FILE, commandString[0] + " command interrupted: " + e);
					    }
				    Audit.audit(101, FILE, "completed executing script " + commandString[0]);
			}
       }


}
