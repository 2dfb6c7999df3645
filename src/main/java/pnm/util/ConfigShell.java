package pnm.util;

import java.io.File;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFileChooser;

import pnm.config.configwindow.XWindow;
import pnm.config.misc.Constants;
import pnm.config.misc.DB;
import pnm.config.search.XResultContainer;
import pnm.config.search.XSearcher;
import pnm.core.security.Security;
import pnm.core.security.SecurityUI;
import pnm.ui.ContextManager;
import pnm.ui.ItemSelected;
import pnm.ui.PnmDialog;
import pnm.ui.UIWindow;
import pnm.util.path.PathConstants;

/**
 * The host of the configuration shell: sets up what EngineUtilities expects from its host (SAX
 * parser, database connection, translators, the values searcher and the exit handler) and loads
 * the shell on a metadata bundle. It also handles the host's own menu operations.
 *
 * Usage: java pnm.util.ConfigShell bundle.zip tempDir/ [batch]
 * With "batch" the windows are built without a frame and saved to the param file.
 */
public class ConfigShell implements OperationHandlerIfc, Constants {
    private static final String FILE = "ConfigShell";

    /**
     * Resource bundle base names of the translator categories, by category number.
     */
    private static final String[] TRANSLATIONS = {
        "Dialogs", "Labels", "Titles", "Fields", "Objects", null, "ToolTips", "StatusTexts", "HelpFiles"
    };

    /**
     * Category-10 keys of the columns of the security-group window, in SecurityGroup.getData order.
     */
    private static final String[] SECURITY_HEADERS = {
        "SECURITY_SELECTED", "SECURITY_GROUP", "SECURITY_INSERT", "SECURITY_UPDATE", "SECURITY_DELETE",
        "SECURITY_ATTACH", "SECURITY_REGROUP", "SECURITY_DIAGNOSTICS"
    };

    /**
     * Built on first use by showSecurityGroups, which is synchronized so that only one SecurityUI
     * is ever made.
     */
    private static SecurityUI c_securityUI = null;

