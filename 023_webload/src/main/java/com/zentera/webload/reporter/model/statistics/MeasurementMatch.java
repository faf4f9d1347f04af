/*
 * Describes a filter over MeasurementElements and stores it in XML. Null fields mean "any":
 * MeasurementElement.matches applies agenda, group and measurement names as whole-string regular
 * expressions and the statistic by equality. loadFromXml reads the attributes of one element into
 * the fields and serializeToXml writes a measurementMatch element with an attribute for each field
 * that is set, so a written match reads back with the same values.
 */
package com.zentera.webload.reporter.model.statistics;

import com.zentera.webload.reporter.enums.StatisticsEnum;
import com.zentera.webload.reporter.model.interfaces.XmlSerializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Measurement match identify set of measurements by any combination of agendaName,groupName
 * and measurementName. Each of these attributes can be a regular expression to match any measurement.
 * 
 *
 */
public class MeasurementMatch implements XmlSerializable {

	private String matchName;
	private String agendaName;
	private String groupName;
	private String measurementName;
	private StatisticsEnum statistics;
	private boolean isHidden;

	public MeasurementMatch() {

	}

	/**
	 * Copies all six fields.
	 */
	public MeasurementMatch(MeasurementMatch otherMeasurement) {
		this.matchName = otherMeasurement.matchName;
		this.agendaName = otherMeasurement.agendaName;
		this.groupName = otherMeasurement.groupName;
		this.measurementName = otherMeasurement.measurementName;
		this.statistics = otherMeasurement.statistics;
		this.isHidden = otherMeasurement.isHidden;
	}

	public String getMatchName() {
		return matchName;
	}

	public String getAgendaName() {
		return agendaName;
	}

	public void setAgendaName(String name) {
		agendaName = name;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getMeasurementName() {
		return measurementName;
	}

	public boolean hasMeasurementName() {
		return measurementName != null;
	}

	public StatisticsEnum getStatistics() {
		return statistics;
	}

	public boolean isHidden() {
		return isHidden;
	}

	@Override
	public void loadFromXml(Element element) {
		// DOM getAttribute returns an empty string for a missing attribute, so each length test
		// leaves that field unchanged; loading into a used object keeps earlier values for
		// attributes the element lacks.
		String matchAtt = element.getAttribute("matchName");
		if (matchAtt.length() > 0) {
			matchName = matchAtt;
		}

		String agendaRegExp = element.getAttribute("agendaName");
		if (agendaRegExp.length() > 0) {
			agendaName = agendaRegExp;
		}

		String groupRegExp = element.getAttribute("groupName");
		if (groupRegExp.length() > 0) {
			groupName = groupRegExp;
		}

		String measurementRegExp = element.getAttribute("measurementName");
		if (measurementRegExp.length() > 0) {
			measurementName = measurementRegExp;
		}

		String statisticsType = element.getAttribute("statisticType");
		if (statisticsType.length()>0) {
			// valueOf needs the exact constant name and throws IllegalArgumentException for any
			// other text; serializeToXml writes name(), which reads back.
			statistics = StatisticsEnum.valueOf(element.getAttribute("statisticType"));
		}
		
		String hiddenString = element.getAttribute("hidden");
		if (!hiddenString.isEmpty()) {
			// parseBoolean gives true only for "true" in any case; any other text sets false.
			isHidden = Boolean.parseBoolean(hiddenString);
		}
	}

	@Override
	public void serializeToXml(Element measurementsListElement, Document document) {
		// The new element is appended as the last child of the given list element.
		Element matchElement = document.createElement(getXmlTag());

		if (matchName != null) {
			matchElement.setAttribute("matchName", matchName);
		}

		if (agendaName != null) {
			matchElement.setAttribute("agendaName", agendaName);
		}

		if (groupName != null) {
			matchElement.setAttribute("groupName", groupName);
		}

		if (measurementName != null) {
			matchElement.setAttribute("measurementName", measurementName);
		}

		if (statistics != null) {
			matchElement.setAttribute("statisticType", statistics.name());
		}

		// Only true is written; on reading, a missing attribute leaves isHidden as is, false on a
		// fresh object.
		if (isHidden) {
			matchElement.setAttribute("hidden", Boolean.TRUE.toString());
		}

		measurementsListElement.appendChild(matchElement);
	}

	public String toString() {
		return String.format("Match: %s. Agenda:%s, Group:%s, Name:%s,Type:%s", matchName, agendaName, groupName, measurementName, statistics);
	}

	@Override
	public String getCollectionXmlTag() {
		return "matchList";
	}

	@Override
	public String getXmlTag() {
		return "measurementMatch";
	}

}
