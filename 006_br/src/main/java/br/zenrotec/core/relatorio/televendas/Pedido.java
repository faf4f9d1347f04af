/*
 * Prints a telesales order in the format chosen in the branch parameters. imprimirPedido reads the
 * print settings and turns the Orcamento into an ImpressaoPedido with parseToImpressao. For the A4
 * setting it fills and prints a Jasper report; for the other settings it has PedidoLpt write a
 * text layout into a file from getFileImpressao and sends that file to a printer or the desktop.
 * The A4 path needs the compiled reports on disk. exportFiles copies them from the classpath once,
 * guarded by the static fileImported flag, which setFileImported can clear to force a new copy.
 */
package br.zenrotec.core.relatorio.televendas;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.enums.ETipoImpressao;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.relatorio.lpt.PedidoLpt;
import br.zenrotec.core.relatorio.util.Util;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteConvenio;
import br.zenrotec.entidades.ClienteTelefone;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.TipoPagamentoMoeda;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagCartao;
import br.zenrotec.orcamento.entidade.televendas.OrcPagCheque;
import br.zenrotec.orcamento.entidade.televendas.OrcPagConvenio;
import br.zenrotec.orcamento.entidade.televendas.OrcPagCrediario;
import br.zenrotec.orcamento.entidade.televendas.OrcPagDuplicata;
import br.zenrotec.orcamento.entidade.televendas.romaneio.RDadosExtra;
import br.zenrotec.orcamento.entidade.televendas.romaneio.RPagamento;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.commons.lang3.StringUtils;

public class Pedido {

    /**
     * Shared by all callers: true once exportFiles has run in this JVM, unless it is reset through
     * setFileImported.
     */
    private static boolean fileImported = false;
    /**
     * Folder holding the exported .jasper files; it is both the main report path and the subreport
     * base handed to Jasper.
     */
    private static final String PATH = System.getProperty("user.home")
            + File.separatorChar + "Zenrotec"
            + File.separatorChar + "relatario";

    public static void setFileImported(boolean fileImported) {
        Pedido.fileImported = fileImported;
    }

