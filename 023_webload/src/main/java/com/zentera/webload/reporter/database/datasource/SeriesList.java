package com.zentera.webload.reporter.database.datasource;

import com.zentera.webload.reporter.model.statistics.MeasurementElement;
import com.zentera.webload.reporter.model.statistics.MeasurementElement.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Ordered list of chart/table series plus display state: whether the order changed, how many
 * measurements are hidden, and a column name map.
 */
public class SeriesList implements Iterable<DataSourceSeries> {
	// TODO: Is this class in the right package?
	private ArrayList<DataSourceSeries> seriesArray = new ArrayList<DataSourceSeries>();
	private boolean orderChanged;
	/** Number of measurements that are hidden in the measurements list. */
	private int hiddenMeasurementNum;
	private Map<String,String> columnNamesMap;
	public DataSourceSeries get(int seriesIdx) {
		// Only the upper bound is checked here; a negative index falls through to ArrayList, which
		// throws its own exception.
		if (seriesIdx >= seriesArray.size()) {
			throw new IndexOutOfBoundsException("Series list only has "+seriesArray.size()+" elements, cannot get series " + seriesIdx);
		}
		return seriesArray.get(seriesIdx);
	}
	
	public void add(DataSourceSeries dataSourceSeries) {
		seriesArray.add(dataSourceSeries);
	}

	/**
	 * Returns the live backing list, so changes made by callers change this SeriesList.
	 */
	public List<DataSourceSeries> getSeriesArray() {
		return seriesArray;
	}

	public Map<String,String> getColumnNamesMap() {
		return columnNamesMap;
	}

	public void setColumnNamesMap(Map<String,String> columnNames) {
		this.columnNamesMap = columnNames;
	}

	public boolean isOrderChanged() {
		return orderChanged;
	}

	public void setOrderChanged(boolean orderChanged) {
		this.orderChanged = orderChanged;
	}
	
	public void addHiddenMeasurement() {
		// Counts only; it does not mark any series hidden. toArray relies on this count being
		// above zero before it filters.
		hiddenMeasurementNum++;
	}
	/**
	 * Number of hidden measurements. For the number of visible ones use {@link #size()} - getHiddenMeasurementNum().
	 */
	public int getHiddenMeasurementNum() {
		return hiddenMeasurementNum;
	}
	
	public int getCheckedCount() {
		int checkedCount = 0;
		// A series whose measurement is unchecked still counts toward size().
		for(int i = 0; i < size(); i++){
			if(seriesArray.get(i).getMeasurement().isCheck()){
				checkedCount++;
			}
		}
		return checkedCount;
	}

	public int size() {
		return seriesArray.size();
	}

	public Object[] toArray() {
		// When the count is zero the hidden flags are not consulted at all, so a series flagged
		// hidden is still returned.
		if (hiddenMeasurementNum>0) {
			List<DataSourceSeries> notHiddenArray = new ArrayList<DataSourceSeries>(seriesArray);
			for (DataSourceSeries dss: seriesArray) {
				if (dss.getMeasurement().isHidden()) {
					// remove(Object) drops the first equal element, so equal duplicates are
					// removed one per matching iteration.
					notHiddenArray.remove(dss);
				}
			}
			return notHiddenArray.toArray();
		} else {
			return seriesArray.toArray();
		}
	}

