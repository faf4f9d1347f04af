/*
 * Keeps a session time filter as two second offsets from the session start, cutFirst and cutLast,
 * and turns them into dates, display strings, SQL conditions and XML. The setters fire change
 * events through the inherited notifier and then recompute whether the filter is active, which it
 * is whenever the range is narrower than the whole session. The session length must be known
 * first, from setSessionTimes or setSessionDuration, because a cutLast of zero is read as unset
 * and is replaced by the full duration. Template values narrow the range only within that
 * duration, and loading from XML sets the offsets without firing events.
 */
package com.zentera.webload.reporter.model.session;

import com.zentera.webload.reporter.model.exceptions.LoadException;
import com.zentera.webload.reporter.model.interfaces.XmlSerializable;
import com.zentera.webload.reporter.utils.ChangeNotifier;

import java.beans.PropertyChangeEvent;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FilterTimeRange extends ChangeNotifier implements XmlSerializable {

    private Logger log = LoggerFactory.getLogger(getClass());

    /**
     * True when the range is narrower than the whole session; recomputed by updateActiveState and
     * only switched on by setSessionTimes.
     */
    private boolean active;
    /**
     * Session start in epoch milliseconds; the second offsets are scaled by 1000 and added to it.
     */
    private long startTime;
    /**
     * Seconds from the session start at which the range begins; zero means no lower cut.
     */
    private int cutFirst;
    /**
     * Seconds from the session start at which the range ends; zero is treated as unset until a
     * duration is known.
     */
    private int cutLast;
    /**
     * Saved and loaded as the enable attribute, independent of the active state.
     */
    private boolean isTimeFilterEnable = true;
    /**
     * Full session length in whole seconds, the default end of the range.
     */
    private int sessionDuration;
    /**
     * When true, the display string getters throw instead of formatting absolute dates.
     */
    private boolean isRelativeTime;

    public FilterTimeRange() {}

    public String getModelElementId() {
        return null;
    }

    public boolean isTimeFilterActive() {
        return active;
    }

    public boolean isTimeFilterEnable() {
        return isTimeFilterEnable;
    }

    /**
     * Example with a 60 second session: cuts 0 and 60 give inactive, while cuts 0 and 50 or 5 and
     * 60 give active. The event is sent on every call, carrying the old state and no new value.
     */
    private void updateActiveState() {
        boolean oldValue = active;
        if (cutFirst > 0 || cutLast != sessionDuration)
            active = true;
        else
            active = false;
        PropertyChangeEvent event = new PropertyChangeEvent(this,
                "SessionFilterChange", oldValue, null);
        notifyChanged(event);
    }

    public void setRelativeTime(boolean isRelativeTime) {
        this.isRelativeTime = isRelativeTime;
    }

    public void setTimeFilterEnable(boolean isTimeFilterEnable) {
        this.isTimeFilterEnable = isTimeFilterEnable;
        PropertyChangeEvent event = new PropertyChangeEvent(this,
                "SessionFilterEnabled", null, null);
        notifyChanged(event);
    }

    public int getSessinDuration() {
        return sessionDuration;
    }

    public void setSessionDuration(int sessionDuration) {
        this.sessionDuration = sessionDuration;
        // A cutLast of zero is read as unset, so it follows the new duration and fires the usual
        // events; any other end is kept as it is.
        if (cutLast == 0)
            setCutLast(sessionDuration);
    }

    /**
     * Widens back to the full session, firing events for both bounds.
     */
    public void reset() {
        setCutFirst(0);
        setCutLast(sessionDuration);
    }

    public String getFromString() {
        // Relative-time mode is not handled here and ends in an exception.
        if (isRelativeTime)
            throw new IllegalArgumentException(
                    "return TemplateUtils.calcTime(cutFirst);");
        // The long literal keeps the multiplication out of int range: cutFirst 90 with startTime
        // 1000 gives 91000 ms.
        Date from = new Date(startTime + cutFirst * 1000L);
        return DateFormat.getDateTimeInstance(DateFormat.SHORT,
                DateFormat.MEDIUM).format(from);
    }

    public Timestamp getFromDate() {
        return new Timestamp(startTime + cutFirst * 1000L);
    }

    public int getCutFirst() {
        return cutFirst;
    }

    public void setCutFirst(int cutFirst) {
        this.cutFirst = cutFirst;
        PropertyChangeEvent event = new PropertyChangeEvent(this,
                "TimeFilterChange", null, new Integer(cutFirst).toString());
        notifyChanged(event);
        updateActiveState();
    }

    public String getToString() {
        if (isRelativeTime)
            throw new IllegalArgumentException(
                    "return TemplateUtils.calcTime(cutLast)");
        Date to = new Date(startTime + cutLast * 1000L);
        return DateFormat.getDateTimeInstance(DateFormat.SHORT,
                DateFormat.MEDIUM).format(to);
    }

    public Timestamp getToDate() {
        return new Timestamp(startTime + cutLast * 1000L);
    }

    public int getCutLast() {
        return cutLast;
    }

    public void setCutLast(int cutLast) {
        this.cutLast = cutLast;
        PropertyChangeEvent event = new PropertyChangeEvent(this,
                "TimeFilterChange", new Integer(cutLast).toString(), null);
        notifyChanged(event);
        updateActiveState();
    }

    public void setSessionTimes(long startTimestamp, long endTimestamp) {
        startTime = startTimestamp;
        // Integer division drops partial seconds: a start of 1000 ms and an end of 61500 ms give
        // 60.
        Long longDuration = (endTimestamp - startTimestamp) / 1000;
        sessionDuration = longDuration.intValue();
        if (cutLast == 0)
            cutLast = sessionDuration;
        // Only switches active on; a range that now spans the session leaves the earlier state,
        // and no event fires here.
        if (cutFirst > 0 || cutLast != sessionDuration) {
            active = true;
        }
    }

    @Override
    public String getCollectionXmlTag() {
        return null;
    }

    @Override
    public String getXmlTag() {
        return "timerange";
    }

    @Override
    public void loadFromXml(Element element) throws LoadException {

        if (!element.getNodeName().equals(getXmlTag())) {
            throw new LoadException("Incorrect XML format in time filter");
        }

        String enable = element.getAttribute("enable");
        // An absent or empty enable attribute keeps the current flag.
        if (enable.length() > 0) {
            isTimeFilterEnable = Boolean.parseBoolean(enable);
        }

        // getElementsByTagName searches all descendants, so a nested from or to element also
        // counts toward the exactly-one check.
        NodeList elements = element.getElementsByTagName("from");
        if (elements.getLength() != 1) {
            throw new LoadException("Incorrect XML format in time filter \"from\"");
        }
        Element fromElement = (Element) elements.item(0);
        String cutFromString = fromElement.getAttribute("cut");
        try {
            // Fields are set directly, so no events fire and the active state is not recomputed
            // here.
            cutFirst = Integer.parseInt(cutFromString);
        } catch (NumberFormatException e) {
            throw new LoadException("Incorrect integer format in time filter \"from\" element" + e.getMessage(), e);
        }
        log.debug("Filter from time = " + cutFirst);
        elements = element.getElementsByTagName("to");
        if (elements.getLength() != 1) {
            throw new LoadException("Incorrect XML format in time filter \"to\" ");
        }
        Element toElement = (Element) elements.item(0);
        String cutToString = toElement.getAttribute("cut");
        try {
            cutLast = Integer.parseInt(cutToString);
        } catch (NumberFormatException e) {
            throw new LoadException("Incorrect integer format in time filter \"to\" element" + e.getMessage(),
                    e);
        }

        log.debug("Filter to time = " + cutLast);
    }

    @Override
    public void serializeToXml(Element rootElement, Document doc) {

        Element filter = doc.createElement(getXmlTag());
        filter.setAttribute("enable", Boolean.toString(isTimeFilterEnable));

        Element fromElement = doc.createElement("from");
        fromElement.setAttribute("cut", Integer.toString(cutFirst));
        filter.appendChild(fromElement);

        Element toElement = doc.createElement("to");
        toElement.setAttribute("cut", Integer.toString(cutLast));
        filter.appendChild(toElement);

        rootElement.appendChild(filter);
    }

    public void getQuery(StringBuilder sb) {

        // use time range
        if (cutFirst > 0) {
            // Each clause starts with AND, so sb must already hold a condition; a bound is added
            // only when it narrows the session, so cuts 0 and 60 of a 60 second session add
            // nothing.
            sb.append("\n AND t1.Time >= " + cutFirst);
        }
        if (cutLast != sessionDuration) {
            sb.append("\n AND t1.Time <= " + cutLast);
        }
    }

    public void setTemplateFilter(int fromStart, int fromEnd,
            boolean isRelativeTime) {
        this.isRelativeTime = isRelativeTime;
        // only applied when no filter is active and the range fits the session
        if (!active && fromStart + fromEnd < sessionDuration) {
            // Example: session 60, fromStart 10 and fromEnd 20 give cuts 10 and 40; with 30 and 30
            // the sum is not below 60, so nothing changes. Only the event from updateActiveState
            // fires.
            cutFirst = fromStart;
            cutLast = sessionDuration - fromEnd;
            updateActiveState();
        }
    }

    public void setTemplateStart(String fromStart) {
        if (fromStart == null)
            return;
        // A non-numeric string throws NumberFormatException from the Integer constructor.
        int tempCutFirst = new Integer(fromStart);

        // in case the time filter makes no sense revert
        if (tempCutFirst >= cutLast)
            tempCutFirst = 0;

        // Example: with cutLast 60, the value 70 falls back to 0, the full lower bound.
        setCutFirst(tempCutFirst);
    }

    public void setTemplateEnd(String fromEnd) {
        if (fromEnd == null)
            return;
        // The value counts back from the session end: duration 60 and 15 give 45; if cutFirst is
        // 45 or more, the end reverts to 60.
        int tempCutLast = sessionDuration - new Integer(fromEnd);

        // in case the time filter makes no sense revert
        if (tempCutLast <= cutFirst)
            tempCutLast = sessionDuration;

        setCutLast(tempCutLast);
    }
}
