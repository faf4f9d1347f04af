/*
 * Changelog migration works in two separate ways. Conversion parses the changelog file into a DOM
 * and overwrites the file with the edited, formatted XML. The version check instead reads the
 * schema location from the project's in-memory EMF model and compares it with the 3.6 XSD. It
 * extracts the version text after the last dash of each URL, compares the parts numerically, and
 * wraps the outcome in a ChangeLogVersionMatch.
 */
package com.dradedex.hammer.core.utils;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.dbsim.util.EMFUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.xpath.XPathExpressionException;

import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DocumentRoot;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.SAXException;

/**
 * Rewrites the changelog file's schema location to the 3.6 XSD, ensures the dradedex namespace is
 * declared, and compares changelog schema versions.
 */
public class ChangeLogConverter {

	/**
	 * These are the qualified attribute names read and written on the changelog root element, plus
	 * the namespace URI assigned to the prefix.
	 */
	private static final String XSI_SCHEMA_LOCATION = "xsi:schemaLocation";
	private static final String DRADEDEX_NS = "http://www.dradedex.net/xml/ns/dradedex";
	private static final String XMLNS_DRADEDEX = "xmlns:dradedex";

	/**
	 * Failures are reported through the returned OperationResult instead of being thrown. A null
	 * project fails before any file access.
	 */
	public static OperationResult convertChangelogSchemaVersion(Project project) {
		
		OperationResult result = new OperationResult();

		if(project == null) {
			
			result.setOperationSuccessful(false);
			result.setMessage("Unable to access the project");
			return result;
			
		}

		DatabaseChangeLogType changelog = project.getChangelog();
		
		// This fails only when the model says a changelog is set but the project returns none.
		// When no changelog is set at all, the method goes on to the file.
		if(changelog == null && EMFUtil.changelogIsSet(project)) {
			
			result.setOperationSuccessful(false);
			result.setMessage("Unable to access the project changelog");
			return result;
			
		}
		
		// The stream is declared outside the try block so the finally block can close it on both
		// the success and the failure path.
		InputStream is = null;
		
		try {
		
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// do not resolve external entities while parsing the changelog
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			final File f = ProjectStructure.getChangelogFile(project);
		    is = new FileInputStream(f);
			final Document doc = builder.parse(is, CoreUtil.DRADEDEX_ENCODING);
			final Element docElement = doc.getDocumentElement();
			

			// The root must already declare xsi:schemaLocation, because the returned node is used
			// directly. Its whole value, including any other namespace pairs, becomes the single
			// dbchangelog pair.
			Attr attr = docElement.getAttributeNode(XSI_SCHEMA_LOCATION);
			
			//correctly set the schema location to the new value
			attr.setValue("http://www.liquibase.org/xml/ns/dbchangelog http://www.liquibase.org/xml/ns/dbchangelog/dbchangelog-3.6.xsd");
			
            docElement.setAttributeNode(attr);
			
			NamedNodeMap nmap = docElement.getAttributes();
			attr = docElement.getAttributeNode(XMLNS_DRADEDEX);
			
			// The dradedex namespace is added only when absent, so an existing declaration keeps
			// its value.
			if(attr == null) {
				
				attr = doc.createAttribute(XMLNS_DRADEDEX);
				attr.setValue(DRADEDEX_NS);
                nmap.setNamedItem(attr);
				
			}
			
			// The edited document replaces the file it was read from.
			DradedexXMLFormatter.writeFormattedXML(f, doc);
			
		} catch(IOException | XPathExpressionException | TransformerFactoryConfigurationError | TransformerException | ParserConfigurationException | SAXException e) {
			
			// Each of these exceptions becomes a failed result that carries the throwable and its
			// message; the stream is still closed in the finally block.
			result.setOperationSuccessful(false);
			result.setThrowable(e);
			result.setMessage(new StringBuilder("Error occurred while converting the Change Log: ").append(e.getMessage()).toString());
			return result;
		
		  } finally {			
				if (is != null) {
					try {
						// Errors on close are ignored, so they cannot hide the outcome already
						// decided.
						is.close();
					} catch (Exception ignore) {

					}
				}

		
		}
		
		result.setOperationSuccessful(true);
		
		return result;
	}
	
	/**
	 * If the changelog, its document root or the dbchangelog schema location is missing, the
	 * result has null versions and a comparison of 0, which isSameVersion reports as true.
	 */
	public static ChangeLogVersionMatch changelogVersionMismatch(final Project project) {
		
		ChangeLogVersionMatch noMatchFoundObject = new ChangeLogVersionMatch(project, null, null, 0);
		
		DatabaseChangeLogType changelog = project.getChangelog();
		if(changelog == null) {
			
			return noMatchFoundObject;
			
		}
		
		DocumentRoot docRoot = (DocumentRoot) changelog.eContainer();
		if(docRoot == null) {
			
			return noMatchFoundObject;
			
		}
		
		@SuppressWarnings("unchecked")
		String xsiSchemaLocation = (String) docRoot.getXSISchemaLocation().get("http://www.liquibase.org/xml/ns/dbchangelog");
		
		if(xsiSchemaLocation == null) {
			
			return noMatchFoundObject;
			
		}
		
		String currentVersion = getVersionString("http://www.liquibase.org/xml/ns/dbchangelog/dbchangelog-3.6.xsd");		
		String changeLogVersion = getVersionString(xsiSchemaLocation);
		// A positive result means the changelog is older. For example, dbchangelog-3.1.xsd gives
		// 3.1, and comparing 3.6 with 3.1 gives 1 at the second part, which is an upgrade.
		int result = compareTo(currentVersion, changeLogVersion);
		ChangeLogVersionMatch matchObject = new ChangeLogVersionMatch(project, currentVersion, changeLogVersion, result);

		return matchObject;
	}

	/**
	 * Takes the text after the last dash and removes the xsd suffix, so dbchangelog-3.6.xsd
	 * becomes 3.6. A URL without a dash keeps its full text, because lastIndexOf returns -1.
	 */
	private static String getVersionString(String schemaUrl) {

		int lastIndex = schemaUrl.lastIndexOf('-') + 1;
		return schemaUrl.substring(lastIndex).replaceAll(".xsd", "");

	}
	
	/**
	 * Compares dot-separated parts as integers and treats missing trailing parts as 0, so 3.6 and
	 * 3.6.0 are equal. A non-numeric part makes Integer.parseInt throw NumberFormatException. A
	 * null second argument counts as older.
	 */
	private static int compareTo(String self, String that) {

		if(that == null) {
			return 1;
		}
		String[] thisParts = self.split("\\.");
		String[] thatParts = that.split("\\.");
		int length = Math.max(thisParts.length, thatParts.length);
		for (int i = 0; i < length; i++) {
			int thisPart = (i < thisParts.length) ?
					Integer.parseInt(thisParts[i]) : 0;
			int thatPart = (i < thatParts.length) ?
					Integer.parseInt(thatParts[i]) : 0;
			if (thisPart < thatPart)
				return -1;
			if (thisPart > thatPart)
				return 1;
		}
		return 0;

	}

}
