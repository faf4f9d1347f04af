package br.zenrotec.gestao.persistencia.televendas;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Medico;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.OrcamentoWithPagTotal;
import br.zenrotec.entidades.Receita;
import br.zenrotec.orcamento.entidade.ClienteReceita;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrcDAO extends ObjetoDAO {

    /**
     * {acao} is replaced with the action name in each error message.
     */
    String msg = "Não foi possível {acao}";

    public OrcDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Defaults to no limit, loading quantities, and skipping products.
     */
    public Orcamento OrcById(int code) throws RetornoException {
        return OrcById(code, 0, true, false);
    }

    /**
     * Same defaults as above, with the caller choosing whether products are loaded.
     */
    public Orcamento OrcById(int code,boolean isCarregarProdutos) throws RetornoException {
        return OrcById(code, 0, true,isCarregarProdutos);
    }

    /**
     * Loads just branch, order code and the counter-delivery flag, without items or quantities,
     * and throws when the order does not exist.
     */
    public Orcamento getOrcByIdBasico(int code) throws RetornoException {
        PreparedStatement queryCodOrc = null;
        ResultSet rs = null;

        try {
            Connection dbCon = conexao.getConexaoPrincipal();

            StringBuffer sqlCodOrc = new StringBuffer();
            sqlCodOrc.append("SELECT A.CD_ORC, ");
            sqlCodOrc.append("       A.CD_EMP, ");
            sqlCodOrc.append("       A.CD_FILIAL, ");
            sqlCodOrc.append("       A.CD_CLI, ");
            sqlCodOrc.append("       A.CD_USU, ");
            // A null counter-delivery flag is read as 0, so it maps to false; only the value 1
            // becomes true.
            sqlCodOrc.append("       ISNULL(ENTREGA_BALCAO, 0) AS ENTREGA_BALCAO ");
            sqlCodOrc.append("FROM   TELE_ORC A ");
            sqlCodOrc.append(" WHERE A.CD_EMP = 1 AND A.CD_ORC = ? ");

            queryCodOrc = dbCon.prepareStatement(sqlCodOrc.toString());
            queryCodOrc.setInt(1, code);
            rs = queryCodOrc.executeQuery();

            if (rs.next()) {
                // Only branch, order code and the counter-delivery flag are copied; the company,
                // client and user columns are selected but not set.
                Orcamento orcamento = new Orcamento(rs.getInt("CD_FILIAL"),rs.getInt("CD_ORC"));
                OrcamentoTelevendas orcamentoTelevendas = new OrcamentoTelevendas();
                orcamentoTelevendas.setEntregaBalcao(rs.getInt("ENTREGA_BALCAO") == 1);
                orcamento.setOrcamentoTelevendas(orcamentoTelevendas);
                return orcamento;
            }
            throw new RetornoException("Pedido " + code + " não encontrado");

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), e);
        } finally {
            // Runs on success, on a not-found exception and on SQL errors alike.
            super.fecharCursores(rs, queryCodOrc);
        }
    }

    /**
     * Throws when the order has no row, so callers never receive null.
     */
    public EtapaValidacao estapaValidacaoOrc(int pedido) throws RetornoException {
        PreparedStatement queryCodOrc = null;
        ResultSet rs = null;
        try {
            Connection dbCon = conexao.getConexaoPrincipal();

            StringBuffer sqlCodOrc = new StringBuffer();
            sqlCodOrc.append("SELECT CD_ETAPAS, CD_TIPO FROM TELE_ORC WHERE CD_ORC = ? AND CD_EMP = 1 ");

            queryCodOrc = dbCon.prepareStatement(sqlCodOrc.toString());
            queryCodOrc.setInt(1, pedido);
            rs = queryCodOrc.executeQuery();
            if (rs.next()) {
                // Stage and type are both needed to resolve the validation step.
                return EtapaValidacao.getEtapaPedido(rs.getInt("CD_ETAPAS"), rs.getInt("CD_TIPO"));
            } else {
                throw new RetornoException("Etapa não encontrada para pedido");
            }

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), e);
        } finally {
            super.fecharCursores(rs, queryCodOrc);
        }
    }

    /**
     * Returns null instead of throwing when nothing is found, unlike the lookups by id.
     */
    public OrcamentoWithPagTotal getOrcamentoWithPagTotal(int nrOrc) throws RetornoException {
        PreparedStatement query = null;
        ResultSet rs = null;

        try {
            Connection dbCon = conexao.getConexaoPrincipal();

            StringBuffer sqlCodOrc = new StringBuffer();
            sqlCodOrc.append(" SELECT  ");
            sqlCodOrc.append("	FILHO_ORIGEM.CD_ORC CD_ORC_ORIGEM,  ");
            sqlCodOrc.append("	PAI.CD_ORC CD_ORC_PAI,  ");
            sqlCodOrc.append("	FILHO_WITH_PAG.CD_ORC CD_ORC_WITH_PAG,  ");
            sqlCodOrc.append("	PEDIDO_FILHO_WITH_PAG.CD_PED CD_PED_WITH_PAG,  ");
            sqlCodOrc.append("	NOTA_FILHO_WITH_PAG.CD_NF CD_NF_WITH_PAG,  ");
            sqlCodOrc.append("	NOTA_FILHO_WITH_PAG.CD_FILIAL CD_FILIAL_WITH_PAG, ");
            sqlCodOrc.append("	DEBITO_FILHO_WITH_PAG.NR_DP NR_DP_WITH_PAG, ");
            sqlCodOrc.append("	DEBITO_FILHO_WITH_PAG.ANO ANO_WITH_PAG ");
            sqlCodOrc.append("  FROM TELE_ORC FILHO_ORIGEM INNER JOIN ");
            sqlCodOrc.append("       TELE_ORC PAI ON  ");
            // Finds a sibling of the given order: another clone of the same parent that already
            // has a sales order, an outgoing invoice and a receivable debit.
            sqlCodOrc.append("			FILHO_ORIGEM.CLONE_ORIGEM = PAI.CD_ORC INNER JOIN ");
            sqlCodOrc.append("       TELE_ORC FILHO_WITH_PAG ON  ");
            // Excluding the origin order keeps it from matching itself as its own sibling.
            sqlCodOrc.append("			PAI.CD_ORC = FILHO_WITH_PAG.CLONE_ORIGEM AND FILHO_WITH_PAG.CD_ORC <> FILHO_ORIGEM.CD_ORC INNER JOIN ");
            sqlCodOrc.append("       TELE_ORC_EST_PED_VD PEDIDO_FILHO_WITH_PAG ON  ");
            sqlCodOrc.append("			FILHO_WITH_PAG.CD_ORC = PEDIDO_FILHO_WITH_PAG.CD_ORC INNER JOIN ");
            sqlCodOrc.append("       EST_NF_SAI_PED_VD NOTA_FILHO_WITH_PAG ON  ");
            sqlCodOrc.append("			PEDIDO_FILHO_WITH_PAG.CD_EMP = NOTA_FILHO_WITH_PAG.CD_EMP AND ");
            sqlCodOrc.append("			PEDIDO_FILHO_WITH_PAG.CD_FILIAL = NOTA_FILHO_WITH_PAG.CD_FILIAL AND  ");
            sqlCodOrc.append("			PEDIDO_FILHO_WITH_PAG.CD_PED = NOTA_FILHO_WITH_PAG.CD_PED INNER JOIN ");
            sqlCodOrc.append("       RC_DEB_EST_NF_SAI DEBITO_FILHO_WITH_PAG ON  ");
            sqlCodOrc.append("			NOTA_FILHO_WITH_PAG.CD_EMP = DEBITO_FILHO_WITH_PAG.CD_EMP AND  ");
            sqlCodOrc.append("			NOTA_FILHO_WITH_PAG.CD_FILIAL = DEBITO_FILHO_WITH_PAG.CD_FILIAL AND  ");
            sqlCodOrc.append("			NOTA_FILHO_WITH_PAG.CD_NF = DEBITO_FILHO_WITH_PAG.CD_NF ");
            sqlCodOrc.append(" WHERE  FILHO_ORIGEM.CD_ORC = ? ");

            query = dbCon.prepareStatement(sqlCodOrc.toString());
            query.setInt(1, nrOrc);
            rs = query.executeQuery();

            // Only the first sibling row is used; with several invoiced siblings the one picked
            // depends on the database, since there is no ORDER BY.
            if (rs.next()) {
                OrcamentoWithPagTotal dados = new OrcamentoWithPagTotal();
                dados.setPedidoOrigemCdOrc(rs.getInt("CD_ORC_ORIGEM"));
                dados.setPedidoPaiOdOrc(rs.getInt("CD_ORC_PAI"));
                dados.setPedidoFilhoWithPagCdFilial(rs.getInt("CD_FILIAL_WITH_PAG"));
                dados.setPedidoFilhoWithPagCdOrc(rs.getInt("CD_ORC_WITH_PAG"));
                dados.setPedidoFilhoWithPagCdPed(rs.getInt("CD_PED_WITH_PAG"));
                dados.setPedidoFilhoWithPagCdNf(rs.getInt("CD_NF_WITH_PAG"));
                dados.setPedidoFilhoWithPagAno(rs.getInt("ANO_WITH_PAG"));
                dados.setPedidoFilhoWithPagNrDp(rs.getInt("NR_DP_WITH_PAG"));
                return dados;
            }

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do primeiro pedido faturado totalmente"), e);
        } finally {
            super.fecharCursores(rs, query);
        }

        // Null, not an exception, when no sibling has been invoiced or the order has no clone
        // parent.
        return null;
    }

    public Orcamento OrcById(int code, int limit, boolean isCarregarQtd,boolean isCarregarProdutos) throws RetornoException {
        PreparedStatement queryCodOrc = null;
        ResultSet rs = null;
        List<Orcamento> lista;

        try {
            Connection dbCon = conexao.getConexaoPrincipal();

            StringBuffer sqlCodOrc = getSqlConsultaOrcamentos();
            // The filter is appended after the shared base query, so that query must end where a
            // WHERE clause can follow.
            sqlCodOrc.append(" WHERE A.CD_ORC = ? AND A.CD_EMP = 1 ");

            queryCodOrc = dbCon.prepareStatement(sqlCodOrc.toString());
            queryCodOrc.setInt(1, code);
            rs = queryCodOrc.executeQuery();
            // limit, quantity loading and product loading are passed straight through; limit 0 is
            // the value every overload here uses.
            lista = setObjetoOrc(rs, limit, isCarregarQtd,isCarregarProdutos);
            // The code plus CD_EMP = 1 filter should give at most one order; only the first mapped
            // order is returned.
            if (!lista.isEmpty()) {
                return lista.get(0);
            } else {
                throw new RetornoException("Pedido " + code + " não encontrado");
            }

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), e);
        } finally {
            super.fecharCursores(rs, queryCodOrc);
        }
    }



    /**
     * Returns one prescription per distinct prescription id on the order, in first-seen order,
     * each with its buyer/patient and prescribing doctor.
     */
    public List<Receita> getReceitas(int cdOrc) throws RetornoException {
        int prodControlado = 1;

        try {
            Connection dbCon = conexao.getConexaoPrincipal();

            StringBuilder sql = new StringBuilder();

            sql.append("SELECT ");
            sql.append("to2.CD_ORC, ");
            sql.append("to2.DTHR_PEDIDO, ");
            sql.append("fun.NM_USU as NM_FUN, ");
            sql.append("rc.RZ_CLI, ");
            sql.append("CONCAT(rc.END_CLI, ' - ', rc.BAIRRO) AS ENDERECO, ");
            sql.append("tte.CD_ETAPAS, ");
            sql.append("CASE tte.CD_ETAPAS ");
            sql.append("    WHEN 2 THEN 'SEPARADOS' ");
            sql.append("    WHEN 3 THEN 'SAÍDA' ");
            sql.append("    WHEN 4 THEN 'EM TRÂNSITO' ");
            sql.append("    WHEN 5 THEN 'ENTREGUES' ");
            sql.append("END AS DS_ETAPAS, ");
            sql.append("toigm.CD_ORC_ITEM, ");
            sql.append("toigm.QT_PROD, ");
            sql.append("toigm.CD_PROD, ");
            sql.append("ep.DS_PROD, ");
            sql.append("toigm.ID_RECEITA, ");
            sql.append("toigm.RECEITA_TIPO, ");
            sql.append("toigm.DT_RECEITA, ");
            sql.append("toigm.NR_RECEITA, ");
            sql.append("toigm.CD_MEDICO_REC, ");
            sql.append("gm.NM_MEDICO, ");
            sql.append("gm.NR_DOC, ");
            sql.append("gm.UF_DOC, ");
            sql.append("toigm.NM_COMPRADOR, ");
            sql.append("toigm.NR_DOC_CLI, ");
            sql.append("toigm.TIPO_DOCUMENTO, ");
            sql.append("toigm.TP_DOC_EXP, ");
            sql.append("toigm.UF, ");
            sql.append("toigm.NM_PACIENTE, ");
            sql.append("toigm.IDADE, ");
            sql.append("toigm.TP_IDADE, ");
            sql.append("toigm.SEXO, ");
            sql.append("toigm.CD_CID ");
            sql.append("FROM TELE_ORC to2 ");
            sql.append("INNER JOIN RC_CLI rc ON to2.CD_CLI = rc.CD_CLI ");
            sql.append("INNER JOIN TELE_TIPO_ETAPA tte ON to2.CD_ETAPAS = tte.CD_ETAPAS ");
            sql.append("INNER JOIN PRC_FILIAL pf ON to2.CD_FILIAL = pf.CD_FILIAL ");
            sql.append("INNER JOIN TELE_ORC_ITEM toi ON toi.CD_ORC = to2.CD_ORC ");
            // This join matches on the order code only, not on the item, so every controlled item
            // row multiplies the prescription rows; the key map below collapses them.
            sql.append("INNER JOIN TELE_ORC_ITEM_GLB_MEDICO toigm ON toigm.CD_ORC = toi.CD_ORC ");
            sql.append("INNER JOIN EST_PROD ep ON ep.CD_PROD  = toigm.CD_PROD ");
            sql.append("LEFT JOIN PDV_VD pv ON to2.CD_ORC = pv.NR_PED_TELEVD ");
            sql.append("LEFT JOIN GLB_MEDICOS GM ON gm.CD_CTR = toigm.CD_MEDICO_REC ");
            sql.append("LEFT JOIN GLB_USU fun ON toigm.CD_VEND = fun.CD_USU ");
            sql.append("WHERE to2.CD_EMP = 1 ");
            // Only orders in stages 2 to 5 are returned, matching the four labels of the CASE
            // above; any other stage yields an empty list.
            sql.append("AND to2.CD_ETAPAS IN (2, 3, 4, 5) ");
            sql.append("AND TOI.PROD_CONTROLADO = ? ");
            sql.append(" AND to2.CD_ORC = ? ");
            sql.append("ORDER BY to2.CD_ORC, rc.RZ_CLI; ");

            // The statement and result set are never passed to fecharCursores, unlike the other
            // queries in this class.
            PreparedStatement stmt = dbCon.prepareStatement(sql.toString());
            // prodControlado is fixed at 1, so only items flagged as controlled products
            // contribute prescriptions.
            stmt.setInt(1, prodControlado);
            stmt.setInt(2, cdOrc);
            ResultSet rs = stmt.executeQuery();

            List<Receita> listaRetorno = new ArrayList<>();

            Map<String, Receita> mapAux = new HashMap<>();

            while (rs.next()) {
                // Rows repeat once per joined item, so a prescription is built only from the first
                // row carrying a given order code and prescription id; later rows with the same
                // key are skipped.
                String chave = rs.getString("CD_ORC") + "-" + rs.getInt("ID_RECEITA");

                if (!mapAux.containsKey(chave)) {
                    Receita receita = new Receita();
                    Medico medico = new Medico();
                    ClienteReceita receitaCliente = new ClienteReceita();

                    // The order number comes from the parameter rather than the row; both are
                    // equal because of the CD_ORC filter.
                    receita.setNrOrc(cdOrc);
                    receita.setCdTpReceita(rs.getInt("RECEITA_TIPO"));
                    receita.setNumeroReceita(rs.getInt("NR_RECEITA"));
                    receita.setIdReceita(rs.getInt("ID_RECEITA"));
                    // The prescription date is taken from the order timestamp DTHR_PEDIDO, not
                    // from DT_RECEITA, which is selected but unused here.
                    receita.setDataReceita(rs.getTimestamp("DTHR_PEDIDO"));


                    receitaCliente.setNmComprador(rs.getString("NM_COMPRADOR"));
                    receitaCliente.setNrDocCli(rs.getString("NR_DOC_CLI"));
                    receitaCliente.setCdTpDoc(rs.getInt("TIPO_DOCUMENTO"));
                    receitaCliente.setCdOrgExp(rs.getInt("TP_DOC_EXP"));
                    receitaCliente.setUfDoc(rs.getString("UF"));
                    receitaCliente.setNmPaciente(rs.getString("NM_PACIENTE"));
                    receitaCliente.setIdadePaciente(rs.getInt("IDADE"));
                    receitaCliente.setTpIdadePaciente(rs.getInt("TP_IDADE"));
                    receitaCliente.setSexoPaciente(rs.getInt("SEXO"));
                    receitaCliente.setCdCidPaciente(rs.getString("CD_CID"));


                    medico.setCdUsu(rs.getInt("CD_MEDICO_REC"));
                    medico.setNmMedico(rs.getString("NM_MEDICO"));
                    medico.setNrDoc(rs.getString("NR_DOC"));
                    medico.setUfDoc(rs.getString("UF_DOC"));

                    receita.setClienteReceita(receitaCliente);
                    receita.setMedicoReceita(medico);

                    listaRetorno.add(receita);
                    mapAux.put(chave, receita);
                }
            }

            // An order with no matching rows gives an empty list, not an exception.
            return listaRetorno;
        } catch (SQLException ex) {
            throw new RetornoException(ex);
        }
    }

    /**
     * Maps one joined item row; the caller must position the cursor and the row must carry every
     * column read below, or getInt/getString throws SQLException.
     */
    public OrcamentoItem setItensForOrcamento(ResultSet rs) throws SQLException {
        OrcamentoItem item = new OrcamentoItem();
        OrcamentoProduto produto = new OrcamentoProduto();
        Receita receita = new Receita();
        Medico medico = new Medico();

        item.setCdOrcItem(rs.getInt("CD_ORC_ITEM"));
        item.setCdOrc(rs.getInt("CD_ORC"));
        item.setQtdeItem(rs.getInt("QT_PROD"));

        produto.setDsProd(rs.getString("DS_PROD"));

        receita.setIdReceita(rs.getInt("ID_RECEITA"));
        // This reads the real prescription date, unlike getReceitas, which uses the order
        // timestamp.
        receita.setDataReceita(rs.getDate("DT_RECEITA"));
        receita.setNumeroReceita(rs.getInt("NR_RECEITA"));

        medico.setUfDoc(rs.getString("UF_DOC"));
        medico.setNrDoc(rs.getString("NR_DOC"));
        medico.setNmMedico(rs.getString("NM_MEDICO"));

        receita.setMedicoReceita(medico);

        produto.setReceita(receita);
        item.setOrcamentoProduto(produto);

        return item;
    }

    public List<Orcamento> OrcAllToCancel() throws RetornoException {
        PreparedStatement queryCodOrc = null;
        ResultSet rs = null;
        List<Orcamento> lista;

        try {
            Connection dbCon = conexao.getConexaoPrincipal();

            StringBuffer sqlCodOrc = getSqlConsultaOrcamentos();
            sqlCodOrc.append(" INNER JOIN V_TELE_ORC_ETAPA_VALIDACAO TOEV ON ");
            sqlCodOrc.append(" A.CD_ORC = TOEV.CD_ORC AND ");
            // Only orders whose validation view row has stage 6 and type 1 qualify; the inner join
            // drops orders with no row in the view.
            sqlCodOrc.append(" 6 = TOEV.CD_ETAPA AND ");
            sqlCodOrc.append(" 1 = TOEV.CD_TIPO ");

            sqlCodOrc.append(" ORDER BY A.CD_ORC DESC");
            // Because replace() rewrites every "SELECT" in the built text, TOP 40 would also be
            // injected into any subselect inside the base query; combined with the DESC order it
            // limits the result to the 40 highest order codes.
            queryCodOrc = dbCon.prepareStatement(sqlCodOrc.toString().replace("SELECT", "SELECT TOP 40"));

            rs = queryCodOrc.executeQuery();
            lista = setObjetoOrc(rs, 0,false,false);
            // An empty result is reported as an error, so callers never get an empty list.
            if (!lista.isEmpty()) {
                return lista;
            } else {
                throw new RetornoException("Pedido não encontrado");
            }

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), e);
        } finally {
            super.fecharCursores(rs, queryCodOrc);
        }
    }


 }
