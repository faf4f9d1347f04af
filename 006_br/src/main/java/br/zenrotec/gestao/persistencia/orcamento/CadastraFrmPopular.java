/*
 * Looks up a product's Farmácia Popular barcode, box quantity, value and price type and returns
 * them as a list of strings. getCdBarrasById joins the product's EST_PROD_FARMACIA_POPULAR record
 * with its EST_PROD_CD_BARRA rows and keeps a single row.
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

public class CadastraFrmPopular extends ObjetoDAO
{
    public CadastraFrmPopular(IConexao con) throws RetornoException
    {
        super(con);
    }
    
    public List<String> getCdBarrasById(int cdEmp, int cdProd) throws RetornoException
    {
        Connection con = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        
        try
        {
            con = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();
            // EAN_PADRAO is used when it is non-null and non-empty, otherwise CD_BARRA, with
            // COLLATE giving the EAN_PADRAO branch an explicit collation; TOP 1 keeps one row of a
            // join that yields one row per matching barcode row, and the query sets no ORDER BY.
            sb.append(" SELECT TOP 1 CASE WHEN ISNULL(EAN_PADRAO, '') = '' THEN CD_BARRA ELSE EAN_PADRAO COLLATE SQL_Latin1_General_CP1_CI_AS END AS CD_BARRA ");
            sb.append(" , QT_COMPR_EMB_CX ");
            // COALESCE turns a null value or price type into 0, so positions 3 and 4 of the list
            // hold "0"-style text rather than null when a row exists; QT_COMPR_EMB_CX has no such
            // default.
            sb.append(" , COALESCE(VLR_PROD,0) AS VLR_PROD ");
            sb.append(" , COALESCE(FLAG_TIPO_PRECO, 0) AS FLAG_TIPO_PRECO ");
            sb.append(" FROM EST_PROD_FARMACIA_POPULAR ");
            sb.append(" INNER JOIN EST_PROD_CD_BARRA ON ");
            sb.append(" EST_PROD_CD_BARRA.CD_EMP = EST_PROD_FARMACIA_POPULAR.CD_EMP AND ");
            sb.append(" EST_PROD_CD_BARRA.CD_PROD = EST_PROD_FARMACIA_POPULAR.CD_PROD ");
            sb.append(" WHERE EST_PROD_FARMACIA_POPULAR.CD_EMP=? AND EST_PROD_FARMACIA_POPULAR.CD_PROD=?");
            st = con.prepareStatement(sb.toString());
            st.setInt(1, cdEmp);
            st.setInt(2, cdProd);
            rs = st.executeQuery();
             
            // código de barras, qtde por caixa, valor e tipo de preço, nesta ordem
            List<String> lista = new ArrayList<>();
            // With no matching row the list stays empty, so callers must check its size before
            // reading by position.
            if(rs.next())
            {
                lista.add(rs.getString(1));
                lista.add(rs.getString(2));
                lista.add(rs.getString(3));
                lista.add(rs.getString(4));
            }
             return lista;
        }
        catch(SQLException sqle)
        {
            throw new RetornoException("Não foi possível obter códigos de barra para Farmácia Popular", sqle);
        }
        finally
        {
            super.fecharCursores(rs, st);
        }
    }
}
