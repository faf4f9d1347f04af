package com.zentera.webload.reporter.model;

import com.zentera.webload.reporter.model.exceptions.LoadException;
import com.zentera.webload.reporter.utils.XmlUtils;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class holds version information for the WebLOAD Reporting project
 * 
 */
public class VersionDetails {
	private Integer formatVersionNumber;
	private int versionNumber;
	private String versionName;

	/**
	 * @return the Gallery Format Version number
	 */
	public Integer getFormatVersionNumber() {
		return formatVersionNumber;
	}

	/**
	 * @return the Version Number
	 */
	public int getVersionNumber() {
		return versionNumber;
	}

	/**
	 * @return the Version Name
	 */
	public String getVersionName() {
		return versionName;
	}

	/**
	 * Loads the Version information from a Reporting Gallery Version XML
	 * 
	 * @param galleryVersionFile
	 *            a file which contains the information
	 * @throws LoadException
	 *             if the file can't be parsed or has an invalid format
	 */
	public void load(File galleryVersionFile) throws LoadException {

		// A null document means the file could not be parsed; any other failure comes from
		// XmlUtils.
		Document document = XmlUtils.loadDocumentFromFile(galleryVersionFile);

		if (document == null) {
			throw new LoadException(
					"Invalid XML format, couldn't parse document");
		}

		Element galleryElement = document.getDocumentElement();

		// getElementsByTagName searches all descendants, so a nested versionDetails also counts
		// toward the limit of exactly one.
		NodeList versionDetails = galleryElement
				.getElementsByTagName("versionDetails");
		// Zero or several versionDetails elements are both rejected, so the cast below always has
		// an element to read.
		if (versionDetails.getLength() != 1) {
			throw new LoadException(
					"Invalid XML format, there should be only one versionDetails element.");
		}
		Element versionDetailsElement = (Element) versionDetails.item(0);

		// Loads the version details
		loadFromXml(versionDetailsElement);

	}

	/**
	 * Loads the Version information from a versionDetails XML element
	 * 
	 * @param galleryElement
	 *            the versionDetails element which contains the information
	 * @throws LoadException
	 *             if the element is missing or has an invalid format
	 */
	public void loadFromXml(Element galleryElement) throws LoadException {

		// The element must itself be named versionDetails; passing the gallery root instead fails
		// here.
		if (galleryElement == null
				|| !galleryElement.getNodeName().equals("versionDetails"))
			throw new LoadException(
					"Error loading from XML Document, could not extract root element");

		
		NodeList formatVersionNodeList = galleryElement
				.getElementsByTagName("formatVersion");
		String formatVersionString = null;
		// Each of the three child tags must appear exactly once, but an empty tag is accepted and
		// leaves the field unchanged.
		if (formatVersionNodeList.getLength() != 1)
			throw new LoadException(
					"Invalid XML format, there should be only one formatVersion element.");
		Element formatNumberElement = (Element) formatVersionNodeList.item(0);

		Node formatVersionTextNode = formatNumberElement.getFirstChild();
		// An empty formatVersion keeps the previous value, which is null on a fresh instance.
		if (formatVersionTextNode != null) {
			formatVersionString = formatVersionTextNode.getNodeValue();
			// Trimming lets values padded with whitespace or newlines parse, e.g. " 3 " becomes 3.
			formatVersionString = formatVersionString.trim();
			try {
				formatVersionNumber = Integer.parseInt(formatVersionString);
			} catch (NumberFormatException e) {
				throw new LoadException(
						"Incorrect integer format in gallery Version XML File:  \"formatVersionNumber\" element"
								+ e.getMessage(), e);
			}
		}
		
		formatVersionNodeList = galleryElement
				.getElementsByTagName("versionNumber");
		if (formatVersionNodeList.getLength() != 1)
			throw new LoadException(
					"Invalid XML format, there should be only one versionNumber element.");
		formatNumberElement = (Element) formatVersionNodeList.item(0);

		String versionNumberString = null;
		formatVersionTextNode = formatNumberElement.getFirstChild();
		// An empty versionNumber keeps the previous value, which is 0 on a fresh instance.
		if (formatVersionTextNode != null) {
			versionNumberString = formatVersionTextNode.getNodeValue();
			versionNumberString = versionNumberString.trim();
			try {
				versionNumber = Integer.parseInt(versionNumberString);
			} catch (NumberFormatException e) {
				throw new LoadException(
						"Incorrect integer format in gallery Version XML File:  \"formatVersion\" element"
								+ e.getMessage(), e);
			}
		}
		
		formatVersionNodeList = galleryElement
				.getElementsByTagName("versionName");
		if (formatVersionNodeList.getLength() != 1)
			throw new LoadException(
					"Invalid XML format, there should be only one versionNumber element.");
		formatNumberElement = (Element) formatVersionNodeList.item(0);

		formatVersionTextNode = formatNumberElement.getFirstChild();
		// Unlike the numeric fields, an empty versionName is replaced with a default text rather
		// than left unchanged.
		if (formatVersionTextNode != null) {
			versionName = formatVersionTextNode.getNodeValue();
			versionName = versionName.trim();
		}else
			versionName = "Unknown Version";

	}
}
