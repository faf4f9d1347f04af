/*
 * Orders Joda DateTime values by time. It returns 1 when the first is later, -1 when it is earlier
 * and 0 when both are the same instant.
 */
package csg.presentation.comparators;

import java.util.Comparator;

import org.joda.time.DateTime;

public class DateTimeComparator implements Comparator<DateTime> {

	@Override
	public int compare(final DateTime dateTime1, final DateTime dateTime2) {
		int result = 0;
		if (dateTime1.isAfter(dateTime2)) {
			result = 1;
		} else if (dateTime2.isAfter(dateTime1)) {
			result = -1;
		} else {
			result = 0;
		}
		return result;

	}

}
