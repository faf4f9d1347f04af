/*
 * Dialog that edits the automatic-printing settings of the configuration returned by
 * RegistryConfig.getConfig and saves them for the "logistica" system. The constructor lists the
 * printers known to the Java print service and preselects the saved ones. doSalvar copies the
 * three controls back into the configuration and then saves it. Cancel only disposes.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.config.ArquivoConfiguracao;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.negocio.InicializacaoSistema;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Impressoras da impressão automática (etiqueta de transporte e DANFe) deste terminal, gravadas no
 * arquivo de configuração do sistema.
 */
public class FrmConfiguracaoImpressoraGestaoPedidos extends JDialog {

    /**
     * Passed as the system name to salvaArquivoIncialiacao.
     */
    private static final String SISTEMA = "logistica";

    private final JCheckBox jchkImpressaoAutomatica = new JCheckBox("Imprimir etiqueta e DANFe automaticamente");
    private final JComboBox<String> jcbEtiqueta = new JComboBox<>();
    private final JComboBox<String> jcbDanfe = new JComboBox<>();

    public FrmConfiguracaoImpressoraGestaoPedidos(Frame parent, boolean modal) {
        super(parent, "Configuração de impressoras", modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // The empty first entry means no printer. It is also the selection left in place when no
        // saved printer matches.
        jcbEtiqueta.addItem("");
        jcbDanfe.addItem("");
        // Null flavor and null attributes ask for every installed print service. Both combos get
        // the same names in the same order.
        for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
            jcbEtiqueta.addItem(service.getName());
            jcbDanfe.addItem(service.getName());
        }
        ArquivoConfiguracao config = RegistryConfig.getConfig();
        // The checkbox is read from, and later saved to, the label setting
        // isImpressaoAutomaticaEtiqueta only.
        jchkImpressaoAutomatica.setSelected(config.isImpressaoAutomaticaEtiqueta());
        // A saved printer that is no longer installed is not in the list, so the non-editable
        // combo keeps its empty first entry selected.
        jcbEtiqueta.setSelectedItem(config.getImpressoraAutomaticaEtiqueta() != null ? config.getImpressoraAutomaticaEtiqueta() : "");
        jcbDanfe.setSelectedItem(config.getImpressoraAutomaticaDanfe() != null ? config.getImpressoraAutomaticaDanfe() : "");

        JPanel campos = new JPanel(new GridLayout(0, 2, 4, 4));
        campos.add(new JLabel("Impressora de etiqueta"));
        campos.add(jcbEtiqueta);
        campos.add(new JLabel("Impressora de DANFe"));
        campos.add(jcbDanfe);

        JButton jbtSalvar = new JButton("Salvar");
        jbtSalvar.addActionListener(e -> doSalvar());
        JButton jbtCancelar = new JButton("Cancelar");
        jbtCancelar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(jbtSalvar);
        botoes.add(jbtCancelar);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jchkImpressaoAutomatica, BorderLayout.NORTH);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        pack();
    }

    private void doSalvar() {
        // The configuration object is updated before the save, so if saving throws, these values
        // are already set on it while the dialog stays open with the error.
        ArquivoConfiguracao config = RegistryConfig.getConfig();
        config.setImpressaoAutomaticaEtiqueta(jchkImpressaoAutomatica.isSelected());
        // Choosing the empty entry saves an empty string, not null.
        config.setImpressoraAutomaticaEtiqueta((String) jcbEtiqueta.getSelectedItem());
        config.setImpressoraAutomaticaDanfe((String) jcbDanfe.getSelectedItem());
        try {
            // The dialog is disposed only after a successful save. Any exception is shown and the
            // dialog stays open.
            InicializacaoSistema.salvaArquivoIncialiacao(SISTEMA, config);
            dispose();
        } catch (Exception ex) {
            UtilMessage.owner(this).ShowMessage(ex);
        }
    }
}
