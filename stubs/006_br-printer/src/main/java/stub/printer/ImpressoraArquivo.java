// Stand-in for a printer: a print service that writes each job to the folder named by the system
// property "impressora.saida" (default: <tmp>/impressora). Pageable and printable jobs are drawn
// page by page into PNG files; raw byte jobs (ESC/POS text) are written as .prn files.
package stub.printer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

public class ImpressoraArquivo implements PrintService {

    private static final AtomicInteger TRABALHOS = new AtomicInteger();
    private static final DocFlavor[] FORMATOS = {DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE,
        DocFlavor.BYTE_ARRAY.AUTOSENSE, DocFlavor.INPUT_STREAM.AUTOSENSE};

    private final String nome;

    public ImpressoraArquivo(String nome) {
        this.nome = nome;
    }

    public static File pastaSaida() {
        File pasta = new File(System.getProperty("impressora.saida", System.getProperty("java.io.tmpdir") + File.separator + "impressora"));
        pasta.mkdirs();
        return pasta;
    }

    @Override
    public String getName() {
        return nome;
    }

    @Override
    public DocPrintJob createPrintJob() {
        return new Trabalho();
    }

    @Override
    public DocFlavor[] getSupportedDocFlavors() {
        return FORMATOS.clone();
    }

    @Override
    public boolean isDocFlavorSupported(DocFlavor flavor) {
        for (DocFlavor f : FORMATOS) {
            if (f.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
    }

    @Override
    public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
    }

    @Override
    public PrintServiceAttributeSet getAttributes() {
        PrintServiceAttributeSet set = new HashPrintServiceAttributeSet();
        set.add(new PrinterName(nome, null));
        set.add(PrinterIsAcceptingJobs.ACCEPTING_JOBS);
        return set;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
        return (T) getAttributes().get(category);
    }

    @Override
    public Class<?>[] getSupportedAttributeCategories() {
        // No attribute category is reported as supported. A platform print service lists the
        // categories its printer takes, such as copies or media.
        return new Class<?>[0];
    }

    @Override
    public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
        return false;
    }

    @Override
    public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
        return null;
    }

    @Override
    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
        return null;
    }

    @Override
    public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
        return false;
    }

    @Override
    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
        // Under the PrintService contract, null means every requested attribute is supported, even
        // though the methods above report no category or value as supported.
        return null;
    }

    @Override
    public ServiceUIFactory getServiceUIFactory() {
        return null;
    }

    private final class Trabalho implements DocPrintJob {
        private final List<PrintJobListener> ouvintes = new ArrayList<>();

        @Override
        public PrintService getPrintService() {
            return ImpressoraArquivo.this;
        }

        @Override
        public PrintJobAttributeSet getAttributes() {
            return null;
        }

        @Override
        public void addPrintJobListener(PrintJobListener listener) {
            ouvintes.add(listener);
        }

        @Override
        public void removePrintJobListener(PrintJobListener listener) {
            ouvintes.remove(listener);
        }

        @Override
        public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
        }

        @Override
        public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
        }

        @Override
        public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
            // The request attributes are never read, so asking for copies, page ranges or media
            // changes nothing. A platform print service applies the ones it supports.
            String prefixo = "trabalho-" + TRABALHOS.incrementAndGet();
            try {
                Object dados = doc.getPrintData();
                if (dados instanceof Pageable) {
                    Pageable paginas = (Pageable) dados;
                    for (int i = 0; paginas.getNumberOfPages() == Pageable.UNKNOWN_NUMBER_OF_PAGES || i < paginas.getNumberOfPages(); i++) {
                        if (!desenhar(paginas.getPrintable(i), paginas.getPageFormat(i), i, prefixo)) {
                            break;
                        }
                    }
                } else if (dados instanceof Printable) {
                    PageFormat formato = new PageFormat();
                    for (int i = 0; desenhar((Printable) dados, formato, i, prefixo); i++) {
                    }
                } else if (dados instanceof byte[]) {
                    Files.write(new File(pastaSaida(), prefixo + ".prn").toPath(), (byte[]) dados);
                } else if (dados instanceof InputStream) {
                    Files.write(new File(pastaSaida(), prefixo + ".prn").toPath(), ((InputStream) dados).readAllBytes());
                } else {
                    throw new PrintException("Formato não suportado: " + doc.getDocFlavor());
                }
            } catch (IOException | java.awt.print.PrinterException e) {
                throw new PrintException(e);
            }
            for (PrintJobListener ouvinte : ouvintes) {
                ouvinte.printDataTransferCompleted(new PrintJobEvent(this, PrintJobEvent.DATA_TRANSFER_COMPLETE));
                ouvinte.printJobCompleted(new PrintJobEvent(this, PrintJobEvent.JOB_COMPLETE));
                ouvinte.printJobNoMoreEvents(new PrintJobEvent(this, PrintJobEvent.NO_MORE_EVENTS));
            }
        }

        private boolean desenhar(Printable printable, PageFormat formato, int pagina, String prefixo)
                throws java.awt.print.PrinterException, IOException {
            int largura = Math.max(1, (int) formato.getWidth());
            int altura = Math.max(1, Math.min((int) formato.getHeight(), 4000));
            BufferedImage imagem = new BufferedImage(largura, altura, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = imagem.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, largura, altura);
            g.setColor(Color.BLACK);
            int resultado = printable.print(g, formato, pagina);
            g.dispose();
            if (resultado != Printable.PAGE_EXISTS) {
                return false;
            }
            ImageIO.write(imagem, "png", new File(pastaSaida(), prefixo + "-pagina-" + (pagina + 1) + ".png"));
            return true;
        }
    }
}
