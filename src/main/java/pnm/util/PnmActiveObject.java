package pnm.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

/**
 * Base class for an object that handles its events on its own thread through a state table. Events
 * are queued by getEvent and processed one at a time in run().
 */
public abstract class PnmActiveObject implements Runnable {
	
	// Events to itself
	private static final PnmEvent EVT__STOP_THREAD = new PnmEvent("internal__stop_thread",null); 
	
	protected Vector _eventList = new Vector();
	
	protected boolean _toStop = false;
	
	protected boolean _lock = true;
	
	protected String _createState = null;
	
	protected Thread _thread = null;
	
	private String _currentState;
	
	private String[][] _fsm;
	
	protected String _className;
	
	
	/**
	 * Each row is {state, event, next state}. The first row's state becomes the initial state, so
	 * the table must have at least one row.
	 */
	protected void setFSM(String[][] fsm) {
		_fsm = fsm;
		_currentState = _fsm[0][0]; 
	}
	
	/**
	 * Get current state
	 */	
	public String getCurrentState() {
		return _currentState;
	}

	public Thread getThread() {
		return _thread;
	}
	
				
	/**
	 * Queues the stop event, which ends the run() loop.
	 */
	public void stopFSM() {
		PnmEventDistributor.generateEvent(EVT__STOP_THREAD,this);
	}

	public void run() {
		_className= getClass().getName();
		
		// enter the create state if one is set
		if(_createState != null) {
			// The create state is entered on the object's own thread, before any queued event is
			// handled.
			setState(_createState,null);
		}
		
		while(!_toStop) {
			// While the queue is being drained, getEvent skips the notify, because the loop will
			// pick up new events anyway.
			_lock = true;
			while(_eventList.size() > 0) {
				try {
					PnmEvent event = (PnmEvent)_eventList.firstElement();
					_eventList.removeElementAt(0);

					// Any event but the stop event goes to the FSM
					if(!event.equals(EVT__STOP_THREAD)) {
						receiveEvent(event);
					} else {
						_toStop = true;
						// With no thread, the distributor hands later events straight to
						// receiveEvent.
						_thread = null;
						break;
					}
				} catch(Exception e) {
					StringWriter s = new StringWriter();
					PrintWriter p = new PrintWriter(s);
					e.printStackTrace(p);	
					Audit.error(_className, "Object Exception Thrown : " + s.toString());
					p.close();
				}
			}

			if (_toStop) break; // not to wait if everything is done.
			
			synchronized(this) {
				// The queue is checked again under the monitor so that an event added after
				// draining is not missed before waiting.
				if (_eventList.size() == 0) {
					try {
						_lock = false;
						wait();
					} catch(Exception e) {
						
					}
				}
			}
			
		} // while !_toStop
	} // run 
	
	abstract protected void setState(String newState,Object[] attributeValues);

	/**
	 * Sets the current state.
	 */
	protected void setCurrentState(String newState) {
		_currentState = newState;
	}
		
		
	/**
	 * Get the next state from the matrix, or null if there is no transition.
	 */
	public String getNextState(String eventName) {
		int ii=0;
		String nextstate = null;
		// The first matching row wins; null is returned when no row matches the current state and
		// event.
		for(ii = 0; ii < _fsm.length; ii++) {
			if(_fsm[ii][0].equals(_currentState) && _fsm[ii][1].equals(eventName)) {
				nextstate = _fsm[ii][2];
				break;
			}
		}
		return nextstate;		
	}
	

	/**
	 * Get an event
	 * Called by someone who wants to send an event to the receive FSM.  
	 */
	public void getEvent(PnmEvent event) {
		synchronized(this) {
			_eventList.addElement(event);
			if (!_lock) {
				notify();
			}
		}
	}	
	
	/**
	 * Receive an event.  Called by the thread after removing the event from the queue.  
	 */
	public void receiveEvent(PnmEvent event) {
				
		// Get the event name and attributes and the next state
		String eventName = event.getEventName();
		Object[] attributeValues = event.getAttributeValues();
		String nextstate = getNextState(eventName);
		
		// Check for illegal transition
		if (nextstate == null || nextstate.equals("C")) {	
			
			Audit.error(this.getClass().getName(),"Illegal transition - State : " + _currentState + " Event : " + eventName);
			
		} else if ("I".equals(nextstate)) { // Ignore	
			Audit.audit(102,this.getClass().getName(),"Ignore Event : " + eventName + " State : " + _currentState);			
		} else {			
			Audit.audit(102,this.getClass().getName(),"Receive Event : " + eventName + " State : " + _currentState + " Next State : " + nextstate);			
			
			setState(nextstate,attributeValues);
		}
		
	} // receive event
	
	
}
