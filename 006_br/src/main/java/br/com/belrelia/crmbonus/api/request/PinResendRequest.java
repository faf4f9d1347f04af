package br.com.belrelia.crmbonus.api.request;

public class PinResendRequest implements java.io.Serializable {

}