    public static void main(String[] args) {
        // Exit codes: 2 for wrong usage, 1 when the shell cannot be loaded, 0 after a batch run.
        if (args.length < 2) {
            System.err.println("usage: ConfigShell bundle.zip tempDir/ [batch]");
            System.exit(2);
        }
        // the shell's temporary folder (PathConstants) is the one given
        if (System.getProperty(PathConstants.TEMPDIR_PROPERTY) == null) {
            // A -Dpnm.path.tempdir option wins over args[1]. This must run before PathConstants is
            // initialised, because it reads its paths once. Reading TEMPDIR_PROPERTY does not
            // initialise the class, since it is a compile-time constant.
            System.setProperty(PathConstants.TEMPDIR_PROPERTY, args[1]);
        }
        setUpHost();
        try {
            if (args.length > 2 && args[2].equals("batch")) {
                batch(args[0]);
                // Batch mode ends here, so the interactive shell below is never loaded and no exit
                // handler is registered.
                System.exit(0);
            }
            EngineUtilities.loadShell(args[0], args[1]);
            // The handler is made from the class name, so ConfigShell must keep its implicit
            // public no-argument constructor.
            EngineUtilities.setExitHandler("Exit", ConfigShell.class.getName());
        } catch (EngineUtilitiesException e) {
            Audit.error(FILE, "Cannot load the shell: " + e.getMessage());
            PnmDialog.error(null, e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Sets what the host sets before the shell is loaded.
     */
    static void setUpHost() {
        // Only a default; a parser given on the command line is kept.
        if (System.getProperty("org.xml.sax.parser") == null) {
            System.setProperty("org.xml.sax.parser", "org.xml.sax.helpers.XMLReaderAdapter");
        }
        DB.initDatabase(System.getProperty("pnm.db.url"), System.getProperty("pnm.db.user"),
                        System.getProperty("pnm.db.password"));
        for (int category = 0; category < TRANSLATIONS.length; category++) {
            // Category 5 has no bundle, so no translator is made for it.
            if (TRANSLATIONS[category] != null) {
                Translator.createTranslator(category, TRANSLATIONS[category]);
            }
        }
        SecurityUI.createTranslators();
        // The searcher is made only when none exists for INT_TRUE, so a second call does not add
        // another.
        if (XSearcher.getByKeys(INT_TRUE) == null) {
            new XSearcher(INT_TRUE);
        }
    }

    /**
     * Batch mode: builds the windows without showing a frame, lets them read their values, and
     * saves them all to the param file.
     */
    static void batch(String bundleZip) throws EngineUtilitiesException {
        PnmDialog.setBatchMode();
        EngineUtilities.buildForBatch(bundleZip, getParamFile(), true);
        Enumeration windows = XWindow.getInstances();
        while (windows.hasMoreElements()) {
            XWindow window = (XWindow) windows.nextElement();
            // Each window is polled every 100 ms until it reaches state 1, with no time limit. An
            // interrupt stops waiting on that window and moves on to the next.
            while (window.get_window_state() != 1) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        // Fields are checked before anything is written. If the check throws, the param file is
        // not saved.
        EngineUtilities.checkValidFields();
        EngineUtilities.saveConfigWindowData(getParamFile());
    }

    private static synchronized void showSecurityGroups() {
        if (c_securityUI == null) {
            String[] headers = new String[SECURITY_HEADERS.length];
            for (int i = 0; i < headers.length; i++) {
                // The headers are translated only when the SecurityUI is first built; later calls
                // only refresh its data.
                headers[i] = Translator.defaultTranslate(10, SECURITY_HEADERS[i]);
            }
            c_securityUI = new SecurityUI(headers);
        }
        c_securityUI.SetSecurityData(Security.getSecurityGroups());
        c_securityUI.showSecuritySelectionWindow();
    }

    /**
     * Restores the initial logging and exits: at once when there is no debug log to zip, else
     * when the zip progress dialog is closed.
     */
    private static void closeLogging() {
        Observer exit = new Observer() {
            public void update(Observable observable, Object message) {
                if (LogManager.LogManagerObservable.NO_ZIPPING.equals(message)
                        || PnmZip.ZipProgressIndicatorObservable.CLOSE_ZIP_PROGRESS_INDICATOR.equals(message)) {
                    System.exit(0);
                }
            }
        };
        // Both observers are registered before safeClose, so an exit message sent during safeClose
        // is not missed.
        LogManager.getInstance().getLogManagerObservable().addObserver(exit);
        PnmZip.getZipProgressIndicatorObservable().addObserver(exit);
        LogManager.getInstance().safeClose();
    }

    private static String getParamFile() {
        return PathConstants.CSS_GLOBALPARAMFILE_CHAIN;
    }

    /**
     * Handles the host's menu operations: Exit, Save, Import, Reset_Device, Apply_To_Device,
     * Security_Groups and, on result tables, Find (the instance search window of the selected
     * node) and Delete (the selected rows, by the result container that shows them).
     */
    public void operationSelected(String operationName, Object source) {
        // Audit level 102.
        Audit.audit(102, FILE, "operationSelected: " + operationName);
        try {
            if (operationName.equals("Exit")) {
                // The database is shut down and logging closed only when the user confirms the
                // exit.
                if (EngineUtilities.closeSelected("exit_confirmation")) {
                    Database.shutdown();
                    closeLogging();
                }
            } else if (operationName.equals("Save")) {
                // An EngineUtilitiesException from the check skips the save, and its message is
                // shown instead.
                EngineUtilities.checkFieldsOnWindows();
                EngineUtilities.saveConfigWindowData(getParamFile());
            } else if (operationName.equals("Import")) {
                // The chooser opens in the param file's folder.
                JFileChooser chooser = new JFileChooser(new File(getParamFile()).getParentFile());
                if (chooser.showOpenDialog(EngineUtilities.getMainApplicationWindow()) == JFileChooser.APPROVE_OPTION) {
                    EngineUtilities.createParamDataObjects(chooser.getSelectedFile().getPath());
                    EngineUtilities.applyParamDataObjects();
                }
            } else if (operationName.equals("Reset_Device")) {
                EngineUtilities.resetDevice(System.getProperty("css.device.address"), null, null);
            } else if (operationName.equals("Apply_To_Device") && EngineUtilities.isApplyFieldInMetadata()) {
                // When the metadata has no apply field, Apply_To_Device does nothing.
                EngineUtilities.sendApplyChangesToDevice(System.getProperty("css.device.address"), null, null);
            } else if (operationName.equals("Security_Groups")) {
                showSecurityGroups();
            } else if (operationName.equals("Find")) {
                // Find requires a PnmApplicationIfc source and Delete a UIWindow. Any other source
                // throws a ClassCastException that this method does not catch.
                PnmEventDistributor.generateEvent(new PnmEvent("srchr2__create_instance_srchr",
                    new Object[] { source, ((PnmApplicationIfc) source).getSelectedNode() }),
                    XSearcher.getByKeys(INT_TRUE));
            } else if (operationName.equals("Delete")) {
                UIWindow window = (UIWindow) source;
                // With several rows selected, the first row's result container receives the delete
                // event.
                ItemSelected item = (ItemSelected) (window.getContext() == ContextManager.CLASS_WITH_MULTIPLE_ITEM_CONTEXT
                    ? window.getSelectedItems()[0] : window.getSelectedItem());
                PnmEventDistributor.generateEvent(new PnmEvent("rescont8__user_delete", null),
                    (XResultContainer) item.getResultContainer());
            }
        } catch (EngineUtilitiesException e) {
            PnmDialog.error(source, e.getMessage());
        }
    }
}
