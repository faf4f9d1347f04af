package com.dradedex.hammer.core.deploypackager;

/**
 * Selects how a deploy package is built: from source control, from a manifest created in this run,
 * or from a manifest that already exists.
 */
public enum DeployPackagerMethod
{
	/**
	 * Create package using source control
	 */
	SourceControl,
	
	/**
	 * Create package using newly created manifest file
	 */
	NewManifest,
	
	/**
	 * Create package using an existing manifest file
	 */
	ExistingManifest;
}
