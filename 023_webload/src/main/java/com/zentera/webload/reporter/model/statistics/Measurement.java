/*
 * Represents one measurement under a MeasurementGroup and owns two statistic groups, one for the
 * summary scope and one for the current scope, as its children. The full constructor builds both
 * groups, summary first, then marks the default statistic type for the measurement type, a step
 * that needs both groups to exist. getStatisticsType routes each request to the group matching the
 * statistic's scope. Equality covers the parent group, name and type, and leaves out both numeric
 * ids.
 */
package com.zentera.webload.reporter.model.statistics;

import com.zentera.webload.reporter.enums.StatisticsEnum;
import com.zentera.webload.reporter.model.interfaces.IStatistic;
import com.zentera.webload.reporter.services.DatabaseServiceProvider;

import java.util.ArrayList;

public class Measurement implements IStatistic {
	
	private ArrayList<IStatistic> statisitcGroups;
	private String measurementName;	
	private String measurementType;
	/**
	 * Stored as a long but always assigned from an int in the shown constructors.
	 */
	private long idKey;

	private int measurementid; 
	private MeasurementGroup measurementGroup;
	private StatisitcGroup summaryGroup;
	private StatisitcGroup currentGroup;

	public Measurement() {
		super();
	}
	
	public Measurement(MeasurementGroup measurementGroup, int measurementid, String measurementName,
			String measurementType, int idKey) {
		super();
		this.measurementid = measurementid;
		this.measurementGroup = measurementGroup;
		this.measurementName = measurementName;
		this.measurementType = measurementType;
		this.idKey = idKey;
		
		// Holds exactly two children: the summary group at index 0 and the current group at index
		// 1.
		this.statisitcGroups = new ArrayList<IStatistic>(2);

		this.summaryGroup = new StatisitcGroup(this, StatisticsEnum.ScopeEnum.SUMMARY);
		this.statisitcGroups.add(summaryGroup);
		this.currentGroup = new StatisitcGroup(this, StatisticsEnum.ScopeEnum.CURRENT);
		this.statisitcGroups.add(this.currentGroup);
		// Must run after both groups are assigned, since the lookup it makes goes through
		// summaryGroup or currentGroup.
		markDefaultStatistic();
	}
	
	/**
	 * Sets only idKey; the groups, name, type and parent stay null, so equals and hashCode see
	 * only null fields for such an object.
	 */
	public Measurement(Integer id) {
		idKey = id.intValue();
	}
	
	private void markDefaultStatistic(){
		StatisticsType statisticsType = getDefaultStatType();
		if(statisticsType != null){
			statisticsType.setDefault(true);
		}	
	}

	public ArrayList<IStatistic> getChildren() {
		return this.statisitcGroups;
	}
	
	public IStatistic getParent() {
		return this.measurementGroup;
	}

	/**
	 * Returns true without checking, matching the two groups the full constructor always creates.
	 */
	public boolean hasChildren() {
		return true;
	}

	public String toString() {
		return this.measurementName;
	}
	
	public long getId(){
		return this.idKey;
	}
	
	/**
	 * Only the measurementid accessors are synchronized.
	 */
	public synchronized int getMeasurementId() {
		return measurementid;
	}
	
	public synchronized void setMeasurementid(int measurementid) {
		this.measurementid = measurementid;
	}
	
	public String getMeasurementType(){
		return this.measurementType;
	}

	public String getMeasurementName() {
		return measurementName;		
	}

	public StatisitcGroup getSummaryGroup() {
		return this.summaryGroup;
	}
	
	public StatisticsType getStatisticsType(StatisticsEnum statistics) {
		// Any scope other than SUMMARY is served by the current group.
		if(statistics.getScope().equals(StatisticsEnum.ScopeEnum.SUMMARY)){
			return this.summaryGroup.getStatisticsType(statistics);
		}else{
			return this.currentGroup.getStatisticsType(statistics);
		}
	}
	
	public StatisticsType getDefaultStatType(){
		// When the provider has no default for this type, null is returned and the constructor
		// marks nothing.
		StatisticsEnum statistics = DatabaseServiceProvider.getMeasurementDefault(this.measurementType);
		if(statistics!=null){
			StatisticsType statisticsType = getStatisticsType(statistics);
			return statisticsType;
		}
		return null;
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.measurementGroup == null) ? 0 : this.measurementGroup.hashCode());
		result = prime * result + ((this.measurementName == null) ? 0 : this.measurementName.hashCode());
		result = prime * result + ((this.measurementType == null) ? 0 : this.measurementType.hashCode());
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
		Measurement other = (Measurement) obj;
		if (this.measurementGroup == null) {
			if (other.measurementGroup != null)
				return false;
		} else if (!this.measurementGroup.equals(other.measurementGroup))
			return false;
		if (this.measurementName == null) {
			if (other.measurementName != null)
				return false;
		} else if (!this.measurementName.equals(other.measurementName))
			return false;
		if (this.measurementType == null) {
			if (other.measurementType != null)
				return false;
		} else if (!this.measurementType.equals(other.measurementType))
			return false;
		return true;
	}
	


}
