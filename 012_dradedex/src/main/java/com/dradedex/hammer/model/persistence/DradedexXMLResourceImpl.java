/*
 * An XML resource whose loading and saving go through DradedexXMLLoadImpl and DradedexXMLSaveImpl,
 * each built with this resource's own XML helper.
 */
package com.dradedex.hammer.model.persistence;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.XMLLoad;
import org.eclipse.emf.ecore.xmi.XMLSave;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

public class DradedexXMLResourceImpl extends XMLResourceImpl {

	public DradedexXMLResourceImpl(URI uri) {
		super(uri);
	}

    @Override
    protected XMLSave createXMLSave() {
        return new DradedexXMLSaveImpl(createXMLHelper());
    }
    
    @Override
    protected XMLLoad createXMLLoad() {
        return new DradedexXMLLoadImpl(createXMLHelper());
    }
}
