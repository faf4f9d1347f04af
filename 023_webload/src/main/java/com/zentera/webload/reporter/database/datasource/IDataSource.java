/*
 * Declares the data source contract used by chart builders: series registered by index and y
 * values looked up by series index and x key, iterated in order as x to per-series value arrays.
 */
package com.zentera.webload.reporter.database.datasource;

import com.zentera.webload.reporter.model.statistics.MeasurementElement;

import java.util.Map;

public interface IDataSource extends Iterable<Map.Entry<Double, Double[]>> {

	public abstract void add(int series, Double x, Double y);

	public abstract int addSeries(MeasurementElement measurement);

	/**
	 * May return null when no value exists.
	 */
	public abstract Double get(int series, Double x);

	public abstract MeasurementElement getAxis();

	public abstract DataSourceSeries getSeries(int series);

	public abstract int getNumberOfSeries();

	public abstract SeriesList getSeriesList();

	public abstract int size();

	public abstract Double firstKey();

	public abstract Double lastKey();

	public abstract int getNotHiddenNum();

	public abstract void reset();

}
