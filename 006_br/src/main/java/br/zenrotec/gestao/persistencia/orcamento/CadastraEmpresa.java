/*
 * Reads company records from PRC_EMP, optionally with one branch row from PRC_FILIAL and the city
 * table, and builds Empresa objects from them. Both lookups finish by calling getParEmpresa, which
 * loads the company's key/value rows from PRC_EMP_CONFIG into a ParEmpresa through reflection. The
 * company's state code from the city join is then copied into that ParEmpresa as UfMed. Each
 * public method borrows the main connection from conexao, closes its statement and result set in
 * finally, and rethrows SQL errors as RetornoException built from the shared message template.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.orcamento.entidade.Empresa;
import br.zenrotec.orcamento.entidade.Filial;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraEmpresa extends ObjetoDAO {
    /**
     * Message template: each catch replaces {acao} with the failed action, so "obter dados da"
     * yields "Não foi possível obter dados da empresa".
     */
    String msg = "Não foi possível {acao} empresa";

	public CadastraEmpresa(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Advances the cursor once and maps only the first row, company and branch together; returns
	 * null on an empty result, which getEmpresaFilial turns into an error. The column names read
	 * here must match the aliases in getEmpresaFilial's SELECT.
	 */
	private static Empresa setObjetoEmpresa(ResultSet rs) throws SQLException, RetornoException {
		Empresa E = null;
		if (rs.next()) {
			E = new Empresa();
			E.setCdEmp(rs.getInt("cd_emp"));
			E.setNmFant(rs.getString("nm_fant"));
			E.setRzEmp(rs.getString("rz_emp"));
			E.setFilial(setObjetoFilial(rs));
			E.setFlagTransfOrc(rs.getBoolean("FLAG_TRANSF_ORC"));
			E.setFlagNumrCartaoFidelidade(rs.getInt("flag_pesq_cartao_fidel"));
			E.setDescontoVerbaEmPrecoDeOferta(rs.getInt("FLAG_N_DESC_VRB_PRC_OFERTA"));
			E.setUfEmpresa(rs.getString("UF"));
		}

		return E;
	}

	/**
	 * Maps branch columns from the current row without moving the cursor, so rs.next() must
	 * already have succeeded. FLAG_DESC_VLR becomes true only when it equals 1; fant_filial is the
	 * alias for the branch's nm_fant so it does not clash with the company's nm_fant.
	 */
	private static Filial setObjetoFilial(ResultSet rs) throws SQLException {
		Filial ItF = new Filial();
		ItF.setCdEmp(rs.getInt("cd_emp"));
		ItF.setCdFilial(rs.getInt("cd_filial"));
		ItF.setNomeFantasia(rs.getString("fant_filial"));
		ItF.setCnpj(rs.getString("CGC"));
		ItF.setIe(rs.getString("INSC_EST"));
		ItF.setSenhaUsuFarmaciaPopular(rs.getString("SENHA_USU_FARMACIA_POPULAR"));
		ItF.setNmUsuFarmaciaPopular(rs.getString("NM_USU_FARMACIA_POPULAR"));
		ItF.setEndFililal(rs.getString("ENDERECO"));
		ItF.setFlagDescVlr(rs.getInt("FLAG_DESC_VLR") == 1);
		ItF.setVlrVendDesc(rs.getDouble("VLR_VENDA_DESC"));
		ItF.setPercDescVenda(rs.getDouble("PERC_DESC_VENDA"));
		ItF.setCnpjFarmaciaPopular(rs.getString("CNPJ_FARMACIA_POPULAR"));
		ItF.setBlqDescPgtoPrazo(rs.getInt("BLQ_DESC_PGTO_PRAZO"));
                ItF.setSenhaUsuPharmaLink(rs.getString("SENHA_USU_PHARMALINK"));
		return ItF;
	}

    /**
     * Busca a empresa com os dados da filial informada e carrega seus
     * parâmetros de configuração.
     */
    public Empresa getEmpresaFilial(int CdEmp, int Filial) throws RetornoException {
      PreparedStatement ps = null;
      ResultSet rs = null;

      try {
        Connection conn = conexao.getConexaoPrincipal();
        StringBuffer sql = new StringBuffer();

        sql.append(" select prc_emp.cd_emp, prc_emp.rz_emp, prc_emp.nm_fant, ");
        sql.append(" prc_filial.cgc, prc_filial.cd_filial, prc_filial.INSC_EST, ");
        sql.append(" prc_filial.rz_filial, prc_filial.nm_fant as fant_filial");
        sql.append(" ,NM_USU_FARMACIA_POPULAR,SENHA_USU_FARMACIA_POPULAR, SENHA_USU_PHARMALINK,");
        // Street, district, city and state are concatenated with '+' into one column aliased
        // Endereco, which setObjetoFilial reads; UF is also selected on its own as the company's
        // state code.
        sql.append(" END_FILILAL+', '+Bairro+', '+ds_cid+'-'+UF Endereco, UF,FLAG_TRANSF_ORC,flag_pesq_cartao_fidel");
        sql.append(" ,FLAG_DESC_VLR, VLR_VENDA_DESC, PERC_DESC_VENDA,CNPJ_FARMACIA_POPULAR,FLAG_N_DESC_VRB_PRC_OFERTA");
        sql.append(" ,BLQ_DESC_PGTO_PRAZO, NR_BIN_CARTAO ");
        sql.append(" from prc_emp ");
        sql.append(" LEFT JOIN prc_filial on prc_emp.cd_emp = prc_filial.cd_emp ");
        sql.append(" LEFT JOIN glb_cid ON prc_filial.cd_cid=glb_cid.cd_cid ");
        // Because this filter tests prc_filial columns, rows that the LEFT JOINs keep without a
        // branch are discarded, so a company lacking the requested branch with filial_mtz = 0
        // returns no row.
        sql.append(" where prc_filial.filial_mtz=0 and prc_emp.cd_emp = ? and prc_filial.cd_filial = ?");
        sql.append(" order by prc_emp.cd_emp, prc_filial.cd_filial");

        ps = conn.prepareStatement(sql.toString());
        ps.setInt(1, CdEmp);
        ps.setInt(2, Filial);

        rs = ps.executeQuery();
    	Empresa Emp = setObjetoEmpresa(rs);

        // An unknown company and branch pair is an error here, whereas getEmpresa returns null in
        // the same case.
        if (Emp == null) {
          throw new RetornoException("Filial "+Filial+" não encontrada!\nPor favor solicite ao departamento de TI que verifique o cadastro.");
        } else {

            // Parameters must be attached before setUfMed is called on them; getParEmpresa returns
            // a new object or throws, so the chained call always has a target.
            Emp.setParEmpresa(getParEmpresa(Emp.getCdEmp()));
            Emp.getParEmpresa().setUfMed(Emp.getUfEmpresa());
        }

        return Emp;
      } catch (SQLException ex) {
        throw new RetornoException(msg.replace("{acao}", "obter dados da"), ex);
      } finally {
        super.fecharCursores(rs, ps);
      }
    }

    /**
     * Loads only the company row with no branch data, selecting every PRC_EMP column plus the
     * city's UF. Returns null when cdEmp is not found; otherwise the configuration parameters and
     * UfMed are attached the same way as in getEmpresaFilial.
     */
    public Empresa getEmpresa(int cdEmp) throws RetornoException {
        PreparedStatement ps = null;
    	ResultSet rs    = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT a.*, b.UF FROM PRC_EMP a LEFT JOIN glb_cid b ON a.cd_cid=b.cd_cid  WHERE CD_EMP = ?");
            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, cdEmp);

            rs = ps.executeQuery();

            Empresa E = null;
            if (rs.next()) {
                E = new Empresa();
                E.setCdEmp(rs.getInt("cd_emp"));
                E.setNmFant(rs.getString("nm_fant"));
                E.setRzEmp(rs.getString("rz_emp"));
                E.setFlagTransfOrc(rs.getBoolean("FLAG_TRANSF_ORC"));
                E.setFlagNumrCartaoFidelidade(rs.getInt("flag_pesq_cartao_fidel"));
                E.setUfEmpresa(rs.getString("UF"));
                E.setParEmpresa(getParEmpresa(E.getCdEmp()));
                E.getParEmpresa().setUfMed(E.getUfEmpresa());
            }

            return E;
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter dados da"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * A company with no configuration rows still gets a ParEmpresa, with every attribute at its
     * default rather than null.
     */
    public ParEmpresa getParEmpresa(int cdEmp) throws RetornoException {
        PreparedStatement ps = null;
    	ResultSet rs    = null;

        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT CD_CHAVE, VALOR FROM PRC_EMP_CONFIG WHERE CD_EMP = ?");
            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, cdEmp);
            rs = ps.executeQuery();

            return mapear(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter parâmetros de configuração da"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Preenche ParEmpresa por reflexão: cada CD_CHAVE, em camel case, indica o
     * atributo que recebe o VALOR. Chaves sem atributo correspondente são ignoradas.
     */
    private ParEmpresa mapear(ResultSet rs) throws SQLException {
        ParEmpresa par = new ParEmpresa();

        while(rs.next()) {
            String cd = rs.getString("CD_CHAVE");
            String v = rs.getString("VALOR");
            // Null or empty values are skipped, so the matching attribute keeps its default.
            if(v != null && !v.isEmpty()) {
                try {
                    String attr = Utils.getCamelCase(cd, "_");
                    // The field's declared type chooses both the setter found by
                    // Utils.getSetMetodo and the conversion done by Utils.cast. Any exception from
                    // lookup, conversion or invocation is caught per key, so only that key is lost
                    // and the loop continues.
                    Field f = ParEmpresa.class.getDeclaredField(attr);
                    Class<?> type = f.getType();
                    Method met = Utils.getSetMetodo(attr, ParEmpresa.class, type);

                    met.invoke(par, Utils.cast(type, v));
                } catch (Exception ex) {
                }
            }
        }

        return par;
    }
}
