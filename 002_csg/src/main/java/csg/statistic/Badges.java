/*
 * Computes achievement badges and an overall belt rank for the configured user from find
 * statistics, producing both Swing labels and an HTML fragment. build gathers counts from
 * persistence and walks two ordered find lists for streak and distance figures. It maps each value
 * onto an eight-level threshold row, adds country badges from the share of states visited, orders
 * the results and scores a belt from weighted totals. Everything is stored in the shared
 * StatisticData (badgesPanel, beltLabel, badgesHTML), so generate and generateHTML only read what
 * build left there and must run after it.
 */
package csg.statistic;

import csg.datamodel.FindVO;
import csg.datamodel.Log;
import csg.datamodel.StatisticData;
import csg.datamodel.WayPoint;
import csg.statistic.annotations.StatisticParagraph;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Generates all badges.
 * 
 */
@StatisticParagraph(name = "Badges")
public class Badges extends AbstractStatisticParagraph {

    private static final String EMPTY = "";
    private static final String ICON_EXT = ".png";
    /**
     * Default display order used when the BadgeOrder property is absent; each comma-separated
     * entry is matched against the keys of the earned-badge map, and the entry countries marks
     * where all country badges are inserted.
     */
    private static final String BADGES_DEFAULT = "Trad,Mult,Myst,Virt,Eart,Lett,Wher,Even,Mega,CITO,Teny,Webc,Micr,Smal,Regu,Larg,Five,Difi,Terr,FTF,Coun,Hidd,Favo,Writ,Phot,Elev,Lowe,Twen,DisCa,Cons,Cale,Vete,Nigh,Unde,Lost,Host,DOwn,GGeoc,Dist,TotDis,Matr,Trav,Coin,countries";
    /**
     * Thresholds per badge: one row of eight ascending levels for the BADGE_TYPE entry at the same
     * index. Level j is reached when the badge's value is at least row[j] and is shown as
     * BADGE_STATE[j]; build reads each row from the top level down, so the highest level reached
     * wins.
     */
    private static final Integer[][] BADGE_BOUNDARY = {
            { 400, 1000, 2000, 3000, 5000, 7000, 10000, 15000 },
            { 50, 100, 200, 300, 500, 800, 1200, 1800 },
            { 50, 100, 200, 300, 500, 800, 1200, 1800 },
            { 5, 10, 20, 30, 50, 80, 120, 180 },
            { 5, 10, 20, 30, 50, 80, 120, 180 },
            { 5, 6, 7, 8, 10, 15, 25, 50 },
            { 2, 3, 5, 10, 15, 25, 40, 60 },
            { 1, 2, 3, 4, 5, 6, 7, 8 },
            { 5, 10, 20, 30, 50, 80, 120, 180 },
            { 2, 3, 4, 5, 6, 8, 10, 12 },
            { 1, 2, 3, 4, 5, 6, 7, 8 },
            { 2, 3, 5, 8, 12, 18, 25, 40 },
            { 200, 300, 500, 800, 1200, 1800, 3000, 4500 },
            { 150, 200, 300, 500, 800, 1200, 1800, 3000 },
            { 100, 150, 200, 300, 500, 800, 1200, 2000 },
            { 3, 10, 20, 30, 50, 80, 120, 180 },
            { 250, 500, 750, 1000, 2000, 3000, 4000, 5000 },
            { 1, 2, 3, 5, 8, 12, 18, 30 },
            { 2, 4, 6, 9, 15, 25, 40, 60 },
            { 5, 10, 20, 30, 50, 80, 120, 180 },
            { 15, 20, 30, 50, 80, 120, 180, 300 },
            { 2, 3, 5, 8, 12, 18, 25, 35 },
            { 10, 15, 20, 30, 50, 80, 120, 200 },
            { 25, 40, 60, 90, 150, 210, 320, 500 },
            { 30, 40, 50, 60, 70, 80, 90, 100 },
            { 50, 75, 150, 250, 500, 750, 1500, 2500 },
            { 500, 1000, 1500, 2000, 2500, 3000, 3500, 4500 },
            { 1, 50, 100, 150, 200, 250, 300, 400 },
            { 20, 30, 50, 80, 120, 180, 270, 400 },
            { 7, 14, 30, 60, 122, 183, 274, 365 },
            { 100, 150, 200, 250, 300, 350, 365, 366 },
            { 3, 4, 6, 8, 10, 14, 17, 20 },
            { 4, 10, 20, 30, 50, 80, 120, 180 },
            { 4, 10, 20, 30, 50, 80, 120, 180 },
            { 1, 2, 3, 4, 5, 6, 7, 10 },
            { 2, 3, 4, 5, 6, 8, 10, 12 },
            { 1, 2, 3, 5, 8, 12, 18, 30 },
            { 500, 1000, 2000, 3000, 5000, 8000, 12000, 18000 },
            { 1000, 1200, 1500, 2000, 2900, 4200, 6400, 10000 },
            { 10018, 20037, 30056, 40075, 80150, 160300, 320600, 641200 },
            { 20, 25, 30, 40, 50, 60, 80, 81 },
            { 50, 100, 200, 300, 500, 800, 1200, 1800 },
            { 75, 100, 200, 300, 500, 800, 1200, 1800 } };

