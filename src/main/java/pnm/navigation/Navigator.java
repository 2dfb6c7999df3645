/*
 * Holds a view name and a current context for one navigation object and drives it through a table
 * of states. start installs the transition table, names "Creation" as the start state and runs the
 * object on a new thread. syncStart installs the same table and enters Creation on the calling
 * thread. setState records the state and calls the method of the same name. Like the other classes
 * here, it keeps a class-wide registry with lookup and delete.
 */
package pnm.navigation;

import java.util.Enumeration;
import java.util.Hashtable;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.PnmActiveObject;

public class Navigator extends PnmActiveObject implements Constants {

	protected static int class_level = 101;
    public static final String KEYLETTER = "navigator";
    public static final String FILE = "Navigator.java";
    protected static Hashtable classInstancesTable = new Hashtable();
    protected String _key;
    protected boolean _isAlive = true;
    protected static int classInternalID = 0;

     public static Navigator getByName(String _instance_name) {
        return (Navigator)classInstancesTable.get(_instance_name);
    }

    public boolean getIsAlive() {
        return this._isAlive;
    }

    public static void delete(Object instance) {
        String key = instance.toString();
        Navigator obj = (Navigator)classInstancesTable.get(key);
        if (obj != null) {
            obj.delete();
        }
    }

    public void delete() {
        String tkey = this.toString();
        this._isAlive = false;
        classInstancesTable.remove(tkey);
    }

    public static synchronized Integer getInternalID() {
        return new Integer(++classInternalID);
    }

    public static synchronized void setInternalID(int id) {
        classInternalID = id;
    }

    public static synchronized int getObjectCount() {
        return classInstancesTable.size();
    }

    public static Enumeration getInstances() {
        return classInstancesTable.elements();
    }

    /**
     * The id becomes text through string concatenation, so an Integer 7 and the String "7" both
     * look up "navigator_7", and null looks up "navigator_null".
     */
    public static Navigator getByKeys(Object _navigator_id) {
        String _key = KEYLETTER + "_" + _navigator_id;
        return (Navigator)classInstancesTable.get(_key);
    }
	


    public String toString() {
            return _key;
    }


//
//  Data Attributes
//

	   protected  Object navigator_id;

	public Object get_navigator_id() {
		return this.navigator_id;
	}
	

	   protected String view_name;

	public String get_view_name() {
		return this.view_name;
	}
	

	public void set_view_name( String view_name ) {
		this.view_name = view_name;
	}


	   protected int current_context;

	public int get_current_context() {
		return this.current_context;
	}
	

	public void set_current_context( int current_context ) {
		this.current_context = current_context;
	}


	
//
//  State Flow Diagram methods
//

   // Transitions: {from state, event, to state}
   protected static String[][] fsm = {
	{"Creation","navigator34__initialize_operations","InitializeOperations"},
	{"InitializeOperations","navigator2__evaluate_operations","EvaluateContext"},
	{"nodeSelected","navigator2__evaluate_operations","EvaluateContext"},
	{"itemSelected","navigator2__evaluate_operations","EvaluateContext"},
	{"itemsSelected","navigator2__evaluate_operations","EvaluateContext"},
	{"EvaluateContext","navigator27__return_to_idle","Idle"},
	{"UpdateWorkspace","navigator27__return_to_idle","Idle"},
	{"Idle","navigator33__node_selected","nodeSelected"},
	{"Idle","navigator29__item_selected","itemSelected"},
	{"Idle","navigator30__items_selected","itemsSelected"},
	{"nodeSelected","navigator32__update_workspace","UpdateWorkspace"}
   };

	/**
	 * The state is recorded through setCurrentState before the dispatch, so a name with no
	 * matching branch is still stored but runs no method. Names must match the table exactly,
	 * including the lower-case start of nodeSelected, itemSelected and itemsSelected.
	 */
	public void setState(String state, Object[] param) {
	   if (this._isAlive) {
		this.setCurrentState(state);
		if (state.equals("Idle")) {
			this.Idle(param);
		} else if (state.equals("Creation")) {
			this.Creation(param);
		} else if (state.equals("EvaluateContext")) {
			this.EvaluateContext(param);
		} else if (state.equals("InitializeOperations")) {
			this.InitializeOperations(param);
		} else if (state.equals("nodeSelected")) {
			this.nodeSelected(param);
		} else if (state.equals("itemSelected")) {
			this.itemSelected(param);
		} else if (state.equals("itemsSelected")) {
			this.itemsSelected(param);
		} else if (state.equals("UpdateWorkspace")) {
			this.UpdateWorkspace(param);
		}
	   } else {
		// A deleted object neither changes state nor runs a state method; the call only logs an
		// error.
		Audit.error(this.FILE, "Object " + this + " is not alive!");
	   }
	}

	/**
	 * The table and _createState are assigned before Thread.start, so the new thread, which runs
	 * this object, sees both when it begins.
	 */
	public void start() {
		this.setFSM(fsm);
		this._createState = "Creation";
		this._thread = new Thread(this);
		this._thread.start();
	}

	/**
	 * Enters Creation directly with a null parameter array on the caller's thread, so Creation has
	 * run by the time this returns and no thread is created.
	 */
	public void syncStart() {
		this.setFSM(fsm);
		this._createState = "Creation";
		this.setState(this._createState, null);
	}

	/**
	 * Each state method only logs entry and ignores param. In the table, Creation leads to
	 * InitializeOperations, then EvaluateContext, then Idle. From Idle a selection event goes to
	 * nodeSelected, itemSelected or itemsSelected, each returning through EvaluateContext, and
	 * nodeSelected can instead pass through UpdateWorkspace back to Idle.
	 */
	public void Idle(Object[] param) {
		Audit.audit(class_level, this.FILE, "entering STATE - Idle");
	}

	public void Creation(Object[] param) {
		Audit.audit(class_level, this.FILE, "entering STATE - Creation");
	}

	public void EvaluateContext(Object[] param) {
		Audit.audit(class_level, this.FILE, "entering STATE - EvaluateContext");
	}

	public void InitializeOperations(Object[] param) {
		Audit.audit(class_level, this.FILE, "entering STATE - InitializeOperations");
	}

	public void nodeSelected(Object[] param) {
		Audit.audit(class_level, this.FILE, "entering STATE - nodeSelected");
	}

	public void itemSelected(Object[] param) {
		Audit.audit(class_level, this.FILE, "entering STATE - itemSelected");
	}

	public void itemsSelected(Object[] param) {
		Audit.audit(class_level, this.FILE, "entering STATE - itemsSelected");
	}

	public void UpdateWorkspace(Object[] param) {
		Audit.audit(class_level, this.FILE, "entering STATE - UpdateWorkspace");
	}

}
