/*
 * Spinner model for minute values 0 to 59 that keeps its own value field. It wraps at both ends,
 * stepping past 59 to 0 and below 0 to 59.
 */
package csg.presentation.spinner;

import javax.swing.SpinnerNumberModel;

public class SpinnerMinutesModel extends SpinnerNumberModel {
	private static final long serialVersionUID = 3208185012766570375L;

	private static final int MIN = 0;
	private static final int MAX = 59;

	private int value;

	public SpinnerMinutesModel(final int defaultValue) {
		super();
		this.value = defaultValue;
	}

	public int getMin() {
		return SpinnerMinutesModel.MIN;
	}

	public int getMax() {
		return SpinnerMinutesModel.MAX;
	}

	@Override
	public Object getValue() {
		return this.value;
	}

	@Override
	public void setValue(final Object value) {
		// Anything but an Integer throws ClassCastException. Firing the change lets listening
		// editors redraw their text.
		this.value = (Integer) value;
		fireStateChanged();
	}

	@Override
	public Object getNextValue() {
		if (this.value == MAX) {
			return MIN;
		}
		// Pre-increment changes the stored value as well as the returned one: 58 is stored as 59
		// and 59 is returned. The wrap case above returns 0 without changing the field.
		return ++this.value;
	}

	@Override
	public Object getPreviousValue() {
		if (this.value == MIN) {
			return MAX;
		}
		// Pre-decrement likewise updates the field: 1 is stored as 0 and 0 is returned.
		return --this.value;
	}
}
