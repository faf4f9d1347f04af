// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba;

import org.eclipse.emf.ecore.EObject;

/**
 * A script change that the forecast can run against the simulated database.
 */
public interface SqlScriptSimOp extends EObject {

    boolean canSimulate();

    int simulate();

    String getOutput();

    String getOutputFilename();
}
