/*
 * Creates changelog resources as DradedexXMLResourceImpl instances, carrying over the superclass
 * resource's default load and save options and adding deferred attachment, deferred IDREF
 * resolution and caching load options.
 */
package com.dradedex.hammer.model.persistence;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLParserPoolImpl;
import org.liquibase.xml.ns.dbchangelog.util.DbchangelogResourceFactoryImpl;

public class DradedexChangelogResourceFactoryExtImpl extends DbchangelogResourceFactoryImpl {

    @Override
	public Resource createResource(URI uri) {
    	// This resource is built only so its default options can be copied; it is then dropped.
    	XMLResource result = (XMLResource)super.createResource(uri);
    	
    	Map<Object,Object> loadMap = result.getDefaultLoadOptions();
    	Map<Object,Object> saveMap = result.getDefaultSaveOptions();
    	
    	XMLResource newResult = new DradedexXMLResourceImpl(uri);
    	
    	Map<Object,Object> newLoadOptions = newResult.getDefaultLoadOptions();
    	Map<Object,Object> saveOptions = newResult.getDefaultSaveOptions();
    	
    	newLoadOptions.putAll(loadMap);
    	saveOptions.putAll(saveMap);
    	
    	// Set after the copy, so these override inherited values; the parser pool and
    	// name-to-feature map are created anew for each resource and are not shared.
    	newLoadOptions.put(XMLResource.OPTION_DEFER_ATTACHMENT, Boolean.TRUE);
    	newLoadOptions.put(XMLResource.OPTION_DEFER_IDREF_RESOLUTION, Boolean.TRUE);
    	newLoadOptions.put(XMLResource.OPTION_USE_DEPRECATED_METHODS, Boolean.TRUE);
    	newLoadOptions.put(XMLResource.OPTION_USE_PARSER_POOL, new XMLParserPoolImpl());
    	newLoadOptions.put(XMLResource.OPTION_USE_XML_NAME_TO_FEATURE_MAP, new HashMap<Object,Object>());
    	
    	return newResult;
    }

}
