/*
 * Fixed colour constants and a font factory for the dark look. Callers read the static fields
 * directly, and no instance can be made.
 */
package app.client;

import java.awt.Color;
import java.awt.Font;

/** Colours and font of the RaldaNor dark look. */
public final class Theme {
	/**
	 * Each colour is an opaque RGB value, because the single-int Color constructor ignores any
	 * alpha bits.
	 */
	public static final Color background = new Color(0x1E1F22);
	public static final Color surface = new Color(0x2B2D30);
	public static final Color raised = new Color(0x313338);
	public static final Color textBackground = new Color(0x232428);
	public static final Color foreground = new Color(0xDFE1E5);
	public static final Color inactiveForeground = new Color(0x8C8F94);
	public static final Color headerForeground = new Color(0xB4B8BF);
	public static final Color accent = new Color(0x2F65CA);
	public static final Color pressed = new Color(0x4E5157);
	public static final Color selected = new Color(0x3D4045);
	public static final Color focus = new Color(0x3574F0);
	public static final Color track = new Color(0x26282B);

	private Theme() {
	}

	/**
	 * Returns a new logical sans-serif font on each call; style takes the Font.PLAIN, BOLD and
	 * ITALIC flags.
	 */
	public static Font font(int style, int size) {
		return new Font(Font.SANS_SERIF, style, size);
	}
}
