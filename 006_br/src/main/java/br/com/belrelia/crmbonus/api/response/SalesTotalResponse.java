package br.com.belrelia.crmbonus.api.response;

public class SalesTotalResponse implements java.io.Serializable {

}
