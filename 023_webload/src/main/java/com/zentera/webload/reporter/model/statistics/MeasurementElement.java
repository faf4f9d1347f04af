/*
 * Holds one chosen statistic of one measurement, keyed by agenda name, measurement name, statistic
 * kind and optionally the session it came from. An element is either resolved from a Measurement
 * through resolveTo, which takes the agenda name from the Measurement's grandparent (cast to
 * Generator) and the statistic and default flag from a StatisticsType, or built from names alone
 * with no Measurement behind it, as the shared "Total" constants are. Equality and hashing use
 * only the two names, the session data and the statistic. matches tests the element against a
 * MeasurementMatch, and getAttribute exposes chosen fields as strings for grouping.
 */
package com.zentera.webload.reporter.model.statistics;

import com.zentera.webload.reporter.enums.StatisticsEnum;
import com.zentera.webload.reporter.model.session.SessionData;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MeasurementElement is a container for one statistic of specific measurement in
 * specific session.
 * 
 */
public class MeasurementElement {

	/**
	 * Keys accepted by getAttribute; each constant has its own case there.
	 */
	public enum Attributes {
		SESSION_NAME, AGENDA_NAME, UNIQUE_NAME, MEASUREMENT_NAME, SHORT_STRING, RPM_HOST
	};

	// Special measurements that are not bound to a session measurement
	public static final MeasurementElement PERCENTILE_MEASUREMENT = new MeasurementElement("Total", "Percentile", StatisticsEnum.PERCENTILE);
	public static final MeasurementElement TOTAL_LOADSIZE_MEASUREMENT = new MeasurementElement("Total", "Load Size", StatisticsEnum.CURR_SUM);
	public static final MeasurementElement TIME_MEASUREMENT = new MeasurementElement("Total", "Time", StatisticsEnum.TIME);
	// Group by constants
	public static final MeasurementElement GROUP_BY_SERIES = new MeasurementElement("Total", "Series Summary", StatisticsEnum.SUMMARY);
	public static final MeasurementElement GROUP_BY_CATEGORY = new MeasurementElement("Total", "Category Summary", StatisticsEnum.SUMMARY);
	public static final MeasurementElement SESSION_OVER_MEASUREMENT = new MeasurementElement("Total", "Session over measurement",
			StatisticsEnum.SUMMARY);
	public static final MeasurementElement MEASUREMENT_OVER_SESSION = new MeasurementElement("Total", "Measurement over session", StatisticsEnum.SUMMARY);
	public static final MeasurementElement MEASUREMENT_OVER_SESSION_DESCENDING = new MeasurementElement("Total", "Measurement over session descending",
			StatisticsEnum.SUMMARY);
	public static final MeasurementElement NAME_OVER_SESSION = new MeasurementElement("Total", "matchName over session", StatisticsEnum.SUMMARY);
	public static final MeasurementElement SESSION_OVER_NAME = new MeasurementElement("Total", "Session over matchName", StatisticsEnum.SUMMARY);
	// Set of all special measurements
	public static final Set<MeasurementElement> SPECIAL_MEASUREMENTS = new HashSet<MeasurementElement>();
	static {
		// The ten constants share agenda "Total" and null session data but have distinct
		// measurement names, so the set keeps all ten, and any element built with the same agenda,
		// name and statistic and no session equals one of them and is found by contains.
		SPECIAL_MEASUREMENTS.add(PERCENTILE_MEASUREMENT);
		SPECIAL_MEASUREMENTS.add(TOTAL_LOADSIZE_MEASUREMENT);
		SPECIAL_MEASUREMENTS.add(TIME_MEASUREMENT);
		SPECIAL_MEASUREMENTS.add(GROUP_BY_SERIES);
		SPECIAL_MEASUREMENTS.add(GROUP_BY_CATEGORY);
		SPECIAL_MEASUREMENTS.add(SESSION_OVER_MEASUREMENT);
		SPECIAL_MEASUREMENTS.add(MEASUREMENT_OVER_SESSION);
		SPECIAL_MEASUREMENTS.add(MEASUREMENT_OVER_SESSION_DESCENDING);
		SPECIAL_MEASUREMENTS.add(NAME_OVER_SESSION);
		SPECIAL_MEASUREMENTS.add(SESSION_OVER_NAME);
	}

	private String agendaName;
	private String measurementName;
	private StatisticsEnum statistics;
	/**
	 * Starts true for every constructor.
	 */
	private boolean isCheck = true;
	/**
	 * Null for elements built from names only or with the no-argument constructor; getId,
	 * getMeasurementId and getGroupName then fall back to -1 or "".
	 */
	private Measurement measurement;
	private boolean isDefault;
	private SessionData sessionData;
	/**
	 * Set only through setSessionIndex; no constructor assigns it.
	 */
	private int sessionIndex;
	/**
	 * matchName and uniqueName are set only by the five-argument constructor and stay null
	 * otherwise.
	 */
	private String matchName;
	private String uniqueName;
	private boolean isHidden;

