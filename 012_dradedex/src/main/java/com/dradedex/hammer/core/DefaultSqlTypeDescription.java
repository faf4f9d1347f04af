/*
 * Builds a fallback description by joining every mixed-content value of the change and wrapping
 * the result in DradedexSQL tags.
 */
package core.src.main.java.com.dradedex.hammer.core;

import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.SqlType;

public class DefaultSqlTypeDescription extends BaseSqlTypeDescription {

    public DefaultSqlTypeDescription(SqlType theChange) {
        String sql = getMixedValue(theChange);
        this.description = String.format("Custom SQL: <DradedexSQL>%s</DradedexSQL>",
                sql);
    }

    private String getMixedValue(SqlType theChange) {
        StringBuffer buffer = new StringBuffer();
        // Values are appended in order with no separator, so an empty mixed list gives an empty
        // SQL string.
        for (FeatureMap.Entry entry : theChange.getMixed()) {
            buffer.append(entry.getValue());
        }
        return buffer.toString();
    }
}
