/*
 * Describes one promotion's effect on an item: promotion id, discounted unit price, quantity and
 * unit discount, with every number defaulting to 0.0. TicketItem.getDiscount ranks these entries
 * by unitDiscount, so a null set here breaks that comparison.
 */
package br.com.belrelia.propz.api.model;

public class TicketItemDiscount {
	private String partnerPromotionId;
	private Double unitPriceWithDiscount = 0.0;
	private Double quantity = 0.0;
	private Double unitDiscount = 0.0;
	
	public String getPartnerPromotionId() {
		return partnerPromotionId;
	}
	
	public void setPartnerPromotionId(String partnerPromotionId) {
		this.partnerPromotionId = partnerPromotionId;
	}
	
	public Double getUnitPriceWithDiscount() {
		return unitPriceWithDiscount;
	}
	
	public void setUnitPriceWithDiscount(Double unitPriceWithDiscount) {
		this.unitPriceWithDiscount = unitPriceWithDiscount;
	}
	
	public Double getQuantity() {
		return quantity;
	}
	
	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}
	
	public Double getUnitDiscount() {
		return unitDiscount;
	}
	
	public void setUnitDiscount(Double unitDiscount) {
		this.unitDiscount = unitDiscount;
	}
}
