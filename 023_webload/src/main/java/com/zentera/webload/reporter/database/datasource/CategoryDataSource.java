/*
 * Turns the visible series of a data source into a grid of values indexed by group and category,
 * ready for a category chart. createCategoryDataSource chooses a group and a category label for
 * each series, using either the axis mode and the MeasurementParser table or the session name, and
 * passes them to addDataItem. addDataItem gives each new group and each new category the next
 * index and stores the value in a per-group list. The getters then expose the label-to-index maps,
 * the axis names and the cells; reset must run before the grid is rebuilt.
 */
package com.zentera.webload.reporter.database.datasource;

import com.zentera.webload.reporter.model.statistics.MeasurementElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CategoryDataSource {

	
	/**
	 * Maps each group label to its series index. The TreeMap keeps the keys sorted, but the
	 * indices follow the order in which groups first appeared.
	 */
	private SortedMap<String,Integer> seriesMap = new TreeMap<String,Integer>();
	private int lastSeries;
	/**
	 * One list of values per series index, holding one cell per category index; cells never
	 * written stay null.
	 */
	private List<List<Double>> seriesArray = new ArrayList<List<Double>>();
	private SortedMap<String,Integer> categoryMap = new TreeMap<String,Integer>();
	private int lastCategory;
	/**
	 * Axis name for each series, in series-index order, taken from the first item that created
	 * that series.
	 */
	private List<String> axisList = new ArrayList<String>();
	
	
	/**
	 * Clears all state and sets both counters to zero, so the next build numbers groups and
	 * categories from 0 again.
	 */
	public void reset() {
		categoryMap.clear();
		seriesMap.clear();
		seriesArray.clear();
		axisList.clear();
		lastSeries = 0;
		lastCategory = 0;
	}
	
	public void createCategoryDataSource(IDataSource dataSource, boolean isRegression, String sessionAggregation) {
		boolean orderChanged = dataSource.getSeriesList().isOrderChanged();
		for (int i = 0; i < dataSource.getNumberOfSeries(); i++) {
			DataSourceSeries dataSourceSeries = dataSource.getSeries(i);
			// Skips series that are unchecked or hidden, so they never reach the grid.
			if(!dataSourceSeries.getMeasurement().isCheck() || dataSourceSeries.getMeasurement().isHidden()) {
				continue;
			}
			String group;
			String category;
			MeasurementElement measurement = dataSourceSeries.getMeasurement();
			
			String measurementName = measurement.getMeasurementName();
			String matchName = measurement.getMatchName();
			String axisName = measurement.getAxisName();
			String agenda;
			// An agenda named "Total" adds no prefix; any other agenda becomes a prefix ending in
			// ", ", for example "Login, ".
			if(measurement.getAgendaName().equals("Total")) {
				agenda = "";
			}else {
				agenda = measurement.getAgendaName()+", ";
			}

			if (!isRegression) {
				String type = null;
				String value = null;
				// The first parser in the table that matches wins. Type and value are read at once
				// because matches stores its results in the shared parser object.
				mainLoop: for (int j = 0; j < MeasurementParser.matcherArray.length; j++) {
					MeasurementParser matcher = MeasurementParser.matcherArray[j];
					if (matcher.matches(measurement.getGroupName(), dataSourceSeries.getMeasurementName())) {
						type = agenda + matcher.getMeasurementType();
						value = matcher.getMeasurementValue();
						break mainLoop;
					}
				}
				// Group-by-series puts the parsed type in the group and the parsed value in the
				// category; the other mode swaps them. Without a match, the agenda and the
				// measurement name fill the two roles and the axis name is cleared.
				if (dataSource.getAxis().equals(MeasurementElement.GROUP_BY_SERIES)) {
					if (type != null && value != null) {
						group = type;
						category = value;
					} else {
						axisName = "";
						group = dataSourceSeries.getMeasurement().getAgendaName();
						category = measurementName;
					}
				} else {
					if (type != null && value != null) {
						group = value;
						category = type;
					} else {
						group = measurementName;
						category = dataSourceSeries.getMeasurement().getAgendaName();
					}
				}

			} else {
				// In regression mode, an Average or Sum session aggregation replaces the agenda
				// prefix; any other setting keeps it.
				if ("Average".equals(sessionAggregation)) {
					agenda = "Average, ";
				} else if ("Sum".equals(sessionAggregation)) {
					agenda = "Sum, ";
				}
				String sessionName = dataSourceSeries.getSesionName();
				if (dataSource.getAxis().equals(MeasurementElement.SESSION_OVER_MEASUREMENT)) {
					group = sessionName;
					category = agenda + measurementName;
				} else if (dataSource.getAxis().equals(MeasurementElement.MEASUREMENT_OVER_SESSION)
						|| dataSource.getAxis().equals(MeasurementElement.MEASUREMENT_OVER_SESSION_DESCENDING)) {
					group = measurementName;
					category = agenda + sessionName;
				} else if (dataSource.getAxis().equals(MeasurementElement.NAME_OVER_SESSION)) {
					group = agenda;
					if (matchName != null) {
						group += matchName;
					}
					category = sessionName;
				} else if (dataSource.getAxis().equals(MeasurementElement.SESSION_OVER_NAME)) {
					group = sessionName;
					category = agenda;
					if (matchName != null) {
						category += matchName;
					}
				} else {
					// Any other axis mode is rejected, so group and category are always set before
					// the value is read.
					throw new IllegalArgumentException("Unexpected axis type:" + dataSource.getAxis());
				}
			}
			int index = i;
			// When the series list has been reordered, the value is read by the column index the
			// series received when it was added to the data source.
			if (orderChanged) {
				index = dataSource.getSeries(i).getOriginalIndex();
			}
			// Reads only the row at x = 0.0; the result is null when that row or this series' cell
			// in it is missing, and then nothing is added.
			Double value = dataSource.get(index, 0.0);

			if (value != null) {
				addDataItem(group, category, axisName, value, sessionAggregation);
			}
			
			
		}
		
	}
	
	/**
	 * Unknown groups and categories get the next free index. Categories share one index space
	 * across all series, so a series list is padded with nulls up to the category index; for
	 * example, if group A has used categories 0 and 1, a first item for group B in category 1
	 * leaves B's list as [null, value].
	 */
	public void addDataItem(String group, String category, String axisName, double value, String sessionAggregation) {
		if ( !seriesMap.containsKey(group) ) {
			seriesMap.put(group, lastSeries);
			axisList.add(axisName);
			seriesArray.add(lastSeries, new ArrayList<Double>());
			lastSeries++;
		}
		int seriesIdx = seriesMap.get(group);
		if ( !categoryMap.containsKey(category)) {
			categoryMap.put(category, lastCategory);
			lastCategory++;
		}
		int categoryIdx = categoryMap.get(category);
		List<Double> categoryList = seriesArray.get(seriesIdx);
		while(categoryList.size() <= categoryIdx) {
			categoryList.add(null);
		}
		if ("Average".equals(sessionAggregation)) {
			Double currentVal = categoryList.get(categoryIdx);
			if (currentVal != null) {
				value =  ((currentVal*(categoryIdx+1)) + value) / (categoryIdx+2);
			} 
		} else if ("Sum".equals(sessionAggregation)) {
			Double currentVal =  categoryList.get(categoryIdx);
			if (currentVal != null) {
				value += currentVal;
			}
		}
		categoryList.set(categoryIdx, value);
	}


	public int getNumberOfSeries() {
		return lastSeries;
	}
	
	public int getCategoryCount() {
		return lastCategory;
	}

	/**
	 * Returns the internal map itself, so a caller's changes alter this object.
	 */
	public Map<String, Integer> getSeriesMap() {
		return seriesMap;
	}

	public Map<String, Integer> getCategoryMap() {
		return categoryMap;
	}

	public List<String> getAxisList() {
		return axisList;
	}
	
	/**
	 * True only when both indices fall within the stored lists; the cell may still be a null used
	 * as padding.
	 */
	public boolean hasDataItemByIndex(int seriesIdx, int categoryIdx) {
		return seriesIdx < seriesArray.size() &&
			   categoryIdx < seriesArray.get(seriesIdx).size();
	}
	
	/**
	 * Returns null both when the indices are out of range and when the cell is only padding.
	 */
	public Double getDataItemByIndex(int seriesIdx, int categoryIdx) {
		if(hasDataItemByIndex(seriesIdx, categoryIdx)) {
			return seriesArray.get(seriesIdx).get(categoryIdx);
		}
		return null;
	}
	
	public static void main(String[] args) {
		String name="HTTP Response Statuses";
		String value="HTTP Response Status 200";

			if (name.equals("HTTP Response Statuses")) {
				Pattern p = Pattern.compile("(HTTP Response Status) (.*)");
				Matcher matcher = p.matcher(value);
				if (matcher.matches()) {
					System.out.println(matcher.group());
					System.out.println(matcher.groupCount());
					System.out.println(matcher.group(0));
					System.out.println(matcher.group(1));
					System.out.println(matcher.group(2));

				}
			}
	}
	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String,Integer> e : seriesMap.entrySet()) {
			sb.append(e.getKey()+"=>"+e.getValue()+", ");
		}
		sb.append("\n");
		for (Map.Entry<String,Integer> e : categoryMap.entrySet()) {
			sb.append(e.getKey()+"=>"+e.getValue()+", ");
		}
		sb.append("\n");
		for (List<Double> l : seriesArray) {
			for (Double d : l) {
				sb.append(d+",");
			}
			sb.append("\n");
		}
		return sb.toString();
	}
	
}
