package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.MotivoAtivoCliente;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Classe de Acesso a dados para o Motivo do ativo do cliente
 */
public class MotivoAtivoClienteDao extends ObjetoDAO {

	String msg = "Não foi possível {acao}";
	
	/**
	 * Método Construtor da Classe MotivoAtivoClienteDao, repassa o parâmetro conexao
	 * para o seu pai imediato, ObjetoDAO.
	 * 
	 * @param conexao
	 * @throws RetornoException
	 */
	public MotivoAtivoClienteDao(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Inserts one campaign confirmation row for the given motive and reports success when the
	 * statement runs.
	 */
	public Resultado addMotivoAtivoCliente(MotivoAtivoCliente motivoAtivoCliente) throws RetornoException {

		PreparedStatement stm = null;
		ResultSet rs = null;

		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append(" INSERT INTO TELE_CAMPANHA_RC_CLI_CONF (CD_EMP, CD_CAMP, CD_IT, STS_CONF, DT_CONF, CD_MOTIVO) ");
			sql.append(" VALUES(?,?,?,?,?,?)");

			// Six placeholders are declared and none are bound before execute, so the values from
			// motivoAtivoCliente are never sent.
			stm = conn.prepareStatement(sql.toString());

			stm.execute();

			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;
		} catch (SQLException erro) {
			throw new RetornoException(msg.replace("{acao}", "adicionar motivo de alteração do cliente"), erro);
		} finally {
			// Closes the statement whether the insert succeeded or threw; the cursor is always
			// null here.
			super.fecharCursores(rs, stm);
		}

	}
}
