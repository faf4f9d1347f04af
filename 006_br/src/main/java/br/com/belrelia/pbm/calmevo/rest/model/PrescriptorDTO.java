/*
 * Identifies who wrote a prescription with three values. The council is a boxed Integer code,
 * while the ID and state are plain text. No annotation is set, so Jackson writes null fields, and
 * no field is checked here.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class PrescriptorDTO {
    
    private Integer medicalProfessionalCouncil;
    private String prescriptorId;
    private String prescritorState;
    
	public Integer getMedicalProfessionalCouncil() {
		return medicalProfessionalCouncil;
	}
	public void setMedicalProfessionalCouncil(Integer medicalProfessionalCouncil) {
		this.medicalProfessionalCouncil = medicalProfessionalCouncil;
	}
	public String getPrescriptorId() {
		return prescriptorId;
	}
	public void setPrescriptorId(String prescriptorId) {
		this.prescriptorId = prescriptorId;
	}
	public String getPrescritorState() {
		return prescritorState;
	}
	public void setPrescritorState(String prescritorState) {
		this.prescritorState = prescritorState;
	}
     
}
