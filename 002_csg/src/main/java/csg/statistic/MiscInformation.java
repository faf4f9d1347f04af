/*
 * Computes a set of record and summary figures for one user's logged finds and stores two
 * renderings of them in the shared StatisticData: an HTML table string and a Swing table with
 * per-row formats and column widths. build reads the user name from properties and asks the
 * persistence layer for counts, dates and a find list. Several passes over that list derive the
 * longest gaps and streaks, daily distance and climb, extreme caches and log-length figures. Each
 * output row is switched on by its own property, which defaults to "true". generate and
 * generateHTML only read what build stored, so build must run first on the same StatisticData
 * object.
 */
package csg.statistic;

import csg.database.DatabaseFunctions;
import csg.datamodel.FindVO;
import csg.datamodel.Geocache;
import csg.datamodel.HomePosition;
import csg.datamodel.StatisticData;
import csg.datamodel.WayPoint;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.FlowLayout;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.lang3.StringEscapeUtils;
import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Holds no fields of its own: every intermediate value lives in locals of build, and results leave
 * the class only through the StatisticData fields that build writes.
 */
@StatisticParagraph(name="sonstige Statistiken")
public class MiscInformation extends AbstractStatisticParagraph {
	
	/**
	 * Queries, loops and output writing all happen here in a fixed order. Later loops reuse
	 * prevDate and currDate as left by earlier ones, so sections cannot be reordered freely. The
	 * method fills data.miscellaneous, data.miscellaneousTableData, data.miscellaneousFormatData
	 * and data.miscellaneousTableColumnWidth.
	 */
	@Override
	public void build(StatisticData data) {
		
		// Every persistence query below is keyed by this user name.
		String username = properties.getProperty("Username");
		// These accumulators start empty so the concatenation loops need no null checks.
		String cacheTypeIconString = "";
		String countryListString = "";
		String stateListString = "";

		Integer		totalFinds					= 0;
		Integer		totalCacheDays				= 0;	
		Integer		totalDays					= 0;
		Integer 	totalAltitudeDifference		= 0;
		// During the streak loop longestPeriodWFinds is the running counter, and it is overwritten
		// afterwards with the inclusive day span; longestPeriodWFindsOld keeps the best counter
		// seen.
		Integer		longestPeriodWOFinds		= 0;
		Integer		longestPeriodWFinds			= 0;
		Integer		longestPeriodWFindsOld		= 0;
		Integer 	mostSuccessfulDayCount		= 0;
		Integer 	iMaxFindsPerWeekEnd			= 0;
		Integer		maxFindsPerWeek				= 0;
		Integer		maxFindsPerWeekKW			= 0;
		Integer		maxFindsPerCacheType		= 0;
		Integer		archiveCachesCount			= 0;	
		Integer		mostCountriesOnOneDayCount	= 0;
		Integer		mostStatesOnOneDayCount		= 0;
		Integer		maxElevationOnOneDay		= 0;
		// While scanning weekend days, iTag1 and iTag2 hold the counts of the previous and the
		// current day, and iFindsWE holds their combined total.
		Integer 	iTag1						= 0;
		Integer 	iTag2						= 0;
		Integer 	iFindsWE					= 0;
		Integer		maxFindsPerWeekYear			= 0;
		Integer		elevation					= 0;
		Integer 	longestLog					= 0;
		// Starting at Integer.MAX_VALUE makes the first log's word count the initial minimum.
		Integer 	shortestLog					= Integer.MAX_VALUE;
		Integer 	averageLogLength			= 0;
		Integer 	sumLogLength				= 0;
		// Starts at 1 because the most recent find date is the first day of the current run, even
		// when no adjacent earlier date follows.
		Integer 	currentRun					= 1;
		Integer 	longestLogCharacterCount 	= 0;
		// Receives the character length of the log text that the word-count comparison picked as
		// shortest.
		Integer 	shortestLogWordCount 		= 0;
		Integer 	sumLogCharacters 			= 0;
		Integer 	averageLogLengthCharacters 	= 0;
		
		Double		cacheDayToDayRatio			= 0.0;	
		Double		archivedCacheRatio			= 0.0;	
		Double		dTotalDistanceOnOneDay		= 0.0;
		Double		totalDistance				= 0.0;
		Double		dDistance					= 0.0;
		Double		totalDiffAvg				= 0.0;
		Double		totalTerrAvg				= 0.0;

		// The period bounds default to the current time, so the rows print today's date when the
		// loops never assign them.
		DateTime longestPeriodWOFindStart	= new DateTime();
		DateTime longestPeriodWOFindsEnd	= new DateTime();
		DateTime longestPeriodWFindsStart	= new DateTime();
		DateTime longestPeriodWFindsEnd		= new DateTime();
		// The start day is always set after the weekend loop. The end day defaults to now, and
		// that value is used when no pair of weekend entries produced a positive total.
		DateTime dtMaxFindsPerWEStartDay 			= null;
		DateTime dtMaxFindsPerWEEndDay 				= new DateTime();
		DateTime dtMaxFindsPerWeekStartDay 			= new DateTime();
		DateTime maxFindsPerCacheTypeDate  			= null;
		DateTime dtMaxFindsPerWeekEndDay 			= new DateTime();
		DateTime mostSuccessfulDayDate				= null;
		DateTime dtMaxDistanceDay					= new DateTime();
		DateTime dateWithMaxElevation 				= new DateTime();
		DateTime startDate							= null;
		DateTime endDate							= null; 
		DateTime currDate							= null;
		DateTime mostCountriesOnOneDayDate			= null;
		DateTime mostStatesOnOneDayDate				= null;

		WayPoint cacheMitte				= null;		// Wegpunkt: Mittelpunkt aller besuchten Caches

		Geocache cHighestCache			= null;
		Geocache nearestCache			= null;
		Geocache farestCache			= null;
		// The geographic, age and mdc extremes are seeded from the first find in the main loop, so
		// they stay null only when findList is empty.
		Geocache northernMostCache		= null;
		Geocache westernMostCache		= null;
		Geocache southernMostCache		= null;
		Geocache easternMostCache		= null;
		Geocache oldestCache			= null;
		Geocache youngestCache			= null;
		Geocache hardestCache			= null;
		Geocache cLowestCache			= null;
        Geocache cacheWithLongestLog    = null;
        Geocache cacheWithShortestLog   = null;


		// Querying, computing and writing the outputs share one try block. A failure at any step
		// leaves the outputs holding whatever was assigned before it.
		try {

			// Summe der Funde
			totalFinds 			= persistence.getFindLogsCount(username);

			// Summe der Cachetage
			totalCacheDays 		= persistence.getDistinctCacheDaysCount(username);

			// Summe der Tage von Fundbeginn bis letzter Fund
			startDate = persistence.getFirstLogDate(username);
			endDate = persistence.getLastLogDate(username);
			// Both ends are cut to midnight so the time of day cannot remove a day. A first log at
			// 23:00 on day 1 and a last log at 01:00 on day 3 give 2 days rather than 1.
			totalDays = Days.daysBetween(startDate.withTimeAtStartOfDay(), endDate.withTimeAtStartOfDay()).getDays();

			// cacheTagRatio
			cacheDayToDayRatio = ((double) totalCacheDays / (double) totalDays)*100.0;

			// The loops below treat neighbouring entries as chronologically adjacent, so the gap,
			// streak, distance and climb figures depend on the order this query returns.
			List<FindVO> findList = persistence.getFindsByUsernameOrderedByFindDate(username, -1);
			
			// Längste Phase ohne Fund
			DateTime prevDate = null;
			for(FindVO find : findList) {
				currDate = find.getFoundLog().getVisitDate();
				// A gap is recorded when the raw day difference between neighbouring finds exceeds
				// the stored gap. The stored gap excludes both find days: finds on day 1 and day 5
				// give 3 days, running from day 2 to day 4.
				if ((prevDate != null) && (Days.daysBetween(prevDate, currDate).getDays() > longestPeriodWOFinds)) {
					longestPeriodWOFindStart	= prevDate.plusDays(1);
					longestPeriodWOFindsEnd		= currDate.minusDays(1);
					longestPeriodWOFinds		= (Days.daysBetween(prevDate.withTimeAtStartOfDay(), currDate.withTimeAtStartOfDay()).getDays() - 1);
				}
				// prevDate advances on every entry, so each gap is measured between neighbouring
				// finds only.
				prevDate = currDate;
			}

			// Längste Phase mit Fund
			prevDate = null;
			for (FindVO find : findList) {
				currDate = find.getFoundLog().getVisitDate();
				if (prevDate != null) {
					// Neighbours are compared by day-of-year only. If the previous date plus one
					// day matches the current day-of-year, the counter grows; a second find on the
					// same day leaves it unchanged; any other jump resets it to 0. Finds on days
					// 10, 10, 11 and 12 give counters 0, 1 and 2 after the first entry.
					if (prevDate.plusDays(1).dayOfYear().get() == currDate.dayOfYear().get()) {
						longestPeriodWFinds = longestPeriodWFinds + 1;
					} else if (prevDate.getDayOfYear() != currDate.getDayOfYear()) {
						longestPeriodWFinds = 0;
					}

					// Only a strictly larger counter moves the record, so the earliest of equally
					// long streaks is kept. The streak start is derived by going back from the
					// current date by the counter value.
					if (longestPeriodWFindsOld < longestPeriodWFinds) {
						longestPeriodWFindsOld		= longestPeriodWFinds;
						longestPeriodWFindsEnd		= currDate;
						longestPeriodWFindsStart	= currDate.minusDays(longestPeriodWFinds);
					}
				}
				prevDate = currDate;
			}
			// Turns the best streak into an inclusive day count. A streak from day 10 to day 12
			// has counter 2 and is reported as 3 days.
			longestPeriodWFinds = Days.daysBetween(longestPeriodWFindsStart.withTimeAtStartOfDay(), longestPeriodWFindsEnd.withTimeAtStartOfDay()).getDays() + 1;

			// Erfolgreichster Tag
			Map<DateTime, Integer> mostSuccessfulDay = persistence.getCacheDaysWithMostFinds(username, 1);
			// If the map has several entries, the one iterated last wins. An empty map leaves the
			// count at 0 and the date null.
			for (DateTime dateTime : mostSuccessfulDay.keySet()) {
				mostSuccessfulDayCount	= mostSuccessfulDay.get(dateTime);
				mostSuccessfulDayDate	= dateTime;
			}

			// Meiste Funde an einem WE
			Map<DateTime, Integer> findCountsOnWeekendDays = persistence.getFindCountsOnWeekendDays(username);

			// iTag1 is set to null here but is read only once prevDate is set, and by then it
			// holds the previous entry's count.
			prevDate	= null;
			iTag1		= null;
			for (DateTime dateTime : findCountsOnWeekendDays.keySet()) {
				currDate = dateTime; 
				iTag2 = findCountsOnWeekendDays.get(dateTime);

				if (prevDate != null) {
					// Each weekend day is paired with the entry before it. The total is the
					// previous day's count, plus the current count when the two dates are one
					// day-of-year apart. With 5 finds on Saturday and 3 on Sunday, the Sunday
					// entry yields 8 and becomes the record, with Sunday as end day.
					iFindsWE = iTag1;
					if (prevDate.plusDays(1).getDayOfYear() == currDate.getDayOfYear()) {
						iFindsWE = iTag1 + iTag2;
					}
					if (iMaxFindsPerWeekEnd < iFindsWE) {
						iMaxFindsPerWeekEnd  = iFindsWE;
						dtMaxFindsPerWEEndDay = currDate;
					}
				}
				prevDate = currDate;
				iTag1 = iTag2;  
			}
			// Joda numbers Sunday as 7, so a record ending on a Sunday spans Saturday to Sunday.
			// Otherwise the recorded day becomes the start and the end moves one day later.
			if (dtMaxFindsPerWEEndDay.getDayOfWeek() == 7) {
				dtMaxFindsPerWEStartDay  = dtMaxFindsPerWEEndDay.minusDays(1);
			} else {
				dtMaxFindsPerWEStartDay = dtMaxFindsPerWEEndDay;
				dtMaxFindsPerWEEndDay = dtMaxFindsPerWEStartDay.plusDays(1);
			}


			// Meiste Funde in einer Woche
			Map<Integer, Integer> mostSuccessfulWeek = persistence.getCacheWeekWithMostFinds(username);
			for (Integer week : mostSuccessfulWeek.keySet()) {
				maxFindsPerWeek				= mostSuccessfulWeek.get(week);
				// The key packs calendar week and year as week × 10000 + year. Integer division
				// recovers the week and the remainder gives the year, so a key of 15 × 10000 + Y
				// yields week 15 and year Y.
				maxFindsPerWeekKW			= (int)Math.floor(week / 10000);
				maxFindsPerWeekYear			= week - (maxFindsPerWeekKW * 10000);
				// Setting the year, then the week-of-weekyear, then ISO day 1 (Monday) or 7
				// (Sunday) gives the week's bounds. The time of day is carried over from the
				// initial current time.
				dtMaxFindsPerWeekStartDay	= dtMaxFindsPerWeekStartDay.withYear(maxFindsPerWeekYear).withWeekOfWeekyear(maxFindsPerWeekKW).withDayOfWeek(1);
				dtMaxFindsPerWeekEndDay		= dtMaxFindsPerWeekEndDay.withYear(maxFindsPerWeekYear).withWeekOfWeekyear(maxFindsPerWeekKW).withDayOfWeek(7);
			}


			// Höchster Cache
			List<FindVO> highestCacheList = persistence.getFindsByUsernameOrderedByElevationDescending(username, 1);
			// The loop keeps the last element returned, and an empty result leaves the variable
			// null.
			for (FindVO find : highestCacheList) {
				cHighestCache = find.getGeocache();
			}

            // Tiefster Cache
            List<FindVO> lowestCacheList = persistence.getFindsByUsernameOrderedByElevation(username, 1);
            for (FindVO find : lowestCacheList) {
                cLowestCache = find.getGeocache();
            }

			// Größte Entfernung besuchter Caches an einem Tag
			dTotalDistanceOnOneDay	= 0.0;
			Geocache prevCache = null;
			for (FindVO find : findList) {
				if (prevCache != null) {
					currDate = find.getFoundLog().getVisitDate().toDateTime().toDateTime();
					// Both day-of-year and year are compared, so the same calendar date in
					// different years does not join one sum.
					if ((currDate.getDayOfYear() == prevDate.getDayOfYear()) && (currDate.getYear() == prevDate.getYear())) {
						dDistance = dDistance + find.getGeocache().getWaypoint().getDistance(prevCache.getWaypoint());
					} else {
						dDistance = 0.0;
					}
					if (dTotalDistanceOnOneDay < dDistance) {
						dTotalDistanceOnOneDay	= dDistance;
						// The record day is taken from prevDate, the date carried over from the
						// previous iteration.
						dtMaxDistanceDay		= prevDate;
					}
				}
				prevCache = find.getGeocache();
				prevDate = currDate;
			}

			// Meiste Höhenmeter an einem Tag
			maxElevationOnOneDay 	= 0;
			elevation 				= 0;
			prevDate 				= null;
			Integer prevElevation 	= null;
			for (FindVO find : findList) {
				if (prevDate != null) {
					if (find.getFoundLog().getVisitDate().getDayOfYear() == prevDate.getDayOfYear() && find.getFoundLog().getVisitDate().getYear() == prevDate.getYear()) {
						elevation = elevation + (find.getGeocache().getWaypoint().getElevation() == null ? 0 : 
							Math.abs(find.getGeocache().getWaypoint().getElevation() - (prevElevation == null ? 0 : prevElevation)));
					} else {
						elevation = 0;
					}
					if (maxElevationOnOneDay < elevation) {
						maxElevationOnOneDay = elevation;
						dateWithMaxElevation = prevDate;
					}
				}
				// The previous elevation and date are taken on every iteration, including the
				// first, so the second find already compares against the first.
				prevElevation	= find.getGeocache().getWaypoint().getElevation();
				prevDate = find.getFoundLog().getVisitDate();
			}

			Double diffSum = 0.0;
			Double terrSum = 0.0;
			Double latSum = 0.0;
			Double lonSum = 0.0;
			Double nearestCacheDistance = 0.0;
			Double farestCacheDistance = 0.0;

			// bestimmen von Statistikwerten
			totalDistance = 0.0;
			prevCache = null;
			
			// Starts with the first configured home. For each find, every home whose includes
			// accepts the visit date replaces it, so the last match in data.home wins; without a
			// match, the home used for the previous find stays in effect. An empty data.home makes
			// get(0) throw, which ends build in the catch block.
			HomePosition home = data.home.get(0);
			
			for (FindVO find : findList) {
				
				for(HomePosition homePos : data.home) {
					if (homePos.includes(find.getFoundLog().getVisitDate())) {
						home = homePos;
					}	
				}

				// Difficulty, terrain, latitude and longitude are summed here and divided by the
				// list size after the loop.
				diffSum = diffSum + find.getGeocache().getDifficulty();
				terrSum = terrSum + find.getGeocache().getTerrain();

				latSum = latSum + find.getGeocache().getWaypoint().getLat();
				lonSum = lonSum + find.getGeocache().getWaypoint().getLon();


				// Resets to 0 on the first find and otherwise adds the leg from the previous find,
				// so the total is the length of the path through all finds in list order.
				totalDistance = prevCache == null ? 0.0 : (totalDistance + prevCache.getWaypoint().getDistance(find.getGeocache().getWaypoint()));
				
				if (prevCache != null) {
					// A leg counts toward climb only when both ends have an elevation. Unlike the
					// daily climb, missing values are skipped here rather than treated as 0.
					if ((find.getGeocache().getWaypoint().getElevation() != null) && (prevCache.getWaypoint().getElevation() != null)) {
						totalAltitudeDifference += Math.abs(find.getGeocache().getWaypoint().getElevation() - prevCache.getWaypoint().getElevation());						
					}
				}

				// Distances are measured from the home valid at this find's visit date, and the
				// current record holder is re-measured from that same home, so a change of home
				// can displace the record. The first find always initialises both nearest and
				// farthest.
				if (nearestCache == null || home.getWayPoint().getDistance(find.getGeocache().getWaypoint()) < home.getWayPoint().getDistance(nearestCache.getWaypoint())) {
					nearestCache = find.getGeocache();
					nearestCacheDistance = home.getWayPoint().getDistance(find.getGeocache().getWaypoint());
				}

				if (farestCache == null || home.getWayPoint().getDistance(find.getGeocache().getWaypoint()) > home.getWayPoint().getDistance(farestCache.getWaypoint())) {
					farestCache = find.getGeocache();
					farestCacheDistance = home.getWayPoint().getDistance(find.getGeocache().getWaypoint());
				}

				// Strict comparisons keep the earlier cache on ties, and each extreme is seeded
				// with the first find's cache.
				northernMostCache = northernMostCache != null ? (find.getGeocache().getWaypoint().getLat() > northernMostCache.getWaypoint().getLat() ? find.getGeocache() : northernMostCache) : find.getGeocache();
				southernMostCache = southernMostCache != null ? (find.getGeocache().getWaypoint().getLat() < southernMostCache.getWaypoint().getLat() ? find.getGeocache() : southernMostCache) : find.getGeocache();
				easternMostCache = easternMostCache != null ? (find.getGeocache().getWaypoint().getLon() > easternMostCache.getWaypoint().getLon() ? find.getGeocache() : easternMostCache) : find.getGeocache();
				westernMostCache = westernMostCache != null ? (find.getGeocache().getWaypoint().getLon() < westernMostCache.getWaypoint().getLon() ? find.getGeocache() : westernMostCache) : find.getGeocache();
				oldestCache = oldestCache != null ? (find.getGeocache().getUtcPlaceDate().isBefore(oldestCache.getUtcPlaceDate()) ? find.getGeocache() : oldestCache) : find.getGeocache();
				youngestCache = youngestCache != null ? (find.getGeocache().getUtcPlaceDate().isAfter(youngestCache.getUtcPlaceDate()) ? find.getGeocache() : youngestCache) : find.getGeocache();
				// Ranking uses getMdcPoints. Archived caches are counted per find, so an archived
				// cache logged twice adds 2.
				hardestCache = hardestCache != null ? (find.getGeocache().getMdcPoints() > hardestCache.getMdcPoints() ? find.getGeocache() : hardestCache) : find.getGeocache();
				archiveCachesCount += find.getGeocache().isArchived() ? 1 : 0;


                // Erstellen der Logstatistik bezogen auf Wörter
                Integer wordCount = DatabaseFunctions.wordcount(find.getFoundLog().getLogText());
                // Word counts come from DatabaseFunctions.wordcount, and the stored character
                // figures are the raw text length of the same log. Strict comparisons keep the
                // first log that reaches a new extreme.
                if (wordCount > longestLog) {
                    longestLog = wordCount;
                    longestLogCharacterCount    = find.getFoundLog().getLogText().length();
                    cacheWithLongestLog         = find.getGeocache();
                }

                if (wordCount < shortestLog) {
                    shortestLog = wordCount;
                    shortestLogWordCount        = find.getFoundLog().getLogText().length();
                    cacheWithShortestLog        = find.getGeocache();
                }

                // These sums run over every entry of findList and feed the total and average log
                // rows.
                sumLogLength += wordCount;
                sumLogCharacters += find.getFoundLog().getLogText().length();
                
				prevCache = find.getGeocache();
			}


			// Percentage of finds whose cache is archived. For example, 12 archived among 400
			// finds gives 3.0.
			archivedCacheRatio = ((double) archiveCachesCount / (double) totalFinds)*100.0;

			totalDiffAvg = diffSum / findList.size();
			totalTerrAvg = terrSum / findList.size();
			// The centre is the plain arithmetic mean of latitudes and longitudes. Finds at 50°/8°
			// and 52°/10° give 51°/9°.
			cacheMitte = new WayPoint(latSum / findList.size(), lonSum / findList.size());

			// Meiste Cachetypen an einem Tag
			Map<DateTime, Integer> findsPerCacheType = persistence.getDistinctCacheTypeCountPerDate(username);		
			// Only the first key the map yields is used, so the result depends on the map's
			// iteration order. An empty map leaves the count at 0 and the date null, and that date
			// is still passed to the type query below.
			Iterator findsPerCacheTypeIterator = findsPerCacheType.keySet().iterator();
			if (findsPerCacheTypeIterator.hasNext()) {
				DateTime date = (DateTime) findsPerCacheTypeIterator.next();
				maxFindsPerCacheType = findsPerCacheType.get(date);
				maxFindsPerCacheTypeDate = date;
			}

			// The types logged on the chosen day drive both the HTML icon string and, later, the
			// Swing icon labels.
			List<String> cacheTypeList = persistence.getDistinctCacheTypesByFindDate(username, maxFindsPerCacheTypeDate);
			for(String cacheType : cacheTypeList) {
				cacheTypeIconString += getCacheIcon(cacheType);
			}



			// Meiste Länder an einem Tag
			Map<DateTime, Integer> findsPerCountry = persistence.getDistinctCountryCountPerDate(username);		
			Iterator findsPerCountryIterator = findsPerCountry.keySet().iterator();
			if (findsPerCountryIterator.hasNext()) {
				DateTime date = (DateTime) findsPerCountryIterator.next();
				mostCountriesOnOneDayCount	= findsPerCountry.get(date);
				mostCountriesOnOneDayDate	= date;
			}

			List<String> countryList = persistence.getDistinctCountriesByFindDate(username, mostCountriesOnOneDayDate);
			for(String country : countryList) {
				// Country flags are separated by a space here, while the state flags below are
				// concatenated without one.
				countryListString = countryListString + getCountryFlag(country) + " ";
			}


			// Meiste Bundesländer an einem Tag
			Map<DateTime, Integer> findsPerState = persistence.getDistinctStateCountPerDate(username);		
			Iterator findsPerStateIterator = findsPerState.keySet().iterator();
			if (findsPerStateIterator.hasNext()) {
				DateTime date = (DateTime) findsPerStateIterator.next();
				mostStatesOnOneDayCount	= findsPerState.get(date);
				mostStatesOnOneDayDate	= date;
			}

			List<String> stateList = persistence.getDistinctStatesByFindDate(username, mostStatesOnOneDayDate);
			for(String state : stateList) {
				stateListString = stateListString + getStateFlag(state);
			}

            // Uses float division followed by Math.round. 1234 words over 100 finds gives 12.34,
            // which rounds to 12; 12.5 would round up to 13.
            averageLogLength = Math.round(sumLogLength / (float)totalFinds);
            averageLogLengthCharacters = Math.round(sumLogCharacters / (float)totalFinds);

			// Berechnen der aktuellen Phase mit Fund
			List<DateTime> findDateList = persistence.getDistinctFindDatesDescending(username);	
			DateTime oldDate = null;
			for (DateTime date : findDateList) {
				if (oldDate != null) {
					if (date.plusDays(1).getDayOfYear() == oldDate.getDayOfYear()) {
						currentRun += 1;
					} else {
						break;
					}	
				}
				oldDate = date;
			}


			// The HTML rendering is a single table sized from data.pageWidth. Each row below has a
			// right-aligned header cell and a bold value cell, both styled from data's style
			// strings.
			data.miscellaneous  = "<table style='width: " + data.pageWidth + "px'>"; 


			// Each row has its own property, compared case-insensitively and shown by default. The
			// same keys gate the Swing rows later, so both renderings list the same statistics.
			if (properties.getProperty("sonstiges.fundsumme", "true").equalsIgnoreCase("true")) {						// Summe der Funde
				data.miscellaneous += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>Summe der Funde&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left'>&nbsp;" + totalFinds.toString() + " Caches an " + totalCacheDays.toString() + " Tagen bei " + totalDays.toString() + " Tagen gesamt (" + new java.text.DecimalFormat("#,###,###,##0.00").format(cacheDayToDayRatio) + "%)</td></tr>";
			}

			if (properties.getProperty("sonstiges.ohnefund", "true").equalsIgnoreCase("true")) {					// längste Spanne ohne Fund (Datum)
				// Formatted dates go through escapeHtml4 before insertion, while numbers are
				// inserted as they are.
				data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>L&auml;ngste Phase ohne Fund&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + longestPeriodWOFinds.toString() + " Tage vom " + StringEscapeUtils.escapeHtml4(dateOnly.print(longestPeriodWOFindStart)) + " bis " + StringEscapeUtils.escapeHtml4(dateOnly.print(longestPeriodWOFindsEnd)) + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.mitfund", "true").equalsIgnoreCase("true")) {						// längste Spanne mit Fund (Datum)
				data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>L&auml;ngste Phase mit Fund&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + longestPeriodWFinds.toString() + " Tage vom " + StringEscapeUtils.escapeHtml4(dateOnly.print(longestPeriodWFindsStart)) + " bis " + StringEscapeUtils.escapeHtml4(dateOnly.print(longestPeriodWFindsEnd)) + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.aktphase", "true").equalsIgnoreCase("true")) {
				data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>Dauer der aktuellen Phase mit Fund&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + currentRun.toString() + " Tage</td></tr>";
			}

			if (properties.getProperty("sonstiges.meistetypen", "true").equalsIgnoreCase("true")) {					// meiste Cachetypen an einem Tag
				// The icon string is inserted without escaping, unlike the date beside it.
				data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>Meiste Cachetypen an einem Tag&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" +  maxFindsPerCacheType.toString() + " Cachetypen (" + cacheTypeIconString + ") am " + StringEscapeUtils.escapeHtml4(dateOnly.print(maxFindsPerCacheTypeDate)) + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.groessteentfernung", "true").equalsIgnoreCase("true")) {			// größte Entfernung an einem Tag
				data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>Gr&ouml;&szlig;te Entfernung an einem Tag&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + new java.text.DecimalFormat("#,###,###,##0.00").format(dTotalDistanceOnOneDay) + " km am " + StringEscapeUtils.escapeHtml4(dateOnly.print(dtMaxDistanceDay)) + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.groesstehoehe", "true").equalsIgnoreCase("true")) {					// größte Höhendifferenz an einem Tag
				data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>Meiste H&ouml;henmeter an einem Tag&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + maxElevationOnOneDay.toString() + " m am " + StringEscapeUtils.escapeHtml4(dateOnly.print(dateWithMaxElevation)) + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.meistelaender", "true").equalsIgnoreCase("true")) {				// meiste Länder an einem Tag
				// Wrapping the date in new DateTime means that a null date, left when the country
				// map was empty, prints as the current date, because Joda treats null as now.
				data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>Meiste L&auml;nder an einem Tag&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + mostCountriesOnOneDayCount.toString() + " L&auml;nder am " + StringEscapeUtils.escapeHtml4(dateOnly.print(new DateTime(mostCountriesOnOneDayDate))) + " - " + countryListString + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.meistebundeslaender", "true").equalsIgnoreCase("true")) {			// meiste Bundesländer an einem Tag
				// Built like the country row, with the flag string from getStateFlag.
				data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>Meiste Bundesl&auml;nder an einem Tag&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + mostStatesOnOneDayCount.toString() + " L&auml;nder am " + StringEscapeUtils.escapeHtml4(dateOnly.print(new DateTime(mostStatesOnOneDayDate))) + " - " + stateListString + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.erfolgreichstertag", "true").equalsIgnoreCase("true")) {			// meiste Finds an einem Tag
				data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>Erfolgreichster Cachetag&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + mostSuccessfulDayCount.toString() + " Caches am " + StringEscapeUtils.escapeHtml4(dateOnly.print(mostSuccessfulDayDate)) + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.erfolgreichsteswe", "true").equalsIgnoreCase("true")) {			// meiste Finds an einem Wochenende
				data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>Erfolgreichstes Wochenende&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + iMaxFindsPerWeekEnd.toString() + " Caches vom " + StringEscapeUtils.escapeHtml4(dateOnly.print(dtMaxFindsPerWEStartDay)) + " bis " + StringEscapeUtils.escapeHtml4(dateOnly.print(dtMaxFindsPerWEEndDay)) + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.erfolgreichstekw", "true").equalsIgnoreCase("true")) {			// meiste Finds in einer Kalenderwoche
				data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>Erfolgreichste Kalenderwoche&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + maxFindsPerWeek.toString() + " Caches vom " + StringEscapeUtils.escapeHtml4(dateOnly.print(dtMaxFindsPerWeekStartDay)) + " bis " + StringEscapeUtils.escapeHtml4(dateOnly.print(dtMaxFindsPerWeekEndDay)) + " (KW " + maxFindsPerWeekKW + ")</td></tr>";
			}

			if (properties.getProperty("sonstiges.gesamtentfernung", "true").equalsIgnoreCase("true")) {			// Summe der Distanz (Positionen der Caches)
				// The number of circuits is totalDistance divided by WayPoint.ERDUMFANG, printed
				// with two decimals.
				data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>Gesamtentfernung&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + new DecimalFormat("#,###,###,##0.00").format(totalDistance) + " km (ca. " +  new DecimalFormat("#,###,###,##0.00").format(totalDistance/WayPoint.ERDUMFANG) + " Erdumrundungen)</td></tr>";
			}

			if (properties.getProperty("sonstiges.gesamthoehe", "true").equalsIgnoreCase("true")) {					// Summe der Höhendifferenzen
				data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>Gesamth&ouml;henmeter&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + new DecimalFormat("###,###,###,###,##0").format(totalAltitudeDifference) + " m</td></tr>";
			}

			if (properties.getProperty("sonstiges.naechster", "true").equalsIgnoreCase("true")) {					// nächster Cache
				data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>N&auml;chstliegender Cache&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + new DecimalFormat("#,###,###,##0.00").format(nearestCacheDistance) + " km - " + printCache(nearestCache) + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.entferntester", "true").equalsIgnoreCase("true")) {				// entferntester Cache
				data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>Entferntester Cache&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + new DecimalFormat("#,###,###,##0.00").format(farestCacheDistance) + " km - " + printCache(farestCache) + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.hoechster", "true").equalsIgnoreCase("true")) {					// höchster Cache
				// A missing elevation is shown as 0 m.
				Integer highestElevation = (cHighestCache.getWaypoint().getElevation() == null ? 0 : cHighestCache.getWaypoint().getElevation());
				data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>H&ouml;chster Cache&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + new DecimalFormat("###,###,###,###,##0").format(highestElevation) + " m - " + printCache(cHighestCache) + "</td></tr>";
			}

            if (properties.getProperty("sonstiges.niedrigster", "true").equalsIgnoreCase("true")) {                 // tiefster Cache
                Integer lowestElevation = (cLowestCache.getWaypoint().getElevation() == null ? 0 : cLowestCache.getWaypoint().getElevation());
                data.miscellaneous += "<tr><td style='" +  data.tabHeaderStyle + "; text-align: right'>Niedrigster Cache&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + new DecimalFormat("###,###,###,###,##0").format(lowestElevation) + " m - " + printCache(cLowestCache) + "</td></tr>";
            }

			if (properties.getProperty("sonstiges.noerdlichster", "true").equalsIgnoreCase("true")) {				// nördlichster Cache
				data.miscellaneous += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>N&ouml;rdlichster Cache&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + StringEscapeUtils.escapeHtml4(northernMostCache.getWaypoint().getLatDeg()) + " - " + printCache(northernMostCache) + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.suedlichster", "true").equalsIgnoreCase("true")) {				// südlichster Cache
				data.miscellaneous += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>S&uuml;dlichster Cache&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + StringEscapeUtils.escapeHtml4(southernMostCache.getWaypoint().getLatDeg()) + " - " + printCache(southernMostCache) + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.westlichster", "true").equalsIgnoreCase("true")) {				// westlichster Cache
				data.miscellaneous += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>Westlichster Cache&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + StringEscapeUtils.escapeHtml4(westernMostCache.getWaypoint().getLonDeg()) + " - " + printCache(westernMostCache) + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.oestlichster", "true").equalsIgnoreCase("true")) {				// östlichster Cache
				data.miscellaneous += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>&Ouml;stlichster Cache&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + StringEscapeUtils.escapeHtml4(easternMostCache.getWaypoint().getLonDeg()) + " - " + printCache(easternMostCache) + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.mittelpunkt", "true").equalsIgnoreCase("true")) {				// Mittelpunkt aller Caches
				// The centre links to a map query built from the raw numeric latitude and
				// longitude, while the visible text uses the degree format from getLatDeg and
				// getLonDeg.
				data.miscellaneous += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>Cachemittelpunkt&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;<a href='http://maps.google.de/maps?q=" + cacheMitte.getLat().toString() + "," + cacheMitte.getLon().toString() + "' target='_new'>" + StringEscapeUtils.escapeHtml4(cacheMitte.getLatDeg()) + "  " + StringEscapeUtils.escapeHtml4(cacheMitte.getLonDeg()) + "</a></td></tr>";
			}

			if (properties.getProperty("sonstiges.aeltester", "true").equalsIgnoreCase("true")) {					// ältester Cache
				// Age is counted in days from the hiding date to today, with both cut to midnight,
				// so a cache placed yesterday shows 1.
				data.miscellaneous += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>&Auml;ltester Cache&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;versteckt am " + StringEscapeUtils.escapeHtml4(dateOnly.print(oldestCache.getUtcPlaceDate())) + " (" + Days.daysBetween(new DateTime(oldestCache.getUtcPlaceDate()).withTimeAtStartOfDay(), new DateTime().withTimeAtStartOfDay()).getDays() + " Tage) - " + printCache(oldestCache) + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.juengster", "true").equalsIgnoreCase("true")) {					// jüngster Cache				
				data.miscellaneous += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>J&uuml;ngster Cache&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;versteckt am " + StringEscapeUtils.escapeHtml4(dateOnly.print(youngestCache.getUtcPlaceDate())) + " (" + Days.daysBetween(new DateTime(youngestCache.getUtcPlaceDate()).withTimeAtStartOfDay(), new DateTime().withTimeAtStartOfDay()).getDays() + " Tage) - " + printCache(youngestCache) + "</td></tr>";
			}

