/*
 * Holds one sale: header ids, totals, the sale date, the items, the payment details and the
 * ticket-level discounts. The constructor creates the item and payment lists, but the discount
 * list is created only by the first addTicketDiscount call. Each add method appends a new empty
 * element and returns it for the caller to fill. getItemById and getTicketDiscount search these
 * lists in insertion order.
 */
package br.com.belrelia.propz.api.model;

import br.com.belrelia.propz.api.utils.Strings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Ticket {

	private String ticketId;
	private String storeId;
	private String posId;
	private String employeeId;
	private Double amount; // Ticket total cost.
	private Double amountWithAllDiscount; // Ticket total cost with all discounts.
	private Date date;
	private Integer blockUpdate = 0; //Flag 0 or 1 to prevent update
	private List<TicketItem> items;
	private List<PaymentDetail> paymentDetails;
	/**
	 * Stays null until addTicketDiscount or setTicketDiscounts runs, so getTicketDiscounts can
	 * return null while getItems and getPaymentDetails start as empty lists.
	 */
	private List<TicketDiscount> ticketDiscounts;
	
	public Ticket() {
		
		items = new ArrayList<TicketItem>();
		paymentDetails = new ArrayList<PaymentDetail>();
	}
	
	public String getTicketId() {
		return ticketId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getPosId() {
		return posId;
	}

	public void setPosId(String posId) {
		this.posId = posId;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public Double getAmount() {
		return amount;
	}

	/**
	 * Takes a primitive double, so this setter can never clear amount to null; amount is null only
	 * when it was never set.
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}
	
	public Double getAmountWithAllDiscount() {
		return amountWithAllDiscount;
	}

	public void setAmountWithAllDiscount(Double amountWithAllDiscount) {
		this.amountWithAllDiscount = amountWithAllDiscount;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Integer getBlockUpdate() {
		return blockUpdate;
	}

	public void setBlockUpdate(Integer blockUpdate) {
		this.blockUpdate = blockUpdate;
	}

	public List<TicketItem> getItems() {
		return items;
	}

	/**
	 * Replaces the list outright; if null is passed, addItem and getItemById throw
	 * NullPointerException when they touch the list.
	 */
	public void setItems(List<TicketItem> items) {
		this.items = items;
	}

	public List<PaymentDetail> getPaymentDetails() {
		return paymentDetails;
	}

	public void setPaymentDetails(List<PaymentDetail> paymentDetails) {
		this.paymentDetails = paymentDetails;
	}

	public List<TicketDiscount> getTicketDiscounts() {
		return ticketDiscounts;
	}

	public void setTicketDiscounts(List<TicketDiscount> ticketDiscounts) {
		this.ticketDiscounts = ticketDiscounts;
	}

	public TicketItem addItem() {
		
		TicketItem item = new TicketItem();
		items.add(item);
		
		return item;
	}
	
	public PaymentDetail addPaymentDetail() {
		
		PaymentDetail detail = new PaymentDetail();
		paymentDetails.add(detail);
		
		return detail;
	}
	
	/**
	 * Linear scan in insertion order that returns the first item whose id matches under
	 * Strings.equals, so when ids repeat the earliest added item wins.
	 */
	public TicketItem getItemById(String itemId) {
		
		for (TicketItem item: items) {
			if (Strings.equals(item.getItemId(), itemId)) {
				return item;
			}
		}
		
		return null;
	}
	
	public TicketDiscount addTicketDiscount() {
		
		if (ticketDiscounts == null) ticketDiscounts = new ArrayList<TicketDiscount>();
			
		TicketDiscount detail = new TicketDiscount();
		ticketDiscounts.add(detail);
		
		return detail;
	}
	
	// Returns the discount with the highest value, or null if there is none.
	public TicketDiscount getTicketDiscount() {
		
		TicketDiscount discount = null;

		if (ticketDiscounts != null) {
			for (TicketDiscount _discount: ticketDiscounts) {
				// The strict greater-than keeps the first of equal values: for discounts 5.0, 8.0,
				// 8.0 the second entry is returned. Both sides unbox Double, so a discount whose
				// value was set to null throws NullPointerException once it is compared.
				if (discount == null || _discount.getTicketDiscount() > discount.getTicketDiscount()) {
					discount = _discount;
				}
			}
		}
		
		return discount;
	}
}
