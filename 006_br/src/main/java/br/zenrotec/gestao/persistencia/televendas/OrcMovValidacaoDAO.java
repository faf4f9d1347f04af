/*
 * Checks whether an order may move to a requested workflow stage and type by comparing the request
 * with the rows that V_TELE_ORC_ETAPA_VALIDACAO lists for that order. ValidaMovOrc either returns
 * a successful Resultado or throws a RetornoException naming the current stage and the accepted
 * ones. getNomeEtapa reads the description of a single stage/type pair from tele_etapa_validacao.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OrcMovValidacaoDAO extends ObjetoDAO {

    String msg = "Não foi possível {acao}";

    public OrcMovValidacaoDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Convenience form with no EtapaValidacao, so the "conferido" shortcut below never applies.
     */
    public Resultado ValidaMovOrc(int cdOrc, int cdEtapa, int cdTipo) throws RetornoException {
        return ValidaMovOrc(cdOrc, cdEtapa, cdTipo, null);
    }

    public Resultado ValidaMovOrc(int cdOrc, int cdEtapa, int cdTipo, EtapaValidacao validacao) throws RetornoException {

        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            Connection con = null;
            con = this.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT  CD_ETAPA, CD_TIPO, DS_ETAPA_ATUAL, DS_ETAPA_VALIDACAO   ");
            sql.append(" FROM V_TELE_ORC_ETAPA_VALIDACAO ");
            sql.append(" WHERE ");
            sql.append(" CD_ORC = ? ");


            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdOrc);
            // The query runs before the fixed shortcuts are checked, so it executes even when a
            // shortcut returns success without reading any row.
            rs = ps.executeQuery();

            Resultado resultado = new Resultado();
            resultado.setSucesso(true);

            //etapas e tipos aceitos sem validar a etapa atual
            if ((cdEtapa == 1 || cdEtapa == 2 || cdEtapa == 12) && cdTipo == 0) {
                return resultado;
            }

            // Stage 2 with type 5, like stage 2 with type 6 below, passes without checking the
            // order's current stage, as the type-0 pairs above do.
            if (cdEtapa == 2 && cdTipo == 5) {
                return resultado;
            }

            if (cdEtapa == 2 && cdTipo == 6) {
                return resultado;
            }

            String etapaAtual = "";
            List<String> etapasValidacao = new ArrayList<String>();

            // Trace used only in the failure log; {etapaatual} is filled after the loop with the
            // last row's current stage, and on success the accumulated text is discarded.
            String log = "Pedido: " + cdOrc + " Enviar para Etapa : {etapaatual} " + cdEtapa + " Tipo:" + cdTipo + "\n";
            while (rs.next() == true) {
                log += "Etapas encontradas -> etapa : " + rs.getInt("CD_ETAPA") + " tipo : " + rs.getInt("CD_TIPO") + "\n";
                // Succeeds as soon as any row carries exactly the requested stage and type. With
                // rows (3,0) and (4,1), a request for stage 4 type 1 passes at the second row.
                if (rs.getInt("CD_ETAPA") == cdEtapa && rs.getInt("CD_TIPO") == cdTipo) {
                    log += "última etapa é compatível";
                    return resultado;
                }

                // With a "conferido" validation, compared case-insensitively, the first row read
                // passes, so this shortcut still needs the view to return at least one row for the
                // order.
                if(validacao != null && validacao.getDescricao().equalsIgnoreCase("conferido"))
                    return resultado;

                // Each row overwrites etapaAtual, so the message shows the last row's current
                // stage, while every row's accepted stage description is collected.
                etapaAtual = rs.getString("DS_ETAPA_ATUAL");
                etapasValidacao.add(rs.getString("DS_ETAPA_VALIDACAO"));
            }

            log = log.replace("{etapaatual}",etapaAtual);
            String validacoesEtapas = Utils.arrayToString(etapasValidacao.toArray(new String[0]), ", ");
            Logger.getLogger(OrcMovValidacaoDAO.class.getName()).log(Level.INFO, "{0}\nNão existe etapa compatível", log);
            // Reached when no row matched, including when the view returned none; in that case
            // both the current stage and the list of compatible stages are empty.
            throw new RetornoException("validar movimentação\nNão existe etapa compatível, Etapa atual "+etapaAtual+" Etapas compatíveis "+validacoesEtapas);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "validar movimentação"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    public String getNomeEtapa(int cdEtapa, int cdTipo) throws RetornoException {

        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            Connection con = null;
            con = this.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" select DS_ETAPA_VALIDACAO ");
            sql.append(" from tele_etapa_validacao ");
            sql.append(" where  CD_ETAPA = ? and CD_TIPO = ? ");

            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdEtapa);
            ps.setInt(2, cdTipo);
            rs = ps.executeQuery();

            // Only the first matching row is read; when none exists a fixed text is returned
            // instead of null or an exception.
            if(rs.next() == true){
                return rs.getString(1);
            }

            return "Etapa inexistente";

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter etapa compatível"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

}
