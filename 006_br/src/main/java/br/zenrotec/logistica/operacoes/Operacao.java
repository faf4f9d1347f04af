/*
 * Moves a telesales quote (orçamento) forward after check-out. It either saves the quote and sends
 * it to the PDV for billing, or turns it into one or more pre-invoices (PedidoVenda) submitted to
 * the logistics server. moverToSeparado is the entry point: it authenticates a user, picks the
 * pre-invoice or PDV path from the quote and the branch parameters, and on success moves the quote
 * between the RegistryTableOrcamento grids through atualizarGrid. The pre-invoice path builds a
 * PedidoVenda with parsePreFatura, splits it with separarProdutoSemValor when it has bonus items,
 * fills in carrier data and records transport details, then calls addPreFatura. All methods are
 * static and read shared state from RegistryGlobal and RegistryConfig; moverToSeparado registers
 * the branch parameters in RegistryGlobal before anything else runs.
 */
package br.zenrotec.logistica.operacoes;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.enums.ETipoOrigem;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.PostgreConnect;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.MensagemUtil;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Lote;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.OrcamentoTransporte;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.estoque.OrcPagPreFatura;
import br.zenrotec.entidades.estoque.PedidoVenda;
import br.zenrotec.entidades.estoque.PedidoVendaItem;
import br.zenrotec.entidades.notasfiscais.Pessoa;
import br.zenrotec.gestao.persistencia.orcamento.CadastraOrcamento;
import br.zenrotec.gestao.persistencia.televendas.NFCeDao;
import br.zenrotec.gestao.persistencia.televendas.OrcDoacaoDAO;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.logistica.view.FrmFornecedor;
import br.zenrotec.core.forms.util.FrmValidaUsuario;
import br.zenrotec.negocio.InicializacaoSistema;
import br.zenrotec.orcamento.entidade.Empresa;
import br.zenrotec.orcamento.entidade.televendas.EmpresaEntrega;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.OrcDoacao;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagConvenio;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Window;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Classe Responsavel por realizar operações com base em cadastros e registry
 *
 */
public class Operacao {

    /**
     * Salva o orcamento no sistema
     *
     * @param conexao
     * @param orcamento
     * @return
     * @throws RetornoException
     */
    public static int saveOrcamento(IConexao conexao, Orcamento orcamento) throws RetornoException {
        // Inserts the quote through CadastraOrcamento, then the donation and PBM records when
        // present, all on the same connection. It never commits, so the caller decides;
        // doProcessaPDV commits only after the PDV accepts the order. Returns cdOrc as it stands
        // after the insert.
        CadastraOrcamento incluirChancelone = new CadastraOrcamento(conexao);

        OrcamentoTelevendas televendas = orcamento.getOrcamentoTelevendas();

        // The telesales order number is copied from cdOrc before the insert. The donation record
        // below is keyed by this copy, while the PBM record and the return value read cdOrc after
        // the insert.
        orcamento.setNrPedTelevd(orcamento.getCdOrc());

        incluirChancelone.incluir(orcamento);

        // enviar doacao para o televendas se houver
        if (televendas.getDoacao() != null) {
            // A donation is recorded only when the telesales data carries one, using the telesales
            // branch and company codes together with the donating entity and value.
            OrcDoacao orcDoacao = new OrcDoacao();

            orcDoacao.setCdFilial(televendas.getFilialTelevenda().getCdFilial());
            orcDoacao.setCdEmp(televendas.getFilialTelevenda().getCdEmp());
            orcDoacao.setCdEntid(televendas.getDoacao().getCdEntid());
            orcDoacao.setVlrDoacao(televendas.getDoacao().getVlrDoacao());
            orcDoacao.setCdOrc(orcamento.getNrPedTelevd());

            new OrcDoacaoDAO(conexao).addDoacao(orcDoacao);
        }

        if (orcamento.getTeleOrcPbm() != null) {
            orcamento.getTeleOrcPbm().setCdOrcamento(BigDecimal.valueOf(orcamento.getCdOrc()));
            incluirChancelone.incluirEstOrcPbm(orcamento.getTeleOrcPbm()); // gravar dados do pbm
        }

        return orcamento.getCdOrc();
    }

    /**
     * Verifica se o orcamento é interestadual comparando a UF do logradouro do
     * orcamento com a UF da filial
     *
     * @param orcamento
     * @return
     */
    public static boolean isInterestadual(Orcamento orcamento) {
        // Compares the delivery address UF with the UF configured for the telesales branch,
        // ignoring case, so "sp" and "SP" count as the same state. The address UF must not be
        // null.
        Logradouro logradouroOrcamento = orcamento.getOrcamentoTelevendas().getLogradouro();
        FilialTelevendas config = RegistryConfig.getConfig().getFilialTelevendas();

        return (!logradouroOrcamento.getUf().equalsIgnoreCase(config.getUf()));
    }

    /**
     * Verifica se um orçamento corresponde a uma empresa
     *
     * @param orcamento
     * @return
     */
    public static boolean isEmpresa(Orcamento orcamento) {
        // The customer counts as a company only when its contribuinte flag is exactly 1; any other
        // value, including 0, counts as a non-company.
        return orcamento.getCliente().getContribuinte() == 1;
    }

    /**
     * Same as the three-argument form with no user given, so the user comes from the logged-in
     * session or from the validation dialog.
     */
    public static boolean moverToSeparado(Window owner, Orcamento orcamento) throws RetornoException {
        return moverToSeparado(owner, orcamento, null);
    }

