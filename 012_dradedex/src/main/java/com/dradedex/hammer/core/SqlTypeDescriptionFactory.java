/*
 * Builds a description object for a changelog SQL change by looking up a class keyed on its object
 * type and operation names, then calling that class's SqlType constructor reflectively. The static
 * initializer fills the lookup table once, before first use. A change missing either type, or
 * whose pair is not registered, gets the default description.
 */
package core.src.main.java.com.dradedex.hammer.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.liquibase.xml.ns.dbchangelog.DbObjectType;
import org.liquibase.xml.ns.dbchangelog.OperationType;
import org.liquibase.xml.ns.dbchangelog.SqlType;

public final class SqlTypeDescriptionFactory {

    /**
     * Each value class needs a public constructor taking SqlType, because getConstructor only
     * finds public ones.
     */
    private static final Map<String, Class<? extends SqlTypeDescription>> map = new HashMap();

    static {
        register();
    }

    public static SqlTypeDescription getDescriptionForSqlType(SqlType theChange) {
        DbObjectType objectType = theChange.getObjectType();
        OperationType operationType = theChange.getOperationType();
        if (objectType == null || operationType == null) {
            return new DefaultSqlTypeDescription(theChange);
        } else {
            // Key is the object type name followed by the operation name
            String marker = objectType.getName().concat(operationType.getName());
            // Unregistered pairs fall back to the default class, so only the table-create pair
            // gets specific text.
            Class<? extends SqlTypeDescription> specifiedDescriptionClazz = map.getOrDefault(marker,
                    DefaultSqlTypeDescription.class);
            try {
                Constructor constructor = specifiedDescriptionClazz.getConstructor(SqlType.class);
                SqlTypeDescription description = (SqlTypeDescription) constructor.newInstance(theChange);
                return description;
            } catch (NoSuchMethodException | InstantiationException | IllegalAccessException
                    | InvocationTargetException e) {
                // Any reflection failure, including an exception thrown inside the constructor,
                // becomes an unchecked exception whose message does not carry the original cause.
                throw new RuntimeException(String.format(
                        "Can't find correct implementation of sql type description for type: %s and operation: %s",
                        objectType.getName(), operationType.getName()));
            }
        }
    }

    private static void register() {
        map.putIfAbsent(DbObjectType.TABLE_TYPE.getName().concat(OperationType.CREATE.getName()),
                CreateTableSqlTypeDescription.class);
    }
}
