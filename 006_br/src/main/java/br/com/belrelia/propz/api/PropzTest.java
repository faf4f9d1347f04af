package br.com.belrelia.propz.api;

import br.com.belrelia.propz.api.model.Customer;
import br.com.belrelia.propz.api.model.PaymentDetail;
import br.com.belrelia.propz.api.model.Purchase;
import br.com.belrelia.propz.api.model.Sms;
import br.com.belrelia.propz.api.model.TicketItem;
import br.com.belrelia.propz.api.utils.DateUtils;
import br.com.belrelia.propz.api.utils.JsonParser;

import java.util.Date;
import java.util.concurrent.TimeoutException;

/**
 * Manual runs against PropzApi. Each method prints a header, the request as JSON where one is
 * built, and the service response, and all of them share one static client.
 */
public class PropzTest {

	/**
	 * Every test method uses this one instance, so any state the client keeps carries over between
	 * calls.
	 */
	private static PropzApi api = new PropzApi();
	
	/*
	 * Customer management test
	 */
	public static void getCustomerTest() throws TimeoutException {
		
		System.out.println("#### getCustomer ####");
		
		Customer customer = api.getCustomer("02113849097"); // Customer id is usually CPF using only digits
		
		System.out.println(JsonParser.toJson(customer));
	}
	
	/**
	 * Only the fields set below through the *Value setters get a wrapper. All other Customer
	 * fields stay null when serialized and sent.
	 */
	public static void saveCustomerTest() throws Exception {
		
		System.out.println("#### saveCustomer ####");
		
		Customer customer = new Customer();
		
		customer.setCustomerIdValue("22222222222"); // Customer id: a unique customer identifier. Tipically the CPF w/o dot or dash.
		customer.setFirstNameValue("Cliente Teste"); // Customer first name.
		customer.setLastNameValue("da Silva"); // Customer last name.
		customer.setHomeEmailValue("teste@example.com"); // Customer e-mail.
		customer.setMobilePhoneValue("+5500900000000"); // Customer mobile phone.
		customer.setRegistrationStoreIdValue("4455"); // Code of the store that the customer registered.
		customer.setRegistrationPosIdValue("5446"); // Code of the pdv that the customer registered.
		customer.setSmsContactFlagValue(1); // 0 for no sms, 1 for yes
		customer.setRegisteredInValue("BALC\ufffdO"); // Where the customer registered
		customer.setRegistrationEmployeeIdValue("23244"); // Employee that made customer registration
		
		System.out.println(JsonParser.toJson(customer));
		
		// The returned customer replaces the local one, so the second print shows what the service
		// sent back, not what was built above.
		customer = api.saveCustomer(customer);
		
		System.out.println(JsonParser.toJson(customer));
	}

	/*
	 * Customer management test
	 */
	public static void removeCustomerTest() {
		System.out.println("#### removeCustomer ####");
		
		System.out.println(api.removeCustomer("12345678912")); // Customer id is usually CPF using only digits
	}
	
