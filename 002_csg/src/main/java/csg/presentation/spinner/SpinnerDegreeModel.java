/*
 * Stores its own int instead of the value kept by SpinnerNumberModel, and steps it by one between
 * min and max.
 */
package csg.presentation.spinner;

import javax.swing.SpinnerNumberModel;

/**
 * Keeps its own int value of degrees between the given minimum and maximum.
 */
public class SpinnerDegreeModel extends SpinnerNumberModel {
	private static final long serialVersionUID = -1862416315484185215L;

	private final int min;
	private final int max;

	private int value;

	public SpinnerDegreeModel(final int min, final int max, final int defaultValue) {
		super();
		this.min = min;
		this.max = max;
		this.value = defaultValue;
	}

	public int getMin() {
		return this.min;
	}

	public int getMax() {
		return this.max;
	}

	@Override
	public Object getValue() {
		return this.value;
	}

	@Override
	public void setValue(final Object value) {
		// Accepts only Integer values and does not clamp them to min..max; listeners are notified
		// on every call, even when the value is unchanged.
		this.value = (Integer) value;
		fireStateChanged();
	}

	@Override
	public Object getNextValue() {
		// Null at the bound tells the spinner there is no next value, so stepping stops at max;
		// getPreviousValue does the same at min.
		return this.value >= this.max ? null : this.value + 1;
	}

	@Override
	public Object getPreviousValue() {
		return this.value <= this.min ? null : this.value - 1;
	}
}
