/*
 * Pair of boxed flags. They can be null, and with no NON_NULL annotation Jackson writes null
 * values out.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class MembershipProductDTO {

    private Boolean membership;
    private Boolean product;
	public Boolean getMembership() {
		return membership;
	}
	public void setMembership(Boolean membership) {
		this.membership = membership;
	}
	public Boolean getProduct() {
		return product;
	}
	public void setProduct(Boolean product) {
		this.product = product;
	}
	
}
