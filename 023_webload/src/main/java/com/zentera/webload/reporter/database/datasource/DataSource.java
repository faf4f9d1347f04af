/*
 * Stores chart data as rows keyed by x value, kept in ascending order, where each row is an array
 * with one y slot per series. addSeries registers a measurement and returns the column index it
 * will use. add and get then address a cell by that index and an x key. Series metadata lives in
 * the SeriesList, which CategoryDataSource reads through the IDataSource methods.
 */
package com.zentera.webload.reporter.database.datasource;

import com.zentera.webload.reporter.model.statistics.MeasurementElement;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class DataSource implements IDataSource {

	private SortedMap<Double, Double[]> data;
	private int numberOfSeries;
	private SeriesList seriesList;
	private MeasurementElement axis;

	public DataSource(MeasurementElement axis) {
		this.axis = axis;
		data = new TreeMap<Double, Double[]>();
		seriesList = new SeriesList();
	}

	/**
	 * A row's array length is fixed at the series count in force when the row is first created.
	 */
	public void add(int series, Double x, Double y) {
		Double[] list = data.get(x);
		if (list == null) {
			list = new Double[numberOfSeries];
			data.put(x, list);
		}
		list[series] = y;
	}

	/**
	 * The returned index equals the series' position in the list and is also stored in the series
	 * as its original index.
	 */
	public int addSeries(MeasurementElement measurement) {
		int seriesListSize = seriesList.size();
		DataSourceSeries dataSourceSeries = new DataSourceSeries(measurement,seriesListSize);
		seriesList.add(dataSourceSeries);
		numberOfSeries = seriesListSize + 1;
		return seriesListSize;
	}

	/**
	 * Returns null when no row exists at x or the series never set a value there.
	 */
	public Double get(int series, Double x) {
		Double[] list = data.get(x);
		if (list == null) {
			return null;
		}
		return list[series];
	}

	private void setNumberOfSeries(int numberOfSeries) {
		this.numberOfSeries = numberOfSeries;
	}

	public MeasurementElement getAxis() {
		return axis;
	}

	public DataSourceSeries getSeries(int series) {
		return seriesList.get(series);
	}

	public int getNumberOfSeries() {
		return numberOfSeries;
	}

	public int getNotHiddenNum() {
		return numberOfSeries - seriesList.getHiddenMeasurementNum();
	}

	public SeriesList getSeriesList() {
		return seriesList;
	}

	public Iterator<Map.Entry<Double,Double[]>> iterator() {
		return this.data.entrySet().iterator();
	}
	
	public Double firstKey() {
		// Returns 0 instead of failing when there is no data.
		return data.isEmpty()?0:data.firstKey();
	}

	public Double lastKey() {
		return data.isEmpty()?0:data.lastKey();
	}

	public int size() {
		return data.size();
	}

	/**
	 * Clears only the rows; registered series and the series count stay.
	 */
	public void reset() {
		data.clear();
	}
	
	public static void main(String[] args) {
		DataSource ds = new DataSource(MeasurementElement.TIME_MEASUREMENT);
		ds.setNumberOfSeries(2);
		ds.add(0, 20.1, 22.22);
		ds.add(0, 40.1, 23.32);
		ds.add(0, 60.1, 55.22);
		ds.add(0, 80.1, 66.22);
		
		// Series 0 has no value at x = 0.1, so that row prints null for it.
		ds.add(1, 0.1, 43.32);
		ds.add(1, 40.1, 43.32);
		ds.add(1, 60.1, 65.22);
		
		
		for (Map.Entry<Double, Double[]> entry : ds) {
			System.out.println("X="+entry.getKey());
			Double[] valueList = entry.getValue();
			for(int i=0; i<valueList.length; i++) {
				System.out.print(" Series "+i+":"+valueList[i]);
			}
			System.out.println();
			
		}
		
		
		
	}

}
