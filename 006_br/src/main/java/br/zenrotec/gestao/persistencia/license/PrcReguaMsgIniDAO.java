/*
 * Upserts key/message pairs into PRC_REGUA_MSG_INI and reads every pair back as MensagemIni
 * objects. Both public methods take the main connection from the inherited conexao field. Each
 * prepares one statement and closes it through fecharCursores in a finally block, whether the call
 * succeeds or throws.
 */
package br.zenrotec.gestao.persistencia.license;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.license.MensagemIni;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistência de Dados para Mensagem INI
 */
public class PrcReguaMsgIniDAO extends ObjetoDAO {

	public PrcReguaMsgIniDAO(IConexao conn) throws RetornoException {
		super(conn);
	}

    /**
     * Persiste dados da mensagem no banco principal do cliente.
     *
     * @param mensagensIni
     * @throws RetornoException
     */
    public void insertOrUpdatePrcReguaMsgIni(List<MensagemIni> mensagensIni) throws RetornoException {
    	
    	
        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {

            Connection conexao = this.conexao.getConexaoPrincipal();
            
            StringBuilder sql = new StringBuilder();

            // One T-SQL batch picks UPDATE or INSERT per key in a single round trip. Each ? is a
            // separate parameter, so the key is bound three times (positions 1, 4 and 5) and the
            // message and timestamp twice each.
            sql.append("IF EXISTS ( ");
            sql.append("            SELECT TOP 1 * ");
            sql.append("            FROM PRC_REGUA_MSG_INI ");
            sql.append("            WHERE CHAVE = ? ");
            sql.append("          ) ");
            sql.append("    BEGIN ");
            sql.append("        UPDATE PRC_REGUA_MSG_INI ");
            sql.append("        SET MENSAGEM = ?, ");
            sql.append("            DT_ATUALIZACAO = ? ");
            sql.append("        WHERE CHAVE = ? ");
            sql.append("    END ");
            sql.append("ELSE ");
            sql.append("    BEGIN ");
            sql.append("        INSERT INTO PRC_REGUA_MSG_INI ");
            sql.append("        (CHAVE, MENSAGEM, DT_ATUALIZACAO) ");
            sql.append("        VALUES (?, ?, ?) ");
            sql.append("    END ");

            
            // Prepared once outside the loop and reused for every item; all seven parameters are
            // rebound on each pass, so no value carries over from the previous item.
            pstm = conexao.prepareStatement(sql.toString());


            for (MensagemIni msgIni: mensagensIni) {
                //UPDATE
            	pstm.setString(1, msgIni.getChave());
                pstm.setString(2, msgIni.getValor());
                // The update slot and the insert slot each get their own timestamp from
                // getDateDBTIME. Only one branch runs, so only one of the two is ever stored.
                pstm.setTimestamp(3, toTimestamp(getDateDBTIME()));
                pstm.setString(4, msgIni.getChave());

                //INSERT NEW
                pstm.setString(5, msgIni.getChave());
                pstm.setString(6, msgIni.getValor());
                pstm.setTimestamp(7, toTimestamp(getDateDBTIME()));

                // Qtd de Registros atualizados
                int rsUps = pstm.executeUpdate();

                if (rsUps == 0) {

                    throw new RetornoException("Não foi possível cadastrar MensagemIni para o item: " + msgIni.toString());

                }

            }

        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "cadastrar MensagemIni"), e);
        } finally {
            super.fecharCursores(rs, pstm);
        }
    }
    
    /**
     * Returns every row with no filter or ordering. An empty table yields an empty list, not null.
     */
    public List<MensagemIni> getListaMensagemIni() throws RetornoException {
		
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {
			Connection conexao = this.conexao.getConexaoPrincipal();
			StringBuffer selectBD = null;
			
			selectBD = new StringBuffer();
			selectBD.append("SELECT ");
			selectBD.append("    CHAVE ");
			selectBD.append("    ,MENSAGEM ");
			selectBD.append("FROM PRC_REGUA_MSG_INI ");
			
			pstm = conexao.prepareStatement(selectBD.toString());
			rs = pstm.executeQuery();
			
			return setObjetoListaMensagemIni(rs);
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível {acao}"
				.replace("{acao}", "buscar PrcLicenca por CNPJ")
				, e);
		} finally {
			super.fecharCursores(rs, pstm);
		}
	}
    
    /**
     * Reads the cursor to its end and builds one MensagemIni per row. CHAVE goes to chave and
     * MENSAGEM goes to valor, mirroring the columns the upsert writes.
     */
    private List<MensagemIni> setObjetoListaMensagemIni(ResultSet rs) throws SQLException{
		
		List<MensagemIni> objetos = new ArrayList<>();
		
		while (rs.next()){
			MensagemIni dados = new MensagemIni();
			dados.setChave(rs.getString("CHAVE"));
			dados.setValor(rs.getString("MENSAGEM"));
			objetos.add(dados);
		}
		
		return objetos;
	}

}
