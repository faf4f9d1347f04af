/*
 * Describes one file system entry by its name and whether it is a directory, captured from a File
 * when constructed.
 */
package com.zentera.webload.dashboard.model;

import io.swagger.annotations.ApiModel;

import java.io.File;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A file or directory entry
 **/
@XmlRootElement
@ApiModel(description="Log Message record")
public class Resource {

	private String name;
	private boolean directory;
	
	
	public Resource() {
	}

	/**
	 * Only the last path element is kept, not the full path.
	 */
	public Resource(File file) {
		name=file.getName();
		directory=file.isDirectory();
	}

	public String getName() {
		return name;
	}

	public boolean isDirectory() {
		return directory;
	}
	
}