			if (properties.getProperty("sonstiges.schwierigster", "true").equalsIgnoreCase("true")) {				// schwierigster Cache (nach mdCP)
				// The mdc points are rounded to a whole number for display.
				data.miscellaneous += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>Schwierigster Cache (nach mdCP)&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + Math.round(hardestCache.getMdcPoints()) + " Punkte - " + printCache(hardestCache) + "</td></tr>";
			}

			// This row reuses the 'sonstiges.erfolgreichstekw' switch, so it is shown or hidden
			// together with the calendar-week row in both renderings.
			if (properties.getProperty("sonstiges.erfolgreichstekw", "true").equalsIgnoreCase("true")) {			// D/T-Durchschnitt
				data.miscellaneous += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>D/T-Durchschnitt&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + new DecimalFormat("#,###,###,##0.00").format(totalDiffAvg) + " / " + new DecimalFormat("#,###,###,##0.00").format(totalTerrAvg) + "</td></tr>";
			}

			//Anzahl der archivierten Caches
			if (properties.getProperty("sonstiges.archivierte", "true").equalsIgnoreCase("true")) {					
				data.miscellaneous += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>Archivierte Caches&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + archiveCachesCount + " (" + new DecimalFormat("#,###,###,##0.00").format(archivedCacheRatio) + " %)</td></tr>";
			}

