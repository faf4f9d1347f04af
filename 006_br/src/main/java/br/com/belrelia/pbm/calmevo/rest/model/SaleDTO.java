/*
 * Carries a sale request: authorization and sequence numbers, the store's CNPJ, one
 * FiscalDocumentDTO and the list of items. toString comes from BaseDTO, so printing it gives Gson
 * JSON. The class has no NON_NULL annotation, so Jackson writes any unset field as null.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

import java.util.List;

public class SaleDTO extends BaseDTO {
    private Integer authorizationId;
    private Integer storeSequenceId;
    private String storeCnpj;
    private FiscalDocumentDTO fiscalDocument;
    /**
     * The setter stores the caller's list itself, with no copy, so changes to that list later show
     * here too.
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
	public FiscalDocumentDTO getFiscalDocument() {
		return fiscalDocument;
	}
	public void setFiscalDocument(FiscalDocumentDTO fiscalDocument) {
		this.fiscalDocument = fiscalDocument;
	}
	public List<ItemDTO> getItems() {
		return items;
	}
	public void setItems(List<ItemDTO> items) {
		this.items = items;
	}

	
}
