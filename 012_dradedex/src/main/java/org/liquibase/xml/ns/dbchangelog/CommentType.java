// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.EObject;

public interface CommentType extends EObject     {



    FeatureMap getMixed();
}
