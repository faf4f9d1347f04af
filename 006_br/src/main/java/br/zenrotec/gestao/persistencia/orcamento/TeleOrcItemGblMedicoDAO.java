/*
 * Writes a list of TeleOrcItemGblMedico entries into TELE_ORC_ITEM_GLB_MEDICO as one JDBC batch
 * over the caller's main connection. One prepared INSERT with 24 placeholders is reused for each
 * entry, and the values are bound in the same order as the column list. No commit is issued here,
 * and the statement is released through the ObjetoDAO helper whether the batch succeeds or not.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.TeleOrcItemGblMedico;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class TeleOrcItemGblMedicoDAO extends ObjetoDAO {

    public TeleOrcItemGblMedicoDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    public void cadastraTeleOrcItemGblMedico(List<TeleOrcItemGblMedico> listaItem) throws RetornoException {

        // The ResultSet is never opened here; it is only passed to fecharCursores with the
        // statement.
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            Connection c = conexao.getConexaoPrincipal();
            StringBuilder sql = new StringBuilder();

            sql.append("INSERT INTO TELE_ORC_ITEM_GLB_MEDICO ");
            sql.append(" (CD_ORC_ITEM, ID_RECEITA, CD_EMP, CD_FILIAL, CD_PROD, ");
            sql.append("  CD_ORC, DT_CAD, CD_MEDICO_REC, CD_VEND, QT_PROD, ");
            sql.append("  NR_RECEITA, DT_RECEITA, TP_CAPT_RECEITA, NM_COMPRADOR, IDADE, ");
            sql.append("  NM_PACIENTE, RECEITA_TIPO, CD_CID, UF, NR_DOC_CLI, ");
            sql.append("  TIPO_DOCUMENTO, SEXO, TP_DOC_EXP, TP_IDADE) ");

            // Four rows of five placeholders plus a last row of four give 24, one for each listed
            // column.
            sql.append(" VALUES (?, ?, ?, ?, ?, ");
            sql.append("  ?, ?, ?, ?, ?, ");
            sql.append("  ?, ?, ?, ?, ?, ");
            sql.append("  ?, ?, ?, ?, ?, ");
            sql.append("  ?, ?, ?, ?)");

            pst = c.prepareStatement(sql.toString());

            // Each entry overwrites all 24 parameters before addBatch, so no value carries over
            // from the previous entry; with an empty list, executeBatch runs with nothing queued.
            for (TeleOrcItemGblMedico item : listaItem) {
                pst.setInt(1, item.getCdOrcItem()); //CD_ORC_ITEM
                pst.setInt(2, item.getIdReceita()); //ID_RECEITA
                pst.setInt(3, item.getCdEmp()); //CD_EMP
                pst.setInt(4, item.getCdFilial()); //CD_FILIAL
                pst.setInt(5, item.getCdProd()); //CD_PROD
                pst.setInt(6, item.getCdOrc()); //CD_ORC
                // The entity date is converted through its millisecond value into java.sql.Date; a
                // null date throws NullPointerException, which the SQLException handler does not
                // catch.
                pst.setDate(7, new Date(item.getDtCad().getTime())); //DT_CAD
                pst.setInt(8, item.getCdMedicoRec()); //CD_MEDICO_REC
                pst.setInt(9, item.getCdVend()); //CD_VEND
                pst.setInt(10, item.getQtProduto()); //QT_PROD
                pst.setLong(11, item.getNrReceita()); //NR_RECEITA
                pst.setDate(12, new Date(item.getDtReceita().getTime())); //DT_RECEITA
                pst.setString(13, item.getTipoCaptReceita()); //TP_CAPT_RECEITA
                pst.setString(14, item.getNomeComprador()); //NM_COMPRADOR
                pst.setInt(15, item.getIdade()); //IDADE
                pst.setString(16, item.getNomePaciente()); //NM_PACIENTE
                pst.setInt(17, item.getReceitaTipo()); //RECEITA_TIPO
                pst.setString(18, item.getCdCid()); //CD_CID
                pst.setString(19, item.getUf()); //UF
                // Surrounding spaces are trimmed from the document number before storage; a null
                // value fails here in the same way.
                pst.setString(20, item.getNumeroDocumentoCliente().trim()); //NR_DOC_CLI
                pst.setInt(21, item.getTipoDocumento()); //TIPO_DOCUMENTO
                pst.setInt(22, item.getSexo()); //SEXO
                pst.setInt(23, item.getTipoDocExpedicao()); //TP_DOC_EXP
                pst.setInt(24, item.getTipoIdade()); //TP_IDADE

                pst.addBatch();
            }

            pst.executeBatch();

        } catch (SQLException e) {
            System.out.println("addProdutoComplemento -Erro:" + e.getMessage());

            // The template's {acao} is replaced with the action text, giving one message style for
            // the caller with the SQLException kept as the cause.
            throw new RetornoException("Não foi possível {acao}"
                    .replace("{acao}", "cadastrar TeleOrcItemGblMedico"), e);

        } finally {

            super.fecharCursores(rs, pst);
        }
    }

}
