// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.ecore.EFactory;

import com.dradedex.db.forecastmodel.impl.ForecastModelFactoryImpl;

/**
 * Factory for the forecast model's object types, with one create method per model interface and
 * each method typed to the interface it builds.
 */
public interface ForecastModelFactory extends EFactory {

    /**
     * Interface fields are static and final, so this one factory comes from
     * ForecastModelFactoryImpl.init() when the interface is first initialized, and every caller
     * that reads eINSTANCE gets that same object.
     */
    ForecastModelFactory eINSTANCE = ForecastModelFactoryImpl.init();

    AuditDbReturn createAuditDbReturn();

    ChangeContext createChangeContext();

    ChangeImpact createChangeImpact();

    ChangeSetDetails createChangeSetDetails();

    ChangesetKey createChangesetKey();

    ClientDetails createClientDetails();

    ContextColumn createContextColumn();

    Forecast createForecast();

    Impact createImpact();

    Message createMessage();

    OpDatabase createOpDatabase();

    Relationship createRelationship();

    RelationshipChangeContext createRelationshipChangeContext();

    RuleResponse createRuleResponse();

    StoredLogicValidityStateChange createStoredLogicValidityStateChange();

    TableChangeContext createTableChangeContext();

    TableMod createTableMod();
}
