/*
 * Holds one lazily created session. On the first getInstance call it reads the branch's
 * FUNCIONAL_CARD PBM credential from the server, opens a session through ConcentradorRequest at
 * the configured concentrator address, and keeps the returned token and the credential URL. Later
 * calls return the same object.
 */
package br.zenrotec.core.forms.util;

import br.com.belrelia.comunicador.pbm.ConcentradorRequest;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.pbm.PbmCredencial;
import br.zenrotec.pbm.TipoPbm;

public class UserSessionSingleton {
	
	private static UserSessionSingleton instance;
	
	public String token;
	
	public String url;
	
	private UserSessionSingleton(String token, String url) {
		super();
		this.token = token;
		this.url = url;
	}
	
	private static ParAplicacao parAplicacao;

	public static UserSessionSingleton getInstance() throws RetornoException {
		if (instance == null) {
			ConcentradorRequest pbmRequest = new ConcentradorRequest(parAplicacao.getConcentradorPbmIp());

        		int cdFilial = RegistryGlobal.getCdFilial();
        		PbmCredencial credencial = RegistryGlobal.getServer().getPbmCredencial(cdFilial, TipoPbm.FUNCIONAL_CARD.getCodigo());
    			String user = credencial.getUsuario();
    			String pass = credencial.getSenha();
    			String url = credencial.getUrl();

			// If the server call or the session call throws, instance stays null and the next call
			// tries again.
			String token = pbmRequest.iniciarSessaoFuncional(user, url, pass);
			
			instance = new UserSessionSingleton(token, url);
		}
		return instance;
	}
	
	

}
