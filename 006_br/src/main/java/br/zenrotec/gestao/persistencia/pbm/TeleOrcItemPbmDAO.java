/*
 * Writes and removes the PBM discount lines of a telesales quote in TELE_ORC_ITEM_PBM. The insert
 * walks every item of the Orcamento and queues one parameter set on a single prepared statement
 * for each item that carries OrcamentoItensPbm. It then sends the queue as one batch. The delete
 * removes all PBM lines of a quote at once. Both methods report failures as RetornoException
 * carrying only the error text.
 */
package br.zenrotec.gestao.persistencia.pbm;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoItensPbm;
import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.ETipoPBM;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TeleOrcItemPbmDAO extends ObjetoDAO {

  public TeleOrcItemPbmDAO(final IConexao conexao) throws RetornoException {
    super(conexao);
  }

  /**
   * Insere os itens PBM do orçamento no banco de dados
   */
  public void incluirOrcamentoItensPbm(final Orcamento orcamento)
          throws RetornoException {

    PreparedStatement statement = null;
    ResultSet resultSet = null;

    try {
      final StringBuffer sbSQL = new StringBuffer();

      sbSQL.append(" INSERT INTO TELE_ORC_ITEM_PBM");
      sbSQL.append(" (CD_EMP, CD_FILIAL, CD_ORC, CD_IT, ID_TERMINAL,");
      sbSQL.append(" NSU_REQ, NUMERO_SESSAO, CD_PROJETO_EXT, ");
      sbSQL.append(" CGC_CPF, PERC_DESC_UNIT_PBM, VLR_DESC_UNIT_PBM, ");
      sbSQL.append(" VLR_UNIT_PBM, FLAG_UPLOAD_RECEITA_MEDICA, ");
      sbSQL.append(" FLAG_EXIGE_RECEITA_MEDICA, ID_CAMPANHA, ");
      sbSQL.append(" TIPO_PBM, PRE_AUTORIZACAO, CD_PROJETO, NR_CARTAO_CLI, CNPJ_PROJETO_PBM )");
      sbSQL.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

      // One prepared statement is reused for every item; each pass sets all 20 parameters before
      // addBatch, so no value carries over from the previous item.
      statement = conexao.getConexaoPrincipal().prepareStatement(
              sbSQL.toString());

      // Stays false when no item has PBM data, which skips executeBatch on an empty batch so
      // nothing is written.
      boolean possuiPbm = false;
      // Para cada item do orçamento
      for (OrcamentoItem item : orcamento.getOrcamentoItems()) {

        // Recupera produtoPbm Item
        OrcamentoItensPbm produtoPbm = item.getOrcamentoItensPbm();

        if (produtoPbm != null) {
          possuiPbm = true;

          // Recupera filial do televendas
          statement.setInt(1, orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdEmp()); // cdEmp
          // Company and branch come from the quote's telesales branch, while deletaOrcItensPbm
          // matches on orcamento.getCdEmp(), so rows written here are removed only when both
          // company codes agree.
          statement.setInt(2, orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial()); // cdFilial
          statement.setInt(3, orcamento.getCdOrc()); // cdOrc
          statement.setInt(4, item.getCdItem()); // idSeq
          // The host name of the machine running this code serves as terminal id; a failed lookup
          // ends in the UnknownHostException handled below.
          statement.setString(5, InetAddress.getLocalHost().getHostName()); // idTerminal
          // NSU is fixed at 1 for every row.
          statement.setLong(6, 1); // nsuReq
          // The NUMERO_SESSAO column gets the session number for DERMACLUB and CALMEVO. For every
          // other type it gets the pre-authorization. Both this and column 17 must change
          // together.
          statement.setString(7, (produtoPbm.getTipoPbm() != ETipoPBM.DERMACLUB && produtoPbm.getTipoPbm() != ETipoPBM.CALMEVO) ? produtoPbm.getPreAutorizacao() : produtoPbm.getNumeroSessao()); // numeroSessao
          statement.setInt(8, produtoPbm.getCdProjetoExt()); // cdProjetoExt
          statement.setString(9, produtoPbm.getCpfCgc()); // cpfCgc
          statement.setBigDecimal(10, produtoPbm.getPercDescontoPbm()); // percDescontoPbm
          statement.setBigDecimal(11, produtoPbm.getValorDesconto()); // valorDesconto
          // BigDecimal.valueOf goes through Double.toString, so an item value of 12.9 is stored as
          // 12.9 rather than the long binary expansion that new BigDecimal(double) gives.
          statement.setBigDecimal(12, BigDecimal.valueOf(item.getVlrIt())); // vlrUnitarioPbm
          // Both prescription flags are always written as 0, whatever the PBM type.
          statement.setInt(13, 0); // flagUploadReceitaMedica
          statement.setInt(14, 0); // flagExigeReceitaMedica
          statement.setInt(15, produtoPbm.getIdCampanhaPbm()); // idCampanhaPbm
          statement.setInt(16, produtoPbm.getTipoPbm().getCodigo()); // idPbm
          // PRE_AUTORIZACAO gets the session number only for DERMACLUB. CALMEVO still gets the
          // pre-authorization.
          statement.setString(17, (produtoPbm.getTipoPbm() == ETipoPBM.DERMACLUB) ? produtoPbm.getNumeroSessao() : produtoPbm.getPreAutorizacao()); // preAutorizacao
          statement.setInt(18, produtoPbm.getCdProjeto()); // cdProjeto
          statement.setString(19, produtoPbm.getCartao()); // cartao
          statement.setString(20, produtoPbm.getCnpjProjetoPbm()); // CNPJ_PROJETO_PBM
          statement.addBatch(); // Adiciona no lote
        }
      }

      if (possuiPbm) {
        statement.executeBatch(); // Executa os lotes
      }

    } catch (SQLException | UnknownHostException e) {
      // Only the message text is kept; the original exception is not attached as the cause.
      throw new RetornoException("Erro ao cadastrar orçamento itens pbm " + e.getMessage());
    } finally {
      super.fecharCursores(resultSet, statement);
    }
  }

  /**
   * Removes every PBM line of the quote matching company and quote code, with no filter on branch
   * or item.
   */
  public void deletaOrcItensPbm(final Orcamento orcamento)
          throws RetornoException {

    PreparedStatement statement = null;
    ResultSet resultSet = null;
    try {

      final Connection conexaoPrincipal = conexao.getConexaoPrincipal();
      String sbSQL = "DELETE FROM TELE_ORC_ITEM_PBM WHERE CD_EMP = ? AND CD_ORC = ?";

      statement = conexaoPrincipal.prepareStatement(sbSQL);

      statement.setInt(1, orcamento.getCdEmp());
      statement.setInt(2, orcamento.getCdOrc());
      statement.execute();
    } catch (SQLException e) {
      String mensagem = "excluir produtos PBM do orçamento ";
      throw new RetornoException(mensagem + e.getMessage());
    } finally {
      super.fecharCursores(resultSet, statement);
    }
  }
}
