/*
 * Table UI that paints rows starting at the row under the clip's top, and within each row only the
 * cells that intersect the clip. Each cell marked visible in the model's per-cell format is drawn
 * by its renderer through the renderer pane, widened across the following columns given by its
 * column span, and then outlined in the table's grid color. Cells marked invisible are not painted
 * at all.
 */
package csg.presentation;

import csg.presentation.tablemodels.StatTableModel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;

public class StatTableUI extends BasicTableUI {

	@Override
	public void paint(Graphics g, JComponent c) {
		Rectangle oldClipBounds = g.getClipBounds();
		Rectangle clipBounds = new Rectangle(oldClipBounds);
		// Clipping to the total column width keeps painting out of any empty area right of the
		// last column.
		clipBounds.width = Math.min(clipBounds.width, table.getColumnModel().getTotalColumnWidth());
		g.setClip(clipBounds);

		Color color = g.getColor();
		g.setColor(Color.blue);
		g.drawRect(0, 0, clipBounds.width, clipBounds.height);
		g.setColor(color);

		Rectangle rowRect = new Rectangle(0, 0, table.getColumnModel().getTotalColumnWidth(), table.getRowHeight() + table.getRowMargin());

		rowRect.y = table.rowAtPoint(new Point(0, clipBounds.y)) * rowRect.height;

		// The loop runs to the last row rather than to the clip's bottom; rows below the clip
		// still paint nothing because paintRow tests each cell against the clip.
		for (int i = table.rowAtPoint(new Point(0, clipBounds.y)); i <= table.getRowCount() - 1; i++) {
			paintRow(g, i);
			rowRect.y += rowRect.height;
		}

		g.setClip(oldClipBounds);

	}

	private void paintRow(Graphics g, int i) {
		Boolean drawn = false;
		for (int j = 0; j < table.getColumnCount(); j++) {
			if (table.getCellRect(i, j, true).intersects(g.getClipBounds())) {
				drawn = true;
				paintCell(g, table.getCellRect(i, j, true), i, j);
			} else if (drawn) {
				break;
			}
		}
	}

	private void paintCell(Graphics g, Rectangle cellRect, int i, int j) {
		JComponent c = (JComponent) table.prepareRenderer(table.getCellRenderer(i, j), i, j);
		// Insets the rectangle by half the margins, e.g. a 1 pixel column margin shifts x by 1 / 2
		// = 0 but makes the width 1 pixel smaller.
		cellRect.setBounds(cellRect.x + table.getColumnModel().getColumnMargin() / 2, cellRect.y + table.getRowMargin() / 2,
				cellRect.width - table.getColumnModel().getColumnMargin(), cellRect.height - table.getRowMargin());
		// The renderer pane draws the component as its child, so the component is added once when
		// it has no parent yet.
		if (c.getParent() == null) rendererPane.add(c);

		if (((StatTableModel)table.getModel()).getCellFormat()[i][j].isVisible()) {
			Integer colSpan = ((StatTableModel)table.getModel()).getCellFormat()[i][j].getColSpan();
			Integer rowSpan = ((StatTableModel)table.getModel()).getCellFormat()[i][j].getRowSpan();
			Integer spanHeigth = cellRect.height;
			Integer spanLength = cellRect.width;
			// Adds the widths of the next colSpan - 1 columns; rowSpan is used only to enlarge the
			// outline, not the painted height.
			for (int k = 1; k < colSpan; k++)
				spanLength += table.getColumn(table.getColumnName(j + k)).getWidth();

			rendererPane.paintComponent(g, c, table, cellRect.x, cellRect.y, spanLength, spanHeigth, true);

			Color color = g.getColor();
			g.setColor(table.getGridColor());
			g.drawRect(cellRect.x - 1, cellRect.y - 1, spanLength + colSpan, spanHeigth + rowSpan);
			g.setColor(color);
		}
	}
}
