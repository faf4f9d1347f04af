// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

import com.dradedex.db.forecastmodel.impl.ForecastModelPackageImpl;

/**
 * EMF metadata for the forecast model: an EClass getter for each model class and an EEnum getter
 * for each enumeration, published under the name, namespace URI and prefix constants below.
 */
public interface ForecastModelPackage extends EPackage {

    String eNAME = "forecastmodel";

    /**
     * EMF uses the namespace URI as the key that identifies this package, so changing the string
     * changes which package documents and registries resolve to.
     */
    String eNS_URI = "http://www.dradedex.net/db/forecastmodel";

    String eNS_PREFIX = "forecastmodel";

    /**
     * The impl classes' no-arg constructors take their EClass from this singleton, so
     * ForecastModelPackageImpl.init() has run before the first model object is built.
     */
    ForecastModelPackage eINSTANCE = ForecastModelPackageImpl.init();

    EClass getAuditDbReturn();

    EClass getChangeContext();

    EClass getChangeImpact();

    EClass getChangeSetDetails();

    EClass getChangesetKey();

    EClass getClientDetails();

    EClass getContextColumn();

    EClass getForecast();

    EClass getImpact();

    EClass getMessage();

    EClass getOpDatabase();

    EClass getRelationship();

    EClass getRelationshipChangeContext();

    EClass getRuleResponse();

    EClass getStoredLogicValidityStateChange();

    EClass getTableChangeContext();

    EClass getTableMod();

    EEnum getActionType();

    EEnum getClientType();

    EEnum getDBType();

    EEnum getLevel();

    EEnum getResult();

    EEnum getValidity();
}
