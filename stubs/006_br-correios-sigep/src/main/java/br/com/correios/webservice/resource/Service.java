// Stand-in for the postal service's tracking (SRO) SOAP port, with the operation 006_br calls.
package br.com.correios.webservice.resource;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Service extends Remote {

    Sroxml buscaEventosLista(String usuario, String senha, String tipo, String resultado, String lingua, String[] objetos)
            throws RemoteException;
}
