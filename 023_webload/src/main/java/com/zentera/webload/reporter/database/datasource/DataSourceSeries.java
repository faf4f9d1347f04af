/*
 * Holds one measurement together with the statistics computed for it: average, min, max, standard
 * average, scale and correlation coefficient. It also keeps the column index it received when it
 * was added to the data source. The string getters format numbers with a pattern chosen by
 * magnitude, and the correlation methods report the size and the sign of the coefficient
 * separately. Equality and hash code depend only on the measurement, so two series for the same
 * measurement at different indices count as equal.
 */
package com.zentera.webload.reporter.database.datasource;

import com.zentera.webload.reporter.model.statistics.MeasurementElement;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DataSourceSeries {
	private final MeasurementElement measurement;
	/**
	 * Column index of this series in the data source rows; it still finds the series' values after
	 * the list is reordered.
	 */
	private final int originalIndex;
	private String scale;
	private double average ;
	private double min ;
	private double max ;
	private double stdAvrage;
	private Double correlation_coefficient;


	public DataSourceSeries(MeasurementElement measurement,int index){
		this.measurement = measurement;
		this.originalIndex = index;
	}
	/**
	 * @return Returns the originalIndex.
	 */
	public int getOriginalIndex() {
		return originalIndex;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		return measurement.getFullName();
	}
	/**
	 * @param stdAvrage The stdAvrage to set.
	 */
	public void setStdAverage(double stdAvrage) {
		this.stdAvrage = stdAvrage;
	}
	/**
	 *
	 * @return Returns the stdAvrage.
	 */
	public String getStdAverage(boolean isSyntefic) {

		return getFormated(stdAvrage,isSyntefic);
	}

	public String getAverageFormated(boolean isSyntefic) {
		return getFormated(this.average,isSyntefic);
	}
	
	/**
	 * @return Returns the average.
	 */
	public double getAverage() {
		return average;
	}
	/**
	 * @param average The average to set.
	 */
	public void setAverage(double average) {
		this.average = average;
	}

	/**
	 * @return Returns the min.
	 */
	public String getMin(boolean isSyntefic) {
		return getFormated(min,isSyntefic);
	}
	/**
	 * @param min The min to set.
	 */
	public void setMin(double min) {
		this.min = min;
	}
	/**
	 * @return Returns the max.
	 */
	public double getMax() {
		return max;
	}

	public String getMaxFormated(boolean isSyntefic) {
		return getFormated(max,isSyntefic);
	}
	/**
	 * @param max The max to set.
	 */
	public void setMax(double max) {
		this.max = max;
	}
	/**
	 * @return Returns the scale.
	 */
	public String getScale() {
		// An unset scale reads as "1".
		if(scale==null){
			return "1";
		}
		return scale;
	}
	/**
	 * @param scale The scale to set.
	 */
	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getMeasurementName() {
		return measurement.toShortString();
	}
	
	public String getSesionName() {
		return measurement.getSessionData().getName();
	}
	
	public String getTypeName() {
		return measurement.getStatistics().toShortString();
	}
	/**
	 * Below 1e3 shows up to three decimals (12.3456 gives "12.346"). Below 1e6 groups thousands
	 * with two decimals (1234.5 gives "1,234.5"). Below 1e9 shows whole numbers with grouping.
	 * From 1e9 it uses exponent notation only when isSyntefic is set. Negative numbers always take
	 * the first pattern.
	 */
	private String getFormated(double number,boolean isSyntefic) {
		String formatString = "###.###";
		if(number<1e3) formatString = "###.###";
		else if(number< 1e6) formatString = "###,###.##";
		else if (number< 1e9) formatString = "###,###,###";
		else if (isSyntefic) formatString = "#####E00";
		else formatString = "###,###,###";
		
	    NumberFormat formatter = new DecimalFormat(formatString);
	    return formatter.format(number);
	}
	/**
	 * Returns the absolute value, so the sign is available only from getCorrelationDirection; with
	 * no coefficient set it returns 0.
	 */
	public double getCorrelationValue() {
		if(correlation_coefficient==null) {
			return 0D;
		}
		return Math.abs(correlation_coefficient);
	}
	
	public String getCorrelationFormated(boolean isSyntefic) {
		double correlationValue = 0 ;
		if (correlation_coefficient != null) {
			correlationValue = Math.abs(correlation_coefficient.doubleValue());
		}
		return getFormated(correlationValue, isSyntefic);
	}
	
	/**
	 * Returns "N/A" when no coefficient is set, and "None" only for a coefficient of exactly zero.
	 */
	public String getCorrelationDirection() {
		
		if(correlation_coefficient==null) {
			return "N/A";
			
		} else if (correlation_coefficient>0) {
			return "Positive";
			
		} else if (correlation_coefficient<0) {
			return "Negative";
		}
		return "None";
	}
	
	public void setCorrelationCoefficient(Double correlation_coefficient) {
		this.correlation_coefficient = correlation_coefficient;
	}
		
	public MeasurementElement getMeasurement() {
		return measurement;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((measurement == null) ? 0 : measurement.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DataSourceSeries other = (DataSourceSeries) obj;
		if (measurement == null) {
			if (other.measurement != null)
				return false;
		} else if (!measurement.equals(other.measurement))
			return false;
		return true;
	}




}
