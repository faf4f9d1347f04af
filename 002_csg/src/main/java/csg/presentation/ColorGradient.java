package csg.presentation;

import java.awt.Color;

/**
 * Linear color gradient between two colors, split into a fixed number of steps.
 */
public class ColorGradient {
    /**
     * Holds exactly the number of steps colors; the first is the from color and the last is the to
     * color.
     */
    private final Color[] colors;
	/**
	 * @param from first color of the gradient
	 * @param to last color of the gradient
	 * @param steps number of colors in the gradient
	 */
	public ColorGradient(Color from, Color to, int steps) {
		// Needs at least two steps. With one step the divisor is zero, the increment is NaN or
		// infinite, and building the Color throws.
		colors=new Color[steps];
		float rDiv=(to.getRed()-from.getRed())/((float)steps-1);
		float gDiv=(to.getGreen()-from.getGreen())/((float)steps-1);
		float bDiv=(to.getBlue()-from.getBlue())/((float)steps-1);
		for (int i=0; i<steps; i++) {
			// Each channel is truncated toward zero. For example, 0 to 255 in 4 steps gives 0, 85,
			// 170, 255.
			colors[i]=new Color((int)(from.getRed()+(i*rDiv)),(int)(from.getGreen()+(i*gDiv)),(int)(from.getBlue()+(i*bDiv)));
		}
	}
	/**
	 * Throws ArrayIndexOutOfBoundsException unless step is between 0 and steps-1.
	 */
	public Color getColor(int step) {
	     return colors[step];
	}

}
