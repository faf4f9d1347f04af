/*
 * Swing modal dialog that takes the current order, finds the PBM convênios open to a customer
 * document, checks the beneficiary's eligibility and product registration, and asks for a
 * pre-authorization of the order items. The constructor loads the order, branch, application
 * parameters, credentials and an authentication token in a fixed order, because each step reads
 * fields set by the ones before it. It then fills the combos and loads the convênio list on a
 * background worker. Corporate convênios come from a remote query by document and industry
 * convênios from a JSON snapshot stored for the branch; both go into one filterable combo whose
 * last entry is a placeholder. Picking a convênio fills the product table and enables the
 * beneficiary lookup, and a loaded beneficiary enables the authorization button. Every remote call
 * runs through a WaitTask whose result is read with get() right after start().
 */
package br.zenrotec.core.forms.pbm.calmevo;

import br.com.belrelia.comunicador.pbm.CalmeVoConcentradorRequest;
import br.com.belrelia.pbm.calmevo.rest.model.BeneficiaryDTO;
import br.com.belrelia.pbm.calmevo.rest.model.BeneficiaryResponseDTO;
import br.com.belrelia.pbm.calmevo.rest.model.BenefitDTO;
import br.com.belrelia.pbm.calmevo.rest.model.ItemDTO;
import br.com.belrelia.pbm.calmevo.rest.model.MembershipProductDTO;
import br.com.belrelia.pbm.calmevo.rest.model.PrescriptionDTO;
import br.com.belrelia.pbm.calmevo.rest.model.PrescriptorDTO;
import br.com.belrelia.pbm.calmevo.rest.model.ProductDTO;
import br.com.belrelia.pbm.calmevo.rest.model.TokenDTO;
import br.com.belrelia.pbm.calmevo.rest.model.TransactionDTO;
import br.com.belrelia.pbm.calmevo.rest.model.TransactionResponseDTO;
import br.com.belrelia.pbm.calmevo.rest.utils.Convert;
import br.zenrotec.core.enums.EEstado;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.exececao.AplicacaoException;
import br.zenrotec.core.forms.util.ComboBoxFilterDecorator;
import br.zenrotec.core.forms.util.CustomComboRenderer;
import br.zenrotec.core.forms.util.Util;
import br.zenrotec.core.forms.util.WaitTask;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.core.tablemodel.pbm.calmevo.TableProdutosConvenio;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.Medico;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.Produto;
import br.zenrotec.entidades.Receita;
import br.zenrotec.logistica.tablemodel.SystemAbstractTable;
import br.zenrotec.pbm.PbmCredencial;
import br.zenrotec.pbm.TipoPbm;
import br.zenrotec.pbm.calmevo.ConvenioCalmeVo;
import br.zenrotec.pbm.calmevo.PbmCalmevoCnpjJsonHist;
import br.zenrotec.pbm.calmevo.ProdutoCalmeVo;
import br.zenrotec.pbm.calmevo.enums.ETipoConvenioCalmeVo;
import br.zenrotec.pbm.calmevo.enums.ETipoPrescritorCalmeVo;
import br.zenrotec.pbm.calmevo.exception.CodigoEanNullException;

import java.awt.Component;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.json.JSONObject;

public class FrmPBMCalmevo extends javax.swing.JDialog {

    /**
     * Used only by logErrorMessage; the button handlers create their own logger under the same
     * class name.
     */
    private static final Logger LOGGER = Logger.getLogger(FrmPBMCalmevo.class.getName());

    /**
     * PBM type code passed, together with the branch code, to fetch this dialog's credentials in
     * carregarPbmCredencial.
     */
    private final int tipoPbmCalmevo = TipoPbm.E_PHARMA.getCodigo();

    /**
     * Placeholder that is appended last to the convênio combo and selected after each fill. It is
     * recognised by its name, and selecting it resets the document label, locks document entry and
     * empties the product table.
     */
    private static final ConvenioCalmeVo SELECIONE_UM_CONVENIO = new ConvenioCalmeVo("--Selecione um Convênio--");
    /**
     * Placeholder for the UF combo; montarTrasactionDTO adds a prescription only when this combo
     * no longer shows it.
     */
    private static final String SELECIONE_UM_2 = "--";
    /**
     * Placeholder for the prescriber type combo, checked in montarTrasactionDTO in the same way as
     * the UF placeholder.
     */
    private static final String SELECIONE_UM_3 = "---";

    /**
     * Order being authorized, taken from RegistryPedido; almost every loader reads it, so
     * carregarPedido has to run first.
     */
    private Orcamento pedido;

    /**
     * Application parameters of the order's branch; they supply the concentrator IP, so they must
     * be loaded before carregarConcentradorRequest.
     */
    private ParAplicacao parAplicacao;

    /**
     * Convênios from both sources. limparListaConvenio swaps it for an empty list before each
     * reload, and it is then appended to in order: corporate first, industry second.
     */
    private List<ConvenioCalmeVo> listaConvenio;

    /**
     * Eligibility response. Its nested beneficiary gives the holder's name and its token goes with
     * the pre-authorization request; consultar resets it to null each time.
     */
    private BeneficiaryResponseDTO beneficiario;

    /**
     * URL, user, password and store code for the PBM service; the URL goes to every concentrator
     * call.
     */
    private PbmCredencial pbmCredencial;

    /**
     * Client for the concentrator at the IP from parAplicacao; every remote PBM call goes through
     * it.
     */
    private CalmeVoConcentradorRequest calmeVoConcentradorRequest;

    /**
     * Authentication token, fetched at construction and fetched again by each consultar before the
     * beneficiary lookup.
     */
    private TokenDTO tokenAutenticacao;

    /**
     * Branch code used for the credentials, the industry convênio snapshot and the stock lookup.
     */
    private int cdFilial;

    /**
     * Last real convênio picked in the combo. Only the item listener sets it, and never to the
     * placeholder, so it keeps the previous choice while the placeholder is selected.
     */
    private ConvenioCalmeVo convenioSelecionado;

    /**
     * EANs of the selected convênio's products, the input to
     * retornarListaProdutoConvenioDisponivelEstoque.
     */
    private List<String> listaCdEanListaProdutoConvenio;

    /**
     * Gate for the combo item listener: false before the first fill and after Editar, true once
     * preencherComboBoxConvenio finishes.
     */
    private Boolean isPreenchidoJComboBoxConvenio = Boolean.FALSE;

    /**
     * Order products carrying their first barcode as EAN; null when any order item has no barcode.
     */
    private List<Produto> listaProdutoPedido;

    /**
     * Branch products whose EAN appears in the selected convênio, as returned by the server;
     * intersected with the order products.
     */
    private List<Produto> listaProdutoConvenioEstoque;

    /**
     * Order products in the convênio that the PBM reports as not registered for this beneficiary;
     * filled by validarDadosValidacaoCadastroBeneficiarioProdutos and read through a getter.
     */
    private List<Produto> listaProdutoPedidoConvenioNaoCadastrados;
    /**
     * Order products that were found in the convênio stock list, in the order's sequence.
     */
    private List<Produto> listaIntersecao;
    /**
     * Membership answer from the probe call made with EAN "0"; its membership flag tells whether
     * the holder is registered at all.
     */
    private MembershipProductDTO dadosValidacaoCadastro;
    /**
     * Product whose EAN the remote check in carregarDadosValidacaoCadastroBeneficiarioProdutos
     * reads, so it must be set before each call.
     */
    private Produto produtoParaValidacaoCadastro;

    /**
     * Request body built by montarTrasactionDTO and read inside the gerarAutorizacao task, so it
     * must be assigned first.
     */
    private TransactionDTO transactionDTOBody;
    /**
     * Last pre-authorization response, handed out through getAutorizacao.
     */
    private TransactionResponseDTO autorizacao;

    /**
     * Branch CNPJ, sent in the corporate convênio query and as the transaction's store CNPJ.
     */
    private String cnpjFilial;

    /**
     * Holds the dialog's creation time until a prescription is added to a transaction; then it
     * holds the parsed prescription date.
     */
    private Date dataReceita = new Date();

