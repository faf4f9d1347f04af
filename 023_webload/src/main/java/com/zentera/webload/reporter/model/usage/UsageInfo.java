/*
 * Carries one customer's license limits and usage for a period between two timestamps, exposed
 * through getters annotated for JAXB XML and Swagger documentation. The full constructor copies
 * every value and replaces a missing start or end time with the epoch, logging a warning. The
 * no-argument constructor leaves both times null. Equality rests on the customer id and the two
 * times, and getEstimatedEndTime turns the period into seconds.
 */
package com.zentera.webload.reporter.model.usage;

import com.zentera.webload.reporter.Messages;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.slf4j.LoggerFactory;

@XmlRootElement
@ApiModel(description = "Represents a usage info record")
public final class UsageInfo
{
	/**
	 * Used alone by hashCode, and together with the two times by equals.
	 */
	private long customerId;
	private Timestamp startTime;
	private Timestamp endTime;

	private double licensedHours;	
	private double usedHours;
	private double licensedPureHours;	
	private double usedPureHours;

	private int maxvu;	
	private int totalmaxvu;	
	private int maxtestruns;	
	private int actualtestruns;	
	private int maxtestduration;	
	private int maxconcurrenttests;	
	private int maxloadzones;	
	private int dataretention;
	private int licensefeatures;

	/**
	 * Leaves every field at its default, including null times, for frameworks such as JAXB that
	 * need an empty instance.
	 */
	public UsageInfo()
	{
	}

	/**
	 * Argument order differs from field order: pure hours come before licensed and used hours, so
	 * call sites must pass them in that order.
	 */
	public UsageInfo(long id, Timestamp startTime, Timestamp endTime, double licensedPureHours, double usedPureHours, double licensedHours, double usedHours, int maxvu, int totalmaxvu, int maxtestruns, int actualtestruns,
			int maxtestduration, int maxconcurrenttests, int maxloadzones, int dataretention,int licensefeatures)
	{
		this.customerId = id;
		if (startTime == null)
		{
			LoggerFactory.getLogger(getClass()).warn("usageinfo {} : {} does not have a start-time", id);
			// Timestamp(0) is the epoch. For an end time, getEstimatedEndTime reads this as an
			// offset of zero from now.
			this.startTime = new Timestamp(0);
		}
		else
		{
			this.startTime = startTime;
		}
		if (endTime == null)
		{
			LoggerFactory.getLogger(getClass()).warn("usageinfo {} : {} does not have an end-time", id);
			this.endTime = new Timestamp(0);
		}
		else
		{
			this.endTime = endTime;
		}
		this.licensedPureHours = licensedPureHours;
		this.usedPureHours = usedPureHours;
		this.licensedHours = licensedHours;
		this.usedHours = usedHours;
		this.maxvu = maxvu;
		this.totalmaxvu = totalmaxvu;
		this.maxtestruns = maxtestruns;
		this.actualtestruns = actualtestruns;
		this.maxtestduration = maxtestduration;
		this.maxconcurrenttests = maxconcurrenttests;
		this.maxloadzones = maxloadzones;
		this.dataretention = dataretention;
		this.licensefeatures=licensefeatures;
		
	}

	@ApiModelProperty(required = true, example = "1", value="The customer id. Used in other operations")
	public long getCustomerId()
	{
		return customerId;
	}
	@ApiModelProperty(example = "1460116571000", value="Time usageinfo started")
	public Timestamp getStartTime()
	{
		return startTime;
	}

	@ApiModelProperty(example = "1460116871000", value="Time usageinfo ended.")
	public Timestamp getEndTime()
	{
		return endTime;
	}
	
	/**
	 * Formats with the JVM default locale and time zone, using a short date and medium time. The
	 * value is excluded from XML.
	 */
	@XmlTransient
	@ApiModelProperty(hidden=true)
	public String getStartTimeString()
	{
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(startTime);
	}

	@XmlTransient
	@ApiModelProperty(hidden=true)
	public String getEndTimeString()
	{
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(endTime);
	}
	@XmlTransient
	@ApiModelProperty(hidden=true)
	public String getXmlTag()
	{
		return ("sessionData");
	}

