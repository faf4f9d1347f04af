/*
 * Text field that edits a spinner's integer value as three padded digits. It listens to the model,
 * so a change there redraws the text. On focus loss it parses what was typed, clamps it into the
 * bounds given at construction and writes it back to the model.
 */
package csg.presentation.spinner;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;

import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SpinnerDecimalEditor extends JTextField implements
		ChangeListener, FocusListener {
	private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat(
			"000");

	private static final long serialVersionUID = -2821512200642687980L;

	private final SpinnerModel spinnerModel;
	private final int min;
	private final int max;

	public SpinnerDecimalEditor(final SpinnerModel spinnerModel, final int min,
			final int max) {
		this.spinnerModel = spinnerModel;
		// The "000" pattern pads to at least three digits, so a value of 7 shows as "007". The
		// model's value must be a Number for DecimalFormat to format it.
		setText(DECIMAL_FORMAT.format(spinnerModel.getValue()));
		setHorizontalAlignment(SwingConstants.RIGHT);
		final Dimension size = new Dimension(35, 28);
		setMinimumSize(size);
		setPreferredSize(size);
		addFocusListener(this);
		this.min = min;
		this.max = max;
	}

	@Override
	public void stateChanged(final ChangeEvent event) {
		setText(DECIMAL_FORMAT.format(spinnerModel.getValue()));
	}

	@Override
	public void focusGained(final FocusEvent event) {
		return;
	}

	@Override
	public void focusLost(final FocusEvent event) {
		try {
			Integer value = Integer.valueOf(this.getText());
			// With bounds 0 and 999, typing 1234 stores 999 and typing -5 stores 0.
			value = value > max ? max : value;
			value = value < min ? min : value;
			spinnerModel.setValue(value);
		} catch (final NumberFormatException e) {
		}
		// Non-numeric text was ignored above, so this restores the text from the model's unchanged
		// value. After a valid entry it shows the clamped value padded.
		setText(DECIMAL_FORMAT.format(spinnerModel.getValue()));
	}
}
