/*
 * Pageable that uses PDFBox to load a PDF from a path when it is constructed and then serves it to
 * a PrinterJob. The page count comes from the document, and every page uses the single PageFormat
 * given.
 */
package br.zenrotec.core.relatorio.util;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPrintable;

/**
 * Páginas de um arquivo PDF, todas no formato dado, para um PrinterJob.
 */
public class PrintUtil implements Pageable {

    protected java.lang.String caminho;
    protected java.awt.print.PageFormat format;
    private final PDDocument documento;

    public PrintUtil(java.lang.String p0, java.awt.print.PageFormat p1) throws IOException {
        this.caminho = p0;
        this.format = p1;
        this.documento = PDDocument.load(new File(p0));
    }

    @Override
    public int getNumberOfPages() {
        return documento.getNumberOfPages();
    }

    @Override
    public PageFormat getPageFormat(int pageIndex) {
        return format;
    }

    @Override
    public Printable getPrintable(int pageIndex) {
        // Returns a new PDFPrintable over the whole document on each call; the job passes the page
        // index to its print method.
        return new PDFPrintable(documento);
    }
}
