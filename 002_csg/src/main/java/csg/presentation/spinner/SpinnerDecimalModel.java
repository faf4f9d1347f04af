/*
 * Spinner model for integers 0 to 999 that keeps its own value field. It wraps at both ends,
 * stepping past 999 to 0 and below 0 to 999.
 */
package csg.presentation.spinner;

import javax.swing.SpinnerNumberModel;

public class SpinnerDecimalModel extends SpinnerNumberModel {
	private static final long serialVersionUID = 3208185012766570375L;

	private static final int MIN = 0;
	private static final int MAX = 999;

	private int value;

	public SpinnerDecimalModel(final int defaultValue) {
		super();
		this.value = defaultValue;
	}

	public int getMin() {
		return SpinnerDecimalModel.MIN;
	}

	public int getMax() {
		return SpinnerDecimalModel.MAX;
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
		// Pre-increment changes the stored value as well as the returned one: 5 is stored as 6 and
		// 6 is returned. The wrap case above returns 0 without changing the field.
		return ++this.value;
	}

	@Override
	public Object getPreviousValue() {
		if (this.value == MIN) {
			return MAX;
		}
		// Pre-decrement likewise updates the field: 5 is stored as 4 and 4 is returned.
		return --this.value;
	}
}
