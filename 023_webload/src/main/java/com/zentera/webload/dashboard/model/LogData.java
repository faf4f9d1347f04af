/*
 * Defines the log record a session exposes through the dashboard API, with severity and comparison
 * enums for queries. Records are built from a numeric severity index or a Severity value, and
 * severityByName turns request text into a Severity, raising a DashboardException for unknown
 * names. Equality and hashing cover every field except the session name.
 */
package com.zentera.webload.dashboard.model;

import com.zentera.webload.dashboard.exception.DashboardException;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.xml.bind.annotation.XmlRootElement;

import org.slf4j.LoggerFactory;

/**
 * Log message record of a session
 **/
@XmlRootElement
@ApiModel(description="Log Message record")
public class LogData {
	/**
	 * The int constructor uses the declaration order as an index, so 0 is All and 3 is Error;
	 * reordering changes how stored numbers map.
	 */
	public enum Severity {All, Info,Warning,Error,Fatal}
	public enum CompareOperator {
		/**
		 * Each constant carries its symbolic form in op, for example ge maps to ">=".
		 */
		eq("="),ne("!="),gt(">"),lt("<"),ge(">="),le("<=");
		public final String op;
		public String op(){return op;}
		CompareOperator(String op) {this.op=op;}
	};
	

	//session name
	private String sessionName;

	//session id
	private int sessionId;

	//time in milliseconds
	private long time;

	//warning, fatal, etc..
	private Severity severity;

	//the agenda 
	private String agendaname;

	//the generator 
	private String generatorname;

	//log message text
	private String message;
	

	public LogData(){}

	public LogData(String sessionName, int sessionId, long time, int severity, String agendaname,
			String generatorname, String message) {

		// An index past the end, such as 7 with five constants, is logged and replaced by 0, so
		// the record becomes All instead of failing.
		if (severity>=Severity.values().length) {
			LoggerFactory.getLogger(LogData.class).warn("Invalid severity in log:"+severity);
			severity=0;
		}
		
		this.sessionName=sessionName;
		this.sessionId = sessionId;
		this.time = time;
		this.severity = Severity.values()[severity];
		this.agendaname = agendaname;
		this.generatorname = generatorname;
		this.message = message;
	}
	
	public LogData(String sessionName, int sessionId, long time, Severity severity, String agendaname,
			String generatorname, String message) {
		this.sessionName=sessionName;
		this.sessionId = sessionId;
		this.time = time;
		this.severity = severity;
		this.agendaname = agendaname;
		this.generatorname = generatorname;
		this.message = message;
	}

	@ApiModelProperty(value="Session Name",example="My Session",required=true)
	public String getSessionName() {
		return sessionName;
	}

	@ApiModelProperty(value="The Session Id - use in other operations to identify the session",example="1",required=true)
	public int getSessionId() {
		return sessionId;
	}

	/**
	 * The long millisecond field is returned widened to double.
	 */
	@ApiModelProperty(value="Message time in milliseconds",required=true)
	public double getTime() {
		return time;
	}

	@ApiModelProperty(value="Message Severity",example="Warning",required=true)
	public Severity getSeverity() {
		return severity;
	}

	@ApiModelProperty(value="The agenda generating the message",example="My Agenda",required=false)
	public String getAgendaname() {
		return agendaname;
	}

	@ApiModelProperty(value="The load-generator generating the message",example="LG1",required=false)
	public String getGeneratorname() {
		return generatorname;
	}

	@ApiModelProperty(value="Log message text",example="Hello",required=true)
	public String getMessage() {
		return message;
	}
	
	/**
	 * Severity.valueOf matches the constant name exactly, so "warning" is rejected while "Warning"
	 * passes; the failure becomes a DashboardException with a 500 status and the original
	 * exception as its cause.
	 */
	public static Severity severityByName(String severityName) {
		try {
			return Severity.valueOf(severityName);
		}
		catch (IllegalArgumentException ex) {
			throw new DashboardException("Invalid severity "+severityName,ex);
		}
	}

	/**
	 * The hash mixes agenda, generator, message, session id, severity and time, matching the
	 * fields equals compares; sessionName is left out of both.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((agendaname == null) ? 0 : agendaname.hashCode());
		result = prime * result + ((generatorname == null) ? 0 : generatorname.hashCode());
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		result = prime * result + sessionId;
		result = prime * result + ((severity == null) ? 0 : severity.hashCode());
		long temp;
		temp = Double.doubleToLongBits(time);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	/**
	 * Records from different sessions with the same id and the other fields equal compare as
	 * equal, because sessionName is never checked.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LogData other = (LogData) obj;
		if (agendaname == null) {
			if (other.agendaname != null)
				return false;
		} else if (!agendaname.equals(other.agendaname))
			return false;
		if (generatorname == null) {
			if (other.generatorname != null)
				return false;
		} else if (!generatorname.equals(other.generatorname))
			return false;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		if (sessionId != other.sessionId)
			return false;
		if (severity != other.severity)
			return false;
		if (Double.doubleToLongBits(time) != Double.doubleToLongBits(other.time))
			return false;
		return true;
	}
	

}