            // kürzestes Log
            if (properties.getProperty("sonstiges.kuerzesteslog", "true").equalsIgnoreCase("true")) {
                data.miscellaneous += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>k&uuml;rzestes Log&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + shortestLog.toString() + " Worte (" + shortestLogWordCount + " Zeichen) bei " + printCache(cacheWithShortestLog) + "</td></tr>";
            }

            // längstes Log
            if (properties.getProperty("sonstiges.laengsteslog", "true").equalsIgnoreCase("true")) {
                data.miscellaneous += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>l&auml;ngstes Log&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + longestLog + " Worte (" + longestLogCharacterCount + " Zeichen) bei " + printCache(cacheWithLongestLog) + "</td></tr>";
            }

            // Logs insgesamt
            if (properties.getProperty("sonstiges.logsgesamt", "true").equalsIgnoreCase("true")) {
                // totalFinds comes from getFindLogsCount, while the word and character sums cover
                // the entries of findList.
                data.miscellaneous += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>Logs insgesamt</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + totalFinds + " mit insgesamt " + sumLogLength + " Worten (" + sumLogCharacters + " Zeichen)</td></tr>";
            }

            if (properties.getProperty("sonstiges.loglaenge", "true").equalsIgnoreCase("true")) {					// durchschnittliche Loglänge
                data.miscellaneous += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>durchschnittliche Logl&auml;nge&nbsp;</td><td style='font-weight: bold; " + data.tableStyle + "; text-align: left; vertical-align: center'>&nbsp;" + averageLogLength + " Worte (" + averageLogLengthCharacters + " Zeichen)</td></tr>";
            }
			// Closing the table completes data.miscellaneous, which generateHTML returns
			// unchanged.
			data.miscellaneous += "</table>";


