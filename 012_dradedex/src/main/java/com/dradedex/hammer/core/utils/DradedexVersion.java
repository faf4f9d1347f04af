/*
 * Finds the product version by scanning every META-INF/MANIFEST.MF visible to the class loader. It
 * returns the Bundle-Version of the first manifest whose Bundle-Name matches one of two accepted
 * names.
 */
package com.dradedex.hammer.core.utils;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Goes through all the MANIFEST.MF files and attempts to load the correct one that has the
 * dradedex version
 * 
 */
public class DradedexVersion {

	/**
	 * Returns null when no manifest matches or when listing the resources fails.
	 */
	public static String getVersion() {
		Enumeration<URL> resources;
		try {
			resources = DradedexVersion.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
			while (resources.hasMoreElements()) {
				URL resUrl = resources.nextElement();
				String version = getVersionFromResource(resUrl);
				if (version != null) {
					return version;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null both for manifests of other bundles and for ones that cannot be read, so the
	 * scan moves on to the next resource.
	 */
	private static String getVersionFromResource(URL resUrl) {
		try {
			Manifest mf = new Manifest(resUrl.openStream());
			Attributes mainAttributes = mf.getMainAttributes();
			if (!isMainBundle(mainAttributes)) {
				return null;
			}
			String bundleVersion = mainAttributes.getValue("Bundle-Version"); 
			return bundleVersion;
		} catch (IOException e) {
			// ignored
		}
		return null;
	}

	/**
	 * A null attribute set counts as no match.
	 */
	public static boolean isMainBundle(Attributes mainAttributes) {
		if (mainAttributes == null) {
			return false; 
		}
		String bundleName = mainAttributes.getValue("Bundle-Name");
		if (!"com.dradedex.db.ui".equals(bundleName) && !"DradedexDB Core".equals(bundleName)) {
			return false;
		}
		return true;
	}

}
