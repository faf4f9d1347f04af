/*
 * Describes one sale line: id, EAN, unit price, unit size, quantity, an update-block flag and
 * optional discounts. Price and quantity default to 0.0. addDiscount creates the discount list on
 * first use and returns a new empty entry for the caller to fill, and getDiscount picks among
 * those entries.
 */
package br.com.belrelia.propz.api.model;

import java.util.ArrayList;
import java.util.List;

public class TicketItem {

	private String itemId;
	private String ean;
	private Double unitPrice = 0.0;
	private String unitSize;
	private Double quantity = 0.0;
	private Integer blockUpdate = 0; //Flag 0 or 1 to prevent update
	/**
	 * Null until addDiscount or setDiscounts runs, so getDiscounts can return null.
	 */
	private List<TicketItemDiscount> discounts;
	
	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getEan() {
		return ean;
	}

	public void setEan(String ean) {
		this.ean = ean;
	}

	public Double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getUnitSize() {
		return unitSize;
	}

	public void setUnitSize(String unitSize) {
		this.unitSize = unitSize;
	}

	public Double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public Integer getBlockUpdate() {
		return blockUpdate;
	}

	public void setBlockUpdate(Integer blockUpdate) {
		this.blockUpdate = blockUpdate;
	}
	
	public List<TicketItemDiscount> getDiscounts() {
		return discounts;
	}

	public void setDiscounts(List<TicketItemDiscount> discounts) {
		this.discounts = discounts;
	}
	
	public TicketItemDiscount addDiscount() {
		
		if (discounts == null) discounts = new ArrayList<TicketItemDiscount>();
			
		TicketItemDiscount detail = new TicketItemDiscount();
		discounts.add(detail);
		
		return detail;
	}
	
	// Returns the discount with the highest unit discount, or null if there is none.
	public TicketItemDiscount getDiscount() {
		
		TicketItemDiscount discount = null;

		if (discounts != null) {
			for (TicketItemDiscount _discount: discounts) {
				// The strict greater-than keeps the earliest of tied values: unit discounts 2.0,
				// 3.0, 3.0 return the second entry. A unitDiscount set to null throws
				// NullPointerException when it is unboxed for the comparison.
				if (discount == null || _discount.getUnitDiscount() > discount.getUnitDiscount()) {
					discount = _discount;
				}
			}
		}
		
		return discount;
	}
}
