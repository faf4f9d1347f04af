package org.drarirel.service;

public class ServicoSolicitacaoWSServiceLocator implements java.io.Serializable {

}