    /**
     * Returns true only when a pre-invoice or a PDV send succeeded. A RetornoException from any
     * step is shown to the user and becomes false instead of propagating.
     */
    public static boolean moverToSeparado(Window owner, Orcamento orcamento, Usuario usuario) throws RetornoException {
        OrcamentoTelevendas televendas = orcamento.getOrcamentoTelevendas();
        FilialTelevendas config = RegistryConfig.getConfig().getFilialTelevendas();
        // Branch parameters are reloaded from the logistics server and registered globally under
        // the ParAplicacao simple name, so later registry reads see the same values used for
        // routing here.
        ParAplicacao paramFilial = InicializacaoSistema.getParametrosFilial(RegistryGlobal.getServerLogistica(), config);
        RegistryGlobal.setRegistro(ParAplicacao.class.getSimpleName(), paramFilial);
        try {

            // recupera o usuario registrado no sistema
            if (RegistryGlobal.getAcessoSistema() != null && RegistryGlobal.getAcessoSistema().getUsuario() != null) {
                // A user in the current session always overrides the usuario argument.
                usuario = RegistryGlobal.getAcessoSistema().getUsuario();
            }

            //validar o usuario para confirmar a operação
            if (usuario == null) {

                // The dialog is modal, so getUsuario is read only after it closes. Whatever it
                // returns, even null, goes to the server validation below, which decides the
                // outcome.
                FrmValidaUsuario frm = new FrmValidaUsuario(owner, true);
                frm.setVisible(true);
                usuario = frm.getUsuario();
            }

            // Every path, including a session user, is validated again by the logistics server
            // before any data is written.
            ResultadoEM validaUsu = RegistryGlobal.getServerLogistica().validaUsuarioTelaRegistro(usuario);
            if (!validaUsu.getSucesso()) {
                UtilMessage.owner().ShowMessage("Falha na autenticação do usuário");
                return false;
            }

            // gera pre-fatura se foi solicitado envio de nota ou se a filial usa somente nfe
            if (orcamento.getOrcamentoTelevendas().isEnviaNota()) {

                // These two pre-invoice checks run before a database connection is opened. Quotes
                // that ask for a nota, and branches that use only NF-e, never reach the NFC-e
                // check or the PDV path.
                if (doProcessaPreFatura(orcamento, paramFilial, owner, usuario)) {
                    return true;
                } else {
                    return false;
                }

            } else if (paramFilial.isTeleFilialUsaSomenteNfe()) {

                if (doProcessaPreFatura(orcamento, paramFilial, owner, usuario)) {
                    return true;
                } else {
                    return false;
                }
            }

            // The connection serves the NFC-e lookup and the PDV path; the finally block closes it
            // whichever path runs or throws.
            IConexao conexao = PostgreConnect.getInstance();

            try {

                NFCeDao nfceDao = new NFCeDao(conexao);

                // Pre-invoice is chosen in three cases: a company customer at a branch with no
                // active NFC-e, an interstate quote unless the branch parameter turns that rule
                // off, or a requested nota. Otherwise the quote goes to the PDV; for example, a
                // non-company customer in the branch's own state with no nota goes to
                // doProcessaPDV.
                if ((isEmpresa(orcamento) && !nfceDao.existsNfceAtivo(orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial())) || // filial sem controle de nfce
                        // ou forcado a gerar apenas pre-fatura para orçamento interestadual
                        (!paramFilial.isNaoGerarPreFaturaInterestadual() && isInterestadual(orcamento)) || // ou for interestadual
                        (orcamento.getOrcamentoTelevendas().isEnviaNota())) { // ou foi solicitado envio de nf para o orçamento

                    if (doProcessaPreFatura(orcamento, paramFilial, owner, usuario)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {

                    if (doProcessaPDV(conexao, televendas, owner, orcamento, usuario)) {
                        return true;
                    } else {
                        return false;
                    }
                }

            } finally {
                conexao.fecharConexao();
            }

        } catch (RetornoException ex) {
            // Errors are shown here and reported as false, so callers see only the boolean.
            UtilMessage.owner().ShowMessage(ex);
            return false;
        }
    }

    /**
     * Salva o orcamento e envia para o pdv fazer o faturamento
     *
     * @param conexao
     * @param televendas
     * @param owner
     * @param orcamento
     * @param usuario
     * @return
     * @throws RetornoException
     */
    private static boolean doProcessaPDV(IConexao conexao, OrcamentoTelevendas televendas, Window owner, Orcamento orcamento, Usuario usuario) throws RetornoException {

        // The loyalty-card reminder is only an alert and does not stop the save.
        if (televendas.isEnviaCartao()) {
            MensagemUtil.alerta(owner, "enviar cartão fidelidade");
        }

        //grava tudo do orcamento no banco de dados
        int cdOrc = Operacao.saveOrcamento(conexao, orcamento);

        // A non-positive code from saveOrcamento counts as a failed save and is raised as
        // RetornoException, which moverToSeparado shows. A non-positive nrPedTelevd skips the
        // send, and the method returns false without committing.
        if (cdOrc > 0) {
            int cdPedTelevd = orcamento.getNrPedTelevd();
            if (cdPedTelevd > 0) {
                //envia o pedido para o pdv realizar o faturamento
                ResultadoEM rm = RegistryGlobal.getServerLogistica().OrcEnviaSeparado(RegistryGlobal.getCdFilial(), cdPedTelevd, usuario, null);

                // Only when the PDV accepts is the quote code set to the telesales number, the
                // grid updated and the connection committed. On failure the server code and
                // message are shown and nothing is committed here.
                if (rm.getSucesso()) {

                    orcamento.setCdOrc(cdPedTelevd);
                    Operacao.atualizarGrid(orcamento);
                    conexao.commit();

                    UtilMessage.setCorCodeSucesso();
                    UtilMessage.owner(true).ShowMessage(String.format("Atenção: a mensagem será fechada automaticamente após 5 segundos.\r\nOrçamento para pedido gerado com sucesso NR %s", cdOrc));
                    UtilMessage.setCorCodeErro();

                    return true;

                } else {
                    UtilMessage.owner().ShowMessage(rm.getCode(), rm.getMensagem());
                }

            }

        } else {
            throw new RetornoException("Orçamento não salvo");
        }

        return false;
    }

    /**
     * Processa o orcamento para gerar uma pre-fatura
     *
     * @param orcamento
     * @param paramFilial
     * @param owner
     * @param usuario
     * @return
     * @throws RetornoException
     */
    private static boolean doProcessaPreFatura(Orcamento orcamento, ParAplicacao paramFilial, Window owner, Usuario usuario) throws RetornoException {
        //passamos a usar a listagem de pre-fatura
        List<PedidoVenda> pedidoVendaList = new ArrayList<>();
        // When the built order has bonus items, it is split into a paid order and a bonus-only
        // order. Otherwise another parsePreFatura call builds a second PedidoVenda, which is sent
        // in place of the first.
        PedidoVenda pedidoVenda = parsePreFatura(orcamento, usuario);

        if (pedidoVenda.isItemBonificado()) {
            pedidoVendaList.addAll(separarProdutoSemValor(pedidoVenda));
        } else {
            pedidoVendaList.add(parsePreFatura(orcamento, usuario));
        }

        // Carrier data is handled only for deliveries; counter (balcão) pickups go straight to
        // addPreFatura.
        if (!orcamento.getOrcamentoTelevendas().isEntregaBalcao()) {
            Pessoa fornecedor = new Pessoa();
            // The placeholder carrier has code 0. When the quote has freight, this empty Pessoa is
            // copied onto the orders, so their transporter code stays 0 while the transport
            // record's volume data is still applied.
            fornecedor.setCodigo(0);
            if(orcamento.getFrete() == 0){
                // With no freight, the carrier comes from the quote's transport record or from a
                // CNPJ lookup. If none is found, the orders get no carrier when
                // TeleAnteciparPrefaturaSeparacao is 1; otherwise FrmFornecedor is given the same
                // list and shown so the user can choose.
                fornecedor = Operacao.verificaTranspInformada(paramFilial, orcamento); // verificar se foi informado um fornecedor
                FrmFornecedor frmFornecedor = new FrmFornecedor(owner);
                if (fornecedor != null) {

                    doSetTransportadora(pedidoVendaList, fornecedor, orcamento.getOrcamentoTransporte());

                } else if (paramFilial.getTeleAnteciparPrefaturaSeparacao() == 1) {
                } else {
                    frmFornecedor.carregarDados(pedidoVendaList);
                    frmFornecedor.setVisible(true);

                }
            }else{
                //realizar a gravação dos dados da entrega
                doSetTransportadora(pedidoVendaList, fornecedor, orcamento.getOrcamentoTransporte());                
            }
            
            // The first order in the list supplies the volume data for the transport record. After
            // a split this is the paid order, or the bonus-only order when no paid lines remain.
            if (pedidoVendaList.size() > 0) {
                pedidoVenda = pedidoVendaList.get(0);

                if (orcamento.getOrcamentoTransporte() == null) {
                    // With no transport record yet, one is created only if the first order's
                    // carrier code is above 0; that code is used as the delivery-company id for
                    // the lookup. A dimension or volume count of 0 is stored as 1, and the weight
                    // is cut to an int (2.9 becomes 2).
                    if (pedidoVenda.getTranspCdCtr() > 0) {

                        EmpresaEntrega transportadora = RegistryGlobal.getServerLogistica().getEmpresaEntregaById(pedidoVenda.getTranspCdCtr());
                        OrcamentoTransporte orctrs = new OrcamentoTransporte();
                        orctrs.setCdOrc(orcamento.getCdOrc());
                        orctrs.setCdTransportadora(transportadora.getCdEmpEntrega());
                        orctrs.setCdServico(0);
                        orctrs.setAltura((pedidoVenda.getAltura() == 0) ? 1 : pedidoVenda.getAltura());
                        orctrs.setComprimento((pedidoVenda.getComprimento() == 0) ? 1 : pedidoVenda.getComprimento());
                        orctrs.setLargura((pedidoVenda.getLargura() == 0) ? 1 : pedidoVenda.getLargura());
                        orctrs.setQtdeVolume((pedidoVenda.getQtdeVolume() == 0) ? 1 : pedidoVenda.getQtdeVolume());
                        orctrs.setNrVolume((pedidoVenda.getNrVolume() == 0) ? 1 : pedidoVenda.getNrVolume());
                        orctrs.setEspecie(pedidoVenda.getEspecieVolume());
                        orctrs.setMarca(pedidoVenda.getMarcaVolume());
                        orctrs.setPeso(((int) pedidoVenda.getPsVolume()));

                        // A failure to record the transport is printed and swallowed, so the
                        // pre-invoice is still submitted.
                        try {
                            RegistryGlobal.getServerLogistica().addTransportadoraOrc(orctrs);
                        } catch (Exception ex) {
                            ex.printStackTrace(System.out);
                        }

                    }
                } // serve apenas para atualizar a transportadora
                else {
                    // An existing record is updated only when a carrier object exists. This record
                    // carries the order's volume data but sets no transportadora or service code.
                    if (fornecedor != null) {
                        OrcamentoTransporte orctrs = new OrcamentoTransporte();
                        orctrs.setCdOrc(orcamento.getCdOrc());
                        orctrs.setAltura((pedidoVenda.getAltura() == 0) ? 1 : pedidoVenda.getAltura());
                        orctrs.setComprimento((pedidoVenda.getComprimento() == 0) ? 1 : pedidoVenda.getComprimento());
                        orctrs.setLargura((pedidoVenda.getLargura() == 0) ? 1 : pedidoVenda.getLargura());
                        orctrs.setQtdeVolume((pedidoVenda.getQtdeVolume() == 0) ? 1 : pedidoVenda.getQtdeVolume());
                        orctrs.setNrVolume((pedidoVenda.getNrVolume() == 0) ? 1 : pedidoVenda.getNrVolume());
                        orctrs.setEspecie(pedidoVenda.getEspecieVolume());
                        orctrs.setMarca(pedidoVenda.getMarcaVolume());
                        orctrs.setPeso(((int) pedidoVenda.getPsVolume()));

                        try {
                            RegistryGlobal.getServerLogistica().upTransportadoraOrc(orctrs);
                        } catch (Exception ex) {
                            ex.printStackTrace(System.out);
                        }
                    }
                }

            }
        } // fim if != balcao

        // addPreFatura receives every order in the list. A non-empty result counts as success, and
        // the returned codes appear in the message.
        List<?> cdOrcList = RegistryGlobal.getServerLogistica().addPreFatura(pedidoVendaList, usuario);

        if (cdOrcList.size() > 0) {

            // When the company parameter turns on the external API, the order status is also
            // pushed through the logistics server before the grid is updated.
            if (RegistryConfig.getParamEmpresa().isUtilizaGaldermaApi()) {                
                RegistryConfig.getServerLogistica().updateStatusPedidoSinSolution(orcamento.getCdOrc());
            }

            Operacao.atualizarGrid(orcamento);
            UtilMessage.setCorCodeSucesso();
            UtilMessage.owner().ShowMessage(String.format("Pré-fatura para pedido gerado com sucesso NR %s\n\nATENÇÃO!!!\n\nESTE PEDIDO NÃO SERÁ ENVIADO PARA PDV\nVERIFICAR EMISSÃO DE NOTA FISCAL NO GESTÃO LOJA", cdOrcList.toString()));
            UtilMessage.setCorCodeErro();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Verifica se o orcamento orcamento possui uma transportadora informada
     *
     * @param paramFilial
     * @param orcamento
     * @return
     * @throws RetornoException
     */
    private static Pessoa verificaTranspInformada(ParAplicacao paramFilial, Orcamento orcamento) throws RetornoException {

        // Returns null when no carrier can be resolved. An existing transport record wins: its
        // delivery company is fetched, then the supplier linked to it.
        Pessoa fornecedor = null;
        OrcamentoTransporte orcTrs = orcamento.getOrcamentoTransporte();
        if (null != orcTrs) {
            EmpresaEntrega transpOrc = RegistryGlobal.getServerGerenciamento().EmpresaEntregaById(orcTrs.getCdTransportadora());
            fornecedor = RegistryGlobal.getServerBasic().getFornecedor(transpOrc.getCdForn());

        } else {
            // Otherwise the branch default CNPJ is used, trimmed, or an empty string when unset. A
            // non-blank CNPJ entered on the quote for the nota replaces it. An empty result skips
            // the lookup entirely.
            String cnpjTransp = (paramFilial.getTeleTransportadoraCnpj() != null) ? paramFilial.getTeleTransportadoraCnpj().trim() : "";
            // verificar primeiro se há uma nova transportadora para o orcamento corrente
            if ((null != orcamento.getOrcamentoTelevendas().getEnviaNotaCnpj()) && (!orcamento.getOrcamentoTelevendas().getEnviaNotaCnpj().equalsIgnoreCase(""))) {
                cnpjTransp = orcamento.getOrcamentoTelevendas().getEnviaNotaCnpj().trim();
            }
            if (!cnpjTransp.isEmpty()) {
                try {
                    fornecedor = RegistryGlobal.getServerBasic().getFornecedorByCnpj(cnpjTransp);
                } catch (RetornoException ex) {
                    fornecedor = null;
                }
            }
        }

        return fornecedor;
    }

    /**
     * Rotina para atualizar as variaveis de transporte de PedidoVenda
     *
     * @param pedidoVendaList
     * @param fornecedor
     * @param orcamentoTransporte
     */
    private static void doSetTransportadora(List<PedidoVenda> pedidoVendaList, Pessoa fornecedor, OrcamentoTransporte orcamentoTransporte) {
        // fornecedor must not be null, since every carrier field is read from it, and each order
        // gets the same carrier identity. When a transport record exists, its weight fills both
        // the net and gross volume weight, and a zero volume count or number becomes 1.
        for (PedidoVenda pv : pedidoVendaList) {
            pv.setTranspCdCtr(fornecedor.getCodigo());
            pv.setTranspEmail(fornecedor.getEmail());
            pv.setTranspEnde(fornecedor.getEndereco());
            pv.setTranspBairro(fornecedor.getBairro());
            pv.setTranspCep(fornecedor.getCep());
            pv.setTranspCgcCpf(fornecedor.getCnpj());
            pv.setTranspInscEst(fornecedor.getInscEstadual());
            pv.setTranspUf(fornecedor.getUf());
            pv.setTranspDsCid(fornecedor.getCidade());
            pv.setTranspNm(fornecedor.getRazaoSocial());

            if (orcamentoTransporte != null) {
                pv.setPsLiqVolume(orcamentoTransporte.getPeso());
                pv.setPsVolume(orcamentoTransporte.getPeso());
                pv.setAltura((orcamentoTransporte.getAltura()));
                pv.setLargura((orcamentoTransporte.getLargura()));
                pv.setComprimento((orcamentoTransporte.getComprimento()));
                pv.setEspecieVolume(orcamentoTransporte.getEspecie());
                pv.setMarcaVolume(orcamentoTransporte.getMarca());
                pv.setQtdeVolume((orcamentoTransporte.getQtdeVolume() != 0) ? orcamentoTransporte.getQtdeVolume() : 1);
                pv.setNrVolume((orcamentoTransporte.getNrVolume() != 0) ? orcamentoTransporte.getNrVolume() : 1);
            }
        }
    }

    /**
     * Realizar a atualização do orcamento na tabela corrente
     *
     * @param orcamento
     */
    private static void atualizarGrid(Orcamento orcamento) {
        // A counter pickup goes to the delivered grid when the branch sells over the counter with
        // delivery, otherwise to awaiting pickup, and it leaves the awaiting-separation grid. A
        // delivery goes to the separated grid and leaves the check-out grid. Each target grid is
        // re-sorted with orderDthrEntrega after the add.
        if (orcamento.getOrcamentoTelevendas().isEntregaBalcao()) {

            if (RegistryGlobal.getParamFilial().isProcessoBalcaoDiretoComEntrega()) { // processo de balcao comm entrega
                RegistryTableOrcamento.getTableEntregue().add(orcamento);
                RegistryTableOrcamento.getTableEntregue().orderDthrEntrega();

            } else {
                RegistryTableOrcamento.getTableAguardandoRetirada().add(orcamento);
                RegistryTableOrcamento.getTableAguardandoRetirada().orderDthrEntrega();
            }

            RegistryTableOrcamento.getTableAguardandoSeparacao().remove(orcamento);
        } else {
            RegistryTableOrcamento.getTableSeparado().add(orcamento);
            RegistryTableOrcamento.getTableSeparado().orderDthrEntrega();
            RegistryTableOrcamento.getTableEmCheckOut().remove(orcamento);
        }
    }

    /**
     * Builds one PedidoVenda from the quote: header and recipient data, payments, items with
     * duplicates merged, the delivery fee moved into freight, and freight spread over the items.
     * usuarioCheckOut is read only for the e-commerce origin and the other ETipoOrigem origin
     * checked beside it, so other origins may pass null.
     */
    public static PedidoVenda parsePreFatura(Orcamento orcamento, Usuario usuarioCheckOut) throws RetornoException {
        OrcamentoTelevendas televendas = orcamento.getOrcamentoTelevendas();
        PedidoVenda result = new PedidoVenda();

        List<OrcamentoItem> items = orcamento.getOrcamentoItems();

        result.setXpedNotaFiscal(televendas.getXpedNotaFiscal());
        result.setCdOrc(orcamento.getCdOrc());
        result.setBloqFaturamento(0);
        result.setCdCli(orcamento.getCliente().getCdCli());
        result.setCdEmp(televendas.getFilialTelevenda().getCdEmp());
        result.setCdFilial(televendas.getFilialTelevenda().getCdFilial());

        if ((orcamento.getOrcamentoTelevendas().getOrgPedido() == ETipoOrigem.ECOMMERCE.getCodigo())
                || (orcamento.getOrcamentoTelevendas().getOrgPedido() == ETipoOrigem.PEDIDO_IQVIA.getCodigo())) {

            result.setCdUsu(usuarioCheckOut.getCdUsu());

        } else {
            result.setCdUsu(orcamento.getUsuario().getCdUsu());
        }
        // The seller is always the quote's user, even when cdUsu came from the check-out user.
        result.setCdVend(orcamento.getUsuario().getCdUsu());
        result.setNmComprador(orcamento.getCliente().getRzCli());
        result.setVlrDesc(new BigDecimal(orcamento.getVlrDescGeral()));
        result.setFrete(orcamento.getFrete());
        result.setFlagRealizarFat(true);
        // The e-commerce flag is set when the origin code equals 2; this check is separate from
        // the ETipoOrigem comparison above.
        result.setEcommerce(orcamento.getOrcamentoTelevendas().getOrgPedido() == 2);

        Logradouro logradouro = televendas.getLogradouro();
        // Complement and reference point are joined with a space, trimmed and cut to at most 60
        // characters, so a 75-character join keeps its first 60.
        String ptRefComplemento = String.format("%s %s", logradouro.getComplemento(), logradouro.getPontoReferencia()).trim();
        result.setDestinatarioEnd(logradouro.toEnderecoReduzido());
        result.setDestinatarioBairro(logradouro.getBairro());
        result.setDestinatarioComplPontoRef(ptRefComplemento.substring(0, (ptRefComplemento.length() > 60) ? 60 : ptRefComplemento.length()));
        result.setDestinatarioCep(logradouro.getCep());
        result.setDestinatarioCidade(logradouro.getDsCid());
        result.setDestinatarioUf(logradouro.getUf());
        result.setDestinatarioCdCid(logradouro.getCdCid());
        result.setDestinatarioNrEnd(logradouro.getNumero());
        result.setAplicativo("TELEVENDAS-LOGISTICA");
        result.setAplicativoVersao(orcamento.getVersaoTele());
        result.setDestCpfCnpjEntrega(logradouro.getDestCpfCnpjEntrega());
        result.setValorTotalSubsidioRessarcimento(televendas.getValorTotalSubsidioRessarcimento());

        // obsNf1 holds the trimmed quote message, but a convênio payment for an individual
        // customer overwrites it below.
        if ((orcamento.getMensagem() != null) && !orcamento.getMensagem().trim().isEmpty()) {
            result.setObsNf1(orcamento.getMensagem().trim());
        }

        result.setObsNf9(orcamento.getUsuario().toString());

        BigDecimal parcela;

        // cdCondPgto is rewritten for each payment, so the last payment in the list decides the
        // order's condition. On the changed NF-e flow a duplicata with a document gives its own
        // condition; otherwise the company default from the registry is used.
        for (OrcPag pag : orcamento.getOrcPagamentos()) {
            if (RegistryConfig.getParamFilial().isAlteraFluxoNfeGerarFinanceiro() && pag.getTipoPag().getMoeda().equals(EMoeda.DUPLICATA)
                    && (pag.getDocumentoDuplicata() != null)) {

                result.setCdCondPgto(pag.getDocumentoDuplicata().getCdCondPgto());
                result.getPagamentos().add(new OrcPagPreFatura(pag));

            } else {

                // Empresa must already be registered in RegistryGlobal under its simple name,
                // since its default payment condition is read from that entry.
                result.setCdCondPgto(((Empresa) RegistryGlobal.getRegistro(Empresa.class.getSimpleName())).getCdCondicaoPgtoPadrao());

                // Duplicata, card, crediário, convênio, PIX, transfer and deposit payments are
                // kept only when their document is present. NCC, cash, vale-compra and PBM
                // payments are always kept, and any other currency is dropped.
                if (pag.getTipoPag().getMoeda().equals(EMoeda.DUPLICATA) && (pag.getDocumentoDuplicata() != null)) {

                    result.getPagamentos().add(new OrcPagPreFatura(pag));

                } else if (pag.getTipoPag().getMoeda().equals(EMoeda.CARTAO)) {

                    if (pag.getDocumentoCartao() != null) {
                        result.getPagamentos().add(new OrcPagPreFatura(pag));
                    }

                } else if (pag.getTipoPag().getMoeda().equals(EMoeda.CREDIARIO)) {

                    if (pag.getDocumentoCrediario() != null) {
                        result.getPagamentos().add(new OrcPagPreFatura(pag));
                    }

                } else if (pag.getTipoPag().getMoeda().equals(EMoeda.CONVENIO)) {

                    if (pag.getDocumentoConvenio() != null) {

                        result.getPagamentos().add(new OrcPagPreFatura(pag));

                        StringBuilder objs = new StringBuilder();

                        // Requires a selected convênio on the quote. The text authorises payroll
                        // deduction and lists the installments.
                        objs.append("Autorizo o convenio : ").append(orcamento.getConvenioSelecionado().getDsConv()).append("\n");
                        objs.append("o desconto em folha de pagamento as Parcelas").append("\n");

                        OrcPagConvenio convenio = pag.getDocumentoConvenio();

                        // The installment is the float quotient vlrPag / qtdeParc, and the
                        // remainder is vlrPag modulo that value; qtdeParc must be above 0. A
                        // remainder above 0 is added to the first installment. For example, 100.00
                        // in 4 installments gives 25 with remainder 0, listed as 4x of 25.00.
                        parcela = new BigDecimal((pag.getVlrPag() / convenio.getQtdeParc()));
                        float resto = pag.getVlrPag() % parcela.floatValue();

                        if (resto > 0) {

                            objs.append("1x-R$").append(Utils.formatoNR.format(parcela.floatValue() + resto)).append("/ ");

                            if (convenio.getQtdeParc() > 1) {
                                objs.append(convenio.getQtdeParc() - 1).append("x-R$").append(Utils.formatoNR.format(parcela.setScale(2, RoundingMode.HALF_EVEN))).append("/ ");
                            }

                        } else {
                            objs.append(convenio.getQtdeParc()).append("x-R$").append(Utils.formatoNR.format(parcela.setScale(2, RoundingMode.HALF_EVEN))).append("/ ");
                        }

                        // Only individual customers get the authorisation text. The first 200
                        // characters go to obsNf1 and the next characters, up to position 400, go
                        // to obsNf2; anything past 400 is dropped.
                        if (orcamento.getCliente().isPessoaFisica()) {
                            if (objs.length() > 200) {
                                result.setObsNf1(objs.toString().substring(0, 200));
                                result.setObsNf2(objs.toString().substring(200, (objs.length() > 400) ? 400 : objs.length()));
                            } else {
                                result.setObsNf1(objs.toString());
                            }
                        }
                    }

                } else if (pag.getTipoPag().getMoeda().equals(EMoeda.NCC)) {
                    result.addPagamento(new OrcPagPreFatura(pag));

                } else if (pag.getTipoPag().getMoeda().equals(EMoeda.DINHEIRO)) {
                    result.addPagamento(new OrcPagPreFatura(pag));

                } else if (pag.getTipoPag().getMoeda().equals(EMoeda.VALE_COMPRA)) {
                    result.addPagamento(new OrcPagPreFatura(pag));
                } else if (pag.getTipoPag().getMoeda().equals(EMoeda.PBM)) {
                    result.addPagamento(new OrcPagPreFatura(pag));
                } else if (pag.getTipoPag().getMoeda().equals(EMoeda.PIX)) {
                    if (pag.getDocumentoPix() != null) {
                        result.getPagamentos().add(new OrcPagPreFatura(pag));
                    }
                } else if (pag.getTipoPag().getMoeda().equals(EMoeda.TRANSFER)) {
                    if (pag.getDocumentoTransferencia() != null) {
                        result.getPagamentos().add(new OrcPagPreFatura(pag));
                    }
                } else if (pag.getTipoPag().getMoeda().equals(EMoeda.DEPOSIT)) {
                    if (pag.getDocumentoDeposito() != null) {
                        result.getPagamentos().add(new OrcPagPreFatura(pag));
                    }
                }

            }
        }

        PedidoVendaItem pvi;
        OrcamentoProduto produtoTaxaEntrega = null;
        try {
            // The fee product is looked up with argument 1 for the current branch. On failure a
            // warning is shown and produtoTaxaEntrega stays null, so no item matches it and the
            // fee is billed as an ordinary item.
            produtoTaxaEntrega = RegistryGlobal.getServerLogistica().getTaxaEntrega(1, RegistryGlobal.getCdFilial());
        } catch (RetornoException ex) {
            StringBuilder sb = new StringBuilder("Não foi possível consultar produto taxa de entrega");
            sb.append("\n").append("TAXA DE ENTREGA NÃO SERÁ LANÇADA COMO FRETE, E SAIR COMO ITEM DE REVENDA");
            sb.append("\n\n").append("MOTIVO : ").append(ex.getMessage());
            sb.append("\n\n").append("FECHE A JANELA PARA PROCEGUIR COM O CHECK-OUT");
            UtilMessage.owner().ShowMessage("TAXA DE ENTREGA", sb.toString());
        }

        for (OrcamentoItem it : items) {
            // verifica se o item não é relativo ao um produto de entrega
            if (!it.getOrcamentoProduto().equals(produtoTaxaEntrega)) {
                pvi = new PedidoVendaItem();
                pvi.setCdEmp(result.getCdEmp());
                pvi.setCdFilial(result.getCdFilial());
                pvi.setCdProd(it.getOrcamentoProduto().getCdProd());
                pvi.setXpedItem(it.getXpedItem());//vincula o item do adm com o do televendas
                // A new line is added when no matching item exists yet, as containsItem judges, or
                // when isValidaProdutoBonificado finds a zero-valued twin; a bonus unit and a paid
                // unit of the same product therefore stay as separate lines. Otherwise the
                // quantities merge into the existing line.
                if (!result.containsItem(pvi) || isValidaProdutoBonificado((List<PedidoVendaItem>) result.getPedidoItens(), it)) {
                    // ordGrava is 1-based and follows insertion order.
                    pvi.setOrdGrava(result.getPedidoItens().size() + 1);
                    pvi.setPercDesc(new BigDecimal(it.getPercDesc()));
                    pvi.setQtEstAnt(new BigDecimal(it.getOrcamentoProduto().getQuantidadeEstoque()));
                    pvi.setQtIt(new BigDecimal(it.getQtdeItem()));
                    // The unit discount is multiplied by quantity, so vlrDesc holds the line's
                    // total discount, while vlrTotIt is the gross table price times quantity.
                    pvi.setVlrDesc(new BigDecimal(it.getVlrDesc()).multiply(pvi.getQtIt()));
                    pvi.setVlrIt(new BigDecimal(it.getOrcamentoProduto().getVlrTabela()));
                    pvi.setVlrProdPed(new BigDecimal(it.getOrcamentoProduto().getVlrTabela()));
                    pvi.setVlrTotIt(pvi.getVlrIt().multiply(pvi.getQtIt()));
                    pvi.setLotes(it.getLotes());
                    pvi.setReceita(it.getOrcamentoProduto().getReceita());

                    result.addItem(pvi);
                } else {
                    // Merging keeps one line per product. Quantity and total discount are summed,
                    // and the unit price becomes (old line total + new quantity × table price) /
                    // new quantity at 4 decimals. For example, 2 units totalling 20.00 plus 3
                    // units at 10.00 give 50.00 / 5 = 10.0000.
                    pvi = result.getItem(pvi);
                    // Calcula o desconto total do item do orcamento.
                    BigDecimal vlrTotalDescPed = new BigDecimal(it.getVlrDesc()).multiply(new BigDecimal(it.getQtdeItem()));
                    // Calcula o valor de tabela para a quantidade do item.
                    BigDecimal qtProdPrecoFeGeNumber = new BigDecimal(it.getQtdeItem());

                    BigDecimal totalTaxadeEntrega = (new BigDecimal(it.getOrcamentoProduto().getVlrTabela()).multiply(qtProdPrecoFeGeNumber));

                    pvi.setQtIt(pvi.getQtIt().add(qtProdPrecoFeGeNumber));
                    pvi.setVlrDesc(pvi.getVlrDesc().add(vlrTotalDescPed));
                    //atualiza o valor do liquido
                    BigDecimal prodPed = (pvi.getVlrTotIt().add(totalTaxadeEntrega)).divide(pvi.getQtIt(), 4, RoundingMode.HALF_EVEN);
                    pvi.setVlrIt(prodPed);
                    pvi.setVlrProdPed(prodPed);

                    pvi.setVlrTotIt(prodPed.multiply(pvi.getQtIt()));

                    // percDesc is recomputed as total discount / line total × 100, only when both
                    // price and discount are positive. For example, 5.00 off a 50.00 line gives
                    // 0.1000 × 100 = 10.0000.
                    if ((pvi.getVlrIt().compareTo(BigDecimal.ZERO) > 0) && (pvi.getVlrDesc().compareTo(BigDecimal.ZERO) > 0)) {
                        pvi.setPercDesc((pvi.getVlrDesc().divide(pvi.getVlrTotIt(), 4, RoundingMode.HALF_EVEN).multiply(BigDecimal.valueOf(100))));
                    }

                }

            } else {
                // caso seja taxa de entrega consideramos ela um frete do pedido
                result.setVlrFrete(new BigDecimal(it.getVlrTotIt()));

            }
        }// fim foreach orcItem   

        // Order total and product total are both summed from the lines' gross totals, before any
        // freight share.
        for (PedidoVendaItem pvenditem : result.getPedidoItens()) {
            result.setVlrTotPed(result.getVlrTotPed().add(pvenditem.getVlrTotIt()));//recupera o valor dos itens
            result.setVlrTotProd(result.getVlrTotProd().add(pvenditem.getVlrTotIt()));//recupera o valor total dos produtos
        }

        // Skipped when the product total is not positive, which also avoids dividing by zero; in
        // that case no freight share is set on the lines.
        if (result.getVlrTotProd().compareTo(BigDecimal.ZERO) > 0) {
            // atualiza o campo vlrProdFrete dos itens do pedido de venda, com base no frete do pedido
            BigDecimal aux = result.getVlrTotProd();
            // Freight is spread by line value: fator is freight / product total at 10 decimals,
            // and each share is (price × quantity − discount) × fator, rounded to 2 places. The
            // last line absorbs the gap between the rounded sum and the freight. For example,
            // 10.00 over three lines of 10.00 gives 3.33 each, summing to 9.99, so the last line
            // becomes 3.34.
            BigDecimal fator = result.getVlrFrete().divide(aux, 10, RoundingMode.HALF_EVEN);
            BigDecimal somaVlrProdFrete = BigDecimal.ZERO;
            int qtdeIten = result.getPedidoItens().size(); //necessario para fzr o controle de centavos

            //percorre os itens do pedido de venda
            for (PedidoVendaItem pvi2 : result.getPedidoItens()) {

                pvi2.setVlrProdFrete((pvi2.getVlrIt().multiply(pvi2.getQtIt()).subtract(pvi2.getVlrDesc()).multiply(fator)).setScale(2, RoundingMode.HALF_EVEN)); //arredonda para 2 casas
                somaVlrProdFrete = somaVlrProdFrete.add(pvi2.getVlrProdFrete());

                qtdeIten--;
                if (qtdeIten == 0) {
                    if (result.getVlrFrete().compareTo(somaVlrProdFrete) != 0) {
                        BigDecimal diferenca = somaVlrProdFrete.subtract(result.getVlrFrete());
                        pvi2.setVlrProdFrete(pvi2.getVlrProdFrete().subtract(diferenca));//realiza o 'Controle de centavos
                    }
                }
            }//fim foreach item do pedido
        }
        // Other charges on the quote go to vlrOutrosIt, outside the item totals.
        result.setVlrOutrosIt(new BigDecimal(orcamento.getOutrasTaxas()));

        return result;
    }

    /**
     * Método para separar o orçamento, em dois outros orçamentos, com base no
     * produto bonificado
     *
     * @param pedidoVenda
     * @return
     */
    private static List<PedidoVenda> separarProdutoSemValor(PedidoVenda pedidoVenda) {
        // Returns the paid order first, only when it still has lines, then the bonus-only copy. If
        // the JSON copy or the lot redistribution throws, the error is logged and the returned
        // list may be empty.
        List<PedidoVenda> result = new ArrayList<>();

        //realiza uma copia do PedidoVenda
        ObjectMapper ob = new ObjectMapper();

        try {
            // The deep copy is made by writing the order to JSON and reading it back, so the two
            // orders share no item or lot objects. PedidoVenda must round-trip through Jackson for
            // this to work.
            PedidoVenda pedidoVendaCopy = ob.readValue(ob.writeValueAsString(pedidoVenda), PedidoVenda.class);

            // valida os itens da copiaPedido
            for (Iterator<PedidoVendaItem> it = pedidoVendaCopy.getPedidoItens().iterator(); it.hasNext();) {
                PedidoVendaItem pvi = it.next();

                // The copy keeps only lines whose unit price is not positive, that is, the bonus
                // lines.
                if (pvi.getVlrIt().compareTo(BigDecimal.ZERO) > 0) {//se o item possuir um valor positivo,
                    it.remove();
                }

            }

            //deve-se alterar o valores para 0, pois agora o pedido so possui os produtos bonificados.
            pedidoVendaCopy.setCdCondPgto(90);
            // Totals are zeroed so addValorDeCustoOnProduto can rebuild them from the values the
            // server returns for the bonus lines. The movement nature then comes from the company
            // parameter.
            pedidoVendaCopy.setVlrTotPed(BigDecimal.ZERO);
            pedidoVendaCopy.setVlrTotProd(BigDecimal.ZERO);
            Operacao.addValorDeCustoOnProduto(pedidoVendaCopy, pedidoVendaCopy.getCdFilial());
            pedidoVendaCopy.setCdNtMov(RegistryConfig.getParamEmpresa().getCodNaturezaSolution());

            //valida os itens do pedido de venda
            for (Iterator<PedidoVendaItem> it = pedidoVenda.getPedidoItens().iterator(); it.hasNext();) {
                PedidoVendaItem pvi = it.next();
                // The original drops its zero-priced lines and keeps the paid ones. This pass runs
                // after the copy was made, so the copy still has the bonus lines.
                if (pvi.getVlrIt().compareTo(BigDecimal.ZERO) == 0) {//se o item possuir um valor igual a 0,
                    it.remove();
                }

            }//fim validacao

            // Lots are redistributed, and the paid order returned, only when paid lines remain; a
            // quote made only of bonus items yields just the copy.
            if (pedidoVenda.getPedidoItens().size() > 0) {
                //redistribui os lotes entre os itens com valor e os bonificados
                Operacao.doRedistribuiLoteProdutoBonificado(pedidoVenda.getPedidoItens(), pedidoVendaCopy.getPedidoItens());
                result.add(pedidoVenda);
            }
            // adiciona o segundo pedido criado com base no produto bonificado.                               
            result.add(pedidoVendaCopy);

        } catch (IOException ex) {
            Logger.getLogger(Operacao.class.getName()).log(Level.SEVERE, null, ex);
        }

        return result;

    }

    /**
     * Metodo utilizado para atualizar os itens do pedido com os valores
     * retornados para a bonificacao.
     *
     * @param pedidoVendaCopy pedido que sera alterado.
     * @param cdFilial para fazer o calculo de acordo com cada filial.
     */
    private static void addValorDeCustoOnProduto(PedidoVenda pedidoVendaCopy, int cdFilial) {
        try {
            // The server returns the bonus lines with their values. These replace the copy's
            // lines, and their vlrTotIt values are added to the zeroed totals. If the call throws,
            // the error is logged and the copy keeps its old lines with zero totals.
            List<PedidoVendaItem> susbsidioCustoList = RegistryConfig.getServerLogistica().addValorProdBonificacao((List<PedidoVendaItem>) pedidoVendaCopy.getPedidoItens(), cdFilial);

            // substitui os itens pelos itens retornados
            pedidoVendaCopy.getPedidoItens().clear();

            // atualiza os valores em cada item.
            for (PedidoVendaItem pedidoItem : susbsidioCustoList) {
                // agrega os valores
                pedidoVendaCopy.setVlrTotPed(pedidoVendaCopy.getVlrTotPed().add(pedidoItem.getVlrTotIt()));
                pedidoVendaCopy.setVlrTotProd(pedidoVendaCopy.getVlrTotProd().add(pedidoItem.getVlrTotIt()));
            }

            pedidoVendaCopy.getPedidoItens().addAll(susbsidioCustoList);

        } catch (Exception ex) {
            Logger.getLogger(Operacao.class.getName()).log(Level.SEVERE, null, ex);
        }

    }//fim addValorDeCustoOnProduto();

    /**
     * Método utilizado para validar o item atual: ao encontrar na lista o mesmo
     * produto, retorna se um dos dois possui valor total zero (bonificado).
     *
     * @param pedidoVendaItens
     * @param item
     * @return
     */
    private static boolean isValidaProdutoBonificado(List<PedidoVendaItem> pedidoVendaItens, OrcamentoItem item) {
        // Checks only the first line with the same product code. Returns true if that line or the
        // incoming item has a zero total, and false when no such line exists.
        for (PedidoVendaItem pedidoVendaItem : pedidoVendaItens) {
            // verificar se é o mesmo produto 
            if (pedidoVendaItem.getCdProd() == item.getOrcamentoProduto().getCdProd()) {
                // retorna se valor total do item for 0
                return (pedidoVendaItem.getVlrTotIt().compareTo(BigDecimal.ZERO) == 0) || (new BigDecimal(item.getVlrTotIt()).compareTo(BigDecimal.ZERO) == 0);
            }
        }

        return Boolean.FALSE;
    }

    /**
     * Método utilizado para redistribuir o lote do item bonificado, substituido
     * pelo lote do produto com valor.
     */
    private static void doRedistribuiLoteProdutoBonificado(Collection<PedidoVendaItem> phpv, Collection<PedidoVendaItem> phpvBon) throws JsonProcessingException, IOException {

        // Matches each paid line to each bonus line of the same product whose bonus side has lots.
        // The bonus lots are discarded and rebuilt from the paid line's lots until the bonus
        // quantity, taken as an int, is covered. A larger lot is split; an equal or smaller lot is
        // moved whole and removed from the paid line. For example, a bonus of 5 against paid lots
        // of 3 and 4 moves the 3-lot, then splits the 4-lot into 2 for the bonus and 2 left on the
        // paid line.
        for (PedidoVendaItem pedidoVendaItemPhpv : phpv) {
            for (PedidoVendaItem pedidoVendaItemBon : phpvBon) {
                // verificar se é o mesmo produto e se o item bonificado possui lotes.
                if (pedidoVendaItemPhpv.getCdProd() == pedidoVendaItemBon.getCdProd() && (!pedidoVendaItemBon.getLotes().isEmpty())) {

                    pedidoVendaItemBon.getLotes().clear();

                    int auxBon = pedidoVendaItemBon.getQtIt().intValue();//auxiliar para redistribuir os lotes do produto.!!                               

                    for (Iterator<Lote> itLote = pedidoVendaItemPhpv.getLotes().iterator(); itLote.hasNext();) {
                        Lote loteCli = itLote.next();
                        // realiza uma cópia do lote para não referenciar o objeto que o chamou.
                        ObjectMapper mapper = new ObjectMapper();
                        // Each lot is copied through JSON, so a split gives the bonus line its own
                        // Lote while the paid lot's quantity is reduced in place.
                        Lote loteCopy = mapper.readValue(mapper.writeValueAsString(loteCli), Lote.class);

                        // achou um lote maior que o resto
                        if ((loteCli.getQuantidade() > auxBon) && (auxBon > 0)) {

                            loteCopy.setQuantidade(auxBon); // lote copia pega o valor restante do pedido bonificado.                            
                            loteCli.setQuantidade(loteCli.getQuantidade() - auxBon);
                            pedidoVendaItemBon.getLotes().add(loteCopy);
                            auxBon = 0;

                            // achou um lote igual ao resto
                        } else if ((loteCli.getQuantidade() == auxBon)) {

                            pedidoVendaItemBon.getLotes().add(loteCli);
                            auxBon = 0;
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while the paid lots are being
                            // walked.
                            itLote.remove(); //deve remover o lote

                            // achou um lote menor que o resto
                        } else if (auxBon > loteCli.getQuantidade()) {

                            pedidoVendaItemBon.getLotes().add(loteCli);
                            auxBon -= loteCli.getQuantidade();
                            itLote.remove(); //deve remover o lote                                 
                        }
                    }
                }
            }
        }
    }

}
