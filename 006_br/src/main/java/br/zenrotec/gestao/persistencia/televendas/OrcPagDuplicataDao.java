/*
 * Stores and loads a budget payment's duplicata together with its bank boletos, kept in
 * TELE_ORC_PAG_DUPLICATA and the child table TELE_ORC_PAG_DUPLICATA_BOLETO. Inserts go parent
 * first: addOrcPagDuplicata inserts the duplicata, writes the generated key into the document, and
 * only then calls addOrcPagDuplicataBoletos, which reads that key for every boleto row. Deletes go
 * the other way, removing boletos before duplicatas, and both work by budget id. Loading joins the
 * tables and rebuilds the duplicata with its boleto list from the joined rows. Each method takes
 * the main connection and closes its own cursors in finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagDuplicata;
import br.zenrotec.orcamento.entidade.televendas.OrcPagDuplicataBoletoBancario;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Controle de acesso ao Pagamento em Duplicata
 *
 */
public class OrcPagDuplicataDao extends ObjetoDAO {

	public OrcPagDuplicataDao(IConexao pConexao) throws RetornoException {
		super(pConexao);
		
	}
        
        /**
         * Inserts the duplicata row and then its boletos; orcPag must hold its payment id and an
         * OrcPagDuplicata document, or the cast throws ClassCastException.
         */
        public Resultado addOrcPagDuplicata(OrcPag orcPag) throws RetornoException {
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String acao = "adicionar informações de pagamento em duplicata";		
		try {
                    
			conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into TELE_ORC_PAG_DUPLICATA(CD_ORC_PAG,CD_EMP,CD_COND_PGTO,QT_PARC,ADQUIRENTE) ");
			sql.append(" values ");
			sql.append(" (?,?,?,?,?) ");
			// RETURN_GENERATED_KEYS makes getGeneratedKeys below yield the key the database
			// generated, which is stored as the duplicata id.
			pstm = conn.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);
			
			OrcPagDuplicata doc = (OrcPagDuplicata) orcPag.getDocumento();
			pstm.setInt(1, orcPag.getCdOrcPag());
			pstm.setInt(2, doc.getCdEmp());
			pstm.setInt(3, doc.getCdCondPgto());
			pstm.setInt(4, doc.getQtParc());
			pstm.setString(5, doc.getAdquirente());
			
			pstm.executeUpdate();
			// obtendo o id gerado automaticamente pelo SGBD
			rs = pstm.getGeneratedKeys();
			// Boletos are inserted only when a key came back; without one, the method still
			// returns success and writes no boleto rows.
			if (rs.next()) {
				doc.setCdOrcPagDuplicata(rs.getInt(1));
				// This call must follow setCdOrcPagDuplicata, because the boleto insert reads the
				// parent id from the document. It opens its own statement, so pstm and rs here
				// stay open until the finally.
				this.addOrcPagDuplicataBoletos(orcPag);
			}

			Resultado res = new Resultado();
			res.setSucesso(true);
			return res;
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível {acao}".replace("{acao}", acao), e);
		} finally {
			super.fecharCursores(rs, pstm);
		}
	}
        
        /**
         * Adds one batched insert per boleto in the document and sends them all in one
         * executeBatch, so an empty list sends an empty batch. The document's cdOrcPagDuplicata
         * must already hold the parent key.
         */
        public Resultado addOrcPagDuplicataBoletos(OrcPag orcPag) throws RetornoException {
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String acao = "adicionar informações de pagamento em duplicata dados boletos";		
		try {
			conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into TELE_ORC_PAG_DUPLICATA_BOLETO ");
			sql.append(" (CD_ORC_PAG_DUPLICATA, ADQUIRENTE, NOSSO_NUMERO, NUMERO_DOCUMENTO, CODIGO_BARRAS, DT_CAD, DT_VENCTO) ");
			sql.append(" values ");
			sql.append(" (?,?,?,?,?,?,?) ");
			
			pstm = conn.prepareStatement(sql.toString());
			OrcPagDuplicata doc = (OrcPagDuplicata) orcPag.getDocumento();
			for (OrcPagDuplicataBoletoBancario d : doc.getBoletoBancarios()) {				
				// Every boleto gets the same parent id, and DT_CAD is filled from the boleto's
				// emission date.
				pstm.setInt(1, doc.getCdOrcPagDuplicata());
				pstm.setString(2, d.getAdquirente());
				pstm.setString(3, d.getNossoNumero());
				pstm.setString(4, d.getNumeroDocumento());
				pstm.setString(5, d.getCodigoBarras());
				// toSqlDate comes from ObjetoDAO and turns each boleto date into a java.sql.Date.
				pstm.setDate(6, super.toSqlDate(d.getDataEmissao()));
				pstm.setDate(7, super.toSqlDate(d.getDataVencimento()));
				pstm.addBatch();
			}
			pstm.executeBatch();

			Resultado res = new Resultado();
			res.setSucesso(true);
			return res;
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível {acao}".replace("{acao}", acao), e);
		} finally {
			super.fecharCursores(rs, pstm);
		}
	}
        
        /**
         * Loads the duplicata of payment cdOrcPag with its boletos, or returns null when no row
         * matches.
         */
        public OrcPagDuplicata OrcPagDuplicataById(int cdOrcPag) throws RetornoException {
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			// The duplicata's own ADQUIRENTE is aliased DP_ADQUIRENTE to keep it apart from the
			// boleto's ADQUIRENTE. Null text columns come back as empty strings.
			sql.append(" SELECT A.CD_ORC_PAG, A.CD_ORC_PAG_DUPLICATA, A.CD_EMP, A.CD_COND_PGTO, A.QT_PARC, COALESCE(A.ADQUIRENTE,'') DP_ADQUIRENTE, ");
			sql.append(" B.CD_ORC_PAG_DUPLICATA_BOLETO, COALESCE(B.ADQUIRENTE,'') AS ADQUIRENTE, B.NOSSO_NUMERO, B.NUMERO_DOCUMENTO, ");
			sql.append(" COALESCE(B.CODIGO_BARRAS,'') AS CODIGO_BARRAS, ISNULL(C.DS_COND_PGTO,'') AS DS_COND_PGTO ");
			// The LEFT JOIN keeps a duplicata with no boletos as one row with null boleto columns.
			// The INNER JOIN to GLB_COND_PGTO drops the duplicata when its CD_COND_PGTO has no row
			// there, and the method then returns null.
			sql.append("   FROM TELE_ORC_PAG_DUPLICATA A LEFT JOIN TELE_ORC_PAG_DUPLICATA_BOLETO B ON ");
			sql.append("        A.CD_ORC_PAG_DUPLICATA = B.CD_ORC_PAG_DUPLICATA ");
                        sql.append("   INNER JOIN GLB_COND_PGTO AS C ");
			sql.append("        ON A.CD_COND_PGTO = C.CD_COND_PGTO ");
			sql.append("  WHERE A.CD_ORC_PAG = ? ");

			pstm = conn.prepareStatement(sql.toString());
			pstm.setInt(1, cdOrcPag);
			rs = pstm.executeQuery();
			return (OrcPagDuplicata) setObjetoOrcPagDuplicata(rs);
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível {acao}".replace("{acao}", "obter informações de pagamento em duplicata"), e);
		} finally {
			super.fecharCursores(rs, pstm);
		}
	}

	/**
	 * Builds the duplicata from the first row's parent columns, then turns each row, including the
	 * first, into a boleto.
	 */
	private OrcPagDuplicata setObjetoOrcPagDuplicata(ResultSet rs) throws SQLException {
		OrcPagDuplicata duplicata = null;
                OrcPagDuplicataBoletoBancario bol ;
		if (rs.next()) {
			duplicata = new OrcPagDuplicata();
			duplicata.setCdOrcPagDuplicata(rs.getInt("CD_ORC_PAG_DUPLICATA"));
			duplicata.setCdEmp(rs.getInt("CD_EMP"));
			duplicata.setCdCondPgto(rs.getInt("CD_COND_PGTO"));
			duplicata.setQtParc(rs.getInt("QT_PARC"));
			duplicata.setCdOrcPag(rs.getInt("CD_ORC_PAG"));
			duplicata.setAdquirente(rs.getString("DP_ADQUIRENTE"));
			duplicata.setDsCondPgto(rs.getString ("DS_COND_PGTO"));
			// getInt returns 0 for SQL NULL, so a duplicata whose LEFT JOIN found no boleto keeps
			// an empty list. For example, two boleto rows give parent fields from row 1 and two
			// boletos in the list.
			if(rs.getInt("CD_ORC_PAG_DUPLICATA_BOLETO") > 0) {
				// A do-while is used because rs already sits on the first row; a while(rs.next())
				// here would skip the first boleto.
				do {
					bol = new OrcPagDuplicataBoletoBancario();
					bol.setAdquirente(rs.getString("ADQUIRENTE"));
					bol.setCodigoBarras(rs.getString("CODIGO_BARRAS"));
					bol.setNossoNumero(rs.getString("NOSSO_NUMERO"));
					bol.setNumeroDocumento(rs.getString("NUMERO_DOCUMENTO"));
					duplicata.getBoletoBancarios().add(bol);
				} while(rs.next());
			}
														
		}
		return duplicata;
	}
        
        /**
         * Removes every duplicata of budget cdOrc, together with their boletos.
         */
        public Resultado delOrcPagDuplicata(int cdOrc)throws RetornoException{
        Connection conn = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try{
            conn = conexao.getConexaoPrincipal();
            // Boletos must go first, since delOrcPagDuplicataBoleto finds them only by joining
            // TELE_ORC_PAG_DUPLICATA. Once the parent rows are deleted, those boletos could no
            // longer be matched.
            this.delOrcPagDuplicataBoleto(cdOrc);
            
            StringBuffer sql = new StringBuffer();
            sql.append(" delete from TELE_ORC_PAG_DUPLICATA ");
            // The subquery expands the budget id into all its payment ids; if nothing matches,
            // nothing is deleted and success is still returned.
            sql.append(" where CD_ORC_PAG in ( select cd_orc_pag from tele_orc_pag where cd_orc = ? ) ");
            
            pstm = conn.prepareStatement(sql.toString());
            pstm.setInt(1, cdOrc);
            
            pstm.execute();
            
            Resultado res = new Resultado();
            res.setSucesso(true);
            return res;
        }catch(SQLException e){
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "remover pagamento em duplicata"),e);
        }finally{
            super.fecharCursores(rs, pstm);
        } 
    }
        
        /**
         * Deletes the boletos of every duplicata that belongs to budget cdOrc; delOrcPagDuplicata
         * calls it before removing the parents.
         */
        public Resultado delOrcPagDuplicataBoleto(int cdOrc)throws RetornoException{
        Connection conn = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try{
            conn = conexao.getConexaoPrincipal();
            
            StringBuffer sql = new StringBuffer();
            // The "delete b from ... inner join" form removes rows only from alias b, the boleto
            // table; the joined duplicata rows stay in place.
            sql.append(" delete b from TELE_ORC_PAG_DUPLICATA a inner join TELE_ORC_PAG_DUPLICATA_BOLETO b on  ");
            sql.append(" a.CD_ORC_PAG_DUPLICATA = b.CD_ORC_PAG_DUPLICATA ");
            sql.append(" where a.CD_ORC_PAG in ( select cd_orc_pag from tele_orc_pag where cd_orc = ? ) ");
            
            pstm = conn.prepareStatement(sql.toString());
            pstm.setInt(1, cdOrc);
            
            pstm.execute();
            
            Resultado res = new Resultado();
            res.setSucesso(true);
            return res;
        }catch(SQLException e){
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "remover pagamento em duplicata"),e);
        }finally{
            super.fecharCursores(rs, pstm);
        } 
    }

}
