/*
 * Upper-cases text before passing it on, both when typing (insertString) and when pasting over or
 * replacing a selection (replace). Locale.ROOT gives the same result whatever the default locale,
 * and null text is passed on unchanged.
 */
package csg.presentation;

import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Turns all text typed or pasted into a field into upper case.
 */
public class UpperCaseDocumentFilter extends DocumentFilter {

	@Override
	public void insertString(final FilterBypass fb, final int offset, final String text, final AttributeSet attr) throws BadLocationException {
		super.insertString(fb, offset, text == null ? null : text.toUpperCase(Locale.ROOT), attr);
	}

	@Override
	public void replace(final FilterBypass fb, final int offset, final int length, final String text, final AttributeSet attrs) throws BadLocationException {
		super.replace(fb, offset, length, text == null ? null : text.toUpperCase(Locale.ROOT), attrs);
	}
}
