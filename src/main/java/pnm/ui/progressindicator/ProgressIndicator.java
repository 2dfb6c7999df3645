/*
 * Drives a modal progress dialog for a long task that runs off the event dispatch thread. Steps
 * are added first, then postInit shows the dialog over the main application window and pushes the
 * first step. The worker calls pushProgressStep and pushProgressSubStep, and each push runs the
 * step's preAction, refreshes the panel's counters and runs its postAction. The panel's OK button
 * stays disabled while the task is in progress and is enabled by a failed or done status. While
 * the dialog is up, this object is the PnmDialog dispatcher, so reported errors become a failed
 * status in the dialog.
 */
package pnm.ui.progressindicator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import pnm.ui.PnmDialog;
import pnm.ui.PnmDialogDispatcher;
import pnm.util.EngineUtilities;
import pnm.util.PnmLogger;
import pnm.util.Translator;

public abstract class ProgressIndicator implements
        ActionListener, PnmDialogDispatcher {

    /**
     * Filled in lazily by the LOG initializer below through loadClass, so a missing class surfaces
     * as NoClassDefFoundError during static initialisation.
     */
    static Class progressIndicatorClass;

    static final PnmLogger LOG=PnmLogger.getPnmLogger(progressIndicatorClass==null?progressIndicatorClass=loadClass("pnm.ui.progressindicator.ProgressIndicator"):progressIndicatorClass);

    /**
     * Raw list whose entries are cast to ProgressIndicatorStep when read; its size is the step
     * total shown in the panel.
     */
    ArrayList m_listSteps = new ArrayList();

    /**
     * Zero-based index of the active step; -1 means nothing has been pushed yet, so steps must be
     * added before the first push.
     */
    private int m_nCurrentStep = -1;

    /**
     * Counts sub-steps within the active step and is reset to 0 on each new step.
     */
    private int m_nCurrentSubStep = 0;

    protected ProgressIndicatorPanel m_panProgressIndicator = new ProgressIndicatorPanel();

    protected JDialog m_dlgProgressIndicator = null;

    public ProgressIndicator() {
        LOG.enter("ProgressIndicator");
        // Registers this object for the panel's action, so pressing OK disposes the dialog through
        // actionPerformed.
        m_panProgressIndicator.addActionListener(this);
        LOG.exit("ProgressIndicator");
    }

    protected boolean isShown() {
        LOG.enter("isShown");
        boolean ret = false;
        if (m_dlgProgressIndicator != null) {
            // Displayable from the pack before the deferred show until dispose, so a dialog whose
            // show is still queued counts as shown.
            ret = m_dlgProgressIndicator.isDisplayable();
        }
        LOG.exit("isShown",Boolean.valueOf(ret));
    	return ret;
    }

    public ProgressIndicator(String operationName) {
        this();
        LOG.enter("ProgressIndicator",new Object[]{operationName});
        setOperationName(operationName);
        LOG.exit("ProgressIndicator");
    }

    public void setOperationName(String operationName) {
        LOG.enter("setOperationName",new Object[]{operationName});
        String translatedOperationName = Translator.defaultTranslate(0, operationName);
        m_panProgressIndicator.setOperationName(translatedOperationName);
        LOG.exit("setOperationName");
    }

    public void setOperationStatusInProgress(String operationStatus) {
        LOG.enter("setOperationStatusInProgress",new Object[]{operationStatus});
        // Disabling OK marks the task as running, which lets closeProgressIndicator dispose the
        // dialog.
        String translatedOperationStatus = Translator.defaultTranslate(0, operationStatus);
        m_panProgressIndicator.setOkEnabled(false);
        m_panProgressIndicator.setIconProgress();
        this.m_panProgressIndicator
                .setOperationStatus(translatedOperationStatus);
        LOG.exit("setOperationStatusInProgress");
    }

    public synchronized void setOperationStatusFailed(String operationStatus) {
        LOG.enter("setOperationStatusFailed", new Object[]{operationStatus});
        String translatedOperationStatus = Translator.defaultTranslate(0, operationStatus);
    	//Appending status for the case when okEnabled is already set.
        if ((true == m_panProgressIndicator.isOkEnabled())) {
        	String oldOperationStatus = m_panProgressIndicator.getOperationStatus();
        	if (false == oldOperationStatus.equalsIgnoreCase(translatedOperationStatus)) {
        		translatedOperationStatus = oldOperationStatus + "\n\n" + translatedOperationStatus;
        	}
        }
        
        
        m_panProgressIndicator.setOkEnabled(true);
        m_panProgressIndicator.setIconFailed();
        m_panProgressIndicator.setOperationStatus(translatedOperationStatus);
        LOG.exit("setOperationStatusFailed");
    }

    public void setOperationStatusDone(String operationStatus) {
        LOG.enter("setOperationStatusDone",new Object[]{operationStatus});
        String translatedOperationStatus = Translator.defaultTranslate(0, operationStatus);
        // With OK enabled, closeProgressIndicator leaves the dialog open and the user must confirm
        // with OK.
        m_panProgressIndicator.setOkEnabled(true);
        m_panProgressIndicator.setIconDone();
        m_panProgressIndicator.setOperationStatus(translatedOperationStatus);
        LOG.exit("setOperationStatusDone");
    }

    public void postInit() {
        LOG.enter("postInit");
        // The dialog's show is deferred, so this returns at once and the first step is pushed
        // without waiting for the modal dialog.
        this
                .showProgressIndicator(EngineUtilities
                        .getMainApplicationWindow());
        pushProgressStep();
        LOG.exit("postInit");
    }

    private ProgressIndicatorStep getStepInfo(int step) {
        LOG.enter("getStepInfo", new Object[]{Integer.toString(step)});
        ProgressIndicatorStep ret=null;
        // Returns null when the current index is negative (no push yet) or past the last added
        // step; refreshData logs that and leaves the panel unchanged.
        if ((0 > m_nCurrentStep) || (m_nCurrentStep >= m_listSteps.size())) {
            LOG.error("getStepInfo - no such step: " + step);
        } else {
            ret = (ProgressIndicatorStep) m_listSteps.get(step);
        }
        LOG.exit("getStepInfo");
    	return ret;
    }

    public void addOperationStep(String stepDesc, int nSubStepsCount) {
        LOG.enter("addOperationStep", new Object[]{stepDesc, Integer.toString(nSubStepsCount)});
        ProgressIndicatorStep step = new ProgressIndicatorDefaultStep(
                stepDesc, nSubStepsCount);
        m_listSteps.add(step);
        LOG.exit("addOperationStep");
    }

    public void addOperationStep(ProgressIndicatorStep step) {
        LOG.enter("addOperationStep", new Object[]{step});
        m_listSteps.add(step);
        LOG.exit("addOperationStep");
    }

    public void pushProgressStep() {
        LOG.enter("pushProgressStep");
        // The first call moves the index from -1 to 0.
        this.m_nCurrentStep++;
        this.m_nCurrentSubStep = 0;

        // The step's hooks bracket the panel update, so a custom step sees the new step and
        // sub-step indices both before and after the display changes.
        firePreAction();

        refreshData();

        firePostAction();
        LOG.exit("pushProgressStep");
    }


    public void pushProgressSubStep() {
        LOG.enter("pushProgressSubStep");
        // The sub-step count is not capped here. For example, on a step added with 3 sub-steps,
        // two calls leave the panel at sub-step 2 of 3.
        this.m_nCurrentSubStep++;

        firePreAction();

        refreshData();

        firePostAction();
        LOG.exit("pushProgressSubStep");
    }

    protected void refreshData() {
        LOG.enter("refreshData");
        ProgressIndicatorStep currentStepInfo = getStepInfo(this.m_nCurrentStep);
        if (null != currentStepInfo) {
            // The panel shows one-based numbers, so index 0 of a three-step list displays as step
            // 1 of 3.
            this.m_panProgressIndicator.setStep(this.m_nCurrentStep + 1);
            this.m_panProgressIndicator.setMaxStep(this.m_listSteps.size());
            this.m_panProgressIndicator.setSubStep(this.m_nCurrentSubStep);
            this.m_panProgressIndicator
                    .setMaxSubStep(currentStepInfo.getSubStepsCount());
            this.m_panProgressIndicator
                    .setStepDesc(currentStepInfo.getDescription());
        } else {
            LOG.error("refreshData - step is null");
        }
        LOG.exit("refreshData");
    }

    public void showProgressIndicator(JFrame parent) {
        LOG.enter("showProgressIndicator",new Object[]{parent});
        // A dialog is built only when none exists or the parent window changed; repeated calls
        // with the same parent do nothing.
        if ((null == m_dlgProgressIndicator)||(m_dlgProgressIndicator.getParent()!=parent)) {
            m_dlgProgressIndicator = new JDialog(parent){

				private static final long serialVersionUID = 1L;

				// Calls the inherited show, which for this modal dialog returns only after it is
				// hidden or disposed; it is reached only from the queued Runnable below.
				public void showS() {
					LOG.enter("showS");
                    super.show();
                    LOG.exit("showS");
                }
                
                // A modal show() blocks the caller until the dialog closes. Deferring it to the
                // event dispatch thread lets the worker keep pushing steps. showS is the path that
                // really displays the dialog, unless it was disposed while the show was queued.
                public void show() {
                    LOG.enter("show");
                	// Make dialog visible later, from the event dispatch queue.
            		SwingUtilities.invokeLater(new Runnable()				 
            		{				 
            			public void run()				 
            			{									 
            				LOG.enter("run");
                        	try {
                                if (isDisplayable()) showS();
                        	} catch(Exception e) {
                        		// Failures while displaying are logged and swallowed so they do
                        		// not propagate out of the event dispatch thread.
                        		LOG.warn("Exception caught while trying to make progress indicator visible",e);
                        	}
            				LOG.exit("run");
            			}				 
            		});
                    LOG.exit("show");
                }

            };
            // From here until disposeProgressIndicator, dialog errors go to dispatchError and
            // appear as a failed status.
            PnmDialog.setDispatcher(this);
            m_dlgProgressIndicator.getContentPane().add(
                    m_panProgressIndicator);
            m_dlgProgressIndicator.setResizable(false);
            m_dlgProgressIndicator.setModal(true);
            m_dlgProgressIndicator.setTitle("Progress monitor");
            m_dlgProgressIndicator
                    .setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            // Pack sizes the dialog and makes it displayable before positioning, which the
            // centring below and isShown rely on.
            m_dlgProgressIndicator.pack();
            m_dlgProgressIndicator.setLocationRelativeTo(parent);
            // Resolves to the overridden show, which queues the display instead of blocking here.
            m_dlgProgressIndicator.show();
        }
        LOG.exit("showProgressIndicator");
    }

    public void actionPerformed(ActionEvent e) {
        LOG.enter("actionPerformed",new Object[]{e});
        // Any action from the panel disposes the dialog unconditionally, whatever status is
        // showing.
        disposeProgressIndicator();
        LOG.exit("actionPerformed");
    }

    private void firePreAction() {
        LOG.enter("firePreAction");
        if ((0 > m_nCurrentStep) || (m_nCurrentStep >= m_listSteps.size())) {
            LOG.error("firePreAction - no such step: "+m_nCurrentStep);
        } else {
            ProgressIndicatorStep step = (ProgressIndicatorStep) m_listSteps
                    .get(m_nCurrentStep);
            if (null != step) {
                step.preAction(m_nCurrentSubStep);
            }
        }
        LOG.exit("firePreAction");
    }

    private void firePostAction() {
        LOG.enter("firePostAction");
        if ((0 > m_nCurrentStep) || (m_nCurrentStep >= m_listSteps.size())) {
            LOG.error("firePostAction - no such step: "+m_nCurrentStep);
        } else {
            ProgressIndicatorStep step = (ProgressIndicatorStep) m_listSteps
                    .get(m_nCurrentStep);
            if (null != step) {
                step.postAction(m_nCurrentSubStep);
            }
        }
        LOG.exit("firePostAction");
    }

    public void closeProgressIndicator() {
        LOG.enter("closeProgressIndicator");
        // Only a dialog still in progress is closed automatically; a failed or done status stays
        // visible until the user presses OK.
        if (false == m_panProgressIndicator.isOkEnabled()) {
            disposeProgressIndicator();
        }
        LOG.exit("closeProgressIndicator");
    }

    protected void disposeProgressIndicator() {
        LOG.enter("disposeProgressIndicator");
        if (null != m_dlgProgressIndicator) {
            m_dlgProgressIndicator.dispose();
            // Unregisters this object as dispatcher so later dialog errors are no longer routed
            // into the disposed progress dialog.
            PnmDialog.setDispatcher(null);
        }
        LOG.exit("disposeProgressIndicator");
    }
    
	/* (non-Javadoc)
	 * @see pnm.ui.PnmDialogDispatcher#dispatchError(java.lang.String)
	 */
	public void dispatchError(String message) {
        LOG.enter("dispatchError",new Object[]{message});
        // Shares the append logic of setOperationStatusFailed, so several errors pile up in one
        // status text.
        setOperationStatusFailed(message);
        LOG.exit("dispatchError");
	}

	/* (non-Javadoc)
	 * @see pnm.ui.PnmDialogDispatcher#dispatchInfo(java.lang.String)
	 */
	public void dispatchInfo(String message) {
        LOG.enter("dispatchInfo",new Object[]{message});
        // Parented to the panel so the box appears over the progress dialog; only the title is
        // translated, not the message.
        JOptionPane.showMessageDialog(m_panProgressIndicator, message, Translator.defaultTranslate(0, "Information"), JOptionPane.INFORMATION_MESSAGE);
        LOG.exit("dispatchInfo");
	}

	/* (non-Javadoc)
	 * @see pnm.ui.PnmDialogDispatcher#dispatchWarning(java.lang.String)
	 */
	public void dispatchWarning(String message) {
        LOG.enter("dispatchWarning",new Object[]{message});
        JOptionPane.showMessageDialog(m_panProgressIndicator, message, Translator.defaultTranslate(0, "Warning"), JOptionPane.WARNING_MESSAGE);
        LOG.exit("dispatchWarning");
	}

	static Class loadClass(String c) {
	    try {
	        return Class.forName(c);
	    } catch (ClassNotFoundException e) {
	        // Rethrows as an Error because this runs from a static field initializer, where a
	        // checked exception cannot be thrown.
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}

}
