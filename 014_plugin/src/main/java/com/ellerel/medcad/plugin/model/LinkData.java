/*
 * Mutable bean that Jackson fills from one element of the JSON array. The setter and getter names
 * fix the JSON keys: name, position, openType, windowWidth, windowHeight, url and searchParams.
 * LinkService then copies these values into a LinkDescriptor.
 */
package com.ellerel.medcad.plugin.model;

import com.ellerel.medcad.definitions.Position;
import com.ellerel.medcad.definitions.links.OpenType;

import java.util.Map;

public class LinkData {

	private String name;
	private Position position;
	private OpenType openType;
	/**
	 * When absent from the JSON, the window sizes stay 0 and the other fields stay null.
	 */
	private int windowWidth;
	private int windowHeight;
	private String url;
	/**
	 * Each key-value pair becomes one SearchParam, and a null map yields none.
	 */
	private Map<String, String> searchParams;

	public void setName(String name) {
		this.name = name;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	public void setOpenType(OpenType openType) {
		this.openType = openType;
	}

	public void setWindowWidth(int windowWidth) {
		this.windowWidth = windowWidth;
	}

	public void setWindowHeight(int windowHeight) {
		this.windowHeight = windowHeight;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSearchParams(Map<String, String> searchParams) {
		this.searchParams = searchParams;
	}

	public String getName() {
		return name;
	}

	public Position getPosition() {
		return position;
	}

	public OpenType getOpenType() {
		return openType;
	}

	public int getWindowWidth() {
		return windowWidth;
	}

	public int getWindowHeight() {
		return windowHeight;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getSearchParams() {
		return searchParams;
	}
}
