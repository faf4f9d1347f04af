/*
 * Groups one generator's measurements into measurement groups chosen from each measurement's name
 * and type, and sits in the statistics tree below a StatisticDefinition parent. addMeasurement
 * classifies the measurement, reuses an equal group already in the list or appends a new one, then
 * adds the measurement to that group. Name lookups scan the groups in the order they were created.
 * Equality and hash use only the generator name.
 */
package com.zentera.webload.reporter.model.statistics;

import com.zentera.webload.reporter.enums.MeasurementGroupEnum;
import com.zentera.webload.reporter.model.interfaces.IStatistic;
import com.zentera.webload.reporter.services.DatabaseServiceProvider;

import java.util.ArrayList;

public class Generator implements IStatistic {

	private static final String GENERATOR_TRANSACTION_COUNTER = "TransactionCounter";//$NON-NLS-1$
	private static final String GENERATOR_TRANSACTION_REASON_COUNTER = "TransactionReasonCounter";//$NON-NLS-1$
	private static final String GENERATOR_TRANSACTION_TIMER = "TransactionTimer";//$NON-NLS-1$
	private static final String GENERATOR_TPS = "TPS";//$NON-NLS-1$
	private static final String GENERATOR_HTTP = "HTTPResponseStatusCounter";//$NON-NLS-1$
	/**
	 * Kept in creation order and handed out directly by getChildren and by findMeasurementGroups
	 * with a null argument.
	 */
	private ArrayList<IStatistic> measurementGroups;
	private String generatorname;
	private StatisticDefinition statisticDefinition;

	public Generator(String generatorname, StatisticDefinition statisticDefinition) {
		this.measurementGroups = new ArrayList<IStatistic>();
		this.generatorname = generatorname;
		this.statisticDefinition = statisticDefinition;
	}

	/**
	 * The parent is null for generators built this way.
	 */
	public Generator(String generatorname) {
		this(generatorname, null);
	}
	
	@Override
	public ArrayList<IStatistic> getChildren() {
		return this.measurementGroups;
	}

	@Override
	public String toString() {
		return this.generatorname;
	}

	@Override
	public IStatistic getParent() {
		return this.statisticDefinition;
	}

	@Override
	public boolean hasChildren() {
		return measurementGroups.size() > 0;
	}

	public void addMeasurement(DatabaseServiceProvider dp, int measurementid,
			String measurementName, String measurementType, int id) {
		// A fresh group is built on every call; indexOf finds an existing one through
		// MeasurementGroup.equals, and the fresh object is then dropped so all measurements of one
		// kind share the stored group.
		MeasurementGroup group = findMeasurementGroup(dp, measurementName, measurementType);
		int index = this.measurementGroups.indexOf(group);	
		if (index == -1) {			
			this.measurementGroups.add(group);
		}else{//group already exists, reuse it
			group = (MeasurementGroup) this.measurementGroups.get(index);
		}

		group.addMeasurement(measurementid, measurementName, measurementType, id);
	}

	private MeasurementGroup findMeasurementGroup(DatabaseServiceProvider dp, String measurementName,
			String measurementType) {
		MeasurementGroup group;
		MeasurementGroupEnum groupEnum;
		// The performance check comes first: a name listed by the provider, or any measurement of
		// a generator named "_Performance@...", goes to PERFORMENCE whatever its type.
		if(dp.getMeasurements().contains(measurementName) ||
				this.generatorname.startsWith("_Performance@")){//$NON-NLS-1$
			groupEnum = MeasurementGroupEnum.PERFORMENCE;
		}else{
			if(measurementType.equals(GENERATOR_HTTP)){
				groupEnum = MeasurementGroupEnum.HTTP;
			}else if(measurementName.endsWith(GENERATOR_TPS)){
				groupEnum = MeasurementGroupEnum.TRANSACTIONS_PER_SECONDS;
			}else if (measurementType.equals(GENERATOR_TRANSACTION_COUNTER) || 
					measurementType.equals(GENERATOR_TRANSACTION_REASON_COUNTER)){
				groupEnum = MeasurementGroupEnum.TRANSACTIONS_COUNTERS;
			}else if(measurementType.equals(GENERATOR_TRANSACTION_TIMER)){
				groupEnum = MeasurementGroupEnum.TRANSACTIONS_TIMES;
			}else {
				groupEnum = MeasurementGroupEnum.USER;
			}
		}
		group = new MeasurementGroup(this, groupEnum);
		return group;
	}

	/**
	 * Returns the first match in group order, or null when no group holds the name; every child is
	 * cast to MeasurementGroup.
	 */
	public IStatistic getMeasurementByName(String name){
		for(IStatistic group : measurementGroups){		
			Measurement measurement = (Measurement)((MeasurementGroup)group).getMeasurementByName(name);
			if(measurement!=null){
				return measurement;
			}
		}
		return null;
	}
	
	/**
	 * Returns the MeasurementGroups whose name matches the groupName regex,
	 * or all groups when groupName is null.
	 * @param groupName
	 * @return
	 */
	public ArrayList<IStatistic> findMeasurementGroups(String groupName) {
		// Each group's string must match the whole regex, so "HTTP.*" matches a group whose name
		// starts with HTTP but "HTTP" alone does not match a longer name.
		if(groupName==null){
			return this.measurementGroups;
		}else{
			ArrayList<IStatistic> foundGroups = new ArrayList<IStatistic>();
			for(IStatistic group : measurementGroups){
				if(group.toString().matches(groupName)){
					foundGroups.add(group);
				}
			}
			return foundGroups;
		}
	}

	/**
	 * Two generators with the same name but different parents compare equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((generatorname == null) ? 0 : generatorname.hashCode());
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
		Generator other = (Generator) obj;
		if (generatorname == null) {
			if (other.generatorname != null)
				return false;
		} else if (!generatorname.equals(other.generatorname))
			return false;
		return true;
	}
		
}
