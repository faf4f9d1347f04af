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
import br.zenrotec.televendas.Paginacao;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.core.util.StringUtil;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.OrcamentoPBM;
import br.zenrotec.gestao.persistencia.crmbonus.CrmBonusDAO;
import br.zenrotec.gestao.persistencia.orcamento.LogradouroDao;
import br.zenrotec.gestao.persistencia.orcamento.TipoEntregaDAO;
import br.zenrotec.orcamento.entidade.televendas.Doacao;
import br.zenrotec.orcamento.entidade.televendas.Entregador;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.OrcEtapa;
import br.zenrotec.orcamento.entidade.televendas.ParEntrega;
import br.zenrotec.orcamento.entidade.televendas.Rota;
import br.zenrotec.orcamento.entidade.televendas.Turno;
import br.zenrotec.pbm.dermaclub.TeleOrcPbm;
import java.util.GregorianCalendar;
import org.apache.commons.lang3.ArrayUtils;
import br.zenrotec.entidades.FiltroConsulta;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.OrcamentoTransporte;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.entidades.posconnect.terminal.TerminalPOS;
import br.zenrotec.gestao.persistencia.posconnect.POSConnectDAO;
import br.zenrotec.orcamento.entidade.Empresa;
import br.zenrotec.orcamento.entidade.televendas.FilialPK;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSetMetaData;
import br.zenrotec.core.enums.TipoDescontoAtivoEnum;
import br.zenrotec.entidades.estoque.PedidoVenda;
import br.zenrotec.gestao.persistencia.estoque.PreFaturaDao;
import br.zenrotec.gestao.persistencia.orcamento.CadastraClienteLogradouro;
import br.zenrotec.gestao.persistencia.orcamento.CadastraClienteTelefone;
import br.zenrotec.gestao.persistencia.orcamento.CadastraParAplicacao;
import br.zenrotec.gestao.persistencia.pbm.TeleOrcItemPbmDAO;
import br.zenrotec.gestao.persistencia.servicos.ProcessaPreFatura;
import br.zenrotec.orcamento.entidade.fatura.PedidoFaturamentoAutomatico;
import br.zenrotec.orcamento.entidade.fatura.enums.EModoFaturamento;
import br.zenrotec.orcamento.entidade.fatura.enums.EStatusFaturamentoAutomatico;
import java.sql.Types;
import java.util.Date;
import java.util.Optional;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.OrcUpt;
import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.util.UtilCrypt;
import br.zenrotec.entidades.ClienteConvenio;
import br.zenrotec.entidades.ClienteTelefone;
import br.zenrotec.gestao.persistencia.orcamento.CadastraClienteOrcamento;
import br.zenrotec.orcamento.entidade.televendas.EnqueteOrcResposta;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.Os;
import br.zenrotec.orcamento.entidade.televendas.TipoOS;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;
import br.zenrotec.core.util.CNP;
import br.zenrotec.entidades.DocumentoFiscalPedido;
import br.zenrotec.entidades.OrcamentoAutorizacao;
import br.zenrotec.negocio.validacoes.ValidaLogradouroRisco;
import br.zenrotec.orcamento.entidade.televendas.ProdutoSemEstoqueNaFilial;
import br.zenrotec.orcamento.entidade.televendas.TipoEtapa;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.sql.Statement;
import br.zenrotec.entidades.ProdutoDescLevePague;
import br.zenrotec.gestao.persistencia.nota.DanfeDao;
import br.zenrotec.logistica.robo.model.ProdutoRobo;
import br.zenrotec.orcamento.entidade.televendas.TeleOrcItemGblMedico;
import br.zenrotec.core.enums.EStatusEtiquetaTransporteImpressao;
import br.zenrotec.core.enums.EStatusPedidoTelaGestaoPedidos;
import br.zenrotec.entidades.OrcamentoGestaoDePedidos;
import br.zenrotec.entidades.filtro.enums.ETipoDataFiltro;
import java.text.ParseException;
import br.zenrotec.core.enums.EStatusDanfeImpressao;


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


    

    /**
     * This returns the orders of client codigo placed within the last meses months, with one entry
     * per stage and the reason attached to that stage when one exists. It throws RetornoException
     * when the query fails, and the cursors are closed in every case.
     */
    public List<Orcamento> OrcByCliente(int codigo, int meses) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT ");
            sql.append("\tA.CD_ORC, ");
            sql.append("\tA.CD_EMP, ");
            sql.append("\tA.CD_FILIAL, ");
            sql.append("\tDTHR_PEDIDO, ");
            sql.append("\tVLR_ORCAMENTO, ");
            sql.append("\tB.NM_USU AS NM_USU_ORC, ");
            sql.append("\tA.CD_ETAPAS AS CD_ETAPAS_ORC, ");
            sql.append("\tA.CD_TIPO AS CD_TIPO_ORC,");
            sql.append("\tA.CD_ORC_ETAPA,");
            // These are constant placeholders, likely so that rows have the same columns the
            // mapping reads in other queries.
            sql.append("\t'' AS DS_ENTREGADOR,");
            sql.append("\t0 AS CD_SAIDA,");
            sql.append("\tETAPA.CD_ETAPAS,");
            sql.append("\tETAPA.CD_TIPO, ");
            sql.append("\tETAPA.CD_USU, ");
            sql.append("\tETAPA.DTHR_ETAPA, ");
            sql.append("\tETAPA.DS_ETAPAS DS_ETAPAS, ");
            sql.append("\tETAPA.NM_USU, ");
            sql.append("\tETAPA.OBS_ETAPA, ");
            sql.append("\tETAPA.MOTIVO");
            sql.append(" FROM ");
            sql.append("\tTELE_ORC A ");
            sql.append("        INNER JOIN GLB_USU B ON ");
            sql.append("\t\tA.CD_USU = B.CD_USU ");
            sql.append("\tINNER JOIN ( ");
            sql.append("\t\tSELECT ");
            sql.append("\t\t\tA.CD_ORC_ETAPA, ");
            sql.append("\t\t\tCD_ORC, ");
            sql.append("\t\t\tA.CD_ETAPAS, ");
            sql.append("\t\t\tA.CD_TIPO, ");
            sql.append("\t\t\tC.CD_USU, ");
            sql.append("\t\t\tDTHR_ETAPA, ");
            sql.append("\t\t\tDS_ETAPA_VALIDACAO DS_ETAPAS, ");
            sql.append("\t\t\tC.NM_USU, ");
            sql.append("\t\t\tE.DESCRICAO OBS_ETAPA, ");
            sql.append("\t\t\tE.MOTIVO ");
            sql.append("\t\tFROM ");
            sql.append("\t\t\tTELE_ORC_ETAPA A ");
            sql.append("\t\t\tINNER JOIN TELE_TIPO_ETAPA B ON ");
            sql.append("\t\t\t\tA.CD_ETAPAS = B.CD_ETAPAS ");
            sql.append("\t\t\tINNER JOIN GLB_USU C ON ");
            sql.append("\t\t\t\tC.CD_USU = A.CD_USU ");
            sql.append("\t\t\tINNER JOIN TELE_ETAPA_VALIDACAO D ON ");
            sql.append("\t\t\t\tD.CD_ETAPA=A.CD_ETAPAS AND D.CD_TIPO=A.CD_TIPO ");
            // The UNION merges reasons from updates, cancellations, returns to sender, deliveries
            // returned and pendencies into one MOTIVO/DESCRICAO pair keyed by CD_ORC_ETAPA. UNION
            // removes identical rows. A stage that has entries in more than one source still
            // produces one row per distinct pair.
            sql.append("\t\t\tLEFT JOIN ( ");
            sql.append("\t\t\t\tSELECT ");
            sql.append("\t\t\t\t\tCD_ORC_ETAPA, ");
            sql.append("\t\t\t\t\tDS_MOTIVO_UPT 'MOTIVO', ");
            sql.append("\t\t\t\t\tMOTIVO 'DESCRICAO' ");
            sql.append(" \t\t\t\tFROM ");
            sql.append("\t\t\t\t\tTELE_ORC_UPT A ");
            sql.append(" \t\t\t\t\tINNER JOIN TELE_ORC_ETAPA_UPT B ON ");
            sql.append("\t\t\t\t\t\tA.CD_ORC_UPT=B.CD_ORC_UPT ");
            sql.append(" \t\t\t\t\tINNER JOIN TELE_MOTIVO_UPT C ON ");
            sql.append("\t\t\t\t\t\tC.CD_MOTIVO_UPT=A.CD_MOTIVO_UPT ");
            sql.append("\t\t\t\tUNION ");
            sql.append("\t\t\t\tSELECT ");
            sql.append("\t\t\t\t\tCD_ORC_ETAPA, ");
            sql.append("\t\t\t\t\tDS_MOTIVO 'MOTIVO', ");
            sql.append("\t\t\t\t\tMOTIVO 'DESCRICAO' ");
            sql.append(" \t\t\t\tFROM ");
            sql.append("\t\t\t\t\tTELE_ORC_CANCEL A ");
            sql.append(" \t\t\t\t\tINNER JOIN TELE_ORC_ETAPA_CANCEL B ON ");
            sql.append("\t\t\t\t\t\tA.CD_CANCEL=B.CD_CANCEL ");
            sql.append(" \t\t\t\t\tINNER JOIN TELE_MOTIVO_CANCEL C ON ");
            sql.append("\t\t\t\t\t\tC.CD_MOTIVO=A.CD_MOTIVO ");
            sql.append("\t\t\t\tUNION ");
            sql.append("\t\t\t\tSELECT ");
            sql.append("\t\t\t\t\tCD_ORC_ETAPA, ");
            sql.append("\t\t\t\t\tDS_MOT_DEV  'MOTIVO', ");
            sql.append("\t\t\t\t\tDS_OBSERVACAO'DESCRICAO' ");
            sql.append("\t\t\t\tFROM ");
            sql.append("\t\t\t\t\tTELE_ORC_DEV A ");
            sql.append("\t\t\t\tINNER JOIN TELE_ORC_ETAPA_DEV B ON ");
            sql.append("\t\t\t\t\tA.CD_ORC_DEV=B.CD_ORC_DEV ");
            sql.append("\t\t\t\tINNER JOIN TELE_MOTIVO_DEVOLUCAO C ON ");
            sql.append("\t\t\t\t\tC.CD_MOT_DEV=A.CD_MOT_DEV ");
            sql.append("\t\t\t\tUNION ");
            sql.append("\t\t\t\tSELECT ");
            sql.append("\t\t\t\t\tCD_ORC_ETAPA, ");
            sql.append("\t\t\t\t\tC.DS_RETORNO  'MOTIVO', ");
            sql.append("\t\t\t\t\tA.DS_RETORNO'DESCRICAO' ");
            sql.append("\t\t\t\tFROM ");
            sql.append("\t\t\t\t\tTELE_SAIDA_RETORNO A ");
            sql.append("\t\t\t\t\tINNER JOIN TELE_ORC_ETAPA_RETORNO B ON ");
            sql.append("\t\t\t\t\t\tA.CD_SAIDA_RETORNO=B.CD_SAIDA_RETORNO ");
            sql.append("\t\t\t\t\tINNER JOIN TELE_MOTIVO_RETORNO C ON ");
            sql.append("\t\t\t\t\t\tC.CD_RETORNO=A.CD_RETORNO ");
            sql.append("\t\t\t\tUNION ");
            sql.append("\t\t\t\tSELECT ");
            sql.append("\t\t\t\t\tB.CD_ORC_ETAPA, ");
            sql.append("\t\t\t\t\tC.DS_PENDENCIA 'MOTIVO', ");
            sql.append("\t\t\t\t\tA.DS_PENDENCIA'DESCRICAO' ");
            sql.append("\t\t\t\tFROM ");
            sql.append("\t\t\t\t\tTELE_PENDENCIA A ");
            sql.append("\t\t\t\t\tINNER JOIN TELE_ORC_ETAPA_PENDENCIA B ON ");
            sql.append("\t\t\t\t\t\tA.CD_PENDENCIA=B.CD_PENDENCIA  ");
            sql.append("\t\t\t\t\tINNER JOIN TELE_TIPO_PENDENCIA C ON ");
            sql.append("\t\t\t\t\t\tA.CD_TIPO_PENDENCIA=C.CD_PENDENCIA) E ON ");
            // The LEFT JOIN keeps stages that have no reason recorded, leaving MOTIVO and
            // OBS_ETAPA null. The inner join to ETAPA drops any order with no stage at all. Each
            // order therefore yields one row per stage, and an order with no stages yields no row.
            sql.append("\t\t\t\tE.CD_ORC_ETAPA=A.CD_ORC_ETAPA) ETAPA ON ");
            sql.append("\t\tA.CD_ORC = ETAPA.CD_ORC ");
            sql.append(" WHERE ");
            sql.append("\tA.CD_CLI = ? ");
            // The month count is bound as a parameter and negated inside DATEADD, so with meses =
            // 6 only orders from the last six months are kept. A negative meses would push the
            // window into the future and return nothing.
            sql.append("\tAND A.DTHR_PEDIDO >= DATEADD(MONTH, -?, GETDATE()) ");
            sql.append(" ORDER BY ");
            // The rows of one order stay together with its newest stage first, which the row
            // mapping may depend on when it groups rows into orders.
            sql.append("\tA.CD_ORC DESC, ");
            sql.append("\tETAPA.CD_ORC_ETAPA DESC ");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, codigo);
            ps.setInt(2, meses);
            rs = ps.executeQuery();
            // The page is 0 and the flag is true, so the mapping is asked for every row rather
            // than a single page.
            return this.setObjetoOrcUltimos(rs, 0, true);
        } catch (SQLException sqlerr) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), sqlerr);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * This uses page 0 without simulation.
     */
    public List<Orcamento> OrcByEtapa(EtapaValidacao etapaValidacao, int codigoFilial) throws RetornoException {
        return OrcByEtapa(etapaValidacao, codigoFilial, 0, false);
    }

    /**
     * Only the total count is filled in. The list of items for pagina and quantidade is not loaded
     * here.
     */
    public Paginacao<Orcamento> orcByEtapaPaginacao(int pagina, int quantidade, int codigoFilial, EtapaValidacao etapaAguardandoVendedor) throws RetornoException {
        Paginacao<Orcamento> paginacao = new Paginacao<Orcamento>();
        long totalItens = this.getTotalItens(codigoFilial, etapaAguardandoVendedor);
        paginacao.setTotalItens(totalItens);
        return paginacao;
    }

    /**
     * This lists the orders of a branch that are at the given stage, with the oldest ENT_DTHR
     * first. The etapaValidacao argument must not be null, because equals is called on it.
     */
    public List<Orcamento> OrcByEtapa(
            EtapaValidacao etapaValidacao, 
            int codigoFilial,
            int pagina,
            boolean simular
            ) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = this.getSqlConsultaOrcamentos();
            // finished stages only look back 12 hours; the others look back 3 months
            if (etapaValidacao.equals(EtapaValidacao.CANCELADO)
                    || etapaValidacao.equals(EtapaValidacao.DEVOLUCAO)
                    || etapaValidacao.equals(EtapaValidacao.ENTREGUE)) {
                // The 720-minute window is 12 hours, and the 3-month window applies to every other
                // stage. The three placeholders are bound in order: branch, stage code, stage
                // type. Company 1 is fixed in both branches.
                sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? AND A.DTHR_PEDIDO >= DATEADD(MINUTE, -720, GETDATE()) ");
            } else {
                sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? AND A.DTHR_PEDIDO >= DATEADD(MONTH, -3, GETDATE()) ");
            }
            // This ORDER BY is appended after the WHERE, so getSqlConsultaOrcamentos must return
            // SQL that ends before any WHERE clause.
            sql.append(" ORDER BY A.ENT_DTHR ASC ");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, codigoFilial);
            ps.setInt(2, etapaValidacao.getEtapa());
            ps.setInt(3, etapaValidacao.getTipo());
            rs = ps.executeQuery();
            return this.setObjetoOrc(rs, pagina, simular, false);
        } catch (SQLException sqlerr) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), sqlerr);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }



	/**
	 * Loads the branch's budgets that got a stage 7 / type 1 record in the last 30 minutes, along
	 * with the update reason tied to that record. Only cdFilial reaches the SQL. cdEtapa and
	 * somenteAguardeImpressao go unchanged to setObjetoOrc, together with a fixed false.
	 */
	public List<Orcamento> getOrcByEtapaIntegracao( int cdFilial, int cdEtapa, boolean somenteAguardeImpressao )
			throws RetornoException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{
			Connection con = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append( "SELECT A.CD_ORC,  " );
			sql.append( "       A.CD_EMP,  " );
			sql.append( "       A.CD_FILIAL,  " );
			sql.append( "       CD_TURNO,  " );
			sql.append( "       A.CD_CLI,  " );
			sql.append( "       A.CD_USU,  " );
			sql.append( "       DTHR_PEDIDO,  " );
			sql.append( "       ENT_CEP,  " );
			// Blank or NULL complements come back as an empty string, never NULL.
			sql.append( "       ISNULL(LTRIM(RTRIM(ENT_COMPLEMENTO)), '')                         AS ENT_COMPLEMENTO,  " );
			sql.append( "       ISNULL(LTRIM(RTRIM(ENT_REFENTREGA)), '')                          AS ENT_REFENTREGA,  " );
			sql.append( "       ENT_DTHR,  " );
			sql.append( "       OBSERVACOES,  " );
			sql.append( "       MENSAGEM,  " );
			sql.append( "       VLR_ORCAMENTO,  " );
			sql.append( "       VLR_DESCONTO,  " );
			sql.append( "       VLR_TROCO,  " );
			sql.append( "       VLR_PRODUTO,  " );
			sql.append( "       B.NM_USU,  " );
			// In SQL Server, a NULL on either side of + normally makes the whole ENDERECO NULL.
			sql.append( "       LTRIM(RTRIM(CID_LOGRA.DS_TP_LOGRA)) + ' '  " );
			sql.append( "       + LTRIM(RTRIM(ENDERECO))                                          AS ENDERECO,  " );
			sql.append( "       LTRIM(RTRIM(CID_LOGRA.BAIRRO))                                    AS BAIRRO,  " );
			sql.append( "       LTRIM(RTRIM(CID.DS_CID))                                          AS CIDADE,  " );
			sql.append( "       LTRIM(RTRIM(CID.UF))                                              AS UF,  " );
			sql.append( "       RC_CLI_GLB_CID_LOGRA.NUMERO,  " );
			sql.append( "       RC_CLI_GLB_CID_LOGRA.DEST_CPF_CNPJ_ENTREGA, " );
			sql.append( "       D.NM_FANT,  " );
			sql.append( "       D.CGC_CPF,  " );
			sql.append( "       A.CD_TIPO_ENTREGA,  " );
			sql.append( "       H.TX_ENTREGA                                                      AS VLR_TX_ENTREGA,  " );
			sql.append( "       A.ID_PROMO,  " );
			sql.append( "       A.CD_USU_LIB_TAXA_ENTR,  " );
			// ENVIA_NOTA is 1 whenever a TELE_ORC_ENVIA_NOTA row exists for the budget.
			sql.append( "       CASE WHEN E.CD_ORC IS NULL THEN 0  " );
			sql.append( "       ELSE 1  " );
			sql.append( "       END                                                               ENVIA_NOTA,  " );
			sql.append( "       COALESCE(E.CNPJ_CPF, '')                                          ENVIA_NOTA_CNPJ,  " );
			sql.append( "       CASE WHEN F.CD_ORC IS NULL THEN 0  " );
			sql.append( "       ELSE 1  " );
			sql.append( "       END                                                               ENVIA_CARTAO,  " );
			sql.append( "       G.CD_ENTID,  " );
			// A value of -1 marks a budget with no donation row, which keeps it distinct from a
			// donation of zero.
			sql.append( "       ISNULL(G.VLR_DOACAO, -1)                                          VLR_DOACAO,  " );
			sql.append( "       ISNULL(ORG_PEDIDO, 0)                                             ORG_PEDIDO,  " );
			sql.append( "       ISNULL(PROD_CONTROLADO, 0)                                        PROD_CONTROLADO,  " );
			sql.append( "       ISNULL(PROT_ATEND, 0)                                             PROT_ATEND,  " );
			sql.append( "       ISNULL(A.CD_ROTA, 0)                                              CD_ROTA,  " );
			sql.append( "       ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA')                            DS_ROTA,  " );
			sql.append( "       ISNULL(C.CD_CID_LOGRA, 0)                                         AS CD_CID_LOGRA,  " );
			sql.append( "       O.CD_OS,  " );
			// Style 108 gives hh:mm:ss, and VARCHAR(5) keeps only hh:mm. For example, ENT_DTHR
			// 14:00 with PRZ_ENTREGA 45 gives "13:15".
			sql.append( "       CONVERT(VARCHAR(5), DATEADD(MINUTE, -PRZ_ENTREGA, ENT_DTHR), 108) AS TEMPO_SEPERACAO,  " );
			// PRAZO is the number of minutes from the branch's local now until ENT_DTHR, after the
			// current stage's time is taken off. For example, with ENT_DTHR 14:00 at stage 3,
			// CONFERENCIA 20 and a local now of 13:25, the limit is 13:40 and PRAZO is 15. It
			// turns negative once that limit has passed. Stages other than 2 to 5, and a NULL
			// stage time, subtract 0.
			sql.append( "       DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN"
					+ "(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO,  " );
			sql.append( "       ISNULL(ENTREGA_BALCAO, 0)                                         AS ENTREGA_BALCAO,  " );
			sql.append( "       NR_CARTAO_PBM,  " );
			sql.append( "       FI.NM_FANT                                                        NM_FANT_FILIAL,  " );
			sql.append( "       FI.CGC                                                            CNPJ_FILIAL,  " );
			// As with ENDERECO, a NULL address or district makes END_FILIAL NULL.
			sql.append( "       FI.END_FILILAL + ' ' + FI.BAIRRO                                  AS END_FILIAL,  " );
			sql.append( "       A.CD_ORC_ETAPA,  " );
			sql.append( "       A.CD_ETAPAS,  " );
			sql.append( "       A.CD_TIPO,  " );
			sql.append( "       CPF_CLI_PBM,  " );
			sql.append( "       NR_CARTAO_PBM,  " );
			sql.append( "       TIPO_PBM,  " );
			sql.append( "       CASE TIPO_PBM WHEN 2 THEN('VIDALINK') WHEN 3 THEN('E-PHARMA') WHEN 4 THEN('TRANSACTIONCENTRE') WHEN 5 THEN('FARMACIA "
					+ "POPULAR') WHEN 6 THEN('FUNCIONALCARD') WHEN 7 THEN('PHARMALINK') ELSE('') END NOME_PBM,  " );
			sql.append( "       NR_AUTR_PBM,  " );
			sql.append( "       PROJETO_PBM,  " );
			sql.append( "       A.CD_CONV,  " );
			sql.append( "       A.PED_PESQUISA,  " );
			sql.append( "       A.CLONE_ORIGEM,   " );
			sql.append( "       CID_RC_CLI.UF AS UF_NFE,   " );
			sql.append( "       CID_RC_CLI.CD_CID AS CD_CID_NFE,   " );
			sql.append( "       A.CD_FRM_PGTO, A.FRETE, VERSAO_TELE, A.XPED_NOTA_FISCAL,   " );
			sql.append( "       A.CD_CTR_RC_CLI_GLB_CID_LOGRA,  " );
			sql.append( "       A.PERMITE_ENTREGA_PARCIAL,  " );
			sql.append( "       A.PERMITE_PAGTO_TOTAL,  " );
			sql.append( "\t   TMU.DS_MOTIVO_UPT, " );
			sql.append( "       A.PROTOCOLO_MERCK, A.VALIDADE_MERCK, A.OUTRAS_TAXAS, " );
			sql.append( "       A.CD_CX_RET, A.CD_USU_RET, A.VLR_TRANSITO " );
			// Result rows can repeat a budget when a LEFT JOIN table (E, F, G, O) holds more than
			// one match for it.
			sql.append( "FROM   TELE_ORC A INNER JOIN " );
			// latest stage 7 / type 1 record of each budget within the last 30 minutes
			sql.append( "       ( " );
			// MAX keeps a single stage record per budget. Each budget then joins to the update
			// reason of its latest qualifying record only.
			sql.append( "\t\tSELECT  CD_ORC, MAX(CD_ORC_ETAPA) CD_ORC_ETAPA  " );
			sql.append( "\t\t  FROM TELE_ORC_ETAPA  " );
			// The 30 minute window is measured against GETDATE(), the database server's clock.
			// PRAZO uses the branch-local GETDATE_FUSO_HORARIO instead, so the two clocks can
			// differ.
			sql.append( "\t\t WHERE CD_ETAPAS = 7 AND CD_TIPO = 1 AND DTHR_ETAPA >= DATEADD(MINUTE, -30, GETDATE()) " );
			sql.append( "\t\t GROUP BY CD_ORC " );
			sql.append( "\t  ) ALTERADOS ON A.CD_ORC = ALTERADOS.CD_ORC INNER JOIN " );
			// These inner joins drop any budget whose latest qualifying record has no update and
			// reason linked to it.
			sql.append( "\t  TELE_ORC_ETAPA_UPT TOEU ON ALTERADOS.CD_ORC_ETAPA = TOEU.CD_ORC_ETAPA INNER JOIN " );
			sql.append( "\t  TELE_ORC_UPT TOU ON TOEU.CD_ORC_UPT = TOU.CD_ORC_UPT INNER JOIN " );
			sql.append( "\t  TELE_MOTIVO_UPT TMU ON TOU.CD_MOTIVO_UPT = TMU.CD_MOTIVO_UPT " );
			// The delivery fee and the stage times come from this view, per delivery type and
			// branch. A budget with no matching view row is excluded.
			sql.append( "INNER JOIN V_TELE_TEMPO_ETAPA H ON A.CD_TIPO_ENTREGA = H.CD_TIPO_ENTREGA AND A.CD_FILIAL = H.CD_FILIAL " );
			sql.append( "       INNER JOIN GLB_USU B " );
			sql.append( "               ON A.CD_USU = B.CD_USU " );
			sql.append( "       INNER JOIN RC_CLI D " );
			sql.append( "               ON A.CD_EMP = D.CD_EMP " );
			sql.append( "               AND A.CD_CLI = D.CD_CLI " );
			sql.append( "       INNER JOIN VW_CEP C " );
			sql.append( "              ON C.CD_CID_LOGRA = A.CD_CID_LOGRA " );
			sql.append( "       INNER JOIN GLB_CID_LOGRA CID_LOGRA " );
			sql.append( "              ON A.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA " );
			sql.append( "       LEFT JOIN RC_CLI_GLB_CID_LOGRA " );
			sql.append( "              ON A.CD_CTR_RC_CLI_GLB_CID_LOGRA = RC_CLI_GLB_CID_LOGRA.CD_CTR " );
			sql.append( "              AND A.CD_CID_LOGRA = RC_CLI_GLB_CID_LOGRA.CD_CID_LOGRA " );
			sql.append( "              AND A.CD_CLI = RC_CLI_GLB_CID_LOGRA.CD_CLI " );
			sql.append( "              AND A.CD_EMP = RC_CLI_GLB_CID_LOGRA.CD_EMP " );
			sql.append( "       INNER JOIN GLB_CID CID " );
			sql.append( "              ON CID_LOGRA.CD_CID = CID.CD_CID " );
			sql.append( "       INNER JOIN GLB_CID AS CID_RC_CLI  " );
			sql.append( "              ON D.CD_CID = CID_RC_CLI.CD_CID " );
			sql.append( "       LEFT JOIN TELE_ORC_ENVIA_NOTA E " );
			sql.append( "              ON E.CD_ORC = A.CD_ORC " );
			sql.append( "       LEFT JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE F " );
			sql.append( "              ON F.CD_ORC = A.CD_ORC " );
			sql.append( "       LEFT JOIN TELE_ORC_DOACAO G " );
			sql.append( "              ON G.CD_EMP = A.CD_EMP " );
			sql.append( "              AND G.CD_ORC = A.CD_ORC " );
			// Because this is an inner join, a budget whose CD_EMP/CD_ROTA pair has no row in
			// RC_CLI_ROTA is left out of the result.
			sql.append( "       INNER JOIN RC_CLI_ROTA R " );
			sql.append( "              ON A.CD_EMP = R.CD_EMP " );
			sql.append( "                 AND A.CD_ROTA = R.CD_ROTA " );
			sql.append( "       LEFT JOIN TELE_OS O " );
			sql.append( "              ON O.CD_ORC = A.CD_ORC " );
			sql.append( "              AND O.CD_EMP = A.CD_EMP " );
			sql.append( "       INNER JOIN PRC_FILIAL FI " );
			sql.append( "              ON FI.CD_EMP = A.CD_EMP " );
			sql.append( "              AND FI.CD_FILIAL = A.CD_FILIAL " );
			// The company is fixed at 1, so the branch is the only bound parameter.
			sql.append( " WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? " );

			ps = con.prepareStatement( sql.toString() );
			ps.setInt( 1, cdFilial );
			rs = ps.executeQuery();

			// The connection itself is not closed here. Only the cursor and statement are closed,
			// in the finally block.
			return setObjetoOrc( rs, cdEtapa, somenteAguardeImpressao, false );
		}
		catch ( SQLException exc )
		{
			// msg is a template, so {acao} is replaced with the action that failed. The
			// SQLException is kept as the cause.
			throw new RetornoException( msg.replace( "{acao}", "obter dados do or\u00e7amento" ), exc );
		}
		finally
		{
			// This runs on both success and failure, after setObjetoOrc has finished reading rs.
			super.fecharCursores( rs, ps );
		}
	}


	/**
	 * Builds only the SELECT list. The caller must append a FROM clause that defines every alias
	 * used here (A, B, C, D, E, F, G, H, O, R, FI, CID, CID_LOGRA, CID_RC_CLI,
	 * RC_CLI_GLB_CID_LOGRA, EX, DD, TOEDA, TEE, TOPBM). The returned buffer is new on each call,
	 * so appending to it does not affect other calls.
	 */
	private StringBuffer getSqlConsultaOrcamentosFields()
	{
		StringBuffer sql = new StringBuffer();

		sql.append( "SELECT A.CD_ORC, " );
		sql.append( "       A.CD_EMP, " );
		sql.append( "       A.CD_FILIAL, " );
		sql.append( "       CD_TURNO, " );
		sql.append( "       A.CD_CLI, " );
		sql.append( "       A.CD_USU, " );
		sql.append( "       A.DTHR_PEDIDO, " );
		sql.append( "       ENT_CEP, " );
		sql.append( "       ISNULL(LTRIM(RTRIM(ENT_COMPLEMENTO)), '')                         AS ENT_COMPLEMENTO, " );
		sql.append( "       ISNULL(LTRIM(RTRIM(ENT_REFENTREGA)), '')                          AS ENT_REFENTREGA, " );
		sql.append( "       A.ENT_DTHR, " );
		sql.append( "       OBSERVACOES, " );
		sql.append( "       MENSAGEM, " );
		sql.append( "       VLR_ORCAMENTO, " );
		sql.append( "       VLR_DESCONTO, " );
		sql.append( "       VLR_TROCO, " );
		sql.append( "       VLR_PRODUTO, " );
		sql.append( "       B.NM_USU, " );
		sql.append( "       LTRIM(RTRIM(CID_LOGRA.DS_TP_LOGRA)) + ' ' " );
		sql.append( "       + LTRIM(RTRIM(ENDERECO))                                          AS ENDERECO, " );
		sql.append( "       LTRIM(RTRIM(CID_LOGRA.BAIRRO))                                    AS BAIRRO, " );
		sql.append( "       LTRIM(RTRIM(CID.DS_CID))                                          AS CIDADE, " );
		sql.append( "       LTRIM(RTRIM(CID.UF))                                              AS UF, " );
		sql.append( "       RC_CLI_GLB_CID_LOGRA.NUMERO, " );
		sql.append( "       RC_CLI_GLB_CID_LOGRA.DEST_CPF_CNPJ_ENTREGA, " );
		sql.append( "       D.NM_FANT, " );
		sql.append( "       D.PESSOA, " );
		sql.append( "       D.CGC_CPF, " );
		sql.append( "       A.CD_TIPO_ENTREGA, " );
		sql.append( "       H.TX_ENTREGA                                                      AS VLR_TX_ENTREGA, " );
		sql.append( "       A.ID_PROMO, " );
		sql.append( "       A.CD_USU_LIB_TAXA_ENTR, " );
		sql.append( "       CASE WHEN E.CD_ORC IS NULL THEN 0 " );
		sql.append( "       ELSE 1 " );
		sql.append( "       END                                                               ENVIA_NOTA, " );
		sql.append( "       COALESCE(E.CNPJ_CPF, '')                                          ENVIA_NOTA_CNPJ, " );
		sql.append( "       CASE WHEN F.CD_ORC IS NULL THEN 0 " );
		sql.append( "       ELSE 1 " );
		sql.append( "       END                                                               ENVIA_CARTAO, " );
		sql.append( "       G.CD_ENTID, " );
		sql.append( "       ISNULL(G.VLR_DOACAO, -1)                                          VLR_DOACAO, " );
		sql.append( "       ISNULL(ORG_PEDIDO, 0)                                             ORG_PEDIDO, " );
		sql.append( "       ISNULL(PROD_CONTROLADO, 0)                                        PROD_CONTROLADO, " );
		sql.append( "       ISNULL(PROT_ATEND, 0)                                             PROT_ATEND, " );
		sql.append( "       ISNULL(A.CD_ROTA, 0)                                              CD_ROTA, " );
		sql.append( "       ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA')                            DS_ROTA, " );
		sql.append( "       ISNULL(C.CD_CID_LOGRA, 0)                                         AS CD_CID_LOGRA, " );
		// CD_CID is 0 when the client has no city.
		sql.append( "       ISNULL(D.CD_CID, 0)                                               AS CD_CID, " );
		sql.append( "       O.CD_OS, " );
		sql.append( "       CONVERT(VARCHAR(5), DATEADD(MINUTE, -PRZ_ENTREGA, A.ENT_DTHR), 108) AS TEMPO_SEPERACAO, " );
		sql.append( "       DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN"
				+ "(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, " );
		sql.append( "       ISNULL(ENTREGA_BALCAO, 0)                                         AS ENTREGA_BALCAO, " );
		sql.append( "       NR_CARTAO_PBM, " );
		sql.append( "       FI.NM_FANT                                                        NM_FANT_FILIAL, " );
		sql.append( "       FI.CGC                                                            CNPJ_FILIAL, " );
		sql.append( "       FI.END_FILILAL + ' ' + FI.BAIRRO                                  AS END_FILIAL, " );
		sql.append( "       A.CD_ORC_ETAPA, " );
		sql.append( "       A.CD_ETAPAS, " );
		sql.append( "       A.CD_TIPO, " );
		sql.append( "       CPF_CLI_PBM, " );
		sql.append( "       NR_CARTAO_PBM, " );
		sql.append( "       TIPO_PBM, " );
		sql.append( "       CASE TIPO_PBM WHEN 2 THEN('VIDALINK') WHEN 3 THEN('E-PHARMA') WHEN 4 THEN('TRANSACTIONCENTRE') WHEN 5 THEN('FARMACIA "
				+ "POPULAR') WHEN 6 THEN('FUNCIONALCARD') WHEN 7 THEN('PHARMALINK') ELSE('') END NOME_PBM, " );
		sql.append( "       NR_AUTR_PBM, " );
		sql.append( "       PROJETO_PBM, " );
		sql.append( "       A.CD_CONV, " );
		sql.append( "       A.PED_PESQUISA, " );
		sql.append( "       A.CLONE_ORIGEM,  " );
		sql.append( "       CID_RC_CLI.UF AS UF_NFE,  " );
		sql.append( "       CID_RC_CLI.CD_CID AS CD_CID_NFE,  " );
		sql.append( "       A.CD_FRM_PGTO, A.FRETE, VERSAO_TELE, A.XPED_NOTA_FISCAL,  " );
		sql.append( "       A.CD_CTR_RC_CLI_GLB_CID_LOGRA, " );
		sql.append( "       A.PERMITE_ENTREGA_PARCIAL, " );
		// DS_MOTIVO_UPT is filled with an empty string, so rows built from this list carry the
		// same column as the update query, where it comes from TELE_MOTIVO_UPT.
		sql.append( "       '' AS DS_MOTIVO_UPT, " );
		sql.append( "       A.PERMITE_PAGTO_TOTAL, " );
		sql.append( "       A.VLR_SUBSIDIO_MARKETPLACE, " );
		sql.append( "       A.UTILIZA_DESC_PROPZ, " );
		sql.append( "       A.CPF_DESCONTO_PARCEIRO, " );
		sql.append( "       FI.CTR_LOTE, " );
		// ORDER_ID falls back to an empty string when no EX row matches.
		sql.append( "       COALESCE(EX.ORDER_ID, '') ORDER_ID,  " );
		sql.append( "       A.PROTOCOLO_MERCK, A.VALIDADE_MERCK,  " );
		sql.append( "       DD.RZ_CLI AS MARKETPLACE, TOEDA.CD_RASTREIO, TEE.DS_EMP_ENTREGA AS ENTREGADOR, " );
		sql.append( "       A.CD_CX_RET, A.CD_USU_RET, A.VLR_TRANSITO, A.OUTRAS_TAXAS, " );
		// The TOPBM_ prefix keeps these columns apart from A.CD_EMP, A.CD_FILIAL, A.CD_ORC and
		// D.CGC_CPF when they are read by name.
		sql.append( "       TOPBM.CD_EMP TOPBM_CD_EMP, TOPBM.CD_FILIAL TOPBM_CD_FILIAL, TOPBM.CD_ORC TOPBM_CD_ORC, " );
		sql.append( "       TOPBM.ID_TERMINAL TOPBM_ID_TERMINAL, TOPBM.NSU_REQ TOPBM_NSU_REQ, TOPBM.NUMERO_SESSAO TOPBM_NUMERO_SESSAO, " );
		sql.append( "       TOPBM.CD_PROJETO_EXT TOPBM_CD_PROJETO_EXT, TOPBM.CGC_CPF TOPBM_CGC_CPF " );

		return sql;
	}



    private StringBuffer getSqlConsultaOrcamentosTables() {
        StringBuffer sql = new StringBuffer();
        sql.append("FROM   TELE_ORC A ");
        sql.append("       INNER JOIN V_TELE_TEMPO_ETAPA H ON A.CD_TIPO_ENTREGA = H.CD_TIPO_ENTREGA AND A.CD_FILIAL = H.CD_FILIAL ");

        sql.append("       INNER JOIN GLB_USU B ");
        sql.append("               ON A.CD_USU = B.CD_USU ");
        sql.append("       INNER JOIN RC_CLI D ");
        sql.append("               ON A.CD_EMP = D.CD_EMP ");
        sql.append("               AND A.CD_CLI = D.CD_CLI ");
        // Endereco
        sql.append("       INNER JOIN VW_CEP C ");
        sql.append("              ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
        sql.append("       INNER JOIN GLB_CID_LOGRA CID_LOGRA ");
        sql.append("              ON A.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");
        sql.append("       LEFT JOIN RC_CLI_GLB_CID_LOGRA ");
        sql.append("              ON A.CD_CTR_RC_CLI_GLB_CID_LOGRA = RC_CLI_GLB_CID_LOGRA.CD_CTR ");
        sql.append("              AND A.CD_CID_LOGRA = RC_CLI_GLB_CID_LOGRA.CD_CID_LOGRA ");
        sql.append("              AND A.CD_CLI = RC_CLI_GLB_CID_LOGRA.CD_CLI ");
        sql.append("              AND A.CD_EMP = RC_CLI_GLB_CID_LOGRA.CD_EMP ");
        sql.append("       INNER JOIN GLB_CID CID ");
        sql.append("              ON CID_LOGRA.CD_CID = CID.CD_CID ");
        sql.append("       LEFT JOIN GLB_CID AS CID_RC_CLI  ");
        sql.append("              ON D.CD_CID = CID_RC_CLI.CD_CID ");
        // Envia nota
        sql.append("       LEFT JOIN TELE_ORC_ENVIA_NOTA E ");
        sql.append("              ON E.CD_ORC = A.CD_ORC ");
        // cartao fidelidade
        sql.append("       LEFT JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE F ");
        sql.append("              ON F.CD_ORC = A.CD_ORC ");
        //Doacao
        sql.append("       LEFT JOIN TELE_ORC_DOACAO G ");
        sql.append("              ON G.CD_EMP = A.CD_EMP ");
        sql.append("              AND G.CD_ORC = A.CD_ORC ");
        //Rotas
        sql.append("       INNER JOIN RC_CLI_ROTA R ");
        sql.append("              ON A.CD_EMP = R.CD_EMP ");
        sql.append("                 AND A.CD_ROTA = R.CD_ROTA ");
        //OS
        sql.append("       LEFT JOIN TELE_OS O ");
        sql.append("              ON O.CD_ORC = A.CD_ORC ");
        sql.append("              AND O.CD_EMP = A.CD_EMP ");
        //Filial
        sql.append("       INNER JOIN PRC_FILIAL FI ");
        sql.append("              ON FI.CD_EMP = A.CD_EMP ");
        sql.append("              AND FI.CD_FILIAL = A.CD_FILIAL ");

        sql.append("       LEFT JOIN V_TELE_ORC_INTEGRACAO_EXTERNO EX");
        sql.append("              ON A.CD_ORC = EX.CD_ORC ");
        sql.append("              AND A.CD_EMP = EX.CD_EMP ");
        //Linx
        sql.append("       LEFT JOIN INTEGRADOR_LINX_ECOMMERCE_PEDIDO ILEP ");
        sql.append("              ON ILEP.CODIGO_TELEVENDAS = A.CD_ORC ");
        // DD joins through ILEP, so it stays null whenever the order has no e-commerce integration
        // row.
        sql.append("       LEFT JOIN RC_CLI DD ");
        sql.append("              ON ILEP.CD_CLI_VINC_MARKETPLACE = DD.MARKETPLACE_ID ");

        sql.append("       LEFT JOIN TELE_ORC_ETIQUETA_DANFE_AUTOMATICO TOEDA ");
        sql.append("              ON TOEDA.CD_ORC = A.CD_ORC ");

        //Transporte
        sql.append("       LEFT JOIN TELE_ORC_TRANSPORTE TOT ");
        sql.append("             ON A.CD_ORC = TOT.CD_ORC ");

        //Empresa Entrega
        sql.append("       LEFT JOIN TELE_EMPRESA_ENTREGA TEE ");
        // Depends on TOT; with no transport row, TEE columns are null too.
        sql.append("             ON TEE.CD_EMP_ENTREGA = TOT.CD_TRANPORTADORA ");

        //PBM
        sql.append("       LEFT JOIN TELE_ORC_PBM TOPBM ");
        sql.append("              ON TOPBM.CD_ORC = A.CD_ORC ");
        return sql;
    }

    public boolean atualizaStatusImpressoDanfeAutomatica(int cdFilial, int cdOrc) throws RetornoException {
        StringBuffer sql = new StringBuffer();
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            Connection conn = conexao.getConexaoPrincipal();

            sql.append("UPDATE TELE_ORC_ETIQUETA_DANFE_AUTOMATICO SET IMPRESSO = 1 WHERE CD_FILIAL = ? AND CD_ORC = ? ");

            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, cdFilial);
            ps.setInt(2, cdOrc);

            // Zero matched rows is not an error here: no exception is thrown when no label row
            // exists for the branch and order.
            ps.executeUpdate();

        } catch (SQLException ex) {
            // The message template swaps in the action text, giving "Não foi possível Atualizar
            // status impressão etiqueta e DANFE".
            throw new RetornoException(this.msg.replace("{acao}", "Atualizar status impressão etiqueta e DANFE"), ex);

        } finally {
            // Runs on both success and failure; rs is never opened in this method, so only the
            // statement is actually closed.
            super.fecharCursores(rs, ps);
        }
        // Always returns false, even after a successful update; callers cannot tell from the
        // result whether any row changed.
        return false;
    }

    private StringBuffer getSqlConsultaOrcamentos() {

        StringBuffer sql = new StringBuffer();
        // Field list must come before the FROM clause; the two pieces are joined with no
        // separator, so each must supply its own surrounding spaces.
        sql.append(this.getSqlConsultaOrcamentosFields());
        sql.append(this.getSqlConsultaOrcamentosTables());
        return sql;
    }

    /**
     * Builds one Orcamento per distinct CD_ORC; returns an empty list when the result set has no
     * rows.
     */
    private List<Orcamento> setObjetoOrcUltimos(ResultSet rs, int cdTipoEntrega, boolean naoEstoque) throws SQLException, RetornoException {
        List<Orcamento> listaOrc = new ArrayList<Orcamento>();

        Orcamento o;
        OrcamentoTelevendas t = new OrcamentoTelevendas();
        Integer cCdOrc = -1;

        // Rows come grouped by order; each row adds one stage to the current order
        while (rs.next()) {

            // Integer compared to int with != unboxes cCdOrc, so this is a value comparison; -1 as
            // the start value makes the first row always open a new order. Grouping relies on the
            // result set being ordered by CD_ORC, or one order would be split into several list
            // entries.
            if (cCdOrc != rs.getInt("CD_ORC")) {
                cCdOrc = rs.getInt("CD_ORC");
                o = new Orcamento();
                t = new OrcamentoTelevendas();
                o.setOrcamentoTelevendas(t);
                o.setUsuario(new Usuario());

                o.setCdOrc(rs.getInt("CD_ORC"));
                o.getUsuario().setNmUsu(rs.getString("NM_USU_ORC"));
                t.setDthrPedido(rs.getTimestamp("DTHR_PEDIDO"));
                o.setVlrOrcamento(rs.getDouble("VLR_ORCAMENTO"));
                t.setEtapaPedido(EtapaValidacao.getEtapaPedido(rs.getInt("CD_ETAPAS_ORC"), rs.getInt("CD_TIPO_ORC")));
                // Preloads the stored stages for the order; the rows that follow then append to
                // this same list, so it must be a mutable list.
                t.setOrcEtapas(new OrcEtapaDAO(this.conexao).OrcEtapaById(o.getCdOrc()));
                listaOrc.add(o);
            }
            // Runs for every row, including the first row of a new order, so each row appends one
            // stage to the stages list of the order currently being built.
            t.getOrcEtapas().add(this.setOrcEtapaUltimosPedidos(rs));
        }

        return listaOrc;
    }



    /**
     * Turns every row of the result set into an Orcamento, in the order the query returned them.
     * Each row runs its own lookups through the shared connection, so a large result set means
     * many extra queries. tipoCarga picks how much is loaded: 0 and 1 load the full client, and
     * values from 2 up build the client from the row's own columns. carregarDetalhes and
     * calcularPrevisao turn on the heavier parts.
     */
    private List<Orcamento> setObjetoOrc(ResultSet rs, int tipoCarga, boolean carregarDetalhes, boolean calcularPrevisao) throws SQLException, RetornoException {

        List<Orcamento> orcs = new ArrayList<>();

        while (rs.next()) {
            Orcamento orc = new Orcamento();
            OrcamentoTelevendas orcTelev = new OrcamentoTelevendas();

            TipoEntregaDAO tipoEntregaDao = new TipoEntregaDAO(conexao);
            ParEntregaDAO parEntregaDao = new ParEntregaDAO(conexao);
            LogradouroDao logradouroDao = new LogradouroDao(conexao);
            OrcEtapa etapa = new OrcEtapa();
            Turno turno = new Turno();
            FilialTelevendas filial = new FilialTelevendas();

            turno.setCdTurno(rs.getInt("CD_TURNO"));

            filial.setCdEmp(rs.getInt("CD_EMP"));
            filial.setCdFilial(rs.getInt("CD_FILIAL"));
            filial.setRzFilial(rs.getString("NM_FANT_FILIAL"));
            // Any nonzero CTR_LOTE counts as lot control on, so 2 and -1 give true just like 1.
            filial.setFilialControlaLote(rs.getInt("CTR_LOTE") == 0 ? false : true);

            orcTelev.setTempoSeparacao(rs.getString("TEMPO_SEPERACAO"));

            orc.setCdOrc(rs.getInt("CD_ORC"));
            etapa.setCdRastreio(rs.getString("CD_RASTREIO"));
            orcTelev.setOrcEtapa(etapa);
            orcTelev.setFilialTelevenda(filial);
            orcTelev.setTurno(turno);
            orc.setPesquisa(rs.getBoolean("PED_PESQUISA"));
            orc.setCloneOrigem(rs.getInt("CLONE_ORIGEM"));
            orc.setOrderIdExterno(rs.getString("ORDER_ID"));
            orc.setMotivoAlteracao(rs.getString("DS_MOTIVO_UPT"));
            Rota r = new Rota();
            r.setCdRota(rs.getInt("CD_ROTA"));
            r.setDsRota(rs.getString("DS_ROTA"));
            orcTelev.setRota(r);
            orcTelev.setPrazo(rs.getInt("PRAZO"));
            orc.setCdFilial(rs.getInt("CD_FILIAL"));
            orc.setPermiteEntregaParcial(rs.getBoolean("PERMITE_ENTREGA_PARCIAL"));
            orc.setPermitePagtoTotal(rs.getBoolean("PERMITE_PAGTO_TOTAL"));

            // Only tipoCarga 0 and 1 fetch the full client by company and code. Every other value
            // builds a light Cliente from the columns already in the row, so those queries must
            // still select NM_FANT and CGC_CPF.
            if (tipoCarga == 0 || tipoCarga == 1) {
                orc.setCliente(new ClienteDAO(conexao).ClienteById(filial.getCdEmp(), rs.getInt("CD_CLI")));
                orc.getCliente().setUfNfe(rs.getString("UF_NFE"));
                orc.getCliente().setCdCidNfe(rs.getInt("CD_CID_NFE"));
                orc.getCliente().setMarketplace(rs.getString("MARKETPLACE"));
                orc.getCliente().setPessoa(rs.getInt("PESSOA"));
            } else {
                Cliente cli = new Cliente();

                cli.setCdCli(rs.getInt("CD_CLI"));
                cli.setNmFant(rs.getString("NM_FANT"));
                cli.setMarketplace(rs.getString("MARKETPLACE"));
                cli.setCgcCpf(rs.getString("CGC_CPF"));
                cli.setUfNfe(rs.getString("UF_NFE"));
                cli.setCdCidNfe(rs.getInt("CD_CID_NFE"));
                cli.setPessoa(rs.getInt("PESSOA"));

                orc.setCliente(cli);
            }

            orc.setCdConv(rs.getInt("CD_CONV"));

            // A VLR_DOACAO of -1 or less means the order has no donation, and Doacao then stays
            // unset. The test reads the column as an int, so 0.75 reads as 0 and still creates a
            // Doacao, while the value stored keeps the full 0.75.
            if (rs.getInt("VLR_DOACAO") > -1) {
                orcTelev.setDoacao(new Doacao());
                orcTelev.getDoacao().setCdEmp(rs.getInt("CD_EMP"));
                orcTelev.getDoacao().setCdEntid(rs.getInt("CD_ENTID"));
                orcTelev.getDoacao().setCdOrc(rs.getInt("CD_ORC"));
                orcTelev.getDoacao().setVlrDoacao(rs.getDouble("VLR_DOACAO"));
            }

            GregorianCalendar gc = new GregorianCalendar();

            orcTelev.setEntDthr(rs.getTimestamp("ENT_DTHR"));
            // The calendar tells the driver to read DTHR_PEDIDO in the calendar's time zone, which
            // is the JVM default. ENT_DTHR on the line above is read without one.
            orcTelev.setDthrPedido(rs.getTimestamp("DTHR_PEDIDO", gc));

            Usuario u;

            // When getUsuarioById throws RetornoException, the user is looked up again through
            // getUsuarioGestaoById with the same CD_USU. An exception from that second lookup goes
            // on to the caller.
            try {
                u = new UsuarioDAO(conexao).getUsuarioById(rs.getInt("CD_USU"));
            } catch (RetornoException e) {
                u = new UsuarioDAO(conexao).getUsuarioGestaoById(rs.getInt("CD_USU"));
            }

            u.setSenha(u.getSenha());
            orc.setUsuario(u);
            orc.setObs(StringUtil.removeAccent(rs.getString("OBSERVACOES")));
            orc.setMensagem(StringUtil.removeAccent(rs.getString("MENSAGEM")));
            orc.setVlrOrcamento(rs.getFloat("VLR_ORCAMENTO"));
            orc.setVlrTroco(rs.getFloat("VLR_TROCO"));
            orc.setVlrDesc(rs.getFloat("VLR_DESCONTO"));

            Logradouro log = logradouroDao.getLogradouroById(rs.getInt("CD_CID_LOGRA"));
            log.setCdCtr(rs.getInt("CD_CTR_RC_CLI_GLB_CID_LOGRA"));
            log.setComplemento(StringUtil.removeAccent(rs.getString("ENT_COMPLEMENTO")));
            log.setPontoReferencia(StringUtil.removeAccent(rs.getString("ENT_REFENTREGA")));
            log.setNumero(rs.getString("NUMERO"));
            log.setDestCpfCnpjEntrega(rs.getString("DEST_CPF_CNPJ_ENTREGA"));

            Entregador entregador = new Entregador();
            entregador.setDsEntregador(rs.getString("ENTREGADOR"));
            orcTelev.setEntregador(entregador);

            // The client's first logradouro is used only when the row's address gives no text and
            // the client has at least one logradouro.
            if (log.toEndereco() == null || log.toEndereco().isEmpty()) {
                if (orc.getCliente().isLogradouro()) {
                    Logradouro logradouro = orc.getCliente().getLogradouros().get(0);
                    orc.getOrcamentoTelevendas().setLogradouro(logradouro);
                }
            }
            if (log.getComplemento() == null || log.getComplemento().isEmpty()) {
                if (orc.getCliente().isLogradouro()) {
                    Logradouro logradouro = orc.getCliente().getLogradouros().get(0);
                    log.setComplemento("");
                }
            }
            if (log.getPontoReferencia() == null || log.getPontoReferencia().isEmpty()) {
                if (orc.getCliente().isLogradouro()) {
                    Logradouro logradouro = orc.getCliente().getLogradouros().get(0);
                    log.setPontoReferencia("");
                }
            }

            orcTelev.setXpedNotaFiscal(rs.getString("XPED_NOTA_FISCAL"));
            orcTelev.setEnviaNota(rs.getBoolean("ENVIA_NOTA"));
            // Removes every non-digit character, so "12.345.678/0001-90" becomes "12345678000190".
            orcTelev.setEnviaNotaCnpj(rs.getString("ENVIA_NOTA_CNPJ").replaceAll("\\D", "") );
            orcTelev.setEnviaCartao(rs.getBoolean("ENVIA_CARTAO"));
            orcTelev.setTipoEntrega(tipoEntregaDao.getTipoEntregaByFilial(rs.getInt("CD_EMP"), rs.getInt("CD_FILIAL"), rs.getInt("CD_TIPO_ENTREGA")));
            orcTelev.setIdPromo(rs.getString("ID_PROMO"));
            orcTelev.setCdUsuLibTaxaEntr(rs.getInt("CD_USU_LIB_TAXA_ENTR"));
            orcTelev.setOrgPedido(rs.getInt("ORG_PEDIDO"));
            orcTelev.setProtAtend(rs.getLong("PROT_ATEND"));
            orcTelev.setValorTotalSubsidioRessarcimento(rs.getFloat("VLR_SUBSIDIO_MARKETPLACE"));
            log.setCdCidLogra(rs.getInt("CD_CID_LOGRA"));
            orcTelev.setCdOs(rs.getInt("CD_OS"));
            orcTelev.setEntregaBalcao(rs.getBoolean("ENTREGA_BALCAO"));

            OrcamentoPBM orcamentoPBM = new OrcamentoPBM();
            orcamentoPBM.setCpfCliPbm(rs.getString("CPF_CLI_PBM"));
            orcamentoPBM.setNumeroCartaoPBM(rs.getString("NR_CARTAO_PBM"));
            orcamentoPBM.setTipoPbm(rs.getInt("TIPO_PBM"));
            // A null or empty authorization number is stored as "0", so later code always gets a
            // non-null string.
            orcamentoPBM.setNrAutrPbm(rs.getString("NR_AUTR_PBM") == null ? "0" : rs.getString("NR_AUTR_PBM").isEmpty() ? "0" : rs.getString("NR_AUTR_PBM") );
            orcamentoPBM.setCodigoProjetoPBM(rs.getString("PROJETO_PBM"));
            orcamentoPBM.setModalidadePbm(rs.getString("NOME_PBM"));

            orc.setOrcamentoPBM(orcamentoPBM);
            orc.setVersaoTele(rs.getString("VERSAO_TELE"));
            orcTelev.setEtapaPedido(EtapaValidacao.getEtapaPedido(rs.getInt("CD_ETAPAS"), rs.getInt("CD_TIPO")));
            // The expected delivery time comes from the delivery parameters for the address's CEP,
            // the delivery type, the order time and the branch. It falls back to the database's
            // current time when no parameter exists, when the parameter has no date, or when that
            // date is not later than now. It is then never set earlier than ENT_DTHR: with a
            // forecast of 10:00 and ENT_DTHR of 11:30, the forecast becomes 11:30.
            if (calcularPrevisao == true) {
                //PREVISAO ENTREGA POR CEP DE ENTREGA
                ParEntrega pe = parEntregaDao.ParEntregaByCepDate(log.getCdCidLogra(), orcTelev.getTipoEntrega().getCdTipoEnterga(), orcTelev.getDthrPedido(), orcTelev.getFilialTelevenda().getCdFilial());
                /*
                 *  A data de previsão de entrega será igual a data/hora corrente se:
                 *   - Caso a data de previsão de entrega seja nula ou 
                 *   - A data de previsão de entrega não seja posterior à data/hora do BD
                 */
                if (pe == null || pe.getDtHrEntrega() == null || super.getDBToLong() >= pe.getDtHrEntrega().getTime()) {
                    orcTelev.setEntDthrPrev(super.getDateDBTIME(orcTelev.getFilialTelevenda().getCdFilial()));
                } else {
                    orcTelev.setEntDthrPrev(pe.getDtHrEntrega());

                }
                // The forecast is moved up only when both dates are present. If either is null,
                // the forecast stays as it was.
                if (orcTelev.getEntDthrPrev() != null && orcTelev.getEntDthr() != null && orcTelev.getEntDthrPrev().before(orcTelev.getEntDthr())) {
                    orcTelev.setEntDthrPrev(orcTelev.getEntDthr());
                }
            }
            
            // A CEP stored as the literal "0" means no CEP and becomes an empty string. Any other
            // value is copied as it is.
            if (rs.getString("ENT_CEP").equals("0")) {
                log.setCep("");
            } else {
                log.setCep(rs.getString("ENT_CEP"));
            }

            // tipoCarga 0 loads items, stages, payments, authorizations, transport and promotions.
            // 1 loads only the items, with false as the third argument. 2 loads only the items,
            // with true. 3 loads only the payments. Any other value loads none of these.
            if (carregarDetalhes) {
                switch (tipoCarga) {
                    case 0:
                        orc.setOrcamentoItems(new OrcItemDAO(conexao).OrcItemById(orc.getCdOrc(), orcTelev.getFilialTelevenda().getCdFilial(), true));
                        orcTelev.setOrcEtapas(new OrcEtapaDAO(conexao).OrcEtapaById(orc.getCdOrc()));
                        orc.setOrcPagamentos(new OrcPagDAO(conexao).OrcPagById(orc.getCdOrc()));
                        orc.setOrcamentoAutorizacaos(getAutorizacoes(orc.getCdFilial(), orc.getCdOrc()));
                        orc.setOrcamentoTransporte(new OrcTransporteDao(conexao).get(orc.getCdOrc()));
                        orcTelev.setTeleOrcLinxPromoList(new OrcLinxPromoDAO(conexao).orcLinxPromoByCdOrc(orc.getCdOrc()));
                        break;
                    case 1:
                        orc.setOrcamentoItems(new OrcItemDAO(conexao).OrcItemById(orc.getCdOrc(), orcTelev.getFilialTelevenda().getCdFilial(), false));
                        break;
                    case 2:
                        orc.setOrcamentoItems(new OrcItemDAO(conexao).OrcItemById(orc.getCdOrc(), orcTelev.getFilialTelevenda().getCdFilial(), true));
                        break;

                    case 3:
                        orc.setOrcPagamentos(new OrcPagDAO(conexao).OrcPagById(orc.getCdOrc()));
                        break;

                    default:
                        break;
                }

                //Adiciona o vendedor e as receitas controladas aos itens do ORCAMENTO
                for (OrcamentoItem item : orc.getOrcamentoItems()) {
                    item.setCdVend(orc.getUsuario().getCdVendedor());
                    item.setReceitasOrcItemGblMedico(getReceitaControladaItem(orc.getCdOrc(), item.getCdOrcItem()));
                }
            }
            // Open invoices are fetched only when the order asks for the invoice to be sent. This
            // does not depend on carregarDetalhes.
            if (orcTelev.isEnviaNota()) {
                orcTelev.setFaturasAbertas(new FaturaDao(conexao).getFaturas(orc.getCdOrc(), orc.getCliente().getCdCli()));
            }

            // The row's address is attached here, after the CEP and the other address fields are
            // set above.
            orcTelev.setLogradouro(log);

            orc.setOrcamentoTelevendas(orcTelev);
            orcs.add(orc);

            // These fields are set after the order is already in the list. Since the list holds
            // the same object, they still appear in the result.
            orc.setCdFrmPgto(rs.getInt("CD_FRM_PGTO"));
            orc.setFrete(rs.getInt("FRETE"));

            orc.setProtocoloMerck(rs.getString("PROTOCOLO_MERCK"));
            orc.setValidadeMerck(rs.getDate("VALIDADE_MERCK"));

            orc.setUtilizaDescPropz(rs.getInt("UTILIZA_DESC_PROPZ"));
            orc.setCpfDescontoParceiro(rs.getString("CPF_DESCONTO_PARCEIRO"));
            orc.setOutrasTaxas(rs.getFloat("OUTRAS_TAXAS"));
            orc.setCdCxRet(rs.getInt("CD_CX_RET"));
            orc.setCdUsuRet(rs.getInt("CD_USU_RET"));
            orc.setVlrTransito(rs.getDouble("VLR_TRANSITO"));
            orc.setUtilizaDescPropz(rs.getInt("UTILIZA_DESC_PROPZ"));
            orc.setCpfDescontoParceiro(rs.getString("CPF_DESCONTO_PARCEIRO"));

            String idTerminal = rs.getString("TOPBM_ID_TERMINAL");

            // TeleOrcPbm is built only when TOPBM_ID_TERMINAL has text other than blanks.
            // Otherwise the order keeps no TeleOrcPbm.
            if (idTerminal != null && idTerminal.trim().length() > 0) {
                TeleOrcPbm topbm = new TeleOrcPbm();

                topbm.setCdEmp(rs.getBigDecimal("TOPBM_CD_EMP"));
                topbm.setCdFilial(rs.getBigDecimal("TOPBM_CD_FILIAL"));
                topbm.setCdOrcamento(rs.getBigDecimal("TOPBM_CD_ORC"));
                topbm.setIdTerminal(idTerminal);
                topbm.setNsuReq(rs.getBigDecimal("TOPBM_NSU_REQ"));
                topbm.setNumeroSessao(rs.getString("TOPBM_NUMERO_SESSAO"));
                topbm.setCdProjetoExt(rs.getInt("TOPBM_CD_PROJETO_EXT"));
                topbm.setCgcCpf(rs.getString("TOPBM_CGC_CPF"));

                orc.setTeleOrcPbm(topbm);
            }

            // Runs for every row after all the other fields are filled, because it receives the
            // whole Orcamento.
            orc.setOrcamentoCrmBonus(new CrmBonusDAO(conexao).getOrcamentoCrmBonus(orc));
        }

        return orcs;

    }

    /**
     * The query filters only by CD_ORC_ITEM.
     */
    public Receita getReceitaItem(int cdOrc, int cdOrcItem) throws RetornoException {

        PreparedStatement ps = null;
        ResultSet rs = null;

        try {

            Connection conn = this.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT * ");
            sql.append(" FROM TELE_ORC_GLB_MEDICO");
            sql.append(" WHERE ");
            sql.append(" CD_ORC_ITEM = ? ");

            ps = conn.prepareStatement(sql.toString());

            ps.setInt(1, cdOrcItem);
            rs = ps.executeQuery();

            return setObjetoReceita(rs);

        } catch (SQLException e) {
            // The {acao} placeholder in msg is swapped for the action, so the message reads "Não
            // foi possível obter dados da receita do item".
            throw new RetornoException(msg.replace("{acao}", "obter dados da receita do item"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }

    }

    /**
     * Parameter order must match the pendency SQL: branch, then the stage and type of
     * EtapaValidacao.PENDENCIA.
     */
    public List<Orcamento> OrcByEtapaPendecia(int cdFilial) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            EtapaValidacao etapa = EtapaValidacao.PENDENCIA;
            ps = conn.prepareStatement(getSqlConsultaOrcamentoPendencia().toString());
            ps.setInt(1, cdFilial);
            ps.setInt(2, etapa.getEtapa());
            ps.setInt(3, etapa.getTipo());
            rs = ps.executeQuery();

            return setObjetoOrcEspecial(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Same parameter order as the pendency query, using the stage and type of
     * EtapaValidacao.SAIDA.
     */
    public List<Orcamento> OrcByEtapaTransito(int cdFilial) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            EtapaValidacao etapa = EtapaValidacao.SAIDA;
            ps = conn.prepareStatement(getSqlConsultaOrcamentoTransito().toString());
            ps.setInt(1, cdFilial);
            ps.setInt(2, etapa.getEtapa());
            ps.setInt(3, etapa.getTipo());
            rs = ps.executeQuery();

            return setObjetoOrcEspecial(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Utilizado para buscar orcamentos de filial.
     *
     * @param cdFilial - Codigo da filial para pesquisar orcamentos
     * @param cdEntregador - codigo do entregador a ser buscados os orcamentos se estiver
     * @param statusPos - status do pedido se estiver
     * @return Object List - orçamentos solicitados
     * @throws RetornoException
     */
    public List<Orcamento> OrcByEtapaTransito(int cdFilial, int cdEntregador, int statusPos) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            EtapaValidacao etapa = EtapaValidacao.SAIDA;
            // The courier and POS status are placed in the SQL text itself. Only branch, stage and
            // type are bound as parameters.
            ps = conn.prepareStatement(getSqlConsultaOrcamentoTransitoByEntregadorAndStatusPOS(cdEntregador, statusPos).toString());
            ps.setInt(1, cdFilial);
            ps.setInt(2, etapa.getEtapa());
            ps.setInt(3, etapa.getTipo());
            rs = ps.executeQuery();

            return setObjetoOrcEspecial(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Uses the same binding as the other SAIDA queries, with the SQL built by the
     * no-POS-Connect-link variant.
     */
    public List<Orcamento> OrcByEtapaTransitoSemVinculoPedidoPOSConnect(int cdFilial) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            EtapaValidacao etapa = EtapaValidacao.SAIDA;
            ps = conn.prepareStatement(getSqlConsultaOrcamentoTransitoSemVinculoPedidoPOSConnect().toString());
            ps.setInt(1, cdFilial);
            ps.setInt(2, etapa.getEtapa());
            ps.setInt(3, etapa.getTipo());
            rs = ps.executeQuery();

            return setObjetoOrcEspecial(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Metodo utilizado para buscar orcamentos pela lista de codigos
     */
    public List<Orcamento> OrcByEtapaTransitoListaCdOrc(int cdFilial, List<Integer> listaCdOrc) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            EtapaValidacao etapa = EtapaValidacao.SAIDA;
            // The Integer list is unboxed to int[] so the SQL can be built with these order codes.
            // Only branch and stage are bound here, and no type is bound, unlike the other stage
            // queries. A null element in the list makes the unboxing throw.
            ps = conn.prepareStatement(getSqlConsultaOrcamentoPorListaCodigoOrcamento(ArrayUtils.toPrimitive(listaCdOrc.toArray(new Integer[0]))).toString());
            ps.setInt(1, cdFilial);
            ps.setInt(2, etapa.getEtapa());
            rs = ps.executeQuery();

            // Uses the mapper that also loads the item list for each order.
            return setObjetoOrcEspecialComListaItens(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Binds branch, stage and type of EtapaValidacao.RETORNO in that order.
     */
    public List<Orcamento> OrcByEtapaRetorno(int cdFilial) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            EtapaValidacao etapa = EtapaValidacao.RETORNO;
            ps = conn.prepareStatement(getSqlConsultaOrcamentoRetorno().toString());
            ps.setInt(1, cdFilial);
            ps.setInt(2, etapa.getEtapa());
            ps.setInt(3, etapa.getTipo());
            rs = ps.executeQuery();

            return setObjetoOrcEspecial(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }




    /**
     * Returns true when at least one TELE_ORC row matches the order code and the stage and type
     * pair of the given EtapaValidacao.
     */
    public boolean isOrcEtapa(int cdOrc, EtapaValidacao etapa) throws RetornoException {

        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM TELE_ORC ");
            query.append("WHERE CD_ORC = ? ");
            query.append("AND CD_ETAPAS = ? ");
            query.append("AND CD_TIPO = ?");

            ps = conexao.getConexaoPrincipal().prepareStatement(query.toString());

            ps.setInt(1, cdOrc);
            ps.setInt(2, etapa.getEtapa());
            ps.setInt(3, etapa.getTipo());

            rs = ps.executeQuery();

            return rs.next();

        } catch (SQLException sqle) {
            throw new RetornoException(msg.replace("{acao}", "verificar etapa do pedido"), sqle);
        } finally {
            // Closes the result set and the statement in every case, including when the query
            // throws. The connection stays open because the DAO does not own it.
            super.fecharCursores(rs, ps);
        }

    }

    public List<Orcamento> OrcByEtapaResumido(EtapaValidacao etapa, int cdFilial) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            Connection conexao = super.conexao.getConexaoPrincipal();
            StringBuffer sql = null;

            // AGUARD_SEPARACAO uses the overload with no argument. Every other stage uses the
            // overload with 0, where the filtered variant passes filtro.getQtde().
            if (etapa.equals(EtapaValidacao.AGUARD_SEPARACAO)) {

                sql = getSqlConsutaOrcamentosLight();

            } else {
                sql = getSqlConsutaOrcamentosLight(0);
            }

            // The company is fixed at 1. The three placeholders are bound below in this exact
            // order: branch, stage, type.
            sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? ");

            if (etapa.equals(EtapaValidacao.CANCELADO) || etapa.equals(EtapaValidacao.DEVOLUCAO) || etapa.equals(EtapaValidacao.ENTREGUE)) {
                // Orders that are cancelled, returned or delivered are limited to those whose
                // stage time falls in the last 720 minutes, which is 12 hours.
                sql.append(" AND ET.DTHR_ETAPA >= DATEADD(MINUTE, -720, GETDATE())");
            }
            sql.append(" ORDER BY A.ENT_DTHR ASC ");

            ps = conexao.prepareStatement(sql.toString());

            ps.setInt(1, cdFilial);
            ps.setInt(2, etapa.getEtapa());
            ps.setInt(3, etapa.getTipo());

            rs = ps.executeQuery();

            List<Orcamento> orcamentos = setObjetoOrcResumido(rs);

            // Only these stages get extra stage detail. Any other stage returns the rows as read.
            // Each order runs one more query, so N rows cost N+1 queries.
            switch (etapa) {
                case PENDENCIA:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaPendenia(or.getCdOrc()));
                    }
                    break;
                case RETORNO:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaRetorno(or.getCdOrc()));
                    }
                    break;
                case SAIDA:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaTransito(or.getCdOrc()));
                    }
                    break;
            }

            return orcamentos;

        } catch (SQLException sqle) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), sqle);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Same as OrcByEtapaResumido, but the filter supplies the quantity argument, an optional date
     * range and the sort column.
     */
    public List<Orcamento> OrcByEtapaResumidoComFiltro(EtapaValidacao etapa, int cdFilial, FiltroConsulta filtro) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            Connection conexao = super.conexao.getConexaoPrincipal();
            StringBuffer sql = null;

            sql = getSqlConsutaOrcamentosLight(filtro.getQtde());

            sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? ");

            if (etapa.equals(EtapaValidacao.CANCELADO) || etapa.equals(EtapaValidacao.DEVOLUCAO) || etapa.equals(EtapaValidacao.ENTREGUE)) {
                sql.append(" AND ET.DTHR_ETAPA >= DATEADD(MINUTE, -720, GETDATE())");
            }
            
            // tpConsulta 0 filters and sorts on ENT_DTHR, and 1 on DTHR_PEDIDO. Any other value
            // adds no date filter and sorts on ENT_DTHR.
            switch(filtro.getTpConsulta()) {
                case 0: 
                    if(filtro.getDataInicial() != null)
                        sql.append(" AND A.ENT_DTHR >= ? ");
                    
                    if(filtro.getDataFinal() != null)
                        sql.append(" AND A.ENT_DTHR <= ? ");
                    
                    sql.append(" ORDER BY A.ENT_DTHR ASC ");
                    break;
                
                case 1: 
                    if(filtro.getDataInicial() != null)
                        sql.append(" AND A.DTHR_PEDIDO >= ? ");
                    
                    if(filtro.getDataFinal() != null)
                        sql.append(" AND A.DTHR_PEDIDO <= ? ");
                    
                    sql.append(" ORDER BY A.DTHR_PEDIDO ASC ");
                    break;
                default :
                    sql.append(" ORDER BY A.ENT_DTHR ASC ");
                    break;
            }
                   

            ps = conexao.prepareStatement(sql.toString());

            ps.setInt(1, cdFilial);
            ps.setInt(2, etapa.getEtapa());
            ps.setInt(3, etapa.getTipo());
            
            // Date parameters are bound at fixed positions 4 and 5, after the three fixed ones.
            // Keep these positions in step with the placeholders appended above.
            if(filtro.getDataInicial() != null)
                ps.setString(4, filtro.getDataInicial());
                
            if(filtro.getDataFinal() != null)
                ps.setString(5, filtro.getDataFinal());
            
            rs = ps.executeQuery();

            List<Orcamento> orcamentos = setObjetoOrcResumido(rs);

            switch (etapa) {
                case PENDENCIA:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaPendenia(or.getCdOrc()));
                    }
                    break;
                case RETORNO:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaRetorno(or.getCdOrc()));
                    }
                    break;
                case SAIDA:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaTransito(or.getCdOrc()));
                    }
                    break;
            }

            return orcamentos;

        } catch (SQLException sqle) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), sqle);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
    
    /**
     * Variant that also filters by payment status. AGUARD_ENTREGUE additionally loads the full
     * list of stages for each order.
     */
    public List<Orcamento> OrcByEtapaResumido(EtapaValidacao etapa, int cdFilial, String statusPagamento) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            Connection conexao = super.conexao.getConexaoPrincipal();

            StringBuffer sql = getSqlConsutaOrcamentosLightByStatusPagamento();
            
            sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? ");

            // A switch on a String throws NullPointerException when statusPagamento is null. A
            // value outside the four cases adds no payment filter.
            switch (statusPagamento) {
                case "PAID":
                    sql.append(" AND ILEPP.STATUS_PAGAMENTO = 'PAID' ");
                    break;
                case "DUE":
                    sql.append(" AND ILEPP.STATUS_PAGAMENTO = 'DUE' ");
                    break;
                case "CANCELED":
                    sql.append(" AND ILEPP.STATUS_PAGAMENTO = 'CANCELED' ");
                    break;
                // ALL still excludes rows whose status is none of the three listed values.
                case "ALL":
                    sql.append(" AND ( ILEPP.STATUS_PAGAMENTO = 'PAID' OR ILEPP.STATUS_PAGAMENTO = 'DUE' OR ILEPP.STATUS_PAGAMENTO = 'CANCELED') ");
                    break;
            }
            
            if (etapa.equals(EtapaValidacao.CANCELADO) || etapa.equals(EtapaValidacao.DEVOLUCAO) || etapa.equals(EtapaValidacao.ENTREGUE)) {
                sql.append(" AND ET.DTHR_ETAPA >= DATEADD(MINUTE, -720, GETDATE())");
            }
            
            sql.append(" ORDER BY A.ENT_DTHR ASC ");
            
            ps = conexao.prepareStatement(sql.toString());
            ps.setInt(1, cdFilial);
            ps.setInt(2, etapa.getEtapa());
            ps.setInt(3, etapa.getTipo());

            rs = ps.executeQuery();

            List<Orcamento> orcamentos = setObjetoOrcResumido(rs);

            switch (etapa) {
                case PENDENCIA:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaPendenia(or.getCdOrc()));
                    }
                    break;
                case RETORNO:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaRetorno(or.getCdOrc()));
                    }
                    break;
                case SAIDA:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaTransito(or.getCdOrc()));
                    }
                    break;
                // This stage uses setOrcEtapas with the whole stage history, where the other
                // stages set a single etapa.
                case AGUARD_ENTREGUE:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapas(new OrcEtapaDAO(this.conexao).OrcEtapaById(or.getCdOrc()));
                    }
                    break;
            }

            return orcamentos;

        } catch (SQLException sqle) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), sqle);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
    
    /**
     * Returns true when the order has at least one row in TELE_ORC_TRANSPORTE.
     */
    public boolean validaTransportadoraOrcDao(int cdOrc) throws RetornoException{
         PreparedStatement ps = null;
        ResultSet rs = null;
        
        String sql = "select * from TELE_ORC_TRANSPORTE B WHERE B.CD_ORC = ?";
        
        int total = 0;

        try {
            ps = conexao.getConexaoPrincipal().prepareStatement(sql);

            ps.setInt(1, cdOrc);

            rs = ps.executeQuery();
            
                return rs.next();

        } catch (SQLException sqle) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), sqle);
        } finally {
            super.fecharCursores(rs, ps);
        }
  
    }
    
    /**
     * Sets the volume count on every transport row of the order. Nothing happens when the order
     * has no such row.
     */
    public void atualizaVolumeTransportadoraOrc(int qtdeVolume, int cdOrc) throws RetornoException{
         PreparedStatement ps = null;
        ResultSet rs = null;
        


        try {
            Connection conexao = super.conexao.getConexaoPrincipal();        
            StringBuffer sql = new StringBuffer();
            
            sql.append(" UPDATE TELE_ORC_TRANSPORTE ");
            sql.append(" SET ");
            sql.append(" QTDE_VOLUME = "+qtdeVolume+" ");
            sql.append(" WHERE CD_ORC = "+cdOrc+" ");
            
            ps = conexao.prepareStatement(sql.toString());
            
            ps.executeUpdate();
            
        } catch (SQLException sqle) {
            // The database message is embedded in the {acao} text as well as chained as the cause.
            String mensagem = "Erro ao alterar quantidade de volumes na transportadora \n" + sqle.getMessage();
            throw new RetornoException(msg.replace("{acao}", mensagem), sqle);
        } finally {
            super.fecharCursores(rs, ps);
        
        }
  
    }
    
    
    /**
     * Returns the volume count from the first transport row of the order.
     */
    public int getVolumePorEtiqueta(int cdOrc) throws RetornoException{
         PreparedStatement ps = null;
        ResultSet rs = null;
        
        String sql = "select QTDE_VOLUME from TELE_ORC A "
                + "JOIN TELE_ORC_TRANSPORTE B ON A.CD_ORC = B.CD_ORC "
                + "WHERE A.CD_ORC = ?";
        
        int total = 0;

        try {
            ps = conexao.getConexaoPrincipal().prepareStatement(sql);

            ps.setInt(1, cdOrc);

            rs = ps.executeQuery();
            
            // Returns 0 when the order has no transport row, so 0 is also what a missing record
            // looks like.
            return rs.next() ? rs.getInt("QTDE_VOLUME") : total;

        } catch (SQLException sqle) {
            String mensagem = "Erro ao consultar a quantidade de volumes na transportadora "+sqle.getMessage();
            throw new RetornoException(msg.replace("{acao}", mensagem), sqle);
        } finally {
            super.fecharCursores(rs, ps);
        }
  
    }

    /**
     * Finds orders at a stage that contain a product matched by code, barcode or name prefix.
     * tipoPesquisa is compared ignoring case. Any other value adds no product filter and binds
     * only the three fixed parameters.
     */
    public List<Orcamento> OrcByEtapaResumidoConsultaProduto(EtapaValidacao etapa, int cdFilial, String cdBarraProdPsquisa, String tipoPesquisa) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            Connection conexao = super.conexao.getConexaoPrincipal();

            StringBuffer sql = getSqlConsutaOrcamentosLight();

            sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? ");
           
            // The joins to the manufacturer and barcode tables mean a product only matches if it
            // has both a manufacturer row and at least one barcode.
            if("Código".equalsIgnoreCase(tipoPesquisa)) {
                    sql.append("  AND EXISTS(                                                                               ");
                    sql.append("        SELECT  P.CD_PROD                                                                   ");
                    sql.append("        FROM EST_PROD P                                                                     ");
                    sql.append("\t\t JOIN TELE_ORC_ITEM ITEM ON ITEM.CD_ORC = A.CD_ORC AND ITEM.CD_PROD = P.CD_PROD    ");
                    sql.append("             JOIN EST_PROD_FABRIC FAB ON FAB.CD_FABRIC = P.CD_FABRIC                        ");
                    sql.append("\t\t JOIN EST_PROD_CD_BARRA B ON B.CD_EMP = P.CD_EMP AND B.CD_PROD = P.CD_PROD         ");
                    sql.append("        WHERE  P.CD_PROD = ?                                                                ");
                    sql.append("\t)                                                                                          ");
            }

            if("Código de Barras".equalsIgnoreCase(tipoPesquisa)) {
                    sql.append(" AND EXISTS(                                                                                ");
                    sql.append("\tSELECT  P.CD_PROD                                                                          ");
                    sql.append("\tFROM EST_PROD P                                                                            ");
                    sql.append("\t\t JOIN TELE_ORC_ITEM ITEM ON ITEM.CD_ORC = A.CD_ORC AND ITEM.CD_PROD = P.CD_PROD    ");
                    sql.append("             JOIN EST_PROD_FABRIC FAB ON FAB.CD_FABRIC = P.CD_FABRIC                        ");
                    sql.append("\t\t JOIN EST_PROD_CD_BARRA B ON B.CD_EMP = P.CD_EMP AND B.CD_PROD = P.CD_PROD         ");
                    sql.append("\tWHERE  B.CD_BARRA = ?                                                                      ");
                    sql.append("\t)                                                                                          ");
            }

            if("Nome".equalsIgnoreCase(tipoPesquisa)) {
                    sql.append(" AND EXISTS(                                                                                ");
                    sql.append("           SELECT  P.CD_PROD                                                                ");
                    sql.append("\t\tFROM EST_PROD P                                                                    ");
                    sql.append("\t\t JOIN TELE_ORC_ITEM ITEM ON ITEM.CD_ORC = A.CD_ORC AND ITEM.CD_PROD = P.CD_PROD    ");
                    sql.append("             JOIN EST_PROD_FABRIC FAB ON FAB.CD_FABRIC = P.CD_FABRIC                        ");
                    sql.append("\t\t JOIN EST_PROD_CD_BARRA B ON B.CD_EMP = P.CD_EMP AND B.CD_PROD = P.CD_PROD         ");
                    sql.append("\t\tWHERE P.DS_PROD LIKE ?                                          ");
                    sql.append("\t)                                                                                          ");
            }
            
            if (etapa.equals(EtapaValidacao.CANCELADO) || etapa.equals(EtapaValidacao.DEVOLUCAO) || etapa.equals(EtapaValidacao.ENTREGUE)) {
                sql.append(" AND ET.DTHR_ETAPA >= DATEADD(MINUTE, -720, GETDATE())");
            }
            
            sql.append(" ORDER BY A.ENT_DTHR ASC ");
            
            ps = conexao.prepareStatement(sql.toString());
            ps.setInt(1, cdFilial);
            ps.setInt(2, etapa.getEtapa());
            ps.setInt(3, etapa.getTipo());
        
            // Each search type appends exactly one extra placeholder, so it is always position 4.
            if("Código".equalsIgnoreCase(tipoPesquisa)) {
                    // A code that is not numeric throws NumberFormatException. The SQLException
                    // handler below does not catch it.
                    ps.setInt(4, Integer.parseInt(cdBarraProdPsquisa));
            }
            
            if("Código de Barras".equalsIgnoreCase(tipoPesquisa)) {
                    ps.setString(4, cdBarraProdPsquisa);
            }

            // busca pelo início do nome do produto
            if("Nome".equalsIgnoreCase(tipoPesquisa)) {
                    // With "abc" the bound value is "abc%", which matches names starting with abc.
                    ps.setString(4, cdBarraProdPsquisa + "%");
            }
            
            rs = ps.executeQuery();

            List<Orcamento> orcamentos = setObjetoOrcResumido(rs);

            switch (etapa) {
                case PENDENCIA:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaPendenia(or.getCdOrc()));
                    }
                    break;
                case RETORNO:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaRetorno(or.getCdOrc()));
                    }
                    break;
                case SAIDA:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaTransito(or.getCdOrc()));
                    }
                    break;
            }

            return orcamentos;

        } catch (SQLException sqle) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), sqle);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }



	/**
	 * Builds the query listing orders with open pendencies on their current stage, one row per
	 * pendency, for a branch, stage and type.
	 */
	private StringBuffer getSqlConsultaOrcamentoPendencia() {

		StringBuffer Sql = new StringBuffer();
		Sql.append("SELECT        A.CD_ORC, ");
		Sql.append("              A.CD_EMP, ");
		Sql.append("              A.CD_FILIAL, ");
		Sql.append("              A.CD_TURNO, ");
		Sql.append("              A.CD_CLI, ");
		Sql.append("              D.RZ_CLI, ");
		Sql.append("              D.PESSOA, ");
		Sql.append("              A.DTHR_PEDIDO, ");
		Sql.append("              A.ENT_CEP, ");
		Sql.append("              A.UTILIZA_DESC_PROPZ, ");
		Sql.append("              A.CPF_DESCONTO_PARCEIRO, ");
		Sql.append("              LTRIM(RTRIM(A.ENT_COMPLEMENTO))                         AS ENT_COMPLEMENTO, ");
		Sql.append("              LTRIM(RTRIM(A.ENT_REFENTREGA))                          AS ENT_REFENTREGA, ");
		Sql.append("              A.ENT_DTHR, ");
		Sql.append("              LTRIM(RTRIM(C.ENDERECO))                                AS ENDERECO, ");
		Sql.append("              LTRIM(RTRIM(CID_LOGRA.BAIRRO))                          AS BAIRRO, ");
		Sql.append("              LTRIM(RTRIM(CID.DS_CID))                                AS CIDADE, ");
		Sql.append("              LTRIM(RTRIM(CID.UF))                                    AS UF, ");
		Sql.append("              D.NM_FANT, ");
		Sql.append("              CASE ");
		Sql.append("                WHEN E.CD_ORC IS NULL THEN 0 ");
		Sql.append("                ELSE 1 ");
		Sql.append("              END                                                     AS ENVIA_NOTA, ");
		Sql.append("              CASE ");
		Sql.append("                WHEN F.CD_ORC IS NULL THEN 0 ");
		Sql.append("                ELSE 1 ");
		Sql.append("              END                                                     AS ENVIA_CARTAO, ");
		Sql.append("              ISNULL(A.ORG_PEDIDO, 0)                                 AS ORG_PEDIDO, ");
		Sql.append("              ISNULL(A.PROD_CONTROLADO, 0)                            AS PROD_CONTROLADO, ");
		Sql.append("              ISNULL(A.CD_ROTA, 0)                                    AS CD_ROTA, ");
		Sql.append("              ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA')                  AS DS_ROTA, ");
		// PRAZO is the minutes left until ENT_DTHR minus the stage time for the current CD_ETAPAS,
		// measured from the branch's local clock. Example: delivery at 14:00, CD_ETAPAS 3 with
		// CONFERENCIA of 30, clock at 13:00 gives 13:30 minus 13:00 = 30. A negative value means
		// the stage deadline has already passed. Stages other than 2 to 5, or a null stage time,
		// subtract 0.
		Sql.append("               DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, ");
		Sql.append("              ISNULL(A.ENTREGA_BALCAO, 0)                             AS ENTREGA_BALCAO, ");
		Sql.append("              A.CD_ORC_ETAPA, ");
		Sql.append("              A.CD_ETAPAS, ");
		Sql.append("              A.CD_TIPO, ");
		Sql.append("              USU.CD_USU, ");
		Sql.append("              USU.NM_USU, ");
		Sql.append("              TTP.DS_PENDENCIA                                        AS DS_TIPO, ");
		Sql.append("              TP.DS_PENDENCIA                                         AS DS_OBS_ETAPA, ");
		Sql.append("              A.CD_ORC_ETAPA, ");
		// Fixed placeholders keep this result set shaped like the transit query, which fills
		// CD_SAIDA, DS_ENTREGADOR and CD_RASTREIO from dispatch tables.
		Sql.append("              0 AS CD_SAIDA, ");
		Sql.append("              '' AS DS_ENTREGADOR, ");
		Sql.append("              CID_RC_CLI.UF                                           AS UF_NFE, ");
		Sql.append("              CID_RC_CLI.CD_CID                                       AS CD_CID_NFE,  ");
		Sql.append("       A.VLR_ORCAMENTO, A.VLR_TROCO, A.OUTRAS_TAXAS, ");
		Sql.append("       A.CD_FRM_PGTO, A.FRETE, '' AS CD_RASTREIO, ");
		// A missing transport row reports carrier -1 here, while the transit query leaves
		// CD_TRANPORTADORA null in that case.
		Sql.append("       COALESCE(TRANSP.CD_TRANPORTADORA, -1) AS CD_TRANPORTADORA, ");
		Sql.append("       TRANSP.CD_SERVICO, ");
		Sql.append("       TRANSP.PESO, ");
		Sql.append("       TRANSP.ALTURA, ");
		Sql.append("       TRANSP.COMPRIMENTO, ");
		Sql.append("       TRANSP.LARGURA, ");
		Sql.append("       TRANSP.QTDE_VOLUME, ");
		Sql.append("       TRANSP.NR_VOLUME, ");
		Sql.append("       TRANSP.ESPECIE, ");
		Sql.append("       TRANSP.MARCA ");

		// These columns repeat ones already selected above; readers matching by name see duplicate
		// labels, so positional reads must count them.
		Sql.append("       ,A.UTILIZA_DESC_PROPZ ");
		Sql.append("       ,A.CPF_DESCONTO_PARCEIRO ");
		Sql.append("       ,A.OUTRAS_TAXAS ");
		Sql.append("       ,PRAT.FLAG_INTEGRACAO_ROBO ");
		Sql.append("       ,A.CD_FRM_PGTO, A.FRETE, '' AS CD_RASTREIO ");

		Sql.append("FROM   TELE_ORC AS A ");
		// Inner join: an order whose delivery type and branch have no row in V_TELE_TEMPO_ETAPA is
		// left out. SEPARACAO, CONFERENCIA, SAIDA and ENTREGA in PRAZO come from this view.
		Sql.append("       INNER JOIN V_TELE_TEMPO_ETAPA TTE ON A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA AND A.CD_FILIAL = TTE.CD_FILIAL ");
		Sql.append("       INNER JOIN RC_CLI AS D ");
		Sql.append("               ON A.CD_EMP = D.CD_EMP ");
		Sql.append("                  AND A.CD_CLI = D.CD_CLI ");
		Sql.append("       INNER JOIN VW_CEP AS C ");
		Sql.append("               ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
		Sql.append("       INNER JOIN GLB_CID_LOGRA AS CID_LOGRA ");
		Sql.append("               ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");
		Sql.append("       INNER JOIN GLB_CID AS CID ");
		Sql.append("               ON CID_LOGRA.CD_CID = CID.CD_CID ");

		Sql.append("       INNER JOIN GLB_CID AS CID_RC_CLI ");
		Sql.append("               ON D.CD_CID = CID_RC_CLI.CD_CID ");

		Sql.append("       LEFT OUTER JOIN TELE_ORC_ENVIA_NOTA AS E ");
		Sql.append("               ON E.CD_ORC = A.CD_ORC ");
		Sql.append("       LEFT OUTER JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE AS F ");
		Sql.append("               ON F.CD_ORC = A.CD_ORC ");
		// Inner join on route, so an order with a null or unknown CD_ROTA is excluded and the
		// 'ROTA NAO DEFINIDA' fallback in DS_ROTA can never apply here.
		Sql.append("       INNER JOIN RC_CLI_ROTA AS R ");
		Sql.append("               ON A.CD_EMP = R.CD_EMP ");
		Sql.append("               AND A.CD_ROTA = R.CD_ROTA ");

		Sql.append("       INNER JOIN TELE_ORC_ETAPA AS ET ");
		Sql.append("               ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ");

		Sql.append("       INNER JOIN GLB_USU AS USU ");
		Sql.append("               ON ET.CD_USU = USU.CD_USU ");
		Sql.append("       INNER JOIN TELE_TIPO_ETAPA AS TE ");
		Sql.append("               ON ET.CD_ETAPAS = TE.CD_ETAPAS ");
		// One row is returned per pendency on the order's current stage, so an order with several
		// pendencies appears several times; an order with none is not returned.
		Sql.append("       INNER JOIN TELE_ORC_ETAPA_PENDENCIA EP ");
		Sql.append("               ON ET.CD_ORC_ETAPA = EP.CD_ORC_ETAPA ");
		Sql.append("       INNER JOIN TELE_PENDENCIA TP ");
		Sql.append("               ON EP.CD_PENDENCIA = TP.CD_PENDENCIA ");
		Sql.append("       INNER JOIN TELE_TIPO_PENDENCIA TTP ");
		Sql.append("               ON TP.CD_TIPO_PENDENCIA = TTP.CD_PENDENCIA ");

		Sql.append("       LEFT JOIN TELE_ORC_TRANSPORTE TRANSP ");
		Sql.append("               ON A.CD_ORC = TRANSP.CD_ORC ");
		// The order must have at least one item whose product exists in EST_PROD_CPL for the same
		// company and branch, or the inner join drops the whole order. FLAG_INTEGRACAO_ROBO is 1
		// if any item sits on a shelf flagged 1, else 0, because MAX runs over COALESCE with 0 for
		// missing shelves.
		Sql.append("INNER JOIN (SELECT ");
		Sql.append("    I.CD_ORC, MAX(COALESCE(P.FLAG_INTEGRACAO_ROBO, 0)) AS FLAG_INTEGRACAO_ROBO ");
		Sql.append(" FROM ");
		Sql.append(" \tTELE_ORC O ");
		Sql.append(" \tINNER JOIN TELE_ORC_ITEM I ON ");
		Sql.append(" \t\tO.CD_ORC = I.CD_ORC ");
		Sql.append(" \tINNER JOIN EST_PROD_CPL C ON ");
		Sql.append(" \t\tO.CD_EMP = C.CD_EMP ");
		Sql.append(" \t\tAND O.CD_FILIAL = C.CD_FILIAL ");
		Sql.append(" \t\tAND I.CD_PROD = C.CD_PROD ");
		Sql.append(" \tLEFT JOIN EST_PROD_PRT P ON ");
		Sql.append(" \t\tC.CD_EMP = P.CD_EMP ");
		Sql.append(" \t\tAND C.PRAT = P.CD_PRT ");
		Sql.append(" GROUP BY ");
		Sql.append(" \tI.CD_ORC) PRAT ON ");
		Sql.append("    A.CD_ORC = PRAT.CD_ORC ");

		// Company is fixed to 1; the three parameters bind in order branch, stage, type. The ORDER
		// BY puts the earliest scheduled delivery first.
		Sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? ");

		Sql.append(" ORDER BY A.ENT_DTHR ASC ");
		return Sql;

	}
	
	/**
	 * Builds the query listing orders that have been dispatched, with courier, tracking, transport
	 * and POS terminal data, for a branch, stage and type.
	 */
	private StringBuffer getSqlConsultaOrcamentoTransito() {

		StringBuffer Sql = new StringBuffer();
		Sql.append("SELECT A.CD_ORC, ");
		Sql.append("       A.CD_EMP, ");
		Sql.append("       A.CD_FILIAL, ");
		Sql.append("       A.CD_TURNO, ");
		Sql.append("       A.CD_CLI, ");
		Sql.append("       D.RZ_CLI, ");
		Sql.append("       D.PESSOA, ");
		Sql.append("       A.DTHR_PEDIDO, ");
		Sql.append("       A.ENT_CEP, ");
		Sql.append("       A.UTILIZA_DESC_PROPZ, ");
		Sql.append("       A.CPF_DESCONTO_PARCEIRO, ");
		Sql.append("       LTRIM(RTRIM(A.ENT_COMPLEMENTO))                         AS ENT_COMPLEMENTO, ");
		Sql.append("       LTRIM(RTRIM(A.ENT_REFENTREGA))                          AS ENT_REFENTREGA, ");
		Sql.append("       A.ENT_DTHR, ");
		Sql.append("       LTRIM(RTRIM(C.ENDERECO))                                AS ENDERECO, ");
		Sql.append("       LTRIM(RTRIM(CID_LOGRA.BAIRRO))                          AS BAIRRO, ");
		Sql.append("       LTRIM(RTRIM(CID.DS_CID))                                AS CIDADE, ");
		Sql.append("       LTRIM(RTRIM(CID.UF))                                    AS UF, ");
		Sql.append("       D.NM_FANT, ");
		Sql.append("       CASE ");
		Sql.append("         WHEN E.CD_ORC IS NULL THEN 0 ");
		Sql.append("         ELSE 1 ");
		Sql.append("       END                                                     AS ENVIA_NOTA, ");
		Sql.append("       CASE ");
		Sql.append("         WHEN F.CD_ORC IS NULL THEN 0 ");
		Sql.append("         ELSE 1 ");
		Sql.append("       END                                                     AS ENVIA_CARTAO, ");
		Sql.append("       ISNULL(A.ORG_PEDIDO, 0)                                 AS ORG_PEDIDO, ");
		Sql.append("       ISNULL(A.PROD_CONTROLADO, 0)                            AS PROD_CONTROLADO, ");
		Sql.append("       ISNULL(A.CD_ROTA, 0)                                    AS CD_ROTA, ");
		Sql.append("       ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA')                  AS DS_ROTA, ");
		// Same PRAZO formula as the pending query; keep both in step so a reader of either result
		// set sees identical deadlines for the same order.
		Sql.append("       DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, ");
		Sql.append("       ISNULL(A.ENTREGA_BALCAO, 0)                             AS ENTREGA_BALCAO, ");
		Sql.append("       A.CD_ORC_ETAPA, ");
		Sql.append("       A.CD_ETAPAS, ");
		Sql.append("       A.CD_TIPO, ");
		Sql.append("       USU.CD_USU, ");
		Sql.append("       USU.NM_USU, ");
		// Empty placeholders keep the column list aligned with the pending query, which fills
		// DS_TIPO and DS_OBS_ETAPA from pendency tables.
		Sql.append("       ''                                                      AS DS_TIPO, ");
		Sql.append("       ''                                                      AS DS_OBS_ETAPA, ");
		Sql.append("       A.CD_ORC_ETAPA, ");
		Sql.append("       SD.CD_SAIDA, ");
		Sql.append("       EN.DS_ENTREGADOR, ");
		Sql.append("       CID_RC_CLI.UF                                           AS UF_NFE, ");
		Sql.append("       CID_RC_CLI.CD_CID                                       AS CD_CID_NFE,  ");
		Sql.append("       A.VLR_ORCAMENTO, A.VLR_TROCO, A.OUTRAS_TAXAS, ");
		Sql.append("       A.CD_FRM_PGTO , A.FRETE, ES.CD_RASTREIO, ");
		Sql.append("       TRANSP.CD_TRANPORTADORA, ");
		Sql.append("       TRANSP.CD_SERVICO, ");
		Sql.append("       TRANSP.PESO, ");
		Sql.append("       TRANSP.ALTURA, ");
		Sql.append("       TRANSP.COMPRIMENTO, ");
		Sql.append("       TRANSP.LARGURA, ");
		Sql.append("       TRANSP.QTDE_VOLUME, ");
		Sql.append("       TRANSP.NR_VOLUME, ");
		Sql.append("       TRANSP.ESPECIE, ");
		Sql.append("       TRANSP.MARCA, ");

		Sql.append("       A.UTILIZA_DESC_PROPZ, ");
		Sql.append("       A.CPF_DESCONTO_PARCEIRO, ");
		Sql.append("       A.OUTRAS_TAXAS, ");
		Sql.append("       PRAT.FLAG_INTEGRACAO_ROBO, ");

		// CAMPOS TABELA POS_CONNECT_PEDIDO
		Sql.append("       POSPEDIDO.TELE_ORC_CD_ORC, ");
		Sql.append("       POSPEDIDO.ID_PEDIDO_POS_CONNECT, ");
		Sql.append("       POSPEDIDO.STATUS_PEDIDO_POS_CONNECT, ");
		Sql.append("       POSPEDIDO.DT_ENVIO_PEDIDO, ");
		Sql.append("       POSPEDIDO.DT_ATUALIZACAO, ");	
	
		// CAMPOS TABELA POS_CONNECT_TERMINAL
		Sql.append("       POSTERMINAL.CD_FILIAL                                    AS POSTERMINAL_CD_FILIAL, ");
		Sql.append("       POSTERMINAL.NUMERO_SERIE                                 AS POSTERMINAL_NUMERO_SERIE, ");
		Sql.append("       POSTERMINAL.DESCRICAO                                    AS POSTERMINAL_DESCRICAO, ");
		Sql.append("       POSTERMINAL.STATUS                                       AS POSTERMINAL_STATUS, ");
    	
		Sql.append("       ISNULL(RC_CLI_GLB_CID_LOGRA.NUMERO, 'S/N') AS NUMERO ");

		Sql.append("FROM   TELE_ORC AS A ");
		Sql.append("       INNER JOIN V_TELE_TEMPO_ETAPA TTE ON A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA AND A.CD_FILIAL = TTE.CD_FILIAL ");
		Sql.append("       INNER JOIN RC_CLI AS D ");
		Sql.append("               ON A.CD_EMP = D.CD_EMP ");
		Sql.append("                  AND A.CD_CLI = D.CD_CLI ");
		Sql.append("       INNER JOIN VW_CEP AS C ");
		Sql.append("               ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
		Sql.append("       INNER JOIN GLB_CID_LOGRA AS CID_LOGRA ");
		Sql.append("               ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");
		Sql.append("       INNER JOIN GLB_CID AS CID ");
		Sql.append("               ON CID_LOGRA.CD_CID = CID.CD_CID ");

		Sql.append("       INNER JOIN GLB_CID AS CID_RC_CLI ");
		Sql.append("               ON D.CD_CID = CID_RC_CLI.CD_CID ");


		// TABELA COM ENDEREÇO COM NUMERO (ENDEREÇOS TABELA: RC_CLI_GLB_CID_LOGRA )
		Sql.append("       LEFT JOIN RC_CLI_GLB_CID_LOGRA ON A.CD_CTR_RC_CLI_GLB_CID_LOGRA = RC_CLI_GLB_CID_LOGRA.CD_CTR AND A.CD_CID_LOGRA = ");
		Sql.append("       RC_CLI_GLB_CID_LOGRA.CD_CID_LOGRA AND A.CD_CLI = RC_CLI_GLB_CID_LOGRA.CD_CLI AND A.CD_EMP = RC_CLI_GLB_CID_LOGRA.CD_EMP ");

		Sql.append("       LEFT OUTER JOIN TELE_ORC_ENVIA_NOTA AS E ");
		Sql.append("                    ON E.CD_ORC = A.CD_ORC ");
		Sql.append("       LEFT OUTER JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE AS F ");
		Sql.append("                    ON F.CD_ORC = A.CD_ORC ");
		// Inner join on route, so the 'ROTA NAO DEFINIDA' fallback in DS_ROTA is never reached for
		// returned rows.
		Sql.append("       INNER JOIN RC_CLI_ROTA AS R ");
		Sql.append("               ON A.CD_EMP = R.CD_EMP ");
		Sql.append("                  AND A.CD_ROTA = R.CD_ROTA ");
		Sql.append("       INNER JOIN TELE_ORC_ETAPA AS ET ");
		Sql.append("               ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ");
		Sql.append("       INNER JOIN GLB_USU AS USU ");
		Sql.append("               ON ET.CD_USU = USU.CD_USU ");
		Sql.append("       INNER JOIN TELE_TIPO_ETAPA AS TE ");
		Sql.append("               ON ET.CD_ETAPAS = TE.CD_ETAPAS ");
		// Only orders whose current stage has a dispatch record, with a dispatch and a courier,
		// are returned; several dispatch rows for one stage repeat the order.
		Sql.append("       INNER JOIN TELE_ORC_ETAPA_SAIDA ES ");
		Sql.append("               ON ET.CD_ORC_ETAPA = ES.CD_ORC_ETAPA ");
		Sql.append("       INNER JOIN TELE_SAIDA SD ");
		Sql.append("               ON ES.CD_SAIDA = SD.CD_SAIDA ");
		Sql.append("       INNER JOIN TELE_ENTREGADOR EN ");
		Sql.append("               ON SD.CD_ENTREGADOR = EN.CD_ENTREGADOR ");
		Sql.append("       LEFT JOIN TELE_ORC_TRANSPORTE TRANSP ");
		Sql.append("               ON A.CD_ORC = TRANSP.CD_ORC ");
		
		// JOIN PARA BUSCAR TABELA INTEGRACAO COM POS_CONNECT_PEDIDO
		Sql.append("       LEFT JOIN POS_CONNECT_PEDIDO AS POSPEDIDO ");
		Sql.append("               ON A.CD_ORC = POSPEDIDO.TELE_ORC_CD_ORC ");
		// Orders in POS status 5 or 6 are skipped by the join, not filtered out, so those orders
		// still appear with null POS columns. Several remaining POS rows for one order would
		// duplicate it.
		Sql.append("               AND POSPEDIDO.STATUS_PEDIDO_POS_CONNECT NOT IN (5, 6) ");

		// JOIN PARA BUSCAR TABELA POS_CONNECT_TERMINAL
		Sql.append("       LEFT JOIN POS_CONNECT_TERMINAL AS POSTERMINAL ");
		// Depends on POSPEDIDO, so the terminal columns are null whenever no POS order row was
		// joined.
		Sql.append("               ON POSPEDIDO.NUMERO_SERIE_TERMINAL_POS = POSTERMINAL.NUMERO_SERIE ");

		// Same shelf subquery as the pending query; an order with no matching item rows is
		// excluded here too.
		Sql.append(" INNER JOIN (SELECT ");
		Sql.append("    I.CD_ORC, MAX(COALESCE(P.FLAG_INTEGRACAO_ROBO, 0)) AS FLAG_INTEGRACAO_ROBO ");
		Sql.append(" FROM ");
		Sql.append(" \tTELE_ORC O ");
		Sql.append(" \tINNER JOIN TELE_ORC_ITEM I ON ");
		Sql.append(" \t\tO.CD_ORC = I.CD_ORC ");
		Sql.append(" \tINNER JOIN EST_PROD_CPL C ON ");
		Sql.append(" \t\tO.CD_EMP = C.CD_EMP ");
		Sql.append(" \t\tAND O.CD_FILIAL = C.CD_FILIAL ");
		Sql.append(" \t\tAND I.CD_PROD = C.CD_PROD ");
		Sql.append(" \tLEFT JOIN EST_PROD_PRT P ON ");
		Sql.append(" \t\tC.CD_EMP = P.CD_EMP ");
		Sql.append(" \t\tAND C.PRAT = P.CD_PRT ");
		Sql.append(" GROUP BY ");
		Sql.append(" \tI.CD_ORC) PRAT ON ");
		Sql.append("    A.CD_ORC = PRAT.CD_ORC ");

		// Company is fixed to 1; parameters bind in order branch, stage, type, and rows are sorted
		// by earliest scheduled delivery.
		Sql.append("WHERE A.CD_EMP = 1 AND  A.CD_FILIAL = ? ");
		Sql.append("       AND A.CD_ETAPAS = ? ");
		Sql.append("       AND A.CD_TIPO = ? ");
		Sql.append("ORDER  BY A.ENT_DTHR ASC ");
		return Sql;
	}



    /*
     * Orders in transit that have no active POS Connect order linked.
     * Parameters: CD_FILIAL, CD_ETAPAS, CD_TIPO.
     */
    private StringBuffer getSqlConsultaOrcamentoTransitoSemVinculoPedidoPOSConnect() {

        // The statement is built fresh on every call, so no text is shared between calls.
        StringBuffer sql = new StringBuffer();

        sql.append(" SELECT ");
        sql.append("    A.CD_ORC, ");
        sql.append("    A.CD_EMP, ");
        sql.append("    A.CD_FILIAL, ");
        sql.append("    A.CD_TURNO, ");
        sql.append("    A.CD_CLI, ");
        sql.append("    D.RZ_CLI, ");
        sql.append("    D.PESSOA, ");
        sql.append("    A.DTHR_PEDIDO, ");
        sql.append("    A.ENT_CEP, ");
        sql.append("    A.UTILIZA_DESC_PROPZ, ");
        sql.append("    A.CPF_DESCONTO_PARCEIRO, ");
        sql.append("    LTRIM(RTRIM(A.ENT_COMPLEMENTO))                         AS ENT_COMPLEMENTO, ");
        sql.append("    LTRIM(RTRIM(A.ENT_REFENTREGA))                          AS ENT_REFENTREGA, ");
        sql.append("    A.ENT_DTHR, ");
        sql.append("    LTRIM(RTRIM(C.ENDERECO))                                AS ENDERECO, ");
        sql.append("    LTRIM(RTRIM(CID_LOGRA.BAIRRO))                          AS BAIRRO, ");
        sql.append("    LTRIM(RTRIM(CID.DS_CID))                                AS CIDADE, ");
        sql.append("    LTRIM(RTRIM(CID.UF))                                    AS UF, ");
        sql.append("    D.NM_FANT, ");
        sql.append("    CASE ");
        sql.append("        WHEN E.CD_ORC IS NULL THEN 0 ");
        sql.append("        ELSE 1 ");
        sql.append("    END                                                     AS ENVIA_NOTA, ");
        sql.append("    CASE ");
        sql.append("        WHEN F.CD_ORC IS NULL THEN 0 ");
        sql.append("        ELSE 1 ");
        sql.append("    END                                                     AS ENVIA_CARTAO, ");
        sql.append("    ISNULL(A.ORG_PEDIDO, 0)                                 AS ORG_PEDIDO, ");
        sql.append("    ISNULL(A.PROD_CONTROLADO, 0)                            AS PROD_CONTROLADO, ");
        sql.append("    ISNULL(A.CD_ROTA, 0)                                    AS CD_ROTA, ");
        sql.append("    ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA')                  AS DS_ROTA, ");
        // Minutes left before the current stage must finish. The stage's time budget comes from
        // V_TELE_TEMPO_ETAPA: SEPARACAO for stage 2, CONFERENCIA for 3, SAIDA for 4, ENTREGA for
        // 5, and 0 for any other stage or a null budget. That budget is taken off ENT_DTHR, and
        // the result is compared with the branch-local clock. For example, ENT_DTHR 14:00 at stage
        // 3 with CONFERENCIA 20 gives a limit of 13:40; at 13:10 PRAZO is 30. Once the limit has
        // passed, the value is negative.
        sql.append("    DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, ");
        sql.append("    ISNULL(A.ENTREGA_BALCAO, 0)                             AS ENTREGA_BALCAO, ");
        sql.append("    A.CD_ORC_ETAPA, ");
        sql.append("    A.CD_ETAPAS, ");
        sql.append("    A.CD_TIPO, ");
        sql.append("    USU.CD_USU, ");
        sql.append("    USU.NM_USU, ");
        // These are constant empty strings, not values read from any table.
        sql.append("    ''                                                      AS DS_TIPO, ");
        sql.append("    ''                                                      AS DS_OBS_ETAPA, ");
        sql.append("    A.CD_ORC_ETAPA, ");
        sql.append("    SD.CD_SAIDA, ");
        sql.append("    EN.DS_ENTREGADOR, ");
        sql.append("    CID_RC_CLI.UF                                           AS UF_NFE, ");
        sql.append("    CID_RC_CLI.CD_CID                                       AS CD_CID_NFE,  ");
        sql.append("    A.VLR_ORCAMENTO, A.VLR_TROCO, A.OUTRAS_TAXAS, ");
        sql.append("    A.CD_FRM_PGTO , A.FRETE, ES.CD_RASTREIO, ");
        sql.append("    TRANSP.CD_TRANPORTADORA, ");
        sql.append("    TRANSP.CD_SERVICO, ");
        sql.append("    TRANSP.PESO, ");
        sql.append("    TRANSP.ALTURA, ");
        sql.append("    TRANSP.COMPRIMENTO, ");
        sql.append("    TRANSP.LARGURA, ");
        sql.append("    TRANSP.QTDE_VOLUME, ");
        sql.append("    TRANSP.NR_VOLUME, ");
        sql.append("    TRANSP.ESPECIE, ");
        sql.append("    TRANSP.MARCA, ");
        sql.append("    A.UTILIZA_DESC_PROPZ, ");
        sql.append("    A.CPF_DESCONTO_PARCEIRO, ");
        sql.append("    A.OUTRAS_TAXAS, ");
        sql.append("    PRAT.FLAG_INTEGRACAO_ROBO, ");
        sql.append("    POSPEDIDO.TELE_ORC_CD_ORC, ");
        sql.append("    POSPEDIDO.ID_PEDIDO_POS_CONNECT, ");
        sql.append("    POSPEDIDO.STATUS_PEDIDO_POS_CONNECT, ");
        sql.append("    POSPEDIDO.DT_ENVIO_PEDIDO, ");
        sql.append("    POSPEDIDO.DT_ATUALIZACAO, ");
        sql.append("    POSTERMINAL.CD_FILIAL                                   AS POSTERMINAL_CD_FILIAL, ");
        sql.append("    POSTERMINAL.NUMERO_SERIE                                AS POSTERMINAL_NUMERO_SERIE, ");
        sql.append("    POSTERMINAL.DESCRICAO                                   AS POSTERMINAL_DESCRICAO, ");
        sql.append("    POSTERMINAL.STATUS                                      AS POSTERMINAL_STATUS ");
        sql.append(" FROM ");
        sql.append("    TELE_ORC AS A ");
        // This is an inner join. An order whose delivery type and branch have no row in
        // V_TELE_TEMPO_ETAPA is left out entirely, rather than getting a PRAZO with a zero budget.
        sql.append("    INNER JOIN V_TELE_TEMPO_ETAPA TTE ON A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA AND A.CD_FILIAL = TTE.CD_FILIAL ");
        sql.append("    INNER JOIN RC_CLI AS D ");
        sql.append("        ON A.CD_EMP = D.CD_EMP ");
        sql.append("        AND A.CD_CLI = D.CD_CLI ");
        sql.append("    INNER JOIN VW_CEP AS C ");
        sql.append("        ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
        sql.append("    INNER JOIN GLB_CID_LOGRA AS CID_LOGRA ");
        sql.append("        ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");
        sql.append("    INNER JOIN GLB_CID AS CID ");
        sql.append("        ON CID_LOGRA.CD_CID = CID.CD_CID ");
        sql.append("    INNER JOIN GLB_CID AS CID_RC_CLI ");
        sql.append("        ON D.CD_CID = CID_RC_CLI.CD_CID ");
        // Both left joins only test whether a row exists, and that presence becomes the 0/1
        // ENVIA_NOTA and ENVIA_CARTAO columns. More than one row per order in either table would
        // repeat the order in the result.
        sql.append("    LEFT OUTER JOIN TELE_ORC_ENVIA_NOTA AS E ");
        sql.append("        ON E.CD_ORC = A.CD_ORC ");
        sql.append("    LEFT OUTER JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE AS F ");
        sql.append("        ON F.CD_ORC = A.CD_ORC ");
        // This is an inner join on CD_ROTA. An order with a null CD_ROTA matches no route and is
        // left out. The ISNULL fallbacks for CD_ROTA and DS_ROTA above apply only to rows that do
        // match.
        sql.append("    INNER JOIN RC_CLI_ROTA AS R ");
        sql.append("        ON A.CD_EMP = R.CD_EMP ");
        sql.append("        AND A.CD_ROTA = R.CD_ROTA ");
        sql.append("    INNER JOIN TELE_ORC_ETAPA AS ET ");
        sql.append("        ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ");
        sql.append("    INNER JOIN GLB_USU AS USU ");
        sql.append("        ON ET.CD_USU = USU.CD_USU ");
        sql.append("    INNER JOIN TELE_TIPO_ETAPA AS TE ");
        sql.append("        ON ET.CD_ETAPAS = TE.CD_ETAPAS ");
        // From here to the TELE_ENTREGADOR join, all joins are inner. Only orders whose current
        // stage has a dispatch record with a delivery person are returned. If a stage had several
        // TELE_ORC_ETAPA_SAIDA rows, the order would appear once per row.
        sql.append("    INNER JOIN TELE_ORC_ETAPA_SAIDA ES ");
        sql.append("        ON ET.CD_ORC_ETAPA = ES.CD_ORC_ETAPA ");
        sql.append("    INNER JOIN TELE_SAIDA SD ");
        sql.append("        ON ES.CD_SAIDA = SD.CD_SAIDA ");
        sql.append("    INNER JOIN TELE_ENTREGADOR EN ");
        sql.append("        ON SD.CD_ENTREGADOR = EN.CD_ENTREGADOR ");
        // Transport details are optional. Orders without them come back with null TRANSP columns.
        sql.append("    LEFT JOIN TELE_ORC_TRANSPORTE TRANSP ");
        sql.append("        ON A.CD_ORC = TRANSP.CD_ORC ");
        sql.append("    LEFT JOIN POS_CONNECT_PEDIDO AS POSPEDIDO ");
        sql.append("        ON A.CD_ORC = POSPEDIDO.TELE_ORC_CD_ORC ");
        // This status filter belongs in the ON clause, not in WHERE. An order whose only POS
        // Connect rows have status 5 or 6 still joins, with null POSPEDIDO columns. Moving the
        // filter to WHERE would drop such orders from every query built this way.
        sql.append("        AND POSPEDIDO.STATUS_PEDIDO_POS_CONNECT NOT IN (5, 6) ");
        sql.append("    LEFT JOIN POS_CONNECT_TERMINAL AS POSTERMINAL ");
        sql.append("        ON POSPEDIDO.NUMERO_SERIE_TERMINAL_POS = POSTERMINAL.NUMERO_SERIE ");
        // FLAG_INTEGRACAO_ROBO is 1 for an order if any of its items sits on a shelf with the flag
        // set. Items with no shelf row count as 0. Because this is an inner join, an order with no
        // items, or none found in EST_PROD_CPL for its company and branch, is left out.
        sql.append("    INNER JOIN (SELECT ");
        sql.append("                    I.CD_ORC, ");
        sql.append("                    MAX(COALESCE(P.FLAG_INTEGRACAO_ROBO, 0)) AS FLAG_INTEGRACAO_ROBO ");
        sql.append("                FROM ");
        sql.append("                    TELE_ORC O ");
        sql.append("                    INNER JOIN TELE_ORC_ITEM I ON ");
        sql.append("                        O.CD_ORC = I.CD_ORC ");
        sql.append("                    INNER JOIN EST_PROD_CPL C ON ");
        sql.append("                        O.CD_EMP = C.CD_EMP ");
        sql.append("                        AND O.CD_FILIAL = C.CD_FILIAL ");
        sql.append("                        AND I.CD_PROD = C.CD_PROD ");
        sql.append("                    LEFT JOIN EST_PROD_PRT P ON ");
        sql.append("                        C.CD_EMP = P.CD_EMP ");
        sql.append("                        AND C.PRAT = P.CD_PRT ");
        sql.append("                GROUP BY ");
        sql.append("                    I.CD_ORC) PRAT ON ");
        sql.append("                    A.CD_ORC = PRAT.CD_ORC ");
        sql.append(" WHERE ");
        // The company is fixed to 1 in the text. The bound parameters are, in order: branch,
        // stage, type.
        sql.append("     A.CD_EMP = 1 AND A.CD_FILIAL = ? ");
        sql.append("     AND A.CD_ETAPAS = ? ");
        sql.append("     AND A.CD_TIPO = ? ");
        // Together with the LEFT JOIN above, this keeps only orders with no POS Connect row
        // outside statuses 5 and 6. An order with at least one such row has a non-null status and
        // is excluded. All POSPEDIDO and POSTERMINAL columns are therefore null in this result.
        sql.append("     AND POSPEDIDO.STATUS_PEDIDO_POS_CONNECT IS NULL ");
        // Earliest delivery time first.
        sql.append(" ORDER BY A.ENT_DTHR ASC ");

        return sql;

    }

    /*
     * Orders whose codes are in the given list.
     * Parameters: CD_FILIAL, CD_ETAPAS.
     */
    private StringBuffer getSqlConsultaOrcamentoPorListaCodigoOrcamento(int[] cds_orc) {

        StringBuffer sql = new StringBuffer();

        sql.append(" SELECT ");
        sql.append("    A.CD_ORC, ");
        sql.append("    A.CD_EMP, ");
        sql.append("    A.CD_FILIAL, ");
        sql.append("    A.CD_TURNO, ");
        sql.append("    A.CD_CLI, ");
        sql.append("    D.RZ_CLI, ");
        sql.append("    D.PESSOA, ");
        sql.append("    A.DTHR_PEDIDO, ");
        sql.append("    A.ENT_CEP, ");
        sql.append("    A.UTILIZA_DESC_PROPZ, ");
        sql.append("    A.CPF_DESCONTO_PARCEIRO, ");
        sql.append("    LTRIM(RTRIM(A.ENT_COMPLEMENTO))                         AS ENT_COMPLEMENTO, ");
        sql.append("    LTRIM(RTRIM(A.ENT_REFENTREGA))                          AS ENT_REFENTREGA, ");
        sql.append("    A.ENT_DTHR, ");
        sql.append("    LTRIM(RTRIM(C.ENDERECO))                                AS ENDERECO, ");
        sql.append("    LTRIM(RTRIM(CID_LOGRA.BAIRRO))                          AS BAIRRO, ");
        sql.append("    LTRIM(RTRIM(CID.DS_CID))                                AS CIDADE, ");
        sql.append("    LTRIM(RTRIM(CID.UF))                                    AS UF, ");
        sql.append("    D.NM_FANT, ");
        sql.append("    CASE ");
        sql.append("        WHEN E.CD_ORC IS NULL THEN 0 ");
        sql.append("        ELSE 1 ");
        sql.append("    END                                                     AS ENVIA_NOTA, ");
        sql.append("    CASE ");
        sql.append("        WHEN F.CD_ORC IS NULL THEN 0 ");
        sql.append("        ELSE 1 ");
        sql.append("    END                                                     AS ENVIA_CARTAO, ");
        sql.append("    ISNULL(A.ORG_PEDIDO, 0)                                 AS ORG_PEDIDO, ");
        sql.append("    ISNULL(A.PROD_CONTROLADO, 0)                            AS PROD_CONTROLADO, ");
        sql.append("    ISNULL(A.CD_ROTA, 0)                                    AS CD_ROTA, ");
        sql.append("    ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA')                  AS DS_ROTA, ");
        sql.append("    DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, ");
        sql.append("    ISNULL(A.ENTREGA_BALCAO, 0)                             AS ENTREGA_BALCAO, ");
        sql.append("    A.CD_ORC_ETAPA, ");
        sql.append("    A.CD_ETAPAS, ");
        sql.append("    A.CD_TIPO, ");
        sql.append("    USU.CD_USU, ");
        sql.append("    USU.NM_USU, ");
        sql.append("    ''                                                      AS DS_TIPO, ");
        sql.append("    ''                                                      AS DS_OBS_ETAPA, ");
        sql.append("    A.CD_ORC_ETAPA, ");
        sql.append("    SD.CD_SAIDA, ");
        sql.append("    EN.DS_ENTREGADOR, ");
        sql.append("    CID_RC_CLI.UF                                           AS UF_NFE, ");
        sql.append("    CID_RC_CLI.CD_CID                                       AS CD_CID_NFE,  ");
        sql.append("    A.VLR_ORCAMENTO, A.VLR_TROCO, A.OUTRAS_TAXAS, ");
        sql.append("    A.CD_FRM_PGTO , A.FRETE, ES.CD_RASTREIO, ");
        sql.append("    TRANSP.CD_TRANPORTADORA, ");
        sql.append("    TRANSP.CD_SERVICO, ");
        sql.append("    TRANSP.PESO, ");
        sql.append("    TRANSP.ALTURA, ");
        sql.append("    TRANSP.COMPRIMENTO, ");
        sql.append("    TRANSP.LARGURA, ");
        sql.append("    TRANSP.QTDE_VOLUME, ");
        sql.append("    TRANSP.NR_VOLUME, ");
        sql.append("    TRANSP.ESPECIE, ");
        sql.append("    TRANSP.MARCA, ");
        sql.append("    A.UTILIZA_DESC_PROPZ, ");
        sql.append("    A.CPF_DESCONTO_PARCEIRO, ");
        sql.append("    A.OUTRAS_TAXAS, ");
        sql.append("    PRAT.FLAG_INTEGRACAO_ROBO, ");
        sql.append("    POSPEDIDO.TELE_ORC_CD_ORC, ");
        sql.append("    POSPEDIDO.ID_PEDIDO_POS_CONNECT, ");
        sql.append("    POSPEDIDO.STATUS_PEDIDO_POS_CONNECT, ");
        sql.append("    POSPEDIDO.DT_ENVIO_PEDIDO, ");
        sql.append("    POSPEDIDO.DT_ATUALIZACAO, ");
        sql.append("    POSTERMINAL.CD_FILIAL                                   AS POSTERMINAL_CD_FILIAL, ");
        sql.append("    POSTERMINAL.NUMERO_SERIE                                AS POSTERMINAL_NUMERO_SERIE, ");
        sql.append("    POSTERMINAL.DESCRICAO                                   AS POSTERMINAL_DESCRICAO, ");
        sql.append("    POSTERMINAL.STATUS                                      AS POSTERMINAL_STATUS ");
        sql.append(" FROM ");
        sql.append("    TELE_ORC AS A ");
        // Same inner-join rules as the query above apply: there must be a timing row for the
        // delivery type and branch. Requested codes that fail any inner join below are also
        // silently missing from the result.
        sql.append("    INNER JOIN V_TELE_TEMPO_ETAPA TTE ON A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA AND A.CD_FILIAL = TTE.CD_FILIAL ");
        sql.append("    INNER JOIN RC_CLI AS D ");
        sql.append("        ON A.CD_EMP = D.CD_EMP ");
        sql.append("        AND A.CD_CLI = D.CD_CLI ");
        sql.append("    INNER JOIN VW_CEP AS C ");
        sql.append("        ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
        sql.append("    INNER JOIN GLB_CID_LOGRA AS CID_LOGRA ");
        sql.append("        ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");
        sql.append("    INNER JOIN GLB_CID AS CID ");
        sql.append("        ON CID_LOGRA.CD_CID = CID.CD_CID ");
        sql.append("    INNER JOIN GLB_CID AS CID_RC_CLI ");
        sql.append("        ON D.CD_CID = CID_RC_CLI.CD_CID ");
        sql.append("    LEFT OUTER JOIN TELE_ORC_ENVIA_NOTA AS E ");
        sql.append("        ON E.CD_ORC = A.CD_ORC ");
        sql.append("    LEFT OUTER JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE AS F ");
        sql.append("        ON F.CD_ORC = A.CD_ORC ");
        sql.append("    INNER JOIN RC_CLI_ROTA AS R ");
        sql.append("        ON A.CD_EMP = R.CD_EMP ");
        sql.append("        AND A.CD_ROTA = R.CD_ROTA ");
        sql.append("    INNER JOIN TELE_ORC_ETAPA AS ET ");
        sql.append("        ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ");
        sql.append("    INNER JOIN GLB_USU AS USU ");
        sql.append("        ON ET.CD_USU = USU.CD_USU ");
        sql.append("    INNER JOIN TELE_TIPO_ETAPA AS TE ");
        sql.append("        ON ET.CD_ETAPAS = TE.CD_ETAPAS ");
        sql.append("    INNER JOIN TELE_ORC_ETAPA_SAIDA ES ");
        sql.append("        ON ET.CD_ORC_ETAPA = ES.CD_ORC_ETAPA ");
        sql.append("    INNER JOIN TELE_SAIDA SD ");
        sql.append("        ON ES.CD_SAIDA = SD.CD_SAIDA ");
        sql.append("    INNER JOIN TELE_ENTREGADOR EN ");
        sql.append("        ON SD.CD_ENTREGADOR = EN.CD_ENTREGADOR ");
        sql.append("    LEFT JOIN TELE_ORC_TRANSPORTE TRANSP ");
        sql.append("        ON A.CD_ORC = TRANSP.CD_ORC ");
        sql.append("    LEFT JOIN POS_CONNECT_PEDIDO AS POSPEDIDO ");
        sql.append("        ON A.CD_ORC = POSPEDIDO.TELE_ORC_CD_ORC ");
        // This filter is in the ON clause, as in the query above. Here, with no IS NULL test in
        // WHERE, an order linked only to status 5 or 6 rows still appears, just with null POS
        // Connect columns.
        sql.append("        AND POSPEDIDO.STATUS_PEDIDO_POS_CONNECT NOT IN (5, 6) ");
        sql.append("    LEFT JOIN POS_CONNECT_TERMINAL AS POSTERMINAL ");
        sql.append("        ON POSPEDIDO.NUMERO_SERIE_TERMINAL_POS = POSTERMINAL.NUMERO_SERIE ");
        // This has the same per-order flag rule as the query above. A requested order with no
        // matching items is not returned.
        sql.append("    INNER JOIN (SELECT ");
        sql.append("                    I.CD_ORC, ");
        sql.append("                    MAX(COALESCE(P.FLAG_INTEGRACAO_ROBO, 0)) AS FLAG_INTEGRACAO_ROBO ");
        sql.append("                FROM ");
        sql.append("                    TELE_ORC O ");
        sql.append("                    INNER JOIN TELE_ORC_ITEM I ON ");
        sql.append("                        O.CD_ORC = I.CD_ORC ");
        sql.append("                    INNER JOIN EST_PROD_CPL C ON ");
        sql.append("                        O.CD_EMP = C.CD_EMP ");
        sql.append("                        AND O.CD_FILIAL = C.CD_FILIAL ");
        sql.append("                        AND I.CD_PROD = C.CD_PROD ");
        sql.append("                    LEFT JOIN EST_PROD_PRT P ON ");
        sql.append("                        C.CD_EMP = P.CD_EMP ");
        sql.append("                        AND C.PRAT = P.CD_PRT ");
        sql.append("                GROUP BY ");
        sql.append("                    I.CD_ORC) PRAT ON ");
        sql.append("                    A.CD_ORC = PRAT.CD_ORC ");
        sql.append(" WHERE ");
        // The company is fixed to 1 here as well. The bound parameters are branch, then stage.
        sql.append("     A.CD_EMP = 1 ");
        sql.append("     AND A.CD_FILIAL = ? ");
        sql.append("     AND A.CD_ETAPAS = ? ");
        // The codes are joined with commas into the statement itself. Since they are ints, only
        // digits and minus signs can reach the SQL. A different set of codes produces a different
        // statement text.
        sql.append("     AND A.CD_ORC IN (").append(Utils.arrayToString(cds_orc, ",")).append(") ");
        // Rows come back ordered by delivery time, not in the order of the given codes.
        sql.append(" ORDER BY A.ENT_DTHR ASC ");

        return sql;

    }



    /**
     * Builds the SQL for orders in transit: each row must have an exit step (TELE_ORC_ETAPA_SAIDA,
     * TELE_SAIDA) and a deliverer, since those are inner joins. Binds three parameters in order:
     * branch (CD_FILIAL), step (CD_ETAPAS), type (CD_TIPO). The result set exposes the same
     * leading column names as getSqlConsultaOrcamentoRetorno, plus the POS columns.
     */
    private StringBuilder getSqlConsultaOrcamentoTransitoByEntregadorAndStatusPOS(
            int cdEntregador, int statusPedidoPos) {
        // Returns the builder, not a String, so the caller can still append to it before
        // executing.
        StringBuilder sb = new StringBuilder();
        // PRAZO is the minutes left from the branch's local time until ENT_DTHR, after the time
        // budget for the current step is taken off the deadline. Example: deadline 14:00, step 3
        // with CONFERENCIA = 30, branch clock 13:00 gives DATEDIFF(13:00, 13:30) = 30. Steps
        // outside 2 to 5, or a null budget, subtract 0. A negative PRAZO means the adjusted
        // deadline has passed.
        sb.append("SELECT ")
            .append("    A.CD_ORC, A.CD_EMP, A.CD_FILIAL, A.CD_TURNO, A.CD_CLI, D.RZ_CLI, D.PESSOA, ")
            .append("    A.DTHR_PEDIDO, A.ENT_CEP, A.UTILIZA_DESC_PROPZ, A.CPF_DESCONTO_PARCEIRO, ")
            .append("    LTRIM(RTRIM(A.ENT_COMPLEMENTO)) AS ENT_COMPLEMENTO, ")
            .append("    LTRIM(RTRIM(A.ENT_REFENTREGA))  AS ENT_REFENTREGA, A.ENT_DTHR, ")
            .append("    LTRIM(RTRIM(C.ENDERECO)) AS ENDERECO, LTRIM(RTRIM(CID_LOGRA.BAIRRO)) AS BAIRRO, ")
            .append("    LTRIM(RTRIM(CID.DS_CID)) AS CIDADE, LTRIM(RTRIM(CID.UF)) AS UF, D.NM_FANT, ")
            .append("    CASE WHEN E.CD_ORC IS NULL THEN 0 ELSE 1 END AS ENVIA_NOTA, ")
            .append("    CASE WHEN F.CD_ORC IS NULL THEN 0 ELSE 1 END AS ENVIA_CARTAO, ")
            .append("    ISNULL(A.ORG_PEDIDO, 0) AS ORG_PEDIDO, ")
            .append("    ISNULL(A.PROD_CONTROLADO, 0) AS PROD_CONTROLADO, ")
            .append("    ISNULL(A.CD_ROTA, 0) AS CD_ROTA, ")
            .append("    ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA') AS DS_ROTA, ")
            .append("    DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS ")
            .append("        WHEN 2 THEN (SEPARACAO) ")
            .append("        WHEN 3 THEN (CONFERENCIA) ")
            .append("        WHEN 4 THEN (SAIDA) ")
            .append("        WHEN 5 THEN (ENTREGA) ")
            .append("        ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, ")
            .append("    ISNULL(A.ENTREGA_BALCAO, 0) AS ENTREGA_BALCAO,  A.CD_ORC_ETAPA, ")
            .append("    A.CD_ETAPAS, A.CD_TIPO, USU.CD_USU, USU.NM_USU,  '' AS DS_TIPO, '' AS DS_OBS_ETAPA,  A.CD_ORC_ETAPA, ")
            .append("    SD.CD_SAIDA, EN.DS_ENTREGADOR, CID_RC_CLI.UF AS UF_NFE, CID_RC_CLI.CD_CID AS CD_CID_NFE,   A.VLR_ORCAMENTO, A.VLR_TROCO, ")
            .append("    A.CD_FRM_PGTO, A.FRETE, ES.CD_RASTREIO, TRANSP.CD_TRANPORTADORA, ")
            .append("    TRANSP.CD_SERVICO, TRANSP.PESO, TRANSP.ALTURA, TRANSP.COMPRIMENTO, TRANSP.LARGURA, ")
            .append("    TRANSP.QTDE_VOLUME, TRANSP.NR_VOLUME, TRANSP.ESPECIE, TRANSP.MARCA, ")
            .append("    A.UTILIZA_DESC_PROPZ, A.CPF_DESCONTO_PARCEIRO, A.OUTRAS_TAXAS, ")
            .append("    POSPEDIDO.TELE_ORC_CD_ORC, ")
            .append("    POSPEDIDO.ID_PEDIDO_POS_CONNECT, ")
            .append("    POSPEDIDO.STATUS_PEDIDO_POS_CONNECT, ")
            .append("    POSPEDIDO.DT_ENVIO_PEDIDO, ")
            .append("    POSPEDIDO.DT_ATUALIZACAO, ")
            .append("    POSTERMINAL.CD_FILIAL AS POSTERMINAL_CD_FILIAL, ")
            .append("    POSTERMINAL.NUMERO_SERIE AS POSTERMINAL_NUMERO_SERIE, ")
            .append("    POSTERMINAL.DESCRICAO AS POSTERMINAL_DESCRICAO, ")
            .append("    POSTERMINAL.STATUS AS POSTERMINAL_STATUS, ")
            .append("    PRAT.FLAG_INTEGRACAO_ROBO ")
            .append("FROM TELE_ORC AS A ")
            .append("    INNER JOIN V_TELE_TEMPO_ETAPA TTE ON A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA AND A.CD_FILIAL = TTE.CD_FILIAL  ")
            .append("    INNER JOIN RC_CLI AS D ON A.CD_EMP = D.CD_EMP AND A.CD_CLI = D.CD_CLI ")
            .append("    INNER JOIN VW_CEP AS C ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ")
            .append("    INNER JOIN GLB_CID_LOGRA AS CID_LOGRA ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ")
            .append("    INNER JOIN GLB_CID AS CID ON CID_LOGRA.CD_CID = CID.CD_CID ")
            .append("    INNER JOIN GLB_CID AS CID_RC_CLI ON D.CD_CID = CID_RC_CLI.CD_CID ")
            .append("    LEFT OUTER JOIN TELE_ORC_ENVIA_NOTA AS E ON E.CD_ORC = A.CD_ORC ")
            .append("    LEFT OUTER JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE AS F ON F.CD_ORC = A.CD_ORC ")
            .append("    INNER JOIN RC_CLI_ROTA AS R ON A.CD_EMP = R.CD_EMP AND A.CD_ROTA = R.CD_ROTA ")
            .append("    INNER JOIN TELE_ORC_ETAPA AS ET ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ")
            .append("    INNER JOIN GLB_USU AS USU ON ET.CD_USU = USU.CD_USU ")
            .append("    INNER JOIN TELE_TIPO_ETAPA AS TE ON ET.CD_ETAPAS = TE.CD_ETAPAS ")
            .append("    INNER JOIN TELE_ORC_ETAPA_SAIDA ES ON ET.CD_ORC_ETAPA = ES.CD_ORC_ETAPA ")
            .append("    INNER JOIN TELE_SAIDA SD ON ES.CD_SAIDA = SD.CD_SAIDA ")
            .append("    INNER JOIN TELE_ENTREGADOR EN ON SD.CD_ENTREGADOR = EN.CD_ENTREGADOR ")
            .append("    LEFT JOIN TELE_ORC_TRANSPORTE TRANSP ON A.CD_ORC = TRANSP.CD_ORC ")
            .append("    LEFT JOIN POS_CONNECT_PEDIDO AS POSPEDIDO ON A.CD_ORC = POSPEDIDO.TELE_ORC_CD_ORC AND POSPEDIDO.STATUS_PEDIDO_POS_CONNECT NOT IN (5, 6) ")
            .append("    LEFT JOIN POS_CONNECT_TERMINAL AS POSTERMINAL ON POSPEDIDO.NUMERO_SERIE_TERMINAL_POS = POSTERMINAL.NUMERO_SERIE ")
            .append("    INNER JOIN (SELECT I.CD_ORC, MAX(COALESCE(P.FLAG_INTEGRACAO_ROBO, 0)) AS FLAG_INTEGRACAO_ROBO ")
            .append("                FROM TELE_ORC O  ")
            .append("                    INNER JOIN TELE_ORC_ITEM I ON O.CD_ORC = I.CD_ORC ")
            .append("                    INNER JOIN EST_PROD_CPL C ON O.CD_EMP = C.CD_EMP AND O.CD_FILIAL = C.CD_FILIAL AND I.CD_PROD = C.CD_PROD ")
            .append("                    LEFT JOIN EST_PROD_PRT P ON C.CD_EMP = P.CD_EMP AND C.PRAT = P.CD_PRT  ")
            .append("                GROUP BY I.CD_ORC) PRAT ON A.CD_ORC = PRAT.CD_ORC ")
            .append("WHERE A.CD_EMP = 1 ")
            .append("    AND    A.CD_FILIAL     = ? ")
            .append("    AND A.CD_ETAPAS    = ? ")
            .append("    AND A.CD_TIPO        = ? ");
        // A zero deliverer code means no deliverer filter. Any other value is concatenated into
        // the SQL text, not bound as a '?' parameter, so the bound parameter count stays at three
        // either way.
        if (cdEntregador != 0) {
            sb.append("    AND    EN.CD_ENTREGADOR = ")
                .append(cdEntregador)
                .append(" ");
        }
        // A zero status means no POS status filter. The POS join only matches orders whose status
        // is not 5 or 6. Because this condition sits in WHERE, a nonzero filter also drops orders
        // with no matching POS row, since their POSPEDIDO columns are NULL.
        if (statusPedidoPos != 0) {
            sb.append("    AND    POSPEDIDO.STATUS_PEDIDO_POS_CONNECT = ")
                .append(statusPedidoPos)
                .append(" ");
        }
        // Earliest delivery deadline first. This clause must stay last, so any filters have to be
        // appended before it.
        sb.append("ORDER BY A.ENT_DTHR ASC");
        return sb;
    }

    /**
     * Builds the SQL for orders with a return step. The rows come from TELE_ORC_ETAPA_RETORNO and
     * its return reason, not from an exit, so CD_SAIDA is fixed at 0 and DS_ENTREGADOR and
     * CD_RASTREIO are empty. DS_TIPO carries the return reason and DS_OBS_ETAPA the exit-return
     * description. This keeps the result shape compatible with the transit query. It binds the
     * same three parameters in the same order: branch, step, type.
     */
    private StringBuffer getSqlConsultaOrcamentoRetorno() {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT A.CD_ORC, ");
        sql.append("       A.CD_EMP, ");
        sql.append("       A.CD_FILIAL, ");
        sql.append("       A.CD_TURNO, ");
        sql.append("       A.CD_CLI, ");
        sql.append("       D.RZ_CLI, ");
        sql.append("       D.PESSOA, ");
        sql.append("       A.DTHR_PEDIDO, ");
        sql.append("       A.ENT_CEP, ");
        sql.append("       A.UTILIZA_DESC_PROPZ, ");
        sql.append("       A.CPF_DESCONTO_PARCEIRO, ");
        sql.append("       LTRIM(RTRIM(A.ENT_COMPLEMENTO))                         AS ENT_COMPLEMENTO, ");
        sql.append("       LTRIM(RTRIM(A.ENT_REFENTREGA))                          AS ENT_REFENTREGA, ");
        sql.append("       A.ENT_DTHR, ");
        sql.append("       LTRIM(RTRIM(C.ENDERECO))                                AS ENDERECO, ");
        sql.append("       LTRIM(RTRIM(CID_LOGRA.BAIRRO))                          AS BAIRRO, ");
        sql.append("       LTRIM(RTRIM(CID.DS_CID))                                AS CIDADE, ");
        sql.append("       LTRIM(RTRIM(CID.UF))                                    AS UF, ");
        sql.append("       D.NM_FANT, ");
        sql.append("       CASE ");
        sql.append("         WHEN E.CD_ORC IS NULL THEN 0 ");
        sql.append("         ELSE 1 ");
        sql.append("       END                                                     AS ENVIA_NOTA, ");
        sql.append("       CASE ");
        sql.append("         WHEN F.CD_ORC IS NULL THEN 0 ");
        sql.append("         ELSE 1 ");
        sql.append("       END                                                     AS ENVIA_CARTAO, ");
        sql.append("       ISNULL(A.ORG_PEDIDO, 0)                                 AS ORG_PEDIDO, ");
        sql.append("       ISNULL(A.PROD_CONTROLADO, 0)                            AS PROD_CONTROLADO, ");
        sql.append("       ISNULL(A.CD_ROTA, 0)                                    AS CD_ROTA, ");
        sql.append("       ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA')                  AS DS_ROTA, ");
        // Same PRAZO calculation as in the transit query: the deadline moves back by the current
        // step's budget, and the difference is taken against the branch-local clock.
        sql.append("       DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, ");
        sql.append("       ISNULL(A.ENTREGA_BALCAO, 0)                             AS ENTREGA_BALCAO, ");
        sql.append("       A.CD_ORC_ETAPA, ");
        sql.append("       A.CD_ETAPAS, ");
        sql.append("       A.CD_TIPO, ");
        sql.append("       USU.CD_USU, ");
        sql.append("       USU.NM_USU, ");
        sql.append("       MR.DS_RETORNO                                           AS DS_TIPO, ");
        sql.append("       SR.DS_RETORNO                                           AS DS_OBS_ETAPA, ");
        sql.append("       A.CD_ORC_ETAPA, ");
        // Constant placeholders keep column names aligned with the transit query, so one row
        // reader can serve both.
        sql.append("       0                                                       AS CD_SAIDA, ");
        sql.append("       ''                                                      AS DS_ENTREGADOR, ");
        sql.append("       CID_RC_CLI.UF                                           AS UF_NFE, ");
        sql.append("       CID_RC_CLI.CD_CID                                       AS CD_CID_NFE,  ");
        sql.append("       A.VLR_ORCAMENTO, A.VLR_TROCO, A.OUTRAS_TAXAS, ");
        sql.append("       A.CD_FRM_PGTO ,A.FRETE, '' AS CD_RASTREIO, ");
        sql.append("       TRANSP.CD_TRANPORTADORA, ");
        sql.append("       TRANSP.CD_SERVICO, ");
        sql.append("       TRANSP.PESO, ");
        sql.append("       TRANSP.ALTURA, ");
        sql.append("       TRANSP.COMPRIMENTO, ");
        sql.append("       TRANSP.LARGURA, ");
        sql.append("       TRANSP.QTDE_VOLUME, ");
        sql.append("       TRANSP.NR_VOLUME, ");
        sql.append("       TRANSP.ESPECIE, ");
        sql.append("       TRANSP.MARCA, ");
        sql.append("       A.UTILIZA_DESC_PROPZ, ");
        sql.append("       A.CPF_DESCONTO_PARCEIRO, ");
        sql.append("       A.OUTRAS_TAXAS, ");
        sql.append(" PRAT.FLAG_INTEGRACAO_ROBO ");
        sql.append("FROM   TELE_ORC AS A ");
        sql.append("       INNER JOIN V_TELE_TEMPO_ETAPA TTE ON A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA AND A.CD_FILIAL = TTE.CD_FILIAL ");
        sql.append("       INNER JOIN RC_CLI AS D ");
        sql.append("               ON A.CD_EMP = D.CD_EMP ");
        sql.append("                  AND A.CD_CLI = D.CD_CLI ");
        sql.append("       INNER JOIN VW_CEP AS C ");
        sql.append("               ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
        sql.append("       INNER JOIN GLB_CID_LOGRA AS CID_LOGRA ");
        sql.append("               ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");
        sql.append("       INNER JOIN GLB_CID AS CID ");
        sql.append("               ON CID_LOGRA.CD_CID = CID.CD_CID ");
        sql.append("       INNER JOIN GLB_CID AS CID_RC_CLI ");
        sql.append("               ON D.CD_CID = CID_RC_CLI.CD_CID ");
        sql.append("       LEFT OUTER JOIN TELE_ORC_ENVIA_NOTA AS E ");
        sql.append("                    ON E.CD_ORC = A.CD_ORC ");
        sql.append("       LEFT OUTER JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE AS F ");
        sql.append("                    ON F.CD_ORC = A.CD_ORC ");
        sql.append("       INNER JOIN RC_CLI_ROTA AS R ");
        sql.append("               ON A.CD_EMP = R.CD_EMP ");
        sql.append("                  AND A.CD_ROTA = R.CD_ROTA ");
        sql.append("       INNER JOIN TELE_ORC_ETAPA AS ET ");
        sql.append("               ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ");
        sql.append("       INNER JOIN GLB_USU AS USU ");
        sql.append("               ON ET.CD_USU = USU.CD_USU ");
        sql.append("       INNER JOIN TELE_TIPO_ETAPA AS TE ");
        sql.append("               ON ET.CD_ETAPAS = TE.CD_ETAPAS ");
        // Inner joins through the return tables: an order whose current step has no return record,
        // or whose return has no reason, is left out.
        sql.append("       INNER JOIN TELE_ORC_ETAPA_RETORNO ER ");
        sql.append("               ON ET.CD_ORC_ETAPA = ER.CD_ORC_ETAPA ");
        sql.append("       INNER JOIN TELE_SAIDA_RETORNO SR ");
        sql.append("               ON ER.CD_SAIDA_RETORNO = SR.CD_SAIDA_RETORNO ");
        sql.append("       INNER JOIN TELE_MOTIVO_RETORNO MR ");
        sql.append("               ON SR.CD_RETORNO = MR.CD_RETORNO ");
        sql.append("       LEFT JOIN TELE_ORC_TRANSPORTE TRANSP ");
        sql.append("               ON A.CD_ORC = TRANSP.CD_ORC ");
        // FLAG_INTEGRACAO_ROBO for the order is the highest flag among its items' shelves, so a
        // single flagged item marks the whole order. Items whose shelf has no EST_PROD_PRT row
        // count as 0. Because this is an inner join, an order with no items, or with no
        // EST_PROD_CPL row for its branch, does not appear at all.
        sql.append(" INNER JOIN (SELECT ");
        sql.append("    I.CD_ORC, MAX(COALESCE(P.FLAG_INTEGRACAO_ROBO, 0)) AS FLAG_INTEGRACAO_ROBO ");
        sql.append(" FROM ");
        sql.append(" \tTELE_ORC O ");
        sql.append(" \tINNER JOIN TELE_ORC_ITEM I ON ");
        sql.append(" \t\tO.CD_ORC = I.CD_ORC ");
        sql.append(" \tINNER JOIN EST_PROD_CPL C ON ");
        sql.append(" \t\tO.CD_EMP = C.CD_EMP ");
        sql.append(" \t\tAND O.CD_FILIAL = C.CD_FILIAL ");
        sql.append(" \t\tAND I.CD_PROD = C.CD_PROD ");
        sql.append(" \tLEFT JOIN EST_PROD_PRT P ON ");
        sql.append(" \t\tC.CD_EMP = P.CD_EMP ");
        sql.append(" \t\tAND C.PRAT = P.CD_PRT ");
        sql.append(" GROUP BY ");
        sql.append(" \tI.CD_ORC) PRAT ON ");
        sql.append("    A.CD_ORC = PRAT.CD_ORC ");
        // Company code 1 is fixed in the text and is not a parameter.
        sql.append("WHERE A.CD_EMP = 1 AND  A.CD_FILIAL = ? ");
        sql.append("       AND A.CD_ETAPAS = ? ");
        sql.append("       AND A.CD_TIPO = ? ");
        sql.append("ORDER  BY A.ENT_DTHR ASC ");
        return sql;
    }

    /**
     * Prescription (doctor) data for one order item. It binds a single parameter, CD_ORC_ITEM, and
     * the company is fixed at 1. SELECT * means the returned columns follow the table definition.
     */
    private StringBuffer getSqlConsutaReceitaItem() {
        StringBuffer sql = new StringBuffer();
        sql.append(" SELECT * ");
        sql.append(" FROM TELE_ORC_GLB_MEDICO");
        sql.append(" WHERE  CD_ORC_ITEM = ? ");
        sql.append("       AND CD_EMP = 1 ");
        return sql;
    }



	/**
	 * Returns only SELECT and FROM with no WHERE or ORDER BY and no row limit; callers append
	 * their own filters, and any filter on ILEPP must go through that alias since none of its
	 * columns are selected.
	 */
	private StringBuffer getSqlConsutaOrcamentosLightByStatusPagamento() {
		StringBuffer sql = new StringBuffer();

		sql.append(" SELECT A.CD_ORC, A.CD_EMP, A.CD_FILIAL, CD_TURNO, A.CD_CLI, D.RZ_CLI, D.PESSOA, DTHR_PEDIDO, ENT_CEP, A.UTILIZA_DESC_PROPZ, A.CPF_DESCONTO_PARCEIRO, ");
		sql.append(" LTRIM(RTRIM(ENT_COMPLEMENTO)) AS ENT_COMPLEMENTO, LTRIM(RTRIM(ENT_REFENTREGA)) AS ENT_REFENTREGA, ENT_DTHR, ");
		sql.append(" LTRIM(RTRIM(ENDERECO)) AS ENDERECO, LTRIM(RTRIM(CID_LOGRA.BAIRRO)) AS BAIRRO, LTRIM(RTRIM(CID.DS_CID)) AS CIDADE, ");
		sql.append(" LTRIM(RTRIM(CID.UF)) AS UF, D.NM_FANT, ");
		sql.append(" CASE WHEN E.CD_ORC IS NULL THEN 0 ELSE 1 END ENVIA_NOTA, ");
		sql.append(" CASE WHEN F.CD_ORC IS NULL THEN 0 ELSE 1 END ENVIA_CARTAO, ");
		sql.append(" ISNULL( ORG_PEDIDO, 0) ORG_PEDIDO, ");
		sql.append(" ISNULL(PROD_CONTROLADO , 0) PROD_CONTROLADO, ");
		sql.append(" ISNULL(A.CD_ROTA , 0) CD_ROTA, ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA') DS_ROTA, ");
		// PRAZO is the minutes from the branch's local time now until the delivery time, moved
		// earlier by the minutes allowed for the current stage (2..5); any other stage, or a null
		// stage time, moves it by 0. Example: delivery at 15:00, stage 3 with 20 minutes of
		// conferencing, now 14:10 gives 15:00-20min = 14:40, so PRAZO is 30; a negative value
		// means that deadline has passed.
		sql.append(" DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, ");
		sql.append(" ISNULL(ENTREGA_BALCAO, 0) AS ENTREGA_BALCAO, ");
		sql.append(" A.CD_ORC_ETAPA, A.CD_ETAPAS, A.CD_TIPO, ");
		sql.append(" USU.CD_USU, USU.NM_USU, CID_RC_CLI.UF AS UF_NFE, ");
		sql.append(" CID_RC_CLI.CD_CID AS CD_CID_NFE, ");
		sql.append(" A.VLR_ORCAMENTO, A.VLR_TROCO, ");
		sql.append(" A.CD_FRM_PGTO, A.FRETE, A.OUTRAS_TAXAS, ");
		// Correlated subquery on A.CD_ORC: yields 1 if any item's shelf carries the flag, 0 if
		// shelves exist without it, and NULL when the order has no item rows matching
		// EST_PROD_CPL.
		sql.append(" (SELECT  ");
		sql.append("         MAX(COALESCE(P.FLAG_INTEGRACAO_ROBO, 0)) AS FLAG_INTEGRACAO_ROBO  ");
		sql.append("     FROM  ");
		sql.append("                 TELE_ORC_ITEM I  ");
		sql.append("                 INNER JOIN EST_PROD_CPL C ON  ");
		sql.append("                     A.CD_EMP = C.CD_EMP  ");
		sql.append("                     AND A.CD_FILIAL = C.CD_FILIAL  ");
		sql.append("                     AND I.CD_PROD = C.CD_PROD  ");
		sql.append("                 LEFT JOIN EST_PROD_PRT P ON  ");
		sql.append("                     C.CD_EMP = P.CD_EMP  ");
		sql.append("                     AND C.PRAT = P.CD_PRT  ");
		sql.append("\t\t\t WHERE ");
		sql.append("\t\t\t\tA.CD_ORC = I.CD_ORC ");
		sql.append("             GROUP BY  ");
		sql.append("                 I.CD_ORC) AS FLAG_INTEGRACAO_ROBO,  ");
		sql.append("       TRANSP.CD_TRANPORTADORA, ");
		sql.append("       TRANSP.CD_SERVICO, ");
		sql.append("       TRANSP.PESO, ");
		sql.append("       TRANSP.ALTURA, ");
		sql.append("       TRANSP.COMPRIMENTO, ");
		sql.append("       TRANSP.LARGURA, ");
		sql.append("       TRANSP.QTDE_VOLUME, ");
		sql.append("       TRANSP.NR_VOLUME, ");
		sql.append("       TRANSP.ESPECIE, ");
		sql.append("       TRANSP.MARCA ");
		// The INNER JOINs on V_TELE_TEMPO_ETAPA, RC_CLI_ROTA, TELE_ORC_ETAPA and GLB_USU drop
		// orders with no match, so the ISNULL on CD_ROTA and DS_ROTA only covers null column
		// values, never a missing route row.
		sql.append(" FROM TELE_ORC A INNER JOIN V_TELE_TEMPO_ETAPA TTE ON A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA AND A.CD_FILIAL = TTE.CD_FILIAL ");
		sql.append(" INNER JOIN RC_CLI D ON A.CD_CLI = D.CD_CLI ");
		sql.append(" INNER JOIN VW_CEP C ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
		sql.append(" INNER JOIN GLB_CID_LOGRA CID_LOGRA ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");
		sql.append(" INNER JOIN GLB_CID CID ON CID_LOGRA.CD_CID = CID.CD_CID ");
		sql.append(" INNER JOIN GLB_CID AS CID_RC_CLI ON D.CD_CID = CID_RC_CLI.CD_CID ");
		sql.append(" LEFT JOIN TELE_ORC_ENVIA_NOTA E ON E.CD_ORC=A.CD_ORC ");
		sql.append(" LEFT JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE F ON F.CD_ORC=A.CD_ORC ");
		sql.append(" INNER JOIN RC_CLI_ROTA R ON A.CD_EMP = R.CD_EMP AND A.CD_ROTA = R.CD_ROTA ");
		sql.append(" INNER JOIN TELE_ORC_ETAPA ET ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ");
		sql.append(" INNER JOIN GLB_USU USU ON ET.CD_USU = USU.CD_USU ");
		sql.append(" LEFT JOIN INTEGRADOR_LINX_ECOMMERCE_PEDIDO_INFO_PAGAMENTO ILEPP ON A.CD_ORC = ILEPP.CODIGO_TELEVENDAS ");
		// Left join: orders without transport data still come back, with every TRANSP column null.
		sql.append(" LEFT JOIN TELE_ORC_TRANSPORTE TRANSP ");
		sql.append("    ON A.CD_ORC = TRANSP.CD_ORC ");

		return sql;
	}

	/**
	 * Defaults to at most 500 rows.
	 */
	private StringBuffer getSqlConsutaOrcamentosLight() {
		return getSqlConsutaOrcamentosLight(500);
	}

	/**
	 * A limit of 0 or less omits TOP and returns every matching row; a positive value caps the
	 * result at that many rows.
	 */
	private StringBuffer getSqlConsutaOrcamentosLight(int limiteDeLinhas) {
		StringBuffer sql = new StringBuffer();

		sql.append(" SELECT ");
		if (limiteDeLinhas > 0) {
			// TOP sits right after SELECT, so it must be appended before the first column.
			sql.append(" TOP " + limiteDeLinhas);
		}
		sql.append(" A.CD_ORC, A.CD_EMP, A.CD_FILIAL, CD_TURNO, A.CD_CLI, D.RZ_CLI, D.PESSOA, DTHR_PEDIDO, ENT_CEP, A.UTILIZA_DESC_PROPZ, A.CPF_DESCONTO_PARCEIRO, ");
		sql.append(" LTRIM(RTRIM(ENT_COMPLEMENTO)) AS ENT_COMPLEMENTO, LTRIM(RTRIM(ENT_REFENTREGA)) AS ENT_REFENTREGA, ENT_DTHR, LTRIM(RTRIM(A.DEST_CPF_CNPJ_ENTREGA)) AS DEST_CPF_CNPJ_ENTREGA, ");
		sql.append(" LTRIM(RTRIM(ENDERECO)) AS ENDERECO, LTRIM(RTRIM(CID_LOGRA.BAIRRO)) AS BAIRRO, LTRIM(RTRIM(CID.DS_CID)) AS CIDADE, ");
		sql.append(" LTRIM(RTRIM(CID.UF)) AS UF, D.NM_FANT, ");
		sql.append(" CASE WHEN E.CD_ORC IS NULL THEN 0 ELSE 1 END ENVIA_NOTA, ");
		sql.append(" CASE WHEN F.CD_ORC IS NULL THEN 0 ELSE 1 END ENVIA_CARTAO, ");
		sql.append(" ISNULL( ORG_PEDIDO, 0) ORG_PEDIDO, ");
		sql.append(" ISNULL(A.PROD_CONTROLADO , 0) PROD_CONTROLADO, ");
		sql.append(" ISNULL(A.CD_ROTA , 0) CD_ROTA, ISNULL(R.DS_ROTA, 'ROTA NAO DEFINIDA') DS_ROTA, ");
		sql.append(" DATEDIFF(MINUTE, DBO.GETDATE_FUSO_HORARIO(A.CD_FILIAL), DATEADD(MINUTE, -COALESCE(CASE A.CD_ETAPAS WHEN 2 THEN(SEPARACAO) WHEN 3 THEN(CONFERENCIA) WHEN 4 THEN(SAIDA) WHEN 5 THEN(ENTREGA) ELSE(0) END, 0), A.ENT_DTHR)) AS PRAZO, ");
		sql.append(" ISNULL(ENTREGA_BALCAO, 0) AS ENTREGA_BALCAO, ");
		sql.append(" A.CD_ORC_ETAPA, A.CD_ETAPAS, A.CD_TIPO, ");
		sql.append(" USU.CD_USU, USU.NM_USU, CID_RC_CLI.UF AS UF_NFE, ");
		sql.append(" CID_RC_CLI.CD_CID AS CD_CID_NFE,  ");
		sql.append(" A.VLR_ORCAMENTO, A.VLR_TROCO, ");

		sql.append("(SELECT  ");
		sql.append("         MAX(COALESCE(P.FLAG_INTEGRACAO_ROBO, 0)) AS FLAG_INTEGRACAO_ROBO  ");
		sql.append("     FROM  ");
		sql.append("                 TELE_ORC_ITEM I  ");
		sql.append("                 INNER JOIN EST_PROD_CPL C ON  ");
		sql.append("                     A.CD_EMP = C.CD_EMP  ");
		sql.append("                     AND A.CD_FILIAL = C.CD_FILIAL  ");
		sql.append("                     AND I.CD_PROD = C.CD_PROD  ");
		sql.append("                 LEFT JOIN EST_PROD_PRT P ON  ");
		sql.append("                     C.CD_EMP = P.CD_EMP  ");
		sql.append("                     AND C.PRAT = P.CD_PRT  ");
		sql.append("\t\t\t WHERE ");
		sql.append("\t\t\t\tA.CD_ORC = I.CD_ORC ");
		sql.append("             GROUP BY  ");
		sql.append("                 I.CD_ORC) AS FLAG_INTEGRACAO_ROBO,  ");

		sql.append(" A.CD_FRM_PGTO, A.FRETE, A.OUTRAS_TAXAS ");
		// -1 marks orders with no transport row, so the value is never null.
		sql.append(" ,COALESCE(TELE_ORC_TRANSPORTE.CD_TRANPORTADORA, -1) AS CD_TRANPORTADORA ");
		sql.append(" ,TELE_ORC_TRANSPORTE.CD_SERVICO ");
		sql.append(" ,TELE_ORC_TRANSPORTE.PESO ");
		sql.append(" ,TELE_ORC_TRANSPORTE.ALTURA ");
		sql.append(" ,TELE_ORC_TRANSPORTE.COMPRIMENTO ");
		sql.append(" ,TELE_ORC_TRANSPORTE.LARGURA ");
		sql.append(" ,TELE_ORC_TRANSPORTE.QTDE_VOLUME ");
		sql.append(" ,TELE_ORC_TRANSPORTE.NR_VOLUME ");
		sql.append(" ,TELE_ORC_TRANSPORTE.ESPECIE ");
		sql.append(" ,TELE_ORC_TRANSPORTE.MARCA ");
		sql.append(" ,A.UTILIZA_DESC_PROPZ ");
		sql.append(" ,A.CPF_DESCONTO_PARCEIRO ");
		// 'S/N' stands in when the client address row is missing or has no number.
		sql.append(" ,ISNULL(RC_CLI_GLB_CID_LOGRA.NUMERO, 'S/N') AS NUMERO ");

		sql.append(" FROM TELE_ORC A ");
		sql.append(" INNER JOIN V_TELE_TEMPO_ETAPA TTE ON A.CD_TIPO_ENTREGA = TTE.CD_TIPO_ENTREGA AND A.CD_FILIAL = TTE.CD_FILIAL ");
		sql.append(" INNER JOIN RC_CLI D ON A.CD_CLI = D.CD_CLI ");
		sql.append(" INNER JOIN VW_CEP C ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
		sql.append(" INNER JOIN GLB_CID_LOGRA CID_LOGRA ON C.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");

		// Left join on four keys (control code, street, client, company); it must stay LEFT so
		// orders without a stored client address are kept.
		sql.append(" LEFT JOIN RC_CLI_GLB_CID_LOGRA ON A.CD_CTR_RC_CLI_GLB_CID_LOGRA = RC_CLI_GLB_CID_LOGRA.CD_CTR AND A.CD_CID_LOGRA = ");
		sql.append(" RC_CLI_GLB_CID_LOGRA.CD_CID_LOGRA AND A.CD_CLI = RC_CLI_GLB_CID_LOGRA.CD_CLI AND A.CD_EMP = RC_CLI_GLB_CID_LOGRA.CD_EMP ");

		sql.append(" INNER JOIN GLB_CID CID ON CID_LOGRA.CD_CID = CID.CD_CID  ");
		sql.append(" INNER JOIN GLB_CID AS CID_RC_CLI ON D.CD_CID = CID_RC_CLI.CD_CID ");
		// TELE_ORC_TRANSPORTE is joined twice, also as TRANSP; if one order has several transport
		// rows, each join multiplies the other, so both rely on at most one row per CD_ORC.
		sql.append(" LEFT JOIN TELE_ORC_TRANSPORTE ON A.CD_ORC = TELE_ORC_TRANSPORTE.CD_ORC ");
		sql.append(" LEFT JOIN TELE_ORC_ENVIA_NOTA E ON E.CD_ORC=A.CD_ORC ");
		sql.append(" LEFT JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE F ON F.CD_ORC=A.CD_ORC ");
		sql.append(" LEFT JOIN TELE_ORC_TRANSPORTE TRANSP ON A.CD_ORC=TRANSP.CD_ORC ");
		sql.append(" INNER JOIN RC_CLI_ROTA R ON A.CD_EMP = R.CD_EMP AND A.CD_ROTA = R.CD_ROTA ");
		sql.append(" INNER JOIN TELE_ORC_ETAPA ET ON A.CD_ORC_ETAPA = ET.CD_ORC_ETAPA ");
		sql.append(" INNER JOIN GLB_USU USU ON ET.CD_USU = USU.CD_USU  ");

		return sql;
	}


	/**
	 * Runs a separate item query for every row read, so the number of queries grows with the
	 * number of orders returned.
	 */
	private List<Orcamento> setObjetoOrcEspecialComListaItens(ResultSet resultado) throws SQLException, RetornoException {
		List<Orcamento> orcamentos = new ArrayList<Orcamento>();

		while (resultado.next()) {
			Orcamento orcamento = setObjetoOrc(resultado);

			// The branch comes from the mapped order, so setObjetoOrc must fill the televendas
			// part before the items are loaded.
			int cdFilial = orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial();

			// Pegando a lista de itens
			orcamento.setOrcamentoItems(new OrcItemDAO(conexao).OrcItemById(orcamento.getCdOrc(), cdFilial, true));

			// Pegando a etapa do orcamento
			orcamento.getOrcamentoTelevendas().setOrcEtapa(setOrcEtapa(resultado));

			orcamentos.add(orcamento);
		}
		return orcamentos;
	}

	/**
	 * Like the method above but without items; the stage is read from the same row, so the query
	 * must select the stage columns.
	 */
	private List<Orcamento> setObjetoOrcEspecial(ResultSet resultado) throws SQLException, RetornoException {
		List<Orcamento> orcamentos = new ArrayList<Orcamento>();

		while (resultado.next()) {
			Orcamento orcamento = setObjetoOrc(resultado);
			// Pegando a etapa do orcamento
			orcamento.getOrcamentoTelevendas().setOrcEtapa(setOrcEtapa(resultado));

			orcamentos.add(orcamento);
		}
		return orcamentos;
	}


	/**
	 * Maps only what setObjetoOrc reads from each row; an empty result gives an empty list.
	 */
	private List<Orcamento> setObjetoOrcResumido(ResultSet resultado) throws SQLException, RetornoException {
		List<Orcamento> orcamentos = new ArrayList<Orcamento>();

		while (resultado.next()) {
			orcamentos.add(setObjetoOrc(resultado));
		}
		return orcamentos;
	}

	/**
	 * All rows write into the same Receita and Medico, so only the last row's values remain. With
	 * no rows, an empty Receita comes back with no doctor set.
	 */
	private Receita setObjetoReceita(ResultSet resultado) throws SQLException {
		Receita receita = new Receita();
		Medico medico = new Medico();
		while (resultado.next()) {

			medico.setNrDoc(resultado.getString("CD_MEDICO_REC"));
			receita.setDataReceita(resultado.getDate("DT_RECEITA"));
			receita.setQtdeReceitada(resultado.getInt("QT_PROD"));
			medico.setCdEmp(resultado.getInt("CD_EMP"));
			medico.setDtCad(resultado.getDate("DT_CAD"));
			receita.setMedicoReceita(medico);
		}

		return receita;
	}



	private Orcamento setObjetoOrc(ResultSet rs) throws SQLException, RetornoException {

		Orcamento orc = new Orcamento();
		OrcamentoTelevendas orct = new OrcamentoTelevendas();
		Logradouro log = new Logradouro();
		Rota rt = new Rota();
		Turno trn = new Turno();
		Empresa emp = new Empresa();
		FilialTelevendas fl = new FilialTelevendas();
		FilialPK filialPk = new FilialPK();

		trn.setCdTurno(rs.getInt("CD_TURNO"));
		emp.setCdEmp(rs.getInt("CD_EMP"));
		filialPk.setCdEmp(rs.getInt("CD_EMP"));
		filialPk.setCdFilial(rs.getInt("CD_FILIAL"));

		fl.setCdEmp(rs.getInt("CD_EMP"));
		fl.setCdFilial(rs.getInt("CD_FILIAL"));

		orc.setCdOrc(rs.getInt("CD_ORC"));
		orct.setFilialTelevenda(fl);
		orct.setTurno(trn);
		rt.setCdRota(rs.getInt("CD_ROTA"));
		rt.setDsRota(rs.getString("DS_ROTA"));

		orct.setPrazo(rs.getInt("PRAZO"));

		Cliente cli = new Cliente();
		cli.setCdCli(rs.getInt("CD_CLI"));
		cli.setNmFant(rs.getString("NM_FANT"));
		cli.setUfNfe(rs.getString("UF_NFE"));
		cli.setCdCidNfe(rs.getInt("CD_CID_NFE"));
		cli.setPessoa(rs.getInt("PESSOA"));

		orc.setCliente(cli);

		GregorianCalendar cal = new GregorianCalendar();
		orct.setEntDthr(rs.getTimestamp("ENT_DTHR", cal));
		orct.setDthrPedido(rs.getTimestamp("DTHR_PEDIDO", cal));

		log.setComplemento(StringUtil.removeAccent(rs.getString("ENT_COMPLEMENTO")));
		log.setPontoReferencia(StringUtil.removeAccent(rs.getString("ENT_REFENTREGA")));
		log.setDsCidLogra(StringUtil.removeAccent(rs.getString("ENDERECO")));

		// NUMERO is read only when the query supplies that column; "S/N" in any case is skipped,
		// so the number stays unset rather than holding that marker.
		if (colunaExiste(rs, "NUMERO") && !"S/N".equalsIgnoreCase(rs.getString("NUMERO"))) {
			String numero = rs.getString("NUMERO");
			log.setNumero(numero);
			orct.getLogradouro().setNumero(numero);
		}

		// Stripping letters leaves only digits, spaces and punctuation; if nothing remains, the
		// address is treated as missing and the client's first address is used when the client has
		// one.
		if ((log.toEndereco() == null || log.toEndereco().replaceAll("[a-zA-Z]", "").trim().isEmpty())
				&& orc.getCliente().isLogradouro()) {
			// This swaps the object held by orct, but log is still filled below and
			// orct.setLogradouro(log) later replaces it, so this assignment does not survive to
			// the returned object.
			orct.setLogradouro((Logradouro) orc.getCliente().getLogradouros().get(0));
		}

		// Complement and reference point fall back one by one to the client's first address, so a
		// partly filled delivery address keeps the fields it has.
		if ((log.getComplemento() == null || log.getComplemento().isEmpty())
				&& orc.getCliente().isLogradouro()) {
			log.setComplemento(((Logradouro) orc.getCliente().getLogradouros().get(0)).getComplemento());
		}

		if ((log.getPontoReferencia() == null || log.getPontoReferencia().isEmpty())
				&& orc.getCliente().isLogradouro()) {
			log.setPontoReferencia(((Logradouro) orc.getCliente().getLogradouros().get(0)).getPontoReferencia());
		}

		String bairro = rs.getString("BAIRRO");
		String cidade = rs.getString("CIDADE");
		String uf = rs.getString("UF");

		if (bairro != null && !bairro.isEmpty()) {
			log.setBairro(StringUtil.removeAccent(bairro));
		}
		// UF is applied only when a city is present, so a state never appears without its city.
		if (cidade != null && !cidade.isEmpty()) {
			log.setDsCid(StringUtil.removeAccent(cidade));

			if (uf != null && !uf.isEmpty()) {
				log.setUf(StringUtil.removeAccent(uf));
			}
		}

		orct.setEnviaNota(rs.getBoolean("ENVIA_NOTA"));
		orct.setEnviaCartao(rs.getBoolean("ENVIA_CARTAO"));
		orct.setOrgPedido(rs.getInt("ORG_PEDIDO"));
		orct.setEntregaBalcao(rs.getBoolean("ENTREGA_BALCAO"));
		orct.setEtapaPedido(EtapaValidacao.getEtapaPedido(rs.getInt("CD_ETAPAS"), rs.getInt("CD_TIPO")));
		
		Usuario usu = new Usuario();
		usu.setCdUsu(rs.getInt("CD_USU"));
		usu.setNmUsu(rs.getString("NM_USU"));
		
		OrcEtapa orcEtapas = new OrcEtapa();
		orcEtapas.setUsuario(usu);
		orct.setOrcEtapa(orcEtapas);

		// A stored CEP of "0" is turned into an empty string; any other value, null included, is
		// copied as is.
		if ("0".equals(rs.getString("ENT_CEP"))) {
			log.setCep("");
		} else {
			log.setCep(rs.getString("ENT_CEP"));
		}

		orct.setRota(rt);
		orct.setLogradouro(log);
		orc.setOrcamentoTelevendas(orct);
		orc.setVlrOrcamento(rs.getDouble("VLR_ORCAMENTO"));
		orc.setVlrTroco(rs.getFloat("VLR_TROCO"));
		orc.setCdFrmPgto(rs.getInt("CD_FRM_PGTO"));
		orc.setFrete(rs.getInt("FRETE"));
		orc.setUtilizaDescPropz(rs.getInt("UTILIZA_DESC_PROPZ"));
		orc.setCpfDescontoParceiro(rs.getString("CPF_DESCONTO_PARCEIRO"));
		orc.setFlagIntegracaoRobo(rs.getInt("FLAG_INTEGRACAO_ROBO") > 0);
		orc.setOrcamentoControlado(rs.getInt("PROD_CONTROLADO") > 0);
		
		PedidoPOSConnect pedidoPOSConnect;
		// Any SQLException while reading the POS Connect columns, such as a query that lacks them,
		// leaves the order with no POS Connect data instead of failing the whole budget.
		try {
			// Read as Integer so a missing LEFT JOIN match stays null rather than becoming 0.
			Integer cdOrc = rs.getObject("TELE_ORC_CD_ORC", Integer.class);
			
			pedidoPOSConnect = new PedidoPOSConnect();
			pedidoPOSConnect.setTeleOrcCdOrc(cdOrc);
			pedidoPOSConnect.setIdPedidoPOSConnect(rs.getString("ID_PEDIDO_POS_CONNECT"));
			
			int codigoStatusPedidoPOSConnect = rs.getInt("STATUS_PEDIDO_POS_CONNECT");
			EStatusPedidoPOSConnect statusPedidoPOSConnect = null;
			
			// A status code of 0, which getInt also returns for NULL, means no status; only
			// non-zero codes go through fromCodigo.
			if (codigoStatusPedidoPOSConnect != 0) {
				statusPedidoPOSConnect = EStatusPedidoPOSConnect.fromCodigo(codigoStatusPedidoPOSConnect);
			}
			
			pedidoPOSConnect.setStatusPedidoPOSConnect(statusPedidoPOSConnect);
			
			pedidoPOSConnect.setDtEnvioPedido(rs.getTimestamp("DT_ENVIO_PEDIDO", cal));
			pedidoPOSConnect.setDtAtualizacao(rs.getTimestamp("DT_ATUALIZACAO", cal));
			
			TerminalPOS terminalPOSConnect = new TerminalPOS();
			terminalPOSConnect.setCodigoFilial(rs.getInt("POSTERMINAL_CD_FILIAL"));
			terminalPOSConnect.setNumeroSerie(rs.getString("POSTERMINAL_NUMERO_SERIE"));
			terminalPOSConnect.setDescricao(rs.getString("POSTERMINAL_DESCRICAO"));
			terminalPOSConnect.setStatus(rs.getInt("POSTERMINAL_STATUS"));
			
			pedidoPOSConnect.setTerminalPOS(terminalPOSConnect);
			// Payments are looked up by the POS Connect order id; this call also runs when that id
			// is null.
			pedidoPOSConnect.setListaPagamento(new POSConnectDAO(conexao).selectListaPagamentoPOSConnect(pedidoPOSConnect.getIdPedidoPOSConnect()));
			
		} catch (SQLException e) {
			pedidoPOSConnect = null;
		}
		
		orc.setPedidoPOSConnect(pedidoPOSConnect);
		orc.setOrcamentoTransporte(new OrcTransporteDao(conexao).setObjetoTransporte(rs));
		orc.setOutrasTaxas(rs.getFloat("OUTRAS_TAXAS"));

		if (rs.getObject("CD_TRANPORTADORA") != null) {
			// This object is filled but never attached to orc; the transport kept is the one from
			// setObjetoTransporte above.
			OrcamentoTransporte orcTransp = new OrcamentoTransporte();
			orcTransp.setCdOrc(orc.getCdOrc());
			orcTransp.setCdTransportadora(rs.getInt("CD_TRANPORTADORA"));
			orcTransp.setCdServico(rs.getInt("CD_SERVICO"));
			orcTransp.setPeso(rs.getInt("PESO"));
			orcTransp.setAltura(rs.getInt("ALTURA"));
			orcTransp.setComprimento(rs.getInt("COMPRIMENTO"));
			orcTransp.setLargura(rs.getInt("LARGURA"));
			orcTransp.setQtdeVolume(rs.getInt("QTDE_VOLUME"));
			orcTransp.setNrVolume(rs.getInt("NR_VOLUME"));
			orcTransp.setEspecie(rs.getString("ESPECIE"));
			orcTransp.setMarca(rs.getString("MARCA"));
		}
		
		// Runs after the budget code and client are set, since the CRM bonus lookup receives the
		// whole budget.
		orc.setOrcamentoCrmBonus(new CrmBonusDAO(conexao).getOrcamentoCrmBonus(orc));
		
		return orc;
	}

	/**
	 * Verifica se uma coluna existe no ResultSet.
	 *
	 * @param rs 	  O ResultSet a ser verificado.
	 * @param colName O nome da coluna que você deseja verificar.
	 * @return true se a coluna existir, false caso contrário.
	 * @throws SQLException Se ocorrer um erro ao acessar os metadados.
	 */
	public static boolean colunaExiste(ResultSet rs, String colName) throws SQLException {
		// Column labels are checked, not base names, so an alias such as DESCRICAO_TERMINAL_POS
		// matches by its alias.
		ResultSetMetaData rsmd = rs.getMetaData();
		int columns = rsmd.getColumnCount();

		for (int x = 1; x <= columns; x++) {
			// Matching ignores case, so "numero" and "NUMERO" count as the same column.
			if (rsmd.getColumnLabel(x).equalsIgnoreCase(colName)) {
				return true;
			}
		}

		return false;
	}

	public Orcamento selectOrcResumidoDetalhesPedidoPOSConnect(Integer cdOrc) throws RetornoException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = this.conexao.getConexaoPrincipal();

			StringBuffer sQuery = new StringBuffer();
			sQuery.append("SELECT ");
			sQuery.append("    ORC.CD_ORC, ");
			sQuery.append("    ORC.CD_EMP, ");
			sQuery.append("    ORC.CD_FILIAL, ");
			sQuery.append("    ORC.CD_CLI, ");
			sQuery.append("    ORC.DTHR_PEDIDO, ");
			sQuery.append("    ORC.VLR_ORCAMENTO, ");
			sQuery.append("    ORC.VLR_TROCO, ");
			sQuery.append("    ORC.OUTRAS_TAXAS, ");
			sQuery.append("    ORC.FRETE, ");
			sQuery.append("    ORC.OUTRAS_TAXAS, ");
			sQuery.append("    PEDIDOPOS.TELE_ORC_CD_ORC, ");
			sQuery.append("    PEDIDOPOS.ID_PEDIDO_POS_CONNECT, ");
			sQuery.append("    PEDIDOPOS.STATUS_PEDIDO_POS_CONNECT, ");
			sQuery.append("    PEDIDOPOS.DT_ENVIO_PEDIDO, ");
			sQuery.append("    PEDIDOPOS.DT_ATUALIZACAO, ");
			sQuery.append("    PEDIDOPOS.NUMERO_SERIE_TERMINAL_POS, ");
			sQuery.append("    TERMINAL.DESCRICAO AS DESCRICAO_TERMINAL_POS ");
			sQuery.append("FROM ");
			sQuery.append("    TELE_ORC AS ORC ");
			sQuery.append("    LEFT JOIN POS_CONNECT_PEDIDO AS PEDIDOPOS ");
			sQuery.append("        ON ORC.CD_ORC = PEDIDOPOS.TELE_ORC_CD_ORC ");
			// The join skips POS Connect orders with status 5 or 6, so a budget with only such
			// orders returns with empty POS Connect columns.
			sQuery.append("        AND PEDIDOPOS.STATUS_PEDIDO_POS_CONNECT NOT IN (5,6) ");
			sQuery.append("    LEFT JOIN POS_CONNECT_TERMINAL AS TERMINAL ");
			// The terminal description comes from a second LEFT JOIN; it is null when the order
			// has no terminal or the serial has no match.
			sQuery.append("        ON PEDIDOPOS.NUMERO_SERIE_TERMINAL_POS = TERMINAL.NUMERO_SERIE ");
			sQuery.append("WHERE ");
			sQuery.append("    ORC.CD_ORC = ? ");
			
			pstmt = conn.prepareStatement(sQuery.toString());

			// cdOrc is unboxed here, so a null argument throws NullPointerException, which the
			// SQLException handler does not catch.
			pstmt.setInt(1, cdOrc);
			rs = pstmt.executeQuery();
			
			// The result set is read before finally closes the cursors, so the budget is fully
			// built while rs is still open.
			return this.preencherOrcResumidoDetalhesPedidoPOSConnect(rs);

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "buscar orçamento com detalhes do Pedido POS Connect"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}

	private Orcamento preencherOrcResumidoDetalhesPedidoPOSConnect(ResultSet rs)
			throws SQLException, RetornoException {
		
		Orcamento orcamento = null;
		
		// Only the first row is read; with no row for the code, null is returned.
		if (rs.next()) {
			orcamento = new Orcamento();
			orcamento.setCdOrc(rs.getInt("CD_ORC"));
			
			Double vlrOrcamento = rs.getDouble("VLR_ORCAMENTO");
			// Rounds the total to two decimals with banker's rounding; for example 10.125 becomes
			// 10.12 and 10.135 becomes 10.14, though the double may already sit slightly off those
			// exact halves.
			orcamento.setVlrOrcamento(new BigDecimal(vlrOrcamento.doubleValue()).setScale(2, RoundingMode.HALF_EVEN).doubleValue());
			
			orcamento.setVlrTroco(rs.getFloat("VLR_TROCO"));
			orcamento.setFrete(rs.getInt("FRETE"));
			
			PedidoPOSConnect pedidoPOSConnect;
			try {
				// getInt returns 0 when there is no POS Connect order, so teleOrcCdOrc becomes 0
				// rather than null here.
				int cdOrc = rs.getInt("TELE_ORC_CD_ORC");
				
				pedidoPOSConnect = new PedidoPOSConnect();
				pedidoPOSConnect.setTeleOrcCdOrc(cdOrc);
				pedidoPOSConnect.setIdPedidoPOSConnect(rs.getString("ID_PEDIDO_POS_CONNECT"));
				
				int codigoStatusPedidoPOSConnect = rs.getInt("STATUS_PEDIDO_POS_CONNECT");
				EStatusPedidoPOSConnect statusPedidoPOSConnect = null;
				
				if (codigoStatusPedidoPOSConnect != 0) {
					statusPedidoPOSConnect = EStatusPedidoPOSConnect.fromCodigo(codigoStatusPedidoPOSConnect);
				}
				
				pedidoPOSConnect.setStatusPedidoPOSConnect(statusPedidoPOSConnect);
				
				GregorianCalendar cal = new GregorianCalendar();
				pedidoPOSConnect.setDtEnvioPedido(rs.getTimestamp("DT_ENVIO_PEDIDO", cal));
				pedidoPOSConnect.setDtAtualizacao(rs.getTimestamp("DT_ATUALIZACAO", cal));
				
				TerminalPOS terminalPOSConnect = new TerminalPOS();
				terminalPOSConnect.setNumeroSerie(rs.getString("NUMERO_SERIE_TERMINAL_POS"));
				terminalPOSConnect.setDescricao(rs.getString("DESCRICAO_TERMINAL_POS"));
				pedidoPOSConnect.setTerminalPOS(terminalPOSConnect);
				
				// A failure in the payment lookup inside this try also discards the whole POS
				// Connect object.
				pedidoPOSConnect.setListaPagamento(new POSConnectDAO(conexao).selectListaPagamentoPOSConnect(pedidoPOSConnect.getIdPedidoPOSConnect()));
				
			} catch (SQLException e) {
				pedidoPOSConnect = null;
			}
			
			orcamento.setPedidoPOSConnect(pedidoPOSConnect);
		}
		
		return orcamento;
	}

	/**
	 * Método para salvar o orçamento.
	 * 
	 * @param orc
	 * @throws RetornoException 
	 */
	public synchronized ResultadoEM salvarOrc(Orcamento orc) throws RetornoException {
		
		// A null budget gives ORC-001, and a budget that is not televendas gives ORC-002; in both
		// cases a result is returned without any exception.
		if (orc != null) {
			
			if (orc.isOrcamentoTelevenda()) {
				return processaOrcamento(orc);
			}
			
			return new ResultadoEM("Orçamanto não é uma venda TeleVendas", "ORC-002");
		}
		
		return new ResultadoEM("Orçamanto não informado", "ORC-001");
	}



    /**
     * Inserts a televendas order and all dependent rows, returning the new order code in the
     * result. Synchronized so the duplicate check and the insert run as one step per instance;
     * without it two equal requests could both pass the check and both insert. A repeated order
     * returns success with the existing code instead of failing.
     */
    public synchronized ResultadoEM addOrc(Orcamento orc) throws RetornoException {

        String acao = "adicionar orçamento";
        OrcamentoTelevendas orcTele = orc.getOrcamentoTelevendas();
        PreparedStatement ps = null;
        ResultSet rs = null;
        ResultadoEM resultado = new ResultadoEM();
        resultado.setSucesso(true);
        try {

            // Orders with ORG_PEDIDO above 1 and an integration code are deduplicated by that
            // code; all others go by the attendance protocol. When ORG_PEDIDO is above 1 but the
            // code is null or empty, the protocol check is used.
            if (orcTele.getOrgPedido() > 1 && orcTele.getCodigoPedidoIntegracao() != null && !orcTele.getCodigoPedidoIntegracao().isEmpty()) {
                int codigoTele = this.buscarPedidoIntegrado(orcTele.getCodigoPedidoIntegracao());
                resultado.setSucesso(Boolean.TRUE);
                if (codigoTele > 0) {
                    resultado.setCode(String.valueOf(codigoTele));
                    resultado.setMensagem("Pedido já Integrado!");
                    return resultado;
                }
            } else {
                // The second argument is true only for ORG_PEDIDO 2.
                int codigoTele = this.validarProtrocoloAtendimento(orcTele.getProtAtend(), orcTele.getOrgPedido() == 2);
                resultado.setSucesso(Boolean.TRUE);
                if (codigoTele > 0) {
                    resultado.setCode(String.valueOf(codigoTele));
                    resultado.setMensagem("Pedido já enviado");
                    return resultado;
                }
            }

            // Order time comes from the database clock of the selling branch, not the JVM clock,
            // so the turn lookup and DTHR_PEDIDO agree with the server.
            Date dthrDBTime = super.getDateDBTIME(orcTele.getFilialTelevenda().getCdFilial());

            orcTele.setDthrPedido(dthrDBTime);

            Connection c = conexao.getConexaoPrincipal();
            Cliente cli = orc.getCliente();
            OrcamentoPBM orcPbm = orc.getOrcamentoPBM() == null ? new OrcamentoPBM() : orc.getOrcamentoPBM();

            // Phones and address are written before the order insert because column 38 reads the
            // address CdCtr that processarLogradouroCliente may fill in.
            if (cli.isTelefone()) {
                CadastraClienteTelefone telefone = new CadastraClienteTelefone(conexao);
                telefone.uptClienteTelefone(cli.getTelefones());
            }

            this.processarLogradouroCliente(cli, orcTele);

            // Validation runs after the customer data is saved, so a failure here leaves phone and
            // address changes already written.
            this.validarDados(orc, acao);

            StringBuffer sql = new StringBuffer();

            sql.append(" INSERT INTO TELE_ORC(CD_EMP,CD_FILIAL,CD_TURNO,CD_CLI,CD_USU,DTHR_PEDIDO,");
            sql.append(" ENT_CEP,ENT_COMPLEMENTO,ENT_REFENTREGA,ENT_DTHR,OBSERVACOES,MENSAGEM,");
            sql.append(" VLR_ORCAMENTO,VLR_DESCONTO,VLR_PRODUTO,CD_TIPO_ENTREGA,ID_PROMO, CD_USU_LIB_TAXA_ENTR, ");
            sql.append(" ORG_PEDIDO, PROD_CONTROLADO, PROT_ATEND, CD_ROTA, CD_CID_LOGRA, ENTREGA_BALCAO, CPF_CLI_PBM, ");
            sql.append(" NR_AUTR_PBM, NR_CARTAO_PBM, TIPO_PBM, PROJETO_PBM, VERSAO_TELE, CD_CONV, PED_PESQUISA, ");
            sql.append(" CD_FILIAL_ORIG, CLONE_ORIGEM, CD_FRM_PGTO,VLR_TROCO,FRETE, CD_CTR_RC_CLI_GLB_CID_LOGRA, XPED_NOTA_FISCAL,");
            sql.append(" PERMITE_ENTREGA_PARCIAL, PERMITE_PAGTO_TOTAL, VLR_SUBSIDIO_MARKETPLACE,");
            sql.append(" PROTOCOLO_MERCK, VALIDADE_MERCK, CD_CLI_PBM, COMUNICA_API_PARCEIRO, CPF_DESCONTO_PARCEIRO, NOME_DESCONTO_PARCEIRO, OUTRAS_TAXAS, ");
            sql.append(" FLAG_SOLIC_CRM, SENHA_SERVIDOR_CONSIGNET,CD_USU_LANC,");
            sql.append(" TIPO_DESCONTO_LINX_PROMO, CD_CTR_GLB_TP_FIDEL_LINXPROMO,");
            sql.append(" FLAG_ACUMULA_PONTOS_DOTZ, FLAG_RESPOSTA_SERVICO_DOTZ,");
            sql.append(" DT_AUT_PBM,UTILIZA_DESC_PROPZ,");
            sql.append(" MODO_FATURAMENTO, STATUS_FATURAMENTO_AUTOMATICO )");
            sql.append(" VALUES ");
            // Sixty placeholders, matching the sixty columns listed above; adding a column means
            // adding a "?" and renumbering every setter after it.
            sql.append(" (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); ");
            // SCOPE_IDENTITY returns the identity generated by the INSERT in this same batch,
            // which is why executeQuery is used and a missing row is an error.
            sql.append(" SELECT SCOPE_IDENTITY() AS ID ");

            ps = c.prepareStatement(sql.toString());
            TurnoDAO turno = new TurnoDAO(conexao);

            // Route is resolved from the delivery city before binding, as it fills CD_ROTA.
            int rota = this.getRota(orcTele.getLogradouro().getCdCidLogra());

            orcTele.setTurno(turno.TurnoByHoras(dthrDBTime));
            orcTele.setDthrPedido(dthrDBTime);

            ps.setInt(1, orcTele.getFilialTelevenda().getCdEmp());
            ps.setInt(2, orcTele.getFilialTelevenda().getCdFilial());
            ps.setInt(3, orcTele.getTurno().getCdTurno());
            ps.setInt(4, orc.getCliente().getCdCli());
            // Column 5 holds the seller when one is given, otherwise the logged user; column 52
            // then keeps the user who actually entered the order.
            if (orc.getCdVendedor() != null) {
                ps.setInt(5, orc.getCdVendedor());
            } else {
                ps.setInt(5, orc.getUsuario().getCdUsu());
            }
            ps.setTimestamp(6, super.toTimestamp(dthrDBTime));
            ps.setString(7, orcTele.getLogradouro().getCep());
            ps.setString(8, StringUtil.removeAccent(orcTele.getLogradouro().getComplemento()));
            ps.setString(9, StringUtil.removeAccent(orcTele.getLogradouro().getPontoReferencia()));
            ps.setTimestamp(10, super.toTimestamp(orcTele.getEntDthr()));
            ps.setString(11, StringUtil.removeAccent(orc.getObs()));
            ps.setString(12, StringUtil.removeAccent(orc.getMensagem()));
            ps.setFloat(13, orc.getVlrTot());
            ps.setFloat(14, orc.getVlrDescGeral());
            ps.setFloat(15, orc.getVlrProd());
            ps.setInt(16, orcTele.getTipoEntrega().getCdTipoEnterga());
            ps.setString(17, orcTele.getIdPromo());
            ps.setInt(18, orcTele.getCdUsuLibTaxaEntr());

            // The channel name overrides ORG_PEDIDO: ECOMMERCE 2, MARKETPLACE 3, SHOWROOMING 4,
            // OTHER 5. A null or unknown channel keeps the value from orcTele.
            if (orc.getTipoCanal() == null) {
                ps.setInt(19, orcTele.getOrgPedido());//ORG_PEDIDO
            } else if (orc.getTipoCanal().equals("ECOMMERCE")) {
                ps.setInt(19, 2);//ORG_PEDIDO
            } else if (orc.getTipoCanal().equals("MARKETPLACE")) {
                ps.setInt(19, 3);//ORG_PEDIDO
            } else if (orc.getTipoCanal().equals("SHOWROOMING")) {
                ps.setInt(19, 4);//ORG_PEDIDO
            } else if (orc.getTipoCanal().equals("OTHER")) {
                ps.setInt(19, 5);//ORG_PEDIDO
            } else {
                ps.setInt(19, orcTele.getOrgPedido());//ORG_PEDIDO
            }

            // One controlled product marks the whole order as controlled; the flag is never
            // cleared here, so a true value set earlier stays.
            for (OrcamentoItem item : orc.getOrcamentoItems()) {
                if (item.getOrcamentoProduto().getProdutoControlado() == 1) {
                    orc.setOrcamentoControlado(true);
                }
            }

            ps.setInt(20, orc.isOrcamentoControlado() ? 1 : 0);//PROD_CONTROLADO
            ps.setLong(21, orcTele.getProtAtend());
            ps.setInt(22, rota);//CD_ROTA
            ps.setInt(23, orcTele.getLogradouro().getCdCidLogra());//CD_CID_LOGRA
            ps.setBoolean(24, orcTele.isEntregaBalcao());//ENTREGA_BALCAO
            // The null checks use orcPbm, which is a blank OrcamentoPBM when the order has none,
            // so the getter on orc.getOrcamentoPBM() only runs when a value exists. Missing
            // strings are stored as "0", except the project code which is stored empty.
            ps.setString(25, orcPbm.getCpfCliPbm() == null ? "0" : orc.getOrcamentoPBM().getCpfCliPbm());//CPF_CLI_PBM
            ps.setString(26, orcPbm.getNrAutrPbm() == null ? "0" : orc.getOrcamentoPBM().getNrAutrPbm());//NR_AUTR_PBM
            ps.setString(27, orcPbm.getNumeroCartaoPBM() == null ? "0" : orc.getOrcamentoPBM().getNumeroCartaoPBM());//NR_CARTAO_PBM
            // A TIPO_PBM of 0 is stored as -1.
            ps.setInt(28, orcPbm.getTipoPbm() == 0 ? -1 : orc.getOrcamentoPBM().getTipoPbm());//TIPO_PBM
            ps.setString(29, orcPbm.getCodigoProjetoPBM() == null ? "" : orc.getOrcamentoPBM().getCodigoProjetoPBM());//PROJETO_PBM
            ps.setString(30, orc.getVersaoTele());//VERSAO_TELE
            ps.setInt(31, orc.getCdConv());//CD_CONV
            ps.setBoolean(32, orc.isPesquisa());//PED_PESQUISA
            ps.setInt(33, orc.getCdFilialOrig());//CD_FILIAL_ORIG
            ps.setInt(34, orc.getCloneOrigem());//CLONE_ORIGEM
            ps.setInt(35, orc.getCdFrmPgto());//CD_FRM_PGTO
            ps.setFloat(36, orc.getVlrTroco());//VLR_TROCO
            ps.setFloat(37, orc.getFrete());
            ps.setInt(38, orcTele.getLogradouro().getCdCtr());
            ps.setString(39, orcTele.getXpedNotaFiscal());
            ps.setInt(40, orc.isPermiteEntregaParcial() ? 1 : 0);
            ps.setInt(41, orc.isPermitePagtoTotal() ? 1 : 0);
            ps.setFloat(42, orcTele.getValorTotalSubsidioRessarcimento());
            if (orc.getProtocoloMerck() == null) {
                ps.setNull(43, Types.NULL);
            } else {
                ps.setString(43, orc.getProtocoloMerck());
            }
            if (orc.getValidadeMerck() == null) {
                ps.setDate(44, null);
            } else {
                ps.setDate(44, super.toSqlDate(orc.getValidadeMerck()));
            }
            ps.setInt(45, orc.getCdCliPbm());
            ps.setInt(46, orc.getComunicaApiParceiro());
            ps.setString(47, orc.getCpfDescontoParceiro());
            ps.setString(48, orc.getNomeDescontoParceiro());
            ps.setFloat(49, orc.getOutrasTaxas());
            ps.setInt(50, orc.getFlagSolicCRM());
            ps.setString(51, orc.getSenhaServidorConsignet());
            if (orc.getCdVendedor() != null) {
                ps.setInt(52, orc.getUsuario().getCdUsu());
            } else {
                ps.setNull(52, Types.INTEGER);
            }

            // A missing promotion discount type defaults to PROMO_ATIVAS, and the default is also
            // written back to the order.
            if (orc.getTipoDescontoAtivoPromo() == null) {
                orc.setTipoDescontoAtivoPromo(TipoDescontoAtivoEnum.PROMO_ATIVAS);
            }
            ps.setInt(53, orc.getTipoDescontoAtivoPromo().getNum());
            if (orc.getCdCtrGlbTpFidelLinxpromo() != null) {
                ps.setInt(54, orc.getCdCtrGlbTpFidelLinxpromo());
            } else {
                ps.setNull(54, Types.NULL);
            }

            ps.setInt(55, orcTele.getFlagAcumulaPontosDotz());
            ps.setInt(56, orcTele.getFlagRespostaServicoDotz());
            ps.setTimestamp(57, super.toTimestamp(orcPbm.getDtAutPbm()));
            ps.setInt(58, orc.getUtilizaDescPropz());

            //INÍCIO FATURAMENTO AUTOMÁTICO - ADD NO BANCO DE DADOS--
            if (isFaturamentoAutomaticoPedido(orcTele.getFilialTelevenda().getCdFilial())) {
                ps.setInt(59, EModoFaturamento.AUTOMATICO.getCodigo());
                ps.setInt(60, EStatusFaturamentoAutomatico.PENDENTE.getCodigo());
            } else {
                ps.setInt(59, EModoFaturamento.MANUAL.getCodigo());
                ps.setNull(60, Types.INTEGER);
            }

            rs = ps.executeQuery();

            if (rs.next()) {

                // The new code must be set before the child DAOs run, since they all key their
                // rows on orc.getCdOrc().
                orc.setCdOrc(rs.getInt("ID"));

                OrcItemDAO itemDAO = new OrcItemDAO(conexao);
                itemDAO.adicionarItem(orc);

                OrcPagDAO orcPag = new OrcPagDAO(conexao);
                orcPag.perOrcPag(orc);

                if (orcTele.getEnqueteOrcRespostaCollection() != null) {

                    if (orcTele.getEnqueteOrcRespostaCollection().size() > 0) {
                        addEnquete(orc);
                    }
                }

                if (orc.getOrcamentoTransporte() != null) {
                    orc.getOrcamentoTransporte().setCdOrc(orc.getCdOrc());
                    OrcTransporteDao transporteDao = new OrcTransporteDao(conexao);
                    transporteDao.add(orc.getOrcamentoTransporte());
                }

                if (orcTele.isEnviaCartao()) {
                    OrcEnviaDAO envia = new OrcEnviaDAO(conexao);
                    envia.addOrcEnviaCartao(orc.getCdOrc());
                }

                if (orcTele.isEnviaNota()) {
                    OrcEnviaDAO envia = new OrcEnviaDAO(conexao);
                    envia.addOrcEnviaNota(orc.getCdOrc());
                }

                if (orcTele.getDoacao() != null) {

                    orcTele.getDoacao().setCdEmp(orcTele.getFilialTelevenda().getCdEmp());
                    orcTele.getDoacao().setCdOrc(orc.getCdOrc());

                    DoacaoDAO doacaoDAO = new DoacaoDAO(conexao);
                    doacaoDAO.addDoacao(orcTele.getDoacao());
                }

                if (orcPbm.isConsultaAutorizacao()) {
                    TransacaoPbmDAO transacaoPbmDAO = new TransacaoPbmDAO(conexao);
                    transacaoPbmDAO.addTransacao(orc);
                }

                OrcMovEtapasDAO mov = new OrcMovEtapasDAO(conexao);

                // Exactly one initial stage is recorded, checked in this order: research, awaiting
                // receipt, external billing, and otherwise awaiting separation.
                if (orc.isPesquisa()) {
                    mov.OrcEnviaPedidoPesquisa(orcTele.getFilialTelevenda().getCdFilial(), orc);
                    resultado.setMensagem("Pedido gravado como pesquisa");
                } else if (orc.isAguardarRecebimento()) {
                    mov.OrcEnviaAguardeRecebimento(orcTele.getFilialTelevenda().getCdFilial(), orc);
                    resultado.setMensagem("Pedido gravado e aguardando recebimento");
                } else if (orc.isFaturamentoExterno()) {
                    mov.OrcAguardFaturamentoExterno(orcTele.getFilialTelevenda().getCdFilial(), orc);
                    PedidoVenda pedidoVenda = new ProcessaPreFatura(conexao).parsePreFatura(orc, orc.getUsuario(), false);
                    PreFaturaDao preFaturaDao = new PreFaturaDao(conexao);
                    // A pre-invoice is added only when none is already linked to this order, so a
                    // repeated call does not create a second one.
                    if (preFaturaDao.getCodigoPedidoVinculoTelevendas(pedidoVenda) == 0) {
                        preFaturaDao.add(pedidoVenda, orc.getUsuario(), orc.isFaturamentoExterno());
                    }
                } else {
                    mov.OrcEnviaAguardeSeparacao(orcTele.getFilialTelevenda().getCdFilial(), orc);
                }

                TeleOrcItemPbmDAO teleOrcItemPbmDAO = new TeleOrcItemPbmDAO(conexao);
                teleOrcItemPbmDAO.incluirOrcamentoItensPbm(orc);

                this.setAutorizacoes(orc);
                this.setPedidoControlado(orc);

                CrmBonusDAO crmBonusDAO = new CrmBonusDAO(conexao);
                crmBonusDAO.incluirOrcamentoCrmBonus(orc);

                resultado.setCode(String.valueOf(orc.getCdOrc()));
                return resultado;
            } else {
                // No ID row means the insert gave no identity, and the order cannot be referenced
                // by its children.
                throw new RetornoException("Não foi possível recuperar código de Pedido");
            }
        } catch (SQLException ex) {
            // The message always says "cadastrar", regardless of the action variable.
            String m = msg.replace("{acao}", "cadastrar") + "\n" + ex.getMessage();
            throw new RetornoException(m, ex);
        } finally {
            // Closes only this statement and result set; the shared connection stays open for the
            // caller.
            super.fecharCursores(rs, ps);
        }

    }

    private void processarLogradouroCliente(Cliente cli, OrcamentoTelevendas orcTele) throws
            RetornoException, SQLException {
        // Matching relies on Logradouro.equals against the customer's saved addresses.
        Optional<Logradouro> LogExistente = cli.getLogradouros().stream().filter(logra -> logra.equals(orcTele.getLogradouro())).findFirst();
        if (!LogExistente.isPresent()) {
            this.adicionarNovoLogradouro(cli, orcTele);
        } else {
            this.atualizarLogradouroExistente(cli, LogExistente.get(), orcTele);
        }
    }

    private void adicionarNovoLogradouro(Cliente cli, OrcamentoTelevendas orcTele)
            throws RetornoException, SQLException {
        Logradouro novoLogradouro = orcTele.getLogradouro();
        // Only addresses without a CdCtr that are not the default address are inserted, always
        // under company 1. The new address is added to the customer's list so a later lookup in
        // the same session finds it.
        if (novoLogradouro.getCdCtr() == 0 && !novoLogradouro.isEndPadrao()) {
            novoLogradouro.setCdCli(cli.getCdCli());
            novoLogradouro.setCdEmp(1);
            CadastraClienteLogradouro logradouro = new CadastraClienteLogradouro(conexao);
            logradouro.addClienteLogradouro(novoLogradouro);
            cli.getLogradouros().add(novoLogradouro);
        }
    }

    private void atualizarLogradouroExistente(Cliente cli, Logradouro logExistente,
            OrcamentoTelevendas orcTele) throws RetornoException, SQLException {
        // An order address without a CdCtr takes the one of the matching saved address. If that is
        // also 0 and not the default, it is inserted first and its new CdCtr is copied again.
        if (orcTele.getLogradouro().getCdCtr() == 0) {
            orcTele.getLogradouro().setCdCtr(logExistente.getCdCtr());
            if (logExistente.getCdCtr() == 0 && !logExistente.isEndPadrao()) {
                logExistente.setCdCli(cli.getCdCli());
                logExistente.setCdEmp(1);
                CadastraClienteLogradouro logradouro = new CadastraClienteLogradouro(conexao);
                logradouro.addClienteLogradouro(logExistente);
                orcTele.getLogradouro().setCdCtr(logExistente.getCdCtr());
            }
        }
    }

    private void ativarModoFaturamentoAutomatico(int codigoPedido) throws RetornoException {
        List<PedidoFaturamentoAutomatico> lista = new ArrayList<>();
        PedidoFaturamentoAutomatico pedido = new PedidoFaturamentoAutomatico();
        pedido.setCodigoPedido(codigoPedido);
        pedido.setModoFaturamento(EModoFaturamento.AUTOMATICO);
        pedido.setStatusFaturamentoAutomatico(EStatusFaturamentoAutomatico.PENDENTE);
        lista.add(pedido);
        PreFaturaDao preFaturaDao = new PreFaturaDao(conexao);
        preFaturaDao.updateListaPedidoDoTipoFaturamentoAutomatico(lista);
    }

    /**
     * The parameter is read for company 1. Integer.parseInt throws NumberFormatException, not
     * RetornoException, when the value is missing or not numeric.
     */
    private boolean isFaturamentoAutomaticoPedido(int cdFilial) throws RetornoException {
        CadastraParAplicacao parAplicacao = new CadastraParAplicacao(conexao);
        String paramFilial = parAplicacao.getParamFilial(1,
                cdFilial, "FATURAMENTO_AUTOMATICO_PEDIDO");
        return Integer.parseInt(paramFilial) == 1;
    }

    /**
     * True when any output invoice exists for a sales order linked to this televendas order.
     */
    private boolean isValidaNotaFiscalPedido(int cdOrc) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection c = conexao.getConexaoPrincipal();
            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT B.CD_NF FROM TELE_ORC_EST_PED_VD A ");
            sql.append("    INNER JOIN EST_NF_SAI B ");
            sql.append("        ON A.CD_EMP = B.CD_EMP AND A.CD_FILIAL = B.CD_FILIAL AND A.CD_PED = B.CD_PED ");
            sql.append(" WHERE A.CD_ORC = ? ");

            ps = c.prepareStatement(sql.toString());
            ps.setInt(1, cdOrc);
            rs = ps.executeQuery();
            return rs.next();
        } catch (SQLException ex) {
            throw new RetornoException(this.msg.replace("{acao}", "valida emissão de notas"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }



	 
	public Resultado uptOrc(Orcamento orc) throws RetornoException {
		String acao = "atualizar dados do orçamento";
		OrcamentoTelevendas orcTv = orc.getOrcamentoTelevendas();
		PreparedStatement ps = null;
		ResultSet rs = null;
		Logradouro log = orcTv.getLogradouro();
		// Validation runs before the origin and stage checks, so its messages take precedence over
		// the ones below.
		this.validarDados(orc, acao);
		if (orcTv.getEtapaPedido().compareTo(EtapaValidacao.AGUARD_CONF) == 0) {
			throw new RetornoException("Pedido não pode ser alterado!" +
					"\nMotivo: Pedido está aguardando documento fiscal" +
					"\n\nPara editar, utilize a opção Pendência no Logística\n");
		} else if (orcTv.getOrgPedido() == 1) {
			throw new RetornoException("Pedido não pode ser alterado!\nMotivo:Pedido com origem encomenda");
		}else if (orcTv.getOrgPedido() == 2) {
			// For origin 2 the new total may not exceed the stored quotation value; the comparison
			// uses BigDecimal built from the float values, so 100.0f against 100.01f is rejected.
			if(new BigDecimal(orc.getVlrOrcamento()).compareTo(new BigDecimal(orc.getVlrTot())) == -1){
				throw new RetornoException(String.format("Pedido de origem E-Commerce!"
						+ "\nO valor total do pedido não pode ser superior ao valor %s!", Utils.formatoNR.format(orc.getVlrOrcamento())));
			}
		}
		
		try {
			// Orders with an invoice already issued are refused before any write is made.
			if(isValidaNotaFiscalPedido(orc.getCdOrc())){
					throw new RetornoException("Pedido não pode ser alterado!\nMotivo:Pedido com nota fiscal já gerada");
			}
			
			Connection conexaoExc = conexao.getConexaoPrincipal();
			
			// Condição para liberar a alteração do orçamento com controle de usuário.
			boolean uptUsuCtr = UsuarioDAO.isOperacaoNoCryptNoSenha(conexao, orc.getUsuario(), 28);
			
			// Na etapa 12 o pedido precisa ser regravado com o usuário da alteração.
			boolean pvc = OrcVerificaEtapa(orc.getCdOrc()) == 12;
			
			// The route is derived from the delivery city, so it changes together with
			// CD_CID_LOGRA on every update.
			int cdRota  = getRota(log.getCdCidLogra());
			
			StringBuffer sql = new StringBuffer();

 			sql.append(" UPDATE Tele_Orc ");
 			sql.append(" set ");
 			sql.append(" CD_EMP = ? , ");
 			sql.append(" CD_FILIAL = ? , ");
 			sql.append(" CD_CLI = ? , ");
 			sql.append(" ENT_CEP = ? , ");
 			sql.append(" ENT_COMPLEMENTO = ? , ");
 			sql.append(" ENT_REFENTREGA = ? , ");
 			sql.append(" ENT_DTHR = ? , ");
	 		sql.append(" OBSERVACOES = ? , ");
	 		sql.append(" MENSAGEM = ? , ");
 			sql.append(" VLR_ORCAMENTO = ? , ");
 			sql.append(" VLR_DESCONTO = ? , ");
 			sql.append(" VLR_PRODUTO = ?  ,");
 			sql.append(" CD_TIPO_ENTREGA = ? ,");
 			sql.append(" ID_PROMO = ? ,");
 			sql.append(" CD_USU_LIB_TAXA_ENTR = ? , ");
 			sql.append(" ORG_PEDIDO = ?, ");
 			sql.append(" CD_ROTA = ?, ");
 			sql.append(" CD_CID_LOGRA = ?, ");
 			sql.append(" ENTREGA_BALCAO = ?, ");
 			sql.append(" PED_PESQUISA = ?, ");
 			sql.append(" CD_CTR_RC_CLI_GLB_CID_LOGRA = ?, ");
			sql.append(" UTILIZA_DESC_PROPZ = ?, ");
			sql.append(" CPF_DESCONTO_PARCEIRO = ? ");
 			
			// The extra column shifts the WHERE placeholder from position 24 to 25, so the same
			// condition has to guard the parameter binding below.
			if ((!(orc.isPesquisa()) && pvc) || ( uptUsuCtr )){
 				sql.append(", CD_USU = ? ");
 			}
 			
 			sql.append(" where CD_ORC = ? ");

			ps = conexaoExc.prepareStatement(sql.toString());
			ps.setInt(1, orcTv.getFilialTelevenda().getCdEmp());
			ps.setInt(2, orcTv.getFilialTelevenda().getCdFilial());
			ps.setInt(3, orc.getCliente().getCdCli());
			ps.setString(4, log.getCep());
			ps.setString(5, log.getComplemento());
			ps.setString(6, log.getPontoReferencia());
			ps.setTimestamp(7, super.toTimestamp(orcTv.getEntDthr()));
			ps.setString(8, orc.getObs());
			ps.setString(9, orc.getMensagem());
			ps.setFloat(10, orc.getVlrTot());
			ps.setFloat(11, orc.getVlrDescGeral());
			ps.setFloat(12, orc.getVlrProd());
			ps.setInt(13, orcTv.getTipoEntrega().getCdTipoEnterga());
			ps.setString(14, orcTv.getIdPromo());
			ps.setInt(15, orcTv.getCdUsuLibTaxaEntr());
			ps.setInt(16, orcTv.getOrgPedido());
			ps.setInt(17, cdRota);
			ps.setInt(18, log.getCdCidLogra());
			ps.setBoolean(19, orcTv.isEntregaBalcao());
			ps.setBoolean(20, orc.isPesquisa());
			ps.setInt(21, log.getCdCtr());
			ps.setInt(22, orc.getUtilizaDescPropz());
			ps.setString(23, orc.getCpfDescontoParceiro());

			// This condition must stay identical to the one that appended CD_USU, because it
			// decides whether the order code goes to parameter 24 or 25; if they differ, the
			// statement has an unbound or misplaced parameter.
			if ((!(orc.isPesquisa()) && pvc) || ( uptUsuCtr )){
				if(orcTv.getOrcUpts().isEmpty()){
					throw new RetornoException("Usuário responsável pela alteração não foi informado.");
				}else{
					// Only the first element of the update collection supplies the user written to
					// CD_USU; any further entries are ignored here.
					ps.setInt(24, orcTv.getOrcUpts().iterator().next().getCdUsu().getCdUsu());
					ps.setInt(25, orc.getCdOrc());					
				} 	
			}else{
				ps.setInt(24, orc.getCdOrc());
			}

			ps.execute();
			
			// Items, survey answers, payments and the remaining tables are written after the
			// header update on the same connection; a failure after this point leaves the header
			// already updated unless the connection is transactional.
			new OrcItemDAO(conexao).alterarItem(orc);

			if (orcTv.getEnqueteOrcRespostaCollection() != null && orcTv.getEnqueteOrcRespostaCollection().size() > 0) {
				addEnquete(orc);
			}
			
			setPedidoControlado(orc);
			
			// The returned object is discarded; only the side effects of the reload take effect
			// here.
			OrcById(orc.getCdOrc(), 3, true, true).getOrcamentoTelevendas();
			new OrcUptDAO(conexao).addOrcUpt(orc);
			
			new OrcPagDAO(conexao).perOrcPag(orc);

			if (orcTv.getDoacao() != null) {
				new DoacaoDAO(conexao).uptDoacao(orcTv.getDoacao());
			}
			
			// Inclui envio de cartão e inclui ou remove envio de nota
			if (orcTv.isEnviaCartao()) {
				new OrcEnviaDAO(conexao).addOrcEnviaCartao(orc.getCdOrc());
			}
			// The note flag is applied in both directions, adding the sending record when set and
			// removing it when cleared, while the card flag only ever adds.
			if (orcTv.isEnviaNota()) {
				new OrcEnviaDAO(conexao).addOrcEnviaNota(orc.getCdOrc());
			} else {
				new OrcEnviaDAO(conexao).delOrcEnviaNota(orc.getCdOrc());
			}
			
			// Pedido que não é pesquisa segue para aguardando separação
			if (!orc.isPesquisa()) {
				new OrcMovEtapasDAO(conexao).OrcEnviaAguardeSeparacao(orcTv.getFilialTelevenda().getCdFilial(), orc);
			}

			//Deleta pbm associado ao pedido e reinsere novamente, conforme novos valores.
			new TeleOrcItemPbmDAO(conexao).deletaOrcItensPbm(orc);
			// The PBM items are deleted first and then inserted from the current order, so they
			// always reflect the new values rather than accumulating.
			new TeleOrcItemPbmDAO(conexao).incluirOrcamentoItensPbm(orc);
			
			return new Resultado(true);
		} catch (SQLException e) {
			// Only SQLException is wrapped with the generic message; RetornoException from
			// validation passes through unchanged.
			throw new RetornoException(msg.replace("{acao}", acao), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}

	/**
	 * Updates only the delivery date and time, with no user or stage validation; an unknown order
	 * code updates no rows and still reports success.
	 */
	public Resultado uptOrcDtHrEntrega(int cdOrc, Date dataEntrega) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			Connection conexaoExc = conexao.getConexaoPrincipal();
			
			
			StringBuffer sql = new StringBuffer();

			sql.append(" UPDATE Tele_Orc ");
			sql.append(" set ");
			sql.append(" ENT_DTHR = ? ");
			sql.append(" where CD_ORC = ? ");

			ps = conexaoExc.prepareStatement(sql.toString());
			ps.setTimestamp(1, super.toTimestamp(dataEntrega));		
			ps.setInt(2, cdOrc);
			ps.execute();
			
			
			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "alterar hora de entrega"), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}

	/*
	 * Altera a data e hora de entrega do orçamento após validar a função
	 * do usuário.
	 */
	public ResultadoEM uptOrcDtHrEntrega(int cdOrc, Date dataEntrega, Usuario usu) throws RetornoException {
		// Unlike the overload above, the user must be permitted for function 15 before the date is
		// changed.
		OrcMovEtapasDAO dao = new OrcMovEtapasDAO(conexao);
		dao.validaUsuarioLoginFuncao(usu, 15);
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			Connection conexaoExc = conexao.getConexaoPrincipal();
			
			
			StringBuffer sql = new StringBuffer();

			sql.append(" UPDATE Tele_Orc ");
			sql.append(" set ");
			sql.append(" ENT_DTHR = ? ");
			sql.append(" where CD_ORC = ? ");

			ps = conexaoExc.prepareStatement(sql.toString());
			ps.setTimestamp(1, super.toTimestamp(dataEntrega));		
			ps.setInt(2, cdOrc);
			ps.execute();
			
			
			return (new Resultado(true));
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "alterar horário de entrega"), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Grava o terminal de impressão do orçamento.
	 * 
	 * @param cdOrc
	 * @param terminal
	 * @return
	 * @throws RetornoException
	 */
	public Resultado uptOrctTerminalImpressao(int cdOrc,String terminal) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			Connection conexaoExc = conexao.getConexaoPrincipal();

			
			StringBuffer sql = new StringBuffer();

			sql.append(" UPDATE Tele_Orc ");
			sql.append(" set ");
			sql.append(" TERMINAL_IMPRESSAO = ? ");
			sql.append(" where CD_ORC = ? ");

			ps = conexaoExc.prepareStatement(sql.toString());
			ps.setString(1, terminal);		
			ps.setInt(2, cdOrc);
			ps.executeUpdate();
			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "alterar terminal de impressao"), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Next code is the highest existing one plus one, or 1 on an empty table; two concurrent
	 * callers can receive the same value.
	 */
	private int cdOrc() throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {

			Connection conexaoExc = conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();

			sql.append(" select coalesce(max(CD_ORC),0) + 1 ");
			sql.append(" from Tele_Orc ");

			ps = conexaoExc.prepareStatement(sql.toString());
			rs = ps.executeQuery();
			
			
			// An aggregate query always returns one row, so the fallback branch is not reached in
			// practice.
			if (rs.next())
				return (rs.getInt(1));
			else
				return (1);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}

	
	

	/**
	 * Checks run in a fixed order and the first failure throws, so the user sees one message at a
	 * time; the delivery date is mandatory before the minimum-time comparison.
	 */
	public void validarDados(Orcamento orc, String acao) throws RetornoException {		
		int etapa = OrcVerificaEtapa(orc.getCdOrc());

		// The check is a substring test on the decimal text of the stage, so stages 0, 1, 2, 7, 8
		// pass, but also 12, 27, 78 or 127, since every digit string found in "01278" is accepted;
		// a negative stage always fails because of the minus sign.
		if ( ! "01278".contains(String.valueOf(etapa))) {
			throw new RetornoException(acao + "\nEtapa de orçamento não permite edição.");
		} else if (  ! orc.isRecebimentoFinanceiro() && orc.getOrcPagamentos() == null) {
			throw new RetornoException(acao + "\nForma de pagamento não informada!" +
					"\nPor favor informe uma forma de pagamento.");
		} else if (  ! orc.isRecebimentoFinanceiro() && !validarTotalPagamento(orc)) {
			throw new RetornoException(acao + "\nValor de pagamento diferente do valor da compra!" +
					"\nPor favor verifique o valor informado.");
		} else if (orc.getCliente() == null) {
			throw new RetornoException(acao + "\nCliente não informado!\nPor favor informe o cliente.");
		// Verifica se cliente contém logradouro para entrega
		} else if ( !(orc.getCliente().isLogradouro())) {
			throw new RetornoException(acao + "\nCliente não contém endereço de entrega!" +
			"\nPor favor insira um endereço alterando no cadastro do cliente ou para entrega.");
		} else if ( !orc.getCliente().isTelefone()) {
			throw new RetornoException(acao + "\nCliente não contém telefone!" +
			"\nPor favor insira um telefone alterando no cadastro do cliente.");
		} else if (orc.getUsuario() == null || orc.getUsuario().getCdUsu() == 0) {
			throw new RetornoException(acao + "\nUsuário não informado!\nPor favor informe o usuário responsável pela venda.");
		} else if (!validaPagtoConvenio(orc)) {
			throw new RetornoException(acao + "\nValor de pagamento em convênio excede o valor da soma dos itens permitidos para recebimento em convênio!" +
					"\nPor favor altere os valores de pagamento.");
		}else if(orc.getOrcamentoTelevendas().getEntDthr() == null){
			throw new RetornoException(acao + "\nInforme a data e a hora de entrega do pedido.");
		}
		if(orc.getOrcamentoTelevendas().getEntDthr() != null && orc.getOrcamentoTelevendas().getEntDthrPrev() != null){
        	// Delivery may be at most one minute before the predicted time: with a prediction of
        	// 10:00, 09:59 is accepted and 09:58:59 is rejected.
        	if(orc.getOrcamentoTelevendas().getEntDthr().getTime() - (orc.getOrcamentoTelevendas().getEntDthrPrev().getTime() - 60000) < 0){
        		throw new RetornoException(acao + "\nData de entrega inválida.\nMínimo para entrega : " + Utils.formatoDataHora.format(orc.getOrcamentoTelevendas().getEntDthrPrev()));
        	}      		
		}
		
		// Valida se foi informado um motivo para a alteração do pedido de venda.
		if(orc.isOrcamentoTelevenda()){						
			OrcamentoTelevendas orcTv = orc.getOrcamentoTelevendas();
			
			// The reason check runs only when the order code is 0, and the loop breaks after the
			// first entry, so only the first update record must carry a nonzero reason.
			if(orc.getCdOrc() == 0 && orcTv.getOrcUpts() != null){
				
				for(OrcUpt upt : orcTv.getOrcUpts()){
					// A null reason object here throws a NullPointerException rather than a
					// RetornoException.
					if(upt.getMotUpt().getCdMotivoUpt() == 0){
						throw new RetornoException(acao + "\nNão foi informado o motivo da alteração do pedido!\nPor favor informe um motivo.");
					}
					break;
				}
			}
		} 
	}

	
	/**
	 * Inclui dados da receita anexada ao item do pedido para captação.
	 * @param OrcamentoItem item
	 * @return Resultado
	 * @throws RetornoException
	 */
	public ResultadoEM addReceitaCapitacaoOrc(OrcamentoItem item) throws RetornoException {
		
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			Connection conexaoExc = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append(" INSERT INTO EST_ORC_GLB_MEDICO (CD_ORC_ITEM, CD_EMP, DT_CAD, CD_MEDICO_REC,"); 
			sql.append(" CD_VEND, QT_PROD, DT_RECEITA) "); 
			sql.append(" VALUES "); 
			sql.append(" (?,?,?,?,?,?,?) ");

			ps = conexaoExc.prepareStatement(sql.toString());

			ps.setInt(1, item.getCdOrcItem());
			ps.setInt(2, item.getOrcamentoProduto().getCdEmp());
			ps.setDate(3, super.toSqlDate(new Date()));
			ps.setInt(4, item.getOrcamentoProduto().getReceita().getMedicoReceita().getCdCtr());
			ps.setInt(5, item.getCdVend());
			ps.setInt(6, item.getQtdeItem());
			// Sem data de receita, usa a data atual.
			if(item.getOrcamentoProduto().getReceita().getDataReceita() == null){
				ps.setDate(7, super.toSqlDate(new Date()));
			}else{
				ps.setDate(7, super.toSqlDate(item.getOrcamentoProduto().getReceita().getDataReceita()));
			}

			ps.execute();
			
			return new Resultado(true);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "adicionar receita para captação"), e);
		} finally {
			fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Retorna a última etapa do pedido de venda, ou 0 se não houver.
	 * 
	 * @param cdOrc
	 * @return
	 * @throws RetornoException
	 */
	public int OrcVerificaEtapa(int cdOrc ) throws RetornoException {
		int etapa = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			Connection conexaoExc = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CD_ETAPAS ");
			sql.append(" FROM TELE_ORC_ETAPA ");
			// The latest stage is the row with the highest stage record id for the order, not the
			// latest date; with no rows the method returns 0.
			sql.append(" WHERE CD_ORC_ETAPA in (SELECT MAX(CD_ORC_ETAPA) FROM TELE_ORC_ETAPA WHERE CD_ORC = ? ) ");

			ps = conexaoExc.prepareStatement(sql.toString());
			ps.setInt(1, cdOrc);

			rs = ps.executeQuery();

			if (rs.next())
				etapa = rs.getInt(1);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "verificar etapa"), e);
		} finally {
			fecharCursores(rs, ps);
		}

		return etapa;
	}



    //STRING PARA MENSAGEM DE ERRO; {acao} É SUBSTITUÍDO PELA AÇÃO.

    public Orcamento toOrcamento(Orcamento o) throws RetornoException {
        Orcamento result = new Orcamento();
        OrcamentoTelevendas t = o.getOrcamentoTelevendas();
        result.setNrPedTelevd(o.getCdOrc());
        result.setCdEmp(t.getFilialTelevenda().getCdEmp());
        result.setCdFilial(t.getFilialTelevenda().getCdFilial());
        result.setDtEmi(new GregorianCalendar().getTime());
        result.setObs("");
        result.setStsOrc("0");
        result.setCondPgto(0);
        result.setCdNtMov("0");
        result.setCdVendLib("0");
        result.setCdConv(0);
        result.setOrigOrc("1");
        t.setEntregaBalcao(t.isEntregaBalcao());
        if (o.getCliente().isCartaoFidelidade()) {
            result.setNrCartaoFidelidade(o.getCliente().getCartao().getNrCartao());
        }
        Cliente c = new Cliente();
        c.setNmFant(o.getCliente().getNmFant());
        result.setCdCli(o.getCliente().getCdCli());
        result.setCliente(c);

        // The PBM data is read from the freshly created result, not from the incoming order. Its
        // normalized copy is never attached to the result.
        OrcamentoPBM orcamentoPBMIn = result.getOrcamentoPBM();
        OrcamentoPBM orcamentoPBM = new OrcamentoPBM();
        orcamentoPBM.setNrAutrPbm(orcamentoPBMIn.getNrAutrPbm() != null && !orcamentoPBMIn.getNrAutrPbm().isEmpty() ? orcamentoPBMIn.getNrAutrPbm() : "");
        orcamentoPBM.setCpfCliPbm(orcamentoPBMIn.getCpfCliPbm() == null ? "" : orcamentoPBMIn.getCpfCliPbm());
        orcamentoPBM.setTipoPbm(orcamentoPBMIn.getTipoPbm() < 1 ? -1 : orcamentoPBMIn.getTipoPbm());
        orcamentoPBM.setNumeroCartaoPBM(orcamentoPBMIn.getNumeroCartaoPBM() == null ? "" : orcamentoPBMIn.getNumeroCartaoPBM());
        orcamentoPBM.setCodigoProjetoPBM(orcamentoPBMIn.getCodigoProjetoPBM() == null ? "" : orcamentoPBMIn.getCodigoProjetoPBM());

        // This assumes getNumeroCartaoPBM is non-null; the null guard on line 74 applies only to
        // the copy.
        if (orcamentoPBMIn.getNumeroCartaoPBM().equals("0")) {
            orcamentoPBMIn.setNumeroCartaoPBM("");
        }

        // When a PBM type is set and no CPF is given, the client's CPF or CNPJ is used.
        if (orcamentoPBMIn.getTipoPbm() > 0 && orcamentoPBMIn.getCpfCliPbm().equals("")) {
            orcamentoPBMIn.setCpfCliPbm(o.getCliente().getCgcCpf());
        }
        CadastraClienteOrcamento cadastraClienteOrcamento = new CadastraClienteOrcamento(conexao);

        // The client is reloaded from the database. An inactive or unknown client (null or code 0)
        // aborts the conversion.
        c = cadastraClienteOrcamento.getClienteById(t.getFilialTelevenda().getCdEmp(), String.valueOf(o.getCliente().getCdCli()), null);
        if (c == null || c.getCdCli() == 0) {
            throw new RetornoException("CONSULTAR DADOS CLIENTE\nCLIENTE NAO ENCONTRADO, VERIFIQUE SE CLIENTE NAO ESTA INATIVO");
        }
        result.setCliente(c);

        //Caso possua convênio, coloca o mesmo no orçamento.
        if (o.getCliente().isConveniado()) { 
            // Only the first convenio of the client is applied to the quote.
            result.setCdConv(((ClienteConvenio) o.getCliente().getConvenios().get(0)).getCdConv());
        }

        // The address is built and filled with "0" placeholders, but it is not attached to the
        // result.
        Logradouro end = new Logradouro();
        end.toEndereco();
        end.setComplemento("0");
        end.setBairro("0");
        end.setCep("0");
        end.setCdCid(0);
        end.setPontoReferencia("0");

        // Items are copied with the televendas branch's company and branch codes. The seller
        // always comes from the order's user, not from the original item.
        Iterator<OrcamentoItem> it = o.getOrcamentoItems().iterator();
        List<OrcamentoItem> itens = new ArrayList<>();
        while (it.hasNext()) {
            OrcamentoItem itOri = it.next();
            OrcamentoItem item = new OrcamentoItem();
            item.setCdEmp(t.getFilialTelevenda().getCdEmp());
            item.setCdFilial(t.getFilialTelevenda().getCdFilial());
            item.setQtdeItem(itOri.getQtdeItem());
            item.setOrcamentoProduto(itOri.getOrcamentoProduto());
            item.setCdVend(o.getUsuario().getCdVendedor());
            item.setCdVendLib(itOri.getCdVendLib());
            item.setNumeroProtocoloManipulado(itOri.getNumeroProtocoloManipulado());
            item.setLotes(itOri.getLotes());
            itens.add(item);
        }
        result.setOrcamentoItems(itens);

        return result;
    }

    /**
     * Marks the order's alerts as handled with STS_ALERTA = 1. Success means at least one row
     * changed.
     */
    public ResultadoEM OrcRemoveAlerta(int cdOrc) throws RetornoException {
        PreparedStatement st = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            ResultadoEM result = new ResultadoEM();
            StringBuffer sql = new StringBuffer();
            sql.append(" UPDATE TELE_ORC_ALERTA SET STS_ALERTA = 1 WHERE CD_ORC = ? ");
            st = con.prepareStatement(sql.toString());
            st.setInt(1, cdOrc);
            result.setSucesso(st.executeUpdate() > 0);
            if (!result.getSucesso()) {
                result.setMensagem("Alerta não removido.");
            }
            return result;

        } catch (SQLException ex) {
            throw new RetornoException(this.msg.replace("{acao}", "remover alerta"), ex);
        } finally {
            super.fecharCursores(null, st);
        }
    }

    /**
     * Deletes the delivery address only when company, client and order all match. Zero rows
     * deleted is reported as a failure message, not as an exception.
     */
    public ResultadoEM removeEndereco(int cdEmp, int cdCli, int cdOrc) throws RetornoException {
        PreparedStatement st = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            ResultadoEM result = new ResultadoEM();
            StringBuffer sql = new StringBuffer();
            sql.append(" DELETE FROM TELE_ORC_END_ENTR_RC_CLI WHERE CD_EMP = ? AND CD_CLI = ? AND CD_ORC = ? ");
            st = con.prepareStatement(sql.toString());
            st.setInt(1, cdEmp);
            st.setInt(2, cdCli);
            st.setInt(3, cdOrc);
            result.setSucesso(st.executeUpdate() > 0);

            if (!result.getSucesso()) {
                result.setMensagem("Endereço não removido.");
            }
            return result;

        } catch (SQLException ex) {
            throw new RetornoException(this.msg.replace("{acao}", "remover endereço"), ex);
        } finally {
            super.fecharCursores(null, st);
        }
    }

    /**
     * Recomputes the order's controlled-product flag. When the branch enables automatic service
     * orders, it also opens a prescription-pickup service order for the controlled items.
     */
    public void setPedidoControlado(Orcamento o) throws RetornoException {
        PreparedStatement st = null;
        OrcamentoTelevendas t = o.getOrcamentoTelevendas();
        int cdEmp = t.getFilialTelevenda().getCdEmp();
        int cdFilial = t.getFilialTelevenda().getCdFilial();
        int parametroGeraOsAutomatica = 0;
        boolean prodControlado = false;

        try {
            Connection con = conexao.getConexaoPrincipal();
            CadastraParAplicacao cadastraParametro = new CadastraParAplicacao(conexao);
            OsDAO osDao = new OsDAO(conexao);
            String paramBuscaReceitaFilial = cadastraParametro.getParamFilial(cdEmp, cdFilial, "GERA_OS_AUTOMATICA_BUSCA_RECEITA");
            if (paramBuscaReceitaFilial.equals("1")) {
                parametroGeraOsAutomatica = 1;
            }

            StringBuffer sql = new StringBuffer();
            sql.append("UPDATE TELE_ORC SET PROD_CONTROLADO = ? WHERE CD_ORC = ? ");
            st = con.prepareStatement(sql.toString());
            st.setInt(1, 0);
            st.setInt(2, o.getCdOrc());
            st.executeUpdate();

            Collection<OrcamentoItem> listItens = new ArrayList<OrcamentoItem>();

            for (OrcamentoItem orcamentoItens : o.getOrcamentoItems()) {
                // This first pass expects every item to have a product; the later pass at 218
                // tolerates null.
                if (orcamentoItens.getOrcamentoProduto().getProdutoControlado() == 1) {
                    // The prepared UPDATE is re-executed with only the flag changed, so the order
                    // code bound earlier is reused. The flag is always reset to 0 first, so an
                    // order with no controlled items ends at 0.
                    st.setInt(1, 1);
                    st.executeUpdate();
                    prodControlado = true;
                    break;
                }
            }

            if (parametroGeraOsAutomatica == 1) {
                int cdTipoOs = 0;
                try {
                    // A missing or non-numeric company parameter is reported as a configuration
                    // error, and it is raised only when the branch parameter enables automatic
                    // service orders.
                    String paramGeraOsAutoBuscaReceita = cadastraParametro.getParamEmpresa(cdEmp, "CODIGO_TIPO_OS_BUSCA_RECEITA");
                    cdTipoOs = Integer.parseInt(paramGeraOsAutoBuscaReceita);
                } catch (NumberFormatException ne) {
                    throw new RetornoException("Parâmetro CODIGO_TIPO_OS_BUSCA_RECEITA não esté configurado\nConfigure nos parâmetros de empresa.");
                }

                if (!prodControlado) {
                    for (OrcamentoItem orcamentoItens : o.getOrcamentoItems()) {
                        if (orcamentoItens.getOrcamentoProduto() != null && orcamentoItens.getOrcamentoProduto().getProdutoControlado() == 1) {
                            prodControlado = true;
                            break;
                        }
                    }
                }
                if (prodControlado) {
                    StringBuilder descricaoProduto = new StringBuilder();
                    //Pesquisando a descrição do produto para montar a mensagem para a O.S.
                    for (OrcamentoItem orcItem : o.getOrcamentoItems()) {
                        if (orcItem.getOrcamentoProduto().getProdutoControlado() == 1) {
                            StringBuffer sql1 = new StringBuffer();
                            sql1.append(" SELECT TOP 1 DS_PROD FROM EST_PROD WHERE CD_PROD = ? ");
                            // A statement and result set are opened for each controlled item and
                            // are not passed to fecharCursores.
                            PreparedStatement st2 = con.prepareStatement(sql1.toString());
                            st2.setInt(1, orcItem.getOrcamentoProduto().getCdProd());
                            ResultSet r1 = st2.executeQuery();
                            descricaoProduto.append(orcItem.getOrcamentoProduto().getCdProd());
                            descricaoProduto.append(" - ");
                            descricaoProduto.append(r1.next() ? r1.getString(1) : "Produto não encontrado.");
                            descricaoProduto.append("\r");
                        }
                    }

                    String formato = "(%d) %d";
                    String dddCli = "";
                    String telefone = "";

                    ClienteTelefone clienteTel = new ClienteTelefone();
                    // Only the first phone is used. If the client has no phones, the empty
                    // ClienteTelefone gives null DDD and number, and parseInt throws.
                    for (ClienteTelefone gravaalternativo : o.getCliente().getTelefones()) {
                        clienteTel = gravaalternativo;
                        break;
                    }
                    // DDD and number must be purely numeric, because parseInt rejects spaces or
                    // dashes. Leading zeros are dropped, so "011" becomes (11).
                    dddCli = String.format(formato, Integer.parseInt(clienteTel.getDdd()), Integer.parseInt(clienteTel.getTelefone()));

                    StringBuilder dsOS = new StringBuilder();
                    dsOS.append("Busca de receita para produto controlado ou que exige receita.");
                    dsOS.append("\n\r\nPedido nr : ").append(Utils.padLeft(8, o.getCdOrc()));
                    dsOS.append("\n\rCliente   :").append(o.getCdCli()).append(o.getCliente().getNmFant());
                    dsOS.append("\n\r\nTelefone  : ").append(dddCli);
                    dsOS.append("\n\r\nProduto(s): ").append(descricaoProduto);
                    dsOS.append("\n\r\n\rOrdem de serviço gerada automaticamente.");
                    Usuario usuario = o.getUsuario();
                    // User 1's password is passed as stored; every other user's password is
                    // decrypted in place on the shared Usuario object.
                    if (usuario.getCdUsu() != 1) {
                        usuario.setSenha(UtilCrypt.DeCrypt(usuario.getSenha()));
                    }

                    Os os = new Os();
                    String numero = o.getOrcamentoTelevendas().getLogradouro().getNumero();
                    Logradouro l = o.getOrcamentoTelevendas().getLogradouro();
                    dsOS.append("\n\r\nNumero : ").append(numero);
                    os.setCdCidLogra(l.getCdCidLogra());
                    os.setCdEmp(cdEmp);
                    os.setCdFilial(cdFilial);
                    FilialTelevendas fTelevendas = new FilialTelevendas();
                    fTelevendas.setCdEmp(cdEmp);
                    fTelevendas.setCdFilial(cdFilial);
                    os.setFilialDest(fTelevendas);
                    TipoOS tipoOs = new TipoOS();
                    tipoOs.setCdTipoOs(cdTipoOs);
                    os.setTipoOs(tipoOs);
                    os.setCep(l.getCep());
                    os.setComplemento(l.getComplemento() + " - " + l.getNumero());
                    os.setDsOs(dsOS.toString());
                    os.setEtapaOrdemServico(EtapaValidacao.OS_AGUARD_IMPRESSAO);
                    os.setDthr(t.getDthrPedido());
                    os.setDthrOs(t.getEntDthr());
                    os.setReferencia(l.getPontoReferencia());
                    os.setCdOrc(o.getCdOrc());
                    // The last argument is true only when the order origin is 0.
                    osDao.addOs(os, usuario, t.getOrgPedido() == 0 ? true : false);

                }
            }

        } catch (SQLException ex) {
            // The error text reuses the "remover alerta" action wording.
            throw new RetornoException(this.msg.replace("{acao}", "remover alerta"), ex);
        } finally {
            super.fecharCursores(null, st);
        }
    }

    private int validarProtrocoloAtendimento(long protAtend, boolean ignoraData) throws RetornoException {
        PreparedStatement st = null;
        int cdOrcExistente = 0;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT CD_ORC FROM TELE_ORC ");
            sql.append(" WHERE PROT_ATEND = ? ");
            if (!ignoraData) {
                // Unless ignoraData is set, only orders placed today with the same protocol are
                // matched. The comparison uses the server date in yyyymmdd form (style 112).
                sql.append(" AND CONVERT(VARCHAR, GETDATE(), 112) = CONVERT(VARCHAR, DTHR_PEDIDO, 112) ");
            }
            st = con.prepareStatement(sql.toString());
            st.setLong(1, protAtend);
            ResultSet r = st.executeQuery();
            // 0 means no order exists with this protocol. Only the first matching order is
            // returned.
            return r.next() ? r.getInt("CD_ORC") : 0;
        } catch (SQLException ex) {
            throw new RetornoException(this.msg.replace("{acao}", "Verificar se já exite pedido"), ex);
        } finally {
            super.fecharCursores(null, st);
        }
    }
    
    //Método para buscar o código do pedido integrado pelo ORDER_ID.
    private int buscarPedidoIntegrado(String orderId) throws RetornoException {
        PreparedStatement st = null;
        int cdOrcExistente = 0;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT CODIGO_TELEVENDAS as CD_ORC ");
            sql.append(" FROM INTEGRADOR_LINX_ECOMMERCE_PEDIDO ");
            sql.append("    WHERE ORDER_ID = ? ");
            st = con.prepareStatement(sql.toString());
            st.setString(1, orderId);
            ResultSet r = st.executeQuery();
            // 0 means the order ID has not been integrated yet.
            return r.next() ? r.getInt("CD_ORC") : 0;
        } catch (SQLException ex) {
            throw new RetornoException(this.msg.replace("{acao}", "Verificar se já exite pedido"), ex);
        } finally {
            super.fecharCursores(null, st);
        }
    }

    /**
     * Método para salvar as repostas da enquete, caso ouver alguma.
     *
     * @param o
     * @throws RetornoException
     */
    private void addEnquete(Orcamento o) throws RetornoException {
        Collection<EnqueteOrcResposta> enquetes = o.getOrcamentoTelevendas().getEnqueteOrcRespostaCollection();
        for (Iterator<EnqueteOrcResposta> it = enquetes.iterator(); it.hasNext();) {
            EnqueteOrcResposta enqueteResposta = it.next();
            enqueteResposta.setCdOrc(o.getCdOrc());
            enqueteResposta.setCdCli(o.getCliente().getCdCli());
        }
        EnqueteOrcRespostaDAO enqueteRespostaDao = new EnqueteOrcRespostaDAO(conexao);
        enqueteRespostaDao.addEnqueteResposta(enquetes);
    }

    /**
     * Busca a rota de entrega vinculada ao logradouro.
     *
     * @throws RetornoException
     */
    private int getRota(int cdCidLogra) throws RetornoException {
        PreparedStatement st = null;
        int cd = 0;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT A.CD_ROTA ");
            sql.append("   FROM RC_CLI_ROTA A INNER JOIN ");
            sql.append("        RC_CLI_ROTA_CEP B ON  ");
            sql.append("           A.CD_EMP = B.CD_EMP AND  ");
            sql.append("           A.CD_ROTA = B.CD_ROTA ");
            sql.append("  WHERE B.CD_CID_LOGRA = ? ");
            st = con.prepareStatement(sql.toString());
            st.setInt(1, cdCidLogra);
            ResultSet r = st.executeQuery();
            if (r.next()) {
                return r.getInt("CD_ROTA");
            } else {
                // An address whose street code is not mapped to any route is an error, not a zero.
                throw new RetornoException("Não foi identificado o cep vinculado a uma rota de entrega!\nFavor verificar a configuração de rotas");
            }
        } catch (SQLException ex) {
            throw new RetornoException(this.msg.replace("{acao}", "consultar código de rota"), ex);
        } finally {
            super.fecharCursores(null, st);
        }
    }

    /**
     * Vaida os itens informado no parâmetro, para verificar se existe algum
     * item sem estoque.
     *
     * @param itens
     * @return
     */
    private boolean isProdutoSemEstoque(Collection<OrcamentoItem> itens) {
        Iterator<OrcamentoItem> a = itens.iterator();
        while (a.hasNext()) {
            OrcamentoItem item = a.next();
            if (item.isFaltaEstoque()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remove os itens sem estoque da lista.
     *
     * @param itens
     */
    private void removeItemFalta(Collection<OrcamentoItem> itens) {
        Iterator<OrcamentoItem> a = itens.iterator();
        while (a.hasNext()) {
            OrcamentoItem item = a.next();
            if (item.isFaltaEstoque()) {
                // Removing through the collection invalidates the iterator, so the loop breaks and
                // restarts by recursion after each removal. Recursion depth grows with the number
                // of items removed.
                itens.remove(item);
                removeItemFalta(itens);
                break;
            }
        }
    }

    /**
     * Remove os itens com estoque da lista
     *
     * @param itens
     */
    private void removeItemEstoque(Collection<OrcamentoItem> itens) {
        Iterator<OrcamentoItem> a = itens.iterator();
        while (a.hasNext()) {
            OrcamentoItem item = a.next();
            if (!item.isFaltaEstoque()) {
                // Same restart pattern as removeItemFalta: one removal per call, then a recursive
                // rescan.
                itens.remove(item);
                removeItemEstoque(itens);
                break;
            }
        }
    }

    /**
     * Verifica se existe uma OS aberta para um determinado pedido.
     *
     * @param cdOrc
     * @return
     */
    public boolean existeOSAberta(int cdOrc) {
        PreparedStatement st = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT COUNT(1) RESULT  ");
            sql.append(" FROM             TELE_OS A ");
            sql.append("       INNER JOIN TELE_OS_ETAPA_ULTIMA B ON ");
            sql.append("       B.CD_OS = A.CD_OS ");
            sql.append("       INNER JOIN TELE_OS_ETAPA C ON ");
            sql.append("       C.CD_OS_ETAPA = B.CD_OS_ETAPA AND ");
            // Stages whose last status is 5 or 6 are not counted as open.
            sql.append("       C.CD_OS_TIPO_STATUS <> 5 and C.CD_OS_TIPO_STATUS <> 6 ");
            sql.append(" WHERE A.CD_ORC = ? ");
            st = con.prepareStatement(sql.toString());

            st.setInt(1, cdOrc);
            ResultSet r = st.executeQuery();
            // A COUNT query always returns one row, so next() is not checked. Any SQL or
            // connection error makes the method report false.
            r.next();
            return r.getInt("RESULT") > 0;
        } catch (RetornoException ex) {
        } catch (SQLException ex) {
        } finally {
            super.fecharCursores(null, st);
        }
        return false;
    }

    private boolean validaPagtoConvenio(Orcamento o) throws RetornoException {
        BigDecimal totalPag = BigDecimal.ZERO;
        BigDecimal diferencaPag = BigDecimal.ZERO;

        // Soma os pagamentos em convênio do orçamento.
        for (OrcPag pag : o.getOrcPagamentos()) {
            if (pag.getTipoPag() != null && pag.getTipoPag().getMoeda() == EMoeda.CONVENIO) {
                // Each payment is rounded to two decimals before it is summed, so the total is a
                // sum of rounded values.
                totalPag = totalPag.add(BigDecimal.valueOf(pag.getVlrPag()).setScale(2, RoundingMode.HALF_DOWN));
            }
        }

        // Soma os itens do orçamento liberados para venda em convênio.
        for (OrcamentoItem item : o.getOrcamentoItems()) {
            // Only items with LiberaVdConv equal to 1 count against the convenio payments.
            if (item.getLiberaVdConv() == 1) {
                diferencaPag = diferencaPag.add(BigDecimal.valueOf(item.getVlrTotIt()).setScale(2, RoundingMode.HALF_DOWN));
            }
        }
        // The check passes when convenio payments exceed the convenio-eligible items by at most
        // 0.009 after rounding to two decimals. For example, payments of 50.00 against items of
        // 50.00 give 0.00, which passes. Payments of 50.01 give 0.01 and fail. Any shortfall,
        // being negative, always passes.
        return (totalPag.subtract(diferencaPag)).setScale(2, RoundingMode.HALF_DOWN).compareTo(new BigDecimal("0.009")) <= 0;
    }

    /**
     * Valida o pagamento dividido com o total do orçamento, verificando se os
     * valores batem
     *
     * @param o
     * @return
     */
    private boolean validarTotalPagamento(Orcamento o) {

        // The skip flag is consumed here: it is reset so that only the next validation is
        // bypassed.
        if (o.isNaoValidarPgtoDividido()) {
            o.setNaoValidarPgtoDividido(false);
            return true;
        }

        // Orders with origin 2 are accepted without comparing the payments.
        if (o.getOrcamentoTelevendas().getOrgPedido() == 2) {
            return true;
        } else {
            Collection<OrcPag> pagamentos = o.getOrcPagamentos();
            // The sum is float, so many installments can drift by fractions of a cent before
            // formatting absorbs it.
            float totalPag = 0;
            for (OrcPag p : pagamentos) {
                // Payments with no payment type, or with a type that has no currency, are left out
                // of the total.
                if (p.getTipoPag() != null) {
                    if (p.getTipoPag().getMoeda() != null) {
                        totalPag += p.getVlrPag();
                    }
                }
            }
            // The "##.00" pattern keeps exactly two decimals. For example, 12.345f is formatted as
            // "12.34" or "12.35" depending on the format's rounding mode.
            DecimalFormat format = new DecimalFormat("##.00");
            // DecimalFormat uses the default locale, so a comma decimal separator is turned into a
            // point before parsing. A total below 1 formats as ",50", which becomes ".50" and
            // still parses.
            BigDecimal bTotPag = new BigDecimal(format.format(totalPag).replace(",", "."));

            // Both sides are reduced to float before the equality test, so the total plus change
            // plus other fees must match the summed payments to two decimals. A half-cent gap,
            // such as 10.00 against 10.005 rounded down, still passes only if rounding lands on
            // the same float value.
            return new BigDecimal((o.getVlrTot() + o.getVlrTroco() + o.getOutrasTaxas())).setScale(2, RoundingMode.HALF_DOWN).floatValue() == bTotPag.floatValue();
        }
    }


	
	public int getCodigoEntregador(int cdOrc) throws RetornoException {
        int cdEntregador = 0;
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        try {
            Connection conn = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            // Only the most recent output step of type 4 with tipo 0 is used, picked by the
            // highest CD_ORC_ETAPA; 0 is returned when the order has none.
            sql.append(" SELECT TOP 1 D.CD_ENTREGADOR ");
            sql.append("   FROM TELE_ORC A INNER JOIN  ");
            sql.append("        TELE_ORC_ETAPA B ON  ");
            sql.append("          A.CD_ORC = B.CD_ORC AND  "); 
            sql.append("          B.CD_ETAPAS = 4 AND  ");
            sql.append("          B.CD_TIPO = 0 INNER JOIN  ");
            sql.append("        TELE_ORC_ETAPA_SAIDA C ON  ");
            sql.append("          B.CD_ORC_ETAPA = C.CD_ORC_ETAPA INNER JOIN  ");
            sql.append("        TELE_SAIDA D ON  ");
            sql.append("          C.CD_SAIDA = D.CD_SAIDA  ");
            sql.append("   WHERE A.CD_ORC = ? ");
            sql.append("   ORDER BY B.CD_ORC_ETAPA DESC ");
            pStmt = conn.prepareStatement(sql.toString());
            pStmt.setInt(1, cdOrc);
            rs = pStmt.executeQuery(); 
            if(rs.next()){                
                return rs.getInt("CD_ENTREGADOR");
            }
            return cdEntregador;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "consultar entregador responsável pela entrega"), e);
        } finally {
            // The result set is not passed here, so only the statement is closed by this call.
            super.fecharCursores(null, pStmt);
        }
    }
	
	private List<ProdutoSemEstoqueNaFilial> getProdutosSemEstoqueNaFilial(int cdFilial, int cdOrc) throws RetornoException{
	    PreparedStatement pStmt = null;
	    ResultSet rs = null;
        try {
            Connection conn = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            // The branch and order codes are concatenated into the SQL text rather than bound as
            // parameters; both are ints, so only digits and a sign can appear.
            sql.append(" SELECT CD_PROD, DS_PROD, (QT_EST - QT_ITEM) 'QT' FROM V_TELE_ORC_ESTOQUE WHERE CD_FILIAL = ")
            .append(cdFilial).append(" AND CD_ORC = ").append(cdOrc);
            pStmt = conn.prepareStatement(sql.toString());
            rs = pStmt.executeQuery();
            return setObjetoProdSemEstoque(rs);
        } catch (SQLException e) {
            // This reuses the deliverer lookup message, so a stock query failure reports the wrong
            // action.
            throw new RetornoException(msg.replace("{acao}", "consultar entregador responsável pela entrega"), e);
        } finally {
	        super.fecharCursores(null, pStmt);
        }
	}
	
	private List<ProdutoSemEstoqueNaFilial> setObjetoProdSemEstoque(ResultSet rs) throws SQLException, RetornoException {
	    List<ProdutoSemEstoqueNaFilial> listProdutosSemEstoque = new ArrayList<ProdutoSemEstoqueNaFilial>();
	    while (rs.next()) {
	        ProdutoSemEstoqueNaFilial produto = new ProdutoSemEstoqueNaFilial();
	        produto.setCodigoProduto(rs.getInt("CD_PROD"));
	        produto.setDescricaoProduto(rs.getString("DS_PROD"));
	        // QT is stock minus item quantity, so a negative value means the order asks for more
	        // than the branch holds; e.g. 3 in stock and 5 ordered gives -2.
	        produto.setQuantidadeEstoque(rs.getInt("QT"));
	        listProdutosSemEstoque.add(produto);
	    }
	    
	    return listProdutosSemEstoque;
	}
	
	/**
	 * Returns a result only when the attendance protocol already has an order; otherwise it
	 * validates and returns null, and validation failures surface as RetornoException.
	 */
	private ResultadoEM processaOrcamento(Orcamento orc) throws RetornoException {
	    int cdOrc;
	    // inicializa o status do resultado
	    ResultadoEM resultado = null;
	    OrcamentoTelevendas orcamentoTelevendas = orc.getOrcamentoTelevendas();
	    // verifica se existe um pedido para o protocolo de atendimento.
	    cdOrc = validarProtrocoloAtendimento(orcamentoTelevendas.getProtAtend(),
	            orcamentoTelevendas.getOrgPedido() == 2);	    
	    if(cdOrc > 0){
	        // Pedido ja registrado para protocolo.
            resultado = new ResultadoEM(true, "Pedido já registrado", String.valueOf(cdOrc));
        } else {
            // valida dados em geral
            validarDados(orc, msg);
            // Sale rules are skipped for a survey record, which only needs the general validation.
            if(!orc.isPesquisa()){
                // valida dados venda
                validaDadosVenda(orc, msg);
            }
        }
	    return resultado;
	}
	
	/**
	 * Checks run in a fixed order and the first failure throws, so the user sees one message at a
	 * time.
	 */
	private void validaDadosVenda(Orcamento orc, String msg) throws RetornoException{
	    Date entDthrPrev;
	    Date entDthrPrazoMax;
	    Calendar maxEntregaCalendar;
	    OrcamentoTelevendas orcamentoTelevendas = orc.getOrcamentoTelevendas();
        if(orcamentoTelevendas.getFilialTelevenda() == null || orcamentoTelevendas.getFilialTelevenda().getCdFilial() == 0){
            throw new RetornoException(msg + "\nLoja de entrega não informada!\nPor favor informe a loja que realizará.");
        } else if(orcamentoTelevendas.getLogradouro() == null || orcamentoTelevendas.getLogradouro().getCdCidLogra() == 0){
            throw new RetornoException(msg + "\nEndereço de entrega não informado!\nPor favor informe um endereço valido.");
        } else if(orcamentoTelevendas.getEntDthr() == null){
            throw new RetornoException(msg + "\nData e hora de entrega não informados\nPor favor informe a data e a hora de entrega do pedido.");
        } else if((entDthrPrev = orcamentoTelevendas.getEntDthrPrev()) == null){
            throw new RetornoException(msg + "\nExectpion não tratada.");
        } else if(!((orcamentoTelevendas.getEntDthr().getTime() - (entDthrPrev.getTime() - 60000)) >= 0)){
            throw new RetornoException(msg + "\nData e hora de entrega inválida.\nMínimo para entrega : "
                    + Utils.formatoDataHora.format(entDthrPrev));
        } else if(orcamentoTelevendas.getEntDthr().before(orcamentoTelevendas.getDthrPedido())){
            throw new RetornoException(msg + "\nData e hora de entrega inválida.\nMínimo para entrega : "
                    + Utils.formatoDataHora.format(orcamentoTelevendas.getDthrPedido()));
        }
        
        // testa se o tempo para entrega é permitido
        DateFormat formatPadrao = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int maxEntregaDays = 15;
        maxEntregaCalendar = Calendar.getInstance();
        maxEntregaCalendar.setTime(orcamentoTelevendas.getEntDthr());
        try{
            // The company parameter overrides the 15 day default only when it parses as an
            // integer; a non-numeric value keeps 15, while any other failure from the lookup
            // propagates.
            maxEntregaDays = Integer.parseInt((new CadastraParAplicacao(conexao)).getParamEmpresa(1, "TV_TEMPO_MX_ENTREGA"));
        } catch(NumberFormatException e){
            // parametro invalido: mantem o valor padrao
        }
        // The limit is counted from the requested delivery time itself, so entDthr can never come
        // after entDthrPrazoMax here and this check never throws.
        maxEntregaCalendar.add(Calendar.DAY_OF_YEAR, (maxEntregaDays));
        entDthrPrazoMax = maxEntregaCalendar.getTime();
        if(orcamentoTelevendas.getEntDthr().after(entDthrPrazoMax)){
            throw new RetornoException(msg + "\nData e hora de entrega excede o tempo máximo para agendamento de entrega."
                    + "\nMáximo para entrega : "
                    + Utils.formatoDataHora.format(entDthrPrazoMax));
        }
        
        // valida se existe cpf para adicionar cartao.
        if(!CNP.isValidCPF(orc.getCliente().getCgcCpf())){
           if(orcamentoTelevendas.isEnviaCartao()){
               throw new RetornoException(msg + "\nCliente sem CPF ou pessoa juridica não pode receber cartão fidelidade.");
           } 
        }
        
        // valida se existe Logradouro Risco.
        ParEntregaDAO parEntregaDAO = new ParEntregaDAO(conexao);
        ParEntrega parEntrega = parEntregaDAO.ParEntregaByCep(orcamentoTelevendas.getLogradouro().getCdCidLogra(),  
                orcamentoTelevendas.getTipoEntrega().getCdTipoEnterga(),
                orc.getCdFilial());
        ValidaLogradouroRisco validaRisco = new ValidaLogradouroRisco();
        // This check runs last, so it is reached only after store, address, date, period and CPF
        // rules have all passed.
        if(validaRisco.exist(orc, parEntrega)){            
            SimpleDateFormat formatter = new SimpleDateFormat("HHmm");
            // The risk window times are turned into HHmm integers, e.g. 18:30 becomes 1830, before
            // being formatted for the message.
            int zonaDeRiscoInicial = Integer.parseInt(formatter.format(parEntrega.getLogradouroRisco().getIniRisco()));
            int zonaDeRiscoFinal = Integer.parseInt(formatter.format(parEntrega.getLogradouroRisco().getFimRisco()));
            throw new RetornoException(msg + "\nNeste logradouro existe \"RISCO DE ENTREGA\" no período entre "
                            + Utils.formatoHoraSimples.format(Integer.valueOf(zonaDeRiscoInicial)) + " e "
                            + Utils.formatoHoraSimples.format(Integer.valueOf(zonaDeRiscoFinal)));
        }
	}
	
	/**
	 * Builds orders with code, value, order time and stage; the per-row user lookup result is not
	 * stored on the order, and orcTele is not attached to it.
	 */
	private List<Orcamento> setObjetoOrcCli(ResultSet rs) throws SQLException, RetornoException {
        List<Orcamento> listOrc = new ArrayList<Orcamento>();
        while (rs.next()) {
            Orcamento orc = new Orcamento();
            OrcamentoTelevendas orcTele = new OrcamentoTelevendas();
            orc.setCdOrc(rs.getInt("CD_ORC"));
            orc.setVlrOrcamento(rs.getFloat("VLR_ORCAMENTO"));
            orcTele.setDthrPedido(rs.getTimestamp("DTHR_PEDIDO", new GregorianCalendar()));
            orcTele.setEtapaPedido(EtapaValidacao.getEtapaPedido(
                    rs.getInt("CD_ETAPAS"), rs.getInt("CD_TIPO")));
            
            // tenta trazer o ativo
            try{
                UsuarioDAO usuDAO = new UsuarioDAO(conexao);
                usuDAO.getUsuarioById(rs.getInt("CD_USU"));
            } catch(RetornoException e){
                // se nao trouxe o usuario, busca pelo cadastro da gestao
                UsuarioDAO usuDAO = new UsuarioDAO(conexao);
                usuDAO.getUsuarioGestaoById(rs.getInt("CD_USU"));
            }                        
            listOrc.add(orc);
        }
        
        return listOrc;
    }
        
    private OrcEtapa setOrcEtapa(ResultSet rs) throws SQLException {
        OrcEtapa orcEtapa = new OrcEtapa();
        Usuario usuario = new Usuario();
        TipoEtapa tipoEtapas = new TipoEtapa();
        
        tipoEtapas.setCdEtapas(rs.getInt("CD_ETAPAS"));
        usuario.setCdUsu(rs.getInt("CD_USU"));
        usuario.setNmUsu(rs.getString("NM_USU"));
        
        orcEtapa.setCdOrcEtapa(rs.getInt("CD_ORC_ETAPA"));
        orcEtapa.setCdTipo(rs.getInt("CD_TIPO"));
        orcEtapa.setTipoEtapas(tipoEtapas);
        orcEtapa.setUsuario(usuario);
        orcEtapa.setEtapaPedido(EtapaValidacao.getEtapaPedido(
                rs.getInt("CD_ETAPAS"), rs.getInt("CD_TIPO")));
        orcEtapa.setObsEtapa(rs.getString("DS_OBS_ETAPA"));
        orcEtapa.setMotivo(rs.getString("DS_TIPO"));
        orcEtapa.setEntregador(rs.getString("DS_ENTREGADOR"));
        orcEtapa.setCdRomaneio(rs.getInt("CD_SAIDA"));
        orcEtapa.setCdRastreio(rs.getString("CD_RASTREIO"));
        return orcEtapa;
    }
    
    private OrcEtapa setOrcEtapaUltimosPedidos(ResultSet rs) throws SQLException {
        OrcEtapa orcEtapa = new OrcEtapa();
        Usuario usuario = new Usuario();
        TipoEtapa tipoEtapa = new TipoEtapa();
        
        tipoEtapa.setCdEtapas(rs.getInt("CD_ETAPAS"));
        tipoEtapa.setDsEtapas(rs.getString("DS_ETAPAS"));
        usuario.setCdUsu(rs.getInt("CD_USU"));
        usuario.setNmUsu(rs.getString("NM_USU"));
        
        orcEtapa.setCdOrcEtapa(rs.getInt("CD_ORC_ETAPA"));
        orcEtapa.setCdTipo(rs.getInt("CD_TIPO"));
        orcEtapa.setTipoEtapas(tipoEtapa);
        orcEtapa.setUsuario(usuario);
        orcEtapa.setEtapaPedido(EtapaValidacao.getEtapaPedido(
                rs.getInt("CD_ETAPAS"), rs.getInt("CD_TIPO")));
        orcEtapa.setDthrEtapa(rs.getTimestamp("DTHR_ETAPA", new GregorianCalendar()));        
        orcEtapa.setObsEtapa(rs.getString("OBS_ETAPA"));
        orcEtapa.setMotivo(rs.getString("MOTIVO"));
                
        return orcEtapa;
    }
	
	/**
	 * Inserts one row per authorization for company 1 in a single batch; with an empty list the
	 * batch is executed with nothing in it.
	 */
	private void setAutorizacoes(Orcamento orcamento) throws RetornoException {
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            
            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO TELE_ORC_GLB_PROCD_OUTR_LIB (CD_EMP, CD_FILIAL, CD_ORC, CD_OUTR_PROCD, CD_USU) ");
            sql.append(" VALUES ");
            sql.append(" (1,?,?,?,?) ");

            pStmt = conn.prepareStatement(sql.toString());
            
            for (OrcamentoAutorizacao orcAutorizacao : orcamento.getOrcamentoAutorizacaos()) {
                pStmt.setInt(1, orcamento.getCdFilial());
                pStmt.setInt(2, orcamento.getCdOrc());
                pStmt.setInt(3, orcAutorizacao.getCdProc());
                pStmt.setInt(4, orcAutorizacao.getCdUsu());

                pStmt.addBatch();
            }
            
            pStmt.executeBatch();
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar autorizações de venda"), e);
        } finally {
            super.fecharCursores(rs, pStmt);
        }
    }
	
	/**
	 * Reads back the authorizations saved by setAutorizacoes for company 1, returning an empty
	 * list when there are none.
	 */
	private List<OrcamentoAutorizacao> getAutorizacoes(int cdFilial, int cdOrc) throws RetornoException {
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        List<OrcamentoAutorizacao> orcAutorizacoListNovo = new ArrayList<OrcamentoAutorizacao>();
        try {        
            Connection conn = this.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * FROM TELE_ORC_GLB_PROCD_OUTR_LIB ");
            sql.append(" WHERE CD_EMP = 1 AND CD_FILIAL = ? AND CD_ORC = ? ");

            pStmt = conn.prepareStatement(sql.toString());
            pStmt.setInt(1, cdFilial);
            pStmt.setInt(2, cdOrc);
            rs = pStmt.executeQuery();
            while (rs.next()) {
                OrcamentoAutorizacao orcAutorizacao = new OrcamentoAutorizacao();
                orcAutorizacao.setCdUsu(rs.getInt("CD_USU"));
                orcAutorizacao.setCdProc(rs.getInt("CD_OUTR_PROCD"));
                orcAutorizacoListNovo.add(orcAutorizacao);
            }
            
            return orcAutorizacoListNovo;
        } catch (SQLException e) {
            // The message speaks of adding authorizations, although this method only reads them.
            throw new RetornoException(msg.replace("{acao}", "adicionar autorizações de venda"), e);
        } finally {
            super.fecharCursores(rs, pStmt);
        }
    }
	
	 /**
     * verifica se o pedido possui NF-e registrada
     * 
     * @param cdOrc - Codigo do orcamento
     * @return Boolean
     * @throws RetornoException
     */
    public Boolean liberaPedValidaNfe(int cdOrc) throws RetornoException {
        PreparedStatement pStmt = null;
        ResultSet rs = null;
        boolean retorno = false;

        try {
            Connection conn = this.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append("SELECT ");
            sql.append("TP.CD_ORC, ");
            sql.append("TP.CD_FILIAL, ");
            sql.append("TP.CD_PED, ");
            sql.append("NN.CD_NF, ");
            sql.append("NN.NR_AUTORIZADOR, ");
            sql.append("NN.NR_PROTOCOLO, ");
            sql.append("NN.DG_VALIDADOR, ");
            sql.append("NN.TP_AMB, ");
            sql.append("NN.CD_NFE_LOTE, ");
            sql.append("NN.STS_IMP, ");
            sql.append("NN.C_STAT_NFE ");
            sql.append("FROM TELE_ORC_EST_PED_VD TP ");
            sql.append("INNER JOIN EST_NF_SAI_PED_VD PN ON ");
            sql.append("TP.CD_EMP = PN.CD_EMP ");
            sql.append("AND TP.CD_FILIAL = PN.CD_FILIAL ");
            sql.append("AND TP.CD_PED = PN.CD_PED ");
            sql.append("INNER JOIN EST_NF_SAI_NFE NN ON ");
            sql.append("PN.CD_EMP = NN.CD_EMP ");
            sql.append("AND PN.CD_FILIAL = NN.CD_FILIAL ");
            sql.append("AND PN.CD_NF = NN.CD_NF ");
            sql.append("WHERE CD_ORC = ? ");

            pStmt = conn.prepareStatement(sql.toString());

            pStmt.setInt(1, cdOrc);

            rs = pStmt.executeQuery();

            // Any matching row is enough; the NF-e status columns selected are not inspected.
            if (rs.next()) {
                retorno = true;
            }
            
            return retorno;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "verificar etapa do pedido"), e);
        } finally {
            super.fecharCursores(rs, pStmt);
        }
    }
    
    public String getCodigoRastreioByOrc(int cdOrc) throws RetornoException{
	    PreparedStatement pStm = null;
	    ResultSet rs = null;
	    try {
	        Connection conn = this.conexao.getConexaoPrincipal();
	        StringBuffer sql = new StringBuffer();
	        
	        sql.append(" SELECT CD_RASTREIO ");
	        sql.append(" FROM TELE_ORC_ETIQUETA_DANFE_AUTOMATICO ");
	        sql.append(" WHERE CD_ORC = ?");
	        
	        pStm = conn.prepareStatement(sql.toString());
	        pStm.setInt(1, cdOrc);
	        rs = pStm.executeQuery();
	        if(rs.next()){
	            return rs.getString("CD_RASTREIO");
	        }
	        // An empty string, not null, means no tracking code is registered for the order.
	        return "";
	    } catch (SQLException e){
            throw new RetornoException(msg.replace("{acao}", "consultar código de rasteio do pedido"), e);
	    } finally {
	        super.fecharCursores(rs, pStm);
	    }
	}
    
    public DocumentoFiscalPedido getDocFiscalPedido(int cdEmp, int cdFilial, int cdOrc) throws RetornoException{
        PreparedStatement pStm = null;
        ResultSet rs = null;
        try {
            Connection conn = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT C.CD_EMP, C.CD_FILIAL, C.NF_NF DOC, D.SERIE, convert(varchar(10),C.DT_EMI_NF,121)+' '+HR_EMI_NF DT_HR ");
            sql.append(" FROM TELE_ORC_EST_PED_VD A INNER JOIN ");
            sql.append("      EST_NF_SAI_PED_VD B ON A.CD_EMP = B.CD_EMP AND A.CD_FILIAL = B.CD_FILIAL AND A.CD_PED = B.CD_PED INNER JOIN ");
            sql.append(" \t EST_NF_SAI C ON B.CD_EMP = C.CD_EMP AND B.CD_FILIAL = C.CD_FILIAL AND B.CD_NF = C.CD_NF INNER JOIN ");
            sql.append(" \t EST_NF_SERIE D ON C.CD_EMP = D.CD_EMP AND C.CD_NF_SERIE = D.CD_NF_SERIE ");
            sql.append(" WHERE A.CD_EMP = ? AND A.CD_FILIAL = ? AND A.CD_ORC = ? ");
            
            pStm = conn.prepareStatement(sql.toString());
            pStm.setInt(1, cdEmp);
            pStm.setInt(2, cdFilial);
            pStm.setInt(3, cdOrc);
            rs = pStm.executeQuery();
            if(rs.next()){
                DocumentoFiscalPedido docFiscal = new DocumentoFiscalPedido();
                docFiscal.setNotaFiscal(true);
                docFiscal.setNumNota(rs.getInt("DOC"));
                docFiscal.setSerie(rs.getString("SERIE"));
                // The DT_HR column is built in SQL as "yyyy-mm-dd hh:mm:ss" text and read back as
                // a timestamp before formatting.
                docFiscal.setDataEmissao(Utils.formatoDataHoraSimples.format(rs.getTimestamp("DT_HR")));
                return docFiscal;
            }
            
            // The fiscal note query is tried first; this point-of-sale receipt is looked up only
            // when no note row exists, and null is returned when neither exists.
            sql = new StringBuffer();
            sql.append(" SELECT  A.CD_EMP, A.CD_FILIAL, A.NR_ECF DOC, D.SERIE, ");
            sql.append(" convert(varchar(10),A.DT_VD,121)+' '+ CONVERT(VARCHAR(8), A.HR_VD, 108) DT_HR ");
            sql.append("  FROM PDV_VD A INNER JOIN ");
            sql.append("       PDV_CX B ON A.CD_EMP = B.CD_EMP AND A.CD_FILIAL = B.CD_FILIAL AND A.CD_CX = B.CD_CX INNER JOIN ");
            // This join compares A and B again for the branch instead of C, so C is matched by
            // company and series control only.
            sql.append(" \t   PDV_CX_EST_NF_SERIE C ON B.CD_EMP = C.CD_EMP AND A.CD_FILIAL = B.CD_FILIAL AND B.CD_CTR_SERIE = C.CD_CTR INNER JOIN ");
            sql.append(" \t   EST_NF_SERIE D ON C.CD_EMP = D.CD_EMP AND C.CD_NF_SERIE = D.CD_NF_SERIE ");
            sql.append(" WHERE A.CD_EMP = ? AND A.CD_FILIAL = ? AND A.NR_PED_TELEVD  = ? ");
            
            // The first statement is replaced without being closed here; only the last statement
            // and result set reach the finally block.
            pStm = conn.prepareStatement(sql.toString());
            pStm.setInt(1, cdEmp);
            pStm.setInt(2, cdFilial);
            pStm.setInt(3, cdOrc);
            rs = pStm.executeQuery();
            if(rs.next()){
                DocumentoFiscalPedido docFiscal = new DocumentoFiscalPedido();
                docFiscal.setNotaFiscal(false);
                docFiscal.setNumNota(rs.getInt("DOC"));
                docFiscal.setSerie(rs.getString("SERIE"));
                docFiscal.setDataEmissao(Utils.formatoDataHoraSimples.format(rs.getTimestamp("DT_HR")));
                
                return docFiscal;
            }
            
            return null;
        } catch (SQLException e){
            // This reuses the tracking code message, so a fiscal document query failure reports
            // that action instead.
            throw new RetornoException(msg.replace("{acao}", "consultar código de rasteio do pedido"), e);
        } finally {
            super.fecharCursores(rs, pStm);
        }
    }



     //variavel com a mensagem padrão para exceções envolvendo orçamentos.

    /**
     * <p> Query que retorna o total de pedidos encontrados para filial e situação da etapa. </p>
     */
    private long getTotalItens(int cdFilial, EtapaValidacao validacao) throws RetornoException {

        Connection conexaoPrincipal;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conexaoPrincipal = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT COUNT(1) TOTAL FROM TELE_ORC A ");

            // Cancelados, devolvidos e entregues: apenas as últimas 12 horas; demais etapas: últimos 3 meses
            if (validacao.equals(EtapaValidacao.CANCELADO) ||
                validacao.equals(EtapaValidacao.DEVOLUCAO) ||
                validacao.equals(EtapaValidacao.ENTREGUE)
                ) {
                // Both branches filter on company 1, branch, stage and type in the same
                // placeholder order, so the three setInt calls below fit either query; only the
                // time window differs, 720 minutes (12 hours) versus 3 months back from the
                // database clock.
                sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? AND A.DTHR_PEDIDO >= DATEADD(MINUTE, -720, GETDATE()) ");
            } else {
                sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? AND A.DTHR_PEDIDO >= DATEADD(MONTH, -3, GETDATE()) ");
            }

            ps = conexaoPrincipal.prepareStatement(sql.toString());

            ps.setInt(1, cdFilial);
            ps.setInt(2, validacao.getEtapa());
            ps.setInt(3, validacao.getTipo());

            rs = ps.executeQuery();

            // COUNT always yields one row, so the fallback return of 0 below is reached only if
            // the driver returns no row at all.
            if (rs.next())
                return rs.getLong("TOTAL");
        } catch (SQLException ex) {
            // Every SQL failure is wrapped in RetornoException, with the default message and
            // "{acao}" replaced by the action text.
            throw new RetornoException(msg.replace("{acao}", "consultar código de rasteio do pedido"), ex);
        } finally {
            // Closes the cursors on every path, including the early return and the exception; the
            // connection itself is not closed here.
            super.fecharCursores(rs, ps);
        }
        return 0L;
    }

    /**
     * <p>Método responsável por consultar o pedido pelo código externo</p>
     */
    public Orcamento getOrcCodigoExterno(String codigoExterno) throws RetornoException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conexaoPrincipal;

        try {
            conexaoPrincipal = conexao.getConexaoPrincipal();

            StringBuilder sql = new StringBuilder();

            sql.append(" SELECT CD_EMP, CD_FILIAL, CD_ORC, DTHR_PEDIDO, CD_CLI, ENT_DTHR, ORDER_ID, DATA_CADASTRO");
            sql.append("   FROM V_TELE_ORC_INTEGRACAO_EXTERNO");
            sql.append(" WHERE ORDER_ID = ? ");

            ps = conexaoPrincipal.prepareStatement(sql.toString());

            ps.setString(1, codigoExterno);

            rs = ps.executeQuery();

            // No row for the external code is treated as an error, not as null, so callers always
            // get a budget or an exception.
            if(!rs.next())
                throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento pelo códgio externo"));

            // The view only resolves the external order id to CD_ORC; the full budget is loaded
            // again by OrcById. If several rows share the same ORDER_ID, the first one returned is
            // used.
            return OrcById(rs.getInt("CD_ORC"));
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento pelo códgio externo"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * <p>Método que seleciona os orçamentos ecommerce na etapa desejada</p>
     */
    public List<Orcamento> orcEcomerceEtapaConferido(EtapaValidacao validacao) throws RetornoException {
        StringBuilder sql = new StringBuilder();
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conexaoPrincipal;

        try {
            conexaoPrincipal = conexao.getConexaoPrincipal();

            // At most 1000 rows per call, the oldest delivery date first, so a large backlog is
            // worked off in batches.
            sql.append(" SELECT TOP 1000 A.CD_ORC, ");
            sql.append("        A.CD_EMP, ");
            sql.append("        A.CD_FILIAL, ");
            sql.append("        A.CD_CLI, ");
            sql.append("        A.ENT_CEP, ");
            sql.append("        LTRIM(RTRIM(A.ENT_COMPLEMENTO)) AS ENT_COMPLEMENTO, ");
            sql.append("        LTRIM(RTRIM(A.ENT_REFENTREGA)) AS ENT_REFENTREGA,   ");
            sql.append("        ENT_DTHR, ");
            sql.append("        LTRIM(RTRIM(C.ENDERECO)) AS ENDERECO, ");
            // Missing address numbers come back as 'S/N' instead of null.
            sql.append("        COALESCE(LTRIM(RTRIM(B.NUMERO)), 'S/N') AS NUMERO, ");
            sql.append("        LTRIM(RTRIM(D.BAIRRO)) AS BAIRRO, ");
            sql.append("        LTRIM(RTRIM(E.DS_CID)) AS CIDADE, ");
            sql.append("        LTRIM(RTRIM(E.UF)) AS UF, ");
            // Since G is an INNER JOIN on the stage key, G.CD_ORC is tested per row: ENVIA_NOTA is
            // 1 when the stage row carries a budget code, otherwise 0.
            sql.append("        CASE ");
            sql.append("            WHEN G.CD_ORC IS NULL THEN 0 ");
            sql.append("            ELSE 1 ");
            sql.append("        END ENVIA_NOTA, ");
            sql.append("        E.UF AS UF_NFE, ");
            sql.append("        E.CD_CID AS CD_CID_NFE, ");
            sql.append("        I.CD_TRANPORTADORA, I.CD_SERVICO, I.PESO, I.ALTURA, I.COMPRIMENTO, I.LARGURA, I.QTDE_VOLUME, I.NR_VOLUME, I.ESPECIE, I.MARCA");
            sql.append(" FROM TELE_ORC AS A ");
            sql.append(" INNER JOIN RC_CLI_GLB_CID_LOGRA AS B ");
            sql.append(" \tON A.CD_CLI = B.CD_CLI ");
            sql.append(" \tAND A.CD_CTR_RC_CLI_GLB_CID_LOGRA = B.CD_CTR ");
            sql.append(" INNER JOIN VW_CEP_ETIQUETA AS C ");
            sql.append(" \tON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
            sql.append(" INNER JOIN GLB_CID_LOGRA AS D ");
            sql.append(" \tON C.CD_CID_LOGRA = D.CD_CID_LOGRA ");
            sql.append(" INNER JOIN GLB_CID AS E ");
            sql.append(" \tON D.CD_CID = E.CD_CID ");
            sql.append(" INNER JOIN TELE_ORC_ENVIA_NOTA AS F ");
            sql.append(" \tON F.CD_ORC=A.CD_ORC ");
            sql.append(" INNER JOIN TELE_ORC_ETAPA AS G ");
            sql.append(" \tON A.CD_ORC_ETAPA = G.CD_ORC_ETAPA ");
            sql.append(" LEFT JOIN TELE_ORC_ETAPA_SAIDA AS H ");
            sql.append("        ON H.CD_ORC_ETAPA = A.CD_ORC_ETAPA ");
            sql.append(" LEFT JOIN TELE_ORC_TRANSPORTE AS I ");
            sql.append("        ON I.CD_ORC = A.CD_ORC ");
            sql.append(" LEFT JOIN TELE_EMPRESA_TIPO_ENTREGA ON ");
            sql.append("        I.CD_SERVICO = TELE_EMPRESA_TIPO_ENTREGA.CD_CTR ");
            sql.append(" LEFT JOIN TELE_EMPRESA_ENTREGA ON ");
            sql.append("        TELE_EMPRESA_TIPO_ENTREGA.CD_EMP_ENTREGA = TELE_EMPRESA_ENTREGA.CD_EMP_ENTREGA ");
            // Placeholders in order: stage, type, order origin. The NOT EXISTS checks leave out
            // budgets that already have an automatic label/DANFE or a recorded error for one, and
            // H.ETIQUETA_END IS NULL keeps only those without an end-of-label mark, or with no
            // exit row at all because of the LEFT JOIN.
            sql.append(" WHERE A.CD_EMP = 1 AND A.CD_ETAPAS = ? ");
            sql.append("       AND H.ETIQUETA_END IS NULL ");
            sql.append("       AND A.CD_TIPO = ? AND A.ORG_PEDIDO = ?  AND NOT EXISTS(SELECT 1 FROM TELE_ORC_ETIQUETA_DANFE_AUTOMATICO WHERE CD_ORC = A.CD_ORC) ");
            sql.append("       AND NOT EXISTS( SELECT 1 FROM TELE_ORC_ETIQUETA_DANFE_ERRO WHERE CD_ORC = A.CD_ORC) ");
            sql.append("       AND NOT EXISTS( SELECT 1 FROM TELE_ORC_ETIQUETA_DANFE_AUTOMATICO_ERRO WHERE CD_ORC = A.CD_ORC) ");
            // Only budgets whose stage timestamp is less than 3 whole days old, counted as day
            // boundaries crossed, e.g. anything stamped two calendar days ago or later.
            sql.append(" AND datediff (DD, DTHR_ETAPA , getdate()) < 3 ");
            sql.append(" ORDER BY A.ENT_DTHR ASC ");

            // Fixed order origin code bound to ORG_PEDIDO; only budgets with this origin are
            // returned.
            int origemPedido = 2;

            ps = conexaoPrincipal.prepareStatement(sql.toString());
            ps.setInt(1, validacao.getEtapa());
            ps.setInt(2, validacao.getTipo());
            ps.setInt(3, origemPedido);

            rs = ps.executeQuery();

            return setObjetoOrcEcommerce(rs);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento ecommerce"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * <p>Método responsável por obter os pags. dos cartões</p>
     */
    public List<Integer> getOrcPagCartoes(int cdOrc) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conexaoPrincipal;

        try {
            conexaoPrincipal = conexao.getConexaoPrincipal();
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT A.CD_ORC_PAG ");
            sql.append("FROM TELE_ORC_PAG A ");
            // The inner join keeps only payments that have a card record; a budget without card
            // payments gives an empty list, never null.
            sql.append("INNER JOIN TELE_ORC_PAG_CARTAO B ON(B.CD_ORC_PAG = A.CD_ORC_PAG) ");
            sql.append("WHERE CD_ORC = ? ");

            ps = conexaoPrincipal.prepareStatement(sql.toString());
            ps.setInt(1, cdOrc);

            rs = ps.executeQuery();

            List<Integer> cdPags = new ArrayList<Integer>();
            while(rs.next())
                cdPags.add(rs.getInt("CD_ORC_PAG"));

            return cdPags;
        }catch(SQLException ex){
            throw new RetornoException(msg.replace("{acao}", "obter pagtos de cartão"), ex);
        }finally{
            super.fecharCursores(rs, ps);
        }
    }



    public ResultadoEM setOrcInfoEntregar(Orcamento orcamento, int cdEmpresa, int cdFilial, int cdOrcamento, int cdCaixa, int cdUsuario, Double vlrTransito, List<OrcPag> pagamentos, float vlrPagDinheiro, float vlrTroco) throws RetornoException {
        String acao = "atualizar dados da entrega";
        StringBuilder sb = new StringBuilder();
        PreparedStatement ps = null;

        try {
            Connection c = conexao.getConexaoPrincipal();

            sb.append("UPDATE TELE_ORC SET");
            sb.append("  CD_CX_RET = ?, ");
            sb.append("  CD_USU_RET = ?, ");
            sb.append("  VLR_TRANSITO = ?, ");
            sb.append("  VLR_TROCO = ? ");

            if (((OrcPag) orcamento.getOrcPagamentos().get(0)).getTipoPag().getMoeda() == EMoeda.CARTAO) {
                sb.append("  , CD_FRM_PGTO = 4 ");
            }
            if (((OrcPag) orcamento.getOrcPagamentos().get(0)).getTipoPag().getMoeda() == EMoeda.DINHEIRO) {
                sb.append("  , CD_FRM_PGTO = 1 ");
            }

            sb.append("WHERE CD_FILIAL = ? ");
            sb.append("AND CD_ORC = ? ");

            ps = c.prepareStatement(sb.toString());

            ps.setInt(1, cdCaixa);
            ps.setInt(2, cdUsuario);
            ps.setDouble(3, Utils.round(vlrTransito, 2));
            ps.setDouble(4, vlrTroco);
            ps.setInt(5, cdFilial);
            ps.setInt(6, cdOrcamento);

            ps.execute();
            c.commit();

            /* Soma dos pagamentos em dinheiro do orçamento */
            float vlrPagDinTotal = 0.00f;
            for (OrcPag o : orcamento.getOrcPagamentos()) {
                if (o.getTipoPag().getMoeda() == EMoeda.DINHEIRO) {
                    vlrPagDinTotal += o.getVlrPag();
                }
            }

            // Apaga registros da TELE_ORC_PAG e TELE_ORC_PAG_CARTAO
            ResultSet rsTipoPag = c.prepareStatement("SELECT CD_TIPO_PAG FROM TELE_TIPO_PAG ttp WHERE ttp.CD_TIPO_MOEDA IN (0, 3)").executeQuery();

            // verifica se tem débito no RC_DEB
            int cdRcDeb = 0;
            while (rsTipoPag.next()) {
                int cdTipoPag = rsTipoPag.getInt("CD_TIPO_PAG");

                // Apaga os pagamentos deste tipo no contas a receber e no pedido de venda
                PreparedStatement psOrcPag = null;
                sb.setLength(0);
                sb.append("SELECT                ");
                sb.append("  CD_ORC_PAG          ");
                sb.append("FROM TELE_ORC_PAG     ");
                sb.append("WHERE CD_TIPO_PAG = ? ");
                sb.append("  AND CD_ORC = ? ");
                psOrcPag = c.prepareStatement(sb.toString());
                psOrcPag.setInt(1, cdTipoPag);
                psOrcPag.setInt(2, cdOrcamento);
                ResultSet rsOrcPag = psOrcPag.executeQuery();
                while (rsOrcPag.next()) {
                    int cdOrcPag = rsOrcPag.getInt("CD_ORC_PAG");

                    if (cdOrcPag > 0) {
                        ResultSet rcDebAux = null;
                        PreparedStatement psAux = null;
                        sb.setLength(0);
                        sb.append("SELECT                ");
                        sb.append("  CD_RC_DEB           ");
                        sb.append("FROM RC_DEB_PAG       ");
                        sb.append("WHERE CD_ORC_PAG = ?  ");

                        psAux = c.prepareStatement(sb.toString());
                        psAux.setInt(1, cdOrcPag);
                        rcDebAux = psAux.executeQuery();

                        while (rcDebAux.next()) {
                            cdRcDeb = rcDebAux.getInt("CD_RC_DEB");
                        }
                        // Aqui estou apagando os pagamentos do contas a receber GESTAO - RC_DEB_PAG e RC_DEB_PAG_CARTAO
                        if (cdRcDeb > 0) {
                            sb.setLength(0);
                            sb.append("DELETE FROM RC_DEB_PAG_CARTAO WHERE CD_RC_DEB = ?");
                            PreparedStatement ps2 = c.prepareStatement(sb.toString());
                            ps2.setInt(1, cdRcDeb);
                            ps2.execute();
                            c.commit();
                            sb.setLength(0);
                            sb.append("DELETE FROM RC_DEB_PAG WHERE CD_RC_DEB = ?");
                            PreparedStatement ps1 = c.prepareStatement(sb.toString());
                            ps1.setInt(1, cdRcDeb);
                            ps1.execute();
                            c.commit();
                        }
                        sb.setLength(0);
                        sb.append("DELETE FROM EST_PED_VD_PAG_CARTAO WHERE CD_ORC_PAG = ?");
                        PreparedStatement ps4 = c.prepareStatement(sb.toString());
                        ps4.setInt(1, cdOrcPag);
                        ps4.execute();
                        c.commit();
                        sb.setLength(0);
                        sb.append("DELETE FROM EST_PED_VD_PAG WHERE CD_ORC_PAG = ?");
                        PreparedStatement ps5 = c.prepareStatement(sb.toString());
                        ps5.setInt(1, cdOrcPag);
                        ps5.execute();
                        c.commit();
                        fecharCursores(rcDebAux, ps5);
                    }
                }

                // Apaga os pagamentos deste tipo quando houver cartão ou dinheiro suficiente
                for (OrcPag o : orcamento.getOrcPagamentos()) {
                    if ((o.getTipoPag().getMoeda() == EMoeda.CARTAO) || (vlrPagDinheiro > 0.00f && vlrPagDinTotal <= vlrPagDinheiro)) {
                        ps = c.prepareStatement("DELETE TELE_ORC_PAG_CARTAO FROM TELE_ORC_PAG_CARTAO INNER JOIN TELE_ORC_PAG ON (TELE_ORC_PAG_CARTAO.CD_ORC_PAG = TELE_ORC_PAG.CD_ORC_PAG) WHERE TELE_ORC_PAG.CD_ORC = " + cdOrcamento);
                        ps.execute();
                        c.commit();
                        ps = c.prepareStatement("DELETE FROM TELE_ORC_PAG WHERE CD_ORC = ? AND CD_TIPO_PAG = ?");
                        ps.setInt(1, cdOrcamento);
                        ps.setInt(2, cdTipoPag);
                        ps.execute();
                        c.commit();
                    }
                }
            }

            /* Tabela de pagamento TELE_ORC_PAG */
            if (pagamentos != null && pagamentos.size() > 0) {
                getOrcPagCartoes(cdOrcamento);
                String ins = "INSERT INTO TELE_ORC_PAG (CD_ORC, VLR_PAG, VLR_TROCO, CD_TIPO_PAG) VALUES(?, ?, ?, ?)";
                PreparedStatement orc = c.prepareStatement(ins, Statement.RETURN_GENERATED_KEYS);

                String insOrcPagCartao = "INSERT INTO TELE_ORC_PAG_CARTAO (CD_ORC_PAG, NR_AUTORIZACAO, QTDE_PARC, NSU, CD_ADM_CARTAO, VL_CARTAO) VALUES(?, ?, ?, ?, ?, ?)";
                PreparedStatement orcCartao = c.prepareStatement(insOrcPagCartao);

                int itemPag = 1;
                for (OrcPag o : pagamentos) {
                    orc.setInt(1, cdOrcamento);
                    orc.setDouble(2, o.getVlrPag());
                    orc.setDouble(3, o.getVlrTroco());
                    if (vlrPagDinheiro == 0.00 && vlrTroco > 0) {
                        if (itemPag == 1) {
                            orc.setDouble(3, vlrTroco);
                        } else {
                            orc.setDouble(3, 0.00f);
                        }
                    }
                    orc.setDouble(4, o.getTipoPag().getCdTipoPag());

                    orc.executeUpdate();
                    ResultSet rs_pag = orc.getGeneratedKeys();
                    rs_pag.next();
                    o.setCdOrcPag(rs_pag.getInt(1));

                    orcCartao.setInt(1, o.getCdOrcPag());
                    orcCartao.setString(2, o.getDocumentoCartao().getNrAutorizacao());
                    orcCartao.setInt(3, o.getDocumentoCartao().getQtdeParc());
                    orcCartao.setString(4, o.getDocumentoCartao().getNsu());
                    orcCartao.setInt(5, o.getDocumentoCartao().getCdAdmCartao());
                    orcCartao.setDouble(6, o.getDocumentoCartao().getVlCartao());
                    orcCartao.executeUpdate();

                    itemPag++;

                    StringBuilder strQuery = new StringBuilder();
                    PreparedStatement psInsert = null;
                    ResultSet rs = null;
                    PreparedStatement psI = null;

                    // gravar no RC_DEB_PAG
                    if (cdRcDeb > 0) {
                        strQuery.setLength(0);
                        strQuery.append("INSERT INTO RC_DEB_PAG (CD_EMP, CD_FILIAL, CD_RC_DEB, CD_ORC_PAG, CD_TIPO_PAG, VLR_PAG, VLR_TROCO, CD_TIPO_MOEDA) VALUES ");
                        strQuery.append("(?,?,?,?,?,?,?,?)");

                        psInsert = c.prepareStatement(strQuery.toString(), Statement.RETURN_GENERATED_KEYS);
                        psInsert.setInt(1, cdEmpresa);
                        psInsert.setInt(2, cdFilial);
                        psInsert.setInt(3, cdRcDeb);
                        psInsert.setInt(4, o.getCdOrcPag());
                        psInsert.setDouble(5, o.getTipoPag().getCdTipoPag());
                        psInsert.setDouble(6, o.getVlrPag());
                        psInsert.setDouble(7, o.getVlrTroco());
                        psInsert.setInt(8, o.getTipoPag().getMoeda().getCdMoeda());

                        psInsert.execute();
                        c.commit();

                        rs = psInsert.getGeneratedKeys();
                        rs.next();
                        int pagCdCtr = rs.getInt(1);

                        // gravar em RC_DEB_PAG_CARTAO
                        strQuery.setLength(0);
                        strQuery.append("INSERT INTO RC_DEB_PAG_CARTAO ");
                        strQuery.append("(PAG_CD_CTR, CD_TIPO_CARTAO, NR_CARTAO, CD_SEGURANCA, VALIDADE, NR_AUTORIZACAO, QTDE_PARC, TRN_POS, NSU, BANDEIRA, CD_EMP, CD_FILIAL, CD_RC_DEB, CD_ORC_PAG, VLR_PAG, PARCELA) ");
                        strQuery.append("VALUES ");
                        strQuery.append("(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");

                        psI = c.prepareStatement(strQuery.toString());
                        psI.setInt(1, pagCdCtr);
                        psI.setInt(2, o.getDocumentoCartao().getCdTipoCartao().getCdTipoCartao());
                        psI.setString(3, o.getDocumentoCartao().getNrCartao());
                        psI.setString(4, o.getDocumentoCartao().getCdSeguranca());
                        psI.setString(5, o.getDocumentoCartao().getValidade());
                        psI.setString(6, o.getDocumentoCartao().getNrAutorizacao());
                        psI.setInt(7, o.getDocumentoCartao().getQtdeParc());
                        psI.setBoolean(8, o.getDocumentoCartao().isTrnPos());
                        psI.setString(9, o.getDocumentoCartao().getNsu());
                        psI.setString(10, o.getDocumentoCartao().getBandeira());
                        psI.setInt(11, cdEmpresa);
                        psI.setInt(12, cdFilial);
                        psI.setInt(13, cdRcDeb);
                        psI.setInt(14, o.getCdOrcPag());
                        psI.setDouble(15, o.getVlrPag());
                        psI.setDouble(16, o.getDocumentoCartao().getQtdeParc());

                        psI.execute();
                        c.commit();
                    }

                    // Busca o pedido de venda ligado ao orçamento
                    strQuery.setLength(0);

                    strQuery.append("SELECT A.CD_PED FROM EST_PED_VD A     ");
                    strQuery.append("JOIN TELE_ORC_EST_PED_VD B            ");
                    strQuery.append("  ON A.CD_EMP = B.CD_EMP              ");
                    strQuery.append("  AND A.CD_FILIAL = B.CD_FILIAL       ");
                    strQuery.append("  AND A.CD_PED = B.CD_PED             ");
                    strQuery.append("WHERE                                 ");
                    strQuery.append("  B.CD_FILIAL = ?                     ");
                    strQuery.append("  AND B.CD_ORC = ?                    ");

                    PreparedStatement psInsertPedVd = c.prepareStatement(strQuery.toString());
                    psInsertPedVd.setInt(1, cdFilial);
                    psInsertPedVd.setInt(2, cdOrcamento);

                    ResultSet rsPedVd = psInsertPedVd.executeQuery();

                    int cdPed = 0;

                    while (rsPedVd.next()) {
                        cdPed = rsPedVd.getInt("CD_PED");
                    }
                    System.out.println("CD_PED: " + cdPed);

                    if (cdPed > 0) {
                        //gravar em EST_PED_VD_PAG
                        strQuery.setLength(0);
                        strQuery.append("INSERT INTO EST_PED_VD_PAG (CD_EMP, CD_FILIAL, CD_PED, CD_ORC_PAG, CD_TIPO_PAG, VLR_PAG, VLR_TROCO, CD_TIPO_MOEDA) VALUES ");
                        strQuery.append("(?,?,?,?,?,?,?,?)");

                        PreparedStatement psInsert2 = c.prepareStatement(strQuery.toString(), Statement.RETURN_GENERATED_KEYS);
                        psInsert2.setInt(1, cdEmpresa);
                        psInsert2.setInt(2, cdFilial);
                        psInsert2.setInt(3, cdPed);
                        psInsert2.setInt(4, o.getCdOrcPag());
                        psInsert2.setDouble(5, o.getTipoPag().getCdTipoPag());
                        psInsert2.setDouble(6, o.getVlrPag());
                        psInsert2.setDouble(7, o.getVlrTroco());
                        psInsert2.setInt(8, o.getTipoPag().getMoeda().getCdMoeda());

                        psInsert2.execute();
                        c.commit();

                        rsPedVd = psInsert2.getGeneratedKeys();
                        rsPedVd.next();
                        int pagCdCtr = rsPedVd.getInt(1);

                        // gravar em EST_PED_VD_PAG_CARTAO
                        strQuery.setLength(0);
                        strQuery.append("INSERT INTO EST_PED_VD_PAG_CARTAO ");
                        strQuery.append("(PAG_CD_CTR, CD_TIPO_CARTAO, NR_CARTAO, CD_SEGURANCA, VALIDADE, NR_AUTORIZACAO, QTDE_PARC, TRN_POS, NSU, BANDEIRA, CD_EMP, CD_FILIAL, CD_PED, CD_ORC_PAG, VLR_PAG, PARCELA) ");
                        strQuery.append("VALUES ");
                        strQuery.append("(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");

                        psInsertPedVd = c.prepareStatement(strQuery.toString());
                        psInsertPedVd.setInt(1, pagCdCtr);
                        psInsertPedVd.setInt(2, o.getDocumentoCartao().getCdTipoCartao().getCdTipoCartao());
                        psInsertPedVd.setString(3, o.getDocumentoCartao().getNrCartao());
                        psInsertPedVd.setString(4, o.getDocumentoCartao().getCdSeguranca());
                        psInsertPedVd.setString(5, o.getDocumentoCartao().getValidade());
                        psInsertPedVd.setString(6, o.getDocumentoCartao().getNrAutorizacao());
                        psInsertPedVd.setInt(7, o.getDocumentoCartao().getQtdeParc());
                        psInsertPedVd.setBoolean(8, o.getDocumentoCartao().isTrnPos());
                        psInsertPedVd.setString(9, o.getDocumentoCartao().getNsu());
                        psInsertPedVd.setString(10, o.getDocumentoCartao().getBandeira());
                        psInsertPedVd.setInt(11, cdEmpresa);
                        psInsertPedVd.setInt(12, cdFilial);
                        psInsertPedVd.setInt(13, cdPed);
                        psInsertPedVd.setInt(14, o.getCdOrcPag());
                        psInsertPedVd.setDouble(15, o.getVlrPag());
                        psInsertPedVd.setDouble(16, o.getDocumentoCartao().getQtdeParc());
                        psInsertPedVd.execute();
                        c.commit();
                    }
                    fecharCursores(rsPedVd, psInsertPedVd);
                }
                fecharCursores(null, orc);
                fecharCursores(null, orcCartao);
            }
            // Grava o pagamento em dinheiro na TELE_ORC_PAG e na RC_DEB_PAG
            for (OrcPag o : orcamento.getOrcPagamentos()) {

                if ((o.getTipoPag().getMoeda() == EMoeda.DINHEIRO) || (vlrPagDinheiro > 0)) {

                    String inss = "INSERT INTO TELE_ORC_PAG(CD_ORC, VLR_PAG, VLR_TROCO, CD_TIPO_PAG) VALUES(?, ?, ?, ?)";
                    PreparedStatement psOrcPag = c.prepareStatement(inss, Statement.RETURN_GENERATED_KEYS);
                    psOrcPag.setInt(1, cdOrcamento);
                    psOrcPag.setDouble(2, vlrPagDinheiro);
                    psOrcPag.setDouble(3, vlrTroco);
                    psOrcPag.setInt(4, 1);
                    psOrcPag.executeUpdate();
                    ResultSet rsOrcoPago = psOrcPag.getGeneratedKeys();
                    rsOrcoPago.next();

                    fecharCursores(null, psOrcPag);

                    // gravar no RC_DEB_PAG
                    PreparedStatement psInsert = null;
                    StringBuilder strQuery = new StringBuilder();
                    ResultSet rs = null;

                    if (cdRcDeb > 0) {
                        strQuery.append("INSERT INTO RC_DEB_PAG (CD_EMP, CD_FILIAL, CD_RC_DEB, CD_ORC_PAG, CD_TIPO_PAG, VLR_PAG, VLR_TROCO, CD_TIPO_MOEDA) VALUES ");
                        strQuery.append(" (?,?,?,?,?,?,?,?)");

                        psInsert = c.prepareStatement(strQuery.toString());
                        psInsert.setInt(1, cdEmpresa);
                        psInsert.setInt(2, cdFilial);
                        psInsert.setInt(3, cdRcDeb);
                        psInsert.setInt(4, rsOrcoPago.getInt(1));
                        psInsert.setDouble(5, 1);
                        psInsert.setDouble(6, vlrPagDinheiro);
                        psInsert.setDouble(7, vlrTroco);
                        psInsert.setInt(8, o.getTipoPag().getMoeda().getCdMoeda());
                        psInsert.execute();
                    }
                    fecharCursores(rs, psInsert);
                    break;
                }
            }
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", acao), ex);
        } finally {
            fecharCursores(null, ps);
        }
        return new ResultadoEM(true);
    }


	
	

	private List<Orcamento> setObjetoOrcEcommerce(ResultSet set) throws SQLException, RetornoException{
		
		List<Orcamento> listaRetorno = new ArrayList<Orcamento>();

		while (set.next()) {
			
			// Only quotes whose invoice passes isNFValidadaPrimeiraTentativa are turned into
			// objects; other rows are skipped.
			Boolean isNFValida = new DanfeDao(conexao).isNFValidadaPrimeiraTentativa(set.getInt("CD_ORC"), set.getInt("CD_FILIAL"));
			
			if (isNFValida) {					
				OrcamentoTransporte of = new OrcamentoTransporte();					
				of.setCdTransportadora(set.getInt("CD_TRANPORTADORA"));
				of.setCdServico(set.getInt("CD_SERVICO"));
				of.setPeso(set.getInt("PESO"));
				of.setAltura(set.getInt("ALTURA"));
				of.setComprimento(set.getInt("COMPRIMENTO"));
				of.setLargura(set.getInt("LARGURA"));
				of.setQtdeVolume(set.getInt("QTDE_VOLUME"));
				of.setNrVolume(set.getInt("NR_VOLUME"));
				of.setEspecie(set.getString("ESPECIE"));
				of.setMarca(set.getString("MARCA"));
				Orcamento o = new Orcamento();
				o.setOrcamentoTransporte(of);
				OrcamentoTelevendas ot = new OrcamentoTelevendas();	
				Logradouro l = new Logradouro();
				FilialTelevendas f = new FilialTelevendas();
				f.setCdEmp(set.getInt("CD_EMP"));
				f.setCdFilial(set.getInt("CD_FILIAL"));
				o.setCdOrc(set.getInt("CD_ORC"));
				o.setCdFilial(set.getInt("CD_FILIAL"));
				ot.setFilialTelevenda(f);			
				Cliente c = new Cliente();
				c.setCdCli(set.getInt("CD_CLI"));
				c.setUfNfe(set.getString("UF_NFE"));
				c.setCdCidNfe(set.getInt("CD_CID_NFE"));
				o.setCliente(c);	
				l.setComplemento(StringUtil.removeAccent(set.getString("ENT_COMPLEMENTO")));
				l.setPontoReferencia(StringUtil.removeAccent(set.getString("ENT_REFENTREGA")));
				l.setDsCidLogra(StringUtil.removeAccent(set.getString("ENDERECO")));
				//Usar o logradouro do cliente caso o endereco do orcamento esteja vazio
				if((l.toEndereco() == null || l.toEndereco().replaceAll("[a-zA-Z]", "").trim().isEmpty())&& o.getCliente().isLogradouro()){
					ot.setLogradouro(o.getCliente().getLogradouros().get(0));
				}
				//Utilizar o complemento caso o do orcamento esteja incompleto
				if((l.getComplemento() == null || l.getComplemento().isEmpty())&& o.getCliente().isLogradouro()){
					l.setComplemento(o.getCliente().getLogradouros().get(0).getComplemento());
				}
				//utlizar a referencia caso o do orcamento esteja incompleto
				if((l.getPontoReferencia() == null || l.getPontoReferencia().isEmpty())&& o.getCliente().isLogradouro()){
					l.setPontoReferencia(o.getCliente().getLogradouros().get(0).getPontoReferencia());
				}
				
				l.setNumero(set.getString("NUMERO"));
				// An empty number is shown as "S/N"; a null NUMERO would throw here.
				if(l.getNumero().equals("")) {
					l.setNumero("S/N");
				}
				// Objetos Logradouro

				String bairro = set.getString("BAIRRO");
				String cidade = set.getString("CIDADE");
				String uf = set.getString("UF");
				
				if (bairro != null && !bairro.isEmpty()) {
					l.setBairro(StringUtil.removeAccent(bairro));
				}
				
				// The state is only set when the city is present, since its check sits inside the
				// city block.
				if (cidade != null && !cidade.isEmpty()) {
					l.setDsCid(StringUtil.removeAccent(cidade));
					
				
				if (uf != null && !uf.isEmpty()) {
					l.setUf(StringUtil.removeAccent(uf));					
				}
				}
				
					
				//Forma de envio da nota
				ot.setEnviaNota(set.getBoolean("ENVIA_NOTA"));
				
				//Objetos OrcEtapa
				ot.setOrcEtapa(new OrcEtapa());
								
				
				// A CEP of "0" is stored as empty text; a null ENT_CEP would throw here.
				if (set.getString("ENT_CEP").equals("0")) {
					l.setCep("");
				} else {
					l.setCep(set.getString("ENT_CEP"));
				}
				ot.setLogradouro(l);
				// setando no Orcamento
				o.setOrcamentoTelevendas(ot);

				// Payments and items are loaded per quote, so each row costs two further queries.
				o.setOrcPagamentos(new OrcPagDAO(conexao).OrcPagById(o.getCdOrc()));
				o.setOrcamentoItems(
						new OrcItemDAO(conexao).OrcItemById(o.getCdOrc(), o.getCdFilial(), true));
				// inclui na lista de orcamentos
				listaRetorno.add(o);
			}
		}
		return listaRetorno;

	}

	public List<ProdutoRobo> listaProdRoboOrc(int cdOrc) throws RetornoException {
	    StringBuffer sql = new StringBuffer();
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    try {
	        Connection cnt = conexao.getConexaoPrincipal();

	        sql.append(" SELECT ");
	        sql.append(" 	P.CD_PROD, ");
	        sql.append(" 	P.DS_PROD, ");
	        // Picks the most recently registered barcode that is neither a closed-box EAN nor
	        // flagged as near expiry; a product with none gets empty text instead of NULL.
	        sql.append(" 	COALESCE((SELECT TOP 1 CD_BARRA FROM EST_PROD_CD_BARRA WHERE CD_EMP = P.CD_EMP AND CD_PROD = P.CD_PROD AND EAN_CAIXA_FECHADA = 0 AND FLAG_PRE_VENCIDOS = 0 ORDER BY DT_CAD DESC), '') AS CD_BARRA, ");
	        sql.append(" 	I.QT_ITEM, ");
	        sql.append(" 	F.CD_ROTA_WMS ");
	        sql.append(" FROM ");
	        sql.append(" 	TELE_ORC O ");
	        sql.append(" 	INNER JOIN TELE_ORC_ITEM I ON  ");
	        sql.append(" 		O.CD_ORC = I.CD_ORC ");
	        sql.append(" 	INNER JOIN PRC_FILIAL F ON  ");
	        sql.append(" 		O.CD_EMP = F.CD_EMP");
	        sql.append(" 		AND O.CD_FILIAL = F.CD_FILIAL");
	        sql.append(" 	INNER JOIN EST_PROD P ON ");
	        sql.append(" 		I.CD_PROD = P.CD_PROD ");
	        sql.append(" 	INNER JOIN EST_PROD_CPL C ON ");
	        sql.append(" 		O.CD_EMP = C.CD_EMP ");
	        sql.append(" 		AND O.CD_FILIAL = C.CD_FILIAL ");
	        sql.append(" 		AND I.CD_PROD = C.CD_PROD ");
	        sql.append(" 	INNER JOIN EST_PROD_PRT PRAT ON ");
	        sql.append(" 		C.CD_EMP = PRAT.CD_EMP ");
	        sql.append(" 		AND C.PRAT = PRAT.CD_PRT ");
	        sql.append(" WHERE ");
	        sql.append(" 	O.CD_ORC = ? ");
	        // Only items on shelves integrated with the robot are listed, and delivery fee
	        // products are left out.
	        sql.append(" 	AND PRAT.FLAG_INTEGRACAO_ROBO = 1 ");
	        sql.append(" 	AND P.FLAG_PRODUTO_TAXA_ENTREGA = 0 ");

	        ps = cnt.prepareStatement(sql.toString());
	        ps.setInt(1, cdOrc);

	        rs = ps.executeQuery();
	        return setProdRobo(rs);

	    } catch (SQLException e) {
	        throw new RetornoException(msg.replace("{acao}",
	                "obter dados dos produtos do orçamento para interface com o robô"), e);
	    } finally {
	        super.fecharCursores(rs, ps);
	    }
	}	
	
	public List<ProdutoDescLevePague> getProdLevePagueQtdAcima(int cdFilial, Long codigo) throws RetornoException {
		StringBuilder sql = new StringBuilder();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Connection cnt = conexao.getConexaoPrincipal();

			sql.append(
					"SELECT DISTINCT P.CD_PROD, V.CD_TBL_DESC AS CD_TBL_DESC_QTDE, V.DS_TBL_DESC AS DS_TBL_DESC_QTDE, V.DT_INI, ");
			sql.append("V.DT_FIM, V.CD_TP_DESCONTO, V.STS_TBL_DESC, 0 AS QTDE_PAGUE, 0 AS QTDE_LEVE, E.QTDE_ACIMA, ");
			sql.append("V.DS_TBL_DESC AS DS_TP_DESCONTO ").append(" FROM est_prod_tbl_desc_est_prod P ")
					.append("INNER JOIN est_prod_preco EPP ")
					.append("        ON P.CD_EMP = EPP.CD_EMP ")
					.append("                AND P.CD_PROD = EPP.CD_PROD ")
					.append("INNER JOIN EST_PROD_TBL_DESC V ")
					.append("        ON P.CD_EMP = V.CD_EMP ")
					.append("                AND P.CD_TBL_DESC = V.CD_TBL_DESC ")
					.append("INNER JOIN EST_PROD_TBL_DESC_QTDE_ACIMA AS E ")
					.append("        ON V.CD_TBL_DESC = E.CD_TBL_DESC ")
					.append("                and V.CD_TP_DESCONTO = 14 AND V.STS_TBL_DESC = 1 ")
					.append("                AND V.DT_INI <= GETDATE() AND V.DT_FIM >= GETDATE() ")
					.append("LEFT JOIN EST_PROD_CD_BARRA AS B ").append("        ON P.CD_PROD = B.CD_PROD ")
					.append("                and B.FLAG_PRE_VENCIDOS = 0 ").append("WHERE V.CD_EMP = 1 AND EPP.CD_FILIAL = ?  ");
			// Codes longer than 9 digits are treated as barcodes and bound as strings; shorter
			// ones as product codes bound with Integer.valueOf. A 10-digit product code would be
			// taken as a barcode, and a code between 2147483648 and 9 digits cannot occur, so the
			// int parse stays in range.
			if(codigo.toString().length() > 9) {
				sql.append("AND B.CD_BARRA = ? ");
			}else{
				sql.append("AND P.CD_PROD = ? ");
			}
			// The second half fills the columns the first half lacks with zeros and aliases so
			// both halves line up by position; the first half returns QTDE_PAGUE and QTDE_LEVE as
			// 0, the second QTDE_ACIMA as 0. UNION ALL keeps rows found in both halves.
			sql.append( "UNION ALL ")
			.append("SELECT DISTINCT V.CD_PROD, V.CD_TBL_DESC_QTDE, V.DS_TBL_DESC_QTDE, V.DT_INI, ")
			.append("V.DT_FIM, V.CD_TP_DESCONTO, V.STS_TBL_DESC, E.QTDE_PAGUE, E.QTDE_LEVE, 0 AS QTDE_ACIMA, ")
					.append("V.DS_TBL_DESC_QTDE AS DS_TP_DESCONTO ")
					.append("FROM V_EST_PROD_TBL_DESC_QTDE_TIPOS AS V INNER JOIN EST_PROD_TBL_DESC_QTDE AS E ")
					.append("ON V.CD_TBL_DESC_QTDE = E.CD_TBL_DESC_QTDE ")
					.append("LEFT JOIN EST_PROD_CD_BARRA AS B ")
					.append("ON B.FLAG_PRE_VENCIDOS = 0 AND V.CD_PROD = B.CD_PROD ")
					.append("WHERE V.CD_EMP = 1 AND V.CD_FILIAL = ? ");
			if(codigo.toString().length() > 9) {
				sql.append("AND B.CD_BARRA = ? ");
			}else{
				sql.append("AND V.CD_PROD = ? ");
			}
					sql.append("AND V.STS_TBL_DESC = 1 ")
					.append("AND  V.DT_INI <= GETDATE() AND V.DT_FIM >= GETDATE() ");

			ps = cnt.prepareStatement(sql.toString());
			// Parameter positions follow the order the placeholders were appended: 1 and 3 are the
			// branch of each half of the UNION ALL, 2 and 4 the code. Both halves must keep the
			// same barcode/product choice or the binding types no longer match the SQL.
			ps.setInt(1, cdFilial);
			if(codigo.toString().length() > 9) {
				ps.setString(2, codigo.toString());
			} else {
				ps.setInt(2, Integer.valueOf(codigo.toString()));
			}
			ps.setInt(3,cdFilial);
			if(codigo.toString().length() > 9) {
				ps.setString(4, codigo.toString());
			} else {
				ps.setInt(4, Integer.valueOf(codigo.toString()));
			}

			rs = ps.executeQuery();
			return setObjetoProdutoDescLevePagueQtdAcima(rs);
		} catch (SQLException e) {
			throw new RetornoException("Erro ao consultar descontos do produto", e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}
	
	private List<ProdutoRobo> setProdRobo(ResultSet set) throws SQLException, RetornoException {
		List<ProdutoRobo> list = new ArrayList<ProdutoRobo>();
		
		while(set.next()) {
			ProdutoRobo p = new ProdutoRobo();
			// Every product starts selected, with its current quantity equal to the ordered
			// quantity.
			p.setSelecionado(true);
			p.setCdProd(set.getInt("CD_PROD"));
			p.setDsProd(set.getString("DS_PROD"));
			p.setCdBarra(set.getString("CD_BARRA"));
			p.setQtde(set.getInt("QT_ITEM"));
			p.setQtdeOriginal(set.getInt("QT_ITEM"));
			p.setCdRotaWms(set.getString("CD_ROTA_WMS"));
			list.add(p);
		}
		return list;
		
	}
	
	public void addTransacaoProdutoRobo(ProdutoRobo produto) throws RetornoException {
		StringBuffer sql = new StringBuffer();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Connection cnt = conexao.getConexaoPrincipal();

			sql.append(" INSERT INTO EST_PROD_CPL_ROBO (CD_EMP, CD_FILIAL, CD_PROD, QTDE_PROD, DT_MOV, CD_USU, CD_TIPO, ORIG_LANC, OBS)");
			// The company is fixed at 1 and the movement date is taken from the database clock.
			sql.append(" VALUES ( 1, ?, ?, ?, GETDATE(), ?, ?, ?, ?)");
			ps = cnt.prepareStatement(sql.toString());
			ps.setInt(1, produto.getCdFilial());
			ps.setInt(2, produto.getCdProd());
			ps.setInt(3, produto.getQtde());
			ps.setInt(4, produto.getCdUsu());
			ps.setInt(5, produto.getCdTipo());
			ps.setInt(6, produto.getOrigLanc());
			ps.setString(7, produto.getObs());
			ps.executeUpdate();

		} catch (SQLException e) {
			throw new RetornoException(
					msg.replace("{acao}", "gravar movimentação de produtos do robô"), e);
		} finally {	
			super.fecharCursores(rs, ps);
		}
	}
			
	/**
	 * Reads rows of both halves of the union alike; which of QTDE_ACIMA or QTDE_PAGUE/QTDE_LEVE is
	 * non-zero tells which kind of discount the row came from.
	 */
	private List<ProdutoDescLevePague> setObjetoProdutoDescLevePagueQtdAcima(ResultSet rs) throws SQLException {
		List<ProdutoDescLevePague> list = new ArrayList<ProdutoDescLevePague>();
		while (rs.next()) {
			ProdutoDescLevePague pdlp = new ProdutoDescLevePague();
			
			pdlp.setTipoDesconto(rs.getInt("CD_TP_DESCONTO"));
			pdlp.setDescTipoDesconto(rs.getString("DS_TP_DESCONTO"));
			pdlp.setStatusTabDesc(rs.getInt("STS_TBL_DESC"));
			pdlp.setCodProd(rs.getInt("CD_PROD"));
			pdlp.setQtdePague(rs.getInt("QTDE_PAGUE"));
			pdlp.setQtdeLeve(rs.getInt("QTDE_LEVE"));
			pdlp.setDescTabelaDescQtde(rs.getString("DS_TBL_DESC_QTDE"));
			pdlp.setTabelaDescQtde(rs.getInt("CD_TBL_DESC_QTDE"));
			pdlp.setDtFim(rs.getDate("DT_FIM"));
			pdlp.setDtIni(rs.getDate("DT_INI"));
			pdlp.setQtdeAcima(rs.getInt("QTDE_ACIMA"));
			list.add(pdlp);
		}

		return list;

	}

	public ResultadoEM setOrcInfoEntrega(int cdFilial, int cdOrc, int cdCxRet, int cdUsuRet, Double vlrTransito, List<OrcPag> orcPags)
			throws RetornoException {
		
		final String acao = "atualizar dados da entrega";
		StringBuilder update = new StringBuilder();		
		PreparedStatement ps = null;
		try {
			Connection cnt = conexao.getConexaoPrincipal();
			
			update.append("UPDATE TELE_ORC SET");
			update.append("  CD_CX_RET = ?, ");
			update.append("  CD_USU_RET = ?, ");
			update.append("  VLR_TRANSITO = ? ");
			update.append("WHERE CD_FILIAL = ? ");
			update.append("AND CD_ORC = ? ");
			
			ps = cnt.prepareStatement(update.toString());
			ps.setInt(1, cdCxRet);
			ps.setInt(2, cdUsuRet);
			// The transit value is stored rounded to two places, for example 12.345 becomes 12.35
			// or 12.34 depending on Utils.round.
			ps.setDouble(3, Utils.round(vlrTransito, 2));
			ps.setInt(4, cdFilial);
			ps.setInt(5, cdOrc);
			ps.execute();
			
			
			// Payments are replaced only when a non-empty list is given; with null or empty the
			// old payments stay and only the delivery fields are updated.
			if(orcPags != null && orcPags.size() > 0) {			
				/* removendo pagamentos e cartoes atuais */
				List<Integer> ids = this.getOrcPagCartoes(cdOrc);
				update = new StringBuilder();
				update.append("DELETE FROM TELE_ORC_PAG WHERE CD_ORC_PAG = ?");
				PreparedStatement pstPag = cnt.prepareStatement(update.toString());
				update = new StringBuilder();
				update.append("DELETE FROM TELE_ORC_PAG_CARTAO WHERE CD_ORC_PAG = ?");
				PreparedStatement pstCartao = cnt.prepareStatement(update.toString());				
				
				// Card rows are deleted before their payment row because they are keyed by
				// CD_ORC_PAG of the payment.
				for(Integer id : ids) {
					pstCartao.setInt(1, id);
					pstCartao.execute();
					pstPag.setInt(1, id);
					pstPag.execute();
				}
				fecharCursores(null, pstPag);
				fecharCursores(null, pstCartao);				
				
				/* inserindo novos pagamento */
				update = new StringBuilder();
				update.append("INSERT INTO TELE_ORC_PAG(CD_ORC, VLR_PAG, VLR_TROCO, CD_TIPO_PAG) ");
				update.append("VALUES(?, ?, ?, ?)");
				pstPag = cnt.prepareStatement(update.toString(), Statement.RETURN_GENERATED_KEYS);
				
				update = new StringBuilder();
				update.append("INSERT INTO TELE_ORC_PAG_CARTAO(CD_ORC_PAG, NR_AUTORIZACAO, QTDE_PARC, NSU, CD_ADM_CARTAO, VL_CARTAO) ");
				update.append("VALUES(?, ?, ?, ?, ?, ?)");
				pstCartao = cnt.prepareStatement(update.toString());
				
				for(OrcPag pag : orcPags) {
					pstPag.setInt(1, cdOrc);
					pstPag.setDouble(2, pag.getVlrPag());
					pstPag.setDouble(3, pag.getVlrTroco());
					pstPag.setDouble(4, pag.getTipoPag().getCdTipoPag());
					pstPag.executeUpdate();
					// The generated key of the payment just inserted becomes CD_ORC_PAG of the
					// card row, so the card insert must follow the payment insert inside the same
					// iteration. Every payment gets a card row here, so getDocumentoCartao must
					// not be null.
					ResultSet rs = pstPag.getGeneratedKeys();
					rs.next();
					pag.setCdOrcPag(rs.getInt(1));
					
					pstCartao.setInt(1, pag.getCdOrcPag());
					pstCartao.setString(2, pag.getDocumentoCartao().getNrAutorizacao());
					pstCartao.setInt(3, pag.getDocumentoCartao().getQtdeParc());
					pstCartao.setString(4, pag.getDocumentoCartao().getNsu());
					pstCartao.setInt(5, pag.getDocumentoCartao().getCdAdmCartao());
					pstCartao.setDouble(6, pag.getDocumentoCartao().getVlCartao());
					pstCartao.executeUpdate();
				}
				fecharCursores(null, pstPag);
				fecharCursores(null, pstCartao);				
			}
			
			return new ResultadoEM(true);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", acao), e);
		} finally {
			fecharCursores(null, ps);
		}
	}

	public List<TeleOrcItemGblMedico> getReceitaControladaItem(int cdOrc, int cdOrcItem)throws RetornoException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			Connection cnt = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * "); 
			sql.append(" FROM TELE_ORC_ITEM_GLB_MEDICO");
			sql.append(" WHERE ");
			sql.append(" CD_ORC_ITEM = ? ");
			sql.append(" AND CD_ORC = ? ");
						
			stmt = cnt.prepareStatement(sql.toString());
			stmt.setInt(1, cdOrcItem);
			stmt.setInt(2, cdOrc);
			
			rs = stmt.executeQuery();
			List<TeleOrcItemGblMedico> receitaControlada = setObjetoReceitaControlada(rs);
			// An empty result is returned as null, not as an empty list, so callers must check for
			// null.
			return receitaControlada.isEmpty()?null:receitaControlada;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter dados da receita controlada do item"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}

	}




    /**
     * Reads every remaining row of rs into a new list, so the cursor ends past the last row. With
     * no rows the list is empty. getInt and getLong return 0 for SQL NULL, so missing numeric
     * columns cannot be told apart from 0.
     */
    private List<TeleOrcItemGblMedico> setObjetoReceitaControlada(ResultSet rs) throws SQLException {
        List<TeleOrcItemGblMedico> lista = new ArrayList();
        while (rs.next()) {
            TeleOrcItemGblMedico teleOrcItemGblMedico = new TeleOrcItemGblMedico();

            teleOrcItemGblMedico.setCdEmp(rs.getInt("CD_EMP"));
            teleOrcItemGblMedico.setCdFilial(rs.getInt("CD_FILIAL"));
            teleOrcItemGblMedico.setCdOrcItem(rs.getInt("CD_ORC_ITEM"));
            teleOrcItemGblMedico.setIdReceita(rs.getInt("ID_RECEITA"));
            teleOrcItemGblMedico.setCdProd(rs.getInt("CD_PROD"));
            teleOrcItemGblMedico.setCdOrc(rs.getInt("CD_ORC"));
            teleOrcItemGblMedico.setDtCad(rs.getDate("DT_CAD"));
            teleOrcItemGblMedico.setCdMedicoRec(rs.getInt("CD_MEDICO_REC"));
            teleOrcItemGblMedico.setCdVend(rs.getInt("CD_VEND"));
            teleOrcItemGblMedico.setQtProduto(rs.getInt("QT_PROD"));
            teleOrcItemGblMedico.setNrReceita(rs.getLong("NR_RECEITA"));
            teleOrcItemGblMedico.setDtReceita(rs.getDate("DT_RECEITA"));
            teleOrcItemGblMedico.setTipoCaptReceita(rs.getString("TP_CAPT_RECEITA"));
            teleOrcItemGblMedico.setNomeComprador(rs.getString("NM_COMPRADOR"));
            teleOrcItemGblMedico.setIdade(rs.getInt("IDADE"));
            teleOrcItemGblMedico.setNomePaciente(rs.getString("NM_PACIENTE"));
            teleOrcItemGblMedico.setReceitaTipo(rs.getInt("RECEITA_TIPO"));
            teleOrcItemGblMedico.setCdCid(rs.getString("CD_CID"));
            teleOrcItemGblMedico.setUf(rs.getString("UF"));
            teleOrcItemGblMedico.setNumeroDocumentoCliente(rs.getString("NR_DOC_CLI"));
            teleOrcItemGblMedico.setTipoDocumento(rs.getInt("TIPO_DOCUMENTO"));
            teleOrcItemGblMedico.setSexo(rs.getInt("SEXO"));
            teleOrcItemGblMedico.setTipoDocExpedicao(rs.getInt("TP_DOC_EXP"));
            teleOrcItemGblMedico.setTipoIdade(rs.getInt("TP_IDADE"));

            lista.add(teleOrcItemGblMedico);

        }
        return lista;
    }

    /**
     * Builds the order-management query from the filter. Numeric, enum and date filters are
     * written into the SQL text, and free-text filters are bound as parameters.
     */
    public List<OrcamentoGestaoDePedidos> selectOrcGestaoDePedidos(FiltroConsulta filtroConsulta) throws RetornoException {
        StringBuffer sql = new StringBuffer();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            // text filters are bound as statement parameters, in the order of their placeholders
            List<String> parametros = new ArrayList<>();

            sql.append("SELECT ");
            // A quantity of 0 or less adds no TOP, so every matching row is returned.
            if (filtroConsulta.getQtde() > 0) {
                sql.append(" TOP " + filtroConsulta.getQtde());
            }
            sql.append("    TELE_ORC.CD_EMP AS CD_EMP, ");
            sql.append("    TELE_ORC.CD_FILIAL AS CD_FILIAL, ");
            sql.append("    TELE_ORC_EST_PED_VD.CD_PED AS CD_PED, ");
            sql.append("    TELE_ORC.CD_ORC AS CD_ORC, ");
            sql.append("    INTEGRADOR_LINX_ECOMMERCE_PEDIDO.MTK_PLACE_ORDER_ID AS MTK_PLACE_ORDER_ID, ");
            sql.append("    INTEGRADOR_LINX_ECOMMERCE_PEDIDO.ORDER_ID AS ORDER_ID, ");
            sql.append("    RC_CLI.CD_CLI AS CD_CLI, ");
            sql.append("    RC_CLI.NM_FANT AS NM_FANT, ");
            sql.append("    TELE_ORC.DTHR_PEDIDO AS DTHR_PEDIDO, ");
            sql.append("    TELE_ORC.ENT_DTHR AS ENT_DTHR, ");
            sql.append("    INTEGRADOR_LINX_ECOMMERCE_PEDIDO.MKT_PLACE_NAME AS MKT_PLACE_NAME, ");
            sql.append("    INTEGRADOR_LINX_ECOMMERCE_PEDIDO_INFO_ENTREGA.METODO AS METODO, ");
            sql.append("    TELE_ORC.VLR_PRODUTO AS VLR_BRUTO, ");
            sql.append("    TELE_ORC.VLR_DESCONTO AS VLR_DESC, ");
            sql.append("    TELE_ORC.VLR_ORCAMENTO AS VLR_LIQUIDO, ");
            // COALESCE turns an order with no TELE_ORC_ITEM rows into 0 instead of NULL.
            sql.append("    COALESCE((SELECT SUM(QT_ITEM) FROM TELE_ORC_ITEM WHERE CD_ORC = TELE_ORC.CD_ORC), 0) AS QT_TOTAL_ITENS, ");
            sql.append("    EST_NF_SAI.CD_NF AS CD_NF, ");
            sql.append("    EST_NF_SAI.NF_NF AS NUMERO_NFE, ");
            sql.append("    EST_NF_SAI.STS_NF AS STATUS_NFE, ");
            sql.append("    EST_NF_SAI_NFE.STS_IMP AS STATUS_IMPRESSAO_DANFE, ");
            sql.append("    INTEGRADOR_LINX_ECOMMERCE_PEDIDO.STATUS_ETIQUETA_TRANSPORTE AS STATUS_IMPRESSAO_ETIQUETA, ");
            // Only the first three Erro/erro nodes of the XML are read, each cut to VARCHAR(255).
            // When an order has fewer errors, the missing columns come back NULL.
            sql.append("    EST_PED_VD_ERROS_VALIDACAO.ERROS_VALIDACAO.value('(list/br.zenrotec.nfe.entidades.notasfiscais.Erro/erro)[1]', 'VARCHAR(255)') AS ERRO_PRE_FATURA_1, ");
            sql.append("    EST_PED_VD_ERROS_VALIDACAO.ERROS_VALIDACAO.value('(list/br.zenrotec.nfe.entidades.notasfiscais.Erro/erro)[2]', 'VARCHAR(255)') AS ERRO_PRE_FATURA_2, ");
            sql.append("    EST_PED_VD_ERROS_VALIDACAO.ERROS_VALIDACAO.value('(list/br.zenrotec.nfe.entidades.notasfiscais.Erro/erro)[3]', 'VARCHAR(255)') AS ERRO_PRE_FATURA_3, ");
            sql.append("    EST_NF_SAI_ERROS_VALIDACAO.ERROS_VALIDACAO.value('(list/br.zenrotec.nfe.entidades.notasfiscais.Erro/erro)[1]', 'VARCHAR(255)') AS ERRO_NFE_1, ");
            sql.append("    EST_NF_SAI_ERROS_VALIDACAO.ERROS_VALIDACAO.value('(list/br.zenrotec.nfe.entidades.notasfiscais.Erro/erro)[2]', 'VARCHAR(255)') AS ERRO_NFE_2, ");
            sql.append("    EST_NF_SAI_ERROS_VALIDACAO.ERROS_VALIDACAO.value('(list/br.zenrotec.nfe.entidades.notasfiscais.Erro/erro)[3]', 'VARCHAR(255)') AS ERRO_NFE_3, ");
            sql.append("    EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR AS ERRO_NFE_LOTE_SAI, ");
            sql.append("    INTEGRADOR_LINX_ECOMMERCE_EVENTO_ERRO.MENSAGEM AS MENSAGEM_ERRO_INTEGRACAO ");
            sql.append("FROM ");
            sql.append("    TELE_ORC ");
            sql.append("    LEFT JOIN INTEGRADOR_LINX_ECOMMERCE_PEDIDO ");
            sql.append("        ON TELE_ORC.CD_ORC = INTEGRADOR_LINX_ECOMMERCE_PEDIDO.CODIGO_TELEVENDAS ");
            sql.append("    INNER JOIN RC_CLI ");
            sql.append("        ON RC_CLI.CD_CLI = TELE_ORC.CD_CLI ");
            sql.append("    LEFT JOIN INTEGRADOR_LINX_ECOMMERCE_PEDIDO_INFO_ENTREGA ");
            sql.append("        ON TELE_ORC.CD_ORC = INTEGRADOR_LINX_ECOMMERCE_PEDIDO_INFO_ENTREGA.CODIGO_TELEVENDAS ");
            sql.append("    LEFT JOIN TELE_ORC_EST_PED_VD ");
            sql.append("        ON TELE_ORC.CD_ORC = TELE_ORC_EST_PED_VD.CD_ORC ");
            sql.append("        AND TELE_ORC.CD_EMP = TELE_ORC_EST_PED_VD.CD_EMP ");
            sql.append("        AND TELE_ORC.CD_FILIAL = TELE_ORC_EST_PED_VD.CD_FILIAL ");
            sql.append("    LEFT JOIN EST_NF_SAI ");
            sql.append("        ON TELE_ORC_EST_PED_VD.CD_PED = EST_NF_SAI.CD_PED ");
            sql.append("        AND TELE_ORC_EST_PED_VD.CD_EMP = EST_NF_SAI.CD_EMP ");
            sql.append("        AND TELE_ORC_EST_PED_VD.CD_FILIAL = EST_NF_SAI.CD_FILIAL ");
            sql.append("    LEFT JOIN EST_NF_SAI_NFE ");
            sql.append("        ON EST_NF_SAI.CD_NF = EST_NF_SAI_NFE.CD_NF ");
            sql.append("        AND EST_NF_SAI.CD_EMP = EST_NF_SAI_NFE.CD_EMP ");
            sql.append("        AND EST_NF_SAI.CD_FILIAL = EST_NF_SAI_NFE.CD_FILIAL ");
            sql.append("    LEFT JOIN EST_PED_VD_ERROS_VALIDACAO ");
            sql.append("        ON TELE_ORC_EST_PED_VD.CD_PED = EST_PED_VD_ERROS_VALIDACAO.CD_PED ");
            sql.append("        AND TELE_ORC_EST_PED_VD.CD_EMP = EST_PED_VD_ERROS_VALIDACAO.CD_EMP ");
            sql.append("        AND TELE_ORC_EST_PED_VD.CD_FILIAL = EST_PED_VD_ERROS_VALIDACAO.CD_FILIAL ");
            sql.append("    LEFT JOIN EST_NF_SAI_ERROS_VALIDACAO ");
            sql.append("        ON EST_NF_SAI.CD_NF = EST_NF_SAI_ERROS_VALIDACAO.CD_NF ");
            sql.append("        AND EST_NF_SAI.CD_EMP = EST_NF_SAI_ERROS_VALIDACAO.CD_EMP ");
            sql.append("        AND EST_NF_SAI.CD_FILIAL = EST_NF_SAI_ERROS_VALIDACAO.CD_FILIAL ");
            // Each LEFT JOIN that finds several rows per order repeats the order once per row. For
            // example, two integration error rows for one CD_ORC give two result rows, and TOP
            // counts rows, not orders.
            sql.append("    LEFT JOIN INTEGRADOR_LINX_ECOMMERCE_EVENTO_ERRO ");
            // CD_ORC is converted to VARCHAR because CODIGO_ENTIDADE is compared as text. RTRIM on
            // TIPO_JOB lets padded values still match 'IMPORTAR_PEDIDOS'.
            sql.append("        ON CONVERT(VARCHAR, TELE_ORC.CD_ORC) = INTEGRADOR_LINX_ECOMMERCE_EVENTO_ERRO.CODIGO_ENTIDADE ");
            sql.append("        AND RTRIM(INTEGRADOR_LINX_ECOMMERCE_EVENTO_ERRO.TIPO_JOB) = 'IMPORTAR_PEDIDOS' ");
            sql.append("    LEFT JOIN EST_NFE_LOTE_SAI ");
            sql.append("        ON EST_NFE_LOTE_SAI.CD_EMP = EST_NF_SAI.CD_EMP ");
            sql.append("        AND EST_NFE_LOTE_SAI.CD_FILIAL = EST_NF_SAI.CD_FILIAL ");
            sql.append("        AND EST_NFE_LOTE_SAI.CD_NF = EST_NF_SAI.CD_NF ");
            sql.append("    LEFT JOIN EST_NFE_LOTE_SAI_ERR ");
            sql.append("        ON EST_NFE_LOTE_SAI.CD_NFE_LOTE = EST_NFE_LOTE_SAI_ERR.CD_NFE_LOTE ");
            sql.append("        AND EST_NFE_LOTE_SAI.CD_NFE_LOTE_SAI = EST_NFE_LOTE_SAI_ERR.CD_NFE_LOTE_SAI ");
            sql.append("WHERE ");
            // Only company 1 is ever queried.
            sql.append("    TELE_ORC.CD_EMP = 1 ");
            // 0 or less means no branch filter, and every branch of company 1 is included.
            if (filtroConsulta.getCdFilial() > 0) {
                // Each appended condition starts with a space so it does not run into the previous
                // fragment.
                sql.append("    AND TELE_ORC.CD_FILIAL = " + filtroConsulta.getCdFilial());
            }
            if (filtroConsulta.getCodigoPedidoTelevendas() > 0) {
                sql.append("    AND TELE_ORC.CD_ORC = " + filtroConsulta.getCodigoPedidoTelevendas());
            }
            // Conditions on left-joined tables drop orders with no matching row there. Setting
            // this filter keeps only orders that exist in INTEGRADOR_LINX_ECOMMERCE_PEDIDO.
            if (filtroConsulta.getCodigoPedidoLinxIO() != null) {
                sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO.ORDER_ID = ?");
                parametros.add(String.valueOf(filtroConsulta.getCodigoPedidoLinxIO()));
            }
            if (filtroConsulta.getCodigoPedidoExterno() != null) {
                sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO.MTK_PLACE_ORDER_ID LIKE ?");
                parametros.add("%" + filtroConsulta.getCodigoPedidoExterno() + "%");
            }
            if (filtroConsulta.getNomeDoCliente() != null) {
                sql.append("    AND RC_CLI.NM_FANT LIKE ?");
                parametros.add("%" + filtroConsulta.getNomeDoCliente() + "%");
            }
            // A status not listed here adds no condition.
            if (filtroConsulta.getStatusPedidoTelaGestaoPedidos() != null) {
                EStatusPedidoTelaGestaoPedidos eStatusPedidoTelaGestaoPedidos = filtroConsulta.getStatusPedidoTelaGestaoPedidos();
                if (eStatusPedidoTelaGestaoPedidos.equals(EStatusPedidoTelaGestaoPedidos.AGUARDANDO_ETIQUETA)) {
                    sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO.STATUS_ETIQUETA_TRANSPORTE = '" + EStatusEtiquetaTransporteImpressao.AGUARDANDO_EMISSAO_ETIQUETA.name() + "'");
                } else if (eStatusPedidoTelaGestaoPedidos.equals(EStatusPedidoTelaGestaoPedidos.ERRO_INTEGRACAO)) {
                    sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_EVENTO_ERRO.MENSAGEM IS NOT NULL");
                } else if (eStatusPedidoTelaGestaoPedidos.equals(EStatusPedidoTelaGestaoPedidos.ERRO_PRE_FATURA)) {
                    sql.append("    AND EST_PED_VD_ERROS_VALIDACAO.ERROS_VALIDACAO IS NOT NULL");
                } else if (eStatusPedidoTelaGestaoPedidos.equals(EStatusPedidoTelaGestaoPedidos.ERRO_NFE)) {
                    sql.append("    AND EST_NF_SAI_ERROS_VALIDACAO.ERROS_VALIDACAO IS NOT NULL");
                }
            }
            if (filtroConsulta.getNfe() != null) {
                sql.append("    AND EST_NF_SAI.NF_NF = " + filtroConsulta.getNfe());
            }
            if (filtroConsulta.getOrigemDoPedido() != null) {
                // "Linx Commerce" means an integrated order with no marketplace name. Any other
                // value is matched against MKT_PLACE_NAME itself.
                if (filtroConsulta.getOrigemDoPedido().equals("Linx Commerce")) {
                    sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO.ORDER_ID IS NOT NULL");
                    sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO.MKT_PLACE_NAME IS NULL");
                } else {
                    sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO.MKT_PLACE_NAME = ?");
                    parametros.add(String.valueOf(filtroConsulta.getOrigemDoPedido()));
                }
            }
            if (filtroConsulta.getStatusDANFeImpressao() != null) {
                sql.append("    AND EST_NF_SAI_NFE.STS_IMP = " + filtroConsulta.getStatusDANFeImpressao().getCodigo());
            }
            if (filtroConsulta.getStatusEtiquetaTransporteImpressao() != null) {
                sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO.STATUS_ETIQUETA_TRANSPORTE = '" + filtroConsulta.getStatusEtiquetaTransporteImpressao().name() + "'");
            }
            if (filtroConsulta.getTipoEntrega() != null) {
                // "Compre & Retire" is stored as an empty METODO, so it is matched against ''
                // instead of its label.
                if (filtroConsulta.getTipoEntrega().equals("Compre & Retire")) {
                    sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO_INFO_ENTREGA.METODO = ''");
                } else {
                    sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO_INFO_ENTREGA.METODO = ?");
                    parametros.add(String.valueOf(filtroConsulta.getTipoEntrega()));
                }
            }
            // With no date type, no date range is applied even if dates are set, and the ordering
            // below falls back to DTHR_PEDIDO.
            if (ETipoDataFiltro.DATA_CADASTRO_PEDIDO.equals(filtroConsulta.getTipoDataFiltro())) {
                if (filtroConsulta.getDataInicial() != null) {
                    // The initial and final dates are formatted by separate helpers. Either one
                    // can throw ParseException, which is reported through the same
                    // RetornoException as SQL errors.
                    sql.append(" AND TELE_ORC.DTHR_PEDIDO >= '" + formatarDataInicialParaSQL(filtroConsulta.getDataInicial()) + "'");
                }
                if (filtroConsulta.getDataFinal() != null) {
                    sql.append(" AND TELE_ORC.DTHR_PEDIDO <= '" + formatarDataFinalParaSQL(filtroConsulta.getDataFinal()) + "'");
                }
            } else if (ETipoDataFiltro.DATA_ENTREGA.equals(filtroConsulta.getTipoDataFiltro())) {
                if (filtroConsulta.getDataInicial() != null) {
                    sql.append(" AND TELE_ORC.ENT_DTHR >= '" + formatarDataInicialParaSQL(filtroConsulta.getDataInicial()) + "'");
                }
                if (filtroConsulta.getDataFinal() != null) {
                    sql.append(" AND TELE_ORC.ENT_DTHR <= '" + formatarDataFinalParaSQL(filtroConsulta.getDataFinal()) + "'");
                }
            }
            // Every branch sorts by the chosen date first and then by the lot error timestamp.
            // Only the date column differs.
            if (ETipoDataFiltro.DATA_CADASTRO_PEDIDO.equals(filtroConsulta.getTipoDataFiltro())) {
                sql.append(" ORDER BY TELE_ORC.DTHR_PEDIDO DESC,");
                sql.append("    CASE ");
                sql.append("        WHEN EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR IS NULL OR EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR = '' THEN NULL ");
                // Style 103 reads the first 19 characters of DS_MOT_ERR as a dd/mm/yyyy hh:mi:ss
                // timestamp. If a non-empty message does not start that way, the CONVERT fails and
                // the whole query fails with it. Null or empty messages become NULL, so in SQL
                // Server they sort after dated ones under DESC.
                sql.append("        ELSE CONVERT(DATETIME, LEFT(EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR, 19), 103)");
                sql.append("    END DESC ");
            } else if (ETipoDataFiltro.DATA_ENTREGA.equals(filtroConsulta.getTipoDataFiltro())) {
                sql.append(" ORDER BY TELE_ORC.ENT_DTHR DESC,");
                sql.append("    CASE ");
                sql.append("        WHEN EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR IS NULL OR EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR = '' THEN NULL ");
                sql.append("        ELSE CONVERT(DATETIME, LEFT(EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR, 19), 103)");
                sql.append("    END DESC ");
            } else {
                sql.append(" ORDER BY TELE_ORC.DTHR_PEDIDO DESC,");
                sql.append("    CASE ");
                sql.append("        WHEN EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR IS NULL OR EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR = '' THEN NULL ");
                sql.append("        ELSE CONVERT(DATETIME, LEFT(EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR, 19), 103)");
                sql.append("    END DESC ");
            }
            stmt = conn.prepareStatement(sql.toString());
            // setString positions are 1-based, hence i + 1.
            for (int i = 0; i < parametros.size(); i++) {
                stmt.setString(i + 1, parametros.get(i));
            }
            rs = stmt.executeQuery();
            return setListaOrcamentoGestaoDePedidos(rs);
        } catch (ParseException | SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "Consultar dados dos Pedidos para Gestão de Pedidos"), ex);
        } finally {
            // Closes the result set and statement on success and on failure. The connection comes
            // from conexao and is not closed here.
            super.fecharCursores(rs, stmt);
        }
    }



	/**
	 * Maps the row at the current cursor position without moving the cursor.
	 */
	private OrcamentoGestaoDePedidos setOrcamentoGestaoDePedidos(ResultSet resultSet) throws SQLException, RetornoException {

		OrcamentoGestaoDePedidos orcamento = new OrcamentoGestaoDePedidos();

		Cliente cliente = new Cliente();
		cliente.setCdCli(resultSet.getInt("CD_CLI"));
		cliente.setNmFant(resultSet.getString("NM_FANT"));
		orcamento.setCliente(cliente);

		orcamento.setCdEmp(resultSet.getInt("CD_EMP"));
		orcamento.setCdFilial(resultSet.getInt("CD_FILIAL"));
		orcamento.setCdPed(resultSet.getInt("CD_PED"));
		orcamento.setCdNf(resultSet.getInt("CD_NF"));

		orcamento.setCodigoPedidoTelevendas(resultSet.getInt("CD_ORC"));
		orcamento.setCodigoPedidoLinxIO(resultSet.getString("ORDER_ID"));
		orcamento.setCodigoPedidoMarketPlace(resultSet.getString("MTK_PLACE_ORDER_ID"));

		orcamento.setOrigemDaVenda(resultSet.getString("MKT_PLACE_NAME"));

		// This calendar carries the JVM default time zone, which the driver uses to interpret the
		// stored timestamps.
		GregorianCalendar cal = new GregorianCalendar();

		orcamento.setDtHrEntrega(resultSet.getTimestamp("ENT_DTHR", cal));
		orcamento.setDtHrRegistro(resultSet.getTimestamp("DTHR_PEDIDO", cal));

		Double valorBrutoDoPedido = resultSet.getDouble("VLR_BRUTO");
		Double valorDescontoDoPedido = resultSet.getDouble("VLR_DESC");
		Double valorLiquidoDoPedido = resultSet.getDouble("VLR_LIQUIDO");
		// getDouble yields 0 for NULL, so absent amounts become 0.00. Scaling to 2 places with
		// HALF_EVEN turns 12.3 into 12.30.
		orcamento.setValorBrutoDoPedido(new BigDecimal(valorBrutoDoPedido).setScale(2, RoundingMode.HALF_EVEN));
		orcamento.setValorDescontoDoPedido(new BigDecimal(valorDescontoDoPedido).setScale(2, RoundingMode.HALF_EVEN));
		orcamento.setValorLiquidoDoPedido(new BigDecimal(valorLiquidoDoPedido).setScale(2, RoundingMode.HALF_EVEN));

		orcamento.setQtdTotalItensDoPedido(resultSet.getInt("QT_TOTAL_ITENS"));

		String erroPreFatura1 = resultSet.getString("ERRO_PRE_FATURA_1");
		String erroPreFatura2 = resultSet.getString("ERRO_PRE_FATURA_2");
		String erroPreFatura3 = resultSet.getString("ERRO_PRE_FATURA_3");

		orcamento.setErroValidacaoPreFatura(concatenarErrosComQuebraDeLinha(erroPreFatura1, erroPreFatura2, erroPreFatura3));

		String erroValidacaoNFe1 = resultSet.getString("ERRO_NFE_1");
		String erroValidacaoNFe2 = resultSet.getString("ERRO_NFE_2");
		String erroValidacaoNFe3 = resultSet.getString("ERRO_NFE_3");

		orcamento.setErroValidacaoNFe(concatenarErrosComQuebraDeLinha(erroValidacaoNFe1, erroValidacaoNFe2, erroValidacaoNFe3));
		orcamento.setErroNFeLoteSai(resultSet.getString("ERRO_NFE_LOTE_SAI"));

		try {
			int codigoNFe = resultSet.getInt("NUMERO_NFE");

			// getInt returns 0 for SQL NULL, so wasNull is what separates "no number" from a real
			// 0. Any exception, such as a missing column, also leaves the number null.
			if (resultSet.wasNull()) {

				orcamento.setNumeroNFe(null);
			} else {
				orcamento.setNumeroNFe(codigoNFe);
			}
		} catch (Exception e) {

			orcamento.setNumeroNFe(null);
		}

		try {
			int tipoStatusDanfeImpressao = resultSet.getInt("STATUS_IMPRESSAO_DANFE");

			// A NULL code gives a null status. A code fromCodigo rejects with an exception also
			// ends as null through the catch.
			if (resultSet.wasNull()) {

				orcamento.setStatusDaImpressaoDaDanfe(null);
			} else {
				orcamento.setStatusDaImpressaoDaDanfe(EStatusDanfeImpressao.fromCodigo(tipoStatusDanfeImpressao));
			}
		} catch (Exception e) {

			orcamento.setStatusDaImpressaoDaDanfe(null);
		}

//		STATUS_IMPRESSAO_ETIQUETA
		try {
			String tipoStatusEtiquetaImpressao = resultSet.getString("STATUS_IMPRESSAO_ETIQUETA");

			// The label status is read by enum name. A NULL or unrecognized value ends as null.
			if (resultSet.wasNull()) {

				orcamento.setStatusEtiquetaTransporteImpressao(null);
				
			} else {
				
				orcamento.setStatusEtiquetaTransporteImpressao(EStatusEtiquetaTransporteImpressao.fromName(tipoStatusEtiquetaImpressao));
				
			}
		} catch (Exception e) {

			orcamento.setStatusEtiquetaTransporteImpressao(null);
		}
		
		String method = resultSet.getString("METODO");

		// An empty METODO is shown as "Click e Retire". Any other value is used as is.
		if (!"".equals(method))
			orcamento.setTipoEntrega(method);
		else
			orcamento.setTipoEntrega("Click e Retire");
		
		// Any failure while reading the integration message or deciding the status leaves the
		// status null instead of aborting the row.
		try {
			
			String mensagemErroIntegracao = resultSet.getString("MENSAGEM_ERRO_INTEGRACAO");

			// First match wins: pre-invoice errors outrank NF-e errors, then batch output errors,
			// then a label awaiting issue, then an integration message. Reordering these branches
			// changes which status the screen shows for an order with several problems.
			if (orcamento.getErroValidacaoPreFatura() != null) {

				orcamento.setStatusPedidoTelaGestaoPedidos(EStatusPedidoTelaGestaoPedidos.ERRO_PRE_FATURA);

			} else if (orcamento.getErroValidacaoNFe() != null) {

				orcamento.setStatusPedidoTelaGestaoPedidos(EStatusPedidoTelaGestaoPedidos.ERRO_NFE);

			} else if (orcamento.getErroNFeLoteSai() != null) {

				orcamento.setStatusPedidoTelaGestaoPedidos(EStatusPedidoTelaGestaoPedidos.ERRO_NFE_LOTE_SAI);
				
			} else if (orcamento.getStatusEtiquetaTransporteImpressao() != null && orcamento.getStatusEtiquetaTransporteImpressao().equals(EStatusEtiquetaTransporteImpressao.AGUARDANDO_EMISSAO_ETIQUETA)) {

				orcamento.setStatusPedidoTelaGestaoPedidos(EStatusPedidoTelaGestaoPedidos.AGUARDANDO_ETIQUETA);

			} else if (mensagemErroIntegracao != null) {

				orcamento.setStatusPedidoTelaGestaoPedidos(EStatusPedidoTelaGestaoPedidos.ERRO_INTEGRACAO);

			} else {

				orcamento.setStatusPedidoTelaGestaoPedidos(null);
			}

		} catch (Exception e) {

			orcamento.setStatusPedidoTelaGestaoPedidos(null);
		}

		return orcamento;
	}

	/**
	 * Consumes the remaining rows from the current position. With no rows it returns an empty
	 * list, never null.
	 */
	private List<OrcamentoGestaoDePedidos> setListaOrcamentoGestaoDePedidos(ResultSet resultSet) throws SQLException, RetornoException {
		List<OrcamentoGestaoDePedidos> listaDeOrcamento = new ArrayList<>();
		while (resultSet.next()) {
			listaDeOrcamento.add(this.setOrcamentoGestaoDePedidos(resultSet));
		}

		return listaDeOrcamento;
	}

	private String converterDataParaSQL(Date data) {

		// The pattern has no milliseconds, so the 999 set by the end-of-range bound is dropped
		// from the text.
		SimpleDateFormat formatoSQL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return formatoSQL.format(data);
	}

	private String formatarDataInicialParaSQL(String dataHora) throws ParseException {

		SimpleDateFormat formatoEntrada = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		Date dataOriginal = formatoEntrada.parse(dataHora);

		Calendar calendario = Calendar.getInstance();
		calendario.setTime(dataOriginal);
		// Input has minute precision. Zeroing seconds makes an input of 14:30 start at 14:30:00.
		calendario.set(Calendar.SECOND, 0);
		calendario.set(Calendar.MILLISECOND, 0);

		return converterDataParaSQL(calendario.getTime());
	}

	private String formatarDataFinalParaSQL(String dataHora) throws ParseException {

		SimpleDateFormat formatoEntrada = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		Date dataOriginal = formatoEntrada.parse(dataHora);

		Calendar calendario = Calendar.getInstance();
		calendario.setTime(dataOriginal);
		// Closes the range at the end of the chosen minute, so an input of 14:30 becomes 14:30:59
		// and rows registered during that minute are still included.
		calendario.set(Calendar.SECOND, 59);
		calendario.set(Calendar.MILLISECOND, 999);

		return converterDataParaSQL(calendario.getTime());
	}

	/**
	 * Null and empty entries are skipped and the rest are joined by newlines, so ("a", null, "b")
	 * gives "a\nb". Returns null, not "", when nothing remains, because the status checks above
	 * test for null.
	 */
	private String concatenarErrosComQuebraDeLinha(String... erros) {
		StringBuilder builder = new StringBuilder();
		for (String erro : erros) {
			if (erro != null && !erro.isEmpty()) {
				if (builder.length() > 0) {
					builder.append("\n"); // Adiciona o separador se não for o primeiro erro
				}
				builder.append(erro);
			}
		}

		if (builder.length() > 0) {
			return builder.toString();
		} else
			return null;
	}
}
