package com.zentera.webload.reporter.model.interfaces;

import java.util.List;

/**
 * This interface is implemented by all model elements which can have children
 * statistic elements.
 *
 */
public interface IStatistic {

	/**
	 * Returns the children of the statistic element.
	 * 
	 * @return the children of the statistic element.
	 */
	public List<IStatistic> getChildren();


	/**
	 * Returns the parent of this statistic element.
	 * 
	 * @return the parent of this statistic element
	 */
	public IStatistic getParent();

	/**
	 * Checks if this StatisticElement has existing children.
	 * 
	 * @return true if the StatisticElement has children and false if
	 *         StatisticElement has no children
	 */
	public boolean hasChildren();

	/**
	 * Redeclared so implementations are expected to give a readable text for each statistic
	 * element.
	 */
	@Override
	public String toString();
	
}
