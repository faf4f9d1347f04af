package com.dradedex.dbsim.model;

public interface DbSimMessage {

    MessageLevel getLevel();

    String getText();

    String toString();
}
