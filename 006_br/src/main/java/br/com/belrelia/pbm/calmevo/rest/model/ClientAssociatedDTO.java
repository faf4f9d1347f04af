/*
 * Holds one client record that Jackson can serialize, with scalar settings, a nested list of
 * AdditionalDiscountDTO entries and one BeneficiaryDTO. NON_NULL makes Jackson omit every field
 * still null, including an unset list or beneficiary. The class has no logic: setters store what
 * they get and getters return it unchanged, so any check on these values must happen in the
 * caller.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ClientAssociatedDTO {
	
	private Integer id;
    private String name;
    /**
     * Held as text with no format or check-digit test here; ValidaCPF has no counterpart for this
     * field.
     */
    private String cnpj;
    /**
     * Boxed Boolean with three states: true, false, or null when never set. The null case is then
     * omitted from JSON.
     */
    private Boolean requiresAuthorization;
    private Integer managementType;
    private Integer authenticationDocument;
    private Integer discountBasedOn;
    private Integer cardIdentifierId;    
    private String cardIdentifierName;
    /**
     * The setter keeps the caller's list object itself, so later changes to that list show up
     * through this DTO.
     */
    private List<AdditionalDiscountDTO> additionalDiscounts;
    private BeneficiaryDTO beneficiary;
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCnpj() {
		return cnpj;
	}
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
	/**
	 * Returns the boxed value, so unboxing it into a primitive boolean throws NullPointerException
	 * when it was never set.
	 */
	public Boolean isRequiresAuthorization() {
		return requiresAuthorization;
	}
	public void setRequiresAuthorization(Boolean requiresAuthorization) {
		this.requiresAuthorization = requiresAuthorization;
	}
	public Integer getManagementType() {
		return managementType;
	}
	public void setManagementType(Integer managementType) {
		this.managementType = managementType;
	}
	public Integer getAuthenticationDocument() {
		return authenticationDocument;
	}
	public void setAuthenticationDocument(Integer authenticationDocument) {
		this.authenticationDocument = authenticationDocument;
	}
	public Integer getDiscountBasedOn() {
		return discountBasedOn;
	}
	public void setDiscountBasedOn(Integer discountBasedOn) {
		this.discountBasedOn = discountBasedOn;
	}
	public Integer getCardIdentifierId() {
		return cardIdentifierId;
	}
	public void setCardIdentifierId(Integer cardIdentifierId) {
		this.cardIdentifierId = cardIdentifierId;
	}
	public String getCardIdentifierName() {
		return cardIdentifierName;
	}
	public void setCardIdentifierName(String cardIdentifierName) {
		this.cardIdentifierName = cardIdentifierName;
	}
	public List<AdditionalDiscountDTO> getAdditionalDiscounts() {
		return additionalDiscounts;
	}
	public void setAdditionalDiscounts(List<AdditionalDiscountDTO> additionalDiscounts) {
		this.additionalDiscounts = additionalDiscounts;
	}
	public BeneficiaryDTO getBeneficiary() {
		return beneficiary;
	}
	public void setBeneficiary(BeneficiaryDTO beneficiary) {
		this.beneficiary = beneficiary;
	}
    
}
