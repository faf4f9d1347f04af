/*
 * One manifest entry: author, comment, labels, contexts and its list of PackagerFile objects, read
 * and written as JSON by DeployPackagerUtils.
 */
package com.dradedex.hammer.core.deploypackager;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

public class PackagerItem
{
	public String author;
	public String comment;
	public String labels;
	public String contexts;
	private int order;
	public List<PackagerFile> files;

	public String getAuthor()
	{
		return author;
	}

	public String getComment()
	{
		return comment;
	}

	public String getLabels()
	{
		return labels;
	}

	public String getContexts()
	{
		return contexts;
	}

	public List<PackagerFile> getFiles()
	{
		return files;
	}
	
	/**
	 * No-argument constructor that Jackson needs to create items while reading JSON.
	 */
	public PackagerItem()
	{}
	
	public PackagerItem(String author,
	                    String comment,
	                    String labels,
	                    String contexts,
	                    List<PackagerFile> files)
	{
		super();
		this.author = author;
		this.comment = comment;
		this.labels = labels;
		this.contexts = contexts;
		this.files = files;
	}
	
	@JsonIgnore
	public int getOrder()
	{
		return order;
	}

	@JsonIgnore
	public void setOrder(int order)
	{
		this.order = order;
	}

	@JsonIgnore
	public PackagerItem order(int order)
	{
		this.order = order;
		return this;
	}
}
