/*
 * Records a home location that is valid over a date range and is persisted through the table and
 * column annotations. includes decides whether a visit date falls within that range, with both
 * ends inclusive and a missing bound treated as open.
 */
package csg.datamodel;

import csg.persistence.annotations.Accumulated;
import csg.persistence.annotations.DatabaseTable;
import csg.persistence.annotations.TableColumn;

import java.io.Serializable;

import org.joda.time.DateTime;

@DatabaseTable("HOMECOORDINATES")
public class HomePosition implements Serializable {

    private static final long serialVersionUID = 2337410049148119076L;

    @Accumulated
    private WayPoint wayPoint = new WayPoint();

    /**
     * Both bounds default to the current time at construction, so a fresh object covers only about
     * that instant until the setters change it.
     */
    @TableColumn(value = "date_from")
    private DateTime dateFrom = new DateTime();

    @TableColumn(value = "date_until")
    private DateTime dateUntil = new DateTime();

    @TableColumn(value = "description")
    private String description = "";

    /**
     * Tests if the given date is between the from date and until date.
     * @param visitDate - the date to test; a missing from or until date counts as unbounded
     */
    public boolean includes(final DateTime visitDate) {
        // A null from bound becomes the epoch and a null until bound becomes Long.MAX_VALUE
        // milliseconds, so a missing bound reaches as far as DateTime can represent on that side;
        // a visit before the epoch is still outside when from is null.
        final DateTime from = dateFrom == null ? new DateTime(0L) : dateFrom;
        final DateTime until = dateUntil == null ? new DateTime(Long.MAX_VALUE) : dateUntil;
        // Because && binds tighter than ||, this reads as "strictly between, or equal to either
        // bound", which makes both ends inclusive. visitDate must be non-null, since its methods
        // are called.
        if (visitDate.isAfter(from) && visitDate.isBefore(until) || visitDate.equals(from) || visitDate.equals(until)) {
            return true;
        }
        return false;
    }

    public WayPoint getWayPoint() {
        return wayPoint;
    }

    public void setWayPoint(final WayPoint wayPoint) {
        this.wayPoint = wayPoint;
    }

    public DateTime getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(final DateTime dateFrom) {
        this.dateFrom = dateFrom;
    }

    public DateTime getDateUntil() {
        return dateUntil;
    }

    public void setDateUntil(final DateTime dateUntil) {
        this.dateUntil = dateUntil;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

}