	@Override
	public Iterator<DataSourceSeries> iterator() {
		return seriesArray.iterator();
	}
	/**
	 * Split the series array into groups according to the measurement attributes.
	 * <p>If there is more than one result set with the same variable - this function splits them into groups
	 * and returns a map whose keys are the group names and the values are lists of series. Each group can be created
	 * to a table or chart. If no variable is duplicated - the function returns a one entry map whose key is the
	 * empty string.</p>
	 * <p>The function splits the groups repeatedly, each group is split according to an attribute of the measurement.
	 * It first looks for different session name, then agenda name, then rpm host name, then unique name, then
	 * measurement name.</p>
	 * @param seriesArray list of result sets - should be a subset of {@link #getSeriesArray()}
	 */
	public Map<String,List<DataSourceSeries>> splitSeriesArray(List<DataSourceSeries> seriesArray) {
		// Starts with one group keyed by the empty string holding the whole input list.
		Map<String,List<DataSourceSeries>> groupedSeries = new HashMap<String,List<DataSourceSeries>>();
		groupedSeries.put("", seriesArray);
		boolean needSplit = true;
		// Each pass splits every group that still has a duplicate match name, and passes repeat
		// until none does.
		while (needSplit) {
			needSplit = false;
			Map<String,List<DataSourceSeries>> newGroupedSeries = new HashMap<String,List<DataSourceSeries>>();
			for (Entry<String,List<DataSourceSeries>> e: groupedSeries.entrySet()) {
				String group = e.getKey();
				List<DataSourceSeries> seriesList = e.getValue();
				Attributes attributeToSplit = attributeToSplit(seriesList);
				if (attributeToSplit==null) {
					// this group needs no further split
					newGroupedSeries.put(group, seriesList);
				} else {
					needSplit = true;
					for (DataSourceSeries dss: seriesList) {
						MeasurementElement measurement = dss.getMeasurement();
						// A series whose attribute is null or empty keeps the parent key, e.g.
						// "S1" stays "S1" while another becomes "S1, hostA".
						String newGroup = group;
						String attribute = measurement.getAttribute(attributeToSplit);
						if (attribute!=null && !attribute.equals("")) {
							if (group.equals("")) {
								newGroup = attribute;
							} else {
								// Keys accumulate per pass, e.g. session "S1" then host "hostA"
								// gives "S1, hostA".
								newGroup = group+", "+attribute;
							}
						}
						List<DataSourceSeries> list = newGroupedSeries.get(newGroup);
						if (list == null) {
							list = new ArrayList<DataSourceSeries>();
							newGroupedSeries.put(newGroup, list);
						}
						list.add(dss);
					}
				}
			}
			// The loop ends only when a pass splits nothing. A series that keeps its key while a
			// sibling moves away could, in principle, leave a group that keeps reporting a split.
			groupedSeries = newGroupedSeries;
		}
		return groupedSeries;
	}
	/**
	 * Find out which measurement attribute is most appropriate to split the series on and return it.
	 * If no attribute should be split on - returns null (meaning, the current group is finished splitting).
	 * The first two measurements sharing a duplicated match name are compared by the following
	 * attributes: session name, agenda name, rpm host name, unique name, measurement name. The first attribute
	 * in this order that differs is chosen, not checking any other attribute.
	 */
	private Attributes attributeToSplit(List<DataSourceSeries> seriesArray) {
		// TODO: maybe we should also compare MULTIPLE_MATCH_NAME (session), and check that it can be split by it
		String duplicateVarName = findDuplicateVarName(seriesArray);
		// No repeated match name means this group is already distinct and ends splitting for it.
		if (duplicateVarName==null) {
			return null;
		}
		MeasurementElement firstMeasurement = null;
		String firstSession = null;
		String firstAgenda = null;
		String firstMeasurementName = null;
		String firstUniqueName = null;
		String firstRpmHost = null;
		// Only the first two series sharing the duplicate name are compared; later duplicates are
		// not examined.
		for (DataSourceSeries dss: seriesArray) {
			if (dss.getMeasurement().getMatchName().equals(duplicateVarName)) {
				MeasurementElement measurement = dss.getMeasurement();
				if (firstMeasurement==null) {
					firstMeasurement = dss.getMeasurement();
					firstSession = firstMeasurement.getAttribute(Attributes.SESSION_NAME);
					firstAgenda = firstMeasurement.getAttribute(Attributes.AGENDA_NAME);
					firstMeasurementName = firstMeasurement.getAttribute(Attributes.MEASUREMENT_NAME);
					firstUniqueName = firstMeasurement.getAttribute(Attributes.UNIQUE_NAME);
					firstRpmHost = firstMeasurement.getAttribute(Attributes.RPM_HOST);
				} else {
					// A null attribute on the first duplicate skips that attribute, even if the
					// second one has a value.
					if (firstSession != null && !firstSession.equals(measurement.getAttribute(Attributes.SESSION_NAME))) {
						return Attributes.SESSION_NAME;
					}
					// if first agenda is null, it is not split by agenda, so we can assume it is always null
					if (firstAgenda != null && !firstAgenda.equals(measurement.getAttribute(Attributes.AGENDA_NAME))) {
						return Attributes.AGENDA_NAME;
					}
					if (firstRpmHost!=null && !firstRpmHost.equals(measurement.getAttribute(Attributes.RPM_HOST))) {
						return Attributes.RPM_HOST;
					}
					if (firstUniqueName!=null && !firstUniqueName.equals(measurement.getAttribute(Attributes.UNIQUE_NAME))) {
						return Attributes.UNIQUE_NAME;
					}
					if (firstMeasurementName!=null && !firstMeasurementName.equals(measurement.getAttribute(Attributes.MEASUREMENT_NAME))) {
						return Attributes.MEASUREMENT_NAME;
					}
					// the second duplicate does not differ by any attribute - nothing to split by
					return null;
				}
			}
		}
		// reached the end - nothing to split by
		return null;
	}
	/**
	 * Returns the first match name seen twice, in list order, or null if all are distinct or the
	 * list is empty.
	 */
	private String findDuplicateVarName(List<DataSourceSeries> seriesArray) {
		Set<String> vars = new HashSet<String>();
		for (DataSourceSeries dss: seriesArray) {
			if (!vars.add(dss.getMeasurement().getMatchName())) {
				// not added! the match name is already in the set
				return dss.getMeasurement().getMatchName();
			}
		}
		return null;
	}

}
