/*
 * Simulates creating a sequence and reports every outcome as a result rather than an exception.
 * Exact duplicates and names that differ only in case both fail and leave the model unchanged.
 * Otherwise BuilderUtil creates the sequence in a new model.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Sequence;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.CreateSequenceType;

public class CreateSequenceSimOp extends AbstractSimOp {

	CreateSequenceType change;
	
	public CreateSequenceSimOp(Object change) {
		this.change = (CreateSequenceType) change;
	}

	@Override
	protected EObject getChange() {
		return this.change;
	}

	@Override
	public Result run(DbModel model) {
		try {
			// The exact check comes first because the case-insensitive lookup would also match an
			// exact duplicate and give the wrong message.
			if (BuilderUtil.sequenceExists(model, change.getCatalogName(), change.getSchemaName(), change.getSequenceName()) ) {
				Result result = Result.newResult(model);
				String text = String.format("Duplicate sequence '%s'", change.getSequenceName());
				Result.addResultMessage(result, new MessageImpl(text, MessageLevel.FAIL));
				return result;
			}
			
			Sequence seq = BuilderUtil.sequenceExistsIgnoreCaseOrNull(model, change.getCatalogName(), change.getSchemaName(), change.getSequenceName());
			if (seq != null) {
				Result result = Result.newResult(model);
				// Example: an existing ORDER_SEQ and a new order_seq give "Sequence 'order_seq'
				// differs only in case from sequence 'ORDER_SEQ'".
				String text = String.format("Sequence '%s' differs only in case from sequence '%s'", change.getSequenceName(), seq.getName());
				Result.addResultMessage(result, new MessageImpl(text, MessageLevel.FAIL));
				return result;
			}

			DbModel newModel = BuilderUtil.createSequence(model, change.getCatalogName(), change.getSchemaName(), change.getSequenceName());

			return Result.newResult(newModel);
		} catch (DbChangeException ex) {
			// A builder failure keeps the original model and carries the exception text as a FAIL
			// message.
			return Result.newResult(model, new MessageImpl(ex.getMessage(), MessageLevel.FAIL));
		}
	}
}
