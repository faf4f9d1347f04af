/*
 * Table model that lists quotes with their televendas delivery data in eight columns, working on
 * the dados list and columns array inherited from its TableBasicOrcamento parent. It replaces the
 * header set, the column types, the cell values and the column count. The company parameters are
 * read from the global registry when the model is built, and their POS Connect access flag decides
 * whether the table shows every column or one fewer.
 */
package br.zenrotec.core.tablemodels.posconnect;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.orcamentos.TableBasicOrcamento;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.orcamento.entidade.televendas.OrcEtapa;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;

public class TablePedidoItecTrocarPOSPOSConnect extends TableBasicOrcamento {

    /**
     * Fetched once when the model is built, using the simple class name as the registry key;
     * getColumnCount reads its flag on every call.
     */
    private final ParEmpresa parEmpresa = (ParEmpresa) RegistryGlobal.getRegistro(ParEmpresa.class.getSimpleName());

    public TablePedidoItecTrocarPOSPOSConnect(List<Orcamento> dados) {
        this(dados, null);
    }

    public TablePedidoItecTrocarPOSPOSConnect() {
        this(new ArrayList());
    }

    public TablePedidoItecTrocarPOSPOSConnect(List<Orcamento> dados, TableModelListener listener) {
        super(dados, listener);

        // Replaces the parent's headers after the parent constructor has run, giving eight columns
        // with the total value last.
        columns = new String[]{
            "Pedido", "Data e hora registro", "Data e hora entrega", "Entregador", "Romaneio", "Usuário", "Cliente", "Vlr. Tot."
        };
    }

    public TablePedidoItecTrocarPOSPOSConnect(TableModelListener listener) {
        this(new ArrayList(), listener);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Column 0 reports Integer for the quote code; the others report String, and any index
        // outside 0 to 7 throws.
        switch (columnIndex) {
            case 0:
                return Integer.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return String.class;
            case 4:
                return String.class;
            case 5:
                return String.class;
            case 6:
                return String.class;
            case 7:
                return String.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        final Orcamento orcamento = dados.get(rowIndex);
        // Each row needs televendas data, since its dates are read without a null check; the stage
        // may be missing, and then the courier, route and user cells are blank.
        final OrcamentoTelevendas ort = orcamento.getOrcamentoTelevendas();
        final OrcEtapa orcEtapa = ort.getOrcEtapa();

        switch (columnIndex) {
            case 0:
                return orcamento.getCdOrc();
            case 1:
                return ort.getDthrPedido() != null ? Utils.formatoDataHora.format(ort.getDthrPedido()) : "";
            case 2:
                return ort.getEntDthr() != null ? Utils.formatoDataHora.format(ort.getEntDthr()) : "";
            case 3:
                return orcEtapa != null ? orcEtapa.getEntregador() : "";
            case 4:
                return orcEtapa != null ? orcEtapa.getCdRomaneio() : "";
            case 5:
                // The user cell shows the user's toString, and is blank when either the stage or
                // its user is null.
                return orcEtapa != null && orcEtapa.getUsuario() != null ? orcEtapa.getUsuario().toString() : "";
            case 6:
                return orcamento.getCliente().getNmFant();
            case 7:
                // The total is returned as the raw value, unlike the date cells, which are
                // formatted to text.
                return orcamento.getVlrOrcamento();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    // Sem acesso liberado ao POS Connect, a última coluna fica oculta
    @Override
    public int getColumnCount() {
        // The flag must equal exactly 1 to show every column; any other value drops one from the
        // parent's count.
        return parEmpresa.getLiberaAcessoPosConnect() == 1 ? super.getColumnCount() : super.getColumnCount() - 1;
    }
}
