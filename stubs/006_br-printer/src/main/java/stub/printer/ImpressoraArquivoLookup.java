// Stand-in for the printers of a store (the default printer and the "TERM_TELEVENDAS" receipt
// printer the programs look for): registered as a Java print service lookup, it offers one print
// service whose jobs are written to a folder instead of paper.
package stub.printer;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

public class ImpressoraArquivoLookup extends PrintServiceLookup {

    private static final ImpressoraArquivo IMPRESSORA = new ImpressoraArquivo("TERM_TELEVENDAS");

    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        if (flavor == null || IMPRESSORA.isDocFlavorSupported(flavor)) {
            return new PrintService[]{IMPRESSORA};
        }
        return new PrintService[0];
    }

    @Override
    public PrintService[] getPrintServices() {
        return new PrintService[]{IMPRESSORA};
    }

    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    @Override
    public PrintService getDefaultPrintService() {
        return IMPRESSORA;
    }
}
