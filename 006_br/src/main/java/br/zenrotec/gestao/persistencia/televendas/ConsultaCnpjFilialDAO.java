/*
 * Looks up the CNPJ of a branch, held in the CGC column of PRC_FILIAL. getCnpjFilial runs a
 * parameterized query on CD_FILIAL and passes the result set to the static setObjetoConsulta,
 * which maps the first row into a ConsultaCnpjFilial. SQL errors are wrapped in RetornoException.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ConsultaCnpjFilial;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DAO de consulta do CNPJ da filial
 *
 */
public class ConsultaCnpjFilialDAO extends ObjetoDAO {
    
    public ConsultaCnpjFilialDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }
    
    /**
     * Busca Informações de acordo com o cod da Filial
     *
     * @param   cdFilial
     *          Codigo da Filial
     *
     * @return ConsultaCnpjFilial
     */
    public ConsultaCnpjFilial getCnpjFilial(int cdFilial) throws RetornoException {
        
        PreparedStatement ps = null;
        ResultSet rs = null;
        ConsultaCnpjFilial objConsultaCnpjFilial = null;

        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT CGC ");
            sql.append("FROM PRC_FILIAL ");
            sql.append("WHERE CD_FILIAL = ?;");
            
            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, cdFilial);
            
            rs = ps.executeQuery();
            // Mapping happens before the finally closes the result set, so the object is complete
            // by then.
            objConsultaCnpjFilial = setObjetoConsulta(rs);
            
        } catch (SQLException se) {
            String acao = "obter informações";
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", acao), se);
        } finally {
            fecharCursores(rs, ps);
        }
        
        // Null when the branch does not exist. A found object may still hold a null CNPJ if CGC is
        // NULL in the row.
        return objConsultaCnpjFilial;
    }
    
    /**
     * Preenche Ojeto ConsultaCNPJFilial
     *
     * @param   rs
     *          Resultset que passará as informações
     *
     * @return ConsultaCNPJFilial
     */
    private static ConsultaCnpjFilial setObjetoConsulta(ResultSet rs) throws SQLException {
        // Static because it uses no instance state, only the result set passed in. Only the first
        // row is read.
        ConsultaCnpjFilial objConsultaCnpjFilial = null;
        if(rs.next()) {
            objConsultaCnpjFilial = new ConsultaCnpjFilial();
            objConsultaCnpjFilial.setCnpj(rs.getString("CGC"));
        }
        return objConsultaCnpjFilial;
    }
}
