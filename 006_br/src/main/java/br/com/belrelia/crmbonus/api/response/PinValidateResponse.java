package br.com.belrelia.crmbonus.api.response;

public class PinValidateResponse implements java.io.Serializable {

}
