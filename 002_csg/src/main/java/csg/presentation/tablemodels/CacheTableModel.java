/*
 * Read-only Swing table of all geocaches loaded from Persistence, with one row per cache across
 * eleven fixed columns. update() rebuilds every row and reports progress to an optional
 * PropertyChangeListener. update(cache, row) replaces a single row in place. The find-date column
 * is looked up per cache for the user named by the "Username" property.
 */
package csg.presentation.tablemodels;

import csg.datamodel.Geocache;
import csg.persistence.Persistence;
import csg.util.PropertyBag;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;
import java.util.Properties;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class CacheTableModel extends DefaultTableModel {

	private static final long serialVersionUID = -2991290959286167587L;
	/**
	 * Read once per instance. Its "Username" entry selects whose first find date fills the
	 * Funddatum column.
	 */
	private final Properties properties = PropertyBag.getInstance()
			.getProperties();
	private static final Logger LOGGER = Logger.getRootLogger();
	private static final String[] COLUMN_NAMES = new String[] { "GC Code",
			"Land", "Typ", "Name", "Latitude", "Longitude", "Höhe",
			"Funddatum", "Owner", "D", "T" };
	/**
	 * Receives progress events during update(). It is null after removeEventListener, and events
	 * are then dropped.
	 */
	private PropertyChangeListener eventListener;

	public CacheTableModel(final PropertyChangeListener eventListener) {
		super();
		// Set before update() so that progress from the initial load already reaches the listener.
		this.eventListener = eventListener;
		update();
	}

	@Override
	public boolean isCellEditable(final int column, final int row) {
		// No cell is ever editable, whatever indices are passed.
		return false;
	}

	@Override
	public int getColumnCount() {
		return CacheTableModel.COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(final int col) {
		return CacheTableModel.COLUMN_NAMES[col];
	}

	@Override
	public Class<?> getColumnClass(final int column) {
		// These types let sorting and rendering treat Höhe as Integer, Funddatum as Timestamp, and
		// D and T as Double. All other columns are String.
		switch (column) {
		case 6:
			return Integer.class;
		case 7:
			return Timestamp.class;
		case 9:
			return Double.class;
		case 10:
			return Double.class;
		default:
			return String.class;
		}
	}

	/**
	 * gets the column names
	 *
	 * @return The ColumnNames as String[]
	 */
	public String[] getColumnNames() {
		// The clone keeps callers from altering the shared header array.
		return COLUMN_NAMES.clone();
	}

	public Integer getColumnIndex(final String colName) {
		// -1 is returned for an unknown name. The loop has no break, but the names are distinct,
		// so at most one matches.
		Integer res = -1;
		for (int i = 0; i < CacheTableModel.COLUMN_NAMES.length; i++) {
			if (CacheTableModel.COLUMN_NAMES[i].equals(colName)) {
				res = i;
			}
		}
		return res;
	}

	/**
	 * Sets the eventListener to null
	 */
	public void removeEventListener() {
		eventListener = null;
	}

	/**
	 * Fires a property change event
	 *
	 * @param evt the event passed to the listener
	 */
	public void firePropertyChangeEvent(final PropertyChangeEvent evt) {
		if (eventListener != null) {
			eventListener.propertyChange(evt);
		}
	}

	public void update(final Geocache cache, final Integer rowNumber) {
		try {
			final Persistence persistence = Persistence.getInstance();
			// Removing and then inserting at the same index keeps the row's position. The new row
			// array, including the find-date lookup, is built after the removal. If that throws
			// SQLException, the row stays removed and the error is only logged.
			removeRow(rowNumber);
			insertRow(rowNumber, new Object[] {
					cache.getCode(),
					cache.getCountry(),
					cache.getCacheType().getGeocacheTypeName(),
					cache.getName(),
					cache.getWaypoint().getLatDeg(),
					cache.getWaypoint().getLonDeg(),
					cache.getWaypoint().getElevation(),
					persistence.getFirstFindDateByCacheCode(properties
							.getProperty("Username"), cache.getCode()),
					cache.getOwner().getUsername(), cache.getDifficulty(),
					cache.getTerrain() });
		} catch (final SQLException ex) {
			CacheTableModel.LOGGER.error(ex);
		}
	}

	public final void update() {
		Boolean dataChanged = false;
		try {
			// refresh table model
			final Persistence persistence = Persistence.getInstance();
			// The list is loaded before any row is cleared, so a failing query leaves the current
			// rows in place.
			final List<Geocache> cacheList = persistence.getGeocachesOrdered();
			// Repeatedly removing index 0 empties the table.
			while (getRowCount() > 0) {
				removeRow(0);
			}
			int count = 0;
			for (final Geocache cache : cacheList) {
				dataChanged = true;
				addRow(new Object[] {
						cache.getCode(),
						cache.getCountry(),
						cache.getCacheType().getGeocacheTypeName(),
						cache.getName(),
						cache.getWaypoint().getLatDeg(),
						cache.getWaypoint().getLonDeg(),
						cache.getWaypoint().getElevation(),
						persistence.getFirstFindDateByCacheCode(properties
								.getProperty("Username"), cache.getCode()),
						cache.getOwner().getUsername(), cache.getDifficulty(),
						cache.getTerrain() });
				// count++ reports the value before incrementing. For 4 caches the values sent are
				// 0, 25, 50 and 75, and 100 is never sent. The old value is always 0.
				firePropertyChangeEvent(new PropertyChangeEvent(this,
						"updateProgress", 0, Double.valueOf(count++)
								/ Double.valueOf(cacheList.size()) * 100));
			}

		} catch (final SQLException ex) {
			CacheTableModel.LOGGER.error(ex);
		}
		// Fired only when at least one row was added. With an empty result, the row removals above
		// have already notified the table.
		if (dataChanged) {
			fireTableDataChanged();
		}
	}

}
