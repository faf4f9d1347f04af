/*
 * Prints order slips in several ways. A text slip file can be copied line by line to a device file
 * named after the print type, printed on the default printer through PrintUtil, turned into a
 * PrinterOptions command byte stream, or drawn under a Code 39 barcode. An ImpressaoPedido can
 * also be laid out as a narrow PDF and printed with PDFBox. Printers are chosen by name: printAs
 * and printWithBarCode take the first service whose upper-cased name contains TERM_TELEVENDAS,
 * while feedPrinter keeps the last match. The text barcode overload passes its joined lines to
 * printWithBarCode, which draws the image from getBarcodeBarbecue, and the PDF overload ends by
 * calling printAs.
 */
package br.zenrotec.core.relatorio.util;

import br.zenrotec.core.enums.ETipoImpressao;
import br.zenrotec.core.relatorio.lpt.PedidoLpt;
import br.zenrotec.core.relatorio.lpt.PrintJobWatcher;
import br.zenrotec.core.relatorio.lpt.PrinterOptions;
import br.zenrotec.core.relatorio.televendas.ImpressaoItem;
import br.zenrotec.core.relatorio.televendas.ImpressaoPedido;
import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.televendas.ProdutoSemEstoqueNaFilial;
import br.zenrotec.orcamento.entidade.televendas.romaneio.RDadosExtra;
import br.zenrotec.orcamento.entidade.televendas.romaneio.RPagamento;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.Barcode39;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeException;
import net.sourceforge.barbecue.BarcodeFactory;
import net.sourceforge.barbecue.BarcodeImageHandler;
import net.sourceforge.barbecue.output.OutputException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;

/**
 * Utilitarios de impressao de comandas
 *
 */
public class Util {

    private static final char[] QUOTE_ENCODE = "&quot;".toCharArray();
    private static final char[] AMP_ENCODE = "&amp;".toCharArray();
    private static final char[] LT_ENCODE = "&lt;".toCharArray();
    private static final char[] GT_ENCODE = "&gt;".toCharArray();

    /**
     * Copia o conteudo da entrada para a saida e fecha ambos os streams.
     */
    public static void copy(final InputStream entrada, final OutputStream saida) throws IOException {
        // Reads up to 1024 bytes per call and writes only the count actually read. The loop ends
        // when read returns -1 at end of stream. Both streams are closed afterwards, so callers
        // must not use them again.
        int read;
        byte[] buffer = new byte[1024];
        while ((read = entrada.read(buffer)) > 0) {
            saida.write(buffer, 0, read);
        }
        entrada.close();
        saida.close();
    }

    /**
     * Imprimir o arquivo da comanda
     */
    public static void emiteComanda(final String caminho, final ETipoImpressao impressao) {
        try {
            // The output file name is the enum constant's name in upper case, opened relative to
            // the working directory, so the slip goes to whatever file or device bears that name.
            // All three resources close before the slip file is deleted.
            try (InputStream entrada = new FileInputStream(caminho);
                    Scanner leitor = new Scanner(entrada);
                    FileOutputStream saida = new FileOutputStream(impressao.name().toUpperCase())) {
                PrintStream impressora = new PrintStream(saida);
                while (leitor.hasNextLine()) {
                    impressora.println(leitor.nextLine());
                }

                // After the text come three blank lines, then character 27 followed by character
                // 109, sent as a printer control sequence.
                impressora.println("\n\n\n" + (char) 27 + (char) 109);
            }

            // Deletion happens only after a successful copy. An IOException skips it and leaves
            // the slip file in place, and the delete result is ignored.
            new File(caminho).delete();
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(null, "Erro encontrado ao imprimir comanda.\nMotivo:" + ex.getMessage());
        }
    }

