/*
 * Reads one branch's profitability target for the current month and year, together with
 * traffic-light ranges, into a single Semafaro. getSemafaroByFilial runs the query.
 * setObjetoSemafaro folds every returned row into one object holding a list of Lucratividade
 * entries.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Lucratividade;
import br.zenrotec.orcamento.entidade.Semafaro;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraSemafaro extends ObjetoDAO {
    
      
    String msg = "Não foi possível {acao}";
    
    public CadastraSemafaro(IConexao conexao) throws RetornoException{
        super(conexao);
    }


    /**
     * Returns null when EST_META_FILIAL has no row for cdEmp and cdFilial in the database server's
     * current month.
     */
    public Semafaro getSemafaroByFilial(int cdEmp, int cdFilial) throws RetornoException {
        Connection conPrice = null;        
        PreparedStatement sql = null;
        ResultSet rs = null;

        try{
            conPrice = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();
            
            // TOP 4 caps the rows, so the list holds at most four entries.
            sb.append(" SELECT TOP 4 EMF.CD_FILIAL");
            sb.append("      , EMF.PERC_LUCRATIVIDADE");
            // The LEFT JOIN matches on CD_EMP only. When no EST_SEMAFARO_META row exists, ISNULL
            // turns CD_SEQ and PERC_MAX into 0, so one entry with sequence 0 and maximum 0 comes
            // back.
            sb.append("      , ISNULL(ESM.CD_SEQ, 0) AS CD_SEQ");
            sb.append("      , ISNULL(ESM.PERC_MAX, 0) AS PERC_MAX");
            sb.append("   FROM EST_META_FILIAL AS EMF LEFT JOIN");
            sb.append(" \t   EST_SEMAFARO_META AS ESM ON");
            sb.append(" \t      ESM.CD_EMP = EMF.CD_EMP");
            sb.append("  WHERE EMF.CD_EMP = ? AND");
            sb.append("        EMF.CD_FILIAL = ? AND");
            // Month and year come from GETDATE(), so the database clock picks the target period,
            // not the JVM clock.
            sb.append(" \tEMF.MES_META = MONTH(GETDATE()) AND");
            sb.append("        EMF.ANO_META = YEAR(GETDATE())");

            sql = conPrice.prepareStatement(sb.toString());
            
            sql.setInt(1, cdEmp);
            sql.setInt(2, cdFilial);            
            rs = sql.executeQuery();            

            return setObjetoSemafaro(rs);

        }
        catch(SQLException e){
            throw new RetornoException(msg.replace("{acao}","obter parâmetros do semáfaro"),e);
        }
        finally{
            super.fecharCursores(rs,sql);
        }
    }

    /**
     * Branch code and percentage are taken from the first row only. Every row, the first included,
     * adds one Lucratividade. Three rows give one Semafaro with three entries.
     */
    private Semafaro setObjetoSemafaro(ResultSet rs) throws SQLException{
        Semafaro dto = null;        

        List<Lucratividade> lucratividades = null;

        Lucratividade lucratividade = null;

        while (rs.next()) {
            if (dto == null) {
                dto = new Semafaro();                

                lucratividades = new ArrayList<>();

                dto.setCdFilial(rs.getInt("CD_FILIAL"));                
                dto.setPercLucratividade(rs.getDouble("PERC_LUCRATIVIDADE"));
            }
            
            lucratividade = new Lucratividade();

            lucratividade.setCdSeq(rs.getInt("CD_SEQ"));
            lucratividade.setPercMax(rs.getDouble("PERC_MAX"));

            lucratividades.add(lucratividade);
        }

        // The list is attached only when at least one row was read. With no rows the method
        // returns null.
        if (dto != null) {
            dto.setLucratividades(lucratividades);
        }

        return dto;
    }

}
