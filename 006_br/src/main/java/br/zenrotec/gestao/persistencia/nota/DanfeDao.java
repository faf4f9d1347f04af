/*
 * Reads fiscal-document data tied to sales orders from the main connection: stored DANFE bytes,
 * the company logo, and a one-row summary of the document issued for a quote. It also checks
 * whether a quote's note failed validation, logging the failure in an error table, updates a
 * note's print status, and batch-deletes validation errors. isNFValidadaPrimeiraTentativa chains
 * the others: it queries lot errors, calls addNotaFiscalErro when errors exist, and otherwise
 * calls getChaveNFeNota to decide the result. Each method opens its own statement and closes it
 * through fecharCursores in finally, and SQL failures surface as RetornoException.
 */
package br.zenrotec.gestao.persistencia.nota;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.OrcamentoGestaoDePedidos;
import br.zenrotec.entidades.notasfiscais.NotaFiscalErro;
import br.zenrotec.orcamento.entidade.NotaBasicaTelevendas;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Classe de persistencia para Etiquetas
 *
 */
public class DanfeDao extends ObjetoDAO {

    /**
     * Construtor
     *
     * @param conn
     * @throws RetornoException
     */
    public DanfeDao(IConexao conn) throws RetornoException {
        super(conn);
    }

    /**
     * Gets danfe by nota
     *
     * @param nrAutorizador
     * @return
     * @throws RetornoException
     */
    public byte[] getDanfeByNota(String nrAutorizador) throws RetornoException {

        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {

            Connection conexao = this.conexao.getConexaoPrincipal();
            StringBuilder builder = new StringBuilder();

            builder.append(" SELECT D.arquivo_danfe AS arquivoDanfe ");
            builder.append(" \t\tFROM   est_nf_sai_nfe C ");
            builder.append(" \t\t       INNER JOIN est_nf_sai_arq_danfe D ");
            builder.append(" \t\t               ON C.cd_emp = D.cd_emp ");
            builder.append(" \t\t                  AND C.cd_filial = D.cd_filial ");
            builder.append(" \t\t                  AND C.cd_nf = D.cd_nf ");
            builder.append(" \t\t       INNER JOIN est_nf_sai A ");
            builder.append(" \t\t               ON C.cd_emp = A.cd_emp ");
            builder.append(" \t\t                  AND C.cd_filial = A.cd_filial ");
            builder.append(" \t\t                  AND C.cd_nf = A.cd_nf ");
            builder.append(" \t\t       INNER JOIN est_nf_serie B ");
            builder.append(" \t\t               ON A.cd_emp = B.cd_emp ");
            builder.append(" \t\t                  AND A.cd_nf_serie = B.cd_nf_serie ");
            // The filter accepts only notes with status 100 and a non-empty protocol. COALESCE
            // maps a null protocol to '', so both null and empty protocols are excluded. Because
            // every join is INNER, a note missing from est_nf_sai or est_nf_serie also yields no
            // row.
            builder.append(" \t\tWHERE  C.NR_AUTORIZADOR = ?");
            builder.append(" \t\t       AND COALESCE(C.nr_protocolo, '') <> '' ");
            builder.append(" \t\t       AND C.c_stat_nfe = 100");

            pstm = conexao.prepareStatement(builder.toString());
            pstm.setString(1, nrAutorizador);
            rs = pstm.executeQuery();

            // No match raises RetornoException rather than returning null. If several rows match,
            // only the first row's bytes are returned, and with no ORDER BY which row comes first
            // is not fixed.
            if (!rs.next()) {
                throw new RetornoException("DANFE não encontrado para dados informados");
            }
            return rs.getBytes("arquivoDanfe");
        } catch (SQLException e) {
            throw new RetornoException("Erro ao consultar DANFE", e);

        } finally {
            super.fecharCursores(rs, pstm);
        }
    }
    
