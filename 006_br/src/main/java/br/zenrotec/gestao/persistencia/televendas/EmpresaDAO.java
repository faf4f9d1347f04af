/*
 * Loads a company together with one of its branches from the PRC_EMP and PRC_FILIAL tables and
 * maps the joined row into Empresa and Filial objects. Both public lookups build a parameterized
 * query on the main connection and hand the result set to setObjetoEmpresa. That method reads the
 * first row, fills the company and attaches the default single-installment payment condition from
 * getCondicaoPgtoPadrao. When asked, it also attaches a Filial built by setObjetoFilial. Every
 * SQLException is rethrown as RetornoException using the shared message template, and cursors are
 * closed in finally blocks.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Cidade;
import br.zenrotec.orcamento.entidade.Empresa;
import br.zenrotec.orcamento.entidade.Filial;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class EmpresaDAO extends ObjetoDAO {

    /**
     * Message template shared by every method; each failure path replaces the {acao} placeholder
     * with the action that failed before wrapping the message in RetornoException.
     */
    String msg = "Não foi possível {acao}";    

    public EmpresaDAO(IConexao conn) throws RetornoException {
        super(conn);
    }

    /**
     * Returns the company and branch identified by cdEmp and cdFilial. The inner joins on GLB_CID
     * mean a row is found only when both the company's city code and the branch's city code exist
     * in the city table; otherwise setObjetoEmpresa throws.
     */
    public Empresa getEmpresa(int cdEmp, int cdFilial)
            throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT A.CD_EMP, ");
            sql.append("       A.RZ_EMP, ");
            sql.append("       A.NM_FANT, ");
            // The config table is left-joined on a single key, so a branch without that config row
            // still matches and the value falls back to '60'.
            sql.append("       COALESCE(C.VALOR, '60') AS VLR_COBRA_TAXA_TELE, ");
            sql.append("       CE.CD_CID             AS CD_CID_EMP, ");
            sql.append("       CE.DS_CID             AS DS_CID_EMP, ");
            sql.append("       CE.UF                 AS UF_EMP, ");
            sql.append("       B.CD_FILIAL, ");
            sql.append("       B.NM_FANT             AS FANT_FILIAL, ");
            sql.append("       B.RZ_FILIAL, ");
            sql.append("       B.CGC, ");
            sql.append("       B.INSC_EST, ");
            sql.append("       B.END_FILILAL         AS ENDERECO, ");
            sql.append("       B.BAIRRO              AS BAIRRO_FILIAL, ");
            sql.append("       B.CEP                 AS CEP_FILIAL, ");
            sql.append("       B.BLQ_DESC_PGTO_PRAZO, ");
            sql.append("       B.FLAG_DESC_VLR, ");
            sql.append("       B.VLR_VENDA_DESC, ");
            sql.append("       B.PERC_DESC_VENDA, ");
            sql.append("       CF.CD_CID             AS CD_CID_FILIAL, ");
            sql.append("       CF.DS_CID             AS DS_CID_FILIAL, ");
            sql.append("       CF.UF                 AS UF_FILIAL ");
            sql.append("FROM   PRC_EMP A ");
            sql.append("       INNER JOIN PRC_FILIAL B ");
            sql.append("               ON A.CD_EMP = B.CD_EMP ");
            sql.append("       INNER JOIN GLB_CID CE ");
            sql.append("               ON A.CD_CID = CE.CD_CID ");
            sql.append("       INNER JOIN GLB_CID CF ");
            sql.append("               ON B.CD_CID = CF.CD_CID ");
            sql.append("       LEFT JOIN PRC_FILIAL_CONFIG C ");
            sql.append("              ON C.CD_EMP = B.CD_EMP ");
            sql.append("                 AND C.CD_FILIAL = B.CD_FILIAL ");
            sql.append("                 AND C.CD_CHAVE = 'VLR_MIN_REMOCAO_TAXA_ENTREGA' ");
            sql.append("WHERE  A.CD_EMP = ? ");
            sql.append("       AND B.CD_FILIAL = ? ");
            sql.append("ORDER  BY A.CD_EMP ");
            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdEmp);
            stmt.setInt(2, cdFilial);
            rs = stmt.executeQuery();
            // Passing true makes the mapper also build the Filial from the same row, which is why
            // branch columns are aliased apart from the company's, e.g. FANT_FILIAL and
            // CD_CID_FILIAL.
            return setObjetoEmpresa(rs, true);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}",
                    "obter dados da empresa"), e);
        } finally {
            // Runs on success and on failure alike, including when setObjetoEmpresa throws for an
            // empty result.
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Maps only the first row of rs, and any further rows are ignored. An empty result is raised
     * as RetornoException rather than returned as null. Passing getFilial as false leaves the
     * company's filial set to null.
     */
    private Empresa setObjetoEmpresa(ResultSet rs, boolean getFilial) throws RetornoException, SQLException {
        Empresa emp = null ;
        Filial filial = null ;
        
        if (rs.next()){
            emp = new Empresa();
            emp.setCdEmp(rs.getInt("cd_emp"));
            emp.setNmFant(rs.getString("nm_fant"));
            emp.setRzEmp(rs.getString("rz_emp"));
            // Receives either the configured value for VLR_MIN_REMOCAO_TAXA_ENTREGA or the 60
            // fallback produced by the query's COALESCE.
            emp.setVlrCobraTaxaTele(rs.getDouble("vlr_cobra_taxa_tele"));
            
            emp.setUfEmpresa(rs.getString("UF_EMP"));
            emp.setCidade(new Cidade(rs.getInt("CD_CID_EMP"), rs.getString("DS_CID_EMP")));
            // Runs a separate query for each company mapped; its result does not depend on cdEmp
            // or cdFilial.
            emp.setCdCondicaoPgtoPadrao(this.getCondicaoPgtoPadrao());
            
            
            if(getFilial){
                emp.setFilial(setObjetoFilial(rs));
            }else {
                emp.setFilial(filial);
            }
        }else {
            throw new RetornoException(msg.replace("{acao}",
                    "obter dados da empresa para a filial informada!"));
        }
        
        
        return emp;
    }
    
    /**
     * Builds the branch from the current row only, so the caller must already have positioned rs
     * with next(); the column names refer to the aliases chosen in the SELECT.
     */
    private Filial setObjetoFilial(ResultSet rs) throws RetornoException, SQLException
    {        
        Filial filial   = new Filial();
        filial.setCdFilial(rs.getInt("cd_filial"));
        filial.setCdEmp(rs.getInt("cd_emp"));
        filial.setRzFilial(rs.getString("rz_filial"));
        filial.setCnpj(rs.getString("cgc"));
        filial.setIe(rs.getString("INSC_EST"));
        filial.setEndFililal(rs.getString("ENDERECO"));
        filial.setFlagDescVlr(rs.getBoolean("FLAG_DESC_VLR"));
        filial.setVlrVendDesc(rs.getDouble("VLR_VENDA_DESC"));
        filial.setPercDescVenda(rs.getDouble("PERC_DESC_VENDA"));
        filial.setBlqDescPgtoPrazo(rs.getInt("BLQ_DESC_PGTO_PRAZO"));
        filial.setNomeFantasia(rs.getString("fant_filial"));
        filial.setUf(rs.getString("UF_FILIAL"));
        filial.setCidade(new Cidade(rs.getInt("CD_CID_FILIAL"), rs.getString("DS_CID_FILIAL")));
        filial.setBairroFilial(rs.getString("BAIRRO_FILIAL"));
        filial.setCepFilial(rs.getString("CEP_FILIAL"));
        
        return filial;        
    }

    /**
     * Variant lookup limited to branches whose filial_mtz is 0; it returns the branch address as a
     * single concatenated Endereco column.
     */
    public Empresa getEmpresaFilial(int cdEmp, int cdFilial)
            throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            
            sql.append(" select prc_emp.cd_emp, prc_emp.rz_emp, prc_emp.nm_fant, ");
            sql.append(" prc_filial.cgc, prc_filial.cd_filial, ");
            sql.append(" prc_filial.rz_filial, prc_filial.nm_fant as fant_filial");
            sql.append(" ,NM_USU_FARMACIA_POPULAR,SENHA_USU_FARMACIA_POPULAR, ");
            // On SQL Server, '+' joins the street, neighbourhood, city and state into one address
            // string. The config value is cast to numeric(38,2), with 60 as the fallback when no
            // config row exists.
            sql.append(" END_FILILAL+', '+Bairro+', '+ds_cid+'-'+UF Endereco,FLAG_TRANSF_ORC, COALESCE(CAST(c.VALOR as numeric(38,2)), 60) as vlr_cobra_taxa_tele,BLQ_DESC_PGTO_PRAZO, FLAG_DESC_VLR, VLR_VENDA_DESC, PERC_DESC_VENDA");
            sql.append(" from prc_emp LEFT JOIN prc_filial on prc_emp.cd_emp = prc_filial.cd_emp ");
            sql.append(" LEFT JOIN glb_cid ON prc_filial.cd_cid=glb_cid.cd_cid left join ");
            sql.append(" PRC_FILIAL_CONFIG c on c.CD_EMP = prc_filial.CD_EMP and c.CD_FILIAL =  prc_filial.CD_FILIAL  AND c.cd_chave = 'VLR_MIN_REMOCAO_TAXA_ENTREGA'");
            // Although the joins are LEFT joins, these conditions on prc_filial columns drop any
            // company row that has no matching branch.
            sql.append(" where prc_filial.filial_mtz=0 and prc_emp.cd_emp= ? and prc_filial.cd_filial= ?");
            sql.append(" order by prc_emp.cd_emp, prc_filial.cd_filial");
            
            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdEmp);
            stmt.setInt(2, cdFilial);
            
            rs = stmt.executeQuery();
            return this.setObjetoEmpresa(rs, true);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}",
                    "obter dados da empresa"), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }
    
    /**
     * Picks the lowest CD_COND_PGTO among conditions with QT_PARC = 1, SIT = 0 and a positive
     * code, and returns 0 when none qualify. For example, if codes 3 and 5 qualify, it returns 3.
     */
    public int getCondicaoPgtoPadrao() throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append("SELECT CD_COND_PGTO ");
            sql.append("FROM   GLB_COND_PGTO ");
            // The company filter is a literal rather than a parameter, so the same code comes back
            // whichever company is being loaded.
            sql.append("WHERE  CD_EMP = 1 ");
            sql.append("       AND QT_PARC = 1 ");
            sql.append("       AND SIT = 0 AND CD_COND_PGTO > 0 ");
            sql.append("ORDER  BY CD_COND_PGTO");

            stmt = conn.prepareStatement(sql.toString());
            rs = stmt.executeQuery();

            return rs.next() ? rs.getInt("CD_COND_PGTO") : 0;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}",
                    "obter condição de pagamento padrão"), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }
}
