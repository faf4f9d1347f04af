/*
 * Orders longitude strings by the numeric value that WayPoint parses from them rather than by
 * their text. One WayPoint is reused for both strings, and each value is read back before the next
 * set replaces it. If any step throws CoordinatesParseException, plain String order decides
 * instead.
 */
package csg.presentation.comparators;

import csg.datamodel.WayPoint;
import csg.exceptions.CoordinatesParseException;

import java.util.Comparator;

public class LongitudeComparator implements Comparator<String> {

	@Override
	public int compare(final String string1, final String string2) {
		// try to evaluate longitude values by conversion into double
		try {
			final WayPoint waypoint = new WayPoint();
			waypoint.setLon(string1);
			final Double lon1 = waypoint.getLon();
			waypoint.setLon(string2);
			final Double lon2 = waypoint.getLon();
			return lon1.compareTo(lon2);
		} catch (final CoordinatesParseException e) {
			// With plain String order, "10" sorts before "9", so mixed parseable and unparseable
			// input may not sort numerically.
			return string1.compareTo(string2);
		}
	}
}
