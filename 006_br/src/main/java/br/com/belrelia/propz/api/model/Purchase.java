/*
 * Groups a session id with a customer and a ticket. The constructor creates both parts, so callers
 * can fill them at once through getCustomer() and getTicket(). setCustomer and setTicket replace
 * those parts, null included.
 */
package br.com.belrelia.propz.api.model;

/*
 * Object that holds purchase information.
 */
public class Purchase {

	private String  sessionId;
	private PurchaseCustomer customer;
	private Ticket ticket;
	
	public Purchase() {
		
		customer = new PurchaseCustomer();
		ticket = new Ticket();
	}
	
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public PurchaseCustomer getCustomer() {
		return customer;
	}

	public void setCustomer(PurchaseCustomer customer) {
		this.customer = customer;
	}

	public Ticket getTicket() {
		return ticket;
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}
}
