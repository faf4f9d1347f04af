/*
 * Base for the stage panels. Each subclass calls addAba to add tabs, pairing a table model with
 * the LongRunningOperation that reloads it. Switching tab, pressing F5 in a table and calling
 * initForm all lead to startThread. startThread stops every thread and then starts only the one
 * for the selected tab. Closing hides the frame instead of disposing it, and the frame listener
 * gets this panel as its thread commander.
 */
package br.zenrotec.logistica.view.paineis;

import br.zenrotec.core.util.Utils;
import br.zenrotec.logistica.evento.theads.ThreadInternalFrameEvent;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.interfaces.IThreadComando;
import br.zenrotec.logistica.util.LongRunningOperation;
import br.zenrotec.logistica.util.Util;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Painel de etapa: uma aba por lista de pedidos, cada uma recarregada pela sua thread de consulta
 * enquanto a aba está à vista. F5 recarrega.
 */
public abstract class AbstractFrmPainelLista extends JInternalFrame implements IFormComando, IThreadComando {

    protected final JTabbedPane jTabbedPane = new JTabbedPane();
    protected final JProgressBar progressBar = new JProgressBar();
    /**
     * threads and tabelas stay aligned with the tab order: the table and thread of the tab at
     * index i sit at index i in both lists.
     */
    private final List<LongRunningOperation> threads = new ArrayList<>();
    private final List<JTable> tabelas = new ArrayList<>();

    protected AbstractFrmPainelLista(String titulo) {
        super(titulo, true, true, true, true);
        // HIDE_ON_CLOSE keeps the frame, its tables and its thread objects, so the panel can be
        // shown again without rebuilding.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jTabbedPane, BorderLayout.CENTER);
        JLabel legenda = new JLabel("F5 - Atualizar");
        getContentPane().add(legenda, BorderLayout.NORTH);
        getContentPane().add(progressBar, BorderLayout.SOUTH);
        // Adding the first tab changes the selection from -1 to 0, which fires this listener. So
        // the first tab's thread is started while the subclass constructor is still adding tabs.
        jTabbedPane.addChangeListener(e -> startThread());
        setSize(900, 500);
        Util.setIcone(this);
        addInternalFrameListener(new ThreadInternalFrameEvent(this));
    }

    /** Adds a tab showing the given model, refreshed by the given thread. */
    protected JTable addAba(String titulo, TableModel model, LongRunningOperation thread) {
        JTable tabela = new JTable(model);
        // With sorting on, view rows can differ from model rows. Subclasses must call
        // convertRowIndexToModel before reading a row from the model.
        tabela.setAutoCreateRowSorter(true);
        tabela.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Keys are routed through execComando, so subclass overrides such as F11 or Enter
                // receive key presses from any tab's table.
                execComando(evt);
            }
        });
        // The thread is stored before addTab. The selection change fired by the first addTab then
        // finds the thread at index 0 instead of failing the bounds check.
        threads.add(thread);
        tabelas.add(tabela);
        jTabbedPane.addTab(titulo, new JScrollPane(tabela));
        return tabela;
    }

    protected JTable getTabelaSelecionada() {
        int i = jTabbedPane.getSelectedIndex();
        // Returns null when there are no tabs, because getSelectedIndex is then -1.
        return i < 0 ? null : tabelas.get(i);
    }

    @Override
    public void initForm() {
        startThread();
    }

    @Override
    public void execComando(KeyEvent ke) {
        // Only F5 that passes Utils.isSomenteTecla triggers a reload. Other keys are ignored here.
        if (ke.getKeyCode() == KeyEvent.VK_F5 && Utils.isSomenteTecla(ke)) {
            startThread();
        }
    }

    @Override
    public void startThread() {
        // Every thread is stopped before the selected one starts, so a tab switch through this
        // method does not leave the previous tab's thread started.
        stopAllTreads();
        int i = jTabbedPane.getSelectedIndex();
        // The bounds check covers index -1 when there are no tabs, and a tab index with no
        // matching thread.
        if (i >= 0 && i < threads.size()) {
            threads.get(i).start();
        }
    }

    @Override
    public void stopAllTreads() {
        for (LongRunningOperation t : threads) {
            t.stop();
        }
    }
}
