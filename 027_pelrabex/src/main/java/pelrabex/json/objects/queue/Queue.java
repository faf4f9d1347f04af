/*
 * Base queue event that holds only a queue name; subclasses call one of these constructors and
 * then overwrite the QUEUE tag set here.
 */
package pelrabex.json.objects.queue;

import pelrabex.json.objects.JsonEvent;

public class Queue extends JsonEvent {

	protected String _name;
	
	public Queue(String name) {
		_name = name;
		_type = "QUEUE";
	}

	/**
	 * Leaves _name null until setName is called.
	 */
	public Queue() {
		_type = "QUEUE";
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

}
