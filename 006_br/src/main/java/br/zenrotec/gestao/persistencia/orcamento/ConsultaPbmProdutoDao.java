/*
 * Reads PBM data for the budget module from the main connection. It answers four questions: which
 * convênios give a discount on a product, what a convênio's description and instructions are,
 * whether a product's price comes from the price table, and which Dermaclub products match, with
 * barcode and external project code. Each public query builds its SQL, binds parameters, runs it
 * and hands the ResultSet to a setObjeto... mapper. The finally block closes cursor and statement
 * through fecharCursores, and an SQLException is rethrown as RetornoException.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Convenio;
import br.zenrotec.orcamento.entidade.ProdutoPbm;
import br.zenrotec.pbm.dermaclub.ProdutoDermaclub;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ConsultaPbmProdutoDao extends ObjetoDAO {

  String msg = "Não foi possível {acao}";

  public ConsultaPbmProdutoDao(IConexao conexao) throws RetornoException {
    super(conexao);
  }


  /**
   * Gathers discounts for one product from two sources joined by UNION. The first is the
   * per-product convênio discount table, filtered by company; the second is PBM projects linked to
   * convênios, filtered only by product. UNION drops rows repeated across both parts.
   */
  public List<ProdutoPbm> getPbmsProduto(int cdEmp, int cdProd) throws RetornoException {
    ProdutoPbm produtoPbm = null;
    List<ProdutoPbm> produtoPbms = null;

    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {

      Connection conexaoprincipal = conexao.getConexaoPrincipal();
      StringBuffer sql = new StringBuffer();

      sql.append(" SELECT  EST_PROD_RC_CLI_CONV.CD_CONV,  EST_PROD.CD_PROD, DS_CONV, EST_PROD.DS_PROD,EST_PROD_RC_CLI_CONV.PERC_DESC_PROD ");
      sql.append(" FROM  EST_PROD_RC_CLI_CONV  ");
      sql.append(" INNER JOIN RC_CLI_CONV ON RC_CLI_CONV.CD_EMP = EST_PROD_RC_CLI_CONV.CD_EMP AND RC_CLI_CONV.CD_CONV  = EST_PROD_RC_CLI_CONV.CD_CONV ");
      sql.append(" INNER JOIN EST_PROD    ON EST_PROD.CD_EMP    = EST_PROD_RC_CLI_CONV.CD_EMP AND EST_PROD.CD_PROD     = EST_PROD_RC_CLI_CONV.CD_PROD ");
      sql.append(" WHERE EST_PROD_RC_CLI_CONV.CD_PROD =  ? ");
      sql.append("       AND EST_PROD_RC_CLI_CONV.CD_EMP =  ? UNION ");

      sql.append(" SELECT RCC.CD_CONV, EP.CD_PROD, RCC.DS_CONV, EP.DS_PROD, EPPEP.PERC_DESC_PBM ");
      sql.append(" FROM EST_PBM_PROJETO_EST_PROD EPPEP ");
      sql.append(" INNER JOIN EST_PBM_PROJETO_RC_CLI_CONV EPPRCC ON EPPEP.CD_EMP = EPPRCC.CD_EMP AND EPPEP.CD_PROJETO = EPPRCC.CD_PROJETO ");
      sql.append(" INNER JOIN RC_CLI_CONV RCC ON RCC.CD_EMP = EPPRCC.CD_EMP AND RCC.CD_CONV = EPPRCC.CD_CONV ");
      sql.append(" INNER JOIN EST_PROD EP ON EP.CD_EMP = EPPEP.CD_EMP AND EP.CD_PROD = EPPEP.CD_PROD ");
      sql.append(" WHERE EPPEP.CD_PROD = ? ");

      stmt = conexaoprincipal.prepareStatement(sql.toString());

      // Parameter order follows the placeholders: product and company for the first SELECT, then
      // product again for the second.
      stmt.setInt(1, cdProd);
      stmt.setInt(2, cdEmp);
      stmt.setInt(3, cdProd);

      rs = stmt.executeQuery();

      // The ResultSet is fully mapped before the finally block closes it, so the returned list is
      // complete.
      return produtoPbms = setObjetoProdutoPbm(rs);

    } catch (SQLException e) {
      throw new RetornoException(msg.replace("{acao}", "Pesquisar PBMS"), e);
    } finally {
      super.fecharCursores(rs, stmt);
    }
  }

  /**
   * Maps each row to a ProdutoPbm and returns an empty list when the query has no rows.
   */
  public List<ProdutoPbm> setObjetoProdutoPbm(ResultSet rs) throws SQLException {
    ProdutoPbm produtoPbm;
    List<ProdutoPbm> produtoPbms = new ArrayList<ProdutoPbm>();
    Convenio convenio = null;
    while (rs.next()) {
      produtoPbm = new ProdutoPbm();
      produtoPbm.setCdPbm(rs.getInt("CD_CONV"));
      produtoPbm.setCdProd(rs.getInt("CD_PROD"));
      produtoPbm.setDescProd(rs.getString("DS_PROD"));
      produtoPbm.setDescPbm(rs.getString("DS_CONV"));
      // In a UNION the column names come from the first SELECT, so PERC_DESC_PROD also carries the
      // PERC_DESC_PBM values of the project part.
      produtoPbm.setPercDesc(rs.getDouble("PERC_DESC_PROD"));
      produtoPbms.add(produtoPbm);
    }
    return produtoPbms;
  }

  /**
   * Reads only the first row and returns null when there is none, so callers of getConvenio get
   * null for an unknown convênio.
   */
  public Convenio setObjetoConvenio(ResultSet rs) throws SQLException {
    Convenio convenio = null;
    if (rs.next()) {
      convenio = new Convenio();
      convenio.setCdConv(rs.getInt("CD_CONV"));
      convenio.setDsConv(rs.getString("DS_CONV"));
      convenio.setInstrucoes(rs.getString("INSTRUCOES"));
    }
    return convenio;
  }

  /**
   * Looks up one convênio by company and code; the result is null when no row matches.
   */
  public Convenio getConvenio(int cdEmp, int cdConv) throws RetornoException {

    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {

      Connection conexaoprincipal = conexao.getConexaoPrincipal();
      StringBuffer sql = new StringBuffer();
      sql.append(" SELECT  RC_CLI_CONV.CD_CONV,  RC_CLI_CONV.INSTRUCOES, DS_CONV ");
      sql.append(" FROM  RC_CLI_CONV  ");
      sql.append("       WHERE RC_CLI_CONV.CD_EMP =  ? ");
      sql.append("       AND RC_CLI_CONV.CD_CONV =  ? ");

      stmt = conexaoprincipal.prepareStatement(sql.toString());

      stmt.setInt(1, cdEmp);
      stmt.setInt(2, cdConv);

      rs = stmt.executeQuery();

      return setObjetoConvenio(rs);

    } catch (SQLException e) {
      throw new RetornoException(msg.replace("{acao}", "cadastrar vale compra"), e);
    } finally {
      super.fecharCursores(rs, stmt);
    }
  }

  /**
   * Returns true when the price should come from the price table. That is the case when
   * tp_desc_preco is 0, and COALESCE turns NULL into 0; a product with no matching row also yields
   * true. Any other value gives false, and only the first row is read if several convênios match.
   */
  public boolean isValorTabelaPBMByProduto(int cdEmp, int rotConvExt, int cdProd) throws RetornoException {

    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {

      Connection conexaoprincipal = conexao.getConexaoPrincipal();

      // capturando tipo de precificação, que se definido com 1, siginifa que o preço é vindo do preço
      // calculado com o desconto definido no produto/pbm, se for 0, é pego da TABELA PREÇO, para
      // setar na venda
      StringBuffer sql = new StringBuffer();
      sql.append("SELECT COALESCE(c.tp_desc_preco, 0) AS tp_desc_preco ");
      sql.append("FROM   rc_cli a ");
      sql.append("       INNER JOIN rc_cli_conv b ");
      sql.append("               ON a.cd_emp = b.cd_emp ");
      sql.append("                  AND a.cd_cli = b.cd_cli ");
      sql.append("       INNER JOIN est_prod_rc_cli_conv c ");
      sql.append("               ON b.cd_emp = c.cd_emp ");
      sql.append("                  AND b.cd_conv = c.cd_conv ");
      sql.append("WHERE  a.cd_emp = ? ");
      sql.append("       AND a.rot_conv_ext = ? ");
      sql.append("       AND c.cd_prod = ?");

      stmt = conexaoprincipal.prepareStatement(sql.toString());

      stmt.setInt(1, cdEmp);
      stmt.setInt(2, rotConvExt);
      stmt.setInt(3, cdProd);

      rs = stmt.executeQuery();

      if (rs.next()) {
        return rs.getInt("tp_desc_preco") == 0;
      } else {
        return true;
      }

    } catch (SQLException e) {
      throw new RetornoException(msg.replace("{acao}",
          "capturar tipo de preço praticado"), e);
    } finally {
      super.fecharCursores(rs, stmt);
    }
  }

  /**
   * Finds Dermaclub PBM products among the given codes, building an IN list with one placeholder
   * per code. Any exception, not just SQLException, is wrapped in RetornoException.
   */
  public List<ProdutoDermaclub> getPbmsProdutosDermaclub(List<BigDecimal> cdProds) throws RetornoException {
    ProdutoPbm produtoPbm = null;

    PreparedStatement stmt = null;
    ResultSet rs = null;
    int x = 0;
    try {

      Connection conexaoprincipal = conexao.getConexaoPrincipal();
      StringBuffer sql = new StringBuffer();

      sql.append(" SELECT ");
      sql.append("    RCC.CD_CONV, ");
      sql.append("    EPPEP.CD_PROD, ");
      sql.append("    DS_CONV, ");
      sql.append("    DS_PROD, ");
      sql.append("    (SELECT ");
      // TOP 1 keeps the subquery to a single barcode per product, taken only from rows where
      // FLAG_PRE_VENCIDOS and EAN_CAIXA_FECHADA are 0.
      sql.append("       TOP 1 CD_BARRA ");
      sql.append("    FROM ");
      sql.append("        EST_PROD_CD_BARRA ");
      sql.append("    WHERE ");
      sql.append("        CD_EMP = EPPEP.CD_EMP ");
      sql.append("        AND CD_PROD = EPPEP.CD_PROD ");
      sql.append("        AND FLAG_PRE_VENCIDOS = 0 ");
      sql.append("        AND EAN_CAIXA_FECHADA = 0) AS CD_BARRA, ");
      sql.append("    PBM_PROJ.CD_PROJETO_EXT ");
      sql.append(" FROM ");
      sql.append("    EST_PBM_PROJETO_EST_PROD EPPEP ");
      sql.append("    INNER JOIN EST_PBM_PROJETO_RC_CLI_CONV EPPRCC ");
      sql.append("        ON EPPEP.CD_EMP = EPPRCC.CD_EMP ");
      sql.append("        AND EPPEP.CD_PROJETO = EPPRCC.CD_PROJETO ");
      sql.append("    INNER JOIN EST_PBM_PROJETO PBM_PROJ ");
      sql.append("        ON EPPEP.CD_EMP = PBM_PROJ.CD_EMP ");
      sql.append("        AND EPPEP.CD_PROJETO = PBM_PROJ.CD_PROJETO ");
      sql.append("    INNER JOIN RC_CLI_CONV RCC ");
      sql.append("        ON RCC.CD_EMP = EPPRCC.CD_EMP ");
      sql.append("        AND RCC.CD_CONV = EPPRCC.CD_CONV ");
      sql.append("    INNER JOIN RC_CLI RC ");
      sql.append("        ON RC.CD_CLI = RCC.CD_CLI");
      sql.append("        AND RC.CD_EMP = RCC.CD_EMP ");
      sql.append("    INNER JOIN EST_PROD EP ");
      sql.append("        ON EP.CD_EMP = EPPEP.CD_EMP ");
      sql.append("        AND EP.CD_PROD = EPPEP.CD_PROD ");
      sql.append(" WHERE ");
      sql.append("    EPPEP.CD_PROD IN ( ");

      // The first loop writes the placeholders. For three codes x runs 0, 1, 2, appending " ?,"
      // twice and then "? ) ", which closes the list.
      for (BigDecimal cdProd : cdProds) {

        if (x < cdProds.size() - 1) {
          sql.append(" ?,");
        } else {
          sql.append("? ) ");
        }
        x++;
      }

      // Fixed filters on the client's ROT_CONV_EXT and the convênio's CONV_HABILITADO column are
      // appended after the IN list is closed.
      sql.append("    AND RC.ROT_CONV_EXT = 16 ");
      sql.append("    AND RCC.CONV_HABILITADO = 0 ");

      stmt = conexaoprincipal.prepareStatement(sql.toString());

      int i = 1;

      // The second loop binds codes in list order starting at index 1, matching the placeholders
      // written above.
      for (BigDecimal cdProd : cdProds) {
        stmt.setBigDecimal(i++, cdProd);
      }

      rs = stmt.executeQuery();

      return setObjetoProdutoDermaclub(rs);

    } catch (Exception e) {
      throw new RetornoException(msg.replace("{acao}", "Pesquisar Produtos Dermaclub"), e);
    } finally {
      super.fecharCursores(rs, stmt);
    }
  }

  /**
   * Maps each row to a ProdutoDermaclub, keeping the codes as BigDecimal. CD_BARRA is null when
   * the product has no qualifying barcode, because the subquery then yields no row.
   */
  public List<ProdutoDermaclub> setObjetoProdutoDermaclub(ResultSet rs) throws SQLException {
    ProdutoDermaclub produtoPbm;
    List<ProdutoDermaclub> produtoPbms = new ArrayList<ProdutoDermaclub>();
    Convenio convenio = null;
    while (rs.next()) {
      produtoPbm = new ProdutoDermaclub();
      produtoPbm.setCd_conv(rs.getBigDecimal("CD_CONV"));
      produtoPbm.setCd_prod(rs.getBigDecimal("CD_PROD"));
      produtoPbm.setDs_conv(rs.getString("DS_CONV"));
      produtoPbm.setDs_prod(rs.getString("DS_PROD"));
      produtoPbm.setCd_barra(rs.getString("CD_BARRA"));
      produtoPbm.setCd_projeto_ext(rs.getInt("CD_PROJETO_EXT"));
      produtoPbms.add(produtoPbm);
    }
    return produtoPbms;
  }
}
