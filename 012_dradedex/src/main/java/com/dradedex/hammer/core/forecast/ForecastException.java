/*
 * Checked exception for a failed forecast that can carry either a list of rule CompilerMessages or
 * the Forecast together with the underlying cause.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.hammer.core.forecast.rules.CompilerMessage;
import com.google.common.collect.Lists;

import java.util.List;

public class ForecastException extends Exception {

    private static final long serialVersionUID = 1L;

    private Forecast forecast;
    /**
     * Starts empty and the constructor below copies the given list into it, so getMessages never
     * returns null; it returns this live list.
     */
    private List<CompilerMessage> messages = Lists.newArrayList();

    public ForecastException(String string) {
        super(string);
    }

    public ForecastException(String string, List<CompilerMessage> messages) {
        super(string);
        this.messages.addAll(messages);
    }

    /**
     * forecast stays null unless this constructor is used.
     */
    public ForecastException(String string, Throwable t, Forecast forecast) {
        super(string, t);
        this.forecast = forecast;
    }

    public List<CompilerMessage> getMessages() {
        return messages;
    }

    public Forecast getForecast() {
        return forecast;
    }

}