	public static void sendSmsTest() {
		System.out.println("#### sendSms ####");
		// Any failure is printed and swallowed, so this test never throws to its caller.
		try {
			Sms sms = new Sms();
			
			sms.setCustomerId("72671267059");
			// getCustomerProperties() is already non-null because the Sms constructor creates it,
			// so chained setters work on a fresh Sms.
			sms.getCustomerProperties().setFirstName("TESTE TESTE");
			sms.getCustomerProperties().setRegistrationDate(DateUtils.parseIso("2021-01-29T15:15:35.000Z"));
			sms.getCustomerProperties().setMobilePhone("+5500900000000");
			sms.getCustomerProperties().setHomeEmail("cliente.sms@example.com");
			sms.setSenderProfile("MKT");
			sms.setCampaignUuid("d89854e1-abd9-4ebd-b427-baa7cd2255c0");
			sms.setTemplateUuid("41a9b22d-536f-4c1a-815e-e7d81c11d705");
			
			System.out.println(api.sendSms(sms));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Purchase verification and registration test
	 */
	public static void verifyPurchaseTest() throws TimeoutException {

		System.out.println("#### verifyPurchase ####");
		
		Purchase purchase = new Purchase();
		
		// verifyPurchaseTest and registerPurchaseTest build the same session, customer and ticket,
		// so the registration matches the verified purchase.
		purchase.setSessionId("8f0c66e1-14b7-4a6d-a22a-ea325760e506"); // A previously created partner side session Id.
		purchase.getCustomer().setCustomerId("8810649303"); // Customer identifier
		
		{
			purchase.getTicket().setTicketId("604"); // Sale Identifier; When verifying the purchase and register it, use the same value.
			purchase.getTicket().setStoreId("4455"); // Store/Branch identifier
			purchase.getTicket().setPosId("5515"); // Pos Identifier for registration
			purchase.getTicket().setEmployeeId("23244"); // Employee Identifier
			// The ticket amount is set on its own. Nothing here sums the items (1 x 150.0) or the
			// payments (150.0 + 50.0 = 200.0) into it, so the value sent is whatever is written
			// here.
			purchase.getTicket().setAmount(15.0); // Total sale amount
			purchase.getTicket().setDate(new Date()); // Sale date
			
			{
				// addItem returns the instance already stored in the ticket's list, so setting
				// fields on it afterwards changes what gets sent.
				TicketItem item = purchase.getTicket().addItem();
				item.setItemId("1"); // Sale item identifier
				item.setEan("4905524935295"); // Item ean
				item.setUnitPrice(150.0); // Unitary price
				item.setUnitSize("Unit"); // Unit size
				item.setQuantity(1.0); // Item quantity
			}
			
			{
				PaymentDetail detail = purchase.getTicket().addPaymentDetail();
				detail.setPaymentId("1"); // Payment method id
				detail.setAmount(150.0); // Amount of the sale made using the informed payment method.
				detail.setMethod("Money"); // Payment method name
				// A null bin marks the payment with no card.
				detail.setBin(null); // Card bin number for registration.
			}
			{
				PaymentDetail detail = purchase.getTicket().addPaymentDetail();
				detail.setPaymentId("2"); // Payment method id
				detail.setAmount(50.0); // Amount of the sale made using the informed payment method.
				detail.setMethod("Credit Card"); // Payment method name
				detail.setBin("412921-23"); // Card bin number for registration.
			}
		}

		System.out.println(JsonParser.toJson(purchase));
		
		// The verified purchase returned by the service replaces the local one before printing.
		purchase = api.verifyPurchase(purchase);
		
		System.out.println(JsonParser.toJson(purchase));
	}
	
	/**
	 * Builds the same purchase as verifyPurchaseTest. The ticket id must stay equal to the
	 * verified one.
	 */
	public static void registerPurchaseTest() throws TimeoutException {

		System.out.println("#### registerPurchase ####");
		
		Purchase purchase = new Purchase();
		
		purchase.setSessionId("8f0c66e1-14b7-4a6d-a22a-ea325760e506"); // A previously created partner side session Id.
		purchase.getCustomer().setCustomerId("8810649303"); // Customer identifier
		
		{
			purchase.getTicket().setTicketId("604"); // Sale Identifier; When verifying the purchase and register it, use the same value.
			purchase.getTicket().setStoreId("4455"); // Store/Branch identifier
			purchase.getTicket().setPosId("5515"); // Pos Identifier for registration
			purchase.getTicket().setEmployeeId("23244"); // Employee Identifier
			purchase.getTicket().setAmount(15.0); // Total sale amount
			purchase.getTicket().setDate(new Date()); // Sale date
			
			{
				TicketItem item = purchase.getTicket().addItem();
				item.setItemId("1"); // Sale item identifier
				item.setEan("4905524935295"); // Item ean
				item.setUnitPrice(150.0); // Unitary price
				item.setUnitSize("Unit"); // Unit size
				item.setQuantity(1.0); // Item quantity
			}
			
			{
				PaymentDetail detail = purchase.getTicket().addPaymentDetail();
				detail.setPaymentId("1"); // Payment method id
				detail.setAmount(150.0); // Amount of the sale made using the informed payment method.
				detail.setMethod("Money"); // Payment method name
				detail.setBin(null); // Card bin number for registration.
			}
			{
				PaymentDetail detail = purchase.getTicket().addPaymentDetail();
				detail.setPaymentId("2"); // Payment method id
				detail.setAmount(50.0); // Amount of the sale made using the informed payment method.
				detail.setMethod("Credit Card"); // Payment method name
				detail.setBin("412921-23"); // Card bin number for registration.
			}
		}

		System.out.println(JsonParser.toJson(purchase));
	
		// The result of the call is not used; only the request is printed.
		api.registerPurchase(purchase);
	}

	/*
	 * Promotional display test
	 */
	public static void promotionShowcaseTest() {
		
		// Only prints the header. No call is made.
		System.out.println("#### promotionShowcase ####");

	}
}
