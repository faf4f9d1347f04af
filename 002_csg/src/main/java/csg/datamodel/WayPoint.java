/*
 * Holds one geographic point as signed decimal degrees (north and east positive), plus elevation
 * and a county code, and converts between that form and hemisphere/degree/minute text both ways.
 * Text input goes through parse, which the string setters call with the two hemisphere letters
 * allowed for that axis. Text output goes through degMinThousandths, toDeg and toDMS. getDistance
 * and getBearing compare two points on a sphere. determineCounty tests the point against county
 * outlines that getCounties loads once into a static map shared by all instances.
 */
package csg.datamodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import csg.exceptions.CoordinatesParseException;
import csg.persistence.annotations.TableColumn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A point on the earth given by latitude and longitude in decimal degrees, with elevation and
 * the (German) county it lies in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WayPoint implements Serializable {

    private static final long serialVersionUID = 4645375935787445372L;

    /** Mean circumference of the earth in km. */
    public static final double ERDUMFANG = 40030.0d;

    private static final double ERDRADIUS = 6371.0d;

    /**
     * Matches a hemisphere letter, 1 to 3 degree digits, the degree sign, and minutes with an
     * optional decimal part after a dot or comma, with free whitespace around each part; "n 52°
     * 31,5" gives the groups n, 52 and 31,5. O is accepted as a letter and parse treats it as E.
     */
    private static final Pattern COORDINATE = Pattern.compile("\\s*([NSEWO])\\s*(\\d{1,3})\\s*\u00b0\\s*(\\d{1,2}(?:[.,]\\d*)?)\\s*", Pattern.CASE_INSENSITIVE);

    /** County code -> long name and outline; read once from csg/resources/counties.txt. */
    private static Map<String, County> counties;

    /**
     * Signed degrees, negative for south; being a Double it can be null, which determineCounty
     * treats as no position.
     */
    @TableColumn(value = "LATITUDE")
    @JsonProperty("Latitude")
    private Double lat;

    /**
     * Signed degrees, negative for west; may be null like lat.
     */
    @TableColumn(value = "LONGITUDE")
    @JsonProperty("Longitude")
    private Double lon;

    @TableColumn(value = "ELEVATION")
    @JsonIgnore
    private Integer elevation = 0;

    /**
     * Key into the county map, or null when none was set or found.
     */
    @TableColumn(value = "COUNTY")
    @JsonIgnore
    private String county;

    public WayPoint() {
        this(0.0d, 0.0d);
    }

    public WayPoint(final double lat, final double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public WayPoint(final Double lat, final Double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Each axis is sign times (degrees + minutes / 60): S, 33, 52.5 gives -(33 + 0.875) = -33.875.
     * Any hemisphere text other than S or W, null included, gives a positive value.
     */
    public WayPoint(final String latHemisphere, final Integer latDegrees, final Double latMinutes, final String lonHemisphere, final Integer lonDegrees,
            final Double lonMinutes) {
        this.lat = sign(latHemisphere) * (latDegrees + latMinutes / 60.0d);
        this.lon = sign(lonHemisphere) * (lonDegrees + lonMinutes / 60.0d);
    }

    private static double sign(final String hemisphere) {
        return "S".equalsIgnoreCase(hemisphere) || "W".equalsIgnoreCase(hemisphere) ? -1.0d : 1.0d;
    }

    /**
     * Turns text into signed degrees for one axis; positive and negative are the two letters that
     * axis allows. Null text, text that does not match COORDINATE as a whole, or a letter of the
     * other axis all throw CoordinatesParseException, so setLat("E 8° 30") fails.
     */
    private static double parse(final String text, final String positive, final String negative) throws CoordinatesParseException {
        if (text == null) {
            throw new CoordinatesParseException();
        }
        final Matcher matcher = COORDINATE.matcher(text);
        if (!matcher.matches()) {
            throw new CoordinatesParseException();
        }
        // The pattern is case-insensitive, so the letter is upper-cased before the equals checks
        // below.
        String hemisphere = matcher.group(1).toUpperCase(Locale.ROOT);
        if ("O".equals(hemisphere)) {
            hemisphere = "E";
        }
        if (!hemisphere.equals(positive) && !hemisphere.equals(negative)) {
            throw new CoordinatesParseException();
        }
        // A decimal comma becomes a dot so parseDouble accepts it: "N 52° 31,5" gives 52 + 31.5 /
        // 60 = 52.525. A trailing separator without digits, as in "31.", still parses as 31.
        final double value = Integer.parseInt(matcher.group(2)) + Double.parseDouble(matcher.group(3).replace(',', '.')) / 60.0d;
        return hemisphere.equals(negative) ? -value : value;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(final double lat) {
        this.lat = lat;
    }

    public void setLat(final Double lat) {
        this.lat = lat;
    }

    public void setLat(final String lat) throws CoordinatesParseException {
        this.lat = parse(lat, "N", "S");
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(final double lon) {
        this.lon = lon;
    }

    public void setLon(final Double lon) {
        this.lon = lon;
    }

    public void setLon(final String lon) throws CoordinatesParseException {
        this.lon = parse(lon, "E", "W");
    }

    public void setLatLon(final Double lat, final Double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public Integer getElevation() {
        return elevation;
    }

    public void setElevation(final int elevation) {
        this.elevation = elevation;
    }

    public void setElevation(final Integer elevation) {
        this.elevation = elevation;
    }

    @JsonIgnore
    public String getLatHemisphere() {
        // A latitude of exactly 0 counts as N.
        return lat < 0 ? "S" : "N";
    }

    @JsonIgnore
    public String getLonHemisphere() {
        // A longitude of exactly 0 counts as E.
        return lon < 0 ? "W" : "E";
    }

    /** Whole degrees, minutes and thousandths of a minute of the absolute value. */
    private static int[] degMinThousandths(final double value) {
        // Rounding to whole thousandths of a minute before splitting lets values just under a full
        // minute carry over instead of showing 60 minutes: 52.525 gives 3151500, that is 52, 31
        // and 500, while 12.9999999 rounds to 780000, that is 13, 0 and 0.
        final long thousandths = Math.round(Math.abs(value) * 60000.0d);
        return new int[] {(int) (thousandths / 60000), (int) (thousandths % 60000 / 1000), (int) (thousandths % 1000)};
    }

    @JsonIgnore
    public int getLatDegrees() {
        return degMinThousandths(lat)[0];
    }

    @JsonIgnore
    public int getLatMinutes() {
        return degMinThousandths(lat)[1];
    }

    @JsonIgnore
    public int getLatMinuteDecimals() {
        return degMinThousandths(lat)[2];
    }

    @JsonIgnore
    public int getLonDegrees() {
        return degMinThousandths(lon)[0];
    }

    @JsonIgnore
    public int getLonMinutes() {
        return degMinThousandths(lon)[1];
    }

    @JsonIgnore
    public int getLonMinuteDecimals() {
        return degMinThousandths(lon)[2];
    }

    private static String toDeg(final String hemisphere, final double value) {
        final int[] parts = degMinThousandths(value);
        // Degrees are unpadded, minutes padded to two digits and thousandths to three after a
        // literal comma: 52.525 gives "N 52° 31,500".
        return String.format(Locale.GERMANY, "%s %d\u00b0 %02d,%03d", hemisphere, parts[0], parts[1], parts[2]);
    }

    private static String toDMS(final String hemisphere, final double value) {
        // Counts thousandths of an arc second (3600000 per degree) and splits them by 3600000,
        // 60000 and 1000: 52.525 gives 189090000, shown as N 52° 31' 30,000 with the seconds mark.
        final long micro = Math.round(Math.abs(value) * 3600000.0d);
        return String.format(Locale.GERMANY, "%s %d\u00b0 %02d' %02d,%03d\"", hemisphere, micro / 3600000, micro % 3600000 / 60000, micro % 60000 / 1000,
                micro % 1000);
    }

    /** Latitude as e.g. "N 12° 22,123". */
    @JsonIgnore
    public String getLatDeg() {
        return toDeg(getLatHemisphere(), lat);
    }

    @JsonIgnore
    public String getLonDeg() {
        return toDeg(getLonHemisphere(), lon);
    }

    /** Latitude as e.g. "N 12° 22' 07,356\"". */
    @JsonIgnore
    public String getLatDMS() {
        return toDMS(getLatHemisphere(), lat);
    }

    @JsonIgnore
    public String getLonDMS() {
        return toDMS(getLonHemisphere(), lon);
    }

    /** Great circle distance in km. */
    public Double getDistance(final WayPoint other) {
        // Haversine formula on a sphere of radius ERDRADIUS: a is the squared half chord and the
        // atan2 term the central angle in radians; one degree of latitude along a meridian gives
        // about 111.19 km.
        final double lat1 = Math.toRadians(lat);
        final double lat2 = Math.toRadians(other.lat);
        final double dLat = lat2 - lat1;
        final double dLon = Math.toRadians(other.lon - lon);
        final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return ERDRADIUS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Initial bearing towards the other point in degrees (0..360). */
    public Double getBearing(final WayPoint other) {
        final double lat1 = Math.toRadians(lat);
        final double lat2 = Math.toRadians(other.lat);
        final double dLon = Math.toRadians(other.lon - lon);
        final double y = Math.sin(dLon) * Math.cos(lat2);
        final double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        // atan2 yields -180 to 180; adding 360 and taking the remainder maps this into 0 up to
        // below 360, so due west on the equator, -90, becomes 270.
        return (Math.toDegrees(Math.atan2(y, x)) + 360.0d) % 360.0d;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(final String county) {
        this.county = county;
    }

    @JsonIgnore
    public String getCountyCode() {
        // Empty string instead of null for callers that need text.
        return county == null ? "" : county;
    }

    @JsonIgnore
    public String getCountyLongName() {
        // Empty string when no code is set or the code is not in the loaded map.
        final County found = county == null ? null : getCounties().get(county);
        return found == null ? "" : found.longName;
    }

    /**
     * Sets the county to the code of the German county whose outline holds this point, or null
     * if no known county does.
     */
    public void determineCounty() {
        // Cleared first so that a missing position or a point outside every outline leaves null
        // rather than an older code.
        county = null;
        if (lat == null || lon == null) {
            return;
        }
        // The map keeps file order, so where outlines overlap the county listed first in the
        // resource wins.
        for (final Map.Entry<String, County> entry : getCounties().entrySet()) {
            if (entry.getValue().contains(lat, lon)) {
                county = entry.getKey();
                return;
            }
        }
    }

    /**
     * Loads on first use; synchronized so concurrent first calls build the map once. A missing
     * resource leaves the map empty, so determineCounty always yields null, and a read failure
     * becomes IllegalStateException.
     */
    private static synchronized Map<String, County> getCounties() {
        if (counties == null) {
            counties = new LinkedHashMap<>();
            try (InputStream in = WayPoint.class.getResourceAsStream("/csg/resources/counties.txt")) {
                if (in != null) {
                    final BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (line.isBlank() || line.startsWith("#")) {
                            continue;
                        }
                        // code;long name;lat lon;lat lon;...
                        final String[] parts = line.split(";");
                        // Several lines with the same code add rings to one County; the long name
                        // comes from the first of them.
                        final County c = counties.computeIfAbsent(parts[0].trim(), k -> new County(parts[1].trim()));
                        final List<double[]> ring = new ArrayList<>();
                        for (int i = 2; i < parts.length; i++) {
                            // Each point is latitude then longitude, separated by whitespace.
                            final String[] ll = parts[i].trim().split("\\s+");
                            ring.add(new double[] {Double.parseDouble(ll[0]), Double.parseDouble(ll[1])});
                        }
                        // Two points or fewer enclose no area, so such rings are dropped.
                        if (ring.size() > 2) {
                            c.rings.add(ring.toArray(new double[0][]));
                        }
                    }
                }
            } catch (IOException ex) {
                throw new IllegalStateException("county data unreadable", ex);
            }
        }
        return counties;
    }

    private static final class County {
        private final String longName;
        private final List<double[][]> rings = new ArrayList<>();

        County(final String longName) {
            this.longName = longName;
        }

        /**
         * Even-odd ray casting: counts the edges crossed by a ray from the point toward higher
         * longitude. inside carries over from ring to ring, so a point covered by an even number
         * of rings counts as outside and a ring inside another acts as a hole.
         */
        boolean contains(final double lat, final double lon) {
            boolean inside = false;
            for (final double[][] ring : rings) {
                // j trails i by one vertex, starting at the last, so the edge from the last point
                // back to the first closes the ring.
                for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
                    // The first test picks edges whose ends lie on opposite sides of lat, which
                    // also keeps the divisor non-zero; the second compares lon with the edge's
                    // longitude at that latitude.
                    if ((ring[i][0] > lat) != (ring[j][0] > lat)
                            && lon < (ring[j][1] - ring[i][1]) * (lat - ring[i][0]) / (ring[j][0] - ring[i][0]) + ring[i][1]) {
                        inside = !inside;
                    }
                }
            }
            return inside;
        }
    }
}
