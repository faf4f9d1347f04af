/*
 * Holds a promotion offered to one customer: activation flags, priority weights, a validity
 * window, the promotion detail, the remaining uses per customer and theme names. Every member is a
 * plain getter or setter except setEffectiveEndDate, which also renders the end date into a
 * dd/MM/yyyy string. That string and the Date are separate fields, and only that setter keeps them
 * in step.
 */
package br.com.belrelia.propz.api.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserPromotion {

	private Boolean activated;
	private Boolean active;
	private Integer authorizerPriorityWeight;
	private Boolean availablePOS;
	private String customerId;
	private Date effectiveEndDate;
	private Date effectiveStartDate;
	private Boolean overwrite;
	private Integer priority;
	private UserPromotionDetail promotion;
	private String promotionId;
	private Integer remainingMaxPerCustomer;
	private List<String> themes;

	/**
	 * Filled by setEffectiveEndDate from the Date, and also writable directly through
	 * setEffectiveEndDateString. Whichever of the two setters runs last decides the string.
	 */
	private String effectiveEndDateString ;
	
	public Boolean getActivated() {
		return activated;
	}
	public void setActivated(Boolean activated) {
		this.activated = activated;
	}
	public Boolean getActive() {
		return active;
	}
	public void setActive(Boolean active) {
		this.active = active;
	}
	public Integer getAuthorizerPriorityWeight() {
		return authorizerPriorityWeight;
	}
	public void setAuthorizerPriorityWeight(Integer authorizerPriorityWeight) {
		this.authorizerPriorityWeight = authorizerPriorityWeight;
	}
	public Boolean getAvailablePOS() {
		return availablePOS;
	}
	public void setAvailablePOS(Boolean availablePOS) {
		this.availablePOS = availablePOS;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public Date getEffectiveEndDate() {
		
		return effectiveEndDate;
	}
	// Also keeps the formatted (dd/MM/yyyy) end date in sync.
	public void setEffectiveEndDate(Date effectiveEndDate) {
		this.effectiveEndDate = effectiveEndDate;
		// A null date clears the string too. Otherwise the date is formatted in the JVM's default
		// time zone with zero-padded day and month, so the fifth of March renders as 05/03
		// followed by the four-digit year. The same instant can therefore give a different day on
		// hosts set to different time zones.
		this.effectiveEndDateString = effectiveEndDate != null ? new SimpleDateFormat("dd/MM/yyyy").format(effectiveEndDate) : null;
	}
	public String getEffectiveEndDateString() {
		return effectiveEndDateString;
	}
	public void setEffectiveEndDateString(String effectiveEndDateString) {
		this.effectiveEndDateString = effectiveEndDateString;
	}
	public Date getEffectiveStartDate() {
		return effectiveStartDate;
	}
	public void setEffectiveStartDate(Date effectiveStartDate) {
		this.effectiveStartDate = effectiveStartDate;
	}
	public Boolean getOverwrite() {
		return overwrite;
	}
	public void setOverwrite(Boolean overwrite) {
		this.overwrite = overwrite;
	}
	public Integer getPriority() {
		return priority;
	}
	public void setPriority(Integer priority) {
		this.priority = priority;
	}
	public UserPromotionDetail getPromotion() {
		return promotion;
	}
	public void setPromotion(UserPromotionDetail promotion) {
		this.promotion = promotion;
	}
	public String getPromotionId() {
		return promotionId;
	}
	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}
	public Integer getRemainingMaxPerCustomer() {
		return remainingMaxPerCustomer;
	}
	public void setRemainingMaxPerCustomer(Integer remainingMaxPerCustomer) {
		this.remainingMaxPerCustomer = remainingMaxPerCustomer;
	}
	public List<String> getThemes() {
		return themes;
	}
	public void setThemes(List<String> themes) {
		this.themes = themes;
	}
}
