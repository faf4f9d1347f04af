/*
 * A modal dialog that edits the list of documents attached to the order held by RegistryPedido. It
 * copies the order's current documents into a local list and a matching list model shown in the
 * JList. Adicionar appends files picked in a chooser, and Remover drops the selected entry from
 * both lists. OK replaces the order's documents with the local list; closing any other way leaves
 * the order as it was.
 */
package br.zenrotec.core.forms;

import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.televendas.Documento;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Picks the files (prescriptions and other documents) related to the current order; on OK they
 * replace the order's related documents.
 */
public class FrmDocumentos extends JDialog {

    private final Orcamento pedido;
    private final DefaultListModel<String> modelo = new DefaultListModel<>();
    /**
     * Kept index-aligned with modelo: every add and remove touches both, so one list index names
     * the same document in each.
     */
    private final java.util.List<Documento> documentos = new java.util.ArrayList<>();

    public FrmDocumentos(Window owner) {
        super(owner, ModalityType.APPLICATION_MODAL);
        pedido = RegistryPedido.getPedido();
        // Existing documents go through the same adicionar path as new files, so they show up in
        // the list.
        for (Documento doc : pedido.getDocumentosRelacionados()) {
            adicionar(doc);
        }
        initComponents();
        setLocationRelativeTo(owner);
    }

    private void initComponents() {
        setTitle("Documentos do pedido");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        final JList<String> lista = new JList<>(modelo);
        JButton jBAdicionar = new JButton("Adicionar");
        jBAdicionar.addActionListener(e -> escolherArquivos());
        JButton jBRemover = new JButton("Remover");
        jBRemover.addActionListener(e -> {
            int i = lista.getSelectedIndex();
            if (i >= 0) {
                // Removing at the same index from both lists keeps them aligned; -1 means nothing
                // is selected, so nothing is removed.
                documentos.remove(i);
                modelo.remove(i);
            }
        });
        JButton jBOk = new JButton("OK");
        jBOk.addActionListener(e -> confirmar());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(jBAdicionar);
        botoes.add(jBRemover);
        botoes.add(jBOk);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(lista), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(500, 300);
    }

    private void escolherArquivos() {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        // Cancelling the chooser adds nothing; approving adds every selected file, in chooser
        // order.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            for (File arquivo : chooser.getSelectedFiles()) {
                adicionar(arquivo);
            }
        }
    }

    private void adicionar(File arquivo) {
        Documento doc = new Documento();
        String nome = arquivo.getName();
        doc.setNome(nome);
        // The extension is the text after the last dot, so "receita.scan.pdf" gives "pdf"; a name
        // with no dot gets an empty extension.
        doc.setExtensao(nome.lastIndexOf('.') >= 0 ? nome.substring(nome.lastIndexOf('.') + 1) : "");
        doc.setPathCompleto(arquivo.getAbsolutePath());
        // Every file added through this dialog is marked as a prescription.
        doc.setReceita(true);
        adicionar(doc);
    }

    private void adicionar(Documento doc) {
        documentos.add(doc);
        modelo.addElement(doc.getNome());
    }

    private void confirmar() {
        // Clear followed by addAll replaces the contents of the order's own list rather than
        // assigning a new list.
        pedido.getDocumentosRelacionados().clear();
        pedido.getDocumentosRelacionados().addAll(documentos);
        dispose();
    }
}
