package br.com.belrelia.crmbonus.api.response;

public class BonusCancelResponse implements java.io.Serializable {

}
