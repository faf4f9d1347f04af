/*
 * Read-only Swing table of trackables from Persistence, rebuilt entirely by update(), which the
 * constructor calls. Each row combines the trackable's own fields with log dates fetched per
 * trackable code and log type. The last four columns are typed as DateTime.
 */
package csg.presentation.tablemodels;

import csg.datamodel.Trackable;
import csg.persistence.Persistence;

import java.sql.SQLException;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;

public class TrackableTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 861395821063353985L;
	private static final Logger LOGGER = Logger.getRootLogger();
	/**
	 * The column order must match the row arrays built in update().
	 */
	private final String[] columnNames = new String[] { "Code", "Typ", "Name",
			"Owner", "aktiviert", "discovered", "retrieved", "dropped" };

	@Override
	public boolean isCellEditable(final int column, final int row) {
		return false;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(final int col) {
		return columnNames[col];
	}

	@Override
	public Class<?> getColumnClass(final int column) {
		// Columns 4 to 7, aktiviert through dropped, are DateTime; the rest are String.
		if (column < 4 || column > 7) {
			return String.class;
		} else {
			return DateTime.class;
		}
	}

	/**
	 * gets the column names
	 *
	 * @return The ColumnNames as String[]
	 */
	public String[] getColumnNames() {
		return columnNames.clone();
	}

	public int getColumnIndex(final String colName) {
		// An unknown name returns 0, the same index as "Code".
		int res = 0;
		for (int i = 0; i < columnNames.length; i++) {
			if (columnNames[i].equals(colName)) {
				res = i;
			}
		}
		return res;
	}

	public final void update() {
		Boolean dataChanged = false;
		try {
			// refresh table model
			final Persistence persistence = Persistence.getInstance();
			// The list is fetched before the rows are cleared, so a failed query keeps the old
			// rows.
			final List<Trackable> resultSet = persistence
					.getTrackablesOrdered();
			while (getRowCount() > 0) {
				removeRow(0);
			}
			for (final Trackable trackable : resultSet) {
				dataChanged = true;
				final String tbCode = trackable.getCode();
				final DateTime discovered = persistence
						.getTrackableLogDateByCodeAndLogType(tbCode,
								Long.valueOf(48));
				DateTime retrieved = persistence
						.getTrackableLogDateByCodeAndLogType(tbCode,
								Long.valueOf(13));
				// The retrieved date uses log type 13 and falls back to type 19 only when that
				// lookup returns null.
				retrieved = retrieved != null ? retrieved : persistence
						.getTrackableLogDateByCodeAndLogType(tbCode,
								Long.valueOf(19));
				final DateTime dropped = persistence
						.getTrackableLogDateByCodeAndLogType(tbCode,
								Long.valueOf(14));
				addRow(new Object[] {
						trackable.getCode(),
						trackable.getIconUrl().contains("/21.gif") ? "tb" : "coin",
						trackable.getName(), trackable.getOriginalOwner().getUsername(),
						trackable.getReleasedate(), discovered, retrieved, dropped });
			}

		} catch (final SQLException ex) {
			TrackableTableModel.LOGGER.error(ex);
		}
		// Fired only when at least one row was added. With an empty result, the removals above
		// have already notified listeners.
		if (dataChanged) {
			fireTableDataChanged();
		}
	}

	public TrackableTableModel() {
		super();
		update();
	}
}
