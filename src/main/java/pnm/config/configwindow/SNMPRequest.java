package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;

/**
 * Base data struct for user specified SNMP requests to particular devices.
 */
public class SNMPRequest
	implements Constants
{
	/** Audit level used by this class */
	protected static int class_level = 101;
	public static final String KEYLETTER = "snmpreq";
	public static final String FILE = "SNMPRequest.java";

	/** Classs member variables */
	/** Enumerartion of instances of this class */
	protected static Hashtable classInstancesTable = new Hashtable();
	/** Primary Key */
	protected String _key;
	/** Indicates if this instance has been deleted */
	protected boolean _isAlive = true;
	/** Current ID for stamping instances of this OOA class */
	protected static int classInternalID = 0;


	/** OOA attributes for this OOA class object */
	/**
	 * Unique ID of particular request as given in DB.
	 */
	protected Object request_id ;
	/**
	 * Associates with window (already displayed on GUI) in which data
	 * should be displayed.
	 */
	protected Object window_id ;
	/**
	 * IP of device, to which we should send request.
	 */
	protected String agent_ip_address ;
	/**
	 * ASCII delimited string with actual OID parts (dot separated!)
	 * of objects needed.
	 */
	protected String varbinds ;
	/**
	 * Semicolon separated list of fields that should be updated with 
	 * values received from device. Order of fields on it needs to match
	 * order of tokens generated based on value_list.
	 */
	protected String field_list ;
	/**
	 * Semicolon separated list of token strings to parse to extract
	 * desired values from SNMP response. Token's order needs to match
	 * order of fields.
	 */
	protected String value_list ;
	/**
	 * What kind of SNMP request it is: GET, GETNEXT.
	 */
	protected int request_type ;
	/**
	 * String specifying particular request token, if more then one
	 * is used (for instance for GETNEXT).
	 */
	protected String token ;
	/**
	 * Name of event that should be sent to correct dispatcher
	 * (usually FieldsHandler) after processing is done and everything
	 * works fine.
	 */
	protected String success_event ;
	/**
	 * Name of event that should be sent to correct dispatcher
	 * (usually FieldsHandler) after processing is done (timeout or some
	 * kind of error:( ).
	 */
	protected String failure_event ;
	/**
	 * Name of event for a finished query.
	 */
	protected String query_done_event ;
	


	/**
	 * Simple constructor of objects of class SNMPRequest.
	 * The primary key is generated later by setAttributes().
	 */
	public SNMPRequest ()
	{
	}

	/**
	 * Constructor with formal parameters for all attributes of a class SNMPRequest.
	 * It assigns all formal parameters to the appropriate attributes of the current 
	 * object, generates the primary key and registers the object in the instances table.
	 */
	public SNMPRequest(
		Object request_id, 
		Object window_id, 
		String agent_ip_address, 
		String varbinds, 
		String field_list, 
		String value_list, 
		int request_type, 
		String token, 
		String success_event, 
		String failure_event, 
		String query_done_event)
	{
		this.request_id = request_id;
		this.window_id = window_id;
		this.agent_ip_address = agent_ip_address;
		this.varbinds = varbinds;
		this.field_list = field_list;
		this.value_list = value_list;
		this.request_type = request_type;
		this.token = token;
		this.success_event = success_event;
		this.failure_event = failure_event;
		this.query_done_event = query_done_event;
		// The key uses only request_id, so two requests with an equal id share one registry slot
		// and the later one replaces the earlier.
		this._key = KEYLETTER + "_" + this.request_id;

		/** it is a class member variable, which saves the objects of this class */
		classInstancesTable.put(this._key, this);

		Audit.audit (class_level, FILE, "constructor - request_id = " + this.request_id);
	}

	/**
	 * Returns a reference to an object of class SNMPRequest 
	 * which has ben identified by it's primary key.
	 * @param keystring primary key of the wanted SNMPRequest object
	 * @return requested object reference
	 */
	public static SNMPRequest getByName(String keystring)
	{
		// Expects the full key with the "snmpreq_" prefix; an unknown key returns null.
		Object o = classInstancesTable.get(keystring);
		return (SNMPRequest)o;
	}

	/**
	 * Returns boolean state, wheter a given object of SNMPRequest is
	 * currently active/alive or not. After a successful delete()
	 * has been issued, the returned value of this method is <b>false</b>.
	 * @return false, object has been deleted
	 *         true,  object is not yet deleted
	 */
	public boolean getIsAlive()
	{
		return _isAlive;
	}

	/**
	 * Marks an object of class SNMPRequest which is 
	 * identified by its primary key as well as being named
	 * keystring for deletion.
	 * @param keystring primary key of an object which is to be deleted
	 */
	public static void delete(Object keystring)
	{
		// A null argument throws NullPointerException here; an unknown key is ignored.
		String ks = keystring.toString();
		SNMPRequest ob = (SNMPRequest) classInstancesTable.get(ks);
		if (ob != null) 
		{
			ob.delete();
		}
	}

	/**
	 * Active objects of class SNMPRequest which are issued 
	 * to execute this method are marked as "deleted". 
	 * This process includes removing references to 
	 * the object, hence all references to this object should
	 * be previously set to null or be reassigned, otherwise 
	 * garbage collection can not destroy the actual object in memory.
	 * In order to determine if a certain object has been deleted,
	 * the getIsAlive() method can be used.
	 * @param none
	 * @return void
	 */
	public void delete()
	{
		// An instance that never got a key removes nothing and is only flagged dead.
		String ks = this.toString();
		this._isAlive = false;                            // assert dead flag
		classInstancesTable.remove(ks);
	}


	/**
	 * Generates an internal identifier for objects of class SNMPRequest. 
	 * Internal Id's are of class Integer.
	 * It is a general counter for all objects of this class.
	 * @return new Id of class java.lang.Integer
	 */
	public static synchronized Integer getInternalID()
	{
		// The counter is shared by all instances and incremented before it is returned.
		return new Integer(++SNMPRequest.classInternalID);
	}

	/**
	 * Set the internal class Id for objects of class SNMPRequest.
	 * @param a new Id of an object of class SNMPRequest 
	 * @return void
	 */
	public static synchronized void setInternalID(int newID)
	{
		// Nothing checks this against ids already handed out, so setting it lower can repeat ids.
		SNMPRequest.classInternalID = newID;
	}

	/**
	 * Returns the number of objects of class SNMPRequest.
	 * @param none
	 * @return number of objects of class SNMPRequest
	 */
	public static synchronized int getObjectCount()
	{
		// Counts only registered instances.
		return classInstancesTable.size();
	}

	/**
	 * Returns the objects of class SNMPRequest 
	 * @param none
	 * @return Enumeration list
	 */
	public static Enumeration getInstances()
	{
		// The enumeration reads the shared table itself, so changing the table while walking it
		// changes what it returns.
		return classInstancesTable.elements();
	}

	/**
	 * Returns a reference to an object of class SNMPRequest 
	 * which has ben identified by it's primary key.
	 * @param request_id
	 * @return requested object reference
	 */
	public static SNMPRequest getByKeys(Object request_id)
	{
		// Same key as the constructor, for example request id 7 gives "snmpreq_7".
		Object o = classInstancesTable.get((KEYLETTER+"_"+request_id));
		return (SNMPRequest)o;
	}

	/**
	 * Returns the value of the primary key
	 * of an object of class SNMPRequest.
	 * @param none
	 * @return object's primary key
	 */
	public String toString()
	{
		return _key;
	}

	/**
	 * Unique ID of particular request as given in DB.
	 * Returns the current value of the attribute 'request_id'
	 * @param none
	 * @return const reference to attribute
 */
	public Object get_request_id()
	{
		return request_id;
	}

	/**
	 * Associates with window (already displayed on GUI) in which data
	 * should be displayed.
	 * Returns the current value of the attribute 'window_id'
	 * @param none
	 * @return const reference to attribute
 */
	public Object get_window_id()
	{
		return window_id;
	}

	/**
	 * Associates with window (already displayed on GUI) in which data
	 * should be displayed.
	 * Sets a new value for an attribute 'window_id'
	 * @param new value of attribute
	 * @return void
 */
	public void set_window_id(Object val)
	{
		window_id = val;
	}

	/**
	 * IP of device, to which we should send request.
	 * Returns the current value of the attribute 'agent_ip_address'
	 * @param none
	 * @return const reference to attribute
 */
	public String get_agent_ip_address()
	{
		return agent_ip_address;
	}

	/**
	 * IP of device, to which we should send request.
	 * Sets a new value for an attribute 'agent_ip_address'
	 * @param new value of attribute
	 * @return void
 */
	public void set_agent_ip_address(String val)
	{
		agent_ip_address = val;
	}

	/**
	 * ASCII delimited string with actual OID parts (dot separated!)
	 * of objects needed.
	 * Returns the current value of the attribute 'varbinds'
	 * @param none
	 * @return const reference to attribute
 */
	public String get_varbinds()
	{
		return varbinds;
	}

	/**
	 * ASCII delimited string with actual OID parts (dot separated!)
	 * of objects needed.
	 * Sets a new value for an attribute 'varbinds'
	 * @param new value of attribute
	 * @return void
 */
	public void set_varbinds(String val)
	{
		varbinds = val;
	}

	/**
	 * Semicolon separated list of fields that should be updated with 
	 * values received from device. Order of fields on it needs to match
	 * order of tokens generated based on value_list.
	 * Returns the current value of the attribute 'field_list'
	 * @param none
	 * @return const reference to attribute
 */
	public String get_field_list()
	{
		return field_list;
	}

	/**
	 * Semicolon separated list of fields that should be updated with 
	 * values received from device. Order of fields on it needs to match
	 * order of tokens generated based on value_list.
	 * Sets a new value for an attribute 'field_list'
	 * @param new value of attribute
	 * @return void
 */
	public void set_field_list(String val)
	{
		field_list = val;
	}

	/**
	 * Semicolon separated list of token strings to parse to extract
	 * desired values from SNMP response. Token's order needs to match
	 * order of fields.
	 * Returns the current value of the attribute 'value_list'
	 * @param none
	 * @return const reference to attribute
 */
	public String get_value_list()
	{
		return value_list;
	}

	/**
	 * Semicolon separated list of token strings to parse to extract
	 * desired values from SNMP response. Token's order needs to match
	 * order of fields.
	 * Sets a new value for an attribute 'value_list'
	 * @param new value of attribute
	 * @return void
 */
	public void set_value_list(String val)
	{
		value_list = val;
	}

	/**
	 * What kind of SNMP request it is: GET, GETNEXT.
	 * Returns the current value of the attribute 'request_type'
	 * @param none
	 * @return const reference to attribute
 */
	public int get_request_type()
	{
		return request_type;
	}

	/**
	 * What kind of SNMP request it is: GET, GETNEXT.
	 * Sets a new value for an attribute 'request_type'
	 * @param new value of attribute
	 * @return void
 */
	public void set_request_type(int val)
	{
		request_type = val;
	}

	/**
	 * String specifying particular request token, if more then one
	 * is used (for instance for GETNEXT).
	 * Returns the current value of the attribute 'token'
	 * @param none
	 * @return const reference to attribute
 */
	public String get_token()
	{
		return token;
	}

	/**
	 * String specifying particular request token, if more then one
	 * is used (for instance for GETNEXT).
	 * Sets a new value for an attribute 'token'
	 * @param new value of attribute
	 * @return void
 */
	public void set_token(String val)
	{
		token = val;
	}

	/**
	 * Name of event that should be sent to correct dispatcher
	 * (usually FieldsHandler) after processing is done and everything
	 * works fine.
	 * Returns the current value of the attribute 'success_event'
	 * @param none
	 * @return const reference to attribute
 */
	public String get_success_event()
	{
		return success_event;
	}

	/**
	 * Name of event that should be sent to correct dispatcher
	 * (usually FieldsHandler) after processing is done and everything
	 * works fine.
	 * Sets a new value for an attribute 'success_event'
	 * @param new value of attribute
	 * @return void
 */
	public void set_success_event(String val)
	{
		success_event = val;
	}

	/**
	 * Name of event that should be sent to correct dispatcher
	 * (usually FieldsHandler) after processing is done (timeout or some
	 * kind of error:( ).
	 * Returns the current value of the attribute 'failure_event'
	 * @param none
	 * @return const reference to attribute
 */
	public String get_failure_event()
	{
		return failure_event;
	}

	/**
	 * Name of event that should be sent to correct dispatcher
	 * (usually FieldsHandler) after processing is done (timeout or some
	 * kind of error:( ).
	 * Sets a new value for an attribute 'failure_event'
	 * @param new value of attribute
	 * @return void
 */
	public void set_failure_event(String val)
	{
		failure_event = val;
	}

	/**
	 * Name of event for a finished query.
	 * Returns the current value of the attribute 'query_done_event'
	 * @param none
	 * @return const reference to attribute
 */
	public String get_query_done_event()
	{
		return query_done_event;
	}

	/**
	 * Name of event for a finished query.
	 * Sets a new value for an attribute 'query_done_event'
	 * @param new value of attribute
	 * @return void
 */
	public void set_query_done_event(String val)
	{
		query_done_event = val;
	}

	/**
	 * This method acts as a "secondary constructor".
	 * Sets all the <b>Attributes</b> by accessing the <b>Vector</b> of <b>Attributes</b>,
	 * casting attribute to appropriate type and class as defined in meta model.
	 * 
	 * @param: a vector of objects containing the attribute values in declaration order.
	 */
	public void setAttributes(Vector va )   
	{
		Audit.audit (class_level, FILE, "setAttributes called for SNMPRequest");
		// A null or empty vector leaves every attribute and the key unchanged.
		if (va == null || va.isEmpty()) 
			return;

		int i = 0;

		try
		{
			// Eleven elements are read in declaration order; ids are stored as String here even
			// though the fields are declared Object.
			request_id = (String)va.elementAt(i++);
	
			window_id = (String)va.elementAt(i++);
	
			agent_ip_address = (String)va.elementAt(i++);
			varbinds = (String)va.elementAt(i++);
			field_list = (String)va.elementAt(i++);
			value_list = (String)va.elementAt(i++);
	
			// request_type is the only numeric element; a non-numeric value throws
			// NumberFormatException, which is not caught, and the attributes read before it stay
			// set.
			request_type = Integer.parseInt( (String)va.elementAt(i++));
	
			token = (String)va.elementAt(i++);
			success_event = (String)va.elementAt(i++);
			failure_event = (String)va.elementAt(i++);
			query_done_event = (String)va.elementAt(i++);
		
			/** generating the primary key, if necessary */
			if(_key == null ) 
			{
				this._key = KEYLETTER + "_" + request_id;
				// Enumerate instances
				SNMPRequest.classInstancesTable.put(this._key, this);
			}
		}
		catch(ArrayIndexOutOfBoundsException aioobe) 
		{
			// A short vector keeps the attributes read so far but leaves the request without a key
			// or registry entry.
			Audit.error(FILE, "setAttributes called with incorrect number of parameters");
		}

	}
}
