/*
 * Exposes a list of nota fiscal items as a Swing table of thirty tax columns, where each row takes
 * its figures from one of two Imposto objects picked by the item's tax parameter. The model owns
 * its list: the constructors copy the given items into a fresh ArrayList, and the mutators edit
 * that list and then fire the matching AbstractTableModel event so attached JTables repaint. Cells
 * are not editable, since isCellEditable is inherited from AbstractTableModel, which returns
 * false. The columns array, getColumnClass and getValueAt share one index layout, so a column
 * added to one must be added to all three.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.entidades.notasfiscais.NotaFiscalItem;
import br.zenrotec.entidades.notasfiscais.ParametroImposto;
import br.zenrotec.entidades.notasfiscais.impostos.Imposto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableNotaFiscalItems extends AbstractTableModel implements ITableModel<NotaFiscalItem> {

    /**
     * Rows in display order: table row n is element n of this list. getAll hands out this same
     * list, so outside changes to it bypass the table events.
     */
    protected List<NotaFiscalItem> dados;
    /**
     * Header texts. The array length fixes getColumnCount at 30, and each position here must match
     * the case number used in getColumnClass and getValueAt.
     */
    protected String[] columns = new String[]{
                "DARE",
                "PRODUTO",
                "QT PROD",
                "VLR PROD",
                "PREC DESC",
                "VLR DESC",
                "VLR TOT PROD",
                "PERC RED PCM",
                "VLR PMC",
                "CST",
                "PERC RED",
                "VLR BASE ICMS",
                "ALIQ ICMS",
                "VLR ICMS",
                "VLR IPI",
                "PERC IVA",
                "PERC RED SUBS",
                "VLR BASE ICMS SUBS",
                "PERC ICMS SUBS",
                "VLR ICMS SUBS",
                "VLR CUSTO PROD",
                "VLR ISENTAS",
                "VLR OUTROS",
                "VLR ACRES SUBS PRODUTO",
                "VLR SUFRAMA",
                "HIST",
                "VLR ICMS DIFERENCA DARE",
                "VLR BASE ICMS RETIDO",
                "VLR ICMS RETIDO",
                "VLR IMPOSTO REA CE"
            };

    /**
     * Copies the given items into the list created by the no-arg constructor, so later changes to
     * the caller's list don't reach the table. A null argument makes addAll throw.
     */
    public TableNotaFiscalItems(List<NotaFiscalItem> dados) {
        this();
        this.dados.addAll(dados);
    }

    public TableNotaFiscalItems() {
        dados = new ArrayList<NotaFiscalItem>();
    }

    @Override
    public int getRowCount() {
        return dados.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // Indexes the array directly, so an index outside 0..29 throws
        // ArrayIndexOutOfBoundsException rather than the message used by the other lookups.
        return columns[columnIndex];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Column 0 is declared Boolean, so a JTable's default renderer shows the DARE flag as a
        // check box. Columns 1, 9 and 25 are declared String and all the others Float.
        switch (columnIndex) {
            case 0:
                return Boolean.class;
            case 1:
                return String.class;
            case 2:
                return Float.class;
            case 3:
                return Float.class;
            case 4:
                return Float.class;
            case 5:
                return Float.class;
            case 6:
                return Float.class;
            case 7:
                return Float.class;
            case 8:
                return Float.class;
            case 9:
                return String.class;
            case 10:
                return Float.class;
            case 11:
                return Float.class;
            case 12:
                return Float.class;
            case 13:
                return Float.class;
            case 14:
                return Float.class;
            case 15:
                return Float.class;
            case 16:
                return Float.class;
            case 17:
                return Float.class;
            case 18:
                return Float.class;
            case 19:
                return Float.class;
            case 20:
                return Float.class;
            case 21:
                return Float.class;
            case 22:
                return Float.class;
            case 23:
                return Float.class;
            case 24:
                return Float.class;
            case 25:
                return String.class;
            case 26:
                return Float.class;
            case 27:
                return Float.class;
            case 28:
                return Float.class;
            case 29:
                return Float.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // No bounds check: a row index outside the list throws from List.get.
        NotaFiscalItem notaItem = dados.get(rowIndex);
        ParametroImposto paramImposto = notaItem.getTributacao().getParamImposto();
        // The DARE flag on the item's tax parameter chooses which Imposto feeds columns 2 to 8 and
        // 10 to 29. For example, an item whose parameter reports isOrigemTribDare true shows the
        // quantity from getImpostoDare in column 2; otherwise it shows the one from getImposto.
        Imposto imposto = paramImposto.isOrigemTribDare() ? notaItem.getImpostoDare() : notaItem.getImposto();
        switch (columnIndex) {
            case 0:
                // Returns the same flag that selected imposto above, so the check box tells which
                // source the row's figures came from.
                return paramImposto.isOrigemTribDare();
            case 1:
                // Returns the item itself rather than a text, so the String renderer shows the
                // item's toString().
                return notaItem;
            case 2:
                return imposto.getQtProd();
            case 3:
                return imposto.getVlrProd();
            case 4:
                return imposto.getPercDesconto();
            case 5:
                return imposto.getVlrDesconto();
            case 6:
                return imposto.getVlrTotalProd();
            case 7:
                return imposto.getPercRedPmc();
            case 8:
                return imposto.getVlrPmc();
            case 9:
                // The CST column reads from the item's tributacao, not from the selected Imposto,
                // so it is the same whichever source the row uses.
                return notaItem.getTributacao().getCdTribFc();
            case 10:
                return imposto.getPercRed();
            case 11:
                return imposto.getVlrBaseIcms();
            case 12:
                return imposto.getAliqIcms();
            case 13:
                return imposto.getVlrIcms();
            case 14:
                return imposto.getVlrIpi();
            case 15:
                return imposto.getPercIva();
            case 16:
                return imposto.getPercRedSubs();
            case 17:
                return imposto.getVlrBaseIcmsSubs();
            case 18:
                return imposto.getPercIcmsSubs();
            case 19:
                return imposto.getVlrIcmsSubs();
            case 20:
                return imposto.getVlrCustoProd();
            case 21:
                return imposto.getVlrIsentas();
            case 22:
                return imposto.getVlrOutros();
            case 23:
                return imposto.getVlrAcresSubsProduto();
            case 24:
                return imposto.getVlrSuframa();
            case 25:
                return imposto.getHist();
            case 26:
                return imposto.getVlrIcmsDiferencaDare();
            case 27:
                return imposto.getVlrBaseIcmsRetido();
            case 28:
                return imposto.getVlrIcmsRetido();
            case 29:
                return imposto.getVlrImpostoReaCE();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    @Override
    public boolean isEmpty() {
        return dados.isEmpty();
    }

    @Override
    public void clear() {
        dados.clear();
        // A full data-changed event is used because all rows vanish at once.
        fireTableDataChanged();
    }

    @Override
    public void addList(List<NotaFiscalItem> itens) {
        // Records the old size before appending so the insert event covers exactly the new rows.
        // With 3 rows and 2 added, the event spans rows 3 to 4.
        int linhaAtual = this.getRowCount();
        dados.addAll(itens);
        fireTableRowsInserted(linhaAtual, this.getRowCount() - 1);
    }

    @Override
    public void remove(int index) {
        // Removes by position. An index outside the list throws before any event fires.
        dados.remove(index);
        fireTableRowsDeleted(index, index);
    }

    @Override
    public void add(NotaFiscalItem notaItem) {
        dados.add(notaItem);
        // The new row's index is read after the add, so it is the size minus one.
        int linhaAtual = this.getRowCount() - 1;
        fireTableRowsInserted(linhaAtual, linhaAtual);
    }

    @Override
    public NotaFiscalItem get(int index) {
        NotaFiscalItem resposta = null;
        // Any exception, such as an index out of range, is swallowed and null is returned instead.
        try {
            resposta = dados.get(index);
        } catch (Exception ex) {
        }
        return resposta;
    }

    @Override
    public NotaFiscalItem get(NotaFiscalItem iten) {
        // Matching uses equals through contains and indexOf, so this returns the first stored
        // element equal to the argument, which may be a different instance from the one passed. It
        // returns null when none matches.
        if (dados.contains(iten)) {
            return this.get(dados.indexOf(iten));
        }
        return null;
    }

    @Override
    public List<NotaFiscalItem> getAll() {
        // Returns the live list, not a copy; edits made through it fire no table events.
        return dados;
    }

    @Override
    public void orderId() {
        Collections.sort(dados, new Comparator<NotaFiscalItem>() {
            @Override
            public int compare(NotaFiscalItem o1, NotaFiscalItem o2) {
                // Sorts ascending by getCdProd using the sign of the difference. Code 5 against
                // code 9 gives -4, so code 5 comes first.
                return o1.getCdProd() - o2.getCdProd();
            }
        });
        // Sorting moves rows around, so every row is reported as changed.
        fireTableDataChanged();
    }

    @Override
    public void orderName() {
    }

    @Override
    public void update(NotaFiscalItem item) {
        // Only an item already present by equals is replaced, at its first matching position. An
        // item not in the list is ignored and no event fires.
        if (dados.contains(item)) {
            int index = dados.indexOf(item);
            dados.set(index, item);
            fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public void remove(NotaFiscalItem item) {
        // Removes the first equal element, then fires a full refresh even when nothing was
        // removed.
        dados.remove(item);
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(NotaFiscalItem item) {
        // Membership is decided by equals.
        return dados.contains(item);
    }

    @Override
    public int indexOf(NotaFiscalItem item) {
        // Returns the first position by equals, or -1 when absent.
        return dados.indexOf(item);
    }
}
