/*
 * Applies one change at a time to a running DbModel. build() turns a Pair's EObject into a SimOp
 * and lets the rules visitors veto it. It then checks any Dradedex precondition against change
 * sets that have run, runs the op, stamps its change set on the resulting model and makes that
 * model current for the next call. Messages from the rules and the op are attached to the model
 * and collected in messages, and an optional forecast visitor sees the before and after models.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.View;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.dbsim.api.ChangeVisitor;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.DbModelBuilder;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SimModelBuilder {

	private DbModel currentModel;
	private final List<DbSimMessage> messages = Lists.newArrayList();
	private List<ChangeSetContainer> haveRun;

	private final ChangeVisitor forecastVisitor;
	private final List<ChangeVisitor> rulesVisitors;
	private final Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * Per-change model dumps are logged only when the system property dradedex.debugwalk is "true".
	 */
	private boolean debugWalk = Boolean.parseBoolean(System.getProperty("dradedex.debugwalk", "false"));

	SimModelBuilder(DbModel givenModel, List<ChangeSetContainer> haveRun, List<ChangeVisitor> rulesVisitors,
			ChangeVisitor forecastVisitor) {
		this.currentModel = givenModel;
		this.haveRun = haveRun;

		this.forecastVisitor = forecastVisitor;
		if (rulesVisitors != null) {
			this.rulesVisitors = rulesVisitors;
		} else {
			this.rulesVisitors = Lists.newArrayList();
		}
	}

	public DbModel build(Pair pair, boolean needForecast) {
		assert (this.currentModel != null) : "currentModel must never be null";

		DbModel oldModel;
		if (needForecast) {
			// A copy is taken only when forecasting, because running the change replaces
			// currentModel and the forecast visitor needs the model as it was before.
			oldModel = new DbModelBuilder(this.currentModel).create("oldModel");
		} else {
			oldModel = this.currentModel;
		}

		Object child = pair.getEntryValue();
		if (!(child instanceof EObject)) {
			this.log.debug("Not EObject: Skipping " + child);
			return this.currentModel;
		}

		EObject eObj = (EObject) child;

		boolean oneDidNotPass = false;

		final SimOp change = SimOpFactory.create(eObj);

		Result rulesResult = new Result();
		// Every visitor runs, even after one fails, so each can add its messages; every visitor
		// sees currentModel as both the old and the new model.
		for (ChangeVisitor rulesVisitor : this.rulesVisitors) {
			boolean passed = rulesVisitor.visit(pair, this.currentModel, this.currentModel, rulesResult.messages);
			if (!passed) {
				oneDidNotPass = true;
			}
		}
		if (oneDidNotPass) {
			// Any failed rule skips the change: the model is returned unchanged and the rules'
			// messages are not attached to it.
			return this.currentModel;
		}

		if (pair.isPartOfDradedexPrecondition()) {
			if (preConditionFailed(pair)) {
				return this.currentModel;
			}
		}
		Result result = change.run(this.currentModel); // <- WHERE ACTION HAPPENS

		BuilderUtil.addChangesetToModel(result.model, pair.getChangeSet());

		result.model.getMessages().addAll(rulesResult.messages);
		result.model.getMessages().addAll(result.messages);
		this.currentModel = result.model;

		if (this.forecastVisitor != null) {
			// Messages the forecast visitor appends to result.messages reach this.messages but not
			// the model, which copied the messages above.
			this.forecastVisitor.visit(pair, oldModel, this.currentModel, result.messages);
		}
		this.messages.addAll(result.messages);

		if (this.debugWalk) {
			debugLog(eObj);
		}

		return this.currentModel;
	}

	/**
	 * Returns false only for a negative changeset version whose absolute value, file path and file
	 * name match a change set in haveRun. For example, version -3 passes only if a run change set
	 * from the same file has version 3. Any non-negative version counts as failed.
	 */
	private boolean preConditionFailed(Pair pair) {
		ChangeSetType modelChangeSet = pair.getChangeSet();
		int version = modelChangeSet.getVersion();
		if (version >= 0) {
			return true;
		}
		version *= -1;
		for (ChangeSetContainer container : this.haveRun) {
			ChangeSetType cs = container.getChangeSet();
			if (StringUtils.equals(modelChangeSet.getOrigFilePath(), cs.getOrigFilePath())
					&& StringUtils.equals(modelChangeSet.getOrigFileName(), cs.getOrigFileName())
					&& version == cs.getVersion()) {
				return false;
			}
		}
		return true;
	}

	private void debugLog(EObject eObj) {
		this.log.debug("change:" + eObj);
		this.log.debug("Messages gathered: " + this.messages.size() + "    messages in model: "
				+ this.currentModel.getMessages().size());

		this.log.debug("Views: ");
		for (Schema s : this.currentModel.getSchemas()) {
			for (View v : s.getViews()) {
				this.log.debug("\t" + s.getName() + "\t" + v.getName() + "\t" + v.getColumns() + "\n");
			}
		}

		this.log.debug("Tables: ");
		for (Schema s : this.currentModel.getSchemas()) {
			for (Table t : s.getTables()) {
				this.log.debug("\t" + s.getName() + "\t" + t.getName() + "\t" + t.getColumns() + "\n");
			}
		}
	}
}
