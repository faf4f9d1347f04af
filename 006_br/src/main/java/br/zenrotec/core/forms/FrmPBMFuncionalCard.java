/*
 * A modal window that lists the products of a Funcional Card authorization, read from a JSON
 * string, and optionally one order item with no PBM. The constructor parses the JSON through
 * parseProdutos into a TableProdutosFuncionalCard. It also wraps the optional item in a
 * one-element list for a TableProdutosSemPbmFuncionalCard. initComponents shows that second table
 * only when the item was given. The window only displays data and closes with Fechar.
 */
package br.zenrotec.core.forms;

import br.com.belrelia.comunicador.pbm.model.ProductRequestFuncionalCard;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.logistica.tablemodel.TableProdutosFuncionalCard;
import br.zenrotec.logistica.tablemodel.TableProdutosSemPbmFuncionalCard;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

/**
 * Shows the products of an authorized Funcional Card sale (the JSON answered by the concentrador's
 * salesTransaction) and, when given, the order item that has no PBM.
 */
public class FrmPBMFuncionalCard extends JDialog {

    private final TableProdutosFuncionalCard tableProdutos;
    private final TableProdutosSemPbmFuncionalCard tableSemPbm;

    public FrmPBMFuncionalCard(Window parent, String jsonProdutos) {
        // Without an item, the dialog shows only the authorized products table.
        this(parent, jsonProdutos, null);
    }

    public FrmPBMFuncionalCard(Window parent, String jsonProdutos, OrcamentoItem itemSemPbm) {
        super(parent, ModalityType.APPLICATION_MODAL);
        tableProdutos = new TableProdutosFuncionalCard(parseProdutos(jsonProdutos));
        // An empty list, not null, is passed when there is no item, so the second table model
        // always receives a list.
        List<OrcamentoItem> semPbm = new ArrayList<>();
        if (itemSemPbm != null) {
            semPbm.add(itemSemPbm);
        }
        tableSemPbm = new TableProdutosSemPbmFuncionalCard(semPbm);
        initComponents(itemSemPbm != null);
    }

    /**
     * The answer is either the product list itself or an object holding it under "products".
     */
    static List<ProductRequestFuncionalCard> parseProdutos(String json) {
        // Null, empty or blank JSON gives an empty list instead of a parse error.
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        // Text that is not valid JSON makes JsonParser throw a JsonParseException out of the
        // constructor.
        JsonElement element = JsonParser.parseString(json);
        if (element.isJsonObject()) {
            // For an object, a missing "products" key yields null. The next check turns that into
            // an empty list, and it does the same for a non-array value such as {"products":{}}.
            element = element.getAsJsonObject().get("products");
        }
        if (element == null || !element.isJsonArray()) {
            return new ArrayList<>();
        }
        List<ProductRequestFuncionalCard> produtos = new Gson().fromJson(element,
                new TypeToken<List<ProductRequestFuncionalCard>>() { }.getType());
        return produtos == null ? Collections.<ProductRequestFuncionalCard>emptyList() : produtos;
    }

    private void initComponents(boolean comItemSemPbm) {
        setTitle("Gestão - Produtos Funcional Card");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // One or two grid rows, so the two tables split the height equally when both are shown.
        JPanel tabelas = new JPanel(new GridLayout(comItemSemPbm ? 2 : 1, 1));
        JScrollPane produtos = new JScrollPane(new JTable(tableProdutos));
        produtos.setBorder(new TitledBorder("Produtos autorizados"));
        tabelas.add(produtos);
        if (comItemSemPbm) {
            JScrollPane semPbm = new JScrollPane(new JTable(tableSemPbm));
            semPbm.setBorder(new TitledBorder("Produto sem PBM"));
            tabelas.add(semPbm);
        }
        JButton jBFechar = new JButton("Fechar");
        jBFechar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(jBFechar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabelas, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        // The window is taller when the second table is present: 450 pixels against 300.
        setSize(900, comItemSemPbm ? 450 : 300);
    }
}
