/*
 * Links a PrescriptorDTO to a date. The date stays an unparsed String, so this class does no
 * format checking.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class PrescriptionDTO {
    
    private PrescriptorDTO prescriptor;
    private String date;

    
	public PrescriptorDTO getPrescriptor() {
		return prescriptor;
	}
	public void setPrescriptor(PrescriptorDTO prescriptor) {
		this.prescriptor = prescriptor;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}


}
