/*
 * Swing document that accepts an insertion only if the whole text fits within limit characters,
 * and can upper-case the accepted text.
 */
package br.zenrotec.logistica.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FieldLimit extends PlainDocument {

	private int limit;
	private boolean toUppercase = false;

	public FieldLimit(int limit) {
		this.limit = limit;
	}

	public FieldLimit(int limit, boolean upper) {
		this.limit = limit;
		this.toUppercase = upper;
	}

	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str == null) {
			return;
		} else if ((getLength() + str.length()) <= limit) {
			if (toUppercase)
				str = str.toUpperCase();
			super.insertString(offset, str, attr);
		}
	}
}
