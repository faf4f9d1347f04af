package br.com.belrelia.crmbonus.api.response;

public class CancelSalesTotalResponse implements java.io.Serializable {

}
