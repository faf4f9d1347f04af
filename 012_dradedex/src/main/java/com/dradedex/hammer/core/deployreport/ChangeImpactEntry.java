/*
 * Immutable EMF map entry pairing a ChangeImpact with its own key string, as added to a Forecast's
 * change impacts. Key and value are fixed in the constructor. Each setter throws, and the hash
 * comes from the value.
 */
package com.dradedex.hammer.core.deployreport;

import com.dradedex.db.forecastmodel.ChangeImpact;

import org.eclipse.emf.common.util.BasicEMap;

public class ChangeImpactEntry implements BasicEMap.Entry<String, ChangeImpact> {

	private String key;
	private ChangeImpact value;

	public ChangeImpactEntry(ChangeImpact ci) {
		// The key is read once; later changes to ci do not update it.
		key = ci.getKeyString();
		value = ci;
	}
	
	@Override
	public String getKey() {
		return key;
	}

	@Override
	public ChangeImpact getValue() {
		return value;
	}

	@Override
	public ChangeImpact setValue(ChangeImpact value) {
		throw new RuntimeException("Don't do that. Use the constructor.");
	}

	@Override
	public int getHash() {
		// Hash comes from the value's hashCode, not from the key.
		return value.hashCode();
	}

	@Override
	public void setHash(int hash) {
		throw new RuntimeException("Don't do that. Use the constructor.");
	}

	@Override
	public void setKey(String key) {
		throw new RuntimeException("Don't do that. Use the constructor.");
	}

}
