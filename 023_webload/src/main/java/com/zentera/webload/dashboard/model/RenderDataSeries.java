/*
 * Holds the data points of one rendered target as [Y, X] pairs, where Y is the value and X is
 * either a raw number or a time in milliseconds. The four-argument constructor binds a measurement
 * element to its session, picks the target name from the element, and fixes the base time used by
 * addTimeValue: epoch zero for relative series, otherwise the session start. The element, base
 * time and relative flag are transient and are lost when the series is serialized.
 */
package com.zentera.webload.dashboard.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zentera.webload.reporter.model.session.SessionData;
import com.zentera.webload.reporter.model.statistics.MeasurementElement;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Data values for a target
 **/
@XmlRootElement
@ApiModel(description="Data values for a target")
public class RenderDataSeries implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String target;
	private List<List<Number>> datapoints;
	private SessionData session;
	/**
	 * Starts as true; callers clear it when the session data is not imported yet.
	 */
	private boolean imported=true;
	private transient boolean relative;
	private transient MeasurementElement measurementElement;
	private transient Timestamp baseTime;
	
	public RenderDataSeries() {
		setDatapoints(new ArrayList<List<Number>>());
	}
	
	public RenderDataSeries(MeasurementElement me,SessionData session, boolean relative, boolean includeSession) {
		this();

		this.relative=relative;
		// The element is mutated to point at this session before the series keeps it.
		me.setSesionData(session);
		this.measurementElement=me;
		setSession(session);
		if (relative) {
			baseTime=new Timestamp(0);
		}
		else {
			baseTime=session.getStartTime();
		}
		// includeSession selects the full name, which carries the session, over the short form, so
		// series from several sessions stay distinguishable.
		if (includeSession) {
			setTarget(me.getFullName());
		}
		else {
			setTarget(me.toShortString());
		}
	}
	
	@JsonIgnore
	public MeasurementElement getMeasurementElement() {
		return measurementElement;
	}


	/**
	 * The X value is truncated to a long, so 20.9 is stored as 20; the pair is stored Y first.
	 */
	public void addValue(double xAxisValue, double yValue) {
		List<Number> value=new ArrayList<Number>(2);
		value.add(new Double(yValue));
		value.add(new Long((long)(xAxisValue)));
		getDatapoints().add(value);
	}
	
	/**
	 * Needs baseTime, which only the four-argument constructor sets. The offset is read as whole
	 * seconds, so for a relative series x = 90.7 yields 90 seconds, stored as 90000 ms after epoch
	 * zero.
	 */
	public void addTimeValue(double xAxisValue, double yValue) {
		Calendar c = Calendar.getInstance();
		c.setTime(baseTime);
		c.add(Calendar.SECOND,(int)xAxisValue);
		long xTime=c.getTimeInMillis();

		List<Number> value=new ArrayList<Number>(2);
		value.add(new Double(yValue));
		value.add(new Long(xTime));
		getDatapoints().add(value);
	}

	@ApiModelProperty(value="The target used to get this data",example="Total.Performance Summary.Load Size")
	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
	
	@ApiModelProperty(value="Data values. An array of pairs - [Y,X], where Y is the measurement value and X is the time",
	example="[[0.1,20], [0.2,40], [0.3,60]]")
	public List<List<Number>> getDatapoints() {
		return datapoints;
	}

	public void setDatapoints(ArrayList<List<Number>> arrayList) {
		this.datapoints = arrayList;
		
	}

	public SessionData getSession() {
		return session;
	}

	public void setSession(SessionData session) {
		this.session = session;
	}

	@ApiModelProperty(value="when false, the data is not yet imported",example="true")
	public boolean isImported() {
		return imported;
	}

	public void setImported(boolean imported) {
		this.imported = imported;
	}

	@XmlTransient
	@ApiModelProperty(hidden=true)
	public Timestamp getBaseTime() {
		return baseTime;
	}

	@XmlTransient
	@ApiModelProperty(hidden=true)
	public boolean isRelative() {
		return relative;
	}
	
}
