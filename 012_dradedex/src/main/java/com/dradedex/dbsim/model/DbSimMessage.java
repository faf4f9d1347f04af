// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.dbsim.model;

public interface DbSimMessage {

    MessageLevel getLevel();

    String getText();

    String toString();
}
