/*
 * Builds Apache Commons DbUtils ResultSetHandler objects that turn JDBC query results into lists
 * of strings or longs, a name-to-count map, or schema-model objects made through
 * DbprofileFactory.eINSTANCE. Each static factory returns a new anonymous handler. Most handlers
 * walk the result set with rs.next() until it is exhausted and add one element per row, so an
 * empty result gives an empty collection. Columns are read either by position or by label, so each
 * handler depends on the column order or aliases of the query it is paired with. The only shared
 * state is a static lock used around reading the check-constraint definition.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.PrimaryKey;
import com.dradedex.db.dbprofile.Sequence;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.forecastmodel.Validity;
import com.dradedex.hammer.core.profile.service.ForeignKeyRsAdapter;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.google.common.collect.Lists;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.ResultSetHandler;

public class SQLResultSetHandler {

    /**
     * Static, so a single monitor serializes the SEARCH_CONDITION read across every handler
     * instance from createCheckConstraintWithStatusHandler and across threads.
     */
    private static final Object SEARCH_CONDITION_ACCESS_LOCK = new Object();

    /**
     * The handler returns column 1 of every row as a String, in row order; an SQL NULL becomes a
     * null entry because getString returns null for it.
     */
    public static ResultSetHandler<List<String>> createOneColumnHandler() {

        ResultSetHandler<List<String>> oneColumnHandler = new ResultSetHandler<List<String>>() {

            @Override
            public List<String> handle(ResultSet rs) throws SQLException {
                List<String> results = new ArrayList<String>();

                while (rs.next()) {
                    results.add(rs.getString(1));
                }

                return results;
            }

        };

        return oneColumnHandler;
    }

    /**
     * The handler collects column 1 of each row exactly like createOneColumnHandler, only building
     * the list with Guava.
     */
    public static ResultSetHandler<List<String>> createErrorMessageHandler() {

        ResultSetHandler<List<String>> errorMessageHandler = new ResultSetHandler<List<String>>() {

            @Override
            public List<String> handle(ResultSet rs) throws SQLException {
                List<String> results = Lists.newArrayList();

                while (rs.next()) {
                    String text = rs.getString(1);
                    results.add(text);
                }

                return results;
            }
        };

        return errorMessageHandler;
    }

    /**
     * Expects four positional columns: owner, object type, object name and status. The status text
     * must be a name that Validity.valueOf accepts, or the call throws and no list is returned.
     */
    public static ResultSetHandler<List<StoredLogicValidation>> createStoredLogicObjectHandler() {

        ResultSetHandler<List<StoredLogicValidation>> storedLogicObjectHandler = new ResultSetHandler<List<StoredLogicValidation>>() {

            @Override
            public List<StoredLogicValidation> handle(ResultSet rs) throws SQLException {
                List<StoredLogicValidation> results = Lists.newArrayList();

                while (rs.next()) {
                    String owner = rs.getString(1);
                    String objectType = rs.getString(2);
                    String objectName = rs.getString(3);
                    String status = rs.getString(4);
                    // The constructor takes the name first and the owner second, so its argument
                    // order differs from the column order read above.
                    StoredLogicValidation validation = new StoredLogicValidation(objectName, owner, objectType, Validity.valueOf(status));
                    results.add(validation);
                }

                return results;
            }
        };

        return storedLogicObjectHandler;
    }

    /**
     * Reads the name from column 1, the table from column 2 and the status from column 3, and the
     * definition by the label SEARCH_CONDITION.
     */
    public static ResultSetHandler<List<CheckConstraint>> createCheckConstraintWithStatusHandler() {

        ResultSetHandler<List<CheckConstraint>> checkConstraintWithStatusHandler = new ResultSetHandler<List<CheckConstraint>>() {

            @Override
            public List<CheckConstraint> handle(ResultSet rs) throws SQLException {
                List<CheckConstraint> results = new ArrayList<CheckConstraint>();

                while (rs.next()) {
                    CheckConstraint checkConstraint = DbprofileFactory.eINSTANCE.createCheckConstraint();
                    checkConstraint.setName(rs.getString(1));
                    checkConstraint.setTableName(rs.getString(2));
                    String statusString = rs.getString(3);
                    // The match is exact and case-sensitive: "DISABLED" gives true, while
                    // "disabled", "ENABLED" or NULL give false.
                    checkConstraint.setDisabled("DISABLED".equals(statusString) ? true : false);
                    // The lock is taken once per row. Any exception from reading or setting the
                    // definition is caught and ignored, so the constraint is still added, just
                    // without a definition.
                    synchronized (SEARCH_CONDITION_ACCESS_LOCK) {
                	try {
                	    checkConstraint.setDefinition(rs.getString("SEARCH_CONDITION"));
                	} catch (Exception e) {
                	}
                    }

                    results.add(checkConstraint);
                }

                return results;
            }

        };

        return checkConstraintWithStatusHandler;
    }

    /**
     * Column order here is table, name, definition, schema, unlike createIndexHandler, which takes
     * the name first.
     */
    public static ResultSetHandler<List<Index>> createPsqlIndexHandler() {

        ResultSetHandler<List<Index>> indexHandler = new ResultSetHandler<List<Index>>() {

            @Override
            public List<Index> handle(ResultSet rs) throws SQLException {
                List<Index> results = new ArrayList<Index>();

                while (rs.next()) {
                    Index index = DbprofileFactory.eINSTANCE.createIndex();
                    index.setTableName(rs.getString(1));
                    index.setName(rs.getString(2));
                    index.setDefinition(rs.getString(3));
                    index.setSchemaName(rs.getString(4));

                    results.add(index);
                }

                return results;
            }

        };

        return indexHandler;
    }

    /**
     * The name comes from column 1, the table from column 3 and the definition from column 4;
     * column 2 is never read.
     */
    public static ResultSetHandler<List<Index>> createIndexHandler() {
        ResultSetHandler<List<Index>> indexHandler = new ResultSetHandler<List<Index>>() {

            @Override
            public List<Index> handle(ResultSet rs) throws SQLException {
                List<Index> results = new ArrayList<Index>();

                while (rs.next()) {
                    Index index = DbprofileFactory.eINSTANCE.createIndex();
                    index.setName(rs.getString(1));
                    index.setTableName(rs.getString(3));
                    index.setDefinition(rs.getString(4));

                    results.add(index);
                }

                return results;
            }
        };

        return indexHandler;
    }

    /**
     * Only the name (column 1) and the table (column 2) are set; definition and schema are left
     * unset.
     */
    public static ResultSetHandler<List<Index>> createDb2IndexHandler() {
        ResultSetHandler<List<Index>> indexHandler = new ResultSetHandler<List<Index>>() {

            @Override
            public List<Index> handle(ResultSet rs) throws SQLException {
                List<Index> results = new ArrayList<Index>();

                while (rs.next()) {
                    Index index = DbprofileFactory.eINSTANCE.createIndex();
                    index.setName(rs.getString(1));
                    index.setTableName(rs.getString(2));

                    results.add(index);
                }

                return results;
            }
        };

        return indexHandler;
    }

    /**
     * Each row yields a sequence with only its name, taken from column 1.
     */
    public static ResultSetHandler<List<Sequence>> createSequenceHandler() {

        ResultSetHandler<List<Sequence>> sequenceHandler = new ResultSetHandler<List<Sequence>>() {

            @Override
            public List<Sequence> handle(ResultSet rs) throws SQLException {
                List<Sequence> results = new ArrayList<Sequence>();

                while (rs.next()) {
                    Sequence sequence = DbprofileFactory.eINSTANCE.createSequence();
                    sequence.setName(rs.getString(1));
                    results.add(sequence);
                }

                return results;
            }
        };

        return sequenceHandler;
    }

    /**
     * Maps TABLE_NAME to NUM_ROWS, and the LinkedHashMap keeps the row order of the query. If a
     * table name repeats, the later count replaces the earlier one but the key keeps its first
     * position.
     */
    public static ResultSetHandler<Map<String, Integer>> createMapHandlerRowCount() {
	return new ResultSetHandler<Map<String, Integer>>() {

	    @Override
	    public Map<String, Integer> handle(ResultSet rs) throws SQLException {
		final Map<String, Integer> results = new LinkedHashMap<String, Integer>();
		while (rs.next()) {
		    final String tableName = rs.getString("TABLE_NAME");
		    // getInt returns 0 for an SQL NULL, so a missing row count is stored as 0, not null.
		    final Integer count = rs.getInt("NUM_ROWS");
		    results.put(tableName, count);
		}
		return results;
	    }
	};
    }

    /**
     * The handler returns column 1 of every row, the same as createOneColumnHandler.
     */
    public static ResultSetHandler<List<String>> createFuncProcHandler() {

        ResultSetHandler<List<String>> funcProcHandler = new ResultSetHandler<List<String>>() {

            @Override
            public List<String> handle(ResultSet rs) throws SQLException {
                List<String> results = new ArrayList<String>();

                while (rs.next()) {
                    results.add(rs.getString(1));
                }

                return results;
            }
        };

        return funcProcHandler;
    }

    /**
     * Only the name (column 1) and the table (column 2) are set, with no status or definition, in
     * contrast to createCheckConstraintWithStatusHandler.
     */
    public static ResultSetHandler<List<CheckConstraint>> createCheckConstraintHandler() {

        ResultSetHandler<List<CheckConstraint>> checkConstraintHandler = new ResultSetHandler<List<CheckConstraint>>() {

            @Override
            public List<CheckConstraint> handle(ResultSet rs) throws SQLException {
                List<CheckConstraint> results = new ArrayList<CheckConstraint>();

                while (rs.next()) {
                    CheckConstraint checkConstraint = DbprofileFactory.eINSTANCE.createCheckConstraint();
                    checkConstraint.setName(rs.getString(1));
                    checkConstraint.setTableName(rs.getString(2));

                    results.add(checkConstraint);
                }

                return results;
            }
        };

        return checkConstraintHandler;
    }

    /**
     * Name and definition come from columns 1 and 2. The disabled flag is true only when column 3
     * is exactly "DISABLED".
     */
    public static ResultSetHandler<List<Trigger>> createTriggerWithStatusHandler() {

        ResultSetHandler<List<Trigger>> triggerWithStatusHandler = new ResultSetHandler<List<Trigger>>() {

            @Override
            public List<Trigger> handle(ResultSet rs) throws SQLException {
                List<Trigger> results = new ArrayList<Trigger>();

                while (rs.next()) {
                    Trigger trigger = DbprofileFactory.eINSTANCE.createTrigger();
                    trigger.setName(rs.getString(1));
                    trigger.setDefinition(rs.getString(2));
                    String statusString = rs.getString(3);
                    trigger.setDisabled("DISABLED".equals(statusString) ? true : false);

                    results.add(trigger);
                }

                return results;
            }

        };

        return triggerWithStatusHandler;
    }

    /**
     * Reads every value by label, so the query must alias its columns OBJECT_NAME, OBJECT_BODY,
     * IS_DISABLED and TABLE_NAME.
     */
    public static ResultSetHandler<List<Trigger>> createTriggerNameHandler() {

	ResultSetHandler<List<Trigger>> triggerNameHandler = new ResultSetHandler<List<Trigger>>() {

	    @Override
	    public List<Trigger> handle(ResultSet rs) throws SQLException {
		List<Trigger> results = new ArrayList<Trigger>();

		while (rs.next()) {
		    Trigger trigger = DbprofileFactory.eINSTANCE.createTrigger();
		    trigger.setName(rs.getString("OBJECT_NAME"));
		    trigger.setDefinition(rs.getString("OBJECT_BODY"));
		    // getBoolean returns false for an SQL NULL, so a null flag leaves the trigger enabled.
		    trigger.setDisabled(rs.getBoolean("IS_DISABLED"));
		    String tableName = rs.getString("TABLE_NAME");
		    // A trigger with a table gets scope "", and one whose TABLE_NAME is NULL gets
		    // "CATALOG"; for example, TABLE_NAME "ORDERS" gives "".
		    trigger.setScope(tableName!=null? "" : "CATALOG"); // null if catalog

		    results.add(trigger);
		}

		return results;
	    }
	};

	return triggerNameHandler;
    }

    /**
     * Each row yields a trigger with only its name (column 1) and definition (column 2) set.
     */
    public static ResultSetHandler<List<Trigger>> createTriggerHandler() {

	ResultSetHandler<List<Trigger>> triggerHandler = new ResultSetHandler<List<Trigger>>() {

	    @Override
	    public List<Trigger> handle(ResultSet rs) throws SQLException {
		List<Trigger> results = new ArrayList<Trigger>();

		while (rs.next()) {
		    Trigger trigger = DbprofileFactory.eINSTANCE.createTrigger();
		    trigger.setName(rs.getString(1));
		    trigger.setDefinition(rs.getString(2));

		    results.add(trigger);
		}

		return results;
	    }
	};

	return triggerHandler;
    }

    /**
     * Declared as a handler of Object, while handle narrows its return type to List<String>, so
     * callers receive an Object and must cast it. It reads column 2, not column 1.
     */
    public static ResultSetHandler<Object> createProceduresFunctionsHandler() {

        ResultSetHandler<Object> proceduresFunctionsHandler = new ResultSetHandler<Object>() {

            @Override
            public List<String> handle(ResultSet rs) throws SQLException {
                List<String> returns = new ArrayList<String>();
                while (rs.next()) {
                    returns.add(rs.getString(2));
                }
                return returns;
            }

        };

        return proceduresFunctionsHandler;
    }

    /**
     * Only the first row is read: the handler returns its column 2, or null when there are no
     * rows, and any further rows are ignored.
     */
    public static ResultSetHandler<Object> createLowerCaseTableNamesHandler() {

        ResultSetHandler<Object> lowerCaseTableNamesHandler = new ResultSetHandler<Object>() {

            @Override
            public Object handle(ResultSet rs) throws SQLException {
                if (!rs.next()) {
                    return null;
                }
                String str = rs.getString(2);
                return str;
            }
        };

        return lowerCaseTableNamesHandler;
    }

    /**
     * The handler returns column 1 of the first row only. Null means either that there were no
     * rows or that the value was SQL NULL; the caller can't tell which.
     */
    public static ResultSetHandler<String> createStringHandler() {

        ResultSetHandler<String> stringHandler = new ResultSetHandler<String>() {

            @Override
            public String handle(ResultSet rs) throws SQLException {
                if (rs.next()) {
                    return rs.getString(1);
                }
                return null;
            }
        };

        return stringHandler;
    }

    /**
     * Each row yields a unique constraint with only its name (column 1) and table (column 2) set.
     */
    public static final ResultSetHandler<List<UniqueConstraint>> createUniqueConstraintHandler() {
        ResultSetHandler<List<UniqueConstraint>> uniqueConstraintHandler = new ResultSetHandler<List<UniqueConstraint>>() {
            @Override
            public List<UniqueConstraint> handle(ResultSet rs) throws SQLException {

                List<UniqueConstraint> results = new ArrayList<UniqueConstraint>();
                while (rs.next()) {
                    UniqueConstraint uniqueConstraint = DbprofileFactory.eINSTANCE.createUniqueConstraint();

                    uniqueConstraint.setName(rs.getString(1));
                    uniqueConstraint.setTableName(rs.getString(2));

                    results.add(uniqueConstraint);
                }

                return results;
            }

        };

        return uniqueConstraintHandler;
    }
    
    /**
     * Expects five positional columns: constraint name, table, table schema, index name and index
     * schema.
     */
    public static final ResultSetHandler<List<UniqueConstraint>> createOracleUniqueConstraintHandler() {
        ResultSetHandler<List<UniqueConstraint>> uniqueConstraintHandler = new ResultSetHandler<List<UniqueConstraint>>() {
            @Override
            public List<UniqueConstraint> handle(ResultSet rs) throws SQLException {

                List<UniqueConstraint> results = new ArrayList<UniqueConstraint>();
                while (rs.next()) {
                    UniqueConstraint uniqueConstraint = DbprofileFactory.eINSTANCE.createUniqueConstraint();

                    uniqueConstraint.setName(rs.getString(1));
                    uniqueConstraint.setTableName(rs.getString(2));
                    uniqueConstraint.setTableSchema(rs.getString(3));
                    uniqueConstraint.setForIndexName(rs.getString(4));
                    uniqueConstraint.setForIndexSchema(rs.getString(5));
                    results.add(uniqueConstraint);
                }

                return results;
            }

        };

        return uniqueConstraintHandler;
    }

    /**
     * Reads by label, so the query must alias SYNONYM_NAME, SYNONYM_SCHEMA_NAME, OBJECT_NAME and
     * OBJECT_SCHEMA_NAME.
     */
    public static final ResultSetHandler<List<Synonym>> createSynonymHandler() {
        ResultSetHandler<List<Synonym>> synonymHandler = new ResultSetHandler<List<Synonym>>() {
            @Override
            public List<Synonym> handle(ResultSet rs) throws SQLException {

                List<Synonym> results = new ArrayList<Synonym>();
                while (rs.next()) {
                    Synonym synonym = DbprofileFactory.eINSTANCE.createSynonym();

                    synonym.setSynonymName(rs.getString("SYNONYM_NAME"));
                    synonym.setSynonymSchema(rs.getString("SYNONYM_SCHEMA_NAME"));
                    synonym.setObjectName(rs.getString("OBJECT_NAME"));
                    synonym.setObjectSchema(rs.getString("OBJECT_SCHEMA_NAME"));
                    // Every synonym built here is marked non-private, whatever the row holds.
                    synonym.setPrivate(false);

                    results.add(synonym);
                }

                return results;
            }

        };

        return synonymHandler;
    }

    /**
     * The whole result set, including the row iteration, goes to ForeignKeyRsAdapter.all, which
     * decides how rows become constraints.
     */
    public static final ResultSetHandler<Collection<ForeignKeyConstraint>> foreignKeyHandler() {
	ResultSetHandler<Collection<ForeignKeyConstraint>> handler = new ResultSetHandler<Collection<ForeignKeyConstraint>>() {

	    @Override
	    public Collection<ForeignKeyConstraint> handle(ResultSet rs) throws SQLException {
		return ForeignKeyRsAdapter.all(rs);
	    }
	};
	return handler;
    }

    /**
     * Reads by label: CONSTRAINT_NAME, COLUMN_NAME, TABLE_NAME, INDEX_NAME and INDEX_OWNER.
     */
    public static ResultSetHandler<List<PrimaryKey>> createPrimaryKeyHandler() {
	ResultSetHandler<List<PrimaryKey>> handler = new ResultSetHandler<List<PrimaryKey>>() {
	    @Override
	    public List<PrimaryKey> handle(ResultSet rs) throws SQLException {

		List<PrimaryKey> results = new ArrayList<PrimaryKey>();
		while (rs.next()) {
		    final PrimaryKey primaryKey = DbprofileFactory.eINSTANCE.createPrimaryKey();

		    primaryKey.setName(rs.getString("CONSTRAINT_NAME"));
		    final String columnNames = rs.getString("COLUMN_NAME");
		    // COLUMN_NAME holds a comma-separated list: "ID,CODE" becomes ["ID", "CODE"]. Nothing
		    // is trimmed, so "ID, CODE" gives " CODE", and split drops trailing empty parts, so
		    // "ID," gives ["ID"]. A NULL value makes split throw NullPointerException.
		    primaryKey.getFieldnames().addAll(Lists.newArrayList(columnNames.split(",")));
		    primaryKey.setTableName(rs.getString("TABLE_NAME"));
		    primaryKey.setIndexName(rs.getString("INDEX_NAME"));
		    primaryKey.setIndexSchemaName(rs.getString("INDEX_OWNER"));
		    results.add(primaryKey);
		}

		return results;
	    }

	};

	return handler;
    }

    /**
     * getLong returns 0 for an SQL NULL, so null values become 0L in the list.
     */
    public static ResultSetHandler<List<Long>> createOneLongColumnHandler() {

        ResultSetHandler<List<Long>> oneColumnHandler = new ResultSetHandler<List<Long>>() {

            @Override
            public List<Long> handle(ResultSet rs) throws SQLException {
                List<Long> results = new ArrayList<Long>();

                while (rs.next()) {
                    results.add(rs.getLong(1));
                }

                return results;
            }
        };

        return oneColumnHandler;
    }
}
