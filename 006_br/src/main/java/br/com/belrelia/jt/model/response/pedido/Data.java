/*
 * Holds the fields of an order-creation reply: center name, sorting code, creation time and total
 * freight as raw strings. It also holds orderList, which pairs each txlogisticId with its billCode
 * through OrderResp.
 */
package br.com.belrelia.jt.model.response.pedido;

import java.util.List;

public class Data {
	private String  lastCenterName;
	private String  sortingCode;
	private String  createOrderTime;
	private String  sumFreight;
	/**
	 * Stays null until a caller or a deserializer sets it; nothing here creates an empty list.
	 */
	private List<OrderResp> orderList;
	
	public String getLastCenterName() {
		return lastCenterName;
	}
	public void setLastCenterName(String lastCenterName) {
		this.lastCenterName = lastCenterName;
	}
	public String getSortingCode() {
		return sortingCode;
	}
	public void setSortingCode(String sortingCode) {
		this.sortingCode = sortingCode;
	}
	public String getCreateOrderTime() {
		return createOrderTime;
	}
	public void setCreateOrderTime(String createOrderTime) {
		this.createOrderTime = createOrderTime;
	}
	public String getSumFreight() {
		return sumFreight;
	}
	public void setSumFreight(String sumFreight) {
		this.sumFreight = sumFreight;
	}
	public List<OrderResp> getOrderList() {
		return orderList;
	}
	public void setOrderList(List<OrderResp> orderList) {
		this.orderList = orderList;
	}
	
	
}
