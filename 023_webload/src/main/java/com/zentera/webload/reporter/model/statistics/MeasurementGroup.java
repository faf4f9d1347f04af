/*
 * One group node in the statistics tree, with the Generator given at construction as parent and
 * Measurement children. addMeasurement creates each Measurement with this group as its parent and
 * appends it, and getMeasurementByName finds one again by display string.
 */
package com.zentera.webload.reporter.model.statistics;

import com.zentera.webload.reporter.enums.MeasurementGroupEnum;
import com.zentera.webload.reporter.model.interfaces.IStatistic;

import java.util.ArrayList;

public class MeasurementGroup implements IStatistic {
	private final Generator m_generator;
	private final MeasurementGroupEnum m_group;
	/**
	 * getChildren returns this list itself, so callers that add to it change the group.
	 */
	private ArrayList<IStatistic> m_measurements;

	public MeasurementGroup(Generator generator, MeasurementGroupEnum group) {
		m_generator = generator;
		m_group = group;
		m_measurements = new ArrayList<IStatistic>();
	}

	@Override
	public ArrayList<IStatistic> getChildren() {
		return m_measurements;
	}

	@Override
	public IStatistic getParent() {
		return m_generator;
	}

	@Override
	public boolean hasChildren() {
		// Returns true even while the list is empty.
		return true;
	}

	/**
	 * Linear scan returning the first child whose string equals the name, or null. Each child is
	 * cast to Measurement, so any other IStatistic added through getChildren throws
	 * ClassCastException.
	 */
	public IStatistic getMeasurementByName(String measurementName) {
		for (IStatistic element : m_measurements) {
			if (((Measurement) element).toString().equals(measurementName)) {
				return element;
			}
		}
		return null;
	}

	public void addMeasurement(int measurementid, String measurementName, String measurementType, int id) {
		Measurement m = new Measurement(this, measurementid, measurementName, measurementType, id);
		m_measurements.add(m);
	}

	public String toString() {
		return m_group.getDisplayName();
	}

	/**
	 * Identity is generator plus group kind; the children are ignored, so two groups with
	 * different measurement lists are equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((m_generator == null) ? 0 : m_generator.hashCode());
		result = prime * result + ((m_group == null) ? 0 : m_group.hashCode());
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
		MeasurementGroup other = (MeasurementGroup) obj;
		if (m_generator == null) {
			if (other.m_generator != null) {
				return false;
			}
		} else if (!m_generator.equals(other.m_generator)) {
			return false;
		}
		if (m_group == null) {
			if (other.m_group != null) {
				return false;
			}
		} else if (!m_group.equals(other.m_group)) {
			return false;
		}
		return true;

	}

}
