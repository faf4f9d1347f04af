/*
 * Serializable holder for one attribute, read from the JSON keys AttributeTypeID and IsOn into a
 * numeric type id and an on/off flag.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Attribute implements Serializable {

	private static final long serialVersionUID = 42L;

	@JsonProperty("AttributeTypeID")
	private int attributeTypeID;

	@JsonProperty("IsOn")
	private boolean on;

	public int getAttributeTypeID() {
		return attributeTypeID;
	}

	public void setAttributeTypeID(int attributeTypeID) {
		this.attributeTypeID = attributeTypeID;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}
}
