package pnm.sample;

import pnm.config.misc.AbstractConfigButtonAppln;
import pnm.ui.PnmDialog;
import pnm.util.Audit;
import pnm.util.PnmSnmp;

/**
 * Button application of the sample bundle (button field pingDevice): asks the device for its
 * sysDescr over SNMP and tells whether it answered.
 */
public class PingButton extends AbstractConfigButtonAppln {
    private static final String FILE = "PingButton";

    private static final String SYS_DESCR = ".1.3.6.1.2.1.1.1.0";

    private Object m_window;

    /**
     * Runs the request on its own thread, so the window stays responsive.
     * @param input the window of the button
     */
    public void configButtonPressed(Object input) {
        m_window = input;
        // The SNMP get waits for the device's answer, so it runs on its own thread and not on the
        // caller's.
        new Thread(this).start();
    }

    public void run() {
        Object[] values = new Object[1];
        // The address and community string are read from system properties when the button is
        // pressed, not when the class is loaded.
        int status = PnmSnmp.snmpGet(System.getProperty("css.device.address"), new Object[] {SYS_DESCR}, values,
                                     System.getProperty("css.snmp.communitystring"));
        // When the device does not answer, values[0] stays null and the audit line shows "null".
        Audit.audit(102, FILE, "sysDescr request returned " + status + ": " + values[0]);
        if (status == PnmSnmp.SUCCESS) {
            PnmDialog.info(m_window, "device_answered");
        } else {
            PnmDialog.error(m_window, "device_did_not_answer");
        }
        // Reached on both outcomes, after the dialog was shown.
        stopProcessing();
    }
}