    /**
     * Imprimir arquivo da comanda na impressora padrao
     */
    public static void printImpressoraPadrao(final String caminho) throws PrinterException, IOException {
        PrintService service = PrintServiceLookup.lookupDefaultPrintService();
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        printerJob.setPrintService(service);
        PageFormat format = printerJob.defaultPage();
        // A fresh Paper has the Java default size and margins. Replacing its imageable area leaves
        // a 5-point margin on each side; for a 612 by 792 point page that gives a 602 by 782 area
        // starting at (5, 5).
        Paper paper = new Paper();
        double margemX = 5;
        double margemY = 5;
        paper.setImageableArea(margemX, margemY, paper.getWidth() - margemX * 2, paper.getHeight() - margemY * 2);
        format.setPaper(paper);

        // PrintUtil receives the file path and this page format and supplies the pages that the
        // job prints.
        printerJob.setPageable(new PrintUtil(caminho, format));
        printerJob.setCopies(1);
        printerJob.print();
    }

    /**
     * Envia o arquivo da comanda para a impressora TERM_TELEVENDAS
     */
    public static boolean feedPrinter(final String caminho) {
        /* lê o arquivo informado para imprimir   */

        try {
            byte[] bytes = null;
            try (InputStream entrada = new FileInputStream(caminho); // arquivo comanda a ser impressa
                    Scanner leitor = new Scanner(entrada)) {

                // The printer state is reset and initialized before the font is chosen, so the
                // font selection applies to every text line that follows. Each file line goes
                // through setText and then newLine.
                PrinterOptions options = new PrinterOptions();
                options.resetAll();                          // limpa os settings da impressora
                options.initialize();
                options.chooseFont(4);                       // Processing a font selection
                while (leitor.hasNextLine()) {
                    options.setText(leitor.nextLine());       // passa a linha para o char set
                    options.newLine();
                }
                // Three extra line breaks, the feed command and finit are appended after the last
                // text line, in that order, to close the command set.
                options.newLine();
                options.newLine();
                options.newLine();

                options.feed((byte) 3);                      // form feed

                options.finit();                             // reset our printer before exit

                String finalCommandSet = options.finalCommandSet();
                // getBytes uses the platform default charset, so accented characters are encoded
                // according to the machine running the code.
                bytes = finalCommandSet.getBytes();          // deixa em bytes para poder imprimir
            }

            // The slip file is deleted before the printer lookup. If no matching printer exists,
            // the content is lost and the method returns false.
            new File(caminho).delete();                   // exclui o arquivo depois de usar

            PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
            DocPrintJob job = null;

            // The loop has no break, so every matching service creates a job but only the last one
            // is kept and used.
            for (PrintService service : services) {
                String name = service.getName();
                name = name.toUpperCase();
                if (name.contains("TERM_TELEVENDAS")) {
                    job = service.createPrintJob();
                }
            }

            if (job != null) {
                // AUTOSENSE lets the print service determine the document format from the bytes
                // themselves.
                DocFlavor.BYTE_ARRAY array = DocFlavor.BYTE_ARRAY.AUTOSENSE;
                SimpleDoc printJobSimpleDoc = new SimpleDoc(bytes, array, null);
                // The watcher is built before job.print so it is attached while the job runs.
                // waitForDone comes after print, so true is returned only once the watcher lets
                // the call proceed.
                PrintJobWatcher printJobWatcher = new PrintJobWatcher(job);
                job.print(printJobSimpleDoc, null);
                printJobWatcher.waitForDone();
                System.out.println("Done !");
                return true;
            } else {
                System.out.println("Printer Error - impressora nao configurada");
            }
        } catch (PrintException ex) {
            System.out.println("Printer Error " + ex.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // False is the result when no TERM_TELEVENDAS printer exists, or when any exception was
        // caught and printed.
        return false;
    }

    /**
     * Imprime o arquivo da comanda com o codigo de barras
     */
    public static void feedPrinterBarCode(final String caminho, final String codigo) {
        try {
            // Each file line is followed by a semicolon, and linhas counts those lines. For the
            // lines A, B and C, sb becomes "A;B;C;" followed by the newlines and control
            // characters. A semicolon inside a line therefore splits it into two printed lines.
            StringBuilder sb = new StringBuilder();
            Integer linhas = 0;
            try (InputStream entrada = new FileInputStream(caminho);
                    Scanner leitor = new Scanner(entrada)) {
                while (leitor.hasNextLine()) {
                    sb.append(leitor.nextLine()).append(";");
                    linhas++;
                }

                sb.append("\n\n\n").append((char) 27).append((char) 109);
            }

            // The file is removed before printing starts, so a printer failure reported below
            // leaves no copy of the slip on disk.
            new File(caminho).delete();

            // The line count sizes the paper height in printWithBarCode, and the joined string is
            // split on semicolons there.
            Util.printWithBarCode(sb.toString(), codigo, linhas);

        } catch (IOException ex) {
            JOptionPane.showMessageDialog(null, "Erro encontrado ao imprimir comanda.\nMotivo:" + ex.getMessage());
        } catch (PrinterException ex) {
            JOptionPane.showMessageDialog(null, "Erro inesperado com a Impressora.\nMotivo:" + ex.getMessage());
        }
    }

    /**
     * Gera a comanda em PDF com o codigo de barras e a envia para impressao
     */
    public static void feedPrinterBarCode(final ImpressaoPedido lpt, final String caminho, final String codigo, final boolean sepLoja, final boolean bIsValor) {
        try {
            float marginLeft = 10;
            float marginRight = 1;
            float marginTop = 50;
            float marginBottom = 1;

            // The page is 227 points wide (about 80 mm) and 842 points tall. With margins of 10 on
            // the left and 1 on the right, about 216 points remain for text.
            Rectangle pagesize227x842 = new Rectangle(227, 842);
            Document document = new Document(pagesize227x842, marginLeft, marginRight, marginTop, marginBottom);

            // troca a extensao do arquivo para pdf
            String pdfFileName = caminho.substring(0, caminho.length() - 3) + "pdf";
            // pdfFileName replaces the last three characters of caminho with pdf, so "c123.txt"
            // becomes "c123.pdf"; caminho must therefore end in a three-letter extension.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFileName));

            // The document must be open before getDirectContent and before anything is added.
            document.open();

            PdfContentByte cb = writer.getDirectContent();
            Barcode39 code39 = new Barcode39();

            code39.setCodeType(3);
            code39.setCode(codigo);
            // The barcode image is built against the writer's direct content. It is wrapped in a
            // Chunk at offset 0,0 and added first, so it sits above all the text.
            Image image39 = code39.createImageWithBarcode(cb, null, null);
            Phrase p1 = new Phrase(new Chunk(image39, 0, 0));
            document.add(p1);

            // The whole slip after the barcode is a single bold 8-point Helvetica Paragraph. Text
            // is appended to it step by step, and it reaches the document only once, just before
            // close.
            Font fTit = new Font(Font.HELVETICA, 8, Font.BOLD);

            Paragraph conteudo = new Paragraph("           C  O  M  A  N  D  A            \n", fTit);
            conteudo.add("* * * * * * *SEM EFEITO FISCAL* * * * * *  \n");
            conteudo.add("Versao       : ");
            conteudo.add(lpt.getVersao() + "\n");
            conteudo.add("Tempo Separ  : ");
            conteudo.add(lpt.getTempoSeparacao() + "\n");
            conteudo.add("Filial       : ");
            // Free-text fields go through PedidoLpt.sub1 with 36 as the width, next to
            // 15-character labels, to fit the narrow page.
            conteudo.add(PedidoLpt.sub1(lpt.getFilialNome(), 36) + "\n");
            conteudo.add("Sug. de rota : ");
            conteudo.add(PedidoLpt.sub1(lpt.getSugestaoRota(), 36) + "\n");
            conteudo.add("- - - - - - - - - - - - - - - - - - - - - \n");
            conteudo.add("Impressao    : ");
            conteudo.add(Utils.formatoDataHora.format(new Date()) + "\n");
            conteudo.add("Pedido No    : ");
            conteudo.add(Utils.padLeft(8, lpt.getCodigoOrcamento()) + "\n");
            conteudo.add("OS No        : ");
            conteudo.add(Utils.padLeft(8, lpt.getCodigoOrdermServido()) + "\n");
            conteudo.add("Data Pedido  : ");
            conteudo.add(Utils.formatoDataHora.format(lpt.getDataHoraPedido()) + "\n");
            conteudo.add("Data Entg    : ");
            conteudo.add(Utils.formatoDataHora.format((lpt.getDataHoraEntrega())) + "\n");
            conteudo.add("Vendedor     : ");
            conteudo.add(PedidoLpt.sub1(lpt.getVendedorPrincipal(), 36) + "\n");
            conteudo.add("- - - - - - - - - - - - - - - - - - - - - \n");
            conteudo.add("Cliente      : ");
            conteudo.add(PedidoLpt.sub1(lpt.getClienteNome(), 36) + "\n");
            conteudo.add("Matricula    : ");
            conteudo.add(PedidoLpt.sub1("", 36) + "\n");
            conteudo.add("Convenio     : ");
            conteudo.add(PedidoLpt.sub1(lpt.getClienteConvenioNome(), 36) + "\n");
            // The regex removes every slash and hyphen but keeps dots; the result is then
            // formatted by Utils.formatarString with the CPF pattern. A null CPF/CNPJ throws here
            // and ends in the catch, with no PDF printed.
            String cpfcnpj = Utils.formatarString(lpt.getClienteCpfCnpj().replaceAll("[/-]", ""), "###.###.###-##");
            conteudo.add("CPF/CNPJ     : ");
            conteudo.add(PedidoLpt.sub1(cpfcnpj, 36) + "\n");
            conteudo.add("Telefone     : ");
            conteudo.add(PedidoLpt.sub1(lpt.getTelefone(), 36) + "\n");
            conteudo.add("- - - - - - - - - - - - - - - - - - - - - \n");
            conteudo.add("* * * * * * *SEM EFEITO FISCAL* * * * * * \n");
            conteudo.add("- - - - - - - - - - - - - - - - - - - - - \n");
            // bIsValor chooses between a header with table price, discount and total columns and
            // one that shows only shelf and quantity.
            if (bIsValor) {
                conteudo.add("Codigo   Desc.Produto \n");
                conteudo.add("Fabricante \n");
                conteudo.add("Prat   Qt    V.Tabela    V.Desc    V.Total \n");
            } else {
                conteudo.add("Codigo   Desc.Produto \n");
                conteudo.add("Fabricante \n");
                conteudo.add("Prat   Qt                                  \n");
            }

            List<ImpressaoItem> rItems = lpt.getItems();
            writer.flush();

            int itemsPerPage = 0;
            for (ImpressaoItem rItem : rItems) {
                conteudo.add("------------------------------------------  \n");
                // Code and trimmed name are joined with a hyphen, wrapped at 40 columns and padded
                // to 42.
                conteudo.add(Utils.padRightSpace(42, Utils.wordWrap(rItem.getCodigo() + "-" + rItem.getNome().trim(), 40)) + " \n");
                // The shelf address is upper-cased and padded to 7 characters; a null address
                // yields 7 blanks so the quantity column stays aligned.
                if (null != rItem.getEndereco()) {
                    conteudo.add(Utils.padRightSpace(7, (rItem.getEndereco()).toUpperCase()));
                } else {
                    conteudo.add(Utils.padRightSpace(7, ""));
                }
                conteudo.add(" \n");
                conteudo.add(Utils.padLeftSpace(2, rItem.getQtde()));
                if (bIsValor) {
                    conteudo.add(Utils.padLeftSpace(10, Utils.formatoNR.format(rItem.getValorTabela())));
                    // The discount is table price times quantity minus the item value, so the item
                    // value is a line total. For example, 10.00 × 3 − 27.00 gives 3.00.
                    conteudo.add(Utils.padLeftSpace(10, Utils.formatoNR.format(rItem.getValorTabela() * rItem.getQtde() - rItem.getValorItem())));
                    conteudo.add(Utils.padLeftSpace(13, Utils.formatoNR.format(rItem.getValorItem())) + " \n");
                } else {
                    conteudo.add(" \n");
                }
                conteudo.add("Controlado   : ");
                conteudo.add(Utils.padLeftSpace(4, rItem.getControlado()) + " \n");
                itemsPerPage++;
                // The counter goes back to zero after every twelfth item, when a flush is issued;
                // it plays no other part in the layout.
                if (itemsPerPage > 11) {
                    itemsPerPage = 0;
                    writer.flush();
                }
            }

            conteudo.add("- - - - - - - - - - - - - - - - - - - - -  \n");
            List<RPagamento> rPagamentos = lpt.getPagamentos();
            conteudo.add("Forma(s) de pagamento                Valor  \n");
            writer.flush();
            for (RPagamento rPagamento : rPagamentos) {
                String despag = rPagamento.getTipoPagamento();
                double valpag = rPagamento.getValorPagamento();
                conteudo.add(Utils.padRightSpace(32, Utils.wordWrap(despag, 32)) + " \n");
                conteudo.add(Utils.padLeftSpace(10, Utils.formatoNR.format(valpag)) + " \n");
                // getDadosExtras must not be null. Each extra entry prints as data-hyphen-value,
                // wrapped at 42 columns.
                if (!rPagamento.getDadosExtras().isEmpty()) {
                    // caso haja alguma informacao extraida do meio de pagamento
                    List<RDadosExtra> rDadosExtras = (List<RDadosExtra>) rPagamento.getDadosExtras();
                    for (RDadosExtra rDE : rDadosExtras) {
                        conteudo.add(Utils.wordWrap(rDE.getDado() + "-" + rDE.getValue(), 42) + " \n");
                    }
                }
            }

            writer.flush();
            // valorPago is the sum of all payment values and is used only to work out the change.
            double valorPago = 0;
            for (RPagamento rPag : rPagamentos) {
                valorPago += rPag.getValorPagamento();
            }

            double valorTroco = 0;
            // A stored change of zero means the change is computed as paid minus the amount to
            // receive; any other stored value is used as given. For example, 50.00 paid against
            // 42.30 gives 7.70.
            if (lpt.getValorTroco() == 0) {
                valorTroco = valorPago - lpt.getValorTotalReceber();
            } else {
                valorTroco = lpt.getValorTroco();
            }

            // A negative result, such as 40.00 paid against 42.30, is shown as zero change.
            if (valorTroco < 0) {
                valorTroco = 0;
            }

            writer.flush();
            conteudo.add("------------------------------------------ \n");
            conteudo.add(Utils.padRightSpace(32, "Total da Compra : "));
            conteudo.add(Utils.padLeftSpace(10, Utils.formatoNR.format(lpt.getValorCompra())) + " \n");
            conteudo.add(Utils.padRightSpace(32, "Troco           : "));
            conteudo.add(Utils.padLeftSpace(10, Utils.formatoNR.format(valorTroco)) + " \n");
            conteudo.add("------------------------------------------ \n");
            conteudo.add(Utils.padRightSpace(32, "Total a Receber : "));
            conteudo.add(Utils.padLeftSpace(10, Utils.formatoNR.format(lpt.getValorTotalReceber())) + " \n");

            conteudo.add("- - - - - - - - - - - - - - - - - - - - - \n");
            writer.flush();
            // Itens que faltam na filial
            if (lpt.getProdutosSemEstoqueNaFilial() != null) {
                if (lpt.getProdutosSemEstoqueNaFilial().size() > 0) {
                    conteudo.add("Produto(s) em falta na filial \n");
                    conteudo.add("Produto                         Quantidade \n");
                    for (ProdutoSemEstoqueNaFilial rProd : lpt.getProdutosSemEstoqueNaFilial()) {
                        conteudo.add(PedidoLpt.sub1(Utils.padRightSpace(35, rProd.getCodigoProduto() + " " + rProd.getDescricaoProduto()), 35));
                        conteudo.add(Utils.padLeftSpace(5, Utils.formatoNR.format(rProd.getQuantidadeEstoque())) + " \n");
                    }
                    conteudo.add("------------------------------------------ \n");
                }
            }

            // Observacoes
            conteudo.add("Observacoes : \n");
            // Both observation texts are wrapped at 42 columns, the page's text width.
            conteudo.add(Utils.wordWrap(lpt.getObservacao(), 42) + " \n");
            conteudo.add("Observacoes FISCAL : \n");
            conteudo.add(Utils.wordWrap(lpt.getObservacaoNF(), 42) + " \n");

            conteudo.add("- - - - - - - - - - - - - - - - - - - - - \n");

            // verifica o parâmetro
            if (sepLoja) {
                // Endereco de entrega
                conteudo.add("Endereco    : \n");
                // The delivery address is printed only when sepLoja is true.
                conteudo.add(Utils.wordWrap(lpt.getClienteEndereco(), 42) + " \n");
            }

            writer.flush();
            conteudo.add("- - - - - - - - - - - - - - - - - - - - - \n");
            conteudo.add("* * * * * * *SEM EFEITO FISCAL* * * * * * \n");
            // The document must be closed after the paragraph is added, so that the PDF file is
            // complete before printAs loads it.
            document.add(conteudo);

            document.close();
            Util.printAs(pdfFileName);
        } catch (Exception ex) {
            // Every failure is reduced to a message on standard output. The PDF file, possibly
            // incomplete, is left on disk and nothing is printed.
            System.out.println("feedPrinterBarCode() -> " + ex.getMessage());
        }
    }

    /**
     * Salva uma copia do arquivo no diretorio escolhido pelo usuario
     */
    public static void saveAs(final String caminho) throws IOException {
        // The chooser opens at the user's home directory and accepts only directories.
        JFileChooser chooser = new JFileChooser(FileSystemView.getFileSystemView().getHomeDirectory());
        chooser.setDialogTitle("Choose a directory to save your file: ");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Cancelling the dialog or picking a non-directory does nothing. The source file is never
        // deleted.
        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            if (chooser.getSelectedFile().isDirectory()) {
                /* copia o arquivo informado para o diretorio escolhido */
                FileInputStream filein = new FileInputStream(caminho);
                // The copy keeps the source file's name inside the chosen directory, and an
                // existing file of that name is overwritten.
                String caminhoSave = new File(chooser.getSelectedFile(), new File(caminho).getName()).getPath();
                FileOutputStream fileout = new FileOutputStream(caminhoSave);
                int i;
                // Bytes are copied one at a time, with a flush after each write.
                while ((i = filein.read()) != -1) {
                    fileout.write(i);
                    fileout.flush();
                }

                filein.close();
                fileout.close();
            }
        }

    }

    /**
     * Imprime o PDF na impressora TERM_TELEVENDAS, ou na padrao se ela nao existir
     *
     * @throws PrinterException
     * @throws IOException
     */
    public static void printAs(String caminho) throws PrinterException, IOException {
        PDDocument pdfDocument = null;
        // The job starts on the default printer and changes only if a service name contains
        // TERM_TELEVENDAS; the first such service wins.
        PrinterJob job = PrinterJob.getPrinterJob();
        PrintService services[] = PrintServiceLookup.lookupPrintServices(null, null);
        for (PrintService service : services) {
            String name = service.getName();
            name = name.toUpperCase();
            if (name.contains("TERM_TELEVENDAS")) {
                job.setPrintService(service);
                break;
            }
        }
        pdfDocument = PDDocument.load(new File(caminho));

        // PDFPageable takes page sizes and count from the loaded PDF, so the narrow page set when
        // the file was built is kept.
        job.setPageable(new PDFPageable(pdfDocument));
        job.print();
        // The PDDocument is closed after print returns.
        pdfDocument.close();
    }

    /**
     * Imprime o codigo de barras seguido das linhas do conteudo separadas por ';'
     */
    public static void printWithBarCode(final String conteudo, final String codigo, final Integer numlinhas) throws PrinterException {
        PrinterJob job = PrinterJob.getPrinterJob();

        // As in printAs, the first service whose name contains TERM_TELEVENDAS is selected;
        // otherwise the default printer stays.
        PrintService services[] = PrintServiceLookup.lookupPrintServices(null, null);

        for (PrintService service : services) {
            String name = service.getName();
            name = name.toUpperCase();
            if (name.contains("TERM_TELEVENDAS")) {

                job.setPrintService(service);

                break;
            }
        }

        Printable p = new Printable() {

            @Override
            public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
                Graphics2D g2d = (Graphics2D) g;
                // Translating to the imageable origin makes the coordinates below relative to the
                // printable area.
                g2d.translate(pf.getImageableX(), pf.getImageableY());
                g2d.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 7));
                if (pageIndex > 0) {
                    return (Printable.NO_SUCH_PAGE);
                } else {
                    // codigo de barras no topo, texto abaixo dele
                    {
                        // The barcode is drawn at (5, 5). Text starts 60 points lower and each
                        // line moves down 9 points, so three lines land at y = 65, 74 and 83.
                        int ycod = 5;
                        BufferedImage bcImage = null;
                        try {
                            bcImage = Util.getBarcodeBarbecue(codigo);
                        } catch (BarcodeException ex) {
                            Logger.getLogger(Util.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (OutputException ex) {
                            Logger.getLogger(Util.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        g2d.drawImage(bcImage, 5, ycod, Color.WHITE, null);

                        ycod += 60;
                        // Splitting on semicolons recovers the original file lines. The trailing
                        // newlines and control characters form the last element, which is drawn as
                        // one more string.
                        String[] printList = conteudo.split(";");

                        for (int i = 0; i < printList.length; i++) {
                            g2d.drawString(printList[i], 0, ycod);
                            ycod += 9;
                        }

                        return (Printable.PAGE_EXISTS);
                    }
                }
            }
        };

        PageFormat preformat = new PageFormat();
        preformat.setOrientation(PageFormat.PORTRAIT);
        Paper paper = preformat.getPaper();
        // Paper height is the line count times 5000 points, so 10 lines give 50000 points. The
        // width is the PageFormat default, and the imageable area covers everything except 2
        // points at the bottom.
        paper.setSize(paper.getWidth(), numlinhas * 5000);
        paper.setImageableArea(0.0, 0.0, paper.getWidth(), paper.getHeight() - 2);
        preformat.setPaper(paper);

        job.setPrintable(p, preformat);
        try {
            // Errors from print are written to standard error and not rethrown. The declared
            // PrinterException can still come from setPrintService.
            job.print();
        } catch (PrinterException ex) {
            System.err.println(ex.getMessage());
        }
    }

    /**
     * Gera a imagem do codigo de barras
     */
    public static BufferedImage getBarcodeBarbecue(final String codigo) throws BarcodeException, OutputException {
        //This is for code type3 of 9 
        Barcode barcode = BarcodeFactory.create3of9(codigo, false);
        // The symbol is created as Code 39 without a required checksum. Human-readable text is
        // turned off because printWithBarCode prints the slip text itself, and bars are drawn 1
        // unit wide.
        barcode.setDrawingText(false);
        barcode.setBarWidth(1);
        return BarcodeImageHandler.getImage(barcode);
    }
}
