/*
 * Fetches an NFe DANFE as a Base64 PDF through DanfePrintingService and prints it on the branch's
 * televendas DANFE printer. run first resolves the note's data and its download source, turning
 * any failure there into a RetornoException with a configuration hint. It then decodes, loads and
 * prints the PDF, closing the document in a finally. Every user message is posted with
 * SwingUtilities.invokeLater, so it runs on the event dispatch thread rather than on this worker.
 */
package br.zenrotec.logistica.threads;

import br.com.belrelia.danfeprintservice.service.DanfePrintingService;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.InfoDanfe;

import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.SwingUtilities;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;
import org.krysalis.barcode4j.tools.UnitConv;

public class ThreadImpressaoDanfeNfe implements Runnable {

    private final int cdNfeOrc;
    private final int cdFilial;
    private final Window parent;
    private final boolean isSelect;

    public ThreadImpressaoDanfeNfe(int cdNfeOrc, int cdFilial, Window parent, boolean isSelect) {
        this.cdNfeOrc = cdNfeOrc;
        this.cdFilial = cdFilial;
        this.parent = parent;
        this.isSelect = isSelect;
    }

    @Override
    public void run() {
        try {
            DanfePrintingService danfePrintingService = new DanfePrintingService();
            String pdf = null;
            InfoDanfe infoDanfe;

            try {
                // The returned InfoDanfe supplies the key or number for the download and the
                // number used in the job name.
                infoDanfe = RegistryGlobal.getServerLogistica().getNrDanfeNfe(cdNfeOrc, cdFilial);

                // The company flag picks the source: either the external access URL with the
                // authorizer key, or the download service address with the note number.
                if (RegistryConfig.getParamEmpresa().isTeleDanfeInterfaceNfeTelevendas()) {
                    pdf = danfePrintingService.getDanfe(RegistryConfig.getParamEmpresa().getTeleUrlAcessoExterno(), infoDanfe.getChaveAutorizador(), cdFilial);
                } else {
                    pdf = danfePrintingService.getDanfe(RegistryConfig.getParamEmpresa().getEnderecoServicoDownloadDanfeNfe(), infoDanfe.getCdNota(), cdFilial);
                }

            } catch (Exception e) {
                // Any failure in the lookup or download, of any exception type, reaches the user
                // only as this configuration message.
                throw new RetornoException("Verificar se a chave por empresa: ENDERECO_SERVICO_DOWNLOAD_DANFE_NFE ou TELE_URL_ACESSO_EXTERNO está configurado corretamente de acordo com IP:PORTA \n");
            }

            PDDocument doc = null;
            try {
                doc = PDDocument.load(new Base64().decode(pdf));

                PrintService impressoraSelecionada = getPrintService();

                PrinterJob job = PrinterJob.getPrinterJob();
                job.setPageable(new PDFPageable(doc));

                PageFormat pageFormat = job.defaultPage();
                Paper paper = pageFormat.getPaper();
                paper.setSize(UnitConv.mm2in(208), UnitConv.mm2in(295));

                pageFormat.setPaper(paper);

                job.setPrintService(impressoraSelecionada);
                job.setJobName("Danfe Nr " + infoDanfe.getCdNota());

                job.print();

            } catch (PrinterException | IOException | NullPointerException e) {
                // On failure the payload is decoded again as UTF-8 text and shown with cdNfeOrc,
                // so if the service returned text rather than a PDF, that text reaches the user.
                byte[] decode = Base64.decodeBase64(pdf);
                final String decodeStr = new String(decode, StandardCharsets.UTF_8);

                SwingUtilities.invokeLater(() -> {
                    UtilMessage.owner(parent).ShowMessage(String.format("Erro ao imprimir o arquivo danfe nfe com número %s \n%s", cdNfeOrc, decodeStr));
                });

            } finally {
                // doc stays null when decoding or loading fails, hence the check; an IOException
                // from close goes to the outer catch, which reports a close error.
                if (null != doc) {
                    doc.close();
                }
            }
        } catch (RetornoException e) {
            SwingUtilities.invokeLater(() -> {
                UtilMessage.owner().ShowMessage(e);
            });
        } catch (IOException e) {
            SwingUtilities.invokeLater(() -> {
                UtilMessage.owner(parent).ShowMessage(String.format("Erro ao fechar o arquivo danfe nfe com número %s", cdNfeOrc));
            });
        }
    }

    /**
     * Reads ImpressoraDanfeTelevendas from the branch parameters and matches it, ignoring case, as
     * a substring of the installed printer names; the first match wins, and a blank or unmatched
     * name uses the default printer.
     */
    private PrintService getPrintService() {
        if (StringUtils.isNotBlank(RegistryConfig.getParamFilial().getImpressoraDanfeTelevendas())) {
            for (PrintService printService : PrintServiceLookup.lookupPrintServices(null, null)) {
                if (printService.getName().toUpperCase().contains(RegistryConfig.getParamFilial().getImpressoraDanfeTelevendas().toUpperCase())) {
                    return printService;
                }
            }
        }
        return PrintServiceLookup.lookupDefaultPrintService();
    }
}
