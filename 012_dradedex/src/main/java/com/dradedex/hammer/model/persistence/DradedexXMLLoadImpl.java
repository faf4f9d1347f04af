// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.model.persistence;

import org.eclipse.emf.ecore.xmi.XMLHelper;
import org.eclipse.emf.ecore.xmi.impl.XMLLoadImpl;

public class DradedexXMLLoadImpl extends XMLLoadImpl {

    public DradedexXMLLoadImpl(XMLHelper arg0) { super(arg0); }
}
