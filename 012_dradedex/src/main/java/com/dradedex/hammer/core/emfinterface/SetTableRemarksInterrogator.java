/*
 * Describes a change that sets a table's remarks, wording it as a change from the old remarks when
 * the simulated model records them, and as a plain set otherwise. The model arrives through
 * determineCreateOrReplaceString. Unlike the column variant, a missing model still yields a
 * description, just without old remarks and with the default word table.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MaterializedView;
import com.dradedex.dbsim.model.Relation;
import com.dradedex.dbsim.model.Remarks;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.SetTableRemarksType;

public class SetTableRemarksInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
    private SetTableRemarksType change;
    /**
     * Null until determineCreateOrReplaceString stores the model.
     */
    private DbModel model;

    public SetTableRemarksInterrogator(Object change) {
        this.change = (SetTableRemarksType) change;
    }

    @Override public String getTableName() {
        return change.getTableName();
    }

    @Override public String getImpactedSchemaName() {
        return change.getSchemaName();
    }

    @Override public List<String> getPath() {
        List<String> path = new ArrayList<>();
        path.add(change.getCatalogName());
        path.add(change.getSchemaName());
        path.add(change.getTableName());
        return path;

    }

    @Override public void determineCreateOrReplaceString(DbModel dbModel) {
        model=dbModel;

    }

    @Override
    public String getDescription() {
        String oldRemarks = null;
        String relationType = "table";
        if(model!=null){
            Schema schema = model.getSchema(change.getCatalogName(), change.getSchemaName());
            Relation relation = BuilderUtil.findRelationByNameOrNull(schema, change.getTableName(), model.getOperationsNameMatcher());
            if (relation == null || relation instanceof  MaterializedView) {
                // changeset is modifying the remarks of a relation that either hasn't been created yet, or it's being modified using CREATE OR REPLACE
                // no need to determine the old remark.  We just need to set the new one.
            } else {
                // Old remarks come from the relation's own remarks object; a relation without one
                // leaves oldRemarks null, so the set wording is used.
                Remarks remarks = relation.getRemarks();
                if ( remarks != null ) {
                    oldRemarks = remarks.getOldRemarks();
                }
                // From here on the relation's type name replaces the default table in the message,
                // although the set preamble always says table.
                relationType = relation.getTypeName();
            }
        }

        String preamble,remarksString,outerTemplate;
        String remarks = change.getRemarks();
        if (oldRemarks != null) {
            // With relation type table, old remarks a and new remarks b on T give "Change table
            // remarks from  <DradedexSQL>a</DradedexSQL> to <DradedexSQL>b</DradedexSQL> on table
            // <DradedexSQL>T</DradedexSQL>.", where the doubled space comes from the preamble's
            // trailing space plus the template's space.
            preamble = new StringBuilder()
                    .append("Change ").append(relationType).append(" remarks from ")
                    .toString();
            remarksString = new StringBuilder()
                    .append("<DradedexSQL>").append(oldRemarks).append("</DradedexSQL>")
                    .append(" to ")
                    .append("<DradedexSQL>").append(remarks).append("</DradedexSQL>")
                    .toString();
            outerTemplate = new StringBuilder()
                    .append("%s %s on ").append(relationType).append(" <DradedexSQL>%s</DradedexSQL>.")
                    .toString();
        } else {
            preamble = "Set table remarks to ";
            remarksString = remarks;
            outerTemplate = new StringBuilder()
                    .append("%s <DradedexSQL>%s</DradedexSQL>")
                    .append(" on ").append(relationType).append(" <DradedexSQL>%s</DradedexSQL>.")
                    .toString();
        }

        // Both templates have three placeholders, filled by the preamble, the remarks text and the
        // table name.
        return String.format(outerTemplate, preamble, remarksString, change.getTableName());
    }

    @Override
    public EObject getChange() {
        return change;
    }
}