    /**
     * Busca o logo cadastrado em PRC_EMP
     *
     * @return
     * @throws RetornoException
     */
    public byte[] getLogo() throws RetornoException {

        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {

            Connection conexao = this.conexao.getConexaoPrincipal();
            StringBuilder builder = new StringBuilder();

            // Always reads the row for company 1. The cast turns logo_emp into varbinary so the
            // value comes back as raw bytes through getBytes.
            builder.append(" select cast(logo_emp as varbinary(max)) as logo from prc_emp where cd_emp = 1");
     
            pstm = conexao.prepareStatement(builder.toString());
            rs = pstm.executeQuery();

            // A missing company row throws. A row whose logo is NULL instead returns null, since
            // getBytes maps SQL NULL to null.
            if (!rs.next()) {
                throw new RetornoException("Logo não encontrado para Empresa");
            }
            return rs.getBytes("logo");
        } catch (SQLException e) {
            throw new RetornoException("Erro ao consultar Logo da Empresa", e);

        } finally {
            super.fecharCursores(rs, pstm);
        }
    }

    /**
     * Builds four SELECTs joined by UNION, each limited to TOP 1. They cover an NF-e found through
     * the order link, a POS sale with an NFC-e key, a POS sale sent through SAT, and a POS sale
     * with neither link. All branches alias their columns to the same names in the same order,
     * because UNION matches columns by position. Only the first row of the combined result is
     * used, and with no ORDER BY which branch supplies it is not fixed.
     */
    public NotaBasicaTelevendas getChaveNFeNota(int codigo) throws RetornoException {

        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {

            Connection conexao = this.conexao.getConexaoPrincipal();

            StringBuilder builder = new StringBuilder();
            //@formatter:off
            builder.append("SELECT");
            builder.append("\n");
            builder.append("TOP 1 D.NF_NF,");
            builder.append("\n");
            builder.append("A.NR_AUTORIZADOR,");
            builder.append("\n");
            builder.append("A.NR_PROTOCOLO,");
            builder.append("\n");
            // Joins OBS1 to OBS11 with CHAR(13) separators using SQL Server +. Under the default
            // null-concatenation setting, a single NULL OBS column makes the whole OBSERVACAO
            // null.
            builder.append("D.OBS1 + CHAR(13) + D.OBS2 + CHAR(13) + D.OBS3 + CHAR(13) +");
            builder.append("\n");
            builder.append("D.OBS4 + CHAR(13) + D.OBS5 + CHAR(13) + D.OBS6 + CHAR(13) +");
            builder.append("\n");
            builder.append("D.OBS7 + CHAR(13) + D.OBS8 + CHAR(13) + D.OBS9 + CHAR(13) +");
            builder.append("\n");
            builder.append("D.OBS10 + CHAR(13) + D.OBS11 OBSERVACAO,");
            builder.append("\n");
            builder.append("E.DS_MOV_OP,");
            builder.append("\n");
            builder.append("F.SERIE,");
            builder.append("\n");
            builder.append("D.DT_EMI_NF,");
            builder.append("\n");
            builder.append("D.VLR_NF,");
            builder.append("\n");
            builder.append("D.CD_NF");
            builder.append("\n");

            builder.append("FROM EST_NF_SAI_NFE A INNER JOIN");
            builder.append("\n");
            builder.append("EST_NF_SAI_PED_VD B ON A.CD_EMP = B.CD_EMP AND A.CD_FILIAL = B.CD_FILIAL AND A.CD_NF = B.CD_NF INNER JOIN");
            builder.append("\n");
            builder.append("TELE_ORC_EST_PED_VD C ON B.CD_EMP = C.CD_EMP AND B.CD_FILIAL = C.CD_FILIAL AND B.CD_PED = C.CD_PED INNER JOIN");
            builder.append("\n");
            builder.append("EST_NF_SAI D ON A.CD_EMP = D.CD_EMP AND A.CD_FILIAL = D.CD_FILIAL AND A.CD_NF = D.CD_NF INNER JOIN");
            builder.append("\n");
            builder.append("GLB_MOV_OP E ON D.CD_NT_MOV = E.CD_MOV_OP INNER JOIN");
            builder.append("\n");
            builder.append("EST_NF_SERIE F ON D.CD_EMP = F.CD_EMP AND D.CD_NF_SERIE = F.CD_NF_SERIE");
            builder.append("\n");

            // Only this first branch compares the parameter with CD_ORC. The other three compare
            // the same value with EST_ORC.NR_PED_TELEVD.
            builder.append("WHERE C.CD_ORC = ? "); // indice 1

            // A leading space is needed because nothing follows the '?' on the previous append.
            // Without it the text would read "?UNION".
            builder.append(" UNION");
            builder.append("\n");
            builder.append(" SELECT");
            builder.append("\n");
            builder.append("TOP 1 PDV_VD.NR_ECF AS NF_NF,");
            builder.append("\n");
            builder.append("PDV_VD.CHV_NFCE AS NR_AUTORIZADOR,");
            builder.append("\n");
            builder.append("PDV_VD_NFCE.NR_PROT AS NR_PROTOCOLO,");
            builder.append("\n");
            builder.append("'' AS OBSERVACAO,");
            builder.append("\n");
            builder.append("'' AS DS_MOV_OP,");
            builder.append("\n");
            builder.append("EST_NF_SERIE.SERIE AS SERIE,");
            builder.append("\n");
            builder.append("PDV_VD.DT_VD AS DT_EMI_NF,");
            builder.append("\n");
            builder.append("PDV_VD.VLR_LIQ_VD AS VLR_NF,");
            builder.append("\n");
            builder.append("PDV_VD.CD_VD AS CD_NF");
            builder.append("\n");

            builder.append("FROM");
            builder.append("\n");
            builder.append("EST_ORC");
            builder.append("\n");
            builder.append("INNER JOIN PDV_VD_EST_ORC ON");
            builder.append("\n");
            builder.append("EST_ORC.CD_EMP = PDV_VD_EST_ORC.CD_EMP");
            builder.append("\n");
            builder.append("AND EST_ORC.CD_FILIAL = PDV_VD_EST_ORC.CD_FILIAL");
            builder.append("\n");
            builder.append("AND EST_ORC.CD_ORC = PDV_VD_EST_ORC.CD_ORC");
            builder.append("\n");

            // 1
            builder.append("INNER JOIN PDV_VD ON");
            builder.append("\n");
            builder.append("PDV_VD_EST_ORC.CD_EMP = PDV_VD.CD_EMP");
            builder.append("\n");
            builder.append("AND PDV_VD_EST_ORC.CD_FILIAL = PDV_VD.CD_FILIAL");
            builder.append("\n");
            builder.append("AND PDV_VD_EST_ORC.CD_VD = PDV_VD.CD_VD");
            builder.append("\n");

            // 2
            builder.append("LEFT JOIN PDV_VD_PDV_VD_NFCE ON");
            builder.append("\n");
            builder.append("PDV_VD_EST_ORC.CD_EMP = PDV_VD_PDV_VD_NFCE.CD_EMP");
            builder.append("\n");
            builder.append("AND PDV_VD_EST_ORC.CD_FILIAL = PDV_VD_PDV_VD_NFCE.CD_FILIAL");
            builder.append("\n");
            builder.append("AND PDV_VD_EST_ORC.CD_VD = PDV_VD_PDV_VD_NFCE.CD_VD");
            builder.append("\n");

            // 3
            builder.append("LEFT JOIN PDV_VD_NFCE ON");
            builder.append("\n");
            builder.append("PDV_VD_PDV_VD_NFCE.CD_NFCE = PDV_VD_NFCE.CD_NFCE");
            builder.append("\n");

            // 4
            builder.append("LEFT JOIN PDV_CX ON PDV_CX.CD_EMP = PDV_VD.CD_EMP");
            builder.append("\n");
            builder.append("AND PDV_CX.CD_FILIAL = PDV_VD.CD_FILIAL");
            builder.append("\n");
            builder.append("AND PDV_CX.CD_CX = PDV_VD.CD_CX");
            builder.append("\n");

            // 5
            builder.append("LEFT JOIN PDV_CX_EST_NF_SERIE nf on PDV_CX.CD_CTR_SERIE = nf.cd_ctr");
            builder.append("\n");

            // 6
            builder.append("LEFT JOIN EST_NF_SERIE on EST_NF_SERIE.CD_NF_SERIE = nf.CD_NF_SERIE");
            builder.append("\n");

            // This branch requires a non-null NFC-e key. Sales with an empty key can still appear
            // in the last branch.
            builder.append("WHERE PDV_VD.CHV_NFCE is not null");
            builder.append("\n");

            builder.append("and EST_ORC.NR_PED_TELEVD = ? ");

            builder.append(" UNION");
            builder.append("\n");
            builder.append(" SELECT");
            builder.append("\n");
            // The SAT branch requires a sent-SAT link row and takes the series from the register's
            // printer serial. It has no protocol, so NR_PROTOCOLO is ''.
            builder.append("TOP 1 PDV_VD_VINC_SAT_ENVIADA.NR_ECF AS NF_NF,");
            builder.append("\n");
            builder.append("PDV_VD_VINC_SAT_ENVIADA.CHAVE AS NR_AUTORIZADOR,");
            builder.append("\n");
            builder.append("'' AS NR_PROTOCOLO,");
            builder.append("\n");
            builder.append("'' AS OBSERVACAO,");
            builder.append("\n");
            builder.append("'' AS DS_MOV_OP,");
            builder.append("\n");
            builder.append("PDV_CX.NR_SERIE_IMP AS SERIE,");
            builder.append("\n");
            builder.append("PDV_VD.DT_VD AS DT_EMI_NF,");
            builder.append("\n");
            builder.append("PDV_VD.VLR_LIQ_VD AS VLR_NF,");
            builder.append("\n");
            builder.append("PDV_VD.CD_VD AS CD_NF");
            builder.append("\n");

            builder.append("FROM");
            builder.append("\n");
            builder.append("EST_ORC");
            builder.append("\n");
            builder.append("INNER JOIN PDV_VD_EST_ORC ON");
            builder.append("\n");
            builder.append("EST_ORC.CD_EMP = PDV_VD_EST_ORC.CD_EMP");
            builder.append("\n");
            builder.append("AND EST_ORC.CD_FILIAL = PDV_VD_EST_ORC.CD_FILIAL");
            builder.append("\n");
            builder.append("AND EST_ORC.CD_ORC = PDV_VD_EST_ORC.CD_ORC");
            builder.append("\n");

            // 1
            builder.append("INNER JOIN PDV_VD ON");
            builder.append("\n");
            builder.append("PDV_VD_EST_ORC.CD_EMP = PDV_VD.CD_EMP");
            builder.append("\n");
            builder.append("AND PDV_VD_EST_ORC.CD_FILIAL = PDV_VD.CD_FILIAL");
            builder.append("\n");
            builder.append("AND PDV_VD_EST_ORC.CD_VD = PDV_VD.CD_VD");
            builder.append("\n");

            // 2
            builder.append("INNER JOIN PDV_VD_VINC_SAT_ENVIADA ON");
            builder.append("\n");
            builder.append("PDV_VD_EST_ORC.CD_EMP = PDV_VD_VINC_SAT_ENVIADA.CD_EMP");
            builder.append("\n");
            builder.append("AND PDV_VD_EST_ORC.CD_FILIAL = PDV_VD_VINC_SAT_ENVIADA.CD_FILIAL");
            builder.append("\n");
            builder.append("AND PDV_VD_EST_ORC.CD_VD = PDV_VD_VINC_SAT_ENVIADA.CD_VD");
            builder.append("\n");

            // 3
            builder.append("INNER JOIN PDV_CX ON");
            builder.append("\n");
            builder.append("PDV_CX.CD_EMP = PDV_VD.CD_EMP");
            builder.append("\n");
            builder.append("AND PDV_CX.CD_FILIAL = PDV_VD.CD_FILIAL");
            builder.append("\n");
            builder.append("AND PDV_CX.CD_CX = PDV_VD.CD_CX");
            builder.append("\n");

            builder.append("WHERE");
            builder.append("\n");
            builder.append("EST_ORC.NR_PED_TELEVD = ? ");

            builder.append(" UNION");
            builder.append("\n");
            builder.append(" SELECT");
            builder.append("\n");
            // The fallback branch covers POS sales with no electronic key. The key, protocol,
            // observation and operation columns are all returned as ''.
            builder.append("TOP 1 PDV_VD.NR_ECF AS NF_NF,");
            builder.append("\n");
            builder.append("'' AS NR_AUTORIZADOR,");
            builder.append("\n");
            builder.append("'' AS NR_PROTOCOLO,");
            builder.append("\n");
            builder.append("'' AS OBSERVACAO,");
            builder.append("\n");
            builder.append("'' AS DS_MOV_OP,");
            builder.append("\n");
            builder.append("PDV_CX.NR_SERIE_IMP AS SERIE,");
            builder.append("\n");
            builder.append("PDV_VD.DT_VD AS DT_EMI_NF,");
            builder.append("\n");
            builder.append("PDV_VD.VLR_LIQ_VD AS VLR_NF,");
            builder.append("\n");
            builder.append("PDV_VD.CD_VD AS CD_NF");
            builder.append("\n");

            builder.append("FROM");
            builder.append("\n");
            builder.append("EST_ORC");
            builder.append("\n");
            builder.append("INNER JOIN PDV_VD_EST_ORC ON");
            builder.append("\n");
            builder.append("EST_ORC.CD_EMP = PDV_VD_EST_ORC.CD_EMP");
            builder.append("\n");
            builder.append("AND EST_ORC.CD_FILIAL = PDV_VD_EST_ORC.CD_FILIAL");
            builder.append("\n");
            builder.append("AND EST_ORC.CD_ORC = PDV_VD_EST_ORC.CD_ORC");
            builder.append("\n");

            // 1
            builder.append("INNER JOIN PDV_VD ON");
            builder.append("\n");
            builder.append("PDV_VD_EST_ORC.CD_EMP = PDV_VD.CD_EMP");
            builder.append("\n");
            builder.append("AND PDV_VD_EST_ORC.CD_FILIAL = PDV_VD.CD_FILIAL");
            builder.append("\n");
            builder.append("AND PDV_VD_EST_ORC.CD_VD = PDV_VD.CD_VD");
            builder.append("\n");

            // 2
            builder.append("INNER JOIN PDV_CX ON");
            builder.append("\n");
            builder.append("PDV_CX.CD_EMP = PDV_VD.CD_EMP");
            builder.append("\n");
            builder.append("AND PDV_CX.CD_FILIAL = PDV_VD.CD_FILIAL");
            builder.append("\n");
            builder.append("AND PDV_CX.CD_CX = PDV_VD.CD_CX");
            builder.append("\n");

            // Both NOT EXISTS checks are correlated on the company, branch and sale keys of
            // PDV_VD_EST_ORC. A sale that has either a SAT link or an NFC-e link is excluded here,
            // which keeps it from also appearing in an earlier branch.
            builder
                .append("WHERE NOT EXISTS (SELECT 1 FROM PDV_VD_VINC_SAT_ENVIADA");
            builder.append("\n");
            builder
                .append("WHERE PDV_VD_EST_ORC.CD_EMP = PDV_VD_VINC_SAT_ENVIADA.CD_EMP");
            builder.append("\n");
            builder
                .append("AND PDV_VD_EST_ORC.CD_FILIAL = PDV_VD_VINC_SAT_ENVIADA.CD_FILIAL");
            builder.append("\n");
            builder
                .append("AND PDV_VD_EST_ORC.CD_VD = PDV_VD_VINC_SAT_ENVIADA.CD_VD)");
            builder.append("\n");

            builder
                .append("AND NOT EXISTS (SELECT 1 FROM PDV_VD_PDV_VD_NFCE");
            builder.append("\n");
            builder
                .append("WHERE PDV_VD_EST_ORC.CD_EMP = PDV_VD_PDV_VD_NFCE.CD_EMP");
            builder.append("\n");
            builder
                .append("AND PDV_VD_EST_ORC.CD_FILIAL = PDV_VD_PDV_VD_NFCE.CD_FILIAL");
            builder.append("\n");
            builder
                .append("AND PDV_VD_EST_ORC.CD_VD = PDV_VD_PDV_VD_NFCE.CD_VD)");
            builder.append("\n");

            builder.append("AND EST_ORC.NR_PED_TELEVD = ?");
            builder.append("\n");
            // Comparing with '' excludes NULL keys as well, because NULL = '' is never true.
            builder.append(" and PDV_VD.CHV_NFCE = ''");

            //@formatter:on

            pstm = conexao.prepareStatement(builder.toString());

            // The four placeholders appear in branch order, and every one receives codigo. Adding
            // a placeholder to any branch shifts these indexes.
            pstm.setInt(1, codigo);
            pstm.setInt(2, codigo);
            pstm.setInt(3, codigo);
            pstm.setInt(4, codigo);

            rs = pstm.executeQuery();

            // An empty result from all four branches returns null rather than throwing.
            // isNFValidadaPrimeiraTentativa treats that null as "not validated".
            if (!rs.next()) {
                return null;
            }

            NotaBasicaTelevendas nota = new NotaBasicaTelevendas();
            // getInt returns 0 for a NULL NF_NF or CD_NF. getString, getBigDecimal and getDate
            // return null for NULL values.
            nota.setNrNotaFiacal(rs.getInt("NF_NF"));
            nota.setChaveEletronica(rs.getString("NR_AUTORIZADOR"));
            nota.setProtocoloAutorizacao(rs.getString("NR_PROTOCOLO"));
            nota.setObservacao(rs.getString("OBSERVACAO"));
            nota.setOperacao(rs.getString("DS_MOV_OP"));
            nota.setSerie(rs.getString("SERIE"));
            nota.setVlrNotaFiscal(rs.getBigDecimal("VLR_NF"));
            nota.setDataEmissao(rs.getDate("DT_EMI_NF"));
            nota.setCdNf(rs.getInt("CD_NF"));

            return nota;
        } catch (SQLException e) {
            throw new RetornoException("Erro ao consultar nota fiscal para pedido", e);

        } finally {
            super.fecharCursores(rs, pstm);
        }
    }

