/*
 * Groups the statistic kinds of one Measurement that share one ScopeEnum. The constructor walks
 * the StatisticsEnum constants in declaration order and adds a StatisticsType child for each
 * constant with this scope, so the children are fixed at construction. getStatisticsType finds a
 * child by its enum, and equality rests on scope plus measurement.
 */
package com.zentera.webload.reporter.model.statistics;

import com.zentera.webload.reporter.enums.StatisticsEnum;
import com.zentera.webload.reporter.enums.StatisticsEnum.ScopeEnum;
import com.zentera.webload.reporter.model.interfaces.IStatistic;

import java.util.ArrayList;

public class StatisitcGroup  implements IStatistic {
	private ArrayList<IStatistic> statisitcTypes = new ArrayList<IStatistic>();
	private Measurement measurement;
	private ScopeEnum groupName;
		
	public StatisitcGroup(Measurement measurement, ScopeEnum scopeEnum) {
		this.groupName = scopeEnum;
		this.measurement = measurement;
		
		// Sized for all constants as an upper bound; this replaces the list from the field
		// initializer.
		statisitcTypes = new ArrayList<IStatistic>(  StatisticsEnum.values().length );
		for( int i =0 ; i < StatisticsEnum.values().length ; i++ ) {
			// A null scope throws NullPointerException here.
			if( groupName.equals( StatisticsEnum.values()[i].getScope() )) {
				StatisticsType statisticsType = new StatisticsType(this,  StatisticsEnum.values()[i]);
				statisitcTypes.add(statisticsType);
			}
		}
	}
	
	public ScopeEnum getGroupName() {
		return groupName;
	}

	
	@Override
	public ArrayList<IStatistic> getChildren() {
		return statisitcTypes;
	}

	@Override
	public IStatistic getParent() {
		return measurement;
	}

	@Override
	public boolean hasChildren() {
		return true;
	}
	
	
	
	/**
	 * SUMMARY gives "Test Summary"; any other scope gives "Current slice".
	 */
	public String toString() {
		if( groupName.equals(ScopeEnum.SUMMARY)) {
			return "Test Summary";
		}
		return "Current slice";
	}
	
	/**
	 * Linear scan; returns null for an enum of another scope, such as a current-slice statistic
	 * asked of a summary group.
	 */
	public StatisticsType getStatisticsType(StatisticsEnum statistics) {
		for(IStatistic istat: statisitcTypes) {
			if( ((StatisticsType)istat).getStatisticsEnum().equals(statistics)) {
				return (StatisticsType)istat;
			}
		}
		return null;
	}

	/**
	 * Children are left out, since they follow from the scope.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((groupName == null) ? 0 : groupName.hashCode());
		result = prime * result + ((measurement == null) ? 0 : measurement.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		StatisitcGroup other = (StatisitcGroup) obj;
		if (groupName == null) {
			if (other.groupName != null) {
				return false;
			}
		} else if (!groupName.equals(other.groupName)) {
			return false;
		}
		if (measurement == null) {
			if (other.measurement != null) {
				return false;
			}
		} else if (!measurement.equals(other.measurement)) {
			return false;
		}
		return true;
	}

	

}
