/*
 * Links clients to phone records through RC_CLIENTE_TELEFONE, whose rows join to RC_TELEFONE by
 * CD_TELEFONE. Reading returns the client's phones for company 1. Adding resolves or creates each
 * phone through CadastraTelefone before inserting the link. Updating deletes the client's existing
 * links and then re-adds the given list. Every method uses the main connection from the parent DAO
 * and closes its statement in finally.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ClienteTelefone;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CadastraClienteTelefone extends ObjetoDAO {
	
	String msg = "Não foi possível {acao} vinculo do telefone com o cliente";


	public CadastraClienteTelefone(IConexao conexao) throws RetornoException {
		super(conexao);
	}


	public Collection<ClienteTelefone> ClienteTelefoneById(int cdCliente) throws RetornoException {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		try {


			connection = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" select RC_CLIENTE_TELEFONE.CD_TELEFONE,TIPO_TELEFONE,CD_CLI,DS_TELEFONE,DDDTEL ");
			sql.append(" from RC_CLIENTE_TELEFONE ");
			sql.append(" inner join RC_TELEFONE on RC_TELEFONE.CD_TELEFONE = RC_CLIENTE_TELEFONE.CD_TELEFONE ");
			// The company is fixed at 1 here, matching the CD_EMP value that addClienteTelefone
			// writes.
			sql.append(" where CD_EMP = 1 AND CD_CLI = ? ");

			preparedStatement = connection.prepareStatement(sql.toString());
			preparedStatement.setInt(1, cdCliente);
			resultSet = preparedStatement.executeQuery();
			return this.setObjetoClienteTelefone(resultSet);

		}
		catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "obter lista de"), e);
		}
		finally {
			this.fecharCursores(resultSet, preparedStatement);
		}
	}

	/**
	 * Builds a new, possibly empty, collection in result order. Only DDD, number and type are
	 * copied onto each ClienteTelefone.
	 */
	private Collection<ClienteTelefone> setObjetoClienteTelefone(ResultSet resultSet) throws SQLException {
		Collection<ClienteTelefone> list = new ArrayList<ClienteTelefone>();
		ClienteTelefone clienteTelefone = null;

		while (resultSet.next()) {
			clienteTelefone = new ClienteTelefone();
			clienteTelefone.setDdd(resultSet.getString("DDDTEL"));
			clienteTelefone.setTelefone(resultSet.getString("DS_TELEFONE"));
			clienteTelefone.setTipo(resultSet.getInt("TIPO_TELEFONE"));
			list.add(clienteTelefone);
		}

		return list;
	}


	public Resultado addClienteTelefone(Collection<ClienteTelefone> list) throws RetornoException {
		// A null or empty list touches no database and still reports success.
		if(list != null && !list.isEmpty()){
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;

			try {

				connection = this.conexao.getConexaoPrincipal();
				StringBuffer sql = new StringBuffer();
				sql.append(" insert into RC_CLIENTE_TELEFONE(CD_TELEFONE,TIPO_TELEFONE,CD_CLI,CD_EMP) ");
				sql.append(" values ");
				sql.append(" (?,?,?,?) ");

				// One prepared insert is reused for every element, rebinding its four parameters
				// each time.
				preparedStatement = connection.prepareStatement(sql.toString());
				
				CadastraTelefone cadastraTelefone = new CadastraTelefone(this.conexao);
				
				for (ClienteTelefone clienteTefelone : list) {
					
					
					ClienteTelefone telefoneCadastrado = cadastraTelefone.getTelefoneByTelefone(clienteTefelone.getTelefone(), clienteTefelone.getDdd());
					// When the lookup by number and DDD returns null, the record returned by
					// addTelefone supplies the code to link.
					if(telefoneCadastrado == null){
						telefoneCadastrado = cadastraTelefone.addTelefone(clienteTefelone);
					}
					preparedStatement.setInt(1, telefoneCadastrado.getCdTelefone());
					preparedStatement.setInt(2, clienteTefelone.getTipo());
					preparedStatement.setInt(3, clienteTefelone.getCdCli());
					preparedStatement.setInt(4, 1);
					// An SQLException from one insert is swallowed. The loop goes on with the next
					// phone, and the method still returns success even if some links were not
					// written.
					try{
						preparedStatement.execute();
					}catch (SQLException e) {
						//apenas ignora
					}
				}

				Resultado resultado = new Resultado();
				resultado.setSucesso(true);
				return resultado;
			}
			catch (SQLException e) {
				throw new RetornoException(this.msg.replace("{acao}", "cadastrar"), e);
			}
			finally {
				this.fecharCursores(resultSet, preparedStatement);
			}
		}
		
		Resultado resultado = new Resultado();
		resultado.setSucesso(true);
		return resultado;
	}
	
	public Resultado uptClienteTelefone(Collection<ClienteTelefone> list) throws RetornoException {
		Iterator<ClienteTelefone> iterator = list.iterator();
		// The client code is taken from the first element only, so the list is expected to hold
		// phones of one client. An empty list deletes nothing, and addClienteTelefone then returns
		// success without writing.
		if(iterator.hasNext()){
			this.delClienteTelefone(iterator.next().getCdCli());
		}		
		
		return this.addClienteTelefone(list);
	}
	
	/**
	 * Reports success whenever the delete runs without error, including when the client had no
	 * links.
	 */
	private Resultado delClienteTelefone(int cdCliente) throws RetornoException {
		
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		try {

			connection = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			// Removes every link for the client, whatever its CD_EMP.
			sql.append(" DELETE FROM RC_CLIENTE_TELEFONE ");
			sql.append(" WHERE ");
			sql.append(" CD_CLI = ? ");

			preparedStatement = connection.prepareStatement(sql.toString());
			preparedStatement.setInt(1, cdCliente);
			preparedStatement.execute();

			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;
		}
		catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "remover"), e);
		}
		finally {
			this.fecharCursores(resultSet, preparedStatement);
		}		
		
	}

}
