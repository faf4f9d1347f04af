/*
 * Reads one discount value for a product and branch from the database function
 * ufd_est_prod_tbl_desc_pos_pbm, with its first argument fixed at 1.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ConsultaDescontoPosPbmDAO extends ObjetoDAO {
    
    public ConsultaDescontoPosPbmDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }
    public double getProdutoDescontoPbm(int cdProd, int cdFilial) throws RetornoException{
        PreparedStatement pst = null;
        ResultSet rs = null;
        try{
            Connection con = this.conexao.getConexaoPrincipal();
            
            StringBuffer sql = new StringBuffer();
            
            sql.append("select * from ufd_est_prod_tbl_desc_pos_pbm(1, ?, ?)");
            pst = con.prepareStatement(sql.toString());
            pst.setInt(1, cdProd);
            pst.setInt(2, cdFilial);
            rs = pst.executeQuery();
            // Only the first row is read, from the column named after the function; when no row
            // comes back the method returns 0.
            if(rs.next()){
                return rs.getDouble("ufd_est_prod_tbl_desc_pos_pbm");
            }
            return 0d;
        }catch(SQLException e){
            // The SQL error is printed to standard output before it is wrapped.
            System.out.println("EXCEPTION DESC " + e);
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "obter informações"),e);
        }finally{
            super.fecharCursores(rs, pst);
        }
    }
}
