package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.enums.TipoDescontoAtivoEnum;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.StringUtil;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoPBM;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.estoque.PedidoVenda;
import br.zenrotec.gestao.persistencia.crmbonus.CrmBonusDAO;
import br.zenrotec.gestao.persistencia.estoque.PreFaturaDao;
import br.zenrotec.gestao.persistencia.orcamento.CadastraClienteLogradouro;
import br.zenrotec.gestao.persistencia.orcamento.CadastraClienteTelefone;
import br.zenrotec.gestao.persistencia.orcamento.CadastraParAplicacao;
import br.zenrotec.gestao.persistencia.pbm.TeleOrcItemPbmDAO;
import br.zenrotec.gestao.persistencia.servicos.ProcessaPreFatura;
import br.zenrotec.orcamento.entidade.fatura.PedidoFaturamentoAutomatico;
import br.zenrotec.orcamento.entidade.fatura.enums.EModoFaturamento;
import br.zenrotec.orcamento.entidade.fatura.enums.EStatusFaturamentoAutomatico;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

public class OrcDAO extends ObjetoDAO {

    String msg = "Não foi possível {acao}";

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
}
