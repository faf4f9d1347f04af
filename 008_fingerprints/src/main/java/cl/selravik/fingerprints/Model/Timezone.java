/*
 * Serializable pair that maps a timezone code to its gmt text. The fixed serialVersionUID keeps
 * serialized instances compatible.
 */
package cl.selravik.fingerprints.Model;

import java.io.Serializable;

public class Timezone implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String idTimezone;
	private String gmt;
	
	public String getIdTimezone() {
		return idTimezone;
	}
	public void setIdTimezone(String idTimezone) {
		this.idTimezone = idTimezone;
	}
	public String getGmt() {
		return gmt;
	}
	public void setGmt(String gmt) {
		this.gmt = gmt;
	}
	

}
