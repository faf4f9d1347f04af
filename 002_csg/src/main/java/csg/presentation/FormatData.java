/*
 * Holds an unchangeable set of cell formatting values: foreground and background as "#"-prefixed
 * hex color strings, vertical and horizontal alignment as JLabel constants, a font, row and column
 * spans, and a visible flag. Three shared presets read their colors from the application
 * properties when the class loads, falling back to built-in hex defaults. The constructors differ
 * only in which values they take from the caller.
 */
package csg.presentation;

import csg.util.PropertyBag;

import java.awt.Font;
import java.io.Serializable;
import java.util.Properties;

import javax.swing.JLabel;

public class FormatData implements Serializable {

	private static final long serialVersionUID = -261426518169053911L;

	private static final String COLOR_PREFIX="#";

	/**
	 * The properties are read once at class load, so later changes to them do not affect the
	 * presets.
	 */
	private static final Properties PROP=PropertyBag.getInstance().getProperties();
	private static final Font STD_FONT=new Font("Arial", Font.PLAIN, 14);

	/**
	 * Same as HEADER except that its visible flag is false.
	 */
	public static final FormatData HEADER_BLIND=new FormatData(COLOR_PREFIX+PROP.getProperty("TabHeaderFGColor", "000000"),
			COLOR_PREFIX+PROP.getProperty("TabHeaderBGColor", "7acc8b"),
			JLabel.CENTER, JLabel.CENTER, STD_FONT.deriveFont(11.0F),false);
	public static final FormatData HEADER=new FormatData(COLOR_PREFIX+PROP.getProperty("TabHeaderFGColor", "000000"),
			COLOR_PREFIX+PROP.getProperty("TabHeaderBGColor", "7acc8b"),
			JLabel.CENTER, JLabel.CENTER, STD_FONT.deriveFont(11.0F),true);

	/**
	 * Uses the table colors instead of the header colors, with the same centered alignment and
	 * 11-point font as the headers.
	 */
	public static final FormatData ROW=new FormatData(COLOR_PREFIX+PROP.getProperty("TableFGColor", "000000"),
			COLOR_PREFIX+PROP.getProperty("TableBGColor", "7acc8b"),
			JLabel.CENTER, JLabel.CENTER, STD_FONT.deriveFont(11.0F),true);

	private final String foreground;
	private final String background;
	private final Font font;
	private final Integer vertAlign;
	private final Integer horAlign;
	private final Integer rowSpan;
	private final Integer colSpan;
	private final boolean visible;

	/**
	 * Defaults: black text on white, centered vertically, left aligned, 14-point plain font, spans
	 * of 1 and visible set to false.
	 */
	public FormatData() {
		this.foreground=COLOR_PREFIX+"000000";
		this.background=COLOR_PREFIX+"ffffff";
		this.vertAlign=JLabel.CENTER;
		this.horAlign=JLabel.LEFT;
		this.font=new Font("Arial", Font.PLAIN, 14);
		this.colSpan=1;
		this.rowSpan=1;
		this.visible=false;
	}
	public FormatData(final String fontColor, final String bgColor, final Integer vAlign, final Integer hAlign, final Font font,final Boolean visible) {
		this.foreground=fontColor;
		this.background=bgColor;
		this.vertAlign=vAlign;
		this.horAlign=hAlign;
		this.font=font;
		this.colSpan=1;
		this.rowSpan=1;        
		this.visible=visible;
	}
	/**
	 * The span argument sets only the column span; the row span is always 1.
	 */
	public FormatData(final String fontColor, final String bgColor, final Integer vAlign, final Integer hAlign, final Font font,final Boolean visible, final Integer span) {
		this.foreground=fontColor;
		this.background=bgColor;
		this.vertAlign=vAlign;
		this.horAlign=hAlign;
		this.font=font;
		this.rowSpan=1;
		this.colSpan=span;
		this.visible=visible;
	}

	public String getBackground() {
		return background;
	}
	public String getForeground() {
		return foreground;
	}
	public Font getFont() {
		return font;
	}
	public Integer getHorAlign() {
		return horAlign;
	}
	public Integer getVertAlign() {
		return vertAlign;
	}
	public Boolean isVisible() {
		return visible;
	}
	public Integer getRowSpan() {
		return rowSpan;
	}
	public Integer getColSpan() {
		return colSpan;
	}
	/**
	 * Returns this same instance, not a copy.
	 */
	public FormatData getFormatData() {
		return this;
	}

}
