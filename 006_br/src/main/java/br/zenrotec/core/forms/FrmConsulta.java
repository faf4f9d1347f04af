/*
 * A modal search dialog for one TipoConsulta. The constructor looks up the Pesquisa for that type,
 * which supplies the title, filter choices, query name and row limit. The Pesquisar button, or
 * Enter in the value field, runs executaPesquisa: it fills the chosen filter with the typed text
 * and asks the basic server for a result, which replaces the table model. A double-click or
 * Selecionar stores the chosen row and closes the dialog. The caller then reads that row through
 * isItemSelected, getResultadoLinhaSelected or getResultado.
 */
package br.zenrotec.core.forms;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.combos.ComboFiltroPesquisa;
import br.zenrotec.core.tablemodels.consultas.TableBasicConsulta;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.PesquisaValores;
import br.zenrotec.entidades.ResultadoConsulta;
import br.zenrotec.entidades.TipoConsulta;
import br.zenrotec.orcamento.entidade.FiltroPesquisa;
import br.zenrotec.orcamento.entidade.ResultadoLinha;
import br.zenrotec.orcamento.entidade.televendas.Pesquisa;
import br.zenrotec.orcamento.entidade.televendas.TipoTelaConsulta;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Tela de pesquisa de um tipo de consulta: escolhe o filtro, digita o valor, pesquisa no servidor
 * e devolve a linha escolhida (a primeira coluna é o código).
 */
public class FrmConsulta extends JDialog implements IFormPesquisa {

    /**
     * Holds the chosen row once doSelecionar runs; it stays null until then, which makes
     * getResultado return 0.
     */
    public ResultadoLinha resultadoLinha;
    private final TipoConsulta tipoConsulta;
    private final int cdFilial;
    private final Pesquisa pesquisa;
    private PesquisaValores pesquisaValores;
    /**
     * Only doSelecionar sets this, so a caller can tell a dialog closed without a choice from one
     * where a row was picked.
     */
    private boolean itemSelected = false;

    private final JComboBox jcbFiltro = new JComboBox();
    private final JTextField jtxtValor = new JTextField(25);
    private final JTable jtbResultado = new JTable();

    public FrmConsulta(Window owner, int cdFilial, TipoConsulta tipoConsulta) {
        // Application modal, so setVisible(true) blocks the caller until dispose, and the
        // selection can be read afterwards.
        super(owner, ModalityType.APPLICATION_MODAL);
        this.cdFilial = cdFilial;
        this.tipoConsulta = tipoConsulta;
        // This must be assigned before initComponents, which reads the title and filter list from
        // it.
        this.pesquisa = TipoTelaConsulta.getTipoPesquisa(tipoConsulta);
        initComponents();
    }

    private void initComponents() {
        setTitle(pesquisa.getNomeForm());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        jcbFiltro.setModel(new ComboFiltroPesquisa(pesquisa.getFiltroPesquisas()));
        // Preselects the first filter; with an empty filter list, JComboBox rejects index 0 with
        // IllegalArgumentException.
        jcbFiltro.setSelectedIndex(0);

        JButton jbtPesquisar = new JButton("Pesquisar");
        jbtPesquisar.addActionListener(e -> executaPesquisa());
        // Enter in the value field runs the same search as the button.
        jtxtValor.addActionListener(e -> executaPesquisa());
        JButton jbtSelecionar = new JButton("Selecionar");
        jbtSelecionar.addActionListener(e -> doSelecionar());

        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Filtro"));
        topo.add(jcbFiltro);
        topo.add(jtxtValor);
        topo.add(jbtPesquisar);

        jtbResultado.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtbResultado.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double-click selects just like the Selecionar button; single clicks only move
                // the highlight.
                if (e.getClickCount() == 2) {
                    doSelecionar();
                }
            }
        });

        JPanel rodape = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        rodape.add(jbtSelecionar);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(jtbResultado), BorderLayout.CENTER);
        getContentPane().add(rodape, BorderLayout.SOUTH);
        setSize(800, 450);
        setLocationRelativeTo(getOwner());
    }

    private void doSelecionar() {
        int row = jtbResultado.getSelectedRow();
        // With no row selected (-1) nothing happens and the dialog stays open.
        if (row > -1) {
            // The view index is converted to the model index so a sorted table still yields the
            // clicked row. A row only exists after a search, so the model is a TableBasicConsulta
            // by then.
            resultadoLinha = ((TableBasicConsulta) jtbResultado.getModel()).get(jtbResultado.convertRowIndexToModel(row));
            itemSelected = true;
            dispose();
        }
    }

    @Override
    public void executaPesquisa() {
        FiltroPesquisa filtro = ((ComboFiltroPesquisa) jcbFiltro.getModel()).getFiltroPesquisa();
        // The typed text is trimmed before it becomes the filter value.
        filtro.setValue(jtxtValor.getText().trim());
        try {
            executarConsulta(pesquisa.getNomeConsulta(), filtro);
        } catch (RetornoException ex) {
            // Server and data errors are shown to the user, and the table keeps the rows of the
            // previous search.
            UtilMessage.owner(this).ShowMessage(ex);
        }
    }

    @Override
    public void executarConsulta(String abasRotulo, FiltroPesquisa filtro) throws RetornoException {
        // The row cap comes from the Pesquisa, the company from RegistryConfig and the branch from
        // the constructor. This object is what getPesquisaValor returns afterwards.
        pesquisaValores = new PesquisaValores(tipoConsulta, filtro, pesquisa.getNrTopRegistro(), (short) 1,
                RegistryConfig.getConfig().getCdEmp(), cdFilial);
        // The server result replaces the whole table model, discarding earlier rows and any
        // selection.
        setListResultadoEncontrado(RegistryGlobal.getServerBasic().formConsulta(pesquisaValores));
    }

    @Override
    public int resultRows() {
        return jtbResultado.getRowCount();
    }

    @Override
    public void setListResultadoEncontrado(ResultadoConsulta resultadoEncontrado) {
        jtbResultado.setModel(new TableBasicConsulta(resultadoEncontrado));
    }

    @Override
    public boolean isItemSelected() {
        return itemSelected;
    }

    @Override
    public ResultadoLinha getResultadoLinhaSelected() {
        return resultadoLinha;
    }

    @Override
    public int getResultado() {
        // No selection, or a row with no columns, yields 0.
        if (resultadoLinha == null || resultadoLinha.size() == 0) {
            return 0;
        }
        Object codigo = resultadoLinha.get(0);
        // The first column is the code. A Number is truncated with intValue; anything else is
        // parsed from its trimmed text, so " 123 " gives 123, and non-numeric text throws
        // NumberFormatException.
        return codigo instanceof Number ? ((Number) codigo).intValue() : Integer.parseInt(codigo.toString().trim());
    }

    @Override
    public PesquisaValores getPesquisaValor() {
        // Null until the first search has run.
        return pesquisaValores;
    }
}
