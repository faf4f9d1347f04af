/*
 * Pairs one txlogisticId with the billCode returned for it, as an element of Data.orderList; both
 * start null.
 */
package br.com.belrelia.jt.model.response.pedido;

public class OrderResp {
	private String txlogisticId;
	private String billCode;
	public String getTxlogisticId() {
		return txlogisticId;
	}
	public void setTxlogisticId(String txlogisticId) {
		this.txlogisticId = txlogisticId;
	}
	public String getBillCode() {
		return billCode;
	}
	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}
	
	
}
