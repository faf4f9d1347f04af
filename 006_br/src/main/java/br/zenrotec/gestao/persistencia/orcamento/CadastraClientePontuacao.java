/*
 * Reads a client's loyalty point balance from rc_cli, and finds the cheapest prize product that
 * costs more than a given balance by joining the prize table to est_prod. Each query method opens
 * a statement on the main connection from the parent DAO and closes its result set and statement
 * in finally. Any SQLException becomes a RetornoException whose text comes from msg with {acao}
 * replaced.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraClientePontuacao extends ObjetoDAO{
	
	String msg = "Não foi possível {acao} pontuaçã";


	public CadastraClientePontuacao(IConexao conexao) throws RetornoException {
		super(conexao);
	}


	public double getPontuacaoClienteById(int cdCliente) throws RetornoException {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		try {

			StringBuffer sql = new StringBuffer();
			connection = this.conexao.getConexaoPrincipal();
			sql.append("SELECT qtde_pontos FROM rc_cli WHERE cd_cli = ?");
			preparedStatement = connection.prepareStatement(sql.toString());
			preparedStatement.setInt(1, cdCliente);
			resultSet = preparedStatement.executeQuery();
			// Stays 0 when no client row matches, so an unknown client and a client with zero
			// points give the same result.
			double pontos = 0;
			if(resultSet.next()){
				pontos = resultSet.getDouble(1);
			}

			return pontos;
		}
		catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "obter"), e);
		}
		finally {
			this.fecharCursores(resultSet, preparedStatement);
		}

	}


	public int getPremioAlvoById(String marka) throws RetornoException {
		return 0;
	}


	public int getValidaOperadorMarka(String cdLogin, String tipoFarmer) throws RetornoException {
		return Integer.MAX_VALUE;
	}


	public List<String> getProdutoPremioByPontos(double pontos) throws RetornoException {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		try {

			StringBuffer sql = new StringBuffer();
			connection = this.conexao.getConexaoPrincipal();
			sql.append(" select	top 1 prod.ds_prod descricao,premio.qtde_pontos_troca pontos");
			sql.append(" from	RC_CLI_FIDELI_PONTOS_EST_PROD_PARA_TROCA premio,est_prod prod");
			sql.append(" where	prod.cd_emp = premio.cd_emp");
			sql.append(" and prod.cd_prod = premio.cd_prod");
			// The comparison is strictly greater. With pontos 100 and prizes at 80, 100 and 150,
			// only 150 qualifies. Ties on cost are broken by product description, and top 1 keeps
			// the first.
			sql.append(" and premio.qtde_pontos_troca > ?");
			sql.append(" order by premio.qtde_pontos_troca,prod.ds_prod");
			preparedStatement = connection.prepareStatement(sql.toString());
			preparedStatement.setDouble(1, pontos);
			resultSet = preparedStatement.executeQuery();
			List<String> lista = new ArrayList<String>();
			// The list holds either nothing, when no prize costs more, or exactly two strings: the
			// product description and its point cost as text.
			if(resultSet.next()){
				lista.add(resultSet.getString(1));
				lista.add(resultSet.getString(2));
			}
			return lista;
		}
		catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "obter lista de prémio para"), e);
		}
		finally {
			this.fecharCursores(resultSet, preparedStatement);
		}
	}

}
