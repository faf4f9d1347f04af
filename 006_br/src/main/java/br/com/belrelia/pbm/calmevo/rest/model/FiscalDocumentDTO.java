/*
 * Groups the fiscal document details of a sale: one numeric type code and three text fields.
 * SaleDTO holds one of these. Through NON_NULL, Jackson omits any field left null, so an unset
 * receipt, printer or key does not appear in the output at all.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class FiscalDocumentDTO {
    
	/**
	 * Boxed so it can stay null and be left out of JSON instead of being sent as 0.
	 */
	private Integer fiscalDocumentType;
	private String fiscalReceipt;
	private String fiscalPrinter;
	private String electronicKey;

	public Integer getFiscalDocumentType() {
		return fiscalDocumentType;
	}
	public void setFiscalDocumentType(Integer fiscalDocumentType) {
		this.fiscalDocumentType = fiscalDocumentType;
	}
	public String getFiscalReceipt() {
		return fiscalReceipt;
	}
	public void setFiscalReceipt(String fiscalReceipt) {
		this.fiscalReceipt = fiscalReceipt;
	}
	public String getFiscalPrinter() {
		return fiscalPrinter;
	}
	public void setFiscalPrinter(String fiscalPrinter) {
		this.fiscalPrinter = fiscalPrinter;
	}
	public String getElectronicKey() {
		return electronicKey;
	}
	public void setElectronicKey(String electronicKey) {
		this.electronicKey = electronicKey;
	}
    
}
