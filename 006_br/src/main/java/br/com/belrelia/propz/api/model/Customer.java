/*
 * Holds a customer record in which every attribute sits inside a typed wrapper (FieldString,
 * FieldInteger or FieldDate) rather than as a raw value. Each attribute can be set two ways: the
 * plain getter and setter exchange the wrapper object itself, while each setXxxValue method takes
 * a raw String, Integer or Date, creates the wrapper on first use and passes the value to its
 * setValue. No field is initialised here, so a field stays null until one of its setters runs. No
 * method reads one field to change another, so setters may be called in any order.
 */
package br.com.belrelia.propz.api.model;

import br.com.belrelia.propz.api.model.custom.FieldDate;
import br.com.belrelia.propz.api.model.custom.FieldInteger;
import br.com.belrelia.propz.api.model.custom.FieldString;

import java.util.Date;

/*
 * Object that holds customer information.
 */
public class Customer {

	/**
	 * Every wrapper field starts null, so getters return null until a setter runs, and callers
	 * must null-check the wrapper before reading anything inside it.
	 */
	private FieldString  customerId;
	private FieldString  firstName;
	private FieldString  lastName;
	private FieldString  homeEmail;
	private FieldString  mobilePhone;
	private FieldString  hasCredit;
	private FieldString  registrationStoreId;
	/**
	 * registeredInPartnerProgram and isRegisterComplete use integer wrappers while hasCredit uses
	 * a string wrapper, so each must be filled through the setter of matching raw type, for
	 * example setHasCreditValue with a String.
	 */
	private FieldInteger registeredInPartnerProgram;
	private FieldInteger isRegisterComplete;
	private FieldString  registrationPosId;
	private FieldDate    propzPosDateCreated;
	private FieldDate    registrationDate;
	private FieldInteger smsContactFlag;
	private FieldString  registeredIn;
	private FieldString  registrationEmployeeId;
	private FieldString uuid;
	