	/**
	 * Constructor to use for initializing special measurements that don't
	 * resolve to any specific measurement in session, as for example
	 * "Percentile" statistic.
	 * 
	 * @param agendaName
	 * @param measurementName
	 * @param statistics
	 */
	public MeasurementElement(String agendaName, String measurementName, StatisticsEnum statistics) {
		super();
		this.agendaName = agendaName;
		this.measurementName = measurementName;
		this.statistics = statistics;
	}

	/**
	 * Copies names, statistic, Measurement reference and the default and hidden flags; session
	 * data, session index, match name and unique name are not copied and the check flag is back to
	 * true, so a copy of an element with session data is not equal to its source.
	 */
	public MeasurementElement(MeasurementElement otherMeasurement) {
		super();
		this.agendaName = otherMeasurement.agendaName;
		this.measurementName = otherMeasurement.measurementName;
		this.statistics = otherMeasurement.statistics;
		this.measurement = otherMeasurement.measurement;
		this.isDefault = otherMeasurement.isDefault;
		this.isHidden = otherMeasurement.isHidden;
	}

	/**
	 * Session data stays null, so this element equals any other with the same names and statistic
	 * and no session.
	 */
	public MeasurementElement(Measurement measurement, StatisticsType statisticsType) {
		resolveTo(measurement, statisticsType);
	}

	public MeasurementElement(Measurement measurement, StatisticsType statisticsType, String matchName, String uniqueName, boolean isHidden) {
		this(measurement, statisticsType);
		this.matchName = matchName;
		this.uniqueName = uniqueName;
		this.isHidden = isHidden;
	}

	/**
	 * A null measurement or parent throws NullPointerException, and a grandparent that is not a
	 * Generator throws ClassCastException. Calling this again repoints the element: measurement,
	 * names, statistic and default flag are overwritten, while session data, match name, unique
	 * name and hidden flag are kept.
	 */
	public void resolveTo(Measurement measurement, StatisticsType statisticsType) {
		Generator generator = (Generator) measurement.getParent().getParent();
		this.measurement = measurement;
		this.agendaName = generator.toString();
		this.measurementName = measurement.toString();
		this.statistics = statisticsType.getStatisticsEnum();
		this.isDefault = statisticsType.isDefault();

	}

	public MeasurementElement() {
		super();
	}

	/**
	 * Placeholder for a measurement known only by name: it wraps a new Measurement built from the
	 * severity value and starts with statistic NO_DATA.
	 */
	public MeasurementElement(String agendaName, String measurementName, Integer minSeverityImported, SessionData sessionData) {
		super();
		measurement = new Measurement(minSeverityImported);
		this.agendaName = agendaName;
		this.measurementName = measurementName;
		statistics = StatisticsEnum.NO_DATA;
		setSesionData(sessionData);
	}

	public String getAgendaName() {
		return agendaName;
	}

	public String getMeasurementName() {
		return measurementName;
	}

	public StatisticsEnum getStatistics() {
		return statistics;
	}

	/**
	 * -1 marks an element without a Measurement; isResolved tests for exactly this value.
	 */
	public long getId() {
		if (measurement == null)
			return -1;
		return measurement.getId();
	}

	/**
	 * isImported treats any negative value as not imported, so a Measurement reporting, say, -2 is
	 * resolved but not imported.
	 */
	public int getMeasurementId() {
		if (measurement == null)
			return -1;
		return measurement.getMeasurementId();
	};

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Throws NullPointerException when no session data has been set.
	 */
	public String getSessionPath() {
		return sessionData.getPath();
	}

	public int getSessionIndex() {
		return sessionIndex;
	}

	public void setSessionIndex(int sessionIndex) {
		this.sessionIndex = sessionIndex;
	}

	public void setSesionData(SessionData sessionData) {
		this.sessionData = sessionData;
	}

