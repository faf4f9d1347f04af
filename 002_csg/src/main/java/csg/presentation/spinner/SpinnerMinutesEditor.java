/*
 * Text field showing a minutes spinner value as two digits followed by a dot. The bounds come from
 * the model, and model changes redraw the text. On focus loss the typed digits are parsed, clamped
 * to the model's range and written back, then the text is redrawn.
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

public class SpinnerMinutesEditor extends JTextField implements
		ChangeListener, FocusListener {
	private static final String DECIMAL = ".";
	private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("00");

	private static final long serialVersionUID = -2821512200642687980L;

	private final SpinnerModel spinnerModel;
	private final int min;
	private final int max;

	public SpinnerMinutesEditor(final SpinnerModel spinnerModel) {
		this.spinnerModel = spinnerModel;
		// The "00" pattern plus the dot makes 5 show as "05.".
		setText(DECIMAL_FORMAT.format(spinnerModel.getValue()) + DECIMAL);
		setHorizontalAlignment(SwingConstants.RIGHT);
		final Dimension size = new Dimension(30, 28);
		setMinimumSize(size);
		setPreferredSize(size);
		addFocusListener(this);
		// The model must be a SpinnerMinutesModel; any other SpinnerModel makes these casts throw
		// ClassCastException.
		this.min = ((SpinnerMinutesModel) spinnerModel).getMin();
		this.max = ((SpinnerMinutesModel) spinnerModel).getMax();
	}

	@Override
	public void stateChanged(final ChangeEvent event) {
		setText(DECIMAL_FORMAT.format(spinnerModel.getValue()) + DECIMAL);
	}

	@Override
	public void focusGained(final FocusEvent event) {
		return;
	}

	@Override
	public void focusLost(final FocusEvent event) {
		try {
			// replace drops every dot, so "12." parses as 12 and "1.5" parses as 15.
			Integer value = Integer.valueOf(this.getText().replace(DECIMAL, ""));
			// With the bounds 0 and 59, typing 75 stores 59.
			value = value > max ? max : value;
			value = value < min ? min : value;
			spinnerModel.setValue(value);
		} catch (final NumberFormatException e) {
		}
		// Also runs when parsing failed, restoring the text from the model's unchanged value.
		setText(DECIMAL_FORMAT.format(spinnerModel.getValue()) + DECIMAL);
	}
}
