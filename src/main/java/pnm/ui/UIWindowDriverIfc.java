/*
 * Contract for loading data and building a window from argument vectors.
 */
package pnm.ui;

import java.util.Vector;

public interface UIWindowDriverIfc
	{
	    public boolean loadData(Vector argsVec);
	    public PnmWindowIfc buildWindow(Vector argsVec);
	}
