package br.zenrotec.logistica.nfserver;

public class ImportaXML implements java.io.Serializable {

}
