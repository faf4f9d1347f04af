/*
 * Contract for computing an AuditableStatus of a project against a Liquibase database, with two
 * overloads that differ only in taking a DatabaseDef or a DatabaseChangeLogType as the changelog
 * source. Both take the same configuration file, contexts, label expression, project root,
 * parameter map and whitelist override flag, and report failures as StatusException.
 */
package com.dradedex.hammer.core.status;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;

import java.io.File;
import java.util.Map;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public interface StatusService {

    public AuditableStatus getStatus(Project project,
    		Database liquibaseDatabase, 
    		DatabaseDef dbDef,
            String configurationFile, 
            Contexts contexts, 
            LabelExpression labelExpression,
            File projectRoot,
            Map<String, Object> parameters,
            Boolean overrideWhitelist)
                    throws StatusException;

    public AuditableStatus getStatus(Project project,
    		Database liquibaseDatabase, 
    		DatabaseChangeLogType dbChangeLog,
            String configurationFile, 
            Contexts contexts, 
            LabelExpression labelExpression,
            File projectRoot,
            Map<String, Object> parameters,
            Boolean overrideWhitelist)
                    throws StatusException;	
}