    /**
     * Consulta se a nota fiscal incial foi valida
     *
     * @param cdOrc
     * @param cdFilial
     * @return
     * @throws RetornoException
     */
    public boolean isNFValidadaPrimeiraTentativa(int cdOrc, int cdFilial) throws RetornoException {

        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {

            Connection conexao = this.conexao.getConexaoPrincipal();
            StringBuilder builder = new StringBuilder();

            // The inner join to EST_NFE_LOTE_SAI_ERR means a group appears only when the note's
            // lot has at least one error row. TOTAL is the number of matching error rows.
            builder.append(" SELECT C.CD_EMP, ");
            builder.append("        C.CD_FILIAL, ");
            builder.append("        C.CD_NF, ");
            builder.append("        A.CD_PED, ");
            builder.append("        COUNT(1) AS TOTAL ");
            builder.append(" FROM TELE_ORC_EST_PED_VD AS A ");
            builder.append(" INNER JOIN EST_NF_SAI AS B ON A.CD_PED = B.CD_PED ");
            builder.append(" \tAND A.CD_FILIAL = B.CD_FILIAL ");
            builder.append(" INNER JOIN EST_NFE_LOTE_SAI AS C ");
            builder.append(" \tON C.CD_NF = B.CD_NF ");
            // The branch filter applies only to the lot table. Its placeholder comes first, so
            // cdFilial is bound before cdOrc.
            builder.append(" \tAND C.CD_FILIAL = ? ");
            builder.append(" INNER JOIN EST_NFE_LOTE_SAI_ERR AS D ");
            builder.append(" \tON C.CD_NFE_LOTE = D.CD_NFE_LOTE ");
            builder.append(" \t\tAND C.CD_NFE_LOTE_SAI = D.CD_NFE_LOTE_SAI ");
            builder.append(" WHERE A.CD_ORC = ? ");
            builder.append(" GROUP BY C.CD_EMP, C.CD_FILIAL, C.CD_NF,  A.CD_PED ");

            pstm = conexao.prepareStatement(builder.toString());

            pstm.setInt(1, cdFilial);
            pstm.setInt(2, cdOrc);

            rs = pstm.executeQuery();

            // Only the first error group is logged, even when several notes of the quote have
            // errors. For example, cdOrc 10 and cdFilial 2 with three error rows for note 55
            // inserts (emp, 2, 10, ped, 55, 3) and returns false.
            if (rs.next()) {

                NotaFiscalErro erro = new NotaFiscalErro();

                erro.setCdEmp(rs.getInt("CD_EMP"));
                erro.setCdFilial(rs.getInt("CD_FILIAL"));
                erro.setCdOrc(cdOrc);
                erro.setCdNf(rs.getInt("CD_NF"));
                erro.setTotalErros(rs.getInt("TOTAL"));
                erro.setCdPed(rs.getInt("CD_PED"));

                // If logging fails, the RetornoException from addNotaFiscalErro propagates and
                // replaces the false result.
                this.addNotaFiscalErro(erro);

                return Boolean.FALSE;

            }

            // Consulta se a nota gerou a chave eletronica
            NotaBasicaTelevendas nota = this.getChaveNFeNota(cdOrc);

            // With no error rows, the result depends on getChaveNFeNota finding a document for
            // cdOrc: true if one is found, false otherwise. That call uses its own statement while
            // this method's cursor is still open.
            if (nota == null) {
                return Boolean.FALSE;
            }

            return Boolean.TRUE;

        } catch (SQLException e) {
            throw new RetornoException("Erro ao consultar nota fiscal com erros", e);

        } finally {
            super.fecharCursores(rs, pstm);
        }
    }

