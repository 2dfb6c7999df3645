package pnm.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

/**
 *
 * This class distributes events
 *
 */
public class PnmEventDistributor extends Thread {		
	
	// This is so one of these can be created.
	private static PnmEventDistributor classEventDistributor = new PnmEventDistributor();
	
	/**
	 * Events are kept as a FIFO; each entry pairs an event with its destination.
	 */
	private static Vector classThreadsToStop = new Vector();

	private static Vector classEvents = new Vector();
 

	private boolean _lock = false;
	
	/**
	 * Constructor
	 */
	private PnmEventDistributor() {
		// Start the processing thread
		start();
	}


	/*---------------------------------*/
	/*- This operation generates an   -*/
	/*- event.  Called by the sender. -*/
	/*---------------------------------*/
	public static synchronized void generateEvent(PnmEvent event,PnmActiveObject destination) {		
		// Synchronized on the class, so concurrent senders are queued one at a time.
		classEventDistributor.queueEvent(event,destination);
	}	
	
	/**
	 * Distributor thread 
	 */
	public void run() {		
		dispatchEvent();		
	} // run

	private void queueEvent(PnmEvent event, PnmActiveObject destination) {
		synchronized(this) {
			classEvents.addElement(new EventObject(event,destination));
			// A notify is needed only when the dispatcher may be waiting, that is, when it is not
			// draining the queue.
			if (!_lock) {
				notify();
			}
		}
	}

	

	/*----------------------------------------*/
	/*- This operation distributes the event -*/
	/*- to the receiving threads.            -*/
	/*----------------------------------------*/
	public void dispatchEvent() {

		// This thread never exits; it is created and started once, with the static field.
		while(true) 	{
			_lock = true;
			while(classEvents.size() > 0) {
				try {
					EventObject eventObj = (EventObject)classEvents.firstElement();
					PnmEvent event = eventObj._event;
					PnmActiveObject destination = eventObj._destination;
					classEvents.removeElementAt(0);
				
					// Objects running their own thread get the event queued; others are handled
					// directly on this distributor thread.
					if(destination.getThread() != null) {
						destination.getEvent(event);
					} else {
						destination.receiveEvent(event);
					}
				
				} catch(Exception e) {
					
					StringWriter s = new StringWriter();
					PrintWriter p = new PrintWriter(s);
					e.printStackTrace(p);	
					Audit.error("EVENT DISTRIBUTOR"," Exception - " + s.toString());
					p.close();
				}
			}

			synchronized(this) {
				// Checked again under the monitor before waiting, so an event queued just after
				// draining is still dispatched.
				if (classEvents.size() == 0) {
					try {
						_lock = false;
						wait();
					} catch(Exception e) {
						
					}
				}
			}

		} // while true
	
 	} // dispatch event


}
