package pnm.util;

/**
 * Events sent between threads. 
 */

public class PnmEvent {

	protected String _eventName;
	protected Object[] _attributeValues;

	/**
	 * Constuct an event
	 * @param eventName
	 * @param attributeValues
	 */
	public PnmEvent(String eventName,Object[] attributeValues) {
		// The name is looked up in the state table; the attributes, possibly null, go unchanged to
		// setState.
		_eventName = eventName;
		_attributeValues = attributeValues;
	}
		
	public String getEventName() {
		return _eventName;
	}
	
	public Object[] getAttributeValues() {
		return _attributeValues;
	}
	
	/**
	 * Object String description
	 */
	public String toString() {
		return _eventName;
	}
	
}
