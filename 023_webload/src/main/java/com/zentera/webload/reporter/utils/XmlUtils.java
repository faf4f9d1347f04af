package com.zentera.webload.reporter.utils;

import com.zentera.webload.reporter.model.exceptions.LoadException;
import com.zentera.webload.reporter.model.interfaces.XmlSerializable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class XmlUtils {

	private XmlUtils() {
	}

	/**
	 * @return the parsed document, or null when the file is not well-formed XML
	 * @throws LoadException when the file cannot be read
	 */
	public static Document loadDocumentFromFile(File file) throws LoadException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setIgnoringElementContentWhitespace(true);
			return factory.newDocumentBuilder().parse(file);
		} catch (SAXException e) {
			return null;
		} catch (IOException | ParserConfigurationException e) {
			throw new LoadException("Cannot read " + file, e);
		}
	}

	/**
	 * Loads each direct child element of the given element whose tag is the item type's XML tag.
	 */
	public static <T extends XmlSerializable> List<T> loadList(Element element, Class<T> type) throws LoadException {
		List<T> list = new ArrayList<T>();
		String tag;
		try {
			tag = type.getDeclaredConstructor().newInstance().getXmlTag();
			NodeList children = element.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE && tag.equals(child.getNodeName())) {
					T item = type.getDeclaredConstructor().newInstance();
					item.loadFromXml((Element) child);
					list.add(item);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new LoadException("Cannot create " + type.getName(), e);
		}
		return list;
	}
}
