/*
 * Converts Date and Calendar values to XMLGregorianCalendar and formats time zones as "(UTC±hh:mm)
 * id" labels built from their raw offset, which leaves daylight saving out.
 */
package br.zenrotec.core.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class UtilDate {

    public static XMLGregorianCalendar toXMLGregorianCalendar(Date data) {
        Calendar calendario = Calendar.getInstance();
        calendario.setTime(data);
        return toXMLGregorianCalendar(calendario);
    }

    public static XMLGregorianCalendar toXMLGregorianCalendar(Calendar calendario) {
        try {
            GregorianCalendar gcal = new GregorianCalendar();
            // Only the instant is copied, into a calendar in the default time zone; a failure to
            // create the DatatypeFactory yields null.
            gcal.setTime(calendario.getTime());
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(gcal);
        } catch (DatatypeConfigurationException e) {
            return null;
        }
    }

    public static String getTimeZoneSisteme() {
        return String.format("(UTC%s) %s",
                calculateOffset(TimeZone.getDefault().getRawOffset()),
                TimeZone.getDefault().getID());
    }

    public static List<String> getTimeZoneList() {
        final String[] ids = TimeZone.getAvailableIDs();
        final List<String> zoneList = new ArrayList<String>(ids.length);

        for (String id : ids) {
            String offset = calculateOffset(TimeZone.getTimeZone(id).getRawOffset());
            String item = String.format("(UTC%s) %s", offset, id);
            zoneList.add(item);
        }
        // Sorting is by the whole label text, so '+' labels come before '-' labels and offsets are
        // ordered as strings, not numerically.
        Collections.sort(zoneList);
        return zoneList;
    }

    public static String calculateOffset(int offsetMillis) {
        if (offsetMillis == 0) {
            return "+00:00";
        }

        // Example: -12600000 ms gives hours -3 and minutes -210; the remainder |-210 + 180| = 30
        // prints as "-03:30", with %+03d supplying the minus sign.
        final long hours = TimeUnit.MILLISECONDS.toHours(offsetMillis);
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(offsetMillis);
        final long diffMinutes = Math.abs(minutes - (TimeUnit.HOURS.toMinutes(hours)));

        return String.format("%+03d:%02d", hours, Math.abs(diffMinutes));
    }
}
