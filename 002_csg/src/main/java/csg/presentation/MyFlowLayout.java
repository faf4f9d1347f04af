/*
 * Lays components out as FlowLayout does, then moves every component to y = 0, so components that
 * would wrap onto a later row overlap the first row.
 */
package csg.presentation;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Point;
import java.io.Serializable;

public class MyFlowLayout extends FlowLayout implements Serializable {

	private static final long serialVersionUID = -8582313296170544640L;

	@Override
	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			super.layoutContainer(target);
			for (int i = 0; i < target.getComponentCount(); i++) {
				Component cmp = target.getComponent(i);
				Point newLoc = cmp.getLocation();
				newLoc.y = 0;
				cmp.setLocation(newLoc);
			}
		}
	}

	public MyFlowLayout(int align, int hgap, int vgap) {
		super();
		// Calling the setters after the no-argument constructor gives the same alignment and gaps
		// as FlowLayout's three-argument constructor.
		super.setAlignment(align);
		super.setHgap(hgap);
		super.setVgap(vgap);
	}
}
