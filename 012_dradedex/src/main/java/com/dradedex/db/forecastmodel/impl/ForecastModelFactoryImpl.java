// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetDetails;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.ClientDetails;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.OpDatabase;
import com.dradedex.db.forecastmodel.Relationship;
import com.dradedex.db.forecastmodel.RelationshipChangeContext;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.forecastmodel.StoredLogicValidityStateChange;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.db.forecastmodel.TableMod;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.ForecastModelPackage;

/**
 * Creates objects of the forecast model package in two ways. The typed create methods each
 * construct their matching Impl class directly. The generic create(EClass) instead finds an Impl
 * class by naming convention through reflection. createFromString turns text into enum values,
 * trying the serialized literal before the literal name. Classes from other packages, and data
 * types that are not enums, fall through to the EFactoryImpl base behaviour. init does not build a
 * factory; it hands back the one held by the package singleton.
 */
public class ForecastModelFactoryImpl extends EFactoryImpl implements ForecastModelFactory {

    /**
     * Callers get the factory instance the package singleton reports, not a new one; the cast
     * requires that instance to implement ForecastModelFactory, or a ClassCastException is thrown.
     */
    public static ForecastModelFactory init() {
        return (ForecastModelFactory) ForecastModelPackage.eINSTANCE.getEFactoryInstance();
    }

    /**
     * Creates the implementation class named after the EClass.
     */
    @Override
    public EObject create(EClass eClass) {
        // This is an identity check against the package singleton, so the naming convention below
        // applies only to classifiers of this exact package instance.
        if (eClass.getEPackage() != ForecastModelPackage.eINSTANCE) {
            return super.create(eClass);
        }
        try {
            // The class name is this factory's own Java package name, a dot, the EClass name and
            // "Impl". For example, the EClass Impact resolves to
            // com.dradedex.db.forecastmodel.impl.ImpactImpl, which is then built through its
            // no-argument constructor.
            return (EObject) Class.forName(getClass().getPackage().getName() + "." + eClass.getName() + "Impl")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Any reflective failure falls back to the base factory instead of propagating. That
            // includes an unknown class name, no no-argument constructor, an inaccessible
            // constructor, or a constructor that throws.
            return super.create(eClass);
        }
    }

    /**
     * Enum values are the Java enum constants, found by literal or name.
     */
    @Override
    public Object createFromString(EDataType eDataType, String value) {
        // Enum data types are resolved against their EEnum here. Every other data type keeps the
        // inherited conversion.
        if (eDataType instanceof EEnum) {
            // The text is first matched against the literal strings of the enum.
            EEnumLiteral literal = ((EEnum) eDataType).getEEnumLiteralByLiteral(value);
            if (literal == null) {
                // If no literal string matches, the text is retried as a literal name, so either
                // spelling is accepted.
                literal = ((EEnum) eDataType).getEEnumLiteral(value);
            }
            if (literal == null) {
                // An unmatched value throws instead of yielding null. For example, "X" against the
                // Level enum fails with the message 'X' is not a literal of Level.
                throw new IllegalArgumentException("'" + value + "' is not a literal of " + eDataType.getName());
            }
            // The method returns the Enumerator instance bound to the literal, not the
            // EEnumLiteral itself, so callers receive the enum value.
            return literal.getInstance();
        }
        return super.createFromString(eDataType, value);
    }

    /**
     * Each typed create method from here down skips the reflective lookup in create(EClass). Their
     * Impl no-argument constructors bind each new object to the matching EClass of the package
     * singleton.
     */
    @Override
    public AuditDbReturn createAuditDbReturn() {
        return new AuditDbReturnImpl();
    }

    @Override
    public ChangeContext createChangeContext() {
        return new ChangeContextImpl();
    }

    @Override
    public ChangeImpact createChangeImpact() {
        return new ChangeImpactImpl();
    }

    @Override
    public ChangeSetDetails createChangeSetDetails() {
        return new ChangeSetDetailsImpl();
    }

    @Override
    public ChangesetKey createChangesetKey() {
        return new ChangesetKeyImpl();
    }

    @Override
    public ClientDetails createClientDetails() {
        return new ClientDetailsImpl();
    }

    @Override
    public ContextColumn createContextColumn() {
        return new ContextColumnImpl();
    }

    @Override
    public Forecast createForecast() {
        return new ForecastImpl();
    }

    @Override
    public Impact createImpact() {
        return new ImpactImpl();
    }

    @Override
    public Message createMessage() {
        return new MessageImpl();
    }

    @Override
    public OpDatabase createOpDatabase() {
        return new OpDatabaseImpl();
    }

    @Override
    public Relationship createRelationship() {
        return new RelationshipImpl();
    }

    @Override
    public RelationshipChangeContext createRelationshipChangeContext() {
        return new RelationshipChangeContextImpl();
    }

    @Override
    public RuleResponse createRuleResponse() {
        return new RuleResponseImpl();
    }

    @Override
    public StoredLogicValidityStateChange createStoredLogicValidityStateChange() {
        return new StoredLogicValidityStateChangeImpl();
    }

    @Override
    public TableChangeContext createTableChangeContext() {
        return new TableChangeContextImpl();
    }

    @Override
    public TableMod createTableMod() {
        return new TableModImpl();
    }
}
