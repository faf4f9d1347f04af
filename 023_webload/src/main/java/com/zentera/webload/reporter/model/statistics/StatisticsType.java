/*
 * Represents one statistic of a measurement as a leaf of the statistics tree: it has no children,
 * and its parent is the StatisitcGroup it was built with. Equality and hashing use only the group
 * and the enum. So the default flag, which changes toString by appending
 * Messages.StatisticsType_0, does not affect collection lookups such as retainAll or contains.
 */
package com.zentera.webload.reporter.model.statistics;

import com.zentera.webload.reporter.Messages;
import com.zentera.webload.reporter.enums.StatisticsEnum;
import com.zentera.webload.reporter.model.interfaces.IStatistic;

import java.util.ArrayList;

public class StatisticsType implements IStatistic {

	
	private StatisitcGroup statisitcGroup;
	private StatisticsEnum statisticsEnum;
	/**
	 * False until setDefault is called, and it only changes the display string.
	 */
	private boolean isDefault;
	

	public StatisticsType(StatisitcGroup statisitcGroup, StatisticsEnum statisticsEnum) {
		
		this.statisitcGroup  = statisitcGroup;
		this.statisticsEnum = statisticsEnum;
	}

	@Override
	public ArrayList<IStatistic> getChildren() {
		
		// Leaves return null rather than an empty list, so callers should check hasChildren before
		// walking children.
		return null;
	}
	

	@Override
	public IStatistic getParent() {
		return statisitcGroup;
	}
	
	@Override
	public boolean hasChildren() {
		return false;
	}
	
	@Override
	public String toString() {
		String displayName = statisticsEnum.getDisplayName();
		if (isDefault)
		{
			displayName+=Messages.StatisticsType_0;
		}
		return displayName;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public StatisticsEnum getStatisticsEnum() {
		return statisticsEnum;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((statisitcGroup == null) ? 0 : statisitcGroup.hashCode());
		result = prime * result + ((statisticsEnum == null) ? 0 : statisticsEnum.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		StatisticsType other = (StatisticsType) obj;
		if (statisitcGroup == null)
		{
			if (other.statisitcGroup != null)
			{
				return false;
			}
		}
		else if (!statisitcGroup.equals(other.statisitcGroup))
		{
			return false;
		}
		if (statisticsEnum == null)
		{
			if (other.statisticsEnum != null)
			{
				return false;
			}
		}
		else if (!statisticsEnum.equals(other.statisticsEnum))
		{
			return false;
		}
		return true;
	}
	
}
