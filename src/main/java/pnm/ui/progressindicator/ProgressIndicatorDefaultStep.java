package pnm.ui.progressindicator;

import pnm.util.PnmLogger;

/**
 * class implements single step of ProgressIndicator dialog. It can hold single task simple information such as step
 * description and substeps count, but it can be inherited which enables advanced developers to encapsulate their own operations
 * in instance of class derived from ProgressIndicatorStep. It is ProgressIndicatorDefaultStep only an useful implementation.
 * 
 */
public class ProgressIndicatorDefaultStep implements ProgressIndicatorStep {

	 static Class defaultStepClass;

	/**
	 * The logger is created the same way as in ProgressIndicator. A missing class becomes
	 * NoClassDefFoundError during class initialisation.
	 */
	private static final PnmLogger LOG=PnmLogger.getPnmLogger(defaultStepClass==null?defaultStepClass=loadClass("pnm.ui.progressindicator.ProgressIndicatorDefaultStep"):defaultStepClass);
	
	private String m_sDescription;

	private int m_nSubStepCount;

	/**
	 * nSubStepsCount is stored unchecked and is only used as the panel's maximum sub-step.
	 */
	public ProgressIndicatorDefaultStep(String description,
			int nSubStepsCount) {
		LOG.enter("ProgressIndicatorDefaultStep",new Object[]{description,Integer.toString(nSubStepsCount)});
		this.m_sDescription = description;
		this.m_nSubStepCount = nSubStepsCount;
		LOG.exit("ProgressIndicatorDefaultStep");
	}

	public int getSubStepsCount() {
		LOG.enter("getSubStepsCount");
		LOG.exit("getSubStepsCount");
		return this.m_nSubStepCount;
	}

	public String getDescription() {
		LOG.enter("getDescription");
		LOG.exit("getDescription");
		return this.m_sDescription;
	}

	/**
	 * Called after the panel is refreshed for each step or sub-step change. Subclasses override it
	 * to do the real work; here it does nothing.
	 */
	public void postAction(int coreSubStep) {
		LOG.enter("postAction", new Object[]{Integer.toString(coreSubStep)});
		// do nothing
		LOG.exit("postAction");
	}

	/**
	 * Called with the new sub-step index, 0 on entering a step, before the panel is refreshed.
	 */
	public void preAction(int coreSubStep) {
		LOG.enter("preAction", new Object[]{Integer.toString(coreSubStep)});
		// do nothing
		LOG.exit("preAction");
	}

	static Class loadClass(String c) {
	    try {
	        return Class.forName(c);
	    } catch (ClassNotFoundException e) {
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}

}
