package com.zentera.webload.reporter.utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base for model objects that tell registered listeners about their changes.
 */
public class ChangeNotifier {

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public void addListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	protected void notifyChanged(PropertyChangeEvent event) {
		changeSupport.firePropertyChange(event);
	}

	protected void notifyChanged(String propertyName, Object oldValue, Object newValue) {
		// Fired as an event so that changes with equal (or null) old and new values still reach
		// the listeners.
		changeSupport.firePropertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue) {
			private static final long serialVersionUID = 1L;
		});
	}
}
