/*
 * Loads one competitor record from GLB_CONCORRENCIA by company and competitor code. The result is
 * mapped through setObjetoConcorrente, and any SQLException is rethrown as RetornoException after
 * the cursors are closed in finally.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Concorrencia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraConcorrencia extends ObjetoDAO{
	
	String msg = "Não foi possível {acao} concorrente";

	public CadastraConcorrencia(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	public Concorrencia getConcorrenciaByI(int cdEmp,int cdConcor) throws RetornoException {
		
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		
		try {

			connection = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CD_EMP,CD_CONCOR,DS_CONCOR ");
			sql.append(" FROM GLB_CONCORRENCIA ");
			sql.append(" WHERE GLB_CONCORRENCIA.CD_EMP = ? AND CD_CONCOR = ? ");

			preparedStatement = connection.prepareStatement(sql.toString());
			preparedStatement.setInt(1, cdEmp);
			preparedStatement.setInt(2, cdConcor);
			resultSet = preparedStatement.executeQuery();
			// setObjetoConcorrente reads the whole result set before the finally block closes it.
			return this.setObjetoConcorrente(resultSet);
		}
		catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "consultar"), e);
		}
		finally {
			this.fecharCursores(resultSet, preparedStatement);
		}
		
	}
	
	/**
	 * Never returns null. With no matching row, the caller gets a Concorrencia with unset fields,
	 * and if several rows came back, the values of the last one remain.
	 */
	private Concorrencia setObjetoConcorrente(ResultSet resultSet) throws SQLException {
		Concorrencia concorrencia = new Concorrencia();
		while (resultSet.next()) {
			concorrencia.setCdEmp(resultSet.getInt("CD_EMP"));
			concorrencia.setCdConcor(resultSet.getInt("CD_CONCOR"));
			concorrencia.setDsConcor(resultSet.getString("DS_CONCOR"));
		}
		return concorrencia;
	}

}
