package com.dradedex.hammer.core;

import com.dradedex.db.forecastmodel.Message;
import com.dradedex.dbsim.model.DbSimMessage;

public class MessageFactory {

    public static Message createFromDbSimMessage(DbSimMessage arg0) {
        throw new UnsupportedOperationException("createFromDbSimMessage");
    }
}
