/*
 * Looks up one active product (STS_PROD = 0) by company, branch and product code, joining the
 * product, its branch complement row and its sale unit, and turns the first matching row into an
 * EtiquetaProduto. getEtiquetaProdutoById builds and runs the query, then hands the still-open
 * result set to setObjetoEtiquetaProduto, which reads at most one row before the cursors are
 * closed.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.EtiquetaProduto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraEtiquetaProduto extends ObjetoDAO
{
    public CadastraEtiquetaProduto(IConexao con) throws RetornoException
    {
        super(con);
    }
    
    public EtiquetaProduto getEtiquetaProdutoById(int cdEmp, int cdFilial, int cdProduto) throws Exception
    {
        
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try
        {
            con = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();
            sb.append(" SELECT EST_PROD_CPL.CD_PROD, EST_PROD.DS_PROD, EST_PROD_UN_MED.DS_UN ,EST_PROD_CPL.QT_EST ");
            sb.append(" FROM EST_PROD ");
            sb.append(" INNER JOIN EST_PROD_CPL ON EST_PROD.CD_EMP = EST_PROD_CPL.CD_EMP AND EST_PROD.CD_PROD = EST_PROD_CPL.CD_PROD ");
            sb.append(" INNER JOIN EST_PROD_UN_MED ON EST_PROD.CD_EMP = EST_PROD_UN_MED.CD_EMP AND EST_PROD.CD_UN_VD = EST_PROD_UN_MED.CD_CTR_UN ");
            // The three placeholders are bound in order as company, branch and product; the
            // product must also have STS_PROD = 0, so any other status yields no row.
            sb.append(" WHERE EST_PROD_CPL.CD_EMP = ? AND EST_PROD_CPL.CD_FILIAL = ? AND EST_PROD_CPL.CD_PROD = ? AND EST_PROD.STS_PROD = 0 ");
            
            st = con.prepareStatement(sb.toString());
            st.setInt(1, cdEmp);
            st.setInt(2, cdFilial);
            st.setInt(3, cdProduto);
            rs = st.executeQuery();
            return this.setObjetoEtiquetaProduto(rs);
        }
        catch(SQLException sqle)
        {
            // Only SQLException is wrapped here; the method still declares Exception, so callers
            // must handle the wider type.
            throw new RetornoException("Não foi possível consultar etiquetas produto", sqle);
        }
        finally
        {
            // Runs on every exit, including the return above, so mapping has finished before the
            // result set and statement are passed to fecharCursores.
            super.fecharCursores(rs, st);
        }
    }
    
    public EtiquetaProduto setObjetoEtiquetaProduto(ResultSet rs) throws SQLException
    {
        EtiquetaProduto etiquetaProduto = null;
        // Returns null when the query finds no row; if several rows match, only the first is
        // mapped and the rest are ignored.
        if(rs.next())
        {
            etiquetaProduto = new EtiquetaProduto();
            etiquetaProduto.setCdProd(rs.getInt("CD_PROD"));
            etiquetaProduto.setDsProd(rs.getString("DS_PROD"));
            etiquetaProduto.setDsUn(rs.getString("DS_UN"));
            etiquetaProduto.setQtEst(rs.getDouble("QT_EST"));
        } 
        return etiquetaProduto;
    }
}
