/*
 * Holds one rollback request. Each constructor fixes the type from the kind of argument (count,
 * changeset key, date or tag) and sets only the matching field, leaving the others at their
 * defaults. setRerunnable and setPrecise return the same object so calls can be chained. toString
 * writes the request in the TYPE:value form that RollbackFactory parses.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.rollback.RollbackFactory.RollbackType;

import java.util.Date;

public class RollbackParameter {

    private RollbackType type;
    private int numberChangesToRollback;
    private LiquibaseChangesetKey changeSetKey;
    private Date dateToRollbackTo;
    private String tag;
    private boolean rerunnable = false;
    private boolean precise = false;


    public RollbackParameter(int numberChangesToRollback) {
        type = RollbackType.COUNT;
        this.numberChangesToRollback = numberChangesToRollback;
    }

    public RollbackParameter(LiquibaseChangesetKey changeSetKey) {
        type = RollbackType.CHANGEID;
        this.changeSetKey = changeSetKey;
    }

    public RollbackParameter(Date dateRollbackTo) {
        type = RollbackType.DATE;
        // The date is copied here and again in the getter, so changes to a caller's Date object
        // never reach this field.
        this.dateToRollbackTo = dateRollbackTo != null ? new Date(dateRollbackTo.getTime()) : null;
    }


    public RollbackParameter(String tag) {
        type = RollbackType.TAG;
        this.tag = tag;
    }

    public RollbackType getType() {
        return type;
    }

    public int getNumberChangesToRollback() {
        return numberChangesToRollback;
    }

    public LiquibaseChangesetKey getChangeSetKey() {
        return changeSetKey;
    }

    public Date getDateToRollbackTo() {
        return dateToRollbackTo != null ? new Date(dateToRollbackTo.getTime()) : null;
    }

    public String getTag() {
        return tag;
    }

    public boolean isRerunnable() {
        return rerunnable;
    }

    public RollbackParameter setRerunnable(boolean rerunnable) {
        this.rerunnable = rerunnable;
        return this;
    }

    public boolean isPrecise() {
        return precise;
    }

    public RollbackParameter setPrecise(boolean precise) {
        this.precise = precise;
        // Setting true switches the type to CHANGEID_AUTHOR; setting false leaves the type
        // unchanged.
        if (precise) {
            this.type = RollbackType.CHANGEID_AUTHOR;
        }
        return this;
    }


    @Override
    public String toString() {
        // Example: new RollbackParameter(3) prints COUNT:3, which RollbackFactory parses back into
        // COUNT and "3". LAST_DEPLOY_COUNT has no case here and falls through to the exception.
        switch (type) {
            case CHANGEID:
                return String.format("%s:%s", type.name(), changeSetKey);
            case CHANGEID_AUTHOR:
                return String.format("%s:%s", type.name(), changeSetKey);
            case COUNT:
                return String.format("%s:%d", type.name(), numberChangesToRollback);
            case DATE:
                return String.format("%s:%s", type.name(), dateToRollbackTo.toString());
            case TAG:
                return String.format("%s:%s", type.name(), tag);
            case LASTLABEL:
                return type.name();
            case LASTDEPLOY:
                return type.name();
            default:
                throw new RuntimeException("unknown rollback type " + type);
        }
    }
}
