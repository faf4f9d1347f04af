/*
 * Prints a PBM coupon on the printer named in the branch parameters. It draws the text onto a
 * one-page PDF with PDFBox and sends that PDF to a Java print job. run reads the printer setting,
 * picks a PrintService through getPrintService, lays out the lines and prints them. A missing
 * setting or a print failure is shown through UtilMessage.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.util.UtilMessage;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.UUID;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.printing.PDFPageable;

public class ThreadImpressaoCupomPbm implements Runnable {

    private final String cupom;

    public ThreadImpressaoCupomPbm(String cupom) {
        this.cupom = cupom;
    }

    @Override
    public void run() {
        String impressora = RegistryConfig.getParamFilial().getPbmCalmevoImpressora();
        if (null != impressora) {
            PrintService impressoraSelecionada = getPrintService(impressora);
            // Each '@' in the coupon marks a line break, so "A@B" becomes two printed lines.
            String cupomSubstituido = cupom.replaceAll("@", System.getProperty("line.separator"));
            String[] linhas = cupomSubstituido.split(System.getProperty("line.separator"));
            try (PDDocument document = new PDDocument()) {
                PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream contentStream = new PDPageContentStream(document, page)) {
                    // This is the baseline of the first line, in PDF points from the page bottom;
                    // each line moves down 12, so the third line sits at 751.
                    int linha = 775;
                    for (String media : linhas) {
                        // Each line opens its own text block, so newLineAtOffset is measured from
                        // the page origin rather than from the previous line.
                        contentStream.beginText();
                        contentStream.setFont(PDType1Font.HELVETICA, 10);
                        contentStream.newLineAtOffset(75, linha);
                        contentStream.showText(media);
                        linha -= 12;
                        contentStream.endText();
                    }
                }
                // The inner try has already closed the content stream, which writes out the page
                // content the print job renders.
                PrinterJob job = PrinterJob.getPrinterJob();
                job.setPageable(new PDFPageable(document));
                job.setPrintService(impressoraSelecionada);
                job.setJobName(UUID.randomUUID().toString());
                job.print();
            } catch (IOException | PrinterException e) {
                UtilMessage.owner().ShowMessage(e.getMessage());
            }
        } else {
            UtilMessage.owner().ShowMessage("Impressora não configurada, configure o parâmetro PBM_CALMEVO_IMPRESSORA no Gestão config paramerro por filail");
        }
    }

    /**
     * Matches the configured name, ignoring case, as a substring of the installed printer names
     * and returns the first match; a blank name or no match falls back to the system default
     * printer.
     */
    private PrintService getPrintService(String impressora) {
        if (StringUtils.isNotBlank(impressora)) {
            for (PrintService printService : PrintServiceLookup.lookupPrintServices(null, null)) {
                if (printService.getName().toUpperCase().contains(impressora.toUpperCase())) {
                    return printService;
                }
            }
        }
        return PrintServiceLookup.lookupDefaultPrintService();
    }
}
