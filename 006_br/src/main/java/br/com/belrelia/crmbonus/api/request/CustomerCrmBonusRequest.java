package br.com.belrelia.crmbonus.api.request;

public class CustomerCrmBonusRequest implements java.io.Serializable {

}
