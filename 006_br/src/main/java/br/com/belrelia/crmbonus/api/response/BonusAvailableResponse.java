package br.com.belrelia.crmbonus.api.response;

public class BonusAvailableResponse implements java.io.Serializable {

}
