/*
 * Prints the delivery labels of an order. For the integrator case it prints one PDF downloaded
 * over HTTP; otherwise it prints a list of Base64 labels returned by the logistics server.
 * isIntegradorLinxCommerce selects the path. Both paths load each PDF with PDFBox, pass it to
 * imprimir, which sizes a 100 by 100 mm page and targets the printer from getPrintService, and
 * close the document in a finally. Load, print and close failures are reported per label through
 * UtilMessage, and a RetornoException from the server calls ends run with a message.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.orcamento.entidade.televendas.CodigoRastreio;

import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;
import org.krysalis.barcode4j.tools.UnitConv;

public class ThreadImpressaoEtiqueta implements Runnable {

    private final int orcamento;
    /**
     * The field initializer runs at construction, so the label printer name comes from the branch
     * parameters as they were when this object was built.
     */
    private final ParAplicacao parAplicacao = RegistryConfig.getParamFilial();
    private final Window parent;
    private final boolean isIntegradorLinxCommerce;

    /**
     * Shorthand for the server-list path, with the integrator flag set to false.
     */
    public ThreadImpressaoEtiqueta(int orcamento, Window parent) {
        this(orcamento, false, parent);
    }

    public ThreadImpressaoEtiqueta(int orcamento, boolean isIntegradorLinxCommerce, Window parent) {
        this.orcamento = orcamento;
        this.parent = parent;
        this.isIntegradorLinxCommerce = isIntegradorLinxCommerce;
    }

    @Override
    public void run() {
        try {
            int cont = 0;
            List<CodigoRastreio> codigosRastreio = new ArrayList<>();
            byte[] arquivosEtiquetas = new byte[0];

            if (isIntegradorLinxCommerce) {
                imprimirEtiquetaIntegradorLinxCommerce(arquivosEtiquetas);

            } else {
                // Each CodigoRastreio carries one label as a Base64 PDF.
                codigosRastreio = RegistryGlobal.getServerLogistica().getEtiquetaEntrega(orcamento);
            }

            for (CodigoRastreio codigoRastreio : codigosRastreio) {
                // The outer try catches an IOException from close, so the loop still moves on to
                // the next label.
                try {
                    PDDocument doc = null;
                    try {
                        doc = PDDocument.load(new Base64().decode(codigoRastreio.getEtiquetaBase64()));
                        imprimir(doc, cont);

                    } catch (PrinterException | IOException | NullPointerException e) {
                        UtilMessage.owner(parent).ShowMessage(String.format("Erro ao imprimir arquivo de etiqueta do pedido %s", orcamento));

                    } finally {
                        if (null != doc) {
                            doc.close();
                        }
                    }
                } catch (IOException e) {
                    UtilMessage.owner(parent).ShowMessage(String.format("Erro ao fechar arquivo de etiqueta do pedido %s", orcamento));
                }
            }
        } catch (RetornoException e) {
            UtilMessage.owner().ShowMessage(e);
        }
    }

    private void imprimirEtiquetaIntegradorLinxCommerce(byte[] arquivosEtiquetas) throws RetornoException {
        try {
            PDDocument doc = null;
            try {
                // The server returns the URL of this order's transport label, which baixarPdf then
                // fetches.
                String urlEtiqueta = RegistryGlobal.getServerLogistica().carregarUrlEtiquetaTransporteIntegradorLinxCommerce(orcamento);

                try {
                    arquivosEtiquetas = baixarPdf(urlEtiqueta);

                } catch (IOException e) {
                    UtilMessage.owner(parent).ShowMessage(String.format("Erro ao baixar arquivo de etiqueta do pedido %s", orcamento));
                }

                doc = PDDocument.load(arquivosEtiquetas);
                imprimir(doc);

            } catch (PrinterException | IOException | NullPointerException e) {
                UtilMessage.owner(parent).ShowMessage(String.format("Erro ao imprimir arquivo de etiqueta do pedido %s", orcamento));

            } finally {
                if (null != doc) {
                    doc.close();
                }
            }
        } catch (IOException e) {
            UtilMessage.owner(parent).ShowMessage(String.format("Erro ao fechar arquivo de etiqueta do pedido %s", orcamento));
        }
    }

    private void imprimir(PDDocument doc) throws PrinterException, NullPointerException {
        imprimir(doc, null);
    }

    /**
     * With cont, the job name for cont 0 and order 1234 is "etiqueta0-1234"; with null it is
     * "etiqueta-1234". The post-increment does not change the value used in the name.
     */
    private void imprimir(PDDocument doc, Integer cont) throws PrinterException, NullPointerException {
        PrintService pS = getPrintService();

        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPageable(new PDFPageable(doc));

        PageFormat pageFormat = job.defaultPage();
        Paper paper = pageFormat.getPaper();
        paper.setSize(UnitConv.mm2in(100), UnitConv.mm2in(100));
        pageFormat.setPaper(paper);
        job.setPrintService(pS);

        if (cont != null) {
            job.setJobName("etiqueta" + cont++ + "-" + orcamento);
        } else {
            job.setJobName("etiqueta-" + orcamento);
        }

        job.print();
    }

    /**
     * Matches the TeleNomeImpressoraEtiqueta value captured at construction, ignoring case, as a
     * substring of the installed printer names; the first match wins, and a blank name or no match
     * uses the default printer.
     */
    private PrintService getPrintService() {
        if (StringUtils.isNotBlank(parAplicacao.getTeleNomeImpressoraEtiqueta())) {
            for (PrintService printService : PrintServiceLookup.lookupPrintServices(null, null)) {
                if (printService.getName().toUpperCase().contains(parAplicacao.getTeleNomeImpressoraEtiqueta().toUpperCase())) {
                    return printService;
                }
            }
        }
        return PrintServiceLookup.lookupDefaultPrintService();
    }

    /**
     * Sends a GET with 5-second connect and read timeouts and buffers the whole body in memory,
     * reading 4096 bytes at a time until read returns -1.
     */
    private byte[] baixarPdf(String url) throws IOException {
        URL urlObj = new URL(url);
        // openConnection does not connect yet; the request goes out when getInputStream is called
        // below.
        HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);

        // For an HTTP error status, getInputStream throws IOException, which the caller reports as
        // a download error.
        try (InputStream in = connection.getInputStream(); ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
            byte[] bufferArr = new byte[4096];
            int bytesLidos;

            while ((bytesLidos = in.read(bufferArr)) != -1) {
                buffer.write(bufferArr, 0, bytesLidos);
            }

            return buffer.toByteArray();
        } finally {
            // Runs after try-with-resources has closed both streams, whether reading succeeded or
            // not.
            connection.disconnect();
        }
    }
}
