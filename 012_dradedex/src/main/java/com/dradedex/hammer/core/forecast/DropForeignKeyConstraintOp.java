/*
 * Forecasts how dropping a foreign-key constraint changes the table relationships around it. Both
 * views start from ourFk, which finds the named constraint on the change's base table.
 * allFksInvolvingConstraint then gathers every foreign key declared on the base table and on the
 * table that constraint references, each wrapped as an FkLink pair. The after view is the same set
 * minus the dropped link. buildRelations turns either set into from/to relationship records, and
 * when the constraint is not found both views are empty.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Relationship;
import com.dradedex.db.forecastmodel.RelationshipChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.FkConstraint;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.DropForeignKeyConstraintType;

public class DropForeignKeyConstraintOp 
	extends AbstractChangeOp 
	implements ChangeOp {

	/**
	 * Cast once in the constructor, so a change of another type fails there with
	 * ClassCastException; it supplies the base table's catalog, schema and name and the constraint
	 * name for every lookup below.
	 */
	DropForeignKeyConstraintType change;
	
    public DropForeignKeyConstraintOp(ChangeInterrogator interrogator) {
		super(interrogator);
        change = (DropForeignKeyConstraintType) interrogator.getChange();
	}

    String findExistingConstraintRefTableName() {
        return "";
    }
    
    @Override
	public ChangeContext getContextBefore(DbModel db) {
        RelationshipChangeContext ctx = ForecastModelFactory.eINSTANCE.createRelationshipChangeContext();
        ctx.getRelations().addAll(buildRelations(allFksInvolvingConstraint(db)));
		return ctx;
	}

	@Override
	public ChangeContext getContextAfter(DbModel db) {
        RelationshipChangeContext ctx = ForecastModelFactory.eINSTANCE.createRelationshipChangeContext();
        // Example: base table ORDERS holds FK_CUST to CUSTOMERS and FK_PROD to PRODUCTS, and
        // CUSTOMERS holds FK_REGION to REGIONS. Dropping FK_CUST gives a before view of
        // ORDERS→CUSTOMERS, ORDERS→PRODUCTS and CUSTOMERS→REGIONS, and an after view of only the
        // last two.
        ctx.getRelations().addAll(buildRelations(allFksInvolvingConstraintExceptOurs(db)));
		return ctx;
	}

	/**
	 * Dropping a constraint is forecast to delete no values and touch no rows, so both counts are
	 * zero.
	 */
	@Override
	public int getValuesDeleted(DbModel db) {
		return 0;
	}

	@Override
	public int getRowsTouched(DbModel db) {
		return 0;
	}

	private Collection<FkLink> allFksInvolvingConstraintExceptOurs(DbModel db) {
        Collection<FkLink> fks = allFksInvolvingConstraint(db);
        // ourFk builds a fresh FkLink on each call, so this removal finds the matching entry only
        // through FkLink.equals, which compares both the table and the constraint.
        fks.remove(ourFk(db));
        return fks;
    }

    /**
     * Pairs a constraint with the table that declares it. equals and hashCode both combine the two
     * fields, so links built by separate calls for the same table and key compare equal and hash
     * alike.
     */
    private static class FkLink {
        // often seems like a dead-end, but it is used in ourFk() and the builder for ChangeContext:
        private Table constrainedTable;
        private FkConstraint fk;

		public FkLink(Table givenConstrainedTable, FkConstraint givenFk) {
            constrainedTable = givenConstrainedTable;
            fk = givenFk;
        }

        String getConstrainedTableName() {
            return constrainedTable.getName();
        }
        
        String getReferencedTableName() {
            return fk.refTableName();
        }
        
        public boolean equals(Object o) {
            if (o instanceof FkLink) {
                FkLink other = (FkLink)o;
                if (constrainedTable.equals(other.constrainedTable) && fk.equals(other.fk))
                    return true;
            }
            return false;
        }
        
        public int hashCode() {
            return fk.hashCode() + constrainedTable.hashCode();
        }
    }

    /**
     * Lists the base table's keys first, then the keys declared on the referenced table when that
     * table exists in the model.
     */
    private Collection<FkLink> allFksInvolvingConstraint(DbModel db) {
        FkLink fkToDelete = ourFk(db);
        if (fkToDelete != null) {
            // Non-null here, since ourFk has just found the constraint on this same table.
            Table constrainedTable = DbModelUtil.findTable(db, change.getBaseTableCatalogName(), change.getBaseTableSchemaName(), change.getBaseTableName());
            Collection<FkLink> links = Lists.newArrayList();
            links.addAll(wrappedConstraints(constrainedTable));
            Table referencedTable = DbModelUtil.findTable(db, change.getBaseTableCatalogName(), change.getBaseTableSchemaName(), fkToDelete.getReferencedTableName());
            if (referencedTable != null) // the referenced table may be missing from the model
                links.addAll(wrappedConstraints(referencedTable));
            return links;
        } else {
            // No matching constraint means no relationships in either the before or the after
            // view.
            return Collections.emptyList();
        }
    }

    private Collection<? extends FkLink> wrappedConstraints(Table t) {
        ArrayList<FkLink> list = Lists.newArrayList();
        for (FkConstraint fk : t.getFkConstraints()) {
            list.add(new FkLink(t, fk));
        }
        return list;
    }

    /**
     * Matches names with StringUtils.equals, so a null constraint name matches only a key whose
     * name is also null. The first match wins. Null means that either the table or the key is
     * absent.
     */
    private FkLink ourFk(DbModel db) {
        Table detailConstrainedTable = DbModelUtil.findTable(db, change.getBaseTableCatalogName(), change.getBaseTableSchemaName(), change.getBaseTableName());
        if (detailConstrainedTable == null)
            return null;
        for (FkConstraint fk : detailConstrainedTable.getFkConstraints())
            if (StringUtils.equals(fk.getName(), change.getConstraintName()))
                return new FkLink(detailConstrainedTable, fk);
        return null;
    }

    /**
     * Each link becomes one relationship from the declaring table's name to the referenced table's
     * name, in the order of the given collection.
     */
    private List<Relationship> buildRelations(Collection<FkLink> fks) {
        List<Relationship> relations = Lists.newArrayList();
        for (FkLink fk : fks) {
            Relationship r = ForecastModelFactory.eINSTANCE.createRelationship();
            r.setRfrom(fk.getConstrainedTableName());
            r.setRto(fk.getReferencedTableName());
            relations.add(r);
        }
        return relations;
    }
}
