// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.rules;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.RuleResponse;

/**
 * The outcome of one rule: name, return code and messages, for the changeset and phase it ran in.
 */
public class Response {

    /**
     * toMessage and toRuleResponse map FAIL to ERROR, WARN to WARNING and PASS to INFO.
     */
    public enum ResponseType {
        PASS, WARN, FAIL
    }

    private final String ruleName;
    private final ResponseType returnCode;
    /**
     * The caller's messages are copied into this list, so later changes to the argument do not
     * show here; a null argument leaves it empty.
     */
    private final List<String> messages = new ArrayList<>();
    /**
     * These three fields stay null until set after construction.
     */
    private String changeSetId;
    private String phase;
    private String phaseDisplayName;

    public Response(String ruleName, ResponseType returnCode, List<String> messages) {
        this.ruleName = ruleName;
        this.returnCode = returnCode;
        if (messages != null) {
            this.messages.addAll(messages);
        }
    }

    public String getRuleName() {
        return ruleName;
    }

    public ResponseType getReturnCode() {
        return returnCode;
    }

    /**
     * The internal list itself is returned, so callers can add to or clear the messages.
     */
    public List<String> getMessages() {
        return messages;
    }

    public String getChangeSetId() {
        return changeSetId;
    }

    public void setChangeSetId(String changeSetId) {
        this.changeSetId = changeSetId;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getPhaseDisplayName() {
        return phaseDisplayName;
    }

    public void setPhaseDisplayName(String phaseDisplayName) {
        this.phaseDisplayName = phaseDisplayName;
    }

    /**
     * The text is the rule name, a colon and the messages joined by newlines: rule "R" with
     * messages "a" and "b" gives "R: a" and "b" on the next line, and with no messages it gives
     * "R: ".
     */
    public Message toMessage() {
        Message message = ForecastModelFactory.eINSTANCE.createMessage();
        message.setLevel(returnCode == ResponseType.FAIL ? Level.ERROR
                : returnCode == ResponseType.WARN ? Level.WARNING : Level.INFO);
        message.setText(ruleName + ": " + String.join("\n", messages));
        message.setTime(new Date());
        return message;
    }

    public RuleResponse toRuleResponse() {
        RuleResponse ruleResponse = ForecastModelFactory.eINSTANCE.createRuleResponse();
        ruleResponse.setRuleName(ruleName);
        // Looks up the Result constant by the name PASS, WARN or FAIL; Enum.valueOf throws
        // IllegalArgumentException if Result has no constant of that name.
        ruleResponse.setRuleResult(Result.valueOf(returnCode.name()));
        // Carries null if setChangeSetId was never called.
        ruleResponse.setChangeSetId(changeSetId);
        ruleResponse.setLevel(returnCode == ResponseType.FAIL ? Level.ERROR
                : returnCode == ResponseType.WARN ? Level.WARNING : Level.INFO);
        return ruleResponse;
    }
}
