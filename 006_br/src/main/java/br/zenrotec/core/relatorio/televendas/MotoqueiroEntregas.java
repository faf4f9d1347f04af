/*
 * Prints a courier's delivery summary in the format set by the branch parameter
 * getTeleImpressaoPedido. imprimir turns the EntregadorEntregas into an ImpressaoMotoqueiro. For
 * A4 it copies the Motoqueiro.jasper resource under user.home when fileImported is false, then
 * fills and prints a Jasper report. Other formats write a text file through MotoLpt and send it to
 * COM3, to LPT1 or to the desktop opener. Failures come back as RetornoException.
 */
package br.zenrotec.core.relatorio.televendas;

import br.zenrotec.core.enums.ETipoImpressao;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.relatorio.lpt.MotoLpt;
import br.zenrotec.core.relatorio.util.Util;
import br.zenrotec.orcamento.entidade.televendas.EntregadorEntregas;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

/**
 * relatorio para impressao das entregas do entregador
 *
 */
public class MotoqueiroEntregas {

    /**
     * The flag is shared by all calls in the JVM: once it is true, imprimir skips exportFiles, and
     * setFileImported(false) makes the next A4 print copy the template again.
     */
    private static boolean fileImported = false;
    /**
     * The template is copied into and read from this directory, so exportFiles and the fillReport
     * call must use the same path.
     */
    private static final String PATH = System.getProperty("user.home") + File.separatorChar + "Zenrotec" + File.separatorChar + "relatario";

    public static void setFileImported(boolean fileImported) {
        MotoqueiroEntregas.fileImported = fileImported;
    }

    private static void exportFiles() {

        String[] arquivos = new String[]{"Motoqueiro.jasper"};
        for (String arquivo : arquivos) {
            File localArquivo = new File(PATH);
            if (!localArquivo.exists()) {
                // mkdir creates only the last directory of PATH, unlike mkdirs in
                // getFileImpressao; if it cannot be created, opening the FileOutputStream fails
                // and the error is logged below.
                localArquivo.mkdir();
            }
            String name = PATH + File.separatorChar + arquivo;
            localArquivo = new File(name);
            try {
                // try-with-resources closes both streams even when the copy fails, and
                // FileOutputStream without append overwrites an earlier copy of the file.
                try (InputStream in = MotoqueiroEntregas.class.getResourceAsStream("/br/com/zenrotec/gestao/relatorio/televendas/source/" + arquivo);
                        OutputStream out = new FileOutputStream(localArquivo)) {
                    Util.copy(in, out);
                }
            } catch (IOException ex) {
                // Copy errors are logged and not rethrown, so the loop goes on to the next file
                // name.
                Logger.getLogger(MotoqueiroEntregas.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Builds a new file path for each call under user.home/Zenrotec/Logistica/Entregadores. The
     * random UUID keeps repeated prints for the same delivery person in separate files. The file
     * is created empty if it is absent.
     */
    private static String getFileImpressao(EntregadorEntregas entrega) throws IOException {
        StringBuilder path = new StringBuilder(System.getProperty("user.home"));
        path.append(File.separator);
        path.append("Zenrotec");
        path.append(File.separator);
        path.append("Logistica");
        path.append(File.separator);
        path.append("Entregadores");

        File pathOs = new File(path.toString());
        if (!pathOs.exists()) {
            pathOs.mkdirs();
        }

        path.append(File.separator);
        path.append("Entregador-");
        path.append(entrega.getCdEntregador());
        path.append("-");
        // For example, courier code 12 gives a name of the form Entregador-12- followed by the
        // UUID and .txt.
        path.append(UUID.randomUUID().toString());
        path.append(".txt");

        File arquivo = new File(path.toString());
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        }
        return arquivo.getAbsolutePath();
    }

    public static void imprimir(EntregadorEntregas entrega) throws RetornoException {
        try {
            ETipoImpressao tipo = RegistryConfig.getParamFilial().getTeleImpressaoPedido();
            // These two formats end the call with no output, before the report data is built.
            if (tipo.equals(ETipoImpressao.NAO_IMPRIMIR) || tipo.equals(ETipoImpressao.GERENCIAL_CUPOM)) {
                return;
            }
            ImpressaoMotoqueiro impressao = parseToImpressao(entrega);
            if (tipo.equals(ETipoImpressao.A4_IMPRESSORA_PADRAO)) {
                if (!fileImported) {
                    exportFiles();
                    fileImported = true;
                }

                // The report is filled from a one-element list, so it prints a single record for
                // this courier.
                List<ImpressaoMotoqueiro> impressaoList = new ArrayList<>();
                impressaoList.add(impressao);

                JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(impressaoList);
                Map map = new HashMap();
                map.put("URL_SUB_REPORT", PATH + File.separatorChar);
                JasperPrint jasperPrint = JasperFillManager.fillReport(PATH + File.separatorChar + "Motoqueiro.jasper", map, dataSource);
                // Appends the courier code to the print job name; code 12, for example, adds -12.
                jasperPrint.setName(jasperPrint.getName() + "-" + entrega.getCdEntregador());
                try {
                    // The false argument prints to the default printer without showing a print
                    // dialog.
                    JasperPrintManager.printReport(jasperPrint, false);
                } catch (JRException e) {
                    throw new RetornoException("Não foi possível imprimir", e);
                }
            } else {
                String arquivo = getFileImpressao(entrega);
                MotoLpt.parseToString(impressao, arquivo);
                // Any format other than A4, COM3 and LPT1 that reaches this point opens the text
                // file in the desktop's associated application.
                if (tipo.equals(ETipoImpressao.COM3)) {
                    Util.feedPrinter(arquivo);
                } else if (tipo.equals(ETipoImpressao.LPT1)) {
                    Util.emiteComanda(arquivo, tipo);
                } else {
                    Desktop.getDesktop().open(new File(arquivo));
                }
            }
        } catch (JRException | IOException e) {
            // Fill and file errors are printed to standard output, then wrapped in a
            // RetornoException with the same message as a print failure.
            e.printStackTrace(System.out);
            throw new RetornoException("Não foi possível imprimir", e);
        }
    }

    /**
     * Copies the code, name, delivery count and versao; the other ImpressaoMotoqueiro fields keep
     * their defaults.
     */
    private static ImpressaoMotoqueiro parseToImpressao(EntregadorEntregas entrega) {
        ImpressaoMotoqueiro impressao = new ImpressaoMotoqueiro();
        impressao.setCdEntregador(entrega.getCdEntregador());
        impressao.setNmEntregador(entrega.getNomeEntregador());
        impressao.setQtSaida(entrega.getQtdEntrega());
        impressao.setVersao(entrega.getVersao());

        return impressao;
    }
}
