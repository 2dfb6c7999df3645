package pnm.util;

/**
 * An event queued by PnmEventDistributor together with the active object it goes to.
 */
class EventObject
{
	/**
	 * Set only by the constructor, so an event and its destination always stay together.
	 */
	PnmEvent _event;
	PnmActiveObject _destination;

	EventObject(PnmEvent event, PnmActiveObject destination)
	{
		_event = event;
		_destination = destination;
	}
}
