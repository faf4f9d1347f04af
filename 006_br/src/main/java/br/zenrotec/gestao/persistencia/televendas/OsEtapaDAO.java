/*
 * Reads and appends the stage history of a service order (OS) in TELE_OS_ETAPA. OsetapaById joins
 * each stage row with its status description and user name and hands the cursor to
 * setObjetoOsEtapa, which builds one OsEtapa per row. addOsEtapa first gets a key from
 * nextOsEtapa, computed as the current maximum plus one, stores it on the passed stage and then
 * inserts the row. Each method takes the principal connection from the shared IConexao, closes its
 * statement and cursor through the base class, and wraps any SQLException in a RetornoException
 * built from the msg template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.OsEtapa;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class OsEtapaDAO  extends ObjetoDAO{
    
    /**
     * Message template: each catch block replaces {acao} with the action that failed before
     * wrapping the SQLException.
     */
    String msg = "Não foi possível {acao}";
    public OsEtapaDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Returns the stages of one OS in no set order, since the query has no ORDER BY. Because both
     * joins are inner joins, a stage whose status or user has no matching row is left out, and an
     * unknown OS yields an empty list.
     */
    public List<OsEtapa> OsetapaById(int cdOs) throws RetornoException {
                
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		StringBuffer sql = new StringBuffer();

		try {

			Connection conn = conexao.getConexaoPrincipal();
			sql.append(" select CD_OS_ETAPA,CD_OS,A.CD_OS_TIPO_STATUS,A.CD_USU,DTHR_ETAPA,OBS,DS_OS_TIPO_STATUS,NM_USU ");
			sql.append(" from TELE_OS_ETAPA A ");
			sql.append(" INNER JOIN TELE_OS_TIPO_STATUS B ON A.CD_OS_TIPO_STATUS=B.CD_OS_TIPO_STATUS ");
                        sql.append(" INNER JOIN GLB_USU C ON C.CD_USU=A.CD_USU  ");
			sql.append(" where CD_OS = ? ");

			stmt = conn.prepareStatement(sql.toString());
			stmt.setInt(1, cdOs);
			rs = stmt.executeQuery();
                        
			// The ResultSet is read completely into the list here, before the finally block closes
			// it.
			return setObjetoOsEtapa(rs);
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter informações da OS"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}    

    /**
     * Maps each row to an OsEtapa whose Usuario holds only code and name. The status code is
     * turned back into an EtapaValidacao, the reverse of what addOsEtapa writes through
     * getEtapa(). One default-time-zone calendar is reused for every timestamp read.
     */
    public List<OsEtapa> setObjetoOsEtapa(ResultSet rs) throws SQLException {
		List<OsEtapa> execute = new ArrayList<>();
		GregorianCalendar gc = new GregorianCalendar();
		while (rs.next()) {
			OsEtapa etapaModel = new OsEtapa();
                        Usuario usuario = new Usuario();
                        
                        usuario.setCdUsu(rs.getInt("CD_USU"));
                        usuario.setNmUsu(rs.getString("NM_USU"));
                        etapaModel.setCdOsEtapa(rs.getInt("CD_OS_ETAPA"));
                        etapaModel.setCdOs(rs.getInt("CD_OS"));
                        etapaModel.setEtapaValidacao(EtapaValidacao.getEtapaOrdemServico(rs.getInt("CD_OS_TIPO_STATUS")));
                        etapaModel.setUsuario(usuario);
                        etapaModel.setDthrEtapa(rs.getTimestamp("DTHR_ETAPA", gc));
                        etapaModel.setObs(rs.getString("OBS"));
                                                
			execute.add(etapaModel);
		}

		return execute;

	}    

    /**
     * Inserts the stage and returns a successful Resultado whenever no exception is thrown. The
     * caller must set cdOs, etapaValidacao, usuario and dthrEtapa, because getEtapaValidacao() and
     * getUsuario() are dereferenced directly.
     */
    public ResultadoEM addOsEtapa(OsEtapa etapa) throws RetornoException{
        
        
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		StringBuffer sql = new StringBuffer();
                

		try {

			Connection conn = conexao.getConexaoPrincipal();
			sql.append(" insert into TELE_OS_ETAPA(CD_OS_ETAPA,CD_OS,CD_OS_TIPO_STATUS,CD_USU,DTHR_ETAPA,OBS) ");
			sql.append(" values ");
			sql.append(" (?,?,?,?,?,?) ");

			stmt = conn.prepareStatement(sql.toString());
                        
                        // The generated key is written into the caller's object, so after the call
                        // etapa.getCdOsEtapa() holds the key that was inserted.
                        etapa.setCdOsEtapa(nextOsEtapa());
                        
			stmt.setInt(1, etapa.getCdOsEtapa());
			stmt.setInt(2, etapa.getCdOs());
			stmt.setInt(3, etapa.getEtapaValidacao().getEtapa());
			stmt.setInt(4, etapa.getUsuario().getCdUsu());
			stmt.setTimestamp(5, super.toTimestamp(etapa.getDthrEtapa()));
			stmt.setString(6, etapa.getObs());
			
			stmt.execute();
			

			return new Resultado(Boolean.TRUE);
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "adicionar OS etapa"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}
    /**
     * Computes the next stage key in a separate query. isnull makes an empty table start at 1: no
     * rows gives 1, and a maximum of 41 gives 42. The initial 1 is also kept if the query returns
     * no row.
     */
    private int nextOsEtapa() throws RetornoException {
		int nextCodigo = 1;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		StringBuffer sql = new StringBuffer();
		try {
			Connection conn = conexao.getConexaoPrincipal();

			sql.append(" SELECT isnull(max(CD_OS_ETAPA)+1,1) ");
			sql.append(" from TELE_OS_ETAPA ");

			
			stmt = conn.prepareStatement(sql.toString());
			rs =stmt.executeQuery();
			if (rs.next()) {
				nextCodigo = rs.getInt(1);
			}

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}

		return nextCodigo;
	}    
}
