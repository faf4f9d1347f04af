/*
 * Computes the preferred and minimum size by packing the visible children into rows no wider than
 * the nearest sized container, so the reported height grows with the row count; placing the
 * children is left to FlowLayout.
 */
package csg.presentation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A FlowLayout whose preferred size wraps the components into rows that fit the width of the
 * container, so the container grows in height instead of width.
 */
public class WrapLayout extends FlowLayout {
	private static final long serialVersionUID = 5406366446404683548L;

	public WrapLayout() {
		super(LEFT);
	}

	@Override
	public Dimension preferredLayoutSize(final Container target) {
		return layoutSize(target, true);
	}

	@Override
	public Dimension minimumLayoutSize(final Container target) {
		final Dimension minimum = layoutSize(target, false);
		// Reports a minimum hgap + 1 pixels narrower than the packed rows.
		minimum.width -= getHgap() + 1;
		return minimum;
	}

	private Dimension layoutSize(final Container target, final boolean preferred) {
		// Holds the AWT tree lock while reading sizes, so the children cannot change during the
		// count.
		synchronized (target.getTreeLock()) {
			int targetWidth = target.getSize().width;
			Container container = target;
			// Before the first layout the target can have width 0, so the nearest ancestor with a
			// width is used; with none, Integer.MAX_VALUE puts every child on one row.
			while (container.getSize().width == 0 && container.getParent() != null) {
				container = container.getParent();
			}
			targetWidth = container.getSize().width;
			if (targetWidth == 0) {
				targetWidth = Integer.MAX_VALUE;
			}
			final Insets insets = target.getInsets();
			// Example: width 300, no insets and hgap 5 give 290; children 100 wide grow the row to
			// 100, then 205, then 305 exceeds 290 and starts a new row, so two fit per row.
			final int maxWidth = targetWidth - (insets.left + insets.right + getHgap() * 2);
			final Dimension dim = new Dimension(0, 0);
			int rowWidth = 0;
			int rowHeight = 0;
			for (int i = 0; i < target.getComponentCount(); i++) {
				final Component component = target.getComponent(i);
				if (!component.isVisible()) {
					continue;
				}
				final Dimension d = preferred ? component.getPreferredSize() : component.getMinimumSize();
				if (rowWidth + d.width > maxWidth) {
					addRow(dim, rowWidth, rowHeight);
					rowWidth = 0;
					rowHeight = 0;
				}
				if (rowWidth != 0) {
					rowWidth += getHgap();
				}
				rowWidth += d.width;
				rowHeight = Math.max(rowHeight, d.height);
			}
			addRow(dim, rowWidth, rowHeight);
			dim.width += insets.left + insets.right + getHgap() * 2;
			dim.height += insets.top + insets.bottom + getVgap() * 2;
			final Container scrollPane = SwingUtilities.getAncestorOfClass(JScrollPane.class, target);
			if (scrollPane != null && target.isValid()) {
				dim.width -= getHgap() + 1;
			}
			return dim;
		}
	}

	private void addRow(final Dimension dim, final int rowWidth, final int rowHeight) {
		dim.width = Math.max(dim.width, rowWidth);
		// Adds vgap only between rows, not before the first.
		if (dim.height > 0) {
			dim.height += getVgap();
		}
		dim.height += rowHeight;
	}
}
