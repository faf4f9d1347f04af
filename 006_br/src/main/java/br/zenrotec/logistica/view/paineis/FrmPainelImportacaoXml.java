/*
 * Sends chosen NF XML files to the NF Server web service and logs one line per file in a read-only
 * text area. The service URL comes from the company parameters, with "?wsdl" appended when it is
 * missing. If the client cannot be built, one line is logged and no file is read. Each file is
 * read whole as UTF-8 and sent with the current branch code. An error on one file is logged under
 * that file's name, and the loop moves on to the next file. initForm clears the log, and the panel
 * handles no key commands.
 */
package br.zenrotec.logistica.view.paineis;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.nfserver.ImportaXmlRetorno;
import br.zenrotec.logistica.nfserver.NotaSRVService;
import br.zenrotec.logistica.nfserver.NotaSRVServiceClient;
import br.zenrotec.logistica.util.Util;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Importação de XMLs de nota fiscal: os arquivos escolhidos são enviados ao NF Server
 * (parâmetro WEB_SERVICE_NF_SERVER da empresa) e o retorno de cada um é listado.
 */
public class FrmPainelImportacaoXml extends JInternalFrame implements IFormComando {

    private final JTextArea jtaLog = new JTextArea();
    private final JButton jbtImportar = new JButton("Selecionar XML...");

    public FrmPainelImportacaoXml() {
        super("Importação de XML", true, true, true, true);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        jtaLog.setEditable(false);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jbtImportar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(jtaLog), BorderLayout.CENTER);
        jbtImportar.addActionListener(e -> importar());
        setSize(700, 400);
        Util.setIcone(this);
    }

    private void importar() {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileFilter(new FileNameExtensionFilter("XML", "xml"));
        // Cancelling or closing the chooser returns without logging anything.
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        NotaSRVServiceClient client;
        try {
            String url = RegistryGlobal.getParamEmpresa().getWebServiceNfServer();
            // A configured value ending in "/NotaSRVService" gets "?wsdl" added. A value already
            // ending in "?wsdl" is used as it is.
            client = new NotaSRVService(new URL(url.endsWith("?wsdl") ? url : url + "?wsdl")).getNotaSRVServicePort();
        } catch (Exception ex) {
            jtaLog.append("NF Server indisponível: " + ex.getMessage() + "\n");
            return;
        }
        for (File arquivo : chooser.getSelectedFiles()) {
            try {
                String xml = new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8);
                // Files go one at a time on the event thread that handled the button click. Each
                // file waits for its reply before the next is read.
                ImportaXmlRetorno retorno = client.importaXML(RegistryGlobal.getCdFilial(), xml);
                // String.valueOf prints "null" when the reply has no message instead of throwing.
                jtaLog.append(arquivo.getName() + ": NF " + retorno.getCdNF() + " " + String.valueOf(retorno.getMensagem()) + "\n");
            } catch (Exception ex) {
                jtaLog.append(arquivo.getName() + ": " + ex.getMessage() + "\n");
            }
        }
    }

    @Override
    public void initForm() {
        // The log is cleared each time the form is initialised, so only the latest import session
        // is shown.
        jtaLog.setText("");
    }

    @Override
    public void execComando(KeyEvent evt) {
    }
}
