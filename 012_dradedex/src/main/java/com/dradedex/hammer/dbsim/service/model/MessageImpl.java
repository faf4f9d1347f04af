/*
 * Holds a fixed text and severity level for a model message; toString renders it as the level's
 * enum constant name, " - ", then the text.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.dbsim.model.MessageLevel;

public class MessageImpl implements DbSimMessage {
    private String text;
    private MessageLevel level;

    public MessageImpl(String text, MessageLevel level) {
        this.text = text;
        this.level = level;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public String toString() {
        // level must be non-null, because name() is called on it.
        return String.format("%s - %s", this.level.name(), this.text);
    }

    @Override
    public MessageLevel getLevel() {
        return this.level;
    }
}
