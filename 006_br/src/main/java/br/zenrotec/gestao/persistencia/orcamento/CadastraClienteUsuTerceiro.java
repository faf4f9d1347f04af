/*
 * Inserts one row into RC_CLI_GLB_USU_TERC linking a client of a company to a third-party user. It
 * uses the main connection from the parent DAO and closes the statement in finally.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Responsável por realizar ações no banco de dados do relacionamento de Cliente X Usuario tercerio
 *
 */
public class CadastraClienteUsuTerceiro extends ObjetoDAO{
	
	
	public CadastraClienteUsuTerceiro(IConexao conexao) throws RetornoException {
		super(conexao);
	}


	/**
	 * Metodo que realiza o relacionamento de cliente X usuario tercerio
	 */
	public Resultado addClienteUsuTerceiro(int cdCliente, int cdEmp, int cdUsuTerc) throws RetornoException {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		try {

			

			connection = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO RC_CLI_GLB_USU_TERC ");
			sql.append(" (CD_EMP,CD_CLI,CD_USU_TERC) VALUES ");
			sql.append(" (?,?,?)");

			preparedStatement = connection.prepareStatement(sql.toString());

			preparedStatement.setInt(1, cdEmp);
			preparedStatement.setInt(2, cdCliente);
			preparedStatement.setInt(3, cdUsuTerc);
			// Success is reported whenever execute returns without error; affected rows are not
			// checked.
			preparedStatement.execute();

			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			
			return resultado;
		}
		catch (SQLException e) {
			// Unlike the other DAOs, this class has no msg template, so the RetornoException
			// carries this fixed text with the SQLException as its cause.
			throw new RetornoException("adicionar cliente por usuário de terceiro", e);
		}
		finally {
			this.fecharCursores(resultSet, preparedStatement);
		}

	}

}
