/*
 * Edits a table cell in a borderless, right-aligned text field. When the edited value is read
 * back, it stores the typed number through Persistence as the elevation of the cache in that row,
 * and returns it as an Integer.
 */
package csg.presentation;

import csg.persistence.Persistence;

import java.awt.Component;
import java.sql.SQLException;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

public class CacheTableEditor extends AbstractCellEditor implements TableCellEditor {

	/**
	 * Generated serialVersion-ID
	 */
	private static final long serialVersionUID = -7619448836052802269L;
	private final static Logger LOGGER = Logger.getRootLogger();
	private final transient JTextField component = new JTextField();
	private transient String gcCode;

	@Override
	public Component getTableCellEditorComponent(final JTable table, final Object value,
			final boolean isSelected, final int rowIndex, final int colIndex) {

		component.setBorder(new EmptyBorder(0, 0, 0, 0));
		component.setHorizontalAlignment(SwingConstants.RIGHT);
		component.setText(value.toString());
		// The cache code comes from model column 0 of the edited row. The view row index is
		// converted first so that a sorted or filtered table still finds the right row.
		gcCode = table.getModel().getValueAt(table.convertRowIndexToModel(rowIndex), 0).toString();
		return component;
	}

	@Override
	public Object getCellEditorValue() {
		try {
			final Persistence persistence = Persistence.getInstance();
			// Text that is not an integer throws NumberFormatException before the update runs. An
			// SQLException is only logged, and the parsed value is still returned.
			persistence.updateCacheElevation(gcCode, Integer.parseInt(component.getText()));
		} catch (final SQLException e) {
			LOGGER.error(e.getStackTrace(), e);
		}

		return Integer.parseInt(component.getText());
	}

}
