/*
 * Represents one node of a metric tree for query responses, either built directly from field
 * values, from a statistic under a dotted parent path, or from a session. Display text is escaped
 * so that dots, commas and braces cannot appear in it, which keeps dots free to act as separators
 * in the id path. The leaf, expandable and allowChildren flags (0 or 1) tell the client whether
 * the node can be rendered and whether it has children. Equality, hashing and ordering use only
 * the display text.
 */
package com.zentera.webload.dashboard.model;

import com.zentera.webload.reporter.model.interfaces.IStatistic;
import com.zentera.webload.reporter.model.session.SessionData;
import com.zentera.webload.reporter.model.statistics.Measurement;
import com.zentera.webload.reporter.utils.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A metric is a statistic type in the system, used for queries
 **/
@XmlRootElement
@ApiModel(description="Represents a statistic type")
public class Metric implements Comparable<Metric>{
	
	private int leaf;
	/**
	 * Defaults to "{}" unless a constructor or setter replaces it.
	 */
	private String context="{}";
	private String text;
	private int expandable;
	private String id;
	int allowChildren;

	public Metric() {
	}
	
	public Metric(int leaf, String context, String text, int expandable, String id, int allowChildren) {
		this.leaf=leaf;
		this.context=context;
		this.text=escapeName(text);
		this.expandable=expandable;
		this.id=id;
		this.allowChildren=allowChildren;
	}
	
	/**
	 * The id is the parent path plus the escaped text, with a trailing ".*" removed first; for
	 * example path "Total.*" and statistic "Load Size" give id "Total.Load Size", while a blank
	 * path or "*" leaves the id as the text alone.
	 */
	public Metric(String path, IStatistic c) {
		text=escapeName(c.toString());
		id=text;
		if (path.endsWith(".*")) {
			path=path.substring(0, path.length()-2);
		}
		if (StringUtils.isNotBlank(path) && !path.equals("*")) {
			id=path+"."+id;
		}
		// A Measurement is both renderable and expandable; another statistic with children is a
		// non-leaf branch; anything else is a plain leaf.
		if (c instanceof Measurement) {
			leaf=1;
			expandable=1;
			allowChildren=1;
		}
		else if (c.hasChildren()){
			leaf=0;
			expandable=1;
			allowChildren=1;
		}
		else {
			leaf=1;
			expandable=0;
			allowChildren=0;
		}
	}
	
	/**
	 * A session node is always a non-leaf branch whose id is "SID:" plus the session id, such as
	 * "SID:7"; the query argument is not used.
	 */
	public Metric(String query, SessionData session) {
		leaf=0;
		text=escapeName(session.getName());
		expandable=1;
		id="SID:"+session.getSessionId();
		allowChildren=1;
	}
	
	/**
	 * 
	 * @return 1 for leaf metrics that can be used in a Render request.
	 */
	@ApiModelProperty(value="1 for leaf metrics that can be used in a Render request.",example="1",allowableValues="0,1")
	public int getLeaf() {
		return leaf;
	}
	public void setLeaf(int leaf) {
		this.leaf = leaf;
	}
	
	/**
	 * 
	 * @return not used.
	 */
	@ApiModelProperty(value="Not used.",example="{}",required=false)
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	
	/**
	 * 
	 * @return display name of the metric
	 */
	@ApiModelProperty(value="Display name of the metric.",example="Load Size")
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * 
	 * @return 1 for metrics that contain child metrics - use another /metric/query request to find children
	 */
	@ApiModelProperty(value="1 for metrics that contain child metrics - use another /metric/query request to find children.",
	example="1",allowableValues="0,1")
	public int getExpandable() {
		return expandable;
	}
	public void setExpandable(int expandable) {
		this.expandable = expandable;
	}
	
	/**
	 * @return id of this metric. Can be used in a 'Render' request.
	 */
	@ApiModelProperty(value="id of this metric. Can be used in a 'Render' request.",
	example="Total.Performance Measurements.Load Size")
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getAllowChildren() {
		return allowChildren;
	}
	public void setAllowChildren(int allowChildren) {
		this.allowChildren = allowChildren;
	}

	/**
	 * Only the text takes part, so two metrics with the same display name but different ids are
	 * equal and sort together.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Metric other = (Metric) obj;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		return true;
	}

	/**
	 * Orders alphabetically by display text with String ordering, which is case-sensitive.
	 */
	@Override
	public int compareTo(Metric o) {
		return text.compareTo(o.text);
	}

	/**
	 * @param name
	 * @return the metric name without illegal characters
	 */
	public static String escapeName(String name) {
		return name.replaceAll("[\\.,\\}\\{]","_");
	}
	
	public static void main(String[] args) {
		  System.out.print(Metric.escapeName("Test me.there,{here}"));
	}
}
