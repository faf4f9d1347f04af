package com.dradedex.hammer.core.comments;

import java.util.List;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class CommentsContainer {

    public static final CommentsContainer INSTANCE = new CommentsContainer();

    public List<String> getCommentsForChangeSetOrNull(String arg0, String arg1) {
        throw new UnsupportedOperationException("getCommentsForChangeSetOrNull");
    }

    public List<String> matchesLastComments(ChangeSetType arg0) {
        throw new UnsupportedOperationException("matchesLastComments");
    }

    public void parseForComments(DatabaseChangeLogType arg0) {
        throw new UnsupportedOperationException("parseForComments");
    }
}
