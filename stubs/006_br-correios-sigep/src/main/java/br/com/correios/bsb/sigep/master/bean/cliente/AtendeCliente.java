// Stand-in for the postal service's SIGEP client port (Axis-generated interface), with the operations 006_br calls.
package br.com.correios.bsb.sigep.master.bean.cliente;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface AtendeCliente extends Remote {

    String solicitaEtiquetas(String tipoDestinatario, String identificador, Long idServico, Integer qtdEtiquetas,
            String usuario, String senha) throws RemoteException;

    ServicoERP[] buscaServicos(String idContrato, String idCartaoPostagem, String usuario, String senha) throws RemoteException;

    String bloquearObjeto(String numeroEtiqueta, Long idPlp, TipoBloqueio tipoBloqueio, Acao acao, String usuario,
            String senha) throws RemoteException;

    String solicitaXmlPlp(Long idPlpMaster, String usuario, String senha) throws RemoteException;
}