    /**
     * The loading order matters. pedido feeds the branch, CNPJ, products and customer document.
     * The parameters feed the concentrator client, and the credentials feed the token. The combo
     * models must exist before preSelecionarPrescritor selects items in them. Checked exceptions
     * from the synchronous steps reach the caller, while the convênio list loads last, in the
     * background.
     */
    public FrmPBMCalmevo(java.awt.Window owner) throws ParseException, IOException, RetornoException {
        super(owner);
        super.setModal(true);
        inicializarTela();

        carregarPedido();
        carregarFilial();
        carregarCnpjFilial();
        carregarListaProdutoPedido();
        carregarCpfCliente();
        carregarParametrosAplicacao();
        carregarConcentradorRequest();
        carregarPbmCredencial();
        carregarTokenAutenticacao();
        carregarListaTipoPrescritor();
        carregarListaUf();
        preSelecionarPrescritor();
        carregarListaConvenioAsync();
    }

    /**
     * Builds the components and starts with the document field, load button, holder name,
     * authorize button and product table disabled. Picking a convênio and finding a beneficiary
     * enable them step by step.
     */
    private void inicializarTela() {
        initComponents();
        setTitle("PBM calmeVo");
        setLocationRelativeTo(null);
        desabilitarDocumentoAutenticacao();
        desabilitarBotaoCarregarTitular();
        desabilitarNomeTitular();
        desabilitarBtnGerarAutorizacao();
        desabilitarTabelaListaProduto();
        definirNomeBtnEditarDocumento();
    }

