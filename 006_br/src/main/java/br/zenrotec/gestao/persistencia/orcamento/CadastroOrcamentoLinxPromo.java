/*
 * Saves the LinxPromo entries attached to a budget's televendas data as rows of
 * EST_ORC_LINX_PROMO. inserirOrcamentoLinxPromo binds one row per entry to the statement built by
 * getSqlInserir and queues each row with addBatch. It then sends them all in a single executeBatch
 * on the main connection.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoLinxPromo;
import br.zenrotec.entidades.OrcamentoTelevendas;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastroOrcamentoLinxPromo extends ObjetoDAO {

  String msg = "Não foi possível {acao}";

  public CadastroOrcamentoLinxPromo(IConexao conexao) throws RetornoException {
    super(conexao);
  }

  public void inserirOrcamentoLinxPromo(Orcamento orcamento) throws RetornoException {

    OrcamentoTelevendas orcamentoTelevendas = orcamento.getOrcamentoTelevendas();

    // A null or empty list returns before any statement is prepared, so nothing is written.
    if (orcamentoTelevendas.getTeleOrcLinxPromoList() == null
        || orcamentoTelevendas.getTeleOrcLinxPromoList().isEmpty()) {
      return;
    }

    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {

      StringBuffer sql = getSqlInserir();
      stmt = conexao.getConexaoPrincipal().prepareStatement(sql.toString());

      for (OrcamentoLinxPromo analiseFidelidade : orcamentoTelevendas.getTeleOrcLinxPromoList()) {
        stmt.setInt(1, 1); // EMPRESA PRINCIPAL
        stmt.setInt(2, analiseFidelidade.getCdFilial());
        // Every row takes its budget code from the Orcamento argument, so all rows of one call
        // link to the same budget while the branch varies per entry.
        stmt.setInt(3, orcamento.getCdOrc());
        stmt.setString(4, analiseFidelidade.getNrCartaoLinxPromo());
        stmt.setBigDecimal(5, analiseFidelidade.getVlrLinxPromo());
        stmt.setString(6, analiseFidelidade.getNrCartaoFidelidade());

        // The nullable Integer cannot go through setInt, so a missing value is written as SQL NULL
        // instead.
        if (analiseFidelidade.getCdCtrGlbTpFidelLinxpromo() != null) {
          stmt.setInt(7, analiseFidelidade.getCdCtrGlbTpFidelLinxpromo());
        } else {
          stmt.setNull(7, 0);
        }

        stmt.addBatch();
      }

      stmt.executeBatch();
    } catch (SQLException e) {
      // The SQLException is wrapped in RetornoException, with its next chained exception appended
      // to the message text.
      throw new RetornoException(msg.replace("{acao}", "inserir orçamento linx promo"
          + e.getNextException()), e);
    } finally {
      super.fecharCursores(rs, stmt);
    }
  }

  private StringBuffer getSqlInserir() {
    StringBuffer sql = new StringBuffer();
    sql.append(" INSERT INTO EST_ORC_LINX_PROMO(CD_EMP, CD_FILIAL, CD_ORC, NR_CARTAO_LINX_PROMO, VLR_LINX_PROMO, NR_CARTAO_FIDELIDADE, CD_CTR_GLB_TP_FIDEL_LINXPROMO)");
    sql.append(" VALUES(?, ?, ?, ?, ?, ?, ?)");
    return sql;
  }
}
