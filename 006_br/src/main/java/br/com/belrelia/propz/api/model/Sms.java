package br.com.belrelia.propz.api.model;

/*
 * Object that holds Sms information.
 */
public class Sms {

	private String customerId;
	private SmsCustomer customerProperties;
	private String senderProfile;
	private String campaignUuid;
	private String templateUuid; 

	/**
	 * customerProperties is created eagerly so getCustomerProperties() can be chained on a new
	 * Sms. Only setCustomerProperties can make it null.
	 */
	public Sms() {
		
		customerProperties = new SmsCustomer();
	}
	
	/**
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * @param customerId the customerId to set
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * @return the customerProperties
	 */
	public SmsCustomer getCustomerProperties() {
		return customerProperties;
	}

	/**
	 * @param customerProperties the customerProperties to set
	 */
	public void setCustomerProperties(SmsCustomer customerProperties) {
		this.customerProperties = customerProperties;
	}

	/**
	 * @return the senderProfile
	 */
	public String getSenderProfile() {
		return senderProfile;
	}

	/**
	 * @param senderProfile the senderProfile to set
	 */
	public void setSenderProfile(String senderProfile) {
		this.senderProfile = senderProfile;
	}

	/**
	 * @return the campaignUuid
	 */
	public String getCampaignUuid() {
		return campaignUuid;
	}

	/**
	 * @param campaignUuid the campaignUuid to set
	 */
	public void setCampaignUuid(String campaignUuid) {
		this.campaignUuid = campaignUuid;
	}

	/**
	 * @return the templateUuid
	 */
	public String getTemplateUuid() {
		return templateUuid;
	}

	/**
	 * @param templateUuid the templateUuid to set
	 */
	public void setTemplateUuid(String templateUuid) {
		this.templateUuid = templateUuid;
	}
}
