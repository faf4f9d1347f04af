/*
 * Carries one load session's id, display and original names, start and end times, return code and
 * descriptions, serialized to XML through its JAXB-annotated getters and described for Swagger.
 * The full constructor rewrites the name for display and replaces missing times with epoch zero.
 * An end time below one day in milliseconds is treated as an offset from the current clock, so a
 * session without a real end has its end track "now" in both the duration estimate and negative
 * time filters. Identity is the session id alone.
 */
package com.zentera.webload.reporter.model.session;

import com.zentera.webload.reporter.Messages;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.sql.Timestamp;
import java.text.DateFormat;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.slf4j.LoggerFactory;

@XmlRootElement
@ApiModel(description="Represents a load session")
public final class SessionData {
	private int sessionId;
	private String name;
	private int reportResolution;
	private Timestamp startTime;
	private Timestamp endTime;
	private String path;
	private String returnCode;
	private String failedReason;
	private String testDescription;
	private String origName;
	private String sessionDescription;
	
	/**
	 * Leaves every field at its default, including null timestamps, which the formatting and time
	 * helpers read directly.
	 */
	public SessionData() {
		
	}

	public SessionData(int id, String name, String path, Timestamp start
			, Timestamp end, int reportResolution, String rc, String failedReason, String testDescription,
			String sessionDescription) {
		this.sessionId = id;
		// Rewrites each T followed by four digits into a space and hh:mm, keeping the text before
		// it; for example "Run_20160408T1436" becomes "Run_20160408 14:36". name must be non-null
		// here, and the untouched value is kept in origName.
		this.name=name.replaceAll("([\\s\\S]*?)(T)(\\d\\d)(\\d\\d)", "$1 $3:$4");
		this.origName = name;
		this.path = path;
		this.returnCode = rc;
		this.failedReason = failedReason;
		this.testDescription = testDescription;
		this.sessionDescription = sessionDescription;
		// A missing start becomes epoch zero, so nothing built by this constructor holds a null
		// timestamp.
		if(start==null){
			LoggerFactory.getLogger(this.getClass()).warn("Session {} : {} does not have a start-time", id, name);
			this.startTime = new Timestamp(0);
		}else{
			this.startTime = start;
		}
		// A missing end becomes epoch zero, which falls under the one-day threshold used later and
		// is therefore read as the current time.
		if(end==null){
			LoggerFactory.getLogger(this.getClass()).warn("Session {} : {} does not have an end-time", id, name);
			this.endTime = new Timestamp(0);
		}else{
			this.endTime = end;
		}
		this.reportResolution = reportResolution;
	}

	@ApiModelProperty(value="The duration of each time slot in seconds", example="20")
	public int getReportResolution() {
		return reportResolution;
	}
	
	@ApiModelProperty(required=true,value="The session id. Used in other operations", example="1")
	public int getSessionId() {
		return sessionId;
	}

	/**
	 * The rewritten name is exported as "text" and the raw constructor name as "displayText".
	 */
	@XmlElement(name="text")
	@ApiModelProperty(value="Session name", example="My Session")
	public String getName() {
		return name;
	}
	
	/**
	 * Changes only the display name; origName keeps the value given to the constructor.
	 */
	public void setName(String newName) {
		this.name = newName;
	}
	
	@XmlElement(name="displayText")
	@ApiModelProperty(value="Session orig name", example="My Session")
	public String getOrigName() {
		return origName;
	}	

	@ApiModelProperty(value="Local path used to import the session", example="c:\\my.ls")
	public String getPath() {
		return path;
	}

	@ApiModelProperty(value="Time session started", example="1460116571000")
	public Timestamp getStartTime() {
		return startTime;
	}

	@ApiModelProperty(value="Time session ended. 0 for currently running session", example="1460116871000")
	public Timestamp getEndTime() {
		return endTime;
	}
	