	public FieldString getCustomerId() {
		return customerId;
	}
	/**
	 * Stores the given wrapper reference as is, null included; a later setCustomerIdValue then
	 * writes into that same object, so one wrapper passed to two customers changes for both.
	 */
	public void setCustomerId(FieldString customerId) {
		this.customerId = customerId;
	}
	public FieldString getFirstName() {
		return firstName;
	}
	public void setFirstName(FieldString firstName) {
		this.firstName = firstName;
	}
	public FieldString getLastName() {
		return lastName;
	}
	public void setLastName(FieldString lastName) {
		this.lastName = lastName;
	}
	public FieldString getHomeEmail() {
		return homeEmail;
	}
	public void setHomeEmail(FieldString homeEmail) {
		this.homeEmail = homeEmail;
	}
	public FieldString getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(FieldString mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public FieldString getHasCredit() {
		return hasCredit;
	}
	public void setHasCredit(FieldString hasCredit) {
		this.hasCredit = hasCredit;
	}
	public FieldString getRegistrationStoreId() {
		return registrationStoreId;
	}
	public void setRegistrationStoreId(FieldString registrationStoreId) {
		this.registrationStoreId = registrationStoreId;
	}
	public FieldInteger getRegisteredInPartnerProgram() {
		return registeredInPartnerProgram;
	}
	public void setRegisteredInPartnerProgram(FieldInteger registeredInPartnerProgram) {
		this.registeredInPartnerProgram = registeredInPartnerProgram;
	}
	public FieldInteger getIsRegisterComplete() {
		return isRegisterComplete;
	}
	public void setIsRegisterComplete(FieldInteger isRegisterComplete) {
		this.isRegisterComplete = isRegisterComplete;
	}
	public FieldString getRegistrationPosId() {
		return registrationPosId;
	}
	public void setRegistrationPosId(FieldString registrationPosId) {
		this.registrationPosId = registrationPosId;
	}
	public FieldDate getPropzPosDateCreated() {
		return propzPosDateCreated;
	}
	public void setPropzPosDateCreated(FieldDate propzPosDateCreated) {
		this.propzPosDateCreated = propzPosDateCreated;
	}
	public FieldDate getRegistrationDate() {
		return registrationDate;
	}
	public void setRegistrationDate(FieldDate registrationDate) {
		this.registrationDate = registrationDate;
	}
	public FieldInteger getSmsContactFlag() {
		return smsContactFlag;
	}
	public void setSmsContactFlag(FieldInteger smsContactFlag) {
		this.smsContactFlag = smsContactFlag;
	}
	public FieldString getRegisteredIn() {
		return registeredIn;
	}
	public void setRegisteredIn(FieldString registeredIn) {
		this.registeredIn = registeredIn;
	}
	public FieldString getRegistrationEmployeeId() {
		return registrationEmployeeId;
	}
	public void setRegistrationEmployeeId(FieldString registrationEmployeeId) {
		this.registrationEmployeeId = registrationEmployeeId;
	}
	public FieldString getUuid() {
		return uuid;
	}
	public void setUuid(FieldString uuid) {
		this.uuid = uuid;
	}
	
	/**
	 * Creates the wrapper only when the field is null, then reuses it: calling with "1" and then
	 * "2" leaves one wrapper whose setValue last received "2". Passing null still creates the
	 * wrapper, so the field becomes non-null even though the value given was null.
	 */
	public void setCustomerIdValue(String customerId) {
		if (this.customerId == null) this.customerId = new FieldString();
		this.customerId.setValue(customerId);
	}
	
	public void setFirstNameValue(String firstName) {
		if (this.firstName == null) this.firstName = new FieldString();
		this.firstName.setValue(firstName);
	}
	
	public void setLastNameValue(String lastName) {
		if (this.lastName == null) this.lastName = new FieldString();
		this.lastName.setValue(lastName);
	}
	
	public void setHomeEmailValue(String homeEmail) {
		if (this.homeEmail == null) this.homeEmail = new FieldString();
		this.homeEmail.setValue(homeEmail);
	}
	
	public void setMobilePhoneValue(String mobilePhone) {
		if (this.mobilePhone == null) this.mobilePhone = new FieldString();
		this.mobilePhone.setValue(mobilePhone);
	}
	
	public void setHasCreditValue(String hasCredit) {
		if (this.hasCredit == null) this.hasCredit = new FieldString();
		this.hasCredit.setValue(hasCredit);
	}
	
	public void setRegistrationStoreIdValue(String registrationStoreId) {
		if (this.registrationStoreId == null) this.registrationStoreId = new FieldString();
		this.registrationStoreId.setValue(registrationStoreId);
	}
	
	/**
	 * The Integer variants take a boxed value, so a call such as setSmsContactFlagValue(1)
	 * autoboxes the literal, and null is handed on to the wrapper's setValue unchanged.
	 */
	public void setRegisteredInPartnerProgramValue(Integer registeredInPartnerProgram) {
		if (this.registeredInPartnerProgram == null) this.registeredInPartnerProgram = new FieldInteger();
		this.registeredInPartnerProgram.setValue(registeredInPartnerProgram);
	}
	
	public void setIsRegisterCompleteValue(Integer isRegisterComplete) {
		if (this.isRegisterComplete == null) this.isRegisterComplete = new FieldInteger();
		this.isRegisterComplete.setValue(isRegisterComplete);
	}
	
	public void setRegistrationPosIdValue(String registrationPosId) {
		if (this.registrationPosId == null) this.registrationPosId = new FieldString();
		this.registrationPosId.setValue(registrationPosId);
	}
	
	public void setPropzPosDateCreatedValue(Date propzPosDateCreated) {
		if (this.propzPosDateCreated == null) this.propzPosDateCreated = new FieldDate();
		this.propzPosDateCreated.setValue(propzPosDateCreated);
	}
	
	public void setRegistrationDateValue(Date registrationDate) {
		if (this.registrationDate == null) this.registrationDate = new FieldDate();
		this.registrationDate.setValue(registrationDate);
	}
	
	public void setSmsContactFlagValue(Integer smsContactFlag) {
		if (this.smsContactFlag == null) this.smsContactFlag = new FieldInteger();
		this.smsContactFlag.setValue(smsContactFlag);
	}
	
	public void setRegisteredInValue(String registeredIn) {
		if (this.registeredIn == null) this.registeredIn = new FieldString();
		this.registeredIn.setValue(registeredIn);
	}
	
	public void setRegistrationEmployeeIdValue(String registrationEmployeeId) {
		if (this.registrationEmployeeId == null) this.registrationEmployeeId = new FieldString();
		this.registrationEmployeeId.setValue(registrationEmployeeId);
	}
	public void setUuidValue(String uuid) {
		if (this.uuid == null) this.uuid = new FieldString();
		this.uuid.setValue(uuid);
	}
}
