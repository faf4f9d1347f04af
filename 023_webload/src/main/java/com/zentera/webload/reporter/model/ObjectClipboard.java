/*
 * Holds one object of any type, replaced by each setObject call.
 */
package com.zentera.webload.reporter.model;

public class ObjectClipboard {
    Object object;

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
    
    
}
