/*
 * Keeps a caller-supplied list of active system accesses: it registers a login, refuses it when
 * the same access is already open from another IP and multiple access is disallowed, and removes
 * an access on request.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.orcamento.entidade.AcessoSistema;

import java.util.List;

public class GerenteSessao {

	public void verificaAcessoMultiplo(AcessoSistema sistema,
			List<AcessoSistema> acessos, boolean permitirAcessoMultiplo)
			throws RetornoException {
		// Matching relies on AcessoSistema.equals. When permitirAcessoMultiplo is true, the access
		// is added even if an equal entry already exists.
		if (acessos.contains(sistema) && !permitirAcessoMultiplo) {
			int indice = acessos.indexOf(sistema);
			AcessoSistema acesso = acessos.get(indice);
			// With the same IP, the old entry is removed and the new one is not added during this
			// call.
			if (acesso.getIp().equalsIgnoreCase(sistema.getIp())) {
				acessos.remove(acesso);
			} else {
				String msg = "Usuário logado em outra maquina {ip " + acesso.getIp()
						+ " :: maquina " + acesso.getHostName() + "}";
				throw new RetornoException(msg);
			}
		} else {
			acessos.add(sistema);
		}
	}

	public void removeAcesso(AcessoSistema sistema, List<AcessoSistema> acessos)
			throws RetornoException {
		// Removes only the first equal entry; an access not in the list is silently ignored.
		if (acessos.contains(sistema)) {
			int indice = acessos.indexOf(sistema);
			acessos.remove(indice);
		}
	}

}
