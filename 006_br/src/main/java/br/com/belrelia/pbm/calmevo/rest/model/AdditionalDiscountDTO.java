/*
 * Holds one extra discount entry, three boxed integers, that ClientAssociatedDTO keeps in a list.
 * Through the NON_NULL annotation, Jackson leaves out any field still null, so a partly filled
 * entry yields a smaller JSON object.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AdditionalDiscountDTO {


    /**
     * Boxed Integer, not int, so an unset value stays null and is dropped from Jackson output
     * rather than written as 0.
     */
    private Integer discountTypeId;
    private Integer discount;
    private Integer priceApplication;
    
	public Integer getDiscountTypeId() {
		return discountTypeId;
	}
	public void setDiscountTypeId(Integer discountTypeId) {
		this.discountTypeId = discountTypeId;
	}
	public Integer getDiscount() {
		return discount;
	}
	public void setDiscount(Integer discount) {
		this.discount = discount;
	}
	public Integer getPriceApplication() {
		return priceApplication;
	}
	public void setPriceApplication(Integer priceApplication) {
		this.priceApplication = priceApplication;
	}
}
