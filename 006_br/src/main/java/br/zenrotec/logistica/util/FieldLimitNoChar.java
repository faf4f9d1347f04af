/*
 * Removes every non-digit from inserted text, so a1b2 becomes 12, then applies the parent's length
 * limit to what remains.
 */
package br.zenrotec.logistica.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class FieldLimitNoChar extends FieldLimit {

	public FieldLimitNoChar(int limit) {
		super(limit);
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {

		str = str.replaceAll("\\D", "");

		super.insertString(offset, str, attr);
	}
}
