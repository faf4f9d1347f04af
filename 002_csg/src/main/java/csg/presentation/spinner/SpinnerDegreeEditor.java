/*
 * Text field showing a SpinnerDegreeModel's value as zero-padded digits followed by a degree sign.
 * The bounds and pad width are taken from the model, and changes to the model redraw the text. On
 * focus loss the typed text, minus the sign, is parsed, clamped and written back.
 */
package csg.presentation.spinner;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang3.StringUtils;

public class SpinnerDegreeEditor extends JTextField implements
		ChangeListener, FocusListener {
	private static final String DEGREE = "°";

	private static final long serialVersionUID = -2821512200642687980L;

	private final SpinnerDegreeModel spinnerModel;
	private final int min;
	private final int max;
	private final DecimalFormat decimalFormat;

	public SpinnerDegreeEditor(final SpinnerDegreeModel spinnerModel) {
		// The pad width is the digit count of the model's maximum. A maximum of 180 gives the
		// pattern "000", so 7 shows as "007°".
		decimalFormat = new DecimalFormat(StringUtils.repeat('0', String
				.valueOf(spinnerModel.getMax()).length()));
		this.spinnerModel = spinnerModel;
		setText(decimalFormat.format(spinnerModel.getValue()) + DEGREE);
		setHorizontalAlignment(SwingConstants.RIGHT);
		final Dimension size = new Dimension(40, 28);
		setMinimumSize(size);
		setPreferredSize(size);
		addFocusListener(this);
		this.min = spinnerModel.getMin();
		this.max = spinnerModel.getMax();
	}

	@Override
	public void stateChanged(final ChangeEvent event) {
		setText(decimalFormat.format(spinnerModel.getValue()) + DEGREE);
	}

	@Override
	public void focusGained(final FocusEvent event) {
		return;
	}

	@Override
	public void focusLost(final FocusEvent event) {
		try {
			// The degree sign is stripped first, so "45°" and "45" both parse as 45.
			Integer value = Integer.valueOf(this.getText().replace(DEGREE, ""));
			// The value is clamped to the model's bounds; with a maximum of 180, typing 200 stores
			// 180.
			value = value > max ? max : value;
			value = value < min ? min : value;
			spinnerModel.setValue(value);
		} catch (final NumberFormatException e) {
		}
		// Runs after both valid and ignored input. Unparseable text is therefore replaced by the
		// model's current value.
		setText(decimalFormat.format(spinnerModel.getValue()) + DEGREE);
	}
}