    /**
     * Inserts one error record, with DT_ERRO taken from the database server clock through
     * GETDATE(). Nothing here checks for an existing record, so repeated calls add repeated rows.
     */
    private void addNotaFiscalErro(NotaFiscalErro erro) throws RetornoException {

        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {

            Connection conexao = this.conexao.getConexaoPrincipal();
            StringBuffer updateBD = null;

            updateBD = new StringBuffer();

            updateBD
                .append(" INSERT INTO TELE_ORC_ETIQUETA_DANFE_AUTOMATICO_ERRO(CD_EMP,CD_FILIAL,CD_ORC,CD_PED,CD_NF,TOTAL,DT_ERRO) ");
            updateBD
                .append(" \t\t\tVALUES(?, ?, ?, ?, ?, ?, GETDATE()) ");

            pstm = conexao.prepareStatement(updateBD.toString());

            pstm.setInt(1, erro.getCdEmp());
            pstm.setInt(2, erro.getCdFilial());
            pstm.setInt(3, erro.getCdOrc());
            pstm.setInt(4, erro.getCdPed());
            pstm.setInt(5, erro.getCdNf());
            pstm.setInt(6, erro.getTotalErros());
            pstm.execute();

        } catch (SQLException e) {
            throw new RetornoException("Erro ao registrar da nota fiscal", e);

        } finally {
            super.fecharCursores(rs, pstm);
        }
    }

