/*
 * Pairs a partner promotion id with a ticket-level discount value that defaults to 0.0;
 * Ticket.getTicketDiscount compares these values to pick the largest.
 */
package br.com.belrelia.propz.api.model;

public class TicketDiscount {
	private String partnerPromotionId;
	private Double ticketDiscount = 0.0;
	
	public String getPartnerPromotionId() {
		return partnerPromotionId;
	}
	
	public void setPartnerPromotionId(String partnerPromotionId) {
		this.partnerPromotionId = partnerPromotionId;
	}
	
	public Double getTicketDiscount() {
		return ticketDiscount;
	}
	
	public void setTicketDiscount(Double ticketDiscount) {
		this.ticketDiscount = ticketDiscount;
	}
}