    /**
     * Copies the four compiled reports from the classpath into PATH, overwriting earlier copies. A
     * failure on one file is logged and the loop goes on to the next, so the caller sets its flag
     * even when a copy failed.
     */
    private static void exportFiles() {
        for (String nomeArquivo : new String[]{
            "orcItens.jasper",
            "FormaPag.jasper",
            "Comanda.jasper",
            "LotesDisponiveis.jasper"
        }) {
            String folder = PATH;
            File file = new File(folder);
            if (!file.exists()) {
                // mkdir creates only the relatario folder itself, so its parent must already exist
                // for the copies to be written.
                file.mkdir();
            }
            folder += File.separatorChar + nomeArquivo;
            file = new File(folder);

            try (InputStream in = MotoqueiroEntregas.class
                    .getResourceAsStream("/br/com/zenrotec/gestao/relatorio/televendas/source/" + nomeArquivo);
                    OutputStream out = new FileOutputStream(file)) {
                Util.copy(in, out);
            } catch (IOException ex) {
                Logger.getLogger(MotoqueiroEntregas.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * The order print type decides the path. The romaneio setting reaches PedidoLpt only as a flag
     * that is true when it is NAO_IMPRIMIR.
     */
    public static void imprimirPedido(Orcamento orc) throws RetornoException {
        try {
            ETipoImpressao tipoImpressaoPedido = RegistryConfig.getParamFilial().getTeleImpressaoPedido();
            ETipoImpressao tipoImpressaoRomaneio = RegistryConfig.getParamFilial().getTeleImpressaoRomaneio();

            boolean realizaImpressaoCodBarras = RegistryConfig.getParamFilial().isCodBarrasIdentificacaoComanda();

            boolean imprimirValorProdutoComanda
                    = RegistryConfig.getParamEmpresa().isImprimirPrecoProdutoComanda();

            // NAO_IMPRIMIR and GERENCIAL_CUPOM skip printing entirely, so the order is not even
            // converted.
            if (!tipoImpressaoPedido.equals(ETipoImpressao.NAO_IMPRIMIR)
                    && !tipoImpressaoPedido.equals(ETipoImpressao.GERENCIAL_CUPOM)) {
                ImpressaoPedido impressaoPedido = Pedido.parseToImpressao(orc);
                if (tipoImpressaoPedido.equals(ETipoImpressao.A4_IMPRESSORA_PADRAO)) {
                    // The reports are exported on the first A4 print, because fillReport below
                    // reads Comanda.jasper from disk.
                    if (!fileImported) {
                        exportFiles();
                        fileImported = true;
                    }
                    List<ImpressaoPedido> pedidos = new ArrayList<>();
                    pedidos.add(impressaoPedido);
                    // The report is filled from a one-element list, so Comanda.jasper sees a
                    // single ImpressaoPedido bean.
                    JRBeanCollectionDataSource beanCollectionDataSource
                            = new JRBeanCollectionDataSource(pedidos);
                    Map<String, Object> parameterMap = new HashMap<>();
                    // Passed with a trailing separator, so a file name appended to this parameter
                    // yields a full path inside PATH.
                    parameterMap.put("URL_SUB_REPORT", PATH + File.separatorChar);
                    JasperPrint print = JasperFillManager.fillReport(PATH + File.separatorChar + "Comanda.jasper",
                            parameterMap, beanCollectionDataSource);
                    // Appending the order code gives each print job a distinct name, e.g.
                    // Comanda-1234 for a report named Comanda and order 1234.
                    print.setName(print.getName() + "-" + orc.getCdOrc());
                    // false means no print dialog: the job goes straight to the default printer.
                    JasperPrintManager.printReport(print, false);
                } else {

                    // The company parameter picks between the plain text layout and the
                    // manufacturer layout (parseToStringFabr). Both branches write to a freshly
                    // created file and then dispatch by print type in the same way.
                    if (!RegistryConfig.getParamEmpresa().isImprimirComandaComFabricante()) {
                        String filePath = getFileImpressao(orc);
                        PedidoLpt.parseToString(impressaoPedido,
                                filePath, tipoImpressaoRomaneio.equals(ETipoImpressao.NAO_IMPRIMIR), imprimirValorProdutoComanda);
                        if (tipoImpressaoPedido.equals(ETipoImpressao.COM3)) {
                            if (realizaImpressaoCodBarras) {
                                // With barcode identification enabled, the order code, run through
                                // Utils.padLeft with 13, is passed as the barcode value.
                                Util.feedPrinterBarCode(filePath, Utils.padLeft(13, impressaoPedido.getCodigoOrcamento()));
                            } else {
                                Util.feedPrinter(filePath);
                            }
                        } else if (tipoImpressaoPedido.equals(ETipoImpressao.LPT1)) {
                            Util.emiteComanda(filePath, tipoImpressaoPedido);
                        } else {
                            // Any type other than COM3 or LPT1 opens the text file with the
                            // desktop's associated application.
                            Desktop.getDesktop().open(new File(filePath));
                        }
                    } else {//quando imprimir comanda com fabricante 
                        String filePath = getFileImpressao(orc);
                        PedidoLpt.parseToStringFabr(impressaoPedido,
                                filePath, tipoImpressaoRomaneio.equals(ETipoImpressao.NAO_IMPRIMIR), imprimirValorProdutoComanda);
                        if (tipoImpressaoPedido.equals(ETipoImpressao.COM3)) {
                            if (realizaImpressaoCodBarras) {
                                // In the manufacturer layout the barcode helper also receives the
                                // ImpressaoPedido and both flags, unlike the call in the plain
                                // layout.
                                Util.feedPrinterBarCode(impressaoPedido, filePath, 
                                        Utils.padLeft(13, impressaoPedido.getCodigoOrcamento()),
                                        tipoImpressaoRomaneio.equals(ETipoImpressao.NAO_IMPRIMIR), 
                                        imprimirValorProdutoComanda);
                            } else {
                                Util.feedPrinter(filePath);
                            }
                        } else if (tipoImpressaoPedido.equals(ETipoImpressao.LPT1)) {
                            Util.emiteComanda(filePath, tipoImpressaoPedido);
                        } else {
                            Desktop.getDesktop().open(new File(filePath));
                        }
                    }
                }
            }
        } catch (JRException | IOException ex) {
            // The stack trace goes to standard output before the exception is wrapped for the
            // caller.
            ex.printStackTrace(System.out);
            throw new RetornoException("Não foi possível imprimir", ex);
        }
    }

    /**
     * Flattens the order, its telesales data, client, branch, payments and items into one
     * ImpressaoPedido. Some values set early are replaced later. The discount from orc.getVlrDesc
     * is recomputed from item prices, and the client's loyalty balance is replaced by the sum of
     * the items' points. The client, telesales data, branch, route and user are dereferenced
     * without checks and must be non-null.
     */
    private static ImpressaoPedido parseToImpressao(Orcamento orc) {
        ImpressaoPedido impressao = new ImpressaoPedido();
        Logradouro logradouro;
        boolean realizaLote = false;
        OrcamentoTelevendas orcamentoTelevendas = orc.getOrcamentoTelevendas();

        logradouro = orcamentoTelevendas.getLogradouro();

        Cliente cliente = orc.getCliente();
        ClienteConvenio convenio = null;

        // The selected agreement is used only for a client flagged as conveniado; otherwise the
        // agreement name stays unset.
        if (cliente.isConveniado() && orc.getConvenioSelecionado() != null) {
            convenio = orc.getConvenioSelecionado();
        }

        List<OrcPag> orcPags = orc.getOrcPagamentos();
        List<OrcamentoItem> itens = orc.getOrcamentoItems();
        List<ImpressaoItem> impressaoItems = new ArrayList<>();
        FilialTelevendas filial = orcamentoTelevendas.getFilialTelevenda();
        Usuario usuario = orc.getUsuario();

        impressao.setCodigoOrcamento(orc.getCdOrc());
        impressao.setTempoSeparacao(orcamentoTelevendas.getTempoSeparacao());
        impressao.setCodigoOrdermServido(orcamentoTelevendas.getCdOs());
        impressao.setClienteCpfCnpj(cliente.getCgcCpf());
        impressao.setVersao(orc.getVersaoTele());
        StringBuilder telBuilder = new StringBuilder();
        // Each phone rebuilds the buffer, so only one number is printed: the first that is not the
        // placeholder, DDD 99 with 99999999 in the number. A placeholder followed by a real phone
        // prints the real one. If every phone is a placeholder, the last one is printed; with no
        // phones the text is empty.
        if (cliente.getTelefones() != null && cliente.getTelefones().size() > 0) {
            for (ClienteTelefone clienteTelefone : cliente.getTelefones()) {
                telBuilder = new StringBuilder();
                telBuilder.append("(").append(clienteTelefone.getDdd().trim()).append(") ")
                        .append(clienteTelefone.getTelefone().trim()).append("\n");
                if (!(clienteTelefone.getDdd().equals("99")
                        && clienteTelefone.getTelefone().contains("99999999"))) {
                    break;
                }
            }
        }
        impressao.setTelefone(telBuilder.toString());
        // Counter pickup replaces the address with a fixed notice. Otherwise address, complement
        // and reference are joined with ", " and null parts are skipped, e.g. a missing complement
        // gives "Rua A 10, ponto X".
        if (orcamentoTelevendas.isEntregaBalcao()) {
            impressao.setClienteEndereco("PEDIDO RETIRAR NA LOJA");
        } else {
            String endereco = (logradouro != null && logradouro.toEndereco() != null
                    ? logradouro.toEndereco().trim() + ", " : "");
            String complemento = (logradouro != null && logradouro.getComplemento() != null
                    ? logradouro.getComplemento().trim() + ", " : "");
            String referencia = (logradouro != null && logradouro.getPontoReferencia() != null
                    ? logradouro.getPontoReferencia().trim() : "");
            impressao.setClienteEndereco(endereco + complemento + referencia);
        }
        impressao.setClienteNome(cliente.getCdCli() + "-" + cliente.getNmFant());
        impressao.setDataHoraEntrega(orcamentoTelevendas.getEntDthr());
        impressao.setDataHoraPedido(orcamentoTelevendas.getDthrPedido());
        impressao.setFilialCnpj(filial.getCnpj());
        impressao.setFilialEndereco(filial.getEndFililal());
        impressao.setFilialNome(filial.getCdFilial() + " - " + filial.getRzFilial());
        impressao.setObservacao(orc.getObs() != null ? orc.getObs() : "");
        impressao.setObservacaoNF(orc.getMensagem() != null ? orc.getMensagem() : "");
        impressao.setSugestaoRota(orcamentoTelevendas.getRota().getCdRota()
                + "-" + orcamentoTelevendas.getRota().getDsRota());
        impressao.setVendedorPrincipal(usuario.getCdUsu() + "-" + usuario.getNmUsu());
        float pontoCliente = 0;
        if (orc.getCliente().isFidelizado()) {
            pontoCliente = orc.getCliente().getFidelidade().getQtdePontos();
        }
        impressao.setClientePontoFidelidade(pontoCliente);
        impressao.setValorDesconto(orc.getVlrDesc());
        // A missing donation counts as 0; otherwise the donation value is cast to float.
        impressao.setValorDoacao(orcamentoTelevendas.getDoacao() == null
                ? 0 : (float) orcamentoTelevendas.getDoacao().getVlrDoacao());
        impressao.setProdutosSemEstoqueNaFilial(orcamentoTelevendas.getProdutosSemEstoqueNaFilial());
        if (convenio != null) {
            impressao.setClienteConvenioNome(convenio.getDsConv());
        }
        impressao.setPagamentos(new ArrayList<RPagamento>());
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        // One RPagamento is built per payment, labeled with the payment type description and given
        // extra data by currency. Cards get the brand, cheques get CPF, date and CMC7, agreement
        // and crediário get the installment count, and duplicatas get the payment condition.
        for (OrcPag orcPag : orcPags) {
            TipoPagamentoMoeda tipoPag = orcPag.getTipoPag();
            RPagamento pag = new RPagamento();
            pag.setTipoPagamento(tipoPag.getDsTipoPag());
            if (tipoPag.getMoeda() == EMoeda.CARTAO && orcPag.getDocumento() != null) {
                OrcPagCartao doc = (OrcPagCartao) orcPag.getDocumento();
                pag.addDadoExtra(new RDadosExtra("Bandeira", doc.getBandeira()));

                // A card with an authorization number is shown only as already authorized, without
                // its card type label.
                if (StringUtils.isNotBlank(doc.getNrAutorizacao())) {
                    pag.setTipoPagamento("Cartão já autorizado");
                } else {
                    pag.addDadoExtra(new RDadosExtra("Bandeira", doc.getCdTipoCartao().getDsTipoCartao()));
                }
            }
            if (tipoPag.getMoeda().equals(EMoeda.CHEQUE_AVISTA)
                    || tipoPag.getMoeda().equals(EMoeda.CHEQUE_APRAZO)) {
                // A null document leaves the cheque details out; the date uses the dd/MM/yyyy
                // formatter created above.
                OrcPagCheque doc = (OrcPagCheque) orcPag.getDocumento();
                if (null != doc) {
                    pag.addDadoExtra(new RDadosExtra("CPF", doc.getCpf()));
                    pag.addDadoExtra(new RDadosExtra("Data", sdf.format(doc.getDtCheque())));
                    pag.addDadoExtra(new RDadosExtra("Cheque", doc.getChequeCMC7().toString()));
                }
            }

            if (tipoPag.getMoeda().equals(EMoeda.CONVENIO)) {
                OrcPagConvenio doc = (OrcPagConvenio) orcPag.getDocumento();
                if (null != doc) {
                    pag.addDadoExtra(new RDadosExtra("Parcelas", String.valueOf(doc.getQtdeParc())));
                }
            }

            if (tipoPag.getMoeda().equals(EMoeda.CREDIARIO)) {
                OrcPagCrediario doc = (OrcPagCrediario) orcPag.getDocumento();
                if (null != doc) {
                    pag.addDadoExtra(new RDadosExtra("Parcelas", String.valueOf(doc.getQtdeParc())));
                }
            }
            if (tipoPag.getMoeda() == EMoeda.DUPLICATA && orcPag.getDocumento() != null) {
                OrcPagDuplicata doc = (OrcPagDuplicata) orcPag.getDocumento();
                // Duplicatas append the condition description to the type label, e.g. type X with
                // condition 30-60 becomes X-30-60.
                pag.setTipoPagamento(String.format("%s-%s", pag.getTipoPagamento(), doc.getDsCondPgto()));
            }

            pag.setValorPagamento(orcPag.getVlrPag());
            // Change is summed across all payments, and the total is later added to the amount to
            // receive.
            impressao.setValorTroco(orcPag.getVlrTroco() + impressao.getValorTroco());

            if (tipoPag.getMoeda().equals(EMoeda.DINHEIRO)) {
                pag.setValorPagamento(pag.getValorPagamento());
            }
            impressao.getPagamentos().add(pag);
        }
        float valorItens = 0;
        float valorTabela = 0;
        float pontoItens = 0;
        for (OrcamentoItem item : itens) {
            ImpressaoItem impresItem = new ImpressaoItem();
            impresItem.setCodigo(item.getOrcamentoProduto().getCdProd());

            // Addresses longer than 76 characters are split for the layout: a 100-character
            // address puts 76 in endereco and the remaining 24 in endereco2. A null address leaves
            // both unset.
            if (item.getEnderecamento().getEndereco() != null) {

                if (item.getEnderecamento().getEndereco().length() > 76) {
                    impresItem.setEndereco(item.getEnderecamento().getEndereco().substring(0, 76));
                    impresItem.setEndereco2(item.getEnderecamento().getEndereco().substring(76));
                } else {
                    impresItem.setEndereco(item.getEnderecamento().getEndereco());
                    impresItem.setEndereco2("");
                }
            }
            impresItem.setNome(item.getOrcamentoProduto().getDsProd());
            impresItem.setNmFabricante(item.getOrcamentoProduto().getNmFabricante());
            if (item.getOrcamentoProduto().getProdutoControlado() == 1) {
                impresItem.setControlado("Sim");
            } else {
                impresItem.setControlado("Nao");
            }

            // Lot strings are joined with no separator and are also written back onto the order
            // item. Any lot found sets the order-wide contemLote flag. With five lots, i reaches
            // 1, 2, 3 and the loop stops after three lots; with one lot it stops at i = 1.
            if (item.getLotesDisponiveisNaFilial() != null
                    && !item.getLotesDisponiveisNaFilial().isEmpty()
                    && item.getLotesDisponiveisNaFilial().size() > 0) {
                int i = 0;
                StringBuilder builder = new StringBuilder();
                // at most the first three lots are listed
                do {
                    builder.append(item.getLotesDisponiveisNaFilial().get(i).toString());
                    realizaLote = true;
                    i++;
                } while (item.getLotesDisponiveisNaFilial().size() != i && i <= 2);

                impresItem.setLotesDisponiveis(builder.toString());
                item.setLotesDisponiveis(builder.toString());
            }

            impresItem.setQtde(item.getQtdeItem());

            impresItem.setValorItem((float) item.getVlrTotIt());
            impresItem.setValorTabela(item.getOrcamentoProduto().getVlrTabela());
            impressaoItems.add(impresItem);
            // valorItens sums the item totals and valorTabela sums table price times quantity;
            // both are the basis for the discount below. Item points are added once per item,
            // whatever the quantity.
            valorItens += impresItem.getValorItem();
            valorTabela += item.getOrcamentoProduto().getVlrTabela() * item.getQtdeItem();
            pontoItens += item.getOrcamentoProduto().getQtdePontoFidel();
        }
        BigDecimal percentualDesconto = BigDecimal.ZERO;
        // The discount is table value minus charged value. The percentage is rounded half up to 3
        // decimals (mode 4 is ROUND_HALF_UP): table 200 and items 150 give 50 and (1 - 0.75) * 100
        // = 25.000. With no table value both stay 0, which also avoids a division by zero.
        if (valorTabela > 0) {
            float descontoObti = valorTabela - valorItens;
            percentualDesconto = new BigDecimal((1 - (valorItens / valorTabela)) * 100);
            percentualDesconto = percentualDesconto.setScale(3, 4);
            impressao.setValorDesconto(descontoObti);
        } else {
            impressao.setValorDesconto(0);
        }

        impressao.setPorcentagemDesconto(Float.parseFloat(percentualDesconto.toString().replace(",", ".")));
        impressao.setValorTotalCompara(valorTabela);
        impressao.setValorCompra(valorItens);
        // The amount to receive adds donation, purchase value and summed change, e.g. 2 + 150 + 8
        // = 160.
        impressao.setValorTotalReceber(impressao.getValorDoacao()
                + impressao.getValorCompra() + impressao.getValorTroco());
        impressao.setItems(impressaoItems);
        // Replaces the client's loyalty balance set earlier with the points of the items in this
        // order.
        impressao.setClientePontoFidelidade(pontoItens);
        impressao.setContemLote(realizaLote);
        return impressao;
    }

    /**
     * Creates an empty file with a unique name, Pedido-<cdOrc>-<random UUID>.txt, under
     * ~/Zenrotec/Logistica/Pedido. Each print gets its own file.
     */
    private static synchronized String getFileImpressao(Orcamento orc) throws IOException {

        // mkdirs creates any missing parents, so this works in a fresh home folder. The file is
        // created empty here and filled afterwards by PedidoLpt.
        StringBuilder folderPathsBuilder = new StringBuilder(System.getProperty("user.home"));
        folderPathsBuilder.append(File.separator);
        folderPathsBuilder.append("Zenrotec");
        folderPathsBuilder.append(File.separator);
        folderPathsBuilder.append("Logistica");
        folderPathsBuilder.append(File.separator);
        folderPathsBuilder.append("Pedido");
        File folder = new File(folderPathsBuilder.toString());
        if (!folder.exists()) {
            folder.mkdirs();
        }

        folderPathsBuilder.append(File.separator);
        folderPathsBuilder.append("Pedido-");
        folderPathsBuilder.append(orc.getCdOrc());
        folderPathsBuilder.append("-");
        folderPathsBuilder.append(UUID.randomUUID().toString());
        folderPathsBuilder.append(".txt");

        File file = new File(folderPathsBuilder.toString());
        if (!file.exists()) {
            file.createNewFile();
        }

        return file.getAbsolutePath();
    }
}
