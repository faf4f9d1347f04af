/*
 * Static helpers that build the startup configuration and fetch company, branch, login and display
 * data through an IServiceBasic. initSistema reads the configuration at the given path, fills in
 * defaults when the file is missing or unreadable, and then records the server. Nothing is written
 * back to disk until salvaArquivoIncialiacao is called. The remaining methods pass their arguments
 * straight to the service.
 */
package br.zenrotec.negocio;

import br.zenrotec.core.config.ArquivoConfiguracao;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.util.file.ArquivoInicializacao;
import br.zenrotec.core.util.LayoutFilipeta;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.semaforo.Semaforo;
import br.zenrotec.orcamento.entidade.AcessoSistema;
import br.zenrotec.orcamento.entidade.Empresa;
import br.zenrotec.orcamento.entidade.Filial;
import br.zenrotec.televendas.api.IServiceBasic;

public class InicializacaoSistema {

	public static ArquivoConfiguracao initSistema(String path, String servidor) {
		
		ArquivoConfiguracao conf = iniciaConfiguracao(path);
		
		// Set after the defaults are filled, so the server name applies whether the file was read
		// or a fresh object was created.
		conf.setServidorInicalizacao(servidor);
		
		return conf;
	}
	
	private static ArquivoConfiguracao iniciaConfiguracao(String path) {

		ArquivoConfiguracao arquivoConfiguracao = null;

		// A read failure is only reported on the console. The reference stays null, so the default
		// object created below is used instead.
		try {
			arquivoConfiguracao = (ArquivoConfiguracao) ArquivoInicializacao
					.lerArquivoConfiguracao(path);
		} catch (Exception e) {
			System.out.println("Criando arquivo de configuração para " + path);
		}

		// Se o arquivo não existe => Cria um
		if (arquivoConfiguracao == null) {
			arquivoConfiguracao = new ArquivoConfiguracao();
		}
		
		// Any timeout under 2000 is replaced rather than raised to that minimum: 0 or 1999 become
		// 15000, while 2000 is kept.
		if(arquivoConfiguracao.getTimeOut() < 2000){
			arquivoConfiguracao.setTimeOut(15000);
		}
		
		// A null, empty or whitespace-only time zone falls back to the São Paulo zone ID.
		if(arquivoConfiguracao.getTimeZone() == null || arquivoConfiguracao.getTimeZone().trim().isEmpty()){
			arquivoConfiguracao.setTimeZone("America/Sao_Paulo");
		}

		return arquivoConfiguracao;
	}

	public static void salvaArquivoIncialiacao(String path,
			ArquivoConfiguracao arquivoConfiguracao) throws Exception {

		ArquivoInicializacao.gravarArquivoConfiguracao(arquivoConfiguracao,
				path);
	}

	public static Empresa getDadosEmpresa(IServiceBasic service, int idEmpresa, int idFilial)
			throws RetornoException {
		return service.getEmpresa(idEmpresa, idFilial);
	}

	public static ParEmpresa getParametrosEmpresa(IServiceBasic service, int idEmpresa)
			throws RetornoException {
		return service.getParEmpresa(idEmpresa);
	}
	
	public static ParAplicacao getParametrosFilial(IServiceBasic service, Filial filial)
	throws RetornoException {
		return service.getParAplicacao(filial);
	}

	public static AcessoSistema login(IServiceBasic service, Usuario usuario,
			AcessoSistema acesso) throws RetornoException {

		// Only the user's code and password are taken from usuario; the access object is passed on
		// as given.
		return service.login(acesso, usuario.getCdUsu(), usuario.getSenha(), false);
	}

	public static LayoutFilipeta getLayoutFilipeta(IServiceBasic service,
			int idEmpresa, int idFilial) {
		LayoutFilipeta layoutFilipeta = null;

		// A RetornoException is discarded, so the caller gets null both when the service fails and
		// when it returns nothing.
		try {
			layoutFilipeta = service.getLayoutFilipeta(idEmpresa, idFilial);
		} catch (RetornoException e) {
		}

		return layoutFilipeta;
	}

	public static Semaforo getSemaforoByFilial(IServiceBasic service, int emp, int fil) throws RetornoException {
		Semaforo result = null;
		
		// Service failures become a null result here instead of reaching the caller.
		try {
			result = service.getSemafaroByFilial(emp, fil);
		} catch (RetornoException e) {
			result = null;
		}
		return result;
	}

}