    /**
     * Runs carregarListaConvenio off the event thread so the constructor can return. done() calls
     * get() only to surface a failure, whose stack trace is printed and not shown to the user.
     */
    private void carregarListaConvenioAsync() {
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                carregarListaConvenio();
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Keeps the edit button's text matching the document label, e.g. the label "CPF/Matrícula"
     * gives "Editar CPF/Matrícula".
     */
    private void definirNomeBtnEditarDocumento() {
        btnEditarDocumento.setText("Editar " + labelDocumentoAutenticacao.getText());
    }

    private void habilitarDocumentoAutenticacao() {
        setEnabledDocumentoAutenticacao(Boolean.TRUE);
    }

    private void desabilitarDocumentoAutenticacao() {
        setEnabledDocumentoAutenticacao(Boolean.FALSE);
    }

    /**
     * Disabling also makes the field read-only, so the document can only change after Editar turns
     * it back on.
     */
    private void setEnabledDocumentoAutenticacao(Boolean enabled) {
        labelDocumentoAutenticacao.setEnabled(enabled);
        txtDocumentoAutenticacao.setEnabled(enabled);
        txtDocumentoAutenticacao.setEditable(enabled);
    }

    private void habilitarCarregarTitular() {
        setEnabledBtnCarregarTitular(Boolean.TRUE);
    }

    private void desabilitarBotaoCarregarTitular() {
        setEnabledBtnCarregarTitular(Boolean.FALSE);
    }

    private void setEnabledBtnCarregarTitular(Boolean enabled) {
        btnCarregarTitular.setEnabled(enabled);
    }

    private void desabilitarNomeTitular() {
        setEnabledNomeTitular(Boolean.FALSE);
    }

    /**
     * Only called with false; consultar fills the holder name, the user never types it.
     */
    private void setEnabledNomeTitular(Boolean enabled) {
        labelNomeTitular.setEnabled(enabled);
        txtNomeTitular.setEnabled(enabled);
        txtNomeTitular.setEditable(enabled);
    }

    private void habilitarBtnGerarAutorizacao() {
        setEnabledBtnGerarAutorizacao(Boolean.TRUE);
    }

    private void desabilitarBtnGerarAutorizacao() {
        setEnabledBtnGerarAutorizacao(Boolean.FALSE);
    }

    private void setEnabledBtnGerarAutorizacao(Boolean enabled) {
        btnGerarAutorizacao.setEnabled(enabled);
    }

    private void habilitarTabelaListaProduto() {
        setEnabledListaProduto(Boolean.TRUE);
    }

    private void desabilitarTabelaListaProduto() {
        setEnabledListaProduto(Boolean.FALSE);
    }

    /**
     * Label and table are switched together; the table stays disabled when the convênio has no
     * products in branch stock.
     */
    private void setEnabledListaProduto(Boolean enabled) {
        labelTableProdutosConvenio.setEnabled(enabled);
        jTableProdutosConvenio.setEnabled(enabled);
    }

    private void carregarPedido() {
        pedido = RegistryPedido.getPedido();
    }

    /**
     * Prefills the document with the customer's CPF/CNPJ when the order has a customer; otherwise
     * the field stays empty and consultar asks for it.
     */
    private void carregarCpfCliente() {
        if (pedido.getCliente() != null) {
            txtDocumentoAutenticacao.setText(pedido.getCliente().getCgcCpf());
        }
    }

    /**
     * The list returned can be null; see retornarListaProdutoPedido.
     */
    private void carregarListaProdutoPedido() {
        listaProdutoPedido = new ArrayList<>();
        listaProdutoPedido = retornarListaProdutoPedido();
    }

    private void carregarFilial() {
        // Requires the order to have a televendas record with a branch; the CNPJ below is read the
        // same way.
        cdFilial = pedido.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial();
    }

    private void carregarCnpjFilial() {
        cnpjFilial = pedido.getOrcamentoTelevendas().getFilialTelevenda().getCnpj();
    }

    private void carregarParametrosAplicacao() throws RetornoException {
        parAplicacao = RegistryGlobal.getServerBasic().getParAplicacao(pedido.getOrcamentoTelevendas().getFilialTelevenda());
    }

    /**
     * Rebuilds the convênio list from scratch: clear it, run the corporate query, read the
     * industry snapshot, then refill the combo with the placeholder last.
     */
    private void carregarListaConvenio() throws RetornoException {
        limparListaConvenio();
        carregarListaConvenioCorporativoPorDocumentoCliente();
        carregarListaConvenioIndustria();
        preencherComboBoxConvenio();
    }

    /**
     * Asks for corporate convênios for the typed document and the branch CNPJ. A null or empty
     * answer shows and logs a message asking the user to edit the document. A non-empty answer is
     * converted and appended to listaConvenio.
     */
    private void carregarListaConvenioCorporativoPorDocumentoCliente() {
        WaitTask waitTask = new WaitTask<List<BenefitDTO>>(this, "Convênios Corporativos por Documento") {
            @Override
            protected List<BenefitDTO> processarTarefa() throws Exception {
                return calmeVoConcentradorRequest.obterListaConvenioCorporativoPorDocumento(
                        pbmCredencial.getUrl(),
                        tokenAutenticacao.getToken(),
                        txtDocumentoAutenticacao.getText(),
                        cnpjFilial
                );
            }
        };
        waitTask.start();

        // The raw WaitTask type returns Object, so the result is cast right after start().
        List<BenefitDTO> listaBenefitDTO = (List<BenefitDTO>) waitTask.get();

        if (Objects.nonNull(listaBenefitDTO) && !listaBenefitDTO.isEmpty()) {
            List<ConvenioCalmeVo> convenios = convertToListConvenioCalmeVo(listaBenefitDTO);
            listaConvenio.addAll(convenios);
        } else {
            final String documento = txtDocumentoAutenticacao.getText();
            final String rotuloDocumento = labelDocumentoAutenticacao.getText();
            final var mensagem = String.format("Não foi encontrado nenhum Convênio Corporativo para o \"%s\": \"%s\"\n" +
                    "Edite o documento e busque por convênios novamente!", rotuloDocumento, documento);
            displayErrorMessage(mensagem);
            logErrorMessage(mensagem);
        }
    }

    /**
     * Reads the industry convênio snapshot stored for the branch as of now and, when one exists,
     * parses its JSON into convênios appended after the corporate ones.
     */
    private void carregarListaConvenioIndustria() {
        WaitTask waitTask = new WaitTask<PbmCalmevoCnpjJsonHist>(this, "Convênios de Indústria") {
            @Override
            protected PbmCalmevoCnpjJsonHist processarTarefa() throws Exception {
                return RegistryGlobal.getServer().getPbmCalmevoCnpjJsonHist(cdFilial, new Date());
            }
        };
        waitTask.start();

        PbmCalmevoCnpjJsonHist pbmCalmevoCnpjJsonHist = (PbmCalmevoCnpjJsonHist) waitTask.get();
        if (Objects.nonNull(pbmCalmevoCnpjJsonHist)) {
            List<ConvenioCalmeVo> convenios = convertToListConvenioCalmeVo(pbmCalmevoCnpjJsonHist.getJson());
            listaConvenio.addAll(convenios);
        } else {
            final String mensagem = "Não foi encontrado nenhum Convênio Industria carregado em nossa Base, caso " +
                    "necessite verifique as Configurações da PBM e valide se o Job/Serviço do Vendas-Server está " +
                    "rodando corretamente.";
        }
    }

    /**
     * Lists every prescriber type followed by the "---" placeholder, which stays selected unless
     * preSelecionarPrescritor finds a prescription.
     */
    private void carregarListaTipoPrescritor() {
        preencherComboBoxTipoPrescritor(new ArrayList<ETipoPrescritorCalmeVo>(EnumSet.allOf(ETipoPrescritorCalmeVo.class)));
    }

    private void carregarListaUf() {
        preencherComboBoxUf(new ArrayList<EEstado>(EnumSet.allOf(EEstado.class)));
    }

    /**
     * Copies the prescriber from the first order item that has a prescription: the type from the
     * doctor's document type code, the UF, the document number and the prescription date as
     * dd/MM/yyyy. Items without a prescription are skipped; if there is none, the combos keep
     * their placeholders.
     */
    private void preSelecionarPrescritor() {
        for (OrcamentoItem item : pedido.getOrcamentoItems()) {
            final Receita receita = item.getOrcamentoProduto().getReceita();
            if (!Objects.nonNull(receita)) continue;
            final Medico medicoReceita = receita.getMedicoReceita();

            // The type code is stored as text, so it is parsed as a Short and widened to int to
            // look up the enum.
            final ETipoPrescritorCalmeVo eTipoPrescritorCalmeVo = ETipoPrescritorCalmeVo.valueOfCodigo(Short.valueOf(medicoReceita.getCdTpDoc()).intValue());
            jComboBoxTipoPrescritor.setSelectedItem(eTipoPrescritorCalmeVo);

            final EEstado eEstado = EEstado.valueOfUf(medicoReceita.getUfDoc());
            jComboBoxUFPrescritor.setSelectedItem(eEstado);

            txtNumeroDocumentoPrescritor.setText(medicoReceita.getNrDoc());

            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            jFtfDataReceita.setText(sdf.format(receita.getDataReceita()));

            break;
        }
    }

    /**
     * The empty credential is replaced by whatever the task returns for this branch and PBM type.
     */
    private void carregarPbmCredencial() {
        pbmCredencial = new PbmCredencial();

        WaitTask waitTask = new WaitTask<PbmCredencial>(this, "Carregamento das Credenciais da PBM") {
            @Override
            protected PbmCredencial processarTarefa() throws Exception {
                return RegistryGlobal.getServer().getPbmCredencial(cdFilial, tipoPbmCalmevo);
            }
        };
        waitTask.start();

        pbmCredencial = (PbmCredencial) waitTask.get();
    }

    /**
     * Reads parAplicacao, so it has to run after carregarParametrosAplicacao.
     */
    private void carregarConcentradorRequest() {
        calmeVoConcentradorRequest = new CalmeVoConcentradorRequest(parAplicacao.getConcentradorPbmIp());
    }

    /**
     * Logs in with the credential's URL, user, password and store code, so it has to run after
     * carregarPbmCredencial; the empty token is then replaced by the task's result.
     */
    private void carregarTokenAutenticacao() {
        tokenAutenticacao = new TokenDTO();

        WaitTask waitTask = new WaitTask<TokenDTO>(this, "Carregamento do Token de Autenticação") {
            @Override
            protected TokenDTO processarTarefa() throws Exception {
                return calmeVoConcentradorRequest.obterTokenAutenticacao(
                        pbmCredencial.getUrl(),
                        pbmCredencial.getUsuario(),
                        pbmCredencial.getSenha(),
                        pbmCredencial.getCodigoLoja());
            }
        };
        waitTask.start();

        tokenAutenticacao = (TokenDTO) waitTask.get();
    }

    /**
     * Asks for the typed document's eligibility in the selected convênio, sending the convênio
     * code as text. The response carries the holder and a beneficiary token that gerarAutorizacao
     * uses later.
     */
    private void carregarBeneficiario() {
        beneficiario = new BeneficiaryResponseDTO();

        WaitTask waitTask = new WaitTask<BeneficiaryResponseDTO>(this, "Carregamento do Beneficiário") {
            @Override
            protected BeneficiaryResponseDTO processarTarefa() throws Exception {
                return calmeVoConcentradorRequest.obterTokenEligibilidade(
                        pbmCredencial.getUrl(),
                        tokenAutenticacao.getToken(),
                        convenioSelecionado.getCodigo().toString(),
                        txtDocumentoAutenticacao.getText());
            }
        };
        waitTask.start();

        beneficiario = (BeneficiaryResponseDTO) waitTask.get();
    }

    /**
     * Asks whether the document is registered in the selected convênio and whether the EAN of
     * produtoParaValidacaoCadastro is registered for it. It returns the answer without storing it.
     */
    private MembershipProductDTO carregarDadosValidacaoCadastroBeneficiarioProdutos() {
        WaitTask waitTask = new WaitTask<MembershipProductDTO>(this, "Verificação se Beneficiário e Produto estão Cadastrados no Convênio") {
            @Override
            protected MembershipProductDTO processarTarefa() throws Exception {
                return calmeVoConcentradorRequest.obterSeBeneficiarioProdutoCadastradoBeneficio(
                        pbmCredencial.getUrl(),
                        tokenAutenticacao.getToken(),
                        convenioSelecionado.getCodigo().toString(),
                        txtDocumentoAutenticacao.getText(),
                        produtoParaValidacaoCadastro.getCdEan()
                );
            }
        };
        waitTask.start();

        return (MembershipProductDTO) waitTask.get();
    }

    /**
     * Sends transactionDTOBody with both the login token and the beneficiary token and returns the
     * response; the caller checks it for null.
     */
    private TransactionResponseDTO gerarAutorizacao() {
        WaitTask waitTask = new WaitTask<TransactionResponseDTO>(this, "Geração de Autorização") {
            @Override
            protected TransactionResponseDTO processarTarefa() throws Exception {
                return calmeVoConcentradorRequest.gerarPreAutorizacao(
                        pbmCredencial.getUrl(),
                        tokenAutenticacao.getToken(),
                        beneficiario.getToken(),
                        transactionDTOBody
                );
            }
        };
        waitTask.start();

        return (TransactionResponseDTO) waitTask.get();
    }

    /**
     * Fills dadosValidacaoCadastro and listaProdutoPedidoConvenioNaoCadastrados. A first probe
     * with EAN "0" is used only for its membership flag; then each product in the intersection is
     * checked in turn. Example: intersection [A, B, C], holder is a member, B's product flag is
     * false, so the list ends as [B]. For a non-member the loop stops after its first call and the
     * list stays empty.
     */
    private void validarDadosValidacaoCadastroBeneficiarioProdutos() {
        produtoParaValidacaoCadastro = new Produto();
        produtoParaValidacaoCadastro.setCdEan("0");

        dadosValidacaoCadastro = carregarDadosValidacaoCadastroBeneficiarioProdutos();

        listaIntersecao = retornarIntersecaoListaProdutoPedidoListaProdutoConvenio();
        listaProdutoPedidoConvenioNaoCadastrados = new ArrayList<>();

        for (int i = 0; i < listaIntersecao.size(); i++) {
            produtoParaValidacaoCadastro = listaIntersecao.get(i);
            MembershipProductDTO dadosValidacaoCadastroLoop = carregarDadosValidacaoCadastroBeneficiarioProdutos();

            // The i == 0 test reads the probe's membership, not the loop answer, so the break
            // depends only on the holder.
            if (i == 0 && Boolean.FALSE.equals(dadosValidacaoCadastro.getMembership())) {
                // o primeiro item já indica que o benificiário não possui cadastro em convênio
                // não precisa percorrer o loop todo
                break;
            } else if (Boolean.FALSE.equals(dadosValidacaoCadastroLoop.getProduct())) {
                listaProdutoPedidoConvenioNaoCadastrados.add(listaIntersecao.get(i));
            }
        }
    }

    /**
     * Asks the server which branch products carry any of the convênio EANs; the result feeds the
     * product table and the intersection.
     */
    private List<Produto> retornarListaProdutoConvenioDisponivelEstoque() {
        WaitTask waitTask = new WaitTask<List<Produto>>(this, "Lista de Produtos do Convênio disponíveis no estoque") {
            @Override
            protected List<Produto> processarTarefa() throws Exception {
                return RegistryGlobal.getServer().getListaProdutoPorListaEan(cdFilial, listaCdEanListaProdutoConvenio);
            }
        };
        waitTask.start();

        return (List<Produto>) waitTask.get();
    }

    /**
     * Builds one Produto per order item, copying company, branch, code and description and taking
     * the first barcode the server lists as its EAN. A single item without a barcode shows a
     * notice and makes the whole result null, so nothing is sent for authorization.
     */
    private List<Produto> retornarListaProdutoPedido() {
        WaitTask waitTask = new WaitTask<List<Produto>>(this, "Carregar Lista de Produtos do Pedido com EAN") {
            @Override
            protected List<Produto> processarTarefa() throws Exception {
                List<Produto> listaProduto = new ArrayList<>();
                List<String> listaCodDeBarras;

                for (OrcamentoItem item : pedido.getOrcamentoItems()) {
                    Produto produto = new Produto();
                    produto.setCdEmp(item.getOrcamentoProduto().getCdEmp());
                    produto.setCdFilial(item.getOrcamentoProduto().getCdFilial());
                    produto.setCdProd(item.getOrcamentoProduto().getCdProd());
                    produto.setDsProd(item.getOrcamentoProduto().getDsProd());

                    listaCodDeBarras = RegistryGlobal.getServer().getCodigosDeBarra(item.getOrcamentoProduto().getCdProd());

                    // When a product has several barcodes, only the first is used.
                    if (listaCodDeBarras != null && listaCodDeBarras.size() > 0) {
                        produto.setCdEan(listaCodDeBarras.get(0));
                        listaProduto.add(produto);
                    } else {
                        JOptionPane.showMessageDialog(
                                FrmPBMCalmevo.this,
                                "Produto sem código de barras (Código EAN) !\n Não é possível enviar para PBM.",
                                "Atenção",
                                JOptionPane.INFORMATION_MESSAGE
                        );
                        return null;
                    }
                }
                return listaProduto;
            }
        };
        waitTask.start();

        return (List<Produto>) waitTask.get();
    }

    /**
     * For each order product, takes the first convênio stock product with the same EAN and adds
     * the stock product. Example: order EANs [X, Y] and stock EANs [Y, Z] give [stock Y]. Needs
     * listaProdutoConvenioEstoque, which a convênio selection sets.
     */
    private List<Produto> retornarIntersecaoListaProdutoPedidoListaProdutoConvenio() {
        List<Produto> listaIntersecao = new ArrayList<>();
        for (Produto produto : listaProdutoPedido) {
            for (Produto produtoConvenio : listaProdutoConvenioEstoque) {
                if (produto.getCdEan().equals(produtoConvenio.getCdEan())) {
                    listaIntersecao.add(produtoConvenio);
                    break;
                }
            }
        }
        return listaIntersecao;
    }

    /**
     * Turns corporate benefits into convênios named "CORP - <card name> - <client name>". The
     * document type is the client's own value when it has one. Otherwise, if a beneficiary is
     * present, it is 0 (CPF) when there is no cardholder number and 2 (CPF/Carteirinha) when there
     * is one. No product list is set here.
     */
    private List<ConvenioCalmeVo> convertToListConvenioCalmeVo(List<BenefitDTO> listaBenefitDTO) {
        List<ConvenioCalmeVo> convenios = new ArrayList<>();
        for (BenefitDTO benefitDTO : listaBenefitDTO) {
            ConvenioCalmeVo convenioCalmeVo = new ConvenioCalmeVo();
            convenioCalmeVo.setCodigo(benefitDTO.getClient().getId());
            convenioCalmeVo.setNome("CORP - " + benefitDTO.getClient().getCardIdentifier().getName() + " - " + benefitDTO.getClient().getName());
            final Integer authenticationDocument = benefitDTO.getClient().getAuthenticationDocument();
            if (authenticationDocument == null) {
                final BeneficiaryDTO beneficiary = benefitDTO.getBeneficiary();
                if (beneficiary != null) {
                    final String cardholderNumber = beneficiary.getCardholderNumber();
                    if ((cardholderNumber == null) || cardholderNumber.isEmpty()) {
                        convenioCalmeVo.setDocumentoAutenticacao(0);
                    } else {
                        convenioCalmeVo.setDocumentoAutenticacao(2);
                    }
                } else {
                    convenioCalmeVo.setDocumentoAutenticacao(authenticationDocument);
                }
            } else {
                convenioCalmeVo.setDocumentoAutenticacao(authenticationDocument);
            }
            convenioCalmeVo.setTipoConvenioCalmeVo(ETipoConvenioCalmeVo.CONV_CORPORATIVO);
            convenios.add(convenioCalmeVo);
        }
        return convenios;
    }

    /**
     * Parses the stored snapshot: the JSON object becomes an array of benefits. Each benefit
     * becomes an "INDU - <client name>" convênio with its registration flags, registration URL,
     * phone and product list.
     */
    private List<ConvenioCalmeVo> convertToListConvenioCalmeVo(String json) {
        JSONObject jsonObject = new JSONObject(json);
        List<BenefitDTO> listaBenefitDTO = Convert.toListDTO(jsonObject, BenefitDTO[].class);

        List<ConvenioCalmeVo> convenios = new ArrayList<>();
        for (BenefitDTO benefitDTO : listaBenefitDTO) {
            ConvenioCalmeVo convenioCalmeVo = new ConvenioCalmeVo();
            convenioCalmeVo.setCodigo(benefitDTO.getClient().getId());
            convenioCalmeVo.setNome("INDU - " + benefitDTO.getClient().getName());
            convenioCalmeVo.setDocumentoAutenticacao(benefitDTO.getClient().getAuthenticationDocument());
            convenioCalmeVo.setTipoConvenioCalmeVo(ETipoConvenioCalmeVo.CONV_INDUSTRIA);
            convenioCalmeVo.setPossibilitaCadastroDinamico(benefitDTO.isAllowCustomMembership());
            convenioCalmeVo.setRequerCadastro(benefitDTO.isRequiresMembership());
            convenioCalmeVo.setUrlCadastro(benefitDTO.getSiteUrl());
            convenioCalmeVo.setTelefoneCadastro(benefitDTO.getPhone());
            convenioCalmeVo.setListaProduto(convertToListProdutoCalmeVo(benefitDTO.getProducts()));
            convenios.add(convenioCalmeVo);
        }
        return convenios;
    }

    /**
     * Keeps the EAN, name and presentation of each product, in the order given.
     */
    private List<ProdutoCalmeVo> convertToListProdutoCalmeVo(List<ProductDTO> products) {
        List<ProdutoCalmeVo> produtos = new ArrayList<>();

        for (ProductDTO product : products) {
            ProdutoCalmeVo produtoCalmeVo = new ProdutoCalmeVo();
            produtoCalmeVo.setEan(product.getEan());
            produtoCalmeVo.setNome(product.getName());
            produtoCalmeVo.setNomeApresentacao(product.getPresentation());
            produtos.add(produtoCalmeVo);
        }

        return produtos;
    }

    /**
     * Combo filter. An empty filter keeps every entry; otherwise the rendered text must contain
     * the filter, ignoring case, e.g. "indu" keeps the "INDU - ..." entries.
     */
    private static boolean convenioFilter(ConvenioCalmeVo element, String filter) {
        if (filter.isEmpty()) {
            return true;
        }

        final String elementDisplayText = CustomComboRenderer.getConvenioDisplayText(element).toLowerCase();
        return elementDisplayText.contains(filter.toLowerCase());
    }

    /**
     * Listeners fire while the model and selection change. isPreenchidoJComboBoxConvenio turns
     * true only at the end, so events raised during the first fill, or a fill after Editar, are
     * ignored. The placeholder goes last and is selected: three convênios plus the placeholder
     * give a count of 4 and index 3.
     */
    private void preencherComboBoxConvenio() {
        DefaultComboBoxModel<ConvenioCalmeVo> dc = new DefaultComboBoxModel<>();

        listaConvenio.forEach((conveniosCalmeVo) -> {
            dc.addElement(conveniosCalmeVo);
        });
        dc.addElement(SELECIONE_UM_CONVENIO);

        jComboBoxConvenio.setModel(dc);

        // Adds filtering as the user types, with a renderer that uses the decorator's filter
        // label.
        ComboBoxFilterDecorator<ConvenioCalmeVo> filterDecorator = ComboBoxFilterDecorator.decorate(jComboBoxConvenio, FrmPBMCalmevo::convenioFilter);
        jComboBoxConvenio.setRenderer(new CustomComboRenderer(filterDecorator.getFilterLabel()));

        int maxIndex = jComboBoxConvenio.getItemCount() - 1;
        jComboBoxConvenio.setSelectedIndex(maxIndex);
        jComboBoxConvenio.revalidate();

        isPreenchidoJComboBoxConvenio = Boolean.TRUE;
    }

    /**
     * The model holds the enum values as raw objects and then gets the String placeholder. The
     * renderer shows each enum's abbreviation and leaves any other value with its default text.
     */
    private void preencherComboBoxTipoPrescritor(List<ETipoPrescritorCalmeVo> listaTipoPrescritor) {
        jComboBoxTipoPrescritor.setModel(
                new DefaultComboBoxModel(listaTipoPrescritor.toArray())
        );

        jComboBoxTipoPrescritor.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if (value instanceof ETipoPrescritorCalmeVo) {
                    ETipoPrescritorCalmeVo item = (ETipoPrescritorCalmeVo) value;
                    setText(item.getSigla());
                }
                return this;
            }
        });

        // Added last and selected, so no type is chosen until the user or preSelecionarPrescritor
        // picks one.
        jComboBoxTipoPrescritor.addItem(SELECIONE_UM_3);

        int maxIndex = jComboBoxTipoPrescritor.getItemCount() - 1;
        jComboBoxTipoPrescritor.setSelectedIndex(maxIndex);
        jComboBoxTipoPrescritor.revalidate();
    }

    /**
     * Same scheme as the prescriber type combo: states shown by their UF, with the "--"
     * placeholder added last and selected.
     */
    private void preencherComboBoxUf(List<EEstado> listaEEstado) {
        jComboBoxUFPrescritor.setModel(
                new DefaultComboBoxModel(listaEEstado.toArray())
        );

        jComboBoxUFPrescritor.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if (value instanceof EEstado) {
                    EEstado item = (EEstado) value;
                    setText(item.getUf());
                }
                return this;
            }
        });

        jComboBoxUFPrescritor.addItem(SELECIONE_UM_2);

        int maxIndex = jComboBoxUFPrescritor.getItemCount() - 1;
        jComboBoxUFPrescritor.setSelectedIndex(maxIndex);
        jComboBoxUFPrescritor.revalidate();
    }

    /**
     * Builds and lays out the form and wires the combo and the four buttons to their handlers. The
     * two prescriber combos start with throwaway "Item" models that the preencher methods replace,
     * and the date field gets a ##/##/#### mask.
     */
    @SuppressWarnings("unchecked")
