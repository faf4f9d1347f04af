package br.zenrotec.gestao.persistencia.televendas;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.StringUtil;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoPBM;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.Receita;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.gestao.persistencia.crmbonus.CrmBonusDAO;
import br.zenrotec.gestao.persistencia.orcamento.LogradouroDao;
import br.zenrotec.gestao.persistencia.orcamento.TipoEntregaDAO;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.Doacao;
import br.zenrotec.orcamento.entidade.televendas.Entregador;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.OrcEtapa;
import br.zenrotec.orcamento.entidade.televendas.ParEntrega;
import br.zenrotec.orcamento.entidade.televendas.Rota;
import br.zenrotec.orcamento.entidade.televendas.Turno;
import br.zenrotec.pbm.dermaclub.TeleOrcPbm;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class OrcDAO extends ObjetoDAO {

    String msg = "Não foi possível {acao}";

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

}
