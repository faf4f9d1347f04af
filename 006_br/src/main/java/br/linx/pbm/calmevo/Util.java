/*
 * Holds the shared month-day-time format used to date outgoing requests.
 */
package br.linx.pbm.calmevo;

import java.text.SimpleDateFormat;

public class Util {
	public static SimpleDateFormat _MesDiaHoraMinSeg = new SimpleDateFormat("MMddHHmmss");
	
	
}
