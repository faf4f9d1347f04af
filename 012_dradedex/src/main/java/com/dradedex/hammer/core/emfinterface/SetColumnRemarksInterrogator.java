/*
 * Describes a change that sets a column's remarks, wording it either as setting new remarks or as
 * changing existing ones. The simulated database model must be handed in through
 * determineCreateOrReplaceString before getDescription is called; without it getDescription
 * returns an empty string. With the model it looks up the relation, finds the column through the
 * model's name matcher, and uses the column's recorded old remarks and the relation's type name in
 * the wording.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MaterializedView;
import com.dradedex.dbsim.model.Relation;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.SetColumnRemarksType;

public class SetColumnRemarksInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
    private SetColumnRemarksType change;
    /**
     * Set only by determineCreateOrReplaceString, and null until that call.
     */
    private DbModel model;

    public SetColumnRemarksInterrogator(Object change) {
        this.change = (SetColumnRemarksType) change;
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
        model = dbModel;
    }

    @Override
    public String getDescription() {
        if (model == null) return "";

        String currentRemarks = null;
        String relationType = "table";
        Schema schema = model.getSchema(change.getCatalogName(), change.getSchemaName());
        Relation relation = BuilderUtil.findRelationByNameOrNull(schema, change.getTableName(), model.getOperationsNameMatcher());
        if (relation == null || relation instanceof  MaterializedView) {
            // changeset is modifying the remarks of a relation that either hasn't been created yet, or it's being modified using CREATE OR REPLACE
            // no need to determine the old remark.  We just need to set the new one.
        } else {
            // Takes the first column that the model's matcher calls equal to the change's column
            // name, so the comparison follows the model's identifier rules rather than plain
            // string equality; with no match, currentRemarks stays null.
            Column column = relation.getColumns().stream().filter(col -> model.getOperationsNameMatcher().identifierEquals(col.getName(), change.getColumnName())).findFirst().orElse(null);
            if (column != null && column.getRemarks() != null)
                currentRemarks = column.getRemarks().getOldRemarks();
            // Replaces the default word table in the message with the relation's own type name.
            relationType = relation.getTypeName();
        }

        String preamble,remarksString,outerTemplate;
        String remarks = change.getRemarks();
        if (currentRemarks != null) {
            preamble = "Change column remarks from ";
            remarksString = new StringBuilder()
                    .append("<DradedexSQL>").append(currentRemarks).append("</DradedexSQL>")
                    .append(" to ")
                    .append("<DradedexSQL>").append(remarks).append("</DradedexSQL>")
                    .toString();
            // For example, old "a", new "b" on table T gives "Change column remarks from
            // <DradedexSQL>a</DradedexSQL> to <DradedexSQL>b</DradedexSQL> on table
            // <DradedexSQL>T</DradedexSQL>.", with a double space.
            outerTemplate = new StringBuilder()
                    .append("%s %s on ").append(relationType).append(" <DradedexSQL>%s</DradedexSQL>.")
                    .toString();
        } else {
            // With no previous remarks the message also names the column: remarks x on column C of
            // table T give "Set column remarks to  <DradedexSQL>x</DradedexSQL> for column
            // <DradedexSQL>C</DradedexSQL> on table <DradedexSQL>T</DradedexSQL>.".
            preamble = "Set column remarks to ";
            remarksString = remarks;
            outerTemplate = new StringBuilder()
                    .append("%s <DradedexSQL>%s</DradedexSQL>")
                    .append(" for column <DradedexSQL>%s</DradedexSQL>")
                    .append(" on ").append(relationType).append(" <DradedexSQL>%s</DradedexSQL>.")
                    .toString();
        }

        // The four arguments match the set template; the change template has only three
        // placeholders, so the column name is passed there but not shown.
        return String.format(outerTemplate, preamble, remarksString, change.getColumnName(), change.getTableName());
    }

    @Override
    public EObject getChange() {
        return change;
    }

}
