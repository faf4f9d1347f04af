/*
 * Groups a main SessionData with optional extra sessions, a time filter and a list of agenda
 * generators. The filter is sized from the main session's start and end, then widened to the
 * longest extra session, and every filter event is passed on to this object's own listeners
 * through propertyChange. Agenda and extra-session changes fire their own events. Equality and
 * hashing use only the main and extra session data, so filter and agenda state never affect them.
 */
package com.zentera.webload.reporter.model.session;

import com.zentera.webload.reporter.model.statistics.Generator;
import com.zentera.webload.reporter.utils.ChangeNotifier;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Session extends ChangeNotifier implements PropertyChangeListener {

    private Logger log = LoggerFactory.getLogger(getClass());

    private SessionData sessionData;
    /**
     * Null until setAdditionalSessions is called; hasAdditionalSessions treats null and empty
     * alike.
     */
    private List<SessionData> additionalSessions;
    /**
     * Replaced in the constructor by an instance sized to the main session and listened to by this
     * session.
     */
    private FilterTimeRange timeRangeFilter = new FilterTimeRange();
    /**
     * Starts with a single Generator named Total, which isDefaultAgenda checks for.
     */
    private List<Generator> agendas = new ArrayList<Generator>();

    public Session(SessionData sessionData) {
        this.sessionData = sessionData;
        timeRangeFilter = new FilterTimeRange();
        timeRangeFilter.setSessionTimes(sessionData.getStartTime().getTime(), sessionData.getEndTime()
                .getTime());
        timeRangeFilter.addListener(this);

        Generator total = new Generator("Total");
        agendas.add(total);
    }

    public SessionData getSessionData() {
        return sessionData;
    }

    public boolean hasAdditionalSessions() {
        if (additionalSessions != null && !additionalSessions.isEmpty())
            return true;
        else
            return false;
    }

    public List<SessionData> getAdditionalSessions() {
        return additionalSessions;
    }

    public void setAdditionalSessions(List<SessionData> additionalSessions) {
        this.additionalSessions = additionalSessions;

        // Duration only grows: a main session of 60 s and an extra one of 90 s set 90, while
        // extras that are all shorter leave the filter untouched. The filter's end cut is kept
        // unless it is zero.
        int maxDuration = timeRangeFilter.getSessinDuration();
        for (SessionData sessionData : additionalSessions) {
            int longDuration = (int) ((sessionData.getEndTime().getTime() - sessionData
                    .getStartTime().getTime()) / 1000);
            if (maxDuration < longDuration) {
                maxDuration = longDuration;
            }
        }
        if (maxDuration > timeRangeFilter.getSessinDuration()) {
            timeRangeFilter.setSessionDuration(maxDuration);
        }
        notifyChanged("AdditionalSessionChange", null, null);
    }

    public int getReportResolution() {
        // Returns the smallest resolution across all sessions: main 10 with extras 5 and 20 gives
        // 5.
        int mainResolution = sessionData.getReportResolution();
        if (hasAdditionalSessions()) {
            for (SessionData sessionData : additionalSessions) {
                int reportResolution = sessionData.getReportResolution();
                if (reportResolution < mainResolution)
                    mainResolution = reportResolution;
            }
        }
        return mainResolution;
    }

    public boolean deleteSessionData(SessionData removedSessionData) {
        // The main session can't be removed and gives false; any other argument gives true whether
        // or not it was in the list.
        if (removedSessionData.equals(sessionData)) {
            return false;
        } else {
            if (hasAdditionalSessions())
                additionalSessions.remove(removedSessionData);
            return true;
        }
    }

    public String getModelElementId() {
        return "webload.reporter.model.Session";
    }

    public String getSessionListParameter() {

        StringBuilder result = new StringBuilder();

        // Builds a comma-separated id list with the main session first, such as 12, 15, 17.
        result.append(sessionData.getSessionId());
        if (hasAdditionalSessions()) {
            for (SessionData s : additionalSessions) {
                result.append(", ");
                result.append(s.getSessionId());
            }
        }
        log.debug("Session list:" + result);
        return result.toString();
    }

    public List<Generator> getAgendas() {
        return agendas;
    }

    public boolean isDefaultAgenda() {
        // True only for exactly one agenda equal to a fresh Generator named Total, as right after
        // construction.
        if (agendas.size() == 1 && agendas.get(0).equals(new Generator("Total"))) {
            return true;
        }
        return false;
    }

    public void addAgenda(Generator generator) {
        agendas.add(generator);
        notifyChanged("AgendasChange", null, null);
    }

    public void removeAgenda(Generator generator) {
        agendas.remove(generator);
        notifyChanged("AgendasChange", null, null);
    }

    public FilterTimeRange getTimeRangeFilter() {
        return timeRangeFilter;
    }

    public String getCollectionXmlTag() {
        return null;
    }

    public String getXmlTag() {
        return "session";
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Forwards filter events unchanged so that listeners of the session see filter changes.
        notifyChanged(event);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, keeping equal sessions at equal hash codes.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((additionalSessions == null) ? 0 : additionalSessions.hashCode());
        result = prime * result + ((sessionData == null) ? 0 : sessionData.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Session other = (Session) obj;
        if (additionalSessions == null) {
            if (other.additionalSessions != null)
                return false;
        } else if (!additionalSessions.equals(other.additionalSessions))
            return false;
        if (sessionData == null) {
            if (other.sessionData != null)
                return false;
        } else if (!sessionData.equals(other.sessionData))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "Session : " + sessionData;
    }

}
