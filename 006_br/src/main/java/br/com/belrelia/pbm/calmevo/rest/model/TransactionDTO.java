/*
 * Describes an authorization transaction with the same identifiers as SaleDTO, but with a
 * PrescriptionDTO where SaleDTO has the fiscal document. It differs from SaleDTO in also carrying
 * NON_NULL, so Jackson omits null fields here. BaseDTO's Gson-based toString omits them too. The
 * result is that an unset prescription is absent from both outputs.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TransactionDTO extends BaseDTO {
    private Integer authorizationId;
    private Integer storeSequenceId;
    private String storeCnpj;
    private PrescriptionDTO prescription;
    /**
     * The setter keeps the caller's list object itself, so the DTO shares it with whoever built
     * it.
     */
    private List<ItemDTO> items;
	public Integer getAuthorizationId() {
		return authorizationId;
	}
	public void setAuthorizationId(Integer authorizationId) {
		this.authorizationId = authorizationId;
	}
	public Integer getStoreSequenceId() {
		return storeSequenceId;
	}
	public void setStoreSequenceId(Integer storeSequenceId) {
		this.storeSequenceId = storeSequenceId;
	}
	public String getStoreCnpj() {
		return storeCnpj;
	}
	public void setStoreCnpj(String storeCnpj) {
		this.storeCnpj = storeCnpj;
	}
	public PrescriptionDTO getPrescription() {
		return prescription;
	}
	public void setPrescription(PrescriptionDTO prescription) {
		this.prescription = prescription;
	}
	public List<ItemDTO> getItems() {
		return items;
	}
	public void setItems(List<ItemDTO> items) {
		this.items = items;
	}
}