	public SessionData getSessionData() {
		return sessionData;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isHidden() {
		return isHidden;
	}

	/**
	 * MeasurementElement with id below zero are not imported yet.
	 */
	public boolean isImported() {
		return (getMeasurementId() >= 0);
	}

	/** Resolved when its id is not -1. */
	public boolean isResolved() {

		return getId() != -1;
	}

	public String toString() {

		// Throws NullPointerException when statistics is null, as after the no-argument
		// constructor.
		return agendaName + ", " + measurementName + ", " + statistics.getNameAndScope();
	}

	/**
	 * The "Total" agenda and the statistic of a default element are left out. Example: agenda
	 * "Agenda1", measurement "Login", non-default statistic gives "Agenda1, Login, " plus the
	 * statistic's short string; agenda "Total" with a default statistic gives just "Login".
	 */
	public String toShortString() {
		StringBuilder sb = new StringBuilder();
		if (!agendaName.equals("Total")) {
			sb.append(agendaName);
			sb.append(", ");
		}
		sb.append(measurementName);

		if (!isDefault) {
			sb.append(", ");
			sb.append(statistics.toShortString());
		}

		return sb.toString();
	}

	/**
	 * Adds the session name after the short string when session data is present, so the same
	 * statistic from two sessions gets two different names.
	 */
	public String getFullName() {
		StringBuilder sb = new StringBuilder();
		sb.append(toShortString());
		if (sessionData != null) {
			sb.append(", ");
			sb.append(sessionData.getName());
		}
		return sb.toString();
	}

	public void setAgendaName(String agendaName) {
		this.agendaName = agendaName;
	}

	public void setMeasurementName(String measurementName) {
		this.measurementName = measurementName;
	}

	public void setStatistics(StatisticsEnum statisticsType) {
		this.statistics = statisticsType;
	}

	public void setMeasurement(Measurement measurement) {
		this.measurement = measurement;
	}

	public Measurement getMeasurement() {
		return measurement;
	}

	/**
	 * Returns the string of the Measurement's parent, or "" with no Measurement, which matches
	 * then tests against the group pattern.
	 */
	public String getGroupName() {
		if (measurement == null)
			return "";
		return measurement.getParent().toString();
	}

	/**
	 * Uses the same four fields as equals; Measurement, flags, match name and unique name are
	 * ignored, so elements pointing at different Measurement objects with equal names and
	 * statistic hash and compare equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((agendaName == null) ? 0 : agendaName.hashCode());
		result = prime * result + ((measurementName == null) ? 0 : measurementName.hashCode());
		result = prime * result + ((sessionData == null) ? 0 : sessionData.hashCode());
		result = prime * result + ((statistics == null) ? 0 : statistics.hashCode());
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
		MeasurementElement other = (MeasurementElement) obj;
		if (agendaName == null) {
			if (other.agendaName != null) {
				return false;
			}
		} else if (!agendaName.equals(other.agendaName)) {
			return false;
		}
		if (measurementName == null) {
			if (other.measurementName != null) {
				return false;
			}
		} else if (!measurementName.equals(other.measurementName)) {
			return false;
		}
		if (sessionData == null) {
			if (other.sessionData != null) {
				return false;
			}
		} else if (!sessionData.equals(other.sessionData)) {
			return false;
		}
		if (statistics == null) {
			if (other.statistics != null) {
				return false;
			}
		} else if (!statistics.equals(other.statistics)) {
			return false;
		}
		return true;

	}

	/**
	 * Delegates to the shared MeasurementAxisResolver instance.
	 */
	public String getAxisName() {
		return MeasurementAxisResolver.getInstance().resolveAxis(this);
	}

	/**
	 * A null criterion in the match accepts anything. Names use String.matches, so the pattern
	 * must cover the whole string: "Agenda.*" accepts "Agenda1" but "Agenda" does not. The
	 * statistic must be equal. A null agenda or measurement name here throws NullPointerException
	 * when the matching criterion is set.
	 */
	public boolean matches(MeasurementMatch measurementMatch) {
		return (measurementMatch.getAgendaName() == null || agendaName.matches(measurementMatch.getAgendaName()))
				&& (measurementMatch.getGroupName() == null || getGroupName().matches(measurementMatch.getGroupName()))
				&& (measurementMatch.getMeasurementName() == null || measurementName.matches(measurementMatch.getMeasurementName()))
				&& (measurementMatch.getStatistics() == null || statistics.equals(measurementMatch.getStatistics()));

	}

	public String getMatchName() {
		return matchName;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public String getAttribute(Attributes att) {
		switch (att) {
		case SESSION_NAME:
			// Throws NullPointerException when no session data has been set.
			return sessionData.getName();
		case AGENDA_NAME:
			return this.agendaName;
		case MEASUREMENT_NAME:
			return this.measurementName;
		case UNIQUE_NAME:
			return this.uniqueName;
		case SHORT_STRING:
			return toShortString();
		case RPM_HOST: {
			// Takes the text between "RPM_" and the last "@": "RPM_host1@cpu" gives "host1", and
			// "RPM_a@b@c" gives "a@b" because the first group is greedy. A name not of this form
			// returns null.
			Pattern pattern = Pattern.compile("RPM_(.*)@.*");
			Matcher matcher = pattern.matcher(measurementName);
			if (matcher.matches() && matcher.groupCount() >= 1) {
				return matcher.group(1);
			}
			return null;
		}

		}
		// Reached only by an Attributes constant that has no case above.
		throw new IllegalArgumentException("Unsupported attribute type "
				+ att.name());
	}
}