// <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        labelConvenio = new javax.swing.JLabel();
        jComboBoxConvenio = new javax.swing.JComboBox<>();
        labelDocumentoAutenticacao = new javax.swing.JLabel();
        txtDocumentoAutenticacao = new javax.swing.JTextField();
        btnCarregarTitular = new javax.swing.JButton();
        labelNomeTitular = new javax.swing.JLabel();
        txtNomeTitular = new javax.swing.JTextField();
        btnGerarAutorizacao = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTableProdutosConvenio = new javax.swing.JTable();
        labelTableProdutosConvenio = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        labelNumeroDocumentoPrescritor = new javax.swing.JLabel();
        txtNumeroDocumentoPrescritor = new javax.swing.JTextField();
        labelTipoPrescritor = new javax.swing.JLabel();
        jComboBoxTipoPrescritor = new javax.swing.JComboBox<>();
        labelUFPrescritor = new javax.swing.JLabel();
        jComboBoxUFPrescritor = new javax.swing.JComboBox<>();
        labelDataReceita = new javax.swing.JLabel();
        jFtfDataReceita = new javax.swing.JFormattedTextField();
        btnBuscarConvenios = new javax.swing.JButton();
        btnEditarDocumento = new javax.swing.JButton();

        // Closing disposes of the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        labelConvenio.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        labelConvenio.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labelConvenio.setText("Convênio");

        // Item events drive the document label and the product table; the action listener below
        // does nothing.
        jComboBoxConvenio.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxConvenioItemStateChanged(evt);
            }
        });
        jComboBoxConvenio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxConvenioActionPerformed(evt);
            }
        });

        labelDocumentoAutenticacao.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        labelDocumentoAutenticacao.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labelDocumentoAutenticacao.setText("CPF/Carteirinha");

        btnCarregarTitular.setText("Carregar Titular");
        btnCarregarTitular.setMinimumSize(new java.awt.Dimension(179, 32));
        btnCarregarTitular.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCarregarTitularActionPerformed(evt);
            }
        });

        labelNomeTitular.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        labelNomeTitular.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labelNomeTitular.setText("Nome do Titular");

        btnGerarAutorizacao.setText("Gerar Autorização");
        btnGerarAutorizacao.setPreferredSize(new java.awt.Dimension(179, 32));
        btnGerarAutorizacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGerarAutorizacaoActionPerformed(evt);
            }
        });

        jTableProdutosConvenio.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{

                },
                new String[]{

                }
        ));
        jScrollPane1.setViewportView(jTableProdutosConvenio);

        labelTableProdutosConvenio.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        labelTableProdutosConvenio.setText("Produtos do Convênio");

        labelNumeroDocumentoPrescritor.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        labelNumeroDocumentoPrescritor.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labelNumeroDocumentoPrescritor.setText("Número Documento");

        labelTipoPrescritor.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        labelTipoPrescritor.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labelTipoPrescritor.setText("Tipo do Prescritor");

        jComboBoxTipoPrescritor.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));

        labelUFPrescritor.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        labelUFPrescritor.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labelUFPrescritor.setText("UF");

        jComboBoxUFPrescritor.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));

        labelDataReceita.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        labelDataReceita.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        labelDataReceita.setText("Data da Receita");

        try {
            // The mask accepts only digits, in the dd/MM/yyyy shape; a mask error is only printed.
            jFtfDataReceita.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.MaskFormatter("##/##/####")));
        } catch (java.text.ParseException ex) {
            ex.printStackTrace();
        }

        btnBuscarConvenios.setText("Buscar Convênios");
        btnBuscarConvenios.setToolTipText("Buscar Convênios por CPF");
        btnBuscarConvenios.setMinimumSize(new java.awt.Dimension(179, 32));
        btnBuscarConvenios.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBuscarConveniosActionPerformed(evt);
            }
        });

        btnEditarDocumento.setText("Editar Documento");
        btnEditarDocumento.setToolTipText("Editar CPF, Matrícula ou Carteirinha");
        btnEditarDocumento.setMinimumSize(new java.awt.Dimension(179, 32));
        btnEditarDocumento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditarDocumentoActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jSeparator1)
                                        .addComponent(jScrollPane1)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(labelTableProdutosConvenio)
                                                .addGap(18, 18, Short.MAX_VALUE)
                                                .addComponent(btnGerarAutorizacao, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(labelTipoPrescritor, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jComboBoxTipoPrescritor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(labelUFPrescritor, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jComboBoxUFPrescritor, javax.swing.GroupLayout.PREFERRED_SIZE, 44, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(labelNumeroDocumentoPrescritor)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(txtNumeroDocumentoPrescritor, javax.swing.GroupLayout.PREFERRED_SIZE, 121, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(labelDataReceita)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jFtfDataReceita))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(labelConvenio, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                                                .addComponent(labelNomeTitular, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addGap(0, 1, Short.MAX_VALUE))
                                                        .addComponent(labelDocumentoAutenticacao, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(jComboBoxConvenio, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                                .addComponent(txtDocumentoAutenticacao, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(btnEditarDocumento, javax.swing.GroupLayout.PREFERRED_SIZE, 214, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(btnBuscarConvenios, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addComponent(txtNomeTitular)))
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(btnCarregarTitular, javax.swing.GroupLayout.PREFERRED_SIZE, 179, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(15, 15, 15)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(labelDocumentoAutenticacao)
                                        .addComponent(txtDocumentoAutenticacao, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnBuscarConvenios, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnEditarDocumento, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(labelConvenio)
                                        .addComponent(jComboBoxConvenio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addComponent(labelTableProdutosConvenio)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 134, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(labelNomeTitular)
                                        .addComponent(txtNomeTitular, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnCarregarTitular, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(15, 15, 15)
                                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(txtNumeroDocumentoPrescritor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(labelTipoPrescritor)
                                        .addComponent(jComboBoxTipoPrescritor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(labelUFPrescritor)
                                        .addComponent(jComboBoxUFPrescritor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(labelNumeroDocumentoPrescritor)
                                        .addComponent(labelDataReceita)
                                        .addComponent(jFtfDataReceita, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, Short.MAX_VALUE)
                                .addComponent(btnGerarAutorizacao, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        pack();
    }// </editor-fold>                        

    /**
     * Runs consultar; validation and lookup errors arrive as RetornoException and are shown and
     * logged.
     */
    private void btnCarregarTitularActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            consultar();
        } catch (RetornoException ex) {
            JOptionPane.showMessageDialog(this, Util.getMessageFormatForJOptionPane(ex.getMessage(), 350), "Erro", JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(FrmPBMCalmevo.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    /**
     * Rejects any character other than 0-9, e.g. "123.456" fails on the dot. An empty string
     * passes here and is handled by the fill check.
     */
    private void validarDocumentoAutenticacao(String documento) throws RetornoException {
        Matcher matcher = Pattern.compile("[^0-9]", Pattern.CASE_INSENSITIVE).matcher(documento);
        if (matcher.find()) {
            final String mensagem = "Campo " + labelDocumentoAutenticacao.getText() + " Inválido! São permitidos apenas números de 0 à 9.";
            throw new RetornoException(mensagem);
        }
    }

    /**
     * Resets the holder name, beneficiary and authorize button first. It then needs a filled,
     * digits-only document and a fresh token before loading the beneficiary by convênio type, and
     * only a loaded beneficiary turns authorization back on. The digits check uses the untrimmed
     * text, so " 123" passes the fill check but fails on the space.
     */
    private void consultar() throws RetornoException {
        txtNomeTitular.setText("");
        beneficiario = null;
        desabilitarBtnGerarAutorizacao();

        if (isTxtDocumentoAutenticacaoPrenchido()) {
            validarDocumentoAutenticacao(txtDocumentoAutenticacao.getText());

            carregarTokenAutenticacao();
            if (isTokenAutenticacaoCarregado()) {

                // convenioSelecionado comes from the combo listener; a convênio of neither type
                // loads nothing.
                if (convenioSelecionado.getTipoConvenioCalmeVo().equals(ETipoConvenioCalmeVo.CONV_CORPORATIVO)) {
                    validarConvenioCorporativoCarregarBeneficiario();
                } else if (convenioSelecionado.getTipoConvenioCalmeVo().equals(ETipoConvenioCalmeVo.CONV_INDUSTRIA)) {
                    validarConvenioIndustriaCarregarBeneficiario();
                }

                if (isBeneficiarioCarregado()) {
                    String nomeTitular = beneficiario.getBeneficiary().getName();
                    txtNomeTitular.setText(nomeTitular);
                    habilitarBtnGerarAutorizacao();
                }
            }
        } else {
            final String rotulo = labelDocumentoAutenticacao.getText();
            final var mensagem = "Campo " + rotulo + " não preenchido!";
            abrirModalErro(mensagem);
        }
    }

    /**
     * Corporate convênios go straight to the eligibility lookup.
     */
    private void validarConvenioCorporativoCarregarBeneficiario() {
        carregarBeneficiario();
    }

    /**
     * Industry convênios branch on two flags: registration required and dynamic registration
     * allowed. When registration is required, the registration check runs. If the holder is not a
     * member or any order product is unregistered, a registration dialog opens (dynamic form or
     * phone/link notice) and no beneficiary loads. When it is not required, eligibility loads
     * directly. A null flag matches no branch, so nothing is loaded.
     */
    private void validarConvenioIndustriaCarregarBeneficiario() {
        if (Boolean.TRUE.equals(convenioSelecionado.isRequerCadastro()) &&
                Boolean.TRUE.equals(convenioSelecionado.isPossibilitaCadastroDinamico())) {

            validarDadosValidacaoCadastroBeneficiarioProdutos();

            if ((Boolean.FALSE.equals(dadosValidacaoCadastro.getMembership())) || (listaProdutoPedidoConvenioNaoCadastrados.size() > 0)) {
                new FrmPBMCalmevoMsgCadastroDinamico(this).setVisible(Boolean.TRUE);
            } else {
                carregarBeneficiario();
            }
        } else if (Boolean.TRUE.equals(convenioSelecionado.isRequerCadastro()) &&
                Boolean.FALSE.equals(convenioSelecionado.isPossibilitaCadastroDinamico())) {

            validarDadosValidacaoCadastroBeneficiarioProdutos();

            if ((Boolean.FALSE.equals(dadosValidacaoCadastro.getMembership())) || (listaProdutoPedidoConvenioNaoCadastrados.size() > 0)) {
                new FrmPBMCalmevoMsgCadastroViaTelefoneLink(this).setVisible(Boolean.TRUE);
            } else {
                carregarBeneficiario();
            }
        } else if (Boolean.FALSE.equals(convenioSelecionado.isRequerCadastro()) &&
                Boolean.TRUE.equals(convenioSelecionado.isPossibilitaCadastroDinamico())) {
            carregarBeneficiario();
        } else if (Boolean.FALSE.equals(convenioSelecionado.isRequerCadastro()) &&
                Boolean.FALSE.equals(convenioSelecionado.isPossibilitaCadastroDinamico())) {
            carregarBeneficiario();
        }
    }

    /**
     * True only when there is a token object holding a non-null token string.
     */
    private boolean isTokenAutenticacaoCarregado() {
        return Objects.nonNull(tokenAutenticacao) && Objects.nonNull(tokenAutenticacao.getToken());
    }

    private boolean isTokenAutenticacaoNulo() {
        return Objects.isNull(tokenAutenticacao);
    }

    /**
     * Also needs the nested beneficiary, because consultar reads its name.
     */
    private boolean isBeneficiarioCarregado() {
        return Objects.nonNull(beneficiario) &&
                Objects.nonNull(beneficiario.getBeneficiary());
    }

    /**
     * Text made only of whitespace counts as empty.
     */
    private boolean isTxtDocumentoAutenticacaoPrenchido() {
        return !"".equals(txtDocumentoAutenticacao.getText().trim());
    }

    private void abrirModalErro(String mensagem) {
        UtilMessage.owner(this).ShowMessage("Erro", mensagem);
    }

    /**
     * Builds the transaction from the order items; a null result means there are no order products
     * and is reported as no eligible products. A response opens the authorizer dialog on this
     * instance. A missing EAN, an invalid prescription date and a null response each end in their
     * own error message.
     */
    private void btnGerarAutorizacaoActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            transactionDTOBody = montarTrasactionDTO(pedido.getOrcamentoItems());

            if (Objects.nonNull(transactionDTOBody)) {

                autorizacao = gerarAutorizacao();

                if (Objects.nonNull(autorizacao)) {
                    try {
                        final FrmPBMCalmevoAutorizador frmAutorizador = new FrmPBMCalmevoAutorizador(this);
                        frmAutorizador.setVisible(Boolean.TRUE);
                    } catch (CloneNotSupportedException e) {
                        final String mensagem = "Ocorreu um erro durante o fluxo de manipulação dos itens do pedido e da autorização";
                        JOptionPane.showMessageDialog(null,
                                Util.getMessageFormatForJOptionPane(mensagem, 350),
                                "Erro",
                                JOptionPane.ERROR_MESSAGE);
                        Logger.getLogger(FrmPBMCalmevo.class.getName()).log(Level.SEVERE, mensagem, e);
                    } catch (AplicacaoException e) {
                        final String mensagem = "Ocorreu um erro: \n" + e.getMensagem();
                        JOptionPane.showMessageDialog(null,
                                Util.getMessageFormatForJOptionPane(mensagem, 350),
                                "Erro",
                                JOptionPane.ERROR_MESSAGE);
                        Logger.getLogger(FrmPBMCalmevo.class.getName()).log(Level.SEVERE, mensagem, e);
                    }
                } else {
                    // Caught by the outer catch below, which shows and logs the message.
                    throw new AplicacaoException("Autorização não gerada!");
                }
            } else {
                final String mensagem = "Nenhum dos Produtos Inseridos no Pedido são Elegíveis aos descontos do Convênio \"{convenio}\""
                        .replace("{convenio}", convenioSelecionado.getNome());

                JOptionPane.showMessageDialog(null,
                        Util.getMessageFormatForJOptionPane(mensagem, 350),
                        "Erro",
                        JOptionPane.ERROR_MESSAGE);
                // A new Throwable makes the log record show where this was logged.
                Logger.getLogger(FrmPBMCalmevo.class.getName()).log(Level.SEVERE, mensagem, new Throwable());
            }
        } catch (CodigoEanNullException | AplicacaoException e) {
            JOptionPane.showMessageDialog(null,
                    Util.getMessageFormatForJOptionPane(e.getMessage(), 350),
                    "Erro",
                    JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(FrmPBMCalmevo.class.getName()).log(Level.SEVERE, e.getMessage(), e);
        } catch (ParseException e) {
            final String mensagem = "Data da Receita Inválida! Padrão utilizado é: dd/MM/yyyy";
            JOptionPane.showMessageDialog(null,
                    Util.getMessageFormatForJOptionPane(mensagem, 350),
                    "Erro",
                    JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(FrmPBMCalmevo.class.getName()).log(Level.SEVERE, mensagem, e);
        }
    }

    /**
     * Returns null when the order product list is null or empty. Otherwise it sets store sequence
     * 1 and the branch CNPJ, and adds a prescription when both prescriber combos are off their
     * placeholders. It then adds one item per order product, products outside the convênio
     * included. A product without an EAN stops the whole build with CodigoEanNullException.
     */
    private TransactionDTO montarTrasactionDTO(List<OrcamentoItem> orcamentoItems) throws CodigoEanNullException, ParseException {

        if (Objects.nonNull(listaProdutoPedido) && !listaProdutoPedido.isEmpty()) {

            TransactionDTO transaction = new TransactionDTO();
            transaction.setStoreSequenceId(1);
            transaction.setStoreCnpj(cnpjFilial);
            transaction.setItems(new ArrayList<>());

            // Placeholders are Strings and real choices are enums, so these equals checks tell
            // them apart, which the casts in montarPrescriptorDTO depend on.
            if (!SELECIONE_UM_3.equals(jComboBoxTipoPrescritor.getSelectedItem()) &&
                    !SELECIONE_UM_2.equals(jComboBoxUFPrescritor.getSelectedItem()) &&
                    Objects.nonNull(txtNumeroDocumentoPrescritor.getText())) {

                PrescriptionDTO prescriptionDTO = new PrescriptionDTO();

                PrescriptorDTO prescriptorDTO = montarPrescriptorDTO();
                prescriptionDTO.setPrescriptor(prescriptorDTO);

                // Throws ParseException for an invalid date, which stops the build.
                String dataReceitaFormatada = montarDataReceitaFormatada();
                prescriptionDTO.setDate(dataReceitaFormatada);

                transaction.setPrescription(prescriptionDTO);
            }

            OrcamentoItem orcamentoItem;

            for (Produto produto : listaProdutoPedido) {
                if (produto.getCdEan() != null) {
                    // First order item with the product's code; the quantity and prices come from
                    // it.
                    orcamentoItem = selecionarOrcamentoItem(produto.getCdProd(), orcamentoItems);
                    ItemDTO itemDTO = new ItemDTO();
                    itemDTO.setEan(produto.getCdEan());
                    itemDTO.setQuantity(orcamentoItem.getQtdeItem());
                    // The store maximum price is the item's PMC, and the store and sale prices are
                    // both the item value; the category is fixed at 0.
                    itemDTO.setStoreMaximumPrice(new Double(orcamentoItem.getOrcamentoProduto().getVlrPmc()));
                    itemDTO.setStorePrice(Float.valueOf(orcamentoItem.getVlrIt()).doubleValue());
                    itemDTO.setSalePrice((double) orcamentoItem.getVlrIt());
                    itemDTO.setCategoryId(0);
                    // The name is cut or padded by montarNomeProduto.
                    itemDTO.setProductName(montarNomeProduto(produto.getDsProd()));
                    transaction.getItems().add(itemDTO);
                } else {
                    final var builder = new StringBuilder();
                    builder.append("Durante a montagem do pedido de requisição ")
                            .append("da autorização foi verificado que o ")
                            .append("Produto '{nomeProd}' de código '{cdProd}' ")
                            .append("não possui um EAN vinculado, ")
                            .append("favor verificar os códigos EAN ")
                            .append("cadastrados para esse produto no Gestão.");

                    final String mensagem = builder.toString()
                            .replace("{nomeProd}", montarNomeProduto(produto.getDsProd()))
                            .replace("{cdProd}", String.valueOf(produto.getCdProd()));
                    throw new CodigoEanNullException(mensagem);
                }
            }
            return transaction;
        } else {
            return null;
        }
    }

    /**
     * The casts depend on montarTrasactionDTO having ruled out the String placeholders. The
     * council field gets the prescriber type's code, the state gets its UF and the id gets the
     * typed number.
     */
    private PrescriptorDTO montarPrescriptorDTO() {
        final ETipoPrescritorCalmeVo tipoPrescritor = (ETipoPrescritorCalmeVo) jComboBoxTipoPrescritor.getSelectedItem();
        final EEstado ufPrescritor = (EEstado) jComboBoxUFPrescritor.getSelectedItem();
        final String numeroPrescritor = txtNumeroDocumentoPrescritor.getText();

        PrescriptorDTO prescriptorDTO = new PrescriptorDTO();
        prescriptorDTO.setMedicalProfessionalCouncil(tipoPrescritor.getCodigo());
        prescriptorDTO.setPrescritorState(ufPrescritor.getUf());
        prescriptorDTO.setPrescriptorId(numeroPrescritor);

        return prescriptorDTO;
    }

    /**
     * Validates strictly, then parses and stores the date in dataReceita and returns it as
     * yyyy-MM-dd, e.g. day 05, month 03 typed as 05/03/<year> comes back as <year>-03-05.
     */
    private String montarDataReceitaFormatada() throws ParseException {
        String dataformularioStr = jFtfDataReceita.getText();
        validarData(dataformularioStr);
        dataReceita = new SimpleDateFormat("dd/MM/yyyy").parse(dataformularioStr);
        return new SimpleDateFormat("yyyy-MM-dd").format(dataReceita);
    }

    /**
     * The parse is not lenient, so an impossible date such as day 31 of month 02 throws
     * ParseException instead of rolling over into the next month.
     */
    private void validarData(String dataStr) throws ParseException {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        sdf.setLenient(false);
        sdf.parse(dataStr);
    }

    /**
     * Fits a name into 3 to 40 characters. Longer names keep their first 40, names under 3 are
     * padded with spaces, e.g. "AB" becomes "AB " and a 55-character name becomes its first 40.
     */
    private String montarNomeProduto(String nomeProduto) {
        int nomeProdutoSize = nomeProduto.length();
        String nome;

        if (nomeProdutoSize > 40) {
            nome = nomeProduto.substring(0, 40);
        } else {
            StringBuilder nomeBuilder = new StringBuilder();
            nomeBuilder.append(nomeProduto);
            if (nomeProdutoSize < 3) {
                for (int i = 0; i < 3 - nomeProdutoSize; i++) {
                    nomeBuilder.append(" ");
                }
            }
            nome = nomeBuilder.toString();
        }
        return nome;
    }

    /**
     * Linear search by product code: the first match wins, null if there is none.
     */
    private OrcamentoItem selecionarOrcamentoItem(int cdProd, List<OrcamentoItem> orcamentoItems) {
        for (OrcamentoItem orcamentoItem : orcamentoItems) {
            if (orcamentoItem.getOrcamentoProduto().getCdProd() == cdProd) {
                return orcamentoItem;
            }
        }
        return null;
    }

    private void jComboBoxConvenioActionPerformed(java.awt.event.ActionEvent evt) {
//        Do Nothing
    }

    /**
     * Ignored until the combo is filled. Clears the holder name and disables the table. For the
     * placeholder it resets the label to CPF, locks the document and load button and empties the
     * table. For a real convênio it stores the choice, sets the document label and enables
     * loading; with a product list it looks up branch stock and enables the table only when stock
     * is found. It reads the current selection, not the event's item.
     */
    private void jComboBoxConvenioItemStateChanged(java.awt.event.ItemEvent evt) {
        if (isPreenchidoJComboBoxConvenio) {
            txtNomeTitular.setText("");
            desabilitarTabelaListaProduto();

            if (isConvenioSelecionadoComboBoxIgualSelecioneUmConvenio()) {
                setLabelDocumentoAutenticacao(0);
                desabilitarDocumentoAutenticacao();
                desabilitarBotaoCarregarTitular();
                preencherTabelaProdutosConvenio(new ArrayList<>());
            } else {
                convenioSelecionado = (ConvenioCalmeVo) jComboBoxConvenio.getSelectedItem();

                if (convenioSelecionado != null) {
                    setLabelDocumentoAutenticacao(convenioSelecionado.getDocumentoAutenticacao());
                    habilitarCarregarTitular();

                    List<ProdutoCalmeVo> listaProduto = convenioSelecionado.getListaProduto();

                    if (null != listaProduto && !listaProduto.isEmpty()) {
                        listaCdEanListaProdutoConvenio = convertListProdutoToListStrCdEan(listaProduto);
                        listaProdutoConvenioEstoque = retornarListaProdutoConvenioDisponivelEstoque();

                        if (null != listaProdutoConvenioEstoque && !listaProdutoConvenioEstoque.isEmpty()) {
                            habilitarTabelaListaProduto();
                        }
                        preencherTabelaProdutosConvenio(listaProdutoConvenioEstoque);
                    } else {
                        preencherTabelaProdutosConvenio(new ArrayList<>());
                    }
                }
            }
        }
    }

    /**
     * Locks the document field and reloads the list on the calling thread, unlike the background
     * load at construction.
     */
    private void btnBuscarConveniosActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            desabilitarDocumentoAutenticacao();
            carregarListaConvenio();
        } catch (RetornoException erro) {
            Logger.getLogger(FrmPBMCalmevo.class.getName()).log(Level.SEVERE, null, erro);
            UtilMessage.owner(this).ShowMessage(erro);
        }
    }

    /**
     * Clears the convênio list and switches off the combo listener so the document can be edited;
     * the combo keeps its entries until Buscar Convênios refills it.
     */
    private void btnEditarDocumentoActionPerformed(java.awt.event.ActionEvent evt) {
        limparListaConvenio();
        jComboBoxConvenio.revalidate();
        isPreenchidoJComboBoxConvenio = Boolean.FALSE;
        habilitarDocumentoAutenticacao();
    }

    private void limparListaConvenio() {
        listaConvenio = new ArrayList<>();
    }

    /**
     * Sorts the given list in place and sets a new table model. When the model gives column sizes
     * and there are no more sizes than columns, it applies them; a size below 0 leaves that column
     * as it is.
     */
    private void preencherTabelaProdutosConvenio(List<Produto> listaPrudutoConvenio) {
        ordenarListaProduto(listaPrudutoConvenio);
        final SystemAbstractTable table = new TableProdutosConvenio(listaPrudutoConvenio);
        jTableProdutosConvenio.setModel(table);

        if (table.getColumnsSizes().length > 0) {
            TableColumnModel cm = jTableProdutosConvenio.getColumnModel();
            if (table.getColumnsSizes().length <= cm.getColumnCount()) {
                TableColumn col;
                for (int i = 0; i < table.getColumnsSizes().length; i++) {
                    if (table.getColumnsSizes()[i] > -1) {
                        col = cm.getColumn(i);
                        col.setMinWidth(table.getColumnsSizes()[i]);
                        col.setPreferredWidth(table.getColumnsSizes()[i]);
                        col.setMaxWidth(table.getColumnsSizes()[1] * 2);
                    }
                }
            }
        }
    }

    /**
     * Natural String order is case-sensitive, so "Zinco" sorts before "aspirina".
     */
    private void ordenarListaProduto(List<Produto> listaProduto) {
        Collections.sort(listaProduto, new Comparator<Produto>() {
            public int compare(Produto o1, Produto o2) {
                return (o1.getDsProd()).compareTo(o2.getDsProd());
            }
        });
    }

    /**
     * Keeps the convênio's EAN order, duplicates included.
     */
    private List<String> convertListProdutoToListStrCdEan(List<ProdutoCalmeVo> listaProduto) {
        List<String> listaCdEan = new ArrayList<>();
        for (ProdutoCalmeVo produtoCalmeVo : listaProduto) {
            listaCdEan.add(produtoCalmeVo.getEan());
        }
        return listaCdEan;
    }

    private List<Integer> convertListOrcamentoItemToListIntegerCdProd(List<OrcamentoItem> listaOrcamentoItem) {
        List<Integer> listaCdProd = new ArrayList<>();
        for (OrcamentoItem orcamentoItem : listaOrcamentoItem) {
            listaCdProd.add(orcamentoItem.getOrcamentoProduto().getCdProd());
        }
        return listaCdProd;
    }

    private boolean isConvenioSelecionadoComboBoxDiferenteNull() {
        return Objects.nonNull(jComboBoxConvenio.getSelectedItem());
    }

    /**
     * Matches by name, so any entry named like the placeholder counts; an empty selection does not
     * count as the placeholder.
     */
    private boolean isConvenioSelecionadoComboBoxIgualSelecioneUmConvenio() {
        if (jComboBoxConvenio.getSelectedItem() != null) {
            ConvenioCalmeVo convenioDaVez = (ConvenioCalmeVo) jComboBoxConvenio.getSelectedItem();
            return SELECIONE_UM_CONVENIO.getNome().equals(convenioDaVez.getNome());
        } else {
            return false;
        }
    }

    /**
     * Maps the document type code to the label: 0 gives CPF, 1 CPF/Matrícula, 2 CPF/Carteirinha
     * and any other value CPF. The edit button's text then follows the label.
     */
    private void setLabelDocumentoAutenticacao(Integer documentoAutenticacao) {
        switch (documentoAutenticacao) {
            case 0:
                labelDocumentoAutenticacao.setText("CPF");
                break;
            case 1:
                labelDocumentoAutenticacao.setText("CPF/Matrícula");
                break;
            case 2:
                labelDocumentoAutenticacao.setText("CPF/Carteirinha");
                break;
            default:
                labelDocumentoAutenticacao.setText("CPF");
                break;
        }
        definirNomeBtnEditarDocumento();
    }

    /**
     * The getters below expose the dialog's state outside the class; the dialogs opened from here
     * receive this instance.
     */
    public JLabel getLabelDocumentoAutenticacao() {
        return labelDocumentoAutenticacao;
    }

    public JTextField getTxtDocumentoAutenticacao() {
        return txtDocumentoAutenticacao;
    }

    public ConvenioCalmeVo getConvenioSelecionado() {
        return convenioSelecionado;
    }

    public CalmeVoConcentradorRequest getCalmeVoConcentradorRequest() {
        return calmeVoConcentradorRequest;
    }

    public PbmCredencial getPbmCredencial() {
        return pbmCredencial;
    }

    public TokenDTO getTokenAutenticacao() {
        return tokenAutenticacao;
    }

    public List<Produto> getListaProdutoPedidoConvenioNaoCadastrados() {
        return listaProdutoPedidoConvenioNaoCadastrados;
    }

    public TransactionResponseDTO getAutorizacao() {
        return autorizacao;
    }

    public List<Produto> getListaProdutoPedido() {
        return listaProdutoPedido;
    }

    public Date getDataReceita() {
        return dataReceita;
    }

    // Variáveis de instância
    private javax.swing.JButton btnBuscarConvenios;
    private javax.swing.JButton btnCarregarTitular;
    private javax.swing.JButton btnEditarDocumento;

    private javax.swing.JButton btnGerarAutorizacao;
    private javax.swing.JComboBox<ConvenioCalmeVo> jComboBoxConvenio;
    /**
     * Declared as String, but the prescriber type combo and the UF combo below hold enum values
     * plus a String placeholder, set through raw models.
     */
    private javax.swing.JComboBox<String> jComboBoxTipoPrescritor;
    private javax.swing.JComboBox<String> jComboBoxUFPrescritor;
    private javax.swing.JFormattedTextField jFtfDataReceita;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTable jTableProdutosConvenio;
    private javax.swing.JLabel labelConvenio;
    private javax.swing.JLabel labelDataReceita;
    private javax.swing.JLabel labelDocumentoAutenticacao;
    private javax.swing.JLabel labelNomeTitular;
    private javax.swing.JLabel labelNumeroDocumentoPrescritor;
    private javax.swing.JLabel labelTableProdutosConvenio;
    private javax.swing.JLabel labelTipoPrescritor;
    private javax.swing.JLabel labelUFPrescritor;
    private javax.swing.JTextField txtDocumentoAutenticacao;
    private javax.swing.JTextField txtNomeTitular;
    private javax.swing.JTextField txtNumeroDocumentoPrescritor;

    // Fim da declaração de variáveis

    private static void displayErrorMessage(final String mensagem) {
        // With a null parent the message box is not tied to this dialog.
        JOptionPane.showMessageDialog(
                null,
                Util.getMessageFormatForJOptionPane(mensagem, 350),
                "Erro",
                JOptionPane.ERROR_MESSAGE
        );
    }

    private static void logErrorMessage(final String mensagem) {
        // A new Throwable is logged so the record carries the caller's stack trace.
        LOGGER.log(Level.SEVERE, mensagem, new Throwable());
    }
}
