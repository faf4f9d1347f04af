/*
 * Holds fixed English texts as public static strings read directly by other code. They cover
 * measurement group names and statistic labels. They also cover session-loading errors and
 * import-failure messages. The text before the underscore groups related entries. The numeric
 * suffixes only tell entries apart; there are gaps such as Session_3 to Session_6 and then
 * Session_11.
 */
package com.zentera.webload.reporter;

public class Messages {
	/**
	 * The private constructor prevents instances; every member is static.
	 */
	private Messages() {}

	/**
	 * Display names for measurement groups; these are plain static fields and are not final, so
	 * code that assigns one changes the text every later reader sees.
	 */
	public static String MeasurementGroupEnum_Performance = "Performance Measurements";
	public static String MeasurementGroupEnum_HTTPStatuses = "HTTP Response Statuses";
	public static String MeasurementGroupEnum_TPS = "Transactions Per Second";
	public static String MeasurementGroupEnum_TransactionCounters = "Transaction Counters";
	public static String MeasurementGroupEnum_TransactionReponseTimes = "Transaction Response Times";
	public static String MeasurementGroupEnum_UserDefined = "User Defined Measurements";
	/**
	 * Statistic labels; "(Current)" and "(Summary)" carry their own parentheses, unlike the other
	 * labels.
	 */
	public static String StatisticsEnum_Count = "Count";
	public static String StatisticsEnum_Current = "(Current)";
	public static String StatisticsEnum_Max = "Max";
	public static String StatisticsEnum_Min = "Min";
	public static String StatisticsEnum_Percentile = "Percentile";
	public static String StatisticsEnum_STDev = "STDev";
	public static String StatisticsEnum_Sum = "Sum";
	public static String StatisticsEnum_Summary = "(Summary)";
	public static String StatisticsEnum_Time = "Time";
	public static String StatisticsEnum_Average = "Average";
	
	/**
	 * Starts with a space so it can be appended directly after another label, e.g. "Load Size" +
	 * this gives "Load Size (Current Value)".
	 */
	public static String StatisticsType_0 = " (Current Value)";
	public static String SessionData_0 = "Error loading sessionData from XML Document, could not extract sessionData element";
	public static String SessionData_1 = "Could not load session, name attribute can not be empty";
	public static String SessionData_2 = "Could not load session, resolution attribute can not be empty";
	public static String SessionData_3 = "Incorrect Integer format in resolution attribute";
	public static String SessionData_4 = "Could not load session, session time is not in TimeStamp format";
	public static String SessionData_5 = "Database error retrieving session from database:";
	/**
	 * "{0}" is a MessageFormat-style placeholder that must be replaced with the session before
	 * display.
	 */
	public static String SessionData_6 = "Session : {0} no longer exists in the sessions repository.";
	/**
	 * These fragments are meant to be joined in order; the leading commas supply the separators,
	 * e.g. "Name:" + name + ",Started:" + start + ",Ended:" + end.
	 */
	public static String SessionData_7 = "Name:";
	public static String SessionData_8 = ",Started:";
	public static String SessionData_9 = ",Ended:";
	public static String Session_3 = "Error loading session from XML Document, could not extract session element";
	public static String Session_4 = "Invalid XML format, there should be one sessionData element";
	public static String Session_5 = "Missing Sessions";
	public static String Session_6 = "Invalid XML format, there should be only one additional element for one session";
	public static String Session_11 = "Invalid XML format, there should be only one agendas element for one session";
	/**
	 * Every import message except ImportAdapter_13 starts with "IMPORT FAILED".
	 */
	public static String ImportAdapter_1 = "IMPORT FAILED";
	public static String ImportAdapter_2 = "IMPORT FAILED, invalid parameters";
	public static String ImportAdapter_3 = "IMPORT FAILED, session file does not exist ";
	public static String ImportAdapter_4 = "IMPORT FAILED, could not connect to database";
	public static String ImportAdapter_5 = "IMPORT FAILED, a session by that name already exists";
	public static String ImportAdapter_6 = "IMPORT FAILED, error in session data";
	public static String ImportAdapter_7 = "IMPORT FAILED, Ensure that the session files are saved and not in use";
	public static String ImportAdapter_8 = "IMPORT FAILED, could not import session log data";
	/**
	 * The escaped quotes put the file extension in quotes in the displayed text.
	 */
	public static String ImportAdapter_9 = "IMPORT FAILED, \".dat\" file is missing.";
	public static String ImportAdapter_10 = "IMPORT FAILED, \".isd\" file is missing.";
	public static String ImportAdapter_11 = "IMPORT FAILED, \".sdb\" file is missing.";
	public static String ImportAdapter_12 = "IMPORT FAILED, files are missing.";
	public static String ImportAdapter_13 = "There is no active license, please contact your distributor or run the Update-License program.";
	public static String ImportAdapter_14 = "IMPORT FAILED, session file is inconsistent with the saved session, re-import the original session file.";
}