    /**
     * Metodo para atualizar o status de impressao do danfe simplificado
     *
     * @param cdEmp
     * @param cdFilial
     * @param cdNf
     * @param stsImp
     * @throws RetornoException
     */
    public void atualizarStatusImpressao(int cdEmp, int cdFilial, int cdNf, int stsImp)
        throws RetornoException {

        // Sets STS_IMP for one note key. The update count is not checked, so a key that matches no
        // row completes silently.
        PreparedStatement pstm = null;
        try {

            Connection conexao = this.conexao.getConexaoPrincipal();

            StringBuffer updateBD = null;

            updateBD = new StringBuffer();

            updateBD.append(" UPDATE EST_NF_SAI_NFE ");
            updateBD.append(" SET STS_IMP = ? ");
            updateBD.append(" WHERE CD_EMP = ? AND CD_FILIAL = ? AND CD_NF = ? ");

            pstm = conexao.prepareStatement(updateBD.toString());

            pstm.setInt(1, stsImp);
            pstm.setInt(2, cdEmp);
            pstm.setInt(3, cdFilial);
            pstm.setInt(4, cdNf);

            pstm.executeUpdate();

        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}"
                .replace("{acao}", "atualizar status de impressão"), e);

        } finally {
            // No result set was opened here, so null is passed in its place.
            super.fecharCursores(null, pstm);
        }

    }

    /**
     * Meteodo para reprocessar a nota novamete
     *
     * @param orcamentos
     * @throws RetornoException
     */
    public void deleteErrosDaTabelaDeErroValidacaoDaNFeParaReprocessar(
        List<OrcamentoGestaoDePedidos> orcamentos) throws RetornoException {

        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {

            Connection conexao = this.conexao.getConexaoPrincipal();
            StringBuffer selectBD = null;

            selectBD = new StringBuffer();
            selectBD.append(" DELETE FROM EST_NF_SAI_ERROS_VALIDACAO ");
            selectBD.append(" WHERE ");
            selectBD.append(" CD_EMP = ? AND CD_FILIAL = ? AND CD_NF = ? ");

            pstm = conexao.prepareStatement(selectBD.toString());

            // Queues one DELETE per quote, keyed by its company, branch and note. An empty list
            // queues nothing, and a duplicate item simply deletes zero rows the second time.
            for (OrcamentoGestaoDePedidos item : orcamentos) {

                pstm.setInt(1, item.getCdEmp());
                pstm.setInt(2, item.getCdFilial());
                pstm.setInt(3, item.getCdNf());

                pstm.addBatch();
            }

            // Runs all queued deletes in one batch. The per-item update counts returned by
            // executeBatch are ignored.
            pstm.executeBatch();

        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}"
                .replace("{acao}", "remover erros de validacao da nfe para reprocessar"), e);
        } finally {
            super.fecharCursores(rs, pstm);
        }

    }

}