    /**
     * Percent-of-states thresholds for country badges, eight levels matching BADGE_SUFFIXES by
     * index.
     */
    private static final Double[] COUNTRY_BADGE_BOUNDARY = { 10.0, 15.0, 20.0, 30.0, 40.0, 50.0, 75.0, 100.0 };
    /**
     * Countries checked for state coverage; entry i pairs with STATES_PER_COUNTRY[i] as divisor,
     * and spaces are stripped when forming icon names, so United States yields UnitedStates plus a
     * level suffix.
     */
    private static final String[] COUNTRY_BADGES = { "Germany", "United States", "Austria", "Belgium",
            "CzechRepublic", "France", "Ireland", "Italy", "Netherlands", "Norway", "Poland", "Portugal", "Spain",
            "Sweden", "Switzerland", "UnitedKingdom" };
    /**
     * Number of states used as the 100 percent base for the country at the same index in
     * COUNTRY_BADGES.
     */
    private static final Integer[] STATES_PER_COUNTRY = { 16, 50, 10, 12, 14, 22, 6, 20, 12, 19, 16, 20, 17, 21, 26,
            12 };
    private static final String[] BADGE_SUFFIXES = { "B", "S", "G", "P", "R", "Sa", "E", "D" };
    /**
     * Cache type names queried for the first twelve badge indexes; entry i feeds BADGE_TYPE[i], so
     * the order of both arrays must stay in step.
     */
    private static final String[] CACHE_TYPE = { "Traditional Cache", "Multi-cache", "Unknown Cache", "Virtual Cache",
            "Earthcache", "Letterbox Hybrid", "Wherigo Cache", "Mega-Event Cache", "Event Cache",
            "Cache In Trash Out Event", "LuF", "Webcam Cache" };
    /**
     * Container sizes for badge indexes 12 to 15, read as CONTAINER_TYPE[i - 12].
     */
    private static final String[] CONTAINER_TYPE = { "Micro", "Small", "Regular", "Large" };
    /**
     * Badge keys in evaluation order; index i selects the threshold row and the data source in
     * build's loop, and the key is stored in the badge maps and used to form icon names.
     */
    private static final String[] BADGE_TYPE = { "Trad", "Mult", "Myst", "Virt", "Eart", "Lett", "Wher", "Mega", "Even",
            "CITO", "Teny", "Webc", "Micr", "Smal", "Regu", "Larg", "DOwn", "Five", "Difi", "Terr", "FTF", "Coun",
            "Hidd", "Favo", "Writ", "Phot", "Elev", "Lowe", "Twen", "Cons", "Cale", "Vete", "Nigh", "Lost", "Unde",
            "DisCa", "Host", "GGeoc", "Dist", "TotDis", "Matr", "Trav", "Coin" };
    /**
     * Level suffixes appended to a badge key to form its icon file name, e.g. Trad plus G gives
     * TradG.png; this order is also the level order used when auto-sorting.
     */
    private static final String[] BADGE_STATE = { "B", "S", "G", "P", "R", "Sa", "E", "D" };
    /**
     * Tooltip titles placed in the HTML images, keyed by badge key.
     */
    private static final Map<String, String> BADGE_NAMES = new HashMap<String, String>() {
        private static final long serialVersionUID = 8578633868385984028L;
        {
            put("Trad", "Der Traditional Cacher (geloggte Tradis)");
            put("Mult", "Der Multi-Cacher (geloggte Multis)");
            put("Myst", "Der Rätsel-Cacher (geloggte Mysteries)");
            put("Virt", "Der Virtual-Cacher (geloggte Virtuals)");
            put("Eart", "Der Earth-Cacher (geloggte Earthcaches)");
            put("Lett", "Der Letterboxer (geloggte Letterboxes)");
            put("Wher", "Der Wherigo-Cacher (geloggte Wherigos)");
            put("Mega", "Der große Gesellschaftscacher (besuchte Megaevents)");
            put("Even", "Der Gesellschaftscacher (besuchte Events)");
            put("CITO", "Der umweltbewußte Cacher (besuchte CITO-Events)");
            put("Teny", "Der Lost & Found Cacher (geloggte L&F-Caches)");
            put("Webc", "Der fotogene Cacher (geloggte Webcams)");
            put("Micr", "Der Micro-Cacher (geloggte Micros)");
            put("Smal", "Der Small-Cacher (geloggte Smalls)");
            put("Regu", "Der Regular-Cacher (geloggte Regulars)");
            put("Larg", "Der Large-Cacher (geloggte Larges)");
            put("DOwn", "Der Owner-Sammler (Funde verschiedener Owner)");
            put("Five", "Der Abenteuerer (D5/T5-Caches)");
            put("Difi", "Das Superhirn (D5-Caches)");
            put("Terr", "Der Extremsportler (T5-Caches)");
            put("FTF", "Der FTF-Jäger (FTFs)");
            put("Coun", "Der Internationale (Länder)");
            put("Hidd", "Der Owner (eigene Caches)");
            put("Favo", "Der favorisierte Cacher (Favoritenpunkte)");
            put("Writ", "Der Autor (durchschn. Loglänge)");
            put("Phot", "Der Fotonarr (zu Logs hochgeladene Fotos)");
            put("Elev", "Der Höhencacher (Meter über NN)");
            put("Lowe", "Der Talcacher (Meter unter NN)");
            put("Twen", "Der fleißige Cacher (Caches an einem einzigen Tag)");
            put("Cons", "Der täglich Cacher (Cachetage ohne Unterbrechung)  ");
            put("Cale", "Der Kalender-Cacher (unterschiedliche Kalendertage)");
            put("Vete", "Der Caching-Veteran (Jahre als Geocacher)");
            put("Nigh", "Die Nachteule (Nachtcaches)");
            put("Lost", "Der Lostplace-Sucher (Lostplaces)");
            put("Unde", "Der Taucher (Tauchcachers)");
            put("DisCa", "Der vielseitige Cacher (unterschiedliche Cachetypen an einem Tag)");
            put("Host", "Der Gastgeber (veranstaltete Events)");
            put("GGeoc", "Der Geocacher (geloggte Caches)");
            put("Dist", "Der Globetrotter (größte Entfernung)");
            put("TotDis", "Der Reisende (Gesamtentfernung)");
            put("Matr", "Der Matrix-Cacher (Abdeckung der D/T-Matrix)");
            put("Trav", "Der Travelbug (Travelbugs)");
            put("Coin", "Der Numismatiker (Geocoins)");
        }
    };

