package csg.presentation.tablemodels;

import csg.presentation.FormatData;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model that keeps a FormatData entry for each cell, growing the format grid in steps of
 * five.
 */
public class StatTableModel extends DefaultTableModel {

	private static final long serialVersionUID = -4611908047467737276L;
	private static final Integer STEP = 5;
	private FormatData[][] cellFormat = new FormatData[10][10];

	public FormatData[][] getCellFormat() {
		return cellFormat;
	}

	public void setCellFormat(final FormatData[][] cellFormat) {
		// Only the outer array is copied, so the row arrays stay shared with the caller.
		this.cellFormat = cellFormat.clone();
	}

	/**
	 * The first index counts rows and the second columns; the argument named cols adds rows and
	 * rows adds columns.
	 */
	private FormatData[][] resizeArray(final FormatData[][] array,
			final Integer cols, final Integer rows) {
		// enlarge array and initialize elements; rows may have been replaced by shorter or
		// longer format rows, so the widest row sets the width
		int width = 0;
		for (final FormatData[] row : array) {
			width = Math.max(width, row.length);
		}
		final FormatData[][] help = new FormatData[array.length + cols][width
				+ rows];
		for (int i = 0; i < array.length + cols; i++) {
			for (int j = 0; j < width + rows; j++) {
				help[i][j] = new FormatData();
			}
		}
		// copy existing elements row by row so the enlarged rows are kept
		for (int i = 0; i < array.length; i++) {
			System.arraycopy(array[i], 0, help[i], 0, array[i].length);
		}
		return help;
	}

	@Override
	public void addColumn(final Object colName, final Object[] data) {
		super.addColumn(colName, data);
		// add column to cellformat array if necessary
		if (getColumnCount() >= cellFormat[0].length) {
			cellFormat = resizeArray(cellFormat, 0, STEP);
		}
	}

	@Override
	public void addRow(final Vector data) {
		super.addRow(data);
		// add row to cellformat array if necessary
		if (getRowCount() >= cellFormat.length) {
			cellFormat = resizeArray(cellFormat, STEP, 0);
		}
	}

	public StatTableModel() {
		super();
		// initialize cellformat array
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				cellFormat[i][j] = new FormatData();
			}
		}
	}

}
