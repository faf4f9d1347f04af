package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * @category Captar o tipo de retorno
 */
public class CadastraPdvVdTpRetorno extends ObjetoDAO {

	String msg = "Não foi possível {acao}";

	/**
	 * @category Construtor
	 * @param conexao
	 *            (IConexao)
	 * @throws RetornoException
	 */
	public CadastraPdvVdTpRetorno(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Método utilizado para capturar o tipo de retorno da venda
	 * 
	 * @category Captura informações da base
	 * @return mapa de código de retorno para descrição
	 * @throws RetornoException
	 */
	public Map<Integer, String> getAllPdvVdTpRetornos() throws RetornoException {

		ResultSet rs = null;
		StringBuffer sql = null;

		PreparedStatement stmt = null;

		try {
			Connection dbConn = this.conexao.getConexaoPrincipal();
			sql = new StringBuffer();
			sql.append("SELECT * FROM PDV_VD_TP_RETORNO");

			stmt = dbConn.prepareStatement(sql.toString());
			rs = stmt.executeQuery();

			return setDados(rs);

		} catch (SQLException se) {
			throw new RetornoException(msg.replace("{acao}", "consultar tipo de retorno"), se);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

	/**
	 * Método utilizado para setar as informações ao objeto principal
	 * @category Seta informações
	 * @param rs
	 * @return mapa de código de retorno para descrição
	 * @throws SQLException
	 */
	private Map<Integer, String> setDados(ResultSet rs) throws SQLException {

		Map<Integer, String> retornos = new HashMap<Integer, String>();

		while (rs.next()) {
			retornos.put(rs.getInt("CD_RETORNO"), rs.getString("DS_RETORNO"));
		}

		return retornos;
	}
}
