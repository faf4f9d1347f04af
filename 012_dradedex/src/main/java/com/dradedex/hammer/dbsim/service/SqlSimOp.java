/*
 * Simulates a raw SQL change by looking up a simulator class for its object type and operation
 * type, creating it by reflection and running it against the model. Changes of unknown type, or
 * with no registered class, fall back to the generic run of the parent class. The static registry
 * is filled once when the class loads and is only read afterwards.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.rawsql.RawSqlSimOp;
import com.dradedex.hammer.dbsim.service.rawsql.impl.RawSqlAlterViewSimOp;
import com.dradedex.hammer.dbsim.service.rawsql.impl.RawSqlCreateMaterializedViewSimOp;
import com.dradedex.hammer.dbsim.service.rawsql.impl.RawSqlCreateTableSimOp;
import com.dradedex.hammer.dbsim.service.rawsql.impl.RawSqlDropConstraintSimOp;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DbObjectType;
import org.liquibase.xml.ns.dbchangelog.OperationType;
import org.liquibase.xml.ns.dbchangelog.SqlType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SqlSimOp extends AbstractSimOp {

	private static Logger logger = LoggerFactory.getLogger(SqlSimOp.class);
	private SqlType change;
	/**
	 * Keys are the object type name followed directly by the operation type name, with no
	 * separator between them.
	 */
	private static final Map<String, Class<?>> SIM_OP_CLASSES_REGISTRY = new LinkedHashMap<String, Class<?>>();

	static {
		registerRawSqlSimOps();
	}

	private static void registerRawSqlSimOps() {
		// putIfAbsent means the first class registered for a key wins if the same key is
		// registered again.
		SIM_OP_CLASSES_REGISTRY.putIfAbsent(DbObjectType.TABLE_TYPE.getName() + OperationType.CREATE.getName(),
				RawSqlCreateTableSimOp.class);
		// Both CREATE and CREATE_OR_REPLACE of a materialized view map to the same simulator
		// class.
		SIM_OP_CLASSES_REGISTRY.putIfAbsent(
				DbObjectType.MATERIALIZED_VIEW_TYPE.getName() + OperationType.CREATE.getName(),
				RawSqlCreateMaterializedViewSimOp.class);
		SIM_OP_CLASSES_REGISTRY.putIfAbsent(
				DbObjectType.MATERIALIZED_VIEW_TYPE.getName() + OperationType.CREATE_OR_REPLACE.getName(),
				RawSqlCreateMaterializedViewSimOp.class);
		SIM_OP_CLASSES_REGISTRY.putIfAbsent(DbObjectType.CONSTRAINT_TYPE.getName() + OperationType.DROP.getName(),
				RawSqlDropConstraintSimOp.class);
		SIM_OP_CLASSES_REGISTRY.putIfAbsent(DbObjectType.VIEW_TYPE.getName() + OperationType.ALTER.getName(),
				RawSqlAlterViewSimOp.class);
	}

	public SqlSimOp(Object change) {
		this.change = (SqlType) change;
	}

	@Override
    protected EObject getChange() {
        return change;
    }

	@Override
	public Result run(DbModel givenModel) {
		if (OperationType.UNKNOWN.equals(change.getOperationType())
				|| DbObjectType.UNKNOWN.equals(change.getObjectType())) {
			return super.run(givenModel);
		}

		// Built exactly like the registry keys, so a lookup hits only when both names form a
		// registered pair.
		String key = change.getObjectType().getName() + change.getOperationType().getName();
		Class<?> rawSqlSimOpClass = SIM_OP_CLASSES_REGISTRY.get(key);

		if (rawSqlSimOpClass == null) {
			String message = String.format(
					"Sim Op class for object type: %s and operation type: %s couldn't be found ",
					change.getObjectType().getName(), change.getOperationType().getName());
			logger.debug(message);
			return super.run(givenModel);
		}

		try {
			// Each registered class needs a public constructor taking a SqlType. A missing
			// constructor, a failed instantiation or a constructor that throws ends in the
			// RuntimeException below.
			Constructor<?> constructor = rawSqlSimOpClass.getConstructor(SqlType.class);
			RawSqlSimOp simOp = (RawSqlSimOp) constructor.newInstance(change);
			return simOp.run(givenModel);
		} catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
			String message = String.format("Can't find correct implementation for type: %s and operation: %s", change.getObjectType().getName(), change.getOperationType().getName());
			logger.error(message, e);
			throw new RuntimeException(message, e);
		} catch (Throwable e) {
		    logger.error(e.getMessage(), e);
		    return Result.newResult(givenModel, new MessageImpl(e.getMessage(), MessageLevel.NOT_FORECAST));
		}
	}
}
