// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core;

import java.util.Date;

import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.dbsim.model.DbSimMessage;

public class MessageFactory {

    /**
     * A forecast message with the text and level of a simulation message.
     */
    public static Message createFromDbSimMessage(DbSimMessage simMessage) {
        Message message = ForecastModelFactory.eINSTANCE.createMessage();
        message.setText(simMessage.getText());
        message.setTime(new Date());
        switch (simMessage.getLevel()) {
        case FAIL:
            message.setLevel(Level.ERROR);
            break;
        case WARN:
            message.setLevel(Level.WARNING);
            break;
        case NOT_FORECAST:
            message.setLevel(Level.NOT_FORECAST);
            break;
        default:
            message.setLevel(Level.INFO);
        }
        return message;
    }
}
