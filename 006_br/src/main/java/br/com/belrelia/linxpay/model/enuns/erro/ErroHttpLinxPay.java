/*
 * Maps the HTTP status codes reported by Linx Pay to a message and to the matching internal
 * ErroHttp constant. While this enum is initialized, each constructor also pushes its message into
 * that ErroHttp constant. fromCode finds the entry for a numeric code by scanning the constants in
 * turn.
 */
package br.com.belrelia.linxpay.model.enuns.erro;

import br.com.belrelia.api.model.enuns.erro.ErroHttp;

public enum ErroHttpLinxPay
{

	/**
	 * The literal 000 is the int 0, so fromCode(0) returns H_000.
	 */
	H_000(000, "Dados informados não são válidos", ErroHttp.H_000),

	H_400(400, "Não foi possível receber as informações.", ErroHttp.H_400),

	H_401(401, "Acesso negado. O lojista não tem permissão para realizar a ação solicitada.", ErroHttp.H_401),

	H_404(404, "Recurso não encontrado.", ErroHttp.H_404),

	H_406(406, "Informações não são válidas.", ErroHttp.H_406),

	H_408(408, "Timeout.", ErroHttp.H_408),

	H_409(409, "Conflito de informações.", ErroHttp.H_409),

	H_410(410, "A operação solicitada não foi aceita", ErroHttp.H_410),

	H_412(412, "Erro no processamento da solicitação", ErroHttp.H_412),

	H_417(417, "Erro no processamento das informações.", ErroHttp.H_417),

	H_424(424, "Erro nas dependências da aplicação.", ErroHttp.H_424),

	H_429(429, "A conexão com o fornecedor de análise de risco falhou", ErroHttp.H_429),

	H_430(430, "Fornecedor não conseguiu processar a solicitação", ErroHttp.H_430),

	H_435(435, "Cancelamento já realizado", ErroHttp.H_435),

	H_436(436, "Cancelamento parcial não permitido devido restrição de cadastro", ErroHttp.H_436),

	H_437(437, "Valor do cancelamento maior que o valor da transação", ErroHttp.H_437),

	H_500(500, "Erro interno.", ErroHttp.H_500),

	H_502(502, "Erro do servidor.", ErroHttp.H_502),

	H_503(503, "Serviço fora do ar.", ErroHttp.H_503);

	private final int codigo;

	private final String mensagem;

	private final ErroHttp erroHttp;

	private ErroHttpLinxPay(int codigo, String mensagem, ErroHttp erroHttp)
	{
		this.codigo = codigo;
		this.mensagem = mensagem;
		this.erroHttp = erroHttp;

		// This guard means a constant built with a null ErroHttp would skip the message update
		// instead of throwing.
		if (this.erroHttp != null)
		{
			// Writes this enum's text into the shared internal constant. After this enum loads,
			// ErroHttp.H_404 carries the message "Recurso não encontrado." for every user of it.
			this.erroHttp.setMensagem(mensagem);
		}
	}

	public int getCodigo()
	{
		return codigo;
	}

	public String getMensagem()
	{
		return mensagem;
	}

	public ErroHttp getErroHttp()
	{
		return erroHttp;
	}

	
	/**
	 * 
	 * Retorna a representação do eun do Linx Pay pelo código de erro.
	 * 
	 * @param codigo
	 * 			erro de acordo com o codigo http.
	 * 
	 * @return eun do Linx Pay.
	 */
	public static ErroHttpLinxPay fromCode(int codigo)
	{

		// Scans every constant and returns the first whose code equals the argument exactly. Each
		// code appears once, so the order does not matter.
		ErroHttpLinxPay[] erroHttpLinxPays = ErroHttpLinxPay.values();

		for (ErroHttpLinxPay erroHttpLinxPay : erroHttpLinxPays)
		{
			if (erroHttpLinxPay.getCodigo() == codigo)
				return erroHttpLinxPay;
		}

		// Codes that are not listed, such as 403 or 501, give null.
		return null;
	}

}
