/*
 * Plain holder for one column's name, SQL type and optional special-marker text.
 */
package com.dradedex.hammer.core.deployreport;

public class ColumnDetail {

	public String name;
	public String type;
	public String special;
	
	public ColumnDetail(String name, String type, String special) {
		this.name = name;
		this.type = type;
		this.special = special;
	}
	
}
