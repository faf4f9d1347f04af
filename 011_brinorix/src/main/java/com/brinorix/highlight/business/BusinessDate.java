/*
 * Wraps a millisecond epoch timestamp built from a Date, a raw long or a LocalDateTime, reads it
 * back as a Date, and orders instances by that timestamp.
 */
package com.brinorix.highlight.business;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

public class BusinessDate implements Comparable<BusinessDate> {
	private long time;

	public BusinessDate() {
		time = 0;
	}

	public BusinessDate(Date date) {
		time = date.getTime();
	}

	public BusinessDate(long time) {
		this.time = time;
	}

	/**
	 * A null LocalDateTime leaves time at zero; otherwise the value is read in the JVM's default
	 * time zone.
	 */
	public BusinessDate(LocalDateTime date) {
		if (date != null)
			this.time = date.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}

	@JsonIgnore
	public Date getDate() {
		Date tmpDate = new Date(time);
		return tmpDate;
	}

	public void setTimeFromDate(Date date) {
		time = date.getTime();
	}

	@Override
	public int compareTo(BusinessDate o) {
		return getTime() < o.getTime() ? -1 : getTime() == o.getTime() ? 0 : 1;
	}
}
