package csg.datamodel;

import org.joda.time.DateTime;

/**
 * Diese Klasse ist ein Container für ein einzelnes Datum und die
 * Anzahl Finds.
 * 
 */
public class CacheDay {

	private DateTime date;
	private Integer findCount;

	public CacheDay(DateTime date, Integer findCount) {
		this.date = date;
		this.findCount = findCount;
	}

	public DateTime getDate() {
		return date;
	}

	public void setDate(DateTime date) {
		this.date = date;
	}

	/**
	 * @return the count
	 */
	public Integer getFindCount() {
		return findCount;
	}

	/**
	 * @param count the count to set
	 */
	public void setFindCount(Integer count) {
		this.findCount = count;
	}
}
