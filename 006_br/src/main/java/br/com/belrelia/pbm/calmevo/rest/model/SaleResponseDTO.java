/*
 * Holds a sale's result: ids, a receipt text, a CNPJ, a numeric code, the store id and the
 * sequence id. It neither extends BaseDTO nor carries a Jackson annotation. Its toString is
 * therefore Object's default, and Jackson writes null fields as null.
 */
package br.com.belrelia.pbm.calmevo.rest.model;



public class SaleResponseDTO{    
    private Integer saleId;
    private String saleReceipt;
    private String cnpj;
    /**
     * Boxed, so a response without this value leaves it null. Reading it into an int throws
     * NullPointerException.
     */
    private Integer code;
    private Integer storeId;
    private Integer storeSequenceId;
	public Integer getSaleId() {
		return saleId;
	}
	public void setSaleId(Integer saleId) {
		this.saleId = saleId;
	}
	public String getSaleReceipt() {
		return saleReceipt;
	}
	public void setSaleReceipt(String saleReceipt) {
		this.saleReceipt = saleReceipt;
	}
	public String getCnpj() {
		return cnpj;
	}
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
	public Integer getCode() {
		return code;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public Integer getStoreId() {
		return storeId;
	}
	public void setStoreId(Integer storeId) {
		this.storeId = storeId;
	}
	public Integer getStoreSequenceId() {
		return storeSequenceId;
	}
	public void setStoreSequenceId(Integer storeSequenceId) {
		this.storeSequenceId = storeSequenceId;
	}    
}
