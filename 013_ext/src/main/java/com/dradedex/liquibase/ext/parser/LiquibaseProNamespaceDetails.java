/*
 * Registers the pro namespace with Liquibase so that only the XML changelog serializer and SAX
 * parser handle it. Both supports checks accept either the bare namespace or its schema URL, and
 * the prefix and schema URL returned are fixed.
 */
package com.dradedex.liquibase.ext.parser;

import liquibase.parser.LiquibaseParser;
import liquibase.parser.NamespaceDetails;
import liquibase.parser.core.xml.XMLChangeLogSAXParser;
import liquibase.serializer.LiquibaseSerializer;
import liquibase.serializer.core.xml.XMLChangeLogSerializer;

public class LiquibaseProNamespaceDetails implements NamespaceDetails {

	public static final String LIQUIBASE_PRO_NAMESPACE = "http://www.liquibase.org/xml/ns/pro";
	public static final String LIQUIBASE_PRO_XSD = LIQUIBASE_PRO_NAMESPACE + "/liquibase-pro-3.10.xsd";

	@Override
	public int getPriority() {
		return 5;
	}

	@Override
	public boolean supports(LiquibaseSerializer serializer, String namespace) {
		return (namespaceCorrect(namespace) && (serializer instanceof XMLChangeLogSerializer));
	}

	@Override
	public boolean supports(LiquibaseParser parser, String namespace) {
		return (namespaceCorrect(namespace) && (parser instanceof XMLChangeLogSAXParser));
	}

	private boolean namespaceCorrect(String namespace) {
		// A null namespace throws NullPointerException here rather than returning false.
		return (namespace.equals(LIQUIBASE_PRO_NAMESPACE) || namespace.equals(LIQUIBASE_PRO_XSD));
	}

	@Override
	public String[] getNamespaces() {
		return new String[] {
				LIQUIBASE_PRO_NAMESPACE
		};
	}

	@Override
	public String getShortName(String namespace) {
		// Returns pro for any argument.
		return "pro";
	}

	@Override
	public String getSchemaUrl(String namespace) {
		return LIQUIBASE_PRO_XSD;
	}

	public String getLocalPath(String namespace) {
		// The greedy pattern strips everything up to the last slash, so the schema URL maps to
		// www/liquibase/org/xml/ns/pro/liquibase-pro-3.10.xsd.
		return "www/liquibase/org/xml/ns/pro/" + namespace.replaceFirst(".*/", "");
	}
};
