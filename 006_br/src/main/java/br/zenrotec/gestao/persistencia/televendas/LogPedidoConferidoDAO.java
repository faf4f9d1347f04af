/*
 * Records one row in TELE_LOG_PEDIDO_CONFERIDO with budget, company, branch, user, error message
 * and order codes for an order check. The insert runs on the main connection and reports success
 * through a Resultado. Any SQLException becomes a RetornoException built from the msg template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class LogPedidoConferidoDAO extends ObjetoDAO {
	
	/**
	 * Template whose {acao} placeholder is replaced with the action name when an error is
	 * reported.
	 */
	String msg = "Não foi possível {acao}";

	public LogPedidoConferidoDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	/**
	 * Binds the six arguments in the insert's column order. The Resultado is always marked
	 * successful, because a failure leaves through the exception instead.
	 */
	public ResultadoEM addLogpedidoconferido(int cdOrc, int cdEmp, int cdFilial, int cdUsu, String msgErro, int cdPed) throws RetornoException {
		
		PreparedStatement stm = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			
			sql.append(" insert into TELE_LOG_PEDIDO_CONFERIDO(CD_ORC,CD_EMP,CD_FILIAL,CD_USU,MSGERRO, CD_PED) ");
			sql.append(" values ");
			sql.append(" (?,?,?,?,?,?) ");
			
			stm = conn.prepareStatement(sql.toString());
			stm.setInt(1, cdOrc);
			stm.setInt(2, cdEmp);
			stm.setInt(3, cdFilial);
			stm.setInt(4, cdUsu);
			stm.setString(5, msgErro);
			stm.setInt(6, cdPed);
			stm.execute();
			
			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;
			
		}catch (SQLException erro) {
			throw new RetornoException(
					msg.replace("{acao}", "inserir log conferência do pedido"), erro);
		}finally{
			super.fecharCursores(rs, stm);
		}
	}
}