			///////////////////////
			/////// TABELLE ///////
			///////////////////////

			FormatData[] format = {
					new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 4, stdFont.deriveFont((float)11), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 2, stdFont.deriveFont((float)11), true) };


			// The cache-type cell is a left-flowing panel holding a count label, one icon label
			// per entry of cacheTypeList, and then the closing date label.
			JPanel cacheTypenAmTag = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel cacheTypesOnOneDayLabel = new JLabel(maxFindsPerCacheType.toString() + " Cachetypen (");
			cacheTypesOnOneDayLabel.setFont(stdFont.deriveFont(Font.BOLD, 11));
			cacheTypenAmTag.add(cacheTypesOnOneDayLabel);
			for (String cacheType : cacheTypeList) {
				LOGGER.info("Trying to generate cachetypelabel for cachetype: " +  cacheType);		
				// The type name is mapped through CACHETYPE_FILENAME_MAP and lowercased before the
				// icon lookup.
				JLabel cacheTypeLabel = new JLabel(getCacheTypeIcon(CACHETYPE_FILENAME_MAP.get(cacheType).toLowerCase()));
				cacheTypeLabel.setFont(stdFont.deriveFont(Font.BOLD, 11));
				cacheTypenAmTag.add(cacheTypeLabel);
			}
			JLabel l2 = new JLabel(") am " + dateOnly.print(maxFindsPerCacheTypeDate));
			l2.setFont(stdFont.deriveFont(Font.BOLD, 11));
			cacheTypenAmTag.add(l2);
			
			JPanel pMeisteLaender = new JPanel(new FlowLayout(FlowLayout.LEFT));
			// Text and flag icons share one label, and the horizontal text position LEFT places
			// the text before the icon list from getListOfCountryFlags.
			JLabel meisteLaenderProTag = new JLabel(mostCountriesOnOneDayCount.toString() + " Länder am " + dateOnly.print(new DateTime(mostCountriesOnOneDayDate)) + " - ", getListOfCountryFlags(countryList), JLabel.CENTER);
			meisteLaenderProTag.setVerticalTextPosition(JLabel.CENTER);
			meisteLaenderProTag.setHorizontalTextPosition(JLabel.LEFT);
			pMeisteLaender.add(meisteLaenderProTag);
			
			JPanel pMeisteBundeslaender = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel meisteBundeslaenderProTag = new JLabel(mostStatesOnOneDayCount.toString() + " Länder am " + dateOnly.print(new DateTime(mostStatesOnOneDayDate)) + " - ", getListOfStateFlags(stateList), JLabel.CENTER);
			meisteBundeslaenderProTag.setVerticalTextPosition(JLabel.CENTER);
			meisteBundeslaenderProTag.setHorizontalTextPosition(JLabel.LEFT);
			pMeisteBundeslaender.add(meisteBundeslaenderProTag);

			// There is room for 32 rows, exactly one per switch below. The array is trimmed to the
			// rows actually filled, so adding a row means raising this capacity.
			data.miscellaneousTableData = new JComponent[32][2];

			// i counts the filled rows and is also the index of the next free row.
			int i = 0;
			if (properties.getProperty("sonstiges.fundsumme", "true").equalsIgnoreCase("true")) {
				// Text rows use getTextPanel with the same content as the HTML rows, without
				// escaping or HTML entities.
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Summe der Funde "), getTextPanel(totalFinds.toString() + " Caches an " + totalCacheDays.toString() + " Tagen bei " + totalDays.toString() + " Tagen gesamt (" + new java.text.DecimalFormat("#,###,###,##0.00").format(cacheDayToDayRatio) + "%)")};	// Summe der Funde
			}
			if (properties.getProperty("sonstiges.ohnefund", "true").equalsIgnoreCase("true")) {
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Längste Phase ohne Fund "), getTextPanel(longestPeriodWOFinds.toString() + " Tage vom " + dateOnly.print(longestPeriodWOFindStart) + " bis " + dateOnly.print(longestPeriodWOFindsEnd))};		// längste Spanne ohne Fund (Datum)
			}
			if (properties.getProperty("sonstiges.mitfund", "true").equalsIgnoreCase("true")) {
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Längste Phase mit Fund "), getTextPanel(longestPeriodWFinds.toString() + " Tage vom " + dateOnly.print(longestPeriodWFindsStart) + " bis " + dateOnly.print(longestPeriodWFindsEnd))};			// längste Spanne mit Fund (Datum)
			}
			if (properties.getProperty("sonstiges.aktphase", "true").equalsIgnoreCase("true")) {
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Dauer der aktuellen Phase mit Fund "), getTextPanel(currentRun.toString() + " Tage")};															// Länge der aktuellen Phase mit Fund
			}
			if (properties.getProperty("sonstiges.meistetypen", "true").equalsIgnoreCase("true")) {
				// This row reuses the icon panel built above instead of a text panel.
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Meiste Cachetypen an einem Tag "), cacheTypenAmTag};																																							// meiste Cachetypen an einem Tag
			}
			if (properties.getProperty("sonstiges.groessteentfernung", "true").equalsIgnoreCase("true")) {
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Größte Entfernung an einem Tag "), getTextPanel(new java.text.DecimalFormat("#,###,###,##0.00").format(dTotalDistanceOnOneDay) + " km am " + dateOnly.print(dtMaxDistanceDay))};																		// größte Entfernung an einem Tag
			}
			if (properties.getProperty("sonstiges.groesstehoehe", "true").equalsIgnoreCase("true")) {
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Meiste Höhenmeter an einem Tag "), getTextPanel(maxElevationOnOneDay.toString() + " m am " + dateOnly.print(dateWithMaxElevation))};																										// größte Höhendifferenz an einem Tag
			}
			if (properties.getProperty("sonstiges.meistelaender", "true").equalsIgnoreCase("true")) {
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Meiste Länder an einem Tag "), pMeisteLaender};	// meiste Länder an einem Tag
			}
			if (properties.getProperty("sonstiges.meistebundeslaender", "true").equalsIgnoreCase("true")) {
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Meiste Bundesländer an einem Tag "), pMeisteBundeslaender};	// meiste Bundesländer an einem Tag
			}
			if (properties.getProperty("sonstiges.erfolgreichstertag", "true").equalsIgnoreCase("true")) {
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Erfolgreichster Cachetag "), getTextPanel(mostSuccessfulDayCount.toString() + " Caches am " + dateOnly.print(mostSuccessfulDayDate))};																				// meiste Finds an einem Tag
			}
			if (properties.getProperty("sonstiges.erfolgreichsteswe", "true").equalsIgnoreCase("true")) {
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Erfolgreichstes Wochenende "), getTextPanel(iMaxFindsPerWeekEnd.toString() + " Caches vom " + dateOnly.print(dtMaxFindsPerWEStartDay) + " bis " + dateOnly.print(dtMaxFindsPerWEEndDay))};					// meiste Finds an einem Wochenende
			}
			if (properties.getProperty("sonstiges.erfolgreichstekw", "true").equalsIgnoreCase("true")) {
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Erfolgreichste Kalenderwoche "), getTextPanel(maxFindsPerWeek.toString() + " Caches vom " + dateOnly.print(dtMaxFindsPerWeekStartDay) + " bis " + dateOnly.print(dtMaxFindsPerWeekEndDay) + " (KW " + maxFindsPerWeekKW + ")")};				// meiste Finds in einer Kalenderwoche
			}
			if (properties.getProperty("sonstiges.gesamtentfernung", "true").equalsIgnoreCase("true")) {
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Gesamtentfernung "), getTextPanel(new java.text.DecimalFormat("#,###,###,##0.00").format(totalDistance) + " km (ca. " +  new java.text.DecimalFormat("#,###,###,##0.00").format(totalDistance/WayPoint.ERDUMFANG) + " Erdumrundungen)")};				// Summe der Distanz (Positionen der Caches)
			}
			if (properties.getProperty("sonstiges.gesamthoehe", "true").equalsIgnoreCase("true")) {
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Gesamthöhenmeter "), getTextPanel(new java.text.DecimalFormat("###,###,###,###,##0").format(totalAltitudeDifference) + " m")};											// Summe der Höhendifferenzen
			}
			if (properties.getProperty("sonstiges.naechster", "true").equalsIgnoreCase("true")) {
				// getCachePanel takes the cache and a prefix text; here the prefix carries the
				// formatted distance.
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Nächstliegender Cache "), getCachePanel(nearestCache, new java.text.DecimalFormat("#,###,###,##0.00").format(nearestCacheDistance) + " km - ")};	// nächster Cache
			}
			if (properties.getProperty("sonstiges.entferntester", "true").equalsIgnoreCase("true")) {
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Entferntester Cache "), getCachePanel(farestCache, new java.text.DecimalFormat("#,###,###,##0.00").format(farestCacheDistance) + " km - ")};	// entferntester Cache
			}
			if (properties.getProperty("sonstiges.hoechster", "true").equalsIgnoreCase("true")) {				// höchster Cache
				Integer highestElevation = (cHighestCache.getWaypoint().getElevation() == null ? 0 : cHighestCache.getWaypoint().getElevation());
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Höchster Cache "), getCachePanel(cHighestCache, new java.text.DecimalFormat("###,###,###,###,##0").format(highestElevation) + " m - ")};
			}

            if (properties.getProperty("sonstiges.niedrigster", "true").equalsIgnoreCase("true")) {             // niedrigster Cache
                Integer lowestElevation = (cLowestCache.getWaypoint().getElevation() == null ? 0 : cLowestCache.getWaypoint().getElevation());
                data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Niedrigster Cache "), getCachePanel(cLowestCache, new java.text.DecimalFormat("###,###,###,###,##0").format(lowestElevation) + " m - ")};
            }

			if (properties.getProperty("sonstiges.noerdlichster", "true").equalsIgnoreCase("true")) {			// nördlichster Cache
				// Coordinates in degree format form the prefix of the cache panel.
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Nördlichster Cache "), getCachePanel(northernMostCache, northernMostCache.getWaypoint().getLatDeg() + " - ")};					
			}
			if (properties.getProperty("sonstiges.suedlichster", "true").equalsIgnoreCase("true")) {			// südlichster Cache
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Südlichster Cache "), getCachePanel(southernMostCache, southernMostCache.getWaypoint().getLatDeg() + " - ")};					
			}
			if (properties.getProperty("sonstiges.westlichster", "true").equalsIgnoreCase("true")) {			// westlichster Cache
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Westlichster Cache "), getCachePanel(westernMostCache, westernMostCache.getWaypoint().getLonDeg() + " - ")};					
			}
			if (properties.getProperty("sonstiges.oestlichster", "true").equalsIgnoreCase("true")) {			// östlichster Cache
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Östlichster Cache "), getCachePanel(easternMostCache, easternMostCache.getWaypoint().getLonDeg() + " - ")};					
			}
			if (properties.getProperty("sonstiges.mittelpunkt", "true").equalsIgnoreCase("true")) {			// Mittelpunkt aller Caches
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Cachemittelpunkt "), getTextPanel(cacheMitte.getLatDeg() + "  " +  cacheMitte.getLonDeg())};
			}
			if (properties.getProperty("sonstiges.aeltester", "true").equalsIgnoreCase("true")) {				// ältester Cache
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Ältester Cache "), getCachePanel(oldestCache, "versteckt am " + dateOnly.print(oldestCache.getUtcPlaceDate()) + " (" + Days.daysBetween(new DateTime(oldestCache.getUtcPlaceDate()).withTimeAtStartOfDay(), new DateTime().withTimeAtStartOfDay()).getDays() + " Tage) - ")};				
			}
			if (properties.getProperty("sonstiges.juengster", "true").equalsIgnoreCase("true")) {				// jüngster Cache
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Jüngster Cache "), getCachePanel(youngestCache, "versteckt am " + dateOnly.print(youngestCache.getUtcPlaceDate()) + " (" + Days.daysBetween(new DateTime(youngestCache.getUtcPlaceDate()).withTimeAtStartOfDay(), new DateTime().withTimeAtStartOfDay()).getDays() + " Tage) - ")};
			}
			if (properties.getProperty("sonstiges.schwierigster", "true").equalsIgnoreCase("true")) {			// schwierigster Cache
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Schwierigster Cache (nach mdCP) "), getCachePanel(hardestCache, Math.round(hardestCache.getMdcPoints()) + " Punkte - ")};
			}
			if (properties.getProperty("sonstiges.erfolgreichstekw", "true").equalsIgnoreCase("true")) {		// D/T-Durchschnitt
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("D/T-Durchschnitt "), getTextPanel(new DecimalFormat("#,###,###,##0.00").format(totalDiffAvg) + " / " + new DecimalFormat("#,###,###,##0.00").format(totalTerrAvg))};
			}
			if (properties.getProperty("sonstiges.archivierte", "true").equalsIgnoreCase("true")) {				// Anzahl der archivierten Caches
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Archivierte Caches "), getTextPanel(archiveCachesCount + " (" + new java.text.DecimalFormat("#,###,###,##0.00").format(archivedCacheRatio) + " %)")};			
			}

			if (properties.getProperty("sonstiges.kuerzesteslog", "true").equalsIgnoreCase("true")) {			// kürzestes Log
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("kürzestes Log "), getCachePanel(cacheWithShortestLog, shortestLog.toString() + " Worte (" + shortestLogWordCount + " Zeichen) bei ")};
			}

            if (properties.getProperty("sonstiges.laengsteslog", "true").equalsIgnoreCase("true")) {            // längstes Log
                data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("längstes Log "), getCachePanel(cacheWithLongestLog, longestLog.toString() + " Worte (" + longestLogCharacterCount + " Zeichen) bei ")};
            }

            if (properties.getProperty("sonstiges.logsgesamt", "true").equalsIgnoreCase("true")) {          // Logs insgesamt
                data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("Logs ingesamt "), getTextPanel(totalFinds + " mit insgesamt " + sumLogLength + " Worten (" + sumLogCharacters + " Zeichen)")};
            }

            if (properties.getProperty("sonstiges.loglaenge", "true").equalsIgnoreCase("true")) {			// durchschnittliche Loglänge
				data.miscellaneousTableData[i++] = new JComponent[] {new JLabel("durchschnittliche Loglänge "), getTextPanel(averageLogLength + " Worte (" + averageLogLengthCharacters + " Zeichen)")};
			}


			// Copies the first i rows into an exactly sized array, dropping the unused
			// preallocated rows. With 5 switches off, 27 rows remain.
			JComponent[][] help = data.miscellaneousTableData;
			data.miscellaneousTableData = new JComponent[i][2];
			System.arraycopy(help, 0, data.miscellaneousTableData, 0, i);
			
			// Every row gets the same two-element format array object, so changing one row's
			// formats changes them for all rows.
			data.miscellaneousFormatData = new FormatData[i][2];
			for (int j=0; j < data.miscellaneousFormatData.length; j++) {
				data.miscellaneousFormatData[j] = format;
			}
			// Column 0 is fixed at 176 px and column 1 takes the rest, so a pageWidth of "800"
			// yields {176, 624}. Integer.decode also accepts hex and octal prefixes.
			data.miscellaneousTableColumnWidth = new Integer[] {176, Integer.decode(data.pageWidth)-176};
			
		} catch (Exception e) {
			// The error is logged, printed to stderr and shown to the user with code 901. build
			// then returns normally, leaving the outputs with whatever was assigned before the
			// failure.
			LOGGER.error(e.getStackTrace(), e);
			e.printStackTrace();
			ErrorMsg.show(901, e);
		}
		
	}

	/**
	 * Renders the Swing table from the three fields that build stored, so build must have
	 * completed on the same data object first.
	 */
	@Override
	public void generate(StatisticData data, JPanel panel) {

		JTable tSonstigeStatistiken = createAndFillTable(data.miscellaneousTableData, data.miscellaneousFormatData, data.miscellaneousTableColumnWidth);
		// Every row gets the same fixed height of 20 px, including the icon and flag panels.
		tSonstigeStatistiken.setRowHeight(20);
		panel.add(tSonstigeStatistiken);
		
	}

	/**
	 * Returns the HTML string assembled by build without further processing.
	 */
	@Override
	public String generateHTML(StatisticData data) {
		return data.miscellaneous;
	}
	
}