    /**
     * Fills data.badgesPanel, data.beltLabel and data.badgesHTML in a fixed order: streak and
     * distance scans, single counts, per-badge leveling, country rates, ordering, then belt
     * scoring, since the belt sum reuses counts and gemBadges from earlier steps. An SQLException
     * skips the rest of the try, so the panel keeps whatever was added and the belt is scored from
     * zero points.
     */
    @Override
    public void build(StatisticData data) {
        // Start and end of the longest run of consecutive find days; both begin as the current
        // time, so with no run the computed length below is one day.
        DateTime longestPeriodWFindsStartDay = new DateTime();
        DateTime longestPeriodWFindsEndDay = new DateTime();
        Integer longestPeriodWFinds = 0;
        // Best run length seen so far, counted in day-to-day steps, one less than the number of
        // days.
        Integer longestPeriodWFindsAlt = 0;
        Integer maxDistance = 0;
        // Joined HTML of all badge images, assembled after ordering.
        String badges = EMPTY;
        // Count of badges at one of the four highest levels; each adds one belt point.
        Integer gemBadges = 0;
        Double beltPoints = 0d;
        // badge maps a key to its earned level suffix; currentPoints and missingPointsMap hold
        // that badge's tooltip texts.
        Map<String, String> badge = new HashMap<>();
        Map<String, String> currentPoints = new HashMap<>();
        Map<String, String> missingPointsMap = new HashMap<>();
        // HTML image snippets in the same order as the labels added to badgesPanel.
        List<String> badgeHTML = new ArrayList<>();
        String username = properties.getProperty("Username");
        // Icon edge in pixels: property value 1 gives 75, 2 gives 50, anything else 100.
        Integer badgeSize = properties.getProperty("badgeSize").equalsIgnoreCase("1") ? 75 : properties.getProperty(
                "badgeSize").equalsIgnoreCase("2") ? 50 : 100;
        // Percentage of states visited per country, indexed like COUNTRY_BADGES.
        List<Double> stateRates = new ArrayList<>();
        // Panel and HTML are reset first so a repeated build does not keep earlier badges and both
        // are set even if the queries below fail.
        data.badgesPanel = new JPanel(new FlowLayout());
        data.badgesHTML = EMPTY;

        Integer totalDistance = 0;
        try {
            // The streak scan compares each log only with the one before it, so it relies on this
            // list's date order.
            List<Log> findLogs = persistence.getFindLogsOrderedByLogDate(username);
            DateTime prevDate = null;
            for (Log log : findLogs) {
                DateTime currentDate = log.getVisitDate();
                if (prevDate != null) {
                    // Consecutiveness is judged by day-of-year: the next day extends the run, a
                    // same-day find leaves it unchanged, any other day resets it. Example: visits
                    // on days 60, 61, 61, 62 give counts 1, 1, 2.
                    if (prevDate.plusDays(1).dayOfYear().get() == (currentDate.dayOfYear().get())) {
                        longestPeriodWFinds++;

                    } else if (prevDate.getDayOfYear() != currentDate.getDayOfYear()) {
                        // Reset the longest period of finds to zero
                        longestPeriodWFinds = 0;
                    }

                    // Remember the longest period with finds so far in longestPeriodWFindsAlt
                    if (longestPeriodWFindsAlt < longestPeriodWFinds) {
                        // A new best run ends at this visit and began run-length days earlier.
                        longestPeriodWFindsAlt = longestPeriodWFinds;

                        longestPeriodWFindsEndDay = currentDate;
                        longestPeriodWFindsStartDay = currentDate.minusDays(longestPeriodWFinds);
                    }
                }
                prevDate = currentDate;
            }
            // Converts the best run to a day count inclusive of both ends: start day 60, end day
            // 62 gives 2 + 1 = 3 days.
            longestPeriodWFinds = (Days.daysBetween(longestPeriodWFindsStartDay.withTimeAtStartOfDay(),
                    longestPeriodWFindsEndDay.withTimeAtStartOfDay()).getDays() + 1);

            // Largest distance covered between finds within one calendar day; dDistance is the
            // running sum for the current day.
            Double dTotalDistanceOnOneDay = 0d;
            Double dDistance = 0d;

            // Second pass over finds; each step measures from the previous find's waypoint to the
            // current one.
            List<FindVO> findList = persistence.getFindsByUsernameOrdered(username);
            prevDate = null;
            WayPoint previousWaypoint = null;
            for (FindVO find : findList) {
                WayPoint currentWaypoint = find.getGeocache().getWaypoint();
                DateTime currentDate = find.getFoundLog().getVisitDate();
                if (prevDate != null) {
                    // Same day and year extends the day's running distance; a new day restarts it
                    // at zero.
                    if ((currentDate.getDayOfYear() == prevDate.getDayOfYear())
                            && (currentDate.getYear() == prevDate.getYear())) {
                        dDistance += previousWaypoint.getDistance(currentWaypoint);
                    } else {
                        dDistance = 0d;
                    }
                    if (dTotalDistanceOnOneDay < dDistance) {
                        dTotalDistanceOnOneDay = dDistance;
                    }

                    // Each leg's fraction is dropped before adding, so legs of 2.9 and 3.6 add 5
                    // to the total.
                    totalDistance += previousWaypoint.getDistance(currentWaypoint).intValue();

                    // ...store maximum distance in km...
                    maxDistance = previousWaypoint.getDistance(currentWaypoint).intValue() > maxDistance ? previousWaypoint
                            .getDistance(currentWaypoint).intValue() : maxDistance;

                    previousWaypoint.setLatLon(currentWaypoint.getLat(), currentWaypoint.getLon());
                }
                prevDate = currentDate;
                previousWaypoint = currentWaypoint;
            }

            // ...Determine number of finds
            Integer finds = persistence.getFoundCachesCount(username);

            // ...Find distinct states
            Integer distStates = persistence.getDistinctFoundStates();

            // ...Find distinct countries
            Integer distCountries = persistence.getDistinctFoundCountries();

            // ...Determine number of events hosted
            Integer eventsHosted = persistence.getEventsHosted(username);

            // This FTF count feeds only the belt score; the badge loop queries FTFs again at index
            // 20.
            Integer ftf = persistence.getFindsFTFByUsernameOrdered(username).size();

            // ...Determine number of distinct DT combinations
            Integer dtCombi = persistence.getDistinctDTCombinationCount(username);

            // ...Determine number of D55
            Integer dt55 = persistence.getDt55Count(username);

            // ...Count the most succesful day
            Map<DateTime, Integer> mostSuccessfulDay = persistence.getCacheDaysWithMostFinds(username, 1);
            // The loop keeps the value for the last key iterated, which with a requested count of
            // one is the best day's find count; it stays 0 if the map is empty.
            Integer maxFindsPerDay = 0;
            for (DateTime dateTime : mostSuccessfulDay.keySet()) {
                maxFindsPerDay = mostSuccessfulDay.get(dateTime);
            }

            // ...Number of favorite points for own hidden caches
            Integer favPoints = persistence.getFavoritePointsForOwnCaches(username);

            // ...Count the distinct cache types found per day and take the first entry
            Map<DateTime, Integer> findsPerCacheType = persistence.getDistinctCacheTypeCountPerDate(username);
            Integer maxFindsPerCacheType = 0;
            // Takes the value under the map's first key in iteration order; the map must hold at
            // least one entry, since next() on an empty iterator throws.
            maxFindsPerCacheType = findsPerCacheType.get(findsPerCacheType.keySet().iterator().next());

            // ...Distinct cache types hidden
            Integer cacheTypesHidden = persistence.getDistinctCacheTypesHiddenCount(username);

            // ...Distinct cache sizes hidden
            Integer cacheSizesHidden = persistence.getDistinctCacheSizeHiddenCount(username);

            // ...Number of years cached
            Integer yearsCached = new DateTime().getYear() - persistence.getFirstLogDate(username).getYear() + 1;

            // ...Number of calendar days with finds
            Integer calDays = persistence.getDistinctCalendarDaysCount(username);

            // ...Number of trackable logs
            Integer trackableMovedOrDiscovered = persistence.getParameterValue("TrackableLogCount");

            // ...Number of photos taken
            Integer photosTaken = persistence.getParameterValue("logfotos");

            // Value measured for the current badge index; it is not reset per iteration, but every
            // index 0 to 42 is assigned by the type or container query or by the switch, so no
            // value carries over.
            Integer queryResult = 0;

            // ...Decimal format for badges
            DecimalFormat dataFormat = new DecimalFormat("0.00");

            // ...Determining badges
            for (int i = 0; i < BADGE_TYPE.length; i++) {
                // Cachetype
                if (i < 12) {
                    // Indexes 0 to 11 count finds by the cache type name at the same index; index
                    // 10 is then overridden by the switch.
                    queryResult = persistence.getFindCountByCacheType(username, CACHE_TYPE[i]);
                }
                // Cachecontainer
                if (i > 11 && i < 16) {
                    queryResult = persistence.getFindCountByContainerType(username, CONTAINER_TYPE[i - 12]);
                }

                // The switch supplies the value for index 10 and indexes 16 to 42, several of them
                // reusing counts gathered above.
                switch (i) {
                // LuFs
                case 10:
                    queryResult = persistence.getFindCountOfLafCaches(username);
                    break;
                case 16:
                    // Distinct owners found, taken as the size of the per-owner count collection.
                    queryResult = persistence.getFindCountsPerOwner().size();
                    break;
                case 17:
                    queryResult = dt55;
                    break;
                // D/T 5
                case 18:
                    queryResult = persistence.getFindCountByDifficulty(username, 5d);
                    break;
                case 19:
                    queryResult = persistence.getFindCountByTerrain(username, 5d);
                    break;
                // FTFs
                case 20:
                    queryResult = persistence.getFindsFTFByUsernameOrdered(username).size();
                    break;
                case 21:
                    queryResult = persistence.getDistinctFoundCountries();
                    break;
                case 22:
                    queryResult = persistence.getGeocachesOwnedByUser(username).size();
                    break;
                case 23:
                    queryResult = favPoints;
                    break;
                case 24:
                    // Average words per log, compared against the thresholds like any other count.
                    queryResult = persistence.getAverageLogWordcount(username);
                    break;
                case 25:
                    queryResult = persistence.getParameterValue("logfotos");
                    break;
                case 26:
                    queryResult = persistence.getMaxElevationOfFinds();
                    break;
                case 27:
                    // Lowest elevation of finds; a negative value still passes the nonzero check
                    // but is below every threshold in its row, so no level is set.
                    queryResult = persistence.getMinElevationOfFinds();
                    break;
                case 28:
                    queryResult = maxFindsPerDay;
                    break;
                case 29:
                    // Length in days of the longest consecutive streak from the first scan.
                    queryResult = longestPeriodWFinds;
                    break;
                case 30:
                    queryResult = calDays;
                    break;
                case 31:
                    // Years counted inclusively from the first log's year to the current one: a
                    // first log three years back gives 4.
                    queryResult = yearsCached;
                    break;
                case 32:
                    // Only the size of the returned list is used for these three badges.
                    queryResult = persistence.getFindsOfNightCaches(username, -1).size();
                    break;
                case 33:
                    queryResult = persistence.getFindsAtLostPlaces(username, -1).size();
                    break;
                case 34:
                    queryResult = persistence.getFindsOfScubaCaches(username, -1).size();
                    break;
                case 35:
                    queryResult = maxFindsPerCacheType;
                    break;
                case 36:
                    queryResult = eventsHosted;
                    break;
                case 37:
                    queryResult = finds;
                    break;
                case 38:
                    queryResult = maxDistance;
                    break;
                case 39:
                    queryResult = totalDistance;
                    break;
                case 40:
                    queryResult = dtCombi;
                    break;
                case 41:
                    queryResult = persistence.getParameterValue("TravelBugsLogged");
                    break;
                case 42:
                    queryResult = persistence.getParameterValue("CoinsLogged");
                    break;
                default:
                    break;
                }
                // A zero value skips the badge, so nothing enters the maps and no icon is shown.
                // Otherwise j runs from the top level down and stops at the first threshold met.
                // Example: 2500 traditional finds fail 15000 through 3000 and meet 2000 at j = 2,
                // giving TradG with 3000 - 2500 = 500 points to the next level.
                if (queryResult != 0) {
                    for (int j = BADGE_BOUNDARY[i].length - 1; j >= 0; j--) {
                        // Index 38 tests maxDistance, the same value as queryResult here, and
                        // labels the numbers in km.
                        if (i == 38) {
                            if (maxDistance >= BADGE_BOUNDARY[i][j]) {
                                // Levels above index 3, the four highest, count as gem badges.
                                gemBadges += j > 3 ? 1 : 0;

                                badge.put(BADGE_TYPE[i], BADGE_STATE[j]);
                                // j = 7 is the top level and has no next threshold; below it the
                                // gap to row[j + 1] is reported.
                                if (j > 6) {
                                    missingPointsMap.put(BADGE_TYPE[i], "h&ouml;chstes Level erreicht");
                                } else {
                                    missingPointsMap.put(BADGE_TYPE[i], (BADGE_BOUNDARY[i][j + 1] - maxDistance)
                                            + " km bis zum n&auml;chsten Level");
                                }
                                currentPoints.put(BADGE_TYPE[i], maxDistance.toString() + " km");
                                break;
                            }
                        } else if (i == 39) {
                            // Total distance uses the same level walk but formats the gap and
                            // current value with two decimals.
                            if (totalDistance >= BADGE_BOUNDARY[i][j]) {
                                gemBadges += j > 3 ? 1 : 0;

                                badge.put(BADGE_TYPE[i], BADGE_STATE[j]);
                                if (j > 6) {
                                    missingPointsMap.put(BADGE_TYPE[i], "h&ouml;chstes Level erreicht");
                                } else {
                                    missingPointsMap.put(BADGE_TYPE[i],
                                            dataFormat.format((BADGE_BOUNDARY[i][j + 1] - totalDistance))
                                                    + " km bis zum n&auml;chsten Level");
                                }
                                currentPoints.put(BADGE_TYPE[i], dataFormat.format(totalDistance) + " km");
                                break;
                            }
                        } else if (queryResult >= BADGE_BOUNDARY[i][j]) {

                            gemBadges += j > 3 ? 1 : 0;

                            badge.put(BADGE_TYPE[i], BADGE_STATE[j]);
                            if (j > 6) {
                                missingPointsMap.put(BADGE_TYPE[i], "h&ouml;chstes Level erreicht");
                            } else {
                                missingPointsMap.put(BADGE_TYPE[i], (BADGE_BOUNDARY[i][j + 1] - queryResult)
                                        + " Punkte bis zum n&auml;chsten Level");
                            }
                            currentPoints.put(BADGE_TYPE[i], queryResult.toString() + " Punkte");
                            break;
                        }
                    }
                }
            }

            // create a list with the percentages of visited states
            for (int i = 0; i < COUNTRY_BADGES.length; i++) {
                // Share of states visited in percent: 8 of 16 gives 50.0; a zero count stores 0
                // directly.
                Integer stateCount = persistence.getDistinctStateCountByCountry(username, COUNTRY_BADGES[i]);
                stateRates.add((stateCount == 0 ? 0d : (Double.valueOf(stateCount) / Double
                        .valueOf(STATES_PER_COUNTRY[i])) * 100d));
            }

            // User-defined order with the default as fallback; countries is appended when missing
            // so country badges are never left out of the order.
            String sortedBadgesString = properties.getProperty("BadgeOrder", BADGES_DEFAULT);
            if (!sortedBadgesString.contains("countries")) {
                sortedBadgesString = sortedBadgesString.concat(",countries");
            }
            // An entry with no earned badge adds nothing; an entry listed twice adds its badge
            // twice.
            String[] sortedBadges = sortedBadgesString.split(",");
            JLabel badgeLabel;
            for (String badgeByName : sortedBadges) {
                badgeLabel = new JLabel();
                try {
                    // Each country is tested against all eight thresholds in ascending order and
                    // every threshold met overwrites the icon, so the highest level met is kept:
                    // 50 percent meets 10 through 50 and ends with suffix Sa.
                    if (badgeByName.equalsIgnoreCase("countries")) {
                        for (int i = 0; i < COUNTRY_BADGES.length; i++) {
                            JLabel countryBadgeLabel = new JLabel();
                            String countryBadgeLabelName = "";
                            Boolean gotBadge = false;
                            for (int j = 0; j < COUNTRY_BADGE_BOUNDARY.length; j++) {
                                if (stateRates.get(i) >= COUNTRY_BADGE_BOUNDARY[j]) {
                                    countryBadgeLabelName = COUNTRY_BADGES[i].replaceAll(" ", "")
                                            + BADGE_SUFFIXES[j] + ICON_EXT;
                                    countryBadgeLabel.setIcon(getBadgeIcon(COUNTRY_BADGES[i].replaceAll(" ", "")
                                            + BADGE_SUFFIXES[j] + ICON_EXT, badgeSize));
                                    gotBadge = true;
                                }
                            }
                            // Only countries at 10 percent or more get a label and an HTML image;
                            // these images carry no title, unlike regular badges.
                            if (gotBadge) {
                                badgeHTML.add("<a href='http://www.badgegen.com/' target='_new'>"
                                        + "<img style='border-style: none' height='" + badgeSize.toString()
                                        + "' width='" + badgeSize.toString() + "' src='" + properties.getProperty("GrafikURL")
                                        + "badgesnew/" + countryBadgeLabelName + "'></a>");
                                data.badgesPanel.add(countryBadgeLabel);
                            }
                        }
                    }

                    // Regular badges form icon and image name from key plus level suffix, and a
                    // tooltip from BADGE_NAMES with the current value and the gap to the next
                    // level.
                    if (badge.containsKey(badgeByName)) {
                        badgeLabel.setIcon(getBadgeIcon(badgeByName + badge.get(badgeByName) + ICON_EXT, badgeSize));
                        badgeHTML.add("<a href='http://www.badgegen.com/' target='_new'>"
                                + "<img title='" + BADGE_NAMES.get(badgeByName) + " - Aktuell "
                                + currentPoints.get(badgeByName) + " / " + missingPointsMap.get(badgeByName) + "'"
                                + "style='border-style: none' " + "height='" + badgeSize.toString() + "' width='"
                                + badgeSize.toString() + "' src='" + properties.getProperty("GrafikURL") + "badgesnew/"
                                + badgeByName + badge.get(badgeByName) + ICON_EXT + "'></a>");
                        data.badgesPanel.add(badgeLabel);
                    }
                } catch (IOException ex) {
                    // An icon load failure is logged and ends the current entry; within countries
                    // it also skips the remaining countries, then the loop moves to the next name.
                    LOGGER.error(ex);
                }
            }
            List<String> sortedBadgeLabelsHTML = new ArrayList<>();
            // Auto-sort regroups labels and HTML by level suffix, lowest level first when
            // badgesAsc is true, otherwise highest first; within one level the order from the step
            // above is kept.
            if (properties.getProperty("badgesAutoSort", "false").equalsIgnoreCase("true")) {
                List<JLabel> sortedBadgeLabels = new ArrayList<>();
                String suffix;
                if (properties.getProperty("badgesAsc", "true").equalsIgnoreCase("true")) {
                    for (String anArray : BADGE_STATE) {
                        suffix = anArray;
                        for (Component c : data.badgesPanel.getComponents()) {
                            if (c instanceof JLabel
                                    && ((JLabel) c).getIcon().toString().endsWith(suffix + ICON_EXT)) {
                                sortedBadgeLabels.add((JLabel) c);
                            }
                        }
                        for (String badgeLabelHTML : badgeHTML) {
                            if (badgeLabelHTML.contains(suffix + ICON_EXT)) {
                                sortedBadgeLabelsHTML.add(badgeLabelHTML);
                            }
                        }
                    }
                } else {
                    for (int i = BADGE_STATE.length - 1; i >= 0; i--) {
                        suffix = BADGE_STATE[i];
                        for (Component c : data.badgesPanel.getComponents()) {
                            if (c instanceof JLabel
                                    && ((JLabel) c).getIcon().toString().endsWith(suffix + ICON_EXT)) {
                                sortedBadgeLabels.add((JLabel) c);
                            }
                        }
                        for (String badgeLabelHTML : badgeHTML) {
                            if (badgeLabelHTML.contains(suffix + ICON_EXT)) {
                                sortedBadgeLabelsHTML.add(badgeLabelHTML);
                            }
                        }
                    }
                }
                // The panel is emptied and refilled in sorted order, and the HTML is joined in the
                // same level order.
                data.badgesPanel.removeAll();
                for (JLabel badgeLabel2 : sortedBadgeLabels) {
                    data.badgesPanel.add(badgeLabel2);
                }
                for (String badgeLabelHTML : sortedBadgeLabelsHTML) {
                    badges = badges.concat(badgeLabelHTML);
                }
            } else {
                for (String badgeLabelHTML : badgeHTML) {
                    badges = badges.concat(badgeLabelHTML);
                }
            }

            // Integer division drops remainders, so 1234 finds add 12 points; hosted events add
            // one point per 50, capped at 30.
            beltPoints += finds / 100;
            beltPoints += eventsHosted / 50 > 30 ? 30 : eventsHosted / 50;
            // More than 40 D/T combinations add half a point each and all 81 add 10 more: 81 gives
            // 40.5 + 10.
            beltPoints += dtCombi > 40 ? dtCombi * 0.5 : 0d;
            beltPoints += dtCombi == 81 ? 10 : 0;
            // Fewer than 15 states and fewer than 5 countries give nothing; reaching either limit
            // gives 20.
            beltPoints += (distStates < 15 && distCountries < 5) ? 0 : 20;
            // Best day adds 10 points per 50 finds, capped at 40: 100 finds on one day give 20.
            beltPoints += ((maxFindsPerDay / 50d) * 10d > 40d) ? 40d : ((maxFindsPerDay / 50d) * 10d);
            // Streak adds half a point per week, plus 10 for 366 days or more: 14 days give 1.0.
            beltPoints += (longestPeriodWFinds / 7d) * 0.5d;
            beltPoints += longestPeriodWFinds >= 366 ? 10 : 0;
            beltPoints += favPoints / 10d;
            // Distinct cache types in one day, distinct types hidden and distinct sizes hidden
            // each add 2 points apiece.
            beltPoints += maxFindsPerCacheType * 2;
            beltPoints += cacheTypesHidden * 2;
            beltPoints += cacheSizesHidden * 2;
            // FTFs add half a point each up to 30; D5/T5 finds add one each up to 5.
            beltPoints += (ftf * 0.5) > 30d ? 30d : ftf * 0.5;
            beltPoints += dt55 > 5 ? 5 : dt55;
            beltPoints += gemBadges;
            beltPoints += yearsCached * 2;
            // Calendar days add 0.08 each only from 100 days on, so 100 give 8 and 99 give 0;
            // trackable and photo counts add 0.05 and 0.1 each, capped at 25.
            beltPoints += calDays < 100 ? 0d : (calDays * 0.08);
            beltPoints += (trackableMovedOrDiscovered * 0.05) > 25d ? 25d : trackableMovedOrDiscovered * 0.05;
            beltPoints += (photosTaken * 0.1) > 25d ? 25d : photosTaken * 0.1;
        } catch (SQLException ex) {
            LOGGER.error(ex);
        }

        // ...Belts
        // ...Ab 400 Punkten wird belt35 vergeben, darunter alle 12 Punkte ein niedrigerer Gürtel
        String belt = "belt35.png";
        // The loops run downward and the last assignment wins, giving the lowest belt whose
        // threshold exceeds the score. Belts 20 to 34 have thresholds 232 to 400 in steps of 12:
        // 250 points first fits below 256, giving belt22, and 400 or more keeps belt35.
        for (int i = 34; i >= 20; i--) {
            if (beltPoints < 400 + (i - 34) * 12) {
                belt = "belt" + i + ".png";
            }
        }
        // Scores below 220 are placed by this second loop, which overrides the first: 100 points
        // fall below 112 but not below 100, giving belt10, and a score under 4 ends with belt1.
        for (int i = 19; i >= 0; i--) {
            if (beltPoints < 220 + (i - 19) * 12) {
                belt = "belt" + i + ".png";
            }
        }
        Double missingPoints;
        // Gap to the next step: below 30 the target is 30; from 30 to under 220, the next multiple
        // of 10, so 45 gives 10 + 10 + 30 - 45 = 5; from 220 on, the next step of 12 above 220, so
        // 230 gives 12 + 0 + 220 - 230 = 2.
        if (beltPoints < 30) {
            missingPoints = 30d - beltPoints;
        } else {
            if (beltPoints >= 30 && beltPoints < 220) {
                missingPoints = (10 + (beltPoints.intValue() - 30) / 10 * 10 + 30 - beltPoints);
            } else {
                if (beltPoints >= 220) {
                    missingPoints = 12 + (beltPoints.intValue() - 220) / 12 * 12 + 220 - beltPoints;
                } else {
                    missingPoints = 0d;
                }
            }
        }
        // HTML output: belt image with a tooltip of score and remaining points, a line break, then
        // the badge images in their final order.
        data.badgesHTML = "<a href='http://www.badgegen.com/' target='_new'><img title='Aktuelle Punktzahl "
                + new DecimalFormat("##0.00").format(beltPoints) + " / noch "
                + new DecimalFormat("#0.00").format(missingPoints) + " bis zum n&auml;chsten G&uuml;rtel' "
                + "style='border-style: none' " + "src='" + properties.getProperty("GrafikURL") + "badgesnew/" + belt + "'></a><br/>"
                + badges;

        data.beltLabel = new JLabel();
        try {
            // A failed belt icon load is logged and leaves the label without an icon.
            data.beltLabel.setIcon(getBadgeIcon(belt, 0));
        } catch (IOException ex) {
            LOGGER.error(ex);
        }
        data.beltLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Height estimate: pageWidth / 120 badges per row, component count over that plus one
        // rows, each row badgeSize minus 25 (100 for size 100), plus 30. Width 600 and 12 labels
        // give 12 / 5 + 1 = 3 rows; at size 75 that is 3 × 50 + 30 = 180. pageWidth must be at
        // least 120 or the divisor is zero.
        Integer panelHeight = ((data.badgesPanel.getComponentCount() / (Integer.valueOf(data.pageWidth) / 120) + 1) * (badgeSize == 100 ? 100
                : badgeSize - 25)) + 30;
        // Minimum, maximum and preferred size share one value so layouts keep the panel at exactly
        // this size.
        data.badgesPanel.setMinimumSize(new Dimension(Integer.valueOf(data.pageWidth), panelHeight));
        data.badgesPanel.setMaximumSize(new Dimension(Integer.valueOf(data.pageWidth), panelHeight));
        data.badgesPanel.setPreferredSize(new Dimension(Integer.valueOf(data.pageWidth), panelHeight));
        data.badgesPanel.setOpaque(false);
    }

    /**
     * Adds the belt in its own centered row, then the badge panel; both fields are set by build,
     * which must run first.
     */
    @Override
    public void generate(StatisticData data, JPanel panel) {
        JPanel beltPanel = new JPanel(new FlowLayout());
        beltPanel.add(data.beltLabel);
        beltPanel.setOpaque(false);
        panel.add(beltPanel);
        panel.add(data.badgesPanel);
    }

    /**
     * Returns the fragment stored by build, belt image first, then the badges.
     */
    @Override
    public String generateHTML(StatisticData data) {
        return data.badgesHTML;
    }
}
