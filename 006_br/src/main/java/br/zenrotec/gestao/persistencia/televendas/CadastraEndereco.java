/*
 * Registers an address by finding or creating its city and then its street in GLB_CID and
 * GLB_CID_LOGRA. It returns the street as a Logradouro. Each step runs a SQL Server batch that
 * looks the record up and, when it is absent, inserts it under the next code after the current
 * maximum. The batch then selects the resulting code. The city code from the first step feeds the
 * second, and the street code is finally resolved through LogradouroDao on the same connection.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.gestao.persistencia.orcamento.LogradouroDao;
import br.zenrotec.orcamento.entidade.televendas.Endereco;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraEndereco extends ObjetoDAO {

	/**
	 * Template whose {acao} placeholder is filled per step; the database error text is also
	 * appended after a newline.
	 */
	private String msg = "Não foi possível {acao}";

	public CadastraEndereco(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	/**
	 * The order is required: the city must exist first because its code is part of the street
	 * match and insert. Neither step runs in an explicit transaction here.
	 */
	public Logradouro adicionarEndreco(Endereco endereco)throws RetornoException{
		int cdCid = getCdCid(endereco);
		int cdCidLogra = getCdCidLogra(cdCid,endereco);
		LogradouroDao logradouroDao = new LogradouroDao(conexao);
		return logradouroDao.getLogradouroById(cdCidLogra);
	} 
	
	/**
	 * Returns the code of the city matching the address's name and UF exactly, creating the city
	 * if none matches. Returns 0 only if the batch yields no row.
	 */
	private int getCdCid(Endereco endereco) throws RetornoException{
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			Connection cm = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" DECLARE @CD_CID INT ");
			sql.append(" DECLARE @DS_CID VARCHAR(100) ");
			sql.append(" DECLARE @UF VARCHAR(2) ");
			// Placeholders are bound in text order: city name, UF, then the CEP that appears
			// inside the insert branch. That is why the CEP is parameter 3.
			sql.append(" SET @DS_CID = ? ");
			sql.append(" SET @UF = ? ");
			// COALESCE turns "no matching city" into 0, which the IF below treats as the signal to
			// insert.
			sql.append(" SET @CD_CID = COALESCE((SELECT CD_CID  FROM GLB_CID WHERE DS_CID = @DS_CID AND UF = @UF),0) ");
			sql.append(" IF @CD_CID = 0 ");
			sql.append(" BEGIN ");
			// The new code is the table maximum plus one. For example, with a highest existing
			// CD_CID of 120 the city gets 121, and an empty table gives 1.
			sql.append(" \tSET @CD_CID = COALESCE((SELECT MAX(CD_CID) FROM GLB_CID), 0) + 1  ");
			sql.append(" \tINSERT INTO GLB_CID (CD_CID, DS_CID, UF, CEP, CD_PAIS, CD_IBGE) ");
			// The inserted city gets country code 30 and no IBGE code; only name, UF and the
			// address's CEP come from the input.
			sql.append(" \tVALUES(@CD_CID, @DS_CID, @UF, ?, 30,  NULL) ");
			sql.append(" END ");
			sql.append(" SELECT @CD_CID ");
			ps = cm.prepareStatement(sql.toString());
			ps.setString(1, endereco.getCidade());
			ps.setString(2, endereco.getUf());
			ps.setString(3, endereco.getCep());
			rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getInt(1);
			} else {
				return 0;
			}
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "consultar e cadastrar cidade \n"+e.getMessage()), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Returns the code of the street matching street name, type, CEP, neighborhood and city code.
	 * If no such street exists, it inserts one with FLAG_VERIF 1 and CEP_5 0.
	 */
	private int getCdCidLogra(int cdCid,Endereco endereco) throws RetornoException{
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			Connection cm = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" DECLARE @CD_CID_LOGRA INT ");
			sql.append(" DECLARE @DS_CID_LOGRA VARCHAR(150) ");
			sql.append(" DECLARE @DS_TP_LOGRA VARCHAR(50) ");
			sql.append(" DECLARE @CEP VARCHAR(50) ");
			sql.append(" DECLARE @BAIRRO VARCHAR(60) ");
			sql.append(" DECLARE @CD_CID INT ");
			sql.append(" SET @DS_CID_LOGRA = ? ");
			sql.append(" SET @DS_TP_LOGRA = ? ");
			sql.append(" SET @CEP = ? ");
			sql.append(" SET @BAIRRO = ? ");
			sql.append(" SET @CD_CID = ? ");
			// TOP 1 keeps the assignment to a single value even if duplicate streets share all
			// five fields. Which duplicate is picked is not ordered.
			sql.append(" SET @CD_CID_LOGRA = COALESCE((SELECT TOP 1 CD_CID_LOGRA  FROM GLB_CID_LOGRA ");
			sql.append("                                WHERE DS_CID_LOGRA = @DS_CID_LOGRA AND  ");
			sql.append(" \t\t\t\t\t\t\t         DS_TP_LOGRA = @DS_TP_LOGRA AND ");
			sql.append(" \t\t\t\t\t\t\t\t\t CEP = @CEP AND ");
			sql.append(" \t\t\t\t\t\t\t\t\t BAIRRO = @BAIRRO AND  ");
			sql.append(" \t\t\t\t\t\t\t\t\t CD_CID = @CD_CID ");
			sql.append(" \t\t\t\t\t\t\t   ),0) ");
			sql.append(" IF @CD_CID_LOGRA = 0 ");
			sql.append(" BEGIN ");
			// Same allocation rule as for cities: the highest CD_CID_LOGRA plus one, or 1 for an
			// empty table.
			sql.append(" \tSET @CD_CID_LOGRA = COALESCE((SELECT MAX(CD_CID_LOGRA) FROM GLB_CID_LOGRA), 0) + 1  ");
			sql.append(" \tINSERT INTO GLB_CID_LOGRA (CD_CID_LOGRA, CD_CID, DS_CID_LOGRA, DS_TP_LOGRA, CEP, BAIRRO, FLAG_VERIF, CEP_5) ");
			sql.append(" \tVALUES(@CD_CID_LOGRA, @CD_CID, @DS_CID_LOGRA, @DS_TP_LOGRA, @CEP, @BAIRRO,  1, 0) ");
			sql.append(" END ");
			sql.append(" SELECT @CD_CID_LOGRA ");
			ps = cm.prepareStatement(sql.toString());
			ps.setString(1, endereco.getEndereco());
			ps.setString(2, endereco.getTipo());
			ps.setString(3, endereco.getCep());
			ps.setString(4, endereco.getBairro());
			// The city code comes from getCdCid, so a 0 from that step would be matched and stored
			// as city 0.
			ps.setInt(5,cdCid);
			rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getInt(1);
			} else {
				return 0;
			}
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "consultar e cadastrar logradouro \n"+e.getMessage()), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}

}
