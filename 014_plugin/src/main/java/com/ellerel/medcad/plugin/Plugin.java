/*
 * Supplies link descriptors to the host through LinksAPI, reading them from a JSON file that sits
 * next to the plugin's own jar. init must run before getDescriptors, or getDescriptors returns
 * null. init locates the jar from the class's code source and names the JSON file after the
 * manifest's Bundle-Name, falling back to links. It then hands that file to LinkService.
 */
package com.ellerel.medcad.plugin;

import com.ellerel.medcad.definitions.links.LinkDescriptor;
import com.ellerel.medcad.definitions.links.LinksAPI;
import com.ellerel.medcad.plugin.service.LinkService;
import com.ellerel.medcad.services.Services;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.Attributes;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Plugin implements LinksAPI  {

	private static final Logger LOGGER = LoggerFactory.getLogger(Plugin.class);
	private LinkDescriptor[] linkDescriptors;

	@Override
	public void init(Services services) {
		File configPath = getConfigPath();
		// A missing path is only logged. LinkService still receives it and returns an empty array
		// when the file is null or absent.
		if (configPath != null && configPath.exists())
			LOGGER.debug("Configuration path:{}", configPath);
		else
			LOGGER.error("Configuration path not found:{}", configPath);

		LinkService linkService = new LinkService(configPath);
		linkDescriptors = linkService.getLinksDescriptor();
	}

	private static Path getJarPath() {
		Path base;
		try {
			URI location = Plugin.class.getProtectionDomain().getCodeSource().getLocation().toURI();
			base = Paths.get(location).toAbsolutePath().normalize();
		} catch (Exception e) {
			LOGGER.error("Failed to get plugin jre path", e);
			return null;
		}

		return base;
	}

	private static File getConfigPath() {
		Path base = getJarPath();
		if (base == null) return null;

		// Read Bundle-Name from MANIFEST.MF
		String bundleName = "";
		// If the code source is not a readable jar, or the jar has no manifest, the exception is
		// caught here and the name falls back to links.
		try (InputStream is = new FileInputStream(base.toFile());
			 JarInputStream jis = new JarInputStream(is)) {

			Manifest manifest = jis.getManifest();
			Attributes attributes = manifest.getMainAttributes();
			bundleName = attributes.getValue("Bundle-Name");
		} catch (Exception e) {
			LOGGER.error("Failed to read Bundle-Name from MANIFEST.MF", e);
			bundleName = null;
		}

		if (bundleName == null || bundleName.isEmpty())
			bundleName = "links";

		// Example: for plugins/x.jar with Bundle-Name Foo, the result is plugins/Foo.json.
		Path candidate = base.getParent().resolve( bundleName + ".json" );

		return candidate.toFile();
	}

	@Override
	public LinkDescriptor[] getDescriptors() {
		return linkDescriptors;
	}
}
