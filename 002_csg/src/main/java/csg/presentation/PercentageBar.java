/*
 * Swing panel that paints a filled rectangle of a fixed width and 50 pixels high, in a color read
 * once from the application properties.
 */
package csg.presentation;

import csg.util.PropertyBag;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.JPanel;

public class PercentageBar extends JPanel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private final Integer length;
	private final Color color;
	
	public PercentageBar(Integer iLength) {
		super();
		length = iLength;
		// The property holds hex digits without "#", and the default "000066" is used when the key
		// is missing; a value Integer.decode rejects throws here.
		color = new Color(Integer.decode("#" + PropertyBag.getInstance().getProperties().getProperty("BarColor", "000066")));
	}
	
	@Override
	public void paintComponent(Graphics g){
	   super.paintComponent(g);
	   g.setColor(color);

	   g.drawRect(0, 0, length, 50);
	   g.fillRect(0, 0, length, 50);

	}
	
	public Integer getLength() {
		return length;
	}
}
