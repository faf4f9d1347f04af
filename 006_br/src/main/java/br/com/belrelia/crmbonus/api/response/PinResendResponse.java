package br.com.belrelia.crmbonus.api.response;

public class PinResendResponse implements java.io.Serializable {

}
