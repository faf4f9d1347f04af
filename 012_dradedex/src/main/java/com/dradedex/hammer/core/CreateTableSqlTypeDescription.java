package core.src.main.java.com.dradedex.hammer.core;

import org.liquibase.xml.ns.dbchangelog.SqlType;

public class CreateTableSqlTypeDescription extends BaseSqlTypeDescription {

    /**
     * The object name is wrapped in DradedexSQL tags so readers of the description can pick it out.
     */
    public CreateTableSqlTypeDescription(SqlType theChange) {
        this.description = String.format("Create new table <DradedexSQL>%s</DradedexSQL>.",
                theChange.getObjectName());
    }
}
