package br.com.belrelia.crmbonus.api.request;

public class PinValidateRequest implements java.io.Serializable {

}
