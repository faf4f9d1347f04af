/*
 * Fetches a branch's verba figures for the current month from PRC_FILIAL_VERBA_DESC and maps them
 * into a FilialVerba. FilialVerbaByRef runs the query and passes the result set to
 * setObjetoFilialVerba, which reads one row.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.FilialVerba;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraFilialVerba extends ObjetoDAO
{
    public CadastraFilialVerba(IConexao con) throws RetornoException
    {
        super(con);
    }
    
    
    public FilialVerba FilialVerbaByRef(int cdFilial) throws RetornoException
    {
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try
        {
            con = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();
            sb.append(" select CD_EMP,CD_FILIAL,ANO,MES,VLR_VERBA,VLR_VERBA_DESC ");
            sb.append(" from PRC_FILIAL_VERBA_DESC ");
            // year(getDate()) and month(getDate()) take the current year and month from the
            // database server's clock, not the JVM's; only cdFilial is bound, so CD_EMP is not
            // filtered.
            sb.append(" where CD_FILIAL = ? AND ANO = year(getDate()) AND MES = month(getDate()) ");
            
            st = con.prepareStatement(sb.toString());
            st.setInt(1, cdFilial);
            rs = st.executeQuery();
            
            return this.setObjetoFilialVerba(rs);
        }
        catch(SQLException sqle)
        {
            // The message carries the branch code, e.g. branch 7 gives "Não foi possível consultar
            // verba para filial 7".
            throw new RetornoException("Não foi possível consultar verba para filial " + cdFilial, sqle);
        }
        finally
        {
            super.fecharCursores(rs, st);
        }
    }
    
    public FilialVerba setObjetoFilialVerba(ResultSet rs) throws SQLException
    {
        FilialVerba filialVerba = new FilialVerba();
        // No row leaves the FilialVerba with its default field values instead of returning null;
        // extra rows are ignored.
        if(rs.next())
        {
            filialVerba.setCdEmp(rs.getInt("CD_EMP"));
            filialVerba.setCdFilial(rs.getInt("CD_FILIAL"));
            filialVerba.setAno(rs.getInt("ANO"));
            filialVerba.setMes(rs.getInt("MES"));
            filialVerba.setVlrVerba(rs.getDouble("VLR_VERBA"));
            filialVerba.setVlrVerbaDesc(rs.getDouble("VLR_VERBA_DESC"));
        }
        return filialVerba;
    }
}
