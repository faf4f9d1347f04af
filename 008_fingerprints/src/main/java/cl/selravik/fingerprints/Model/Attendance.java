package cl.selravik.fingerprints.Model;

import cl.selravik.fingerprints.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * One attendance mark. The full constructor derives every id, key and checksum from the rut and
 * the mark instant, so those fields stay consistent.
 */
public class Attendance {
	
	private String idAttendance;
	private String _id;
	private int rut;
	private Long date;
	private String rutDateString;
	private int type;
	private String source;
	private boolean active;
	private long CRC;
	private String client_longdate;
	private String store_longdate;
	private String idStore;
	private String idReader;//identificador del lector para identificar el origen de la marca
	private String token;
	private long dateToken;
	private int authorized;
	private int contingency;
	private String gps_coord;
	
	public String getIdReader() {
		return idReader;
	}
	public void setIdReader(String idReader) {
		this.idReader = idReader;
	}
	
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public int getContingency() {
		return contingency;
	}
	public void setContingency(int contingency) {
		this.contingency = contingency;
	}
	public long getDateToken() {
		return dateToken;
	}
	public void setDateToken(long dateToken) {
		this.dateToken = dateToken;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public int getAuthorized() {
		return authorized;
	}
	public void setAuthorized(int authorized) {
		this.authorized = authorized;
	}
	/**
	 * Token starts empty rather than null, as it does in the full constructor.
	 */
	public Attendance(){
		setToken("");
	}
	/**
	 * Every formatter is pinned to GMT, so the generated strings do not depend on the JVM default
	 * time zone. The formatters are local to this call, so no formatter instance is shared between
	 * threads.
	 */
	public Attendance(int rut,Calendar cal,int type,String cliente,String i_idStore,String idReader){
		SimpleDateFormat formatYMDHMSS = new SimpleDateFormat("yyyy_MM_dd_HHmmssSSS");
		formatYMDHMSS.setTimeZone(TimeZone.getTimeZone("GMT"));		
	
		SimpleDateFormat formatYMD= new SimpleDateFormat("yyyy_MM_dd");
		formatYMD.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		SimpleDateFormat formatYMDHMS= new SimpleDateFormat("yyyy_MM_dd_HHmmss");
		formatYMDHMS.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		
		// All derived fields below use this converted instant, not the raw calendar millis.
		long longDateGMT0=Utils.gmtTiendaToGMT(cal.getTimeInMillis(), cal.getTimeZone());
		
		// Millisecond precision, giving a pattern like 12345678_yyyy_MM_dd_HHmmssSSS. Two marks
		// for the same rut only collide if they fall in the same millisecond.
		String newID=rut+"_"+formatYMDHMSS.format(new Date(longDateGMT0));	
		
		// Day-level key of rut plus yyyy_MM_dd, which groups all marks of one person on one GMT
		// day.
		setRutDateString(rut+"_"+formatYMD.format(new Date(longDateGMT0)));
		setIdAttendance(newID);
		// idAttendance and _id always hold the same value after this constructor.
		set_id(newID);
		setRut(rut);
		setDate(longDateGMT0);
		setType(type);
		setIdStore(i_idStore);
		setClient_longdate(cliente+"_"+longDateGMT0);
		setStore_longdate(i_idStore+"_"+longDateGMT0);	
		setIdReader(idReader);//identificador del lector para identificar el origen de la marca
		setToken("");
		// The checksum input stops at seconds, so two marks in the same second get the same CRC
		// even though their ids differ.
		String checksum =rut+"_"+
				formatYMDHMS.format(new  Date(longDateGMT0));
		// The text is only digits, underscores and possibly '-', all ASCII, so the default charset
		// does not change these bytes.
		byte[] b_checksum = checksum.getBytes();				
		java.util.zip.Checksum CRC32 = new java.util.zip.CRC32();
		CRC32.update(b_checksum, 0, b_checksum.length);
		long checkSumValue = CRC32.getValue();
		setCRC(checkSumValue);
	}
	
	
	/**
	 * @return the idAttendance
	 */
	public String getIdAttendance() {
		return idAttendance;
	}
	
	/**
	 * @return the idStore
	 */
	public String getIdStore() {
		return idStore;
	}
	/**
	 * @param idStore the idStore to set
	 */
	public void setIdStore(String idStore) {
		this.idStore = idStore;
	}
	/**
	 * @param idAttendance the idAttendance to set
	 */
	public void setIdAttendance(String idAttendance) {
		this.idAttendance = idAttendance;
	}
	/**
	 * @return the rut
	 */
	public int getRut() {
		return rut;
	}
	/**
	 * @param rut the rut to set
	 */
	public void setRut(int rut) {
		this.rut = rut;
	}
	/**
	 * @return the date
	 */
	public Long getDate() {
		return date;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(Long date) {
		this.date = date;
	}
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}
	/**
	 * @return the rutDateString
	 */
	public String getRutDateString() {
		return rutDateString;
	}
	/**
	 * @param rutDateString the rutDateString to set
	 */
	public void setRutDateString(String rutDateString) {
		this.rutDateString = rutDateString;
	}
	/**
	 * @param source the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}
	/**
	 * @return the active
	 */
	public boolean isActive() {
		return active;
	}
	/**
	 * @param active the active to set
	 */
	public void setActive(boolean active) {
		this.active = active;
	}
	/**
	 * @return the cRC
	 */
	public long getCRC() {
		return CRC;
	}
	/**
	 * @param cRC the cRC to set
	 */
	public void setCRC(long cRC) {
		CRC = cRC;
	}
	/**
	 * @return the client_longdate
	 */
	public String getClient_longdate() {
		return client_longdate;
	}
	/**
	 * @param client_longdate the client_longdate to set
	 */
	public void setClient_longdate(String client_longdate) {
		this.client_longdate = client_longdate;
	}
	/**
	 * @return the store_longdate
	 */
	public String getStore_longdate() {
		return store_longdate;
	}

	
	/**
	 * @param store_longdate the store_longdate to set
	 */
	public void setStore_longdate(String store_longdate) {
		this.store_longdate = store_longdate;
	}
	public String getGps_coord() {
		return gps_coord;
	}
	public void setGps_coord(String gps_coord) {
		this.gps_coord = gps_coord;
	}	
}
