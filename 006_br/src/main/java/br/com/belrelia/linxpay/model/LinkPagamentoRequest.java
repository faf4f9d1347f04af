/*
 * Jackson model of a payment-link request holding return, cart, timer and notification URLs, an
 * initial message, the order, the customer, addresses, credit options and the seller. Properties
 * are written in the @JsonPropertyOrder sequence and null ones are dropped. The address list is
 * the exception, because its getter creates an empty list when the field is unset.
 */
package br.com.belrelia.linxpay.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL drops null strings and objects such as order or credit, but empty strings are still
 * written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "urlReturn", "urlShoppingCart", "urlPaymentTimer", "urlNotification", "initialMessage", "order", "customer", "address", "credit", "seller" })
public class LinkPagamentoRequest {

    @JsonProperty("urlReturn")
    private String urlReturn;
    @JsonProperty("urlShoppingCart")
    private String urlShoppingCart;
    @JsonProperty("urlPaymentTimer")
    private String urlPaymentTimer;
    @JsonProperty("urlNotification")
    private String urlNotification;
    @JsonProperty("initialMessage")
    private String initialMessage;
    @JsonProperty("order")
    private Order order;
    @JsonProperty("customer")
    private Customer customer;
    // Stays null until first read, when getAddress stores an empty ArrayList; because
    // serialization uses that getter, "address" always appears, as [] when nothing was added.
    @JsonProperty("address")
    private List<Address> address = null;
    // Credit's getters create empty brand and installment lists, so a Credit set here writes both
    // arrays even when they were never filled.
    @JsonProperty("credit")
    private Credit credit;
    @JsonProperty("seller")
    private Seller seller;

    @JsonProperty("urlReturn")
    public String getUrlReturn() {
        return urlReturn;
    }

    @JsonProperty("urlReturn")
    public void setUrlReturn(String urlReturn) {
        this.urlReturn = urlReturn;
    }

    @JsonProperty("urlShoppingCart")
    public String getUrlShoppingCart() {
        return urlShoppingCart;
    }

    @JsonProperty("urlShoppingCart")
    public void setUrlShoppingCart(String urlShoppingCart) {
        this.urlShoppingCart = urlShoppingCart;
    }

    @JsonProperty("urlPaymentTimer")
    public String getUrlPaymentTimer() {
        return urlPaymentTimer;
    }

    @JsonProperty("urlPaymentTimer")
    public void setUrlPaymentTimer(String urlPaymentTimer) {
        this.urlPaymentTimer = urlPaymentTimer;
    }

    @JsonProperty("urlNotification")
    public String getUrlNotification() {
        return urlNotification;
    }

    @JsonProperty("urlNotification")
    public void setUrlNotification(String urlNotification) {
        this.urlNotification = urlNotification;
    }

    @JsonProperty("initialMessage")
    public String getInitialMessage() {
        return initialMessage;
    }

    @JsonProperty("initialMessage")
    public void setInitialMessage(String initialMessage) {
        this.initialMessage = initialMessage;
    }

    @JsonProperty("order")
    public Order getOrder() {
        return order;
    }

    @JsonProperty("order")
    public void setOrder(Order order) {
        this.order = order;
    }

    @JsonProperty("customer")
    public Customer getCustomer() {
        return customer;
    }

    @JsonProperty("customer")
    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    // Callers add addresses to the returned list directly. setAddress(null) clears the field, and
    // the next read or serialization brings the empty list back.
    @JsonProperty("address")
    public List<Address> getAddress() {
        if (null == address) {
            address = new ArrayList<>();
        }
        return address;
    }

    @JsonProperty("address")
    public void setAddress(List<Address> address) {
        this.address = address;
    }

    @JsonProperty("credit")
    public Credit getCredit() {
        return credit;
    }

    @JsonProperty("credit")
    public void setCredit(Credit credit) {
        this.credit = credit;
    }

    @JsonProperty("seller")
    public Seller getSeller() {
        return seller;
    }

    @JsonProperty("seller")
    public void setSeller(Seller seller) {
        this.seller = seller;
    }

}