	@XmlElement(name="licensedhours")
	@ApiModelProperty(example = "100", value="licenses VUH for this period")
	public double getLicensedHours()
	{
		return licensedHours;
	}
	@XmlElement(name="usedhours")
	@ApiModelProperty(example = "100", value="licenses VUH used for this period")
	public double getUsedHours()
	{
		return usedHours;
	}
	
	@XmlElement(name="licensedpurehours")
	@ApiModelProperty(example = "100", value="licenses hours for this period")
	public double getLicensedPureHours()
	{
		return licensedPureHours;
	}
	@XmlElement(name="usedpurehours")
	@ApiModelProperty(example = "100", value="licenses hours used for this period")
	public double getUsedPureHours()
	{
		return usedPureHours;
	}

	/**
	 * The int limits here and below are returned widened to double.
	 */
	@XmlElement(name="maxvu")
	@ApiModelProperty(example = "100", value="max vu per test during this license period")
	public double getMaxvu()
	{
		return maxvu;
	}
	
	@XmlElement(name="totalmaxvu")
	@ApiModelProperty(example = "100", value="total max vu for customer during this license period")
	public double getTotalMaxvu()
	{
		return totalmaxvu;
	}
	
	@XmlElement(name="maxtestruns")
	@ApiModelProperty(example = "100", value="max test runs during this license period")
	public double getMaxtestruns()
	{
		return maxtestruns;
	}

	@XmlElement(name="actualtestruns")
	@ApiModelProperty(example = "100", value="actual test runs for this period")
	public double getActualtestruns()
	{
		return actualtestruns;
	}

	@XmlElement(name="maxtestduration")
	@ApiModelProperty(example = "100", value="max test duration for this period")
	public double getMaxtestduration()
	{
		return maxtestduration;
	}

	@XmlElement(name="maxconcurrenttests")
	@ApiModelProperty(example = "100", value="max concurrent runs during this license period")
	public double getMaxconcurrenttests()
	{
		return maxconcurrenttests;
	}
	
	@XmlElement(name="maxloadzones")
	@ApiModelProperty(example = "100", value="max load zones during this license period")
	public double getMaxloadzones()
	{
		return maxloadzones;
	}
	@XmlElement(name="dataretention")
	@ApiModelProperty(example = "100", value="max data retention during this license period")
	public double getDataretention()
	{
		return dataretention;
	}
	@XmlElement(name="licensefeatures")
	@ApiModelProperty(example = "100", value="license features")
	public int getLicensefeatures() { return licensefeatures;}

	@Override
	public String toString()
	{
		// Joins message fragments with the id and the formatted times, so the output depends on
		// the default locale like the string getters.
		StringBuilder builder = new StringBuilder(Messages.SessionData_7);
		builder.append(customerId);
		builder.append(Messages.SessionData_8);
		builder.append(getStartTimeString());
		builder.append(Messages.SessionData_9);
		builder.append(getEndTimeString());
		
		return builder.toString();
	}

	@Override
	public int hashCode()
	{
		// Narrowing the id to int keeps hashCode consistent with equals, since equal objects
		// always share the same id.
		return (int) customerId;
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
		UsageInfo other = (UsageInfo) obj;
		if (customerId != other.customerId)
		{
			return false;
		}
		// Objects.equals also handles the null times left by the no-argument constructor.
		if (!Objects.equals(startTime, other.startTime) || !Objects.equals(endTime, other.endTime))
		{
			return false;
		}
		return true;
	}
	
	@XmlTransient
	@ApiModelProperty(hidden=true)
	public long getEstimatedEndTime()
	{
		// Returns seconds, using integer division that truncates. For start 1000000 ms and end
		// 61000000 ms the result is (61000000 − 1000000) / 1000 = 60000. An end of 3600000 ms is
		// below one day, so it becomes now plus one hour, and the duration runs from start to that
		// moment.
		long sessionEnd = endTime.getTime();
		long sessionStart = startTime.getTime();
		
		//an end time below one day is taken as an offset from now
		if (sessionEnd<86400000L)
		{
			sessionEnd=System.currentTimeMillis()+sessionEnd;
		}
		return (sessionEnd-sessionStart)/1000;
	}
	
}
