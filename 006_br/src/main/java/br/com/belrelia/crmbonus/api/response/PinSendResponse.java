package br.com.belrelia.crmbonus.api.response;

public class PinSendResponse implements java.io.Serializable {

}
