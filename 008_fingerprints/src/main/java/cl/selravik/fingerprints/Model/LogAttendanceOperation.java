/*
 * Plain data holder for one change to an attendance record: who made it, whose record it was, the
 * attendance identifiers before and after, the action, the reason and the authorization details.
 * It has no constructor logic or validation, so every field stays null or zero until it is set.
 */
package cl.selravik.fingerprints.Model;

public class LogAttendanceOperation {
	
	private int rutEditor;
	private int rutColaborador;
	private Long date;
	/**
	 * Old and new identifiers are kept in separate fields, so one entry records both the replaced
	 * and the replacing attendance id.
	 */
	private String idAttendanceOld;
	private String idAttendanceNew;
	private String action;
	private String reason;
	/**
	 * Both date fields are boxed Long, so they stay null until set, unlike the int ruts, which
	 * default to zero.
	 */
	private Long dateAuthorization;
	private String token;
	
	
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public int getRutEditor() {
		return rutEditor;
	}
	public void setRutEditor(int rutEditor) {
		this.rutEditor = rutEditor;
	}
	public int getRutColaborador() {
		return rutColaborador;
	}
	public void setRutColaborador(int rutColaborador) {
		this.rutColaborador = rutColaborador;
	}
	public Long getDate() {
		return date;
	}
	public void setDate(Long date) {
		this.date = date;
	}
	public String getIdAttendanceOld() {
		return idAttendanceOld;
	}
	public void setIdAttendanceOld(String idAttendanceOld) {
		this.idAttendanceOld = idAttendanceOld;
	}
	public String getIdAttendanceNew() {
		return idAttendanceNew;
	}
	public void setIdAttendanceNew(String idAttendanceNew) {
		this.idAttendanceNew = idAttendanceNew;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public Long getDateAuthorization() {
		return dateAuthorization;
	}
	public void setDateAuthorization(Long dateAuthorization) {
		this.dateAuthorization = dateAuthorization;
	}
}
