/*
 * Pairs a simulated model with the messages raised while producing it; the static factories build
 * results holding zero or one message.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.google.common.collect.Lists;

import java.util.List;

public class Result {
	DbModel model;
	List<DbSimMessage> messages = Lists.newArrayList();

	public static Result newResult(DbModel newModel) {
		Result result = new Result();
		result.model = newModel;
		return result;
	}

	public static Result newResult(DbModel model, DbSimMessage m) {
		Result r = Result.newResult(model);
		r.messages.add(m);
		return r;
	}

	public static void addResultMessage(Result r, DbSimMessage m) {
		r.messages.add(m);
	}

	/**
	 * Any message counts, whatever its level: a result holding one NOT_FORECAST message reports
	 * true, while null reports false.
	 */
	public static boolean errorsExist(Result r) {
		if (r == null)
			return false;

		if (r.messages.size() > 0)
			return true;

		return false;
	}
}