	/**
	 * Formatted in the JVM default locale with a short date and medium time, and kept out of the
	 * XML and Swagger output.
	 */
	@XmlTransient
	@ApiModelProperty(hidden=true)
	public String getStartTimeString() {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(startTime);
	}

	@XmlTransient
	@ApiModelProperty(hidden=true)
	public String getEndTimeString() {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(endTime);
	}
	
	@XmlTransient
	@ApiModelProperty(hidden=true)
	public String getXmlTag() {
		return "sessionData";
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(Messages.SessionData_7);
		builder.append(name);
		builder.append(Messages.SessionData_8);
		builder.append(getStartTimeString());
		builder.append(Messages.SessionData_9);
		builder.append(getEndTimeString());
		return builder.toString();
	}

	/**
	 * Hash and equality both use only sessionId, so two objects with the same id but different
	 * names or times are equal.
	 */
	@Override
	public int hashCode() {
		return this.sessionId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SessionData other = (SessionData) obj;
		if (sessionId != other.sessionId)
			return false;
		return true;

	}

	@ApiModelProperty(value="The session return code", example="Test passed", allowableValues="Running,Test Passed,Test Failed")
	public String getReturnCode() {
		return returnCode;
	}
	
	@ApiModelProperty(
			value="For failed reason, text with failure reason",
			example="Test passed")
	public String getFailedReason() {
		return failedReason;
	}
	
	@ApiModelProperty(value="Custom field test description. For dashboard tests, this is the test name")
	public String getTestDescription() {
		return testDescription;
	}

	@ApiModelProperty(value="Custom field session description.")
	public String getSessionDescription() {
		return sessionDescription;
	}

	/**
	 * returnCode must be non-null; a session counts as running when the code is exactly "Running"
	 * or ends with an asterisk.
	 */
	@XmlTransient
	@ApiModelProperty(hidden=true)
	public boolean isRunning() {
		return returnCode.equals("Running") || returnCode.endsWith("*");
	}
	
	@XmlTransient
	@ApiModelProperty(hidden=true)
	public long getEstimatedEndTime() {
		// Returns the duration in seconds; for start 1460116571000 and end 1460116871000 it gives
		// 300, and for end 0 it gives (now - start) / 1000.
		long sessionEnd = endTime.getTime();
		long sessionStart = startTime.getTime();
		if(sessionEnd<(60 * 60 * 24 * 1000L)){
			sessionEnd = System.currentTimeMillis() + sessionEnd;
		}
		return (sessionEnd - sessionStart)/1000L;
	}

	/**
	 * Uses the current clock; the three-argument overload lets a caller fix "now".
	 */
	public long resolveFilter(long timeFilter, boolean isRelative) {
		return resolveFilter(timeFilter, isRelative, System.currentTimeMillis());
	}
	/**
	 * Converts a filter into seconds relative to session start: 0 stays 0, positive relative
	 * values pass through, positive absolute values are epoch seconds, and negative values count
	 * back from the session end.
	 */
	public long resolveFilter(long timeFilter, boolean isRelative, long now) {
		if(timeFilter == 0)
			return 0;
		if(timeFilter>0){
			if(isRelative){
				return timeFilter;
			}else{
				// An absolute filter of 1460116631 for a session starting at 1460116571000 ms
				// yields 60.
				long sessionStart = startTime.getTime()/1000L;
				return timeFilter - sessionStart;
			}
		}else{
			// negative value;
			long sessionStart = startTime.getTime()/1000L;
			long sessionEnd = endTime.getTime();
			// Same one-day rule as getEstimatedEndTime, so an end of 0 becomes now.
			if(sessionEnd<(60 * 60 * 24 * 1000L)){
				sessionEnd = now + sessionEnd;
			}
			sessionEnd = sessionEnd/1000L;
			long relativeSessionEnd = sessionEnd - sessionStart;
			// For a 300-second session, a filter of -60 yields 240, the last minute of the
			// session.
			return  relativeSessionEnd + timeFilter;
		}
	}
	
	
}
