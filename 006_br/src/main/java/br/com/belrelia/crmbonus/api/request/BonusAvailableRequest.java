package br.com.belrelia.crmbonus.api.request;

public class BonusAvailableRequest implements java.io.Serializable {

}
