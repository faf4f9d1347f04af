/*
 * Turns the JSON settings file into LinkDescriptor objects. Jackson reads an array of LinkData,
 * and each entry is converted using its array index as a generated id. A null or missing file, or
 * one Jackson cannot read, gives an empty array instead of an exception.
 */
package com.ellerel.medcad.plugin.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ellerel.medcad.definitions.links.Link;
import com.ellerel.medcad.definitions.links.LinkDescriptor;
import com.ellerel.medcad.definitions.links.SearchParam;
import com.ellerel.medcad.plugin.model.LinkData;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.stream.IntStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinkService {

	private static final Logger LOGGER = LoggerFactory.getLogger(LinkService.class);
	private File file;

	public LinkService(File settingsFile) {
		this.file = settingsFile;
	}

	public LinkDescriptor[] getLinksDescriptor() {

		if (fileExists()) {
			LinkData[] array = getLinks();
			// Indexes come from IntStream, so ids follow file order; for example, the third entry
			// becomes link-to-2.
			return IntStream.range(0, array.length)
					.mapToObj(i -> loadLinkDescriptors(i, array[i]))
					.toArray(LinkDescriptor[]::new);
		} else {
			return new LinkDescriptor[0];
		}
	}

	private boolean fileExists() {
		return file != null && file.exists();
	}

	private LinkData[] getLinks() {
		ObjectMapper mapper = new ObjectMapper();
		try {
			return mapper.readValue(this.file, LinkData[].class);
		} catch (IOException e) {
			// Read and parse failures are logged and swallowed, so one bad file empties the whole
			// list.
			LOGGER.error("Failed to load links: {}", file.getAbsolutePath(), e);
		}
		return new LinkData[0];
	}

	private LinkDescriptor loadLinkDescriptors(Integer index, LinkData link) {
		return new LinkDescriptor("link-to-" + index.toString(),
				link.getName(),
				link.getPosition(),
				new Link(
						link.getUrl(),
						getSearchParams(link.getSearchParams()),
						link.getOpenType(),
						link.getWindowWidth(),
						link.getWindowHeight()));
	}

	private SearchParam[] getSearchParams(Map<String, String> params) {
		if (params == null) return new SearchParam[0];

		// Each SearchParam gets an empty third argument, and the order follows the map's iteration
		// order.
		return params.entrySet().stream()
				.map(e -> new SearchParam(e.getKey(), e.getValue(), ""))
				.toArray(SearchParam[]::new);
	}
}
