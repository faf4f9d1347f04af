/*
 * Static helpers that prepare Swing tables for product lookups. The esquema methods take a
 * ResultadoConsulta, may insert a computed Semaforo column, strip four columns from header and
 * rows alike, install a TableResultadoConsultaProduto model, then size and align columns through
 * renderWidth and renderAlign. Sizing comes after setModel because, with JTable's default of
 * auto-created columns, setModel rebuilds the column model.
 */
package br.zenrotec.entidades.semaforo.util;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.TableItensEquivalentesEMesmaApresentacao;
import br.zenrotec.core.tablemodels.consultas.TableResultadoConsultaProduto;
import br.zenrotec.entidades.ResultadoConsulta;
import br.zenrotec.entidades.semaforo.CalculaLucratividade;
import br.zenrotec.orcamento.entidade.ResultadoLinha;

import java.math.BigDecimal;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class UtilTableSemaforo {

   /**
    * When rows exist but none is selected, selects the first and returns its model index. With no
    * rows it passes -1 to convertRowIndexToModel, which gives -1 when the table has no row sorter.
    */
   public static int getRowSelected(JTable table) {
      int linhaInicial = -1;
      if (table.getRowCount() > 0) {
         int linha = table.getSelectedRow();
         if (linha < 0) {
            linha = 0;
            table.getSelectionModel().setSelectionInterval(linha, linha);
         }
         return table.convertRowIndexToModel(linha);
      } else
         return table.convertRowIndexToModel(linhaInicial);
   }

   /**
    * Models implementing ITableModel clear themselves; any other model is cast to
    * DefaultTableModel, so another model type throws ClassCastException.
    */
   public static void clearTable(JTable table) {
      if (table.getModel() instanceof ITableModel)
         ((ITableModel) table.getModel()).clear();
      else {
         DefaultTableModel modelo = (DefaultTableModel) table.getModel();
         modelo.getDataVector().removeAllElements();
         modelo.setNumRows(0);
         table.revalidate();
      }

   }

   /**
    * Each width w fixes minimum and preferred width at w and lets the column grow to 2w, so 80
    * gives 80, 80 and 160; entries of -1 or less leave that column alone. The array must not be
    * longer than the column count, or getColumn throws.
    */
   public static void renderWidth(JTable table, int[] larguras) {
      TableColumnModel coluna = table.getColumnModel();
      if (larguras != null) {
         for (int i = 0; i < larguras.length; i++) {
            if (larguras[i] > -1) {
               TableColumn column = coluna.getColumn(i);
               column.setMinWidth(larguras[i]);
               column.setPreferredWidth(larguras[i]);
               column.setMaxWidth(larguras[i] * 2);
            }
         }
      }
   }

   /**
    * One renderer instance serves every column, so an alignment later set on it applies to all of
    * them.
    */
   public static void setRender(JTable table, DefaultTableCellRenderer renderer) {
      Enumeration<TableColumn> en = table.getColumnModel().getColumns();
      while (en.hasMoreElements()) {
         en.nextElement().setCellRenderer(renderer);
      }

   }

   public static void renderClazz(JTable table, Class<?>[] classes) {
      TableColumnModel coluna = table.getColumnModel();
      if (classes != null && classes.length <= coluna.getColumnCount()) {
         Class<?>[] classesCopia = classes;

         for (Class<?> aClass : classesCopia) {
         }
      }
   }

   /**
    * Does nothing when the array is longer than the column count. An existing column renderer must
    * be a DefaultTableCellRenderer because of the cast; a column whose renderer is shared, as
    * after setRender, ends with the last alignment applied.
    */
   public static void renderAlign(JTable table, int[] alinhamentos) {
      TableColumnModel coluna = table.getColumnModel();
      if (alinhamentos != null && alinhamentos.length <= coluna.getColumnCount()) {
         for (int i = 0; i < alinhamentos.length; i++) {
            TableColumn column = coluna.getColumn(i);
            DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) column.getCellRenderer();
            // A column without a renderer gets its own, so alignments do not clash. An entry of -1
            // leaves the column renderer as it is, so a column with none falls back to the table's
            // default renderer for its column class, such as the URL one the esquema methods
            // register.
            if (renderer == null && alinhamentos[i] != -1) {
               renderer = new DefaultTableCellRenderer();
               column.setCellRenderer(renderer);
            }
            if (i < alinhamentos.length) {
               if (alinhamentos[i] != -1) {
                  renderer.setHorizontalAlignment(alinhamentos[i]);
               } else {
                  if (alinhamentos[i] == -1) {
                     renderer = new ImageCellRenderer();
                  }
               }
            } else {
               renderer.setHorizontalAlignment(SwingConstants.LEFT);
            }
         }
      }
   }

   public static void esquemaConfiguracao(JTable table, ResultadoConsulta itens) {
      table.setDefaultRenderer(URL.class, new ImageCellRenderer());

      List<ResultadoLinha> linhas = itens.getDados();
      ResultadoLinha cabecalho = itens.getCabecalho();
      // Only when this company parameter is on do the header and every row get a cell at position
      // 6, shifting later cells one place right.
      if (RegistryGlobal.getParamEmpresa().isEmpUsaSemaforoTelevendas() == true) {
         cabecalho.addInPostion(6, "Semaforo");
         for (ResultadoLinha linha : itens.getDados()) {
            // Arguments are evaluated before the insert, so positions refer to the unshifted row:
            // 3 feeds valorTotal, 4 valorCusto, 13 to 16 percPis, percCofins, percIcms and
            // percRedIcms, with quantity 1. Each cell must be a String Double.parseDouble accepts.
            linha.addInPostion(6,
                  new CalculaLucratividade(BigDecimal.valueOf(Double.parseDouble((String) linha.get(3))), 1, BigDecimal.valueOf(Double.parseDouble((String) linha.get(13))), BigDecimal.valueOf(Double.parseDouble((String) linha.get(14))), BigDecimal.valueOf(Double.parseDouble((String) linha.get(15))),
                        BigDecimal.valueOf(Double.parseDouble((String) linha.get(16))), BigDecimal.valueOf(Double.parseDouble((String) linha.get(4)))).montaSemaforo());
         }
      }
      // Removal runs from the highest position down so each removal leaves lower positions in
      // place; with Semaforo inserted, 14 to 17 are the former 13 to 16, the tax cells read above.
      removeColumn(17, cabecalho, linhas);
      removeColumn(16, cabecalho, linhas);
      removeColumn(15, cabecalho, linhas);
      removeColumn(14, cabecalho, linhas);
      table.setModel(new TableResultadoConsultaProduto(linhas, cabecalho));
      table.getSelectionModel().setSelectionInterval(0, 0);
      // Entries match columns by position; the -1 at position 6 leaves the Semaforo column to the
      // default renderer for its column class.
      renderWidth(table, new int[]{80, 300, 60, 60, 60, 60, 60, 70, 200, 60, 80, 200, 60, 60});
      renderAlign(table, new int[]{SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT, -1, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER});
   }

   /**
    * Removes the same position from the header and every data row so header and cells stay
    * aligned.
    */
   public static void removeColumn(int position, ResultadoLinha resultadoLinha, List<ResultadoLinha> linhas) {
      resultadoLinha.removeFromPosition(position);
      for (ResultadoLinha linha : linhas) {
         linha.removeFromPosition(position);
      }
   }

   public static void esquemaConfiguracaoPrecoLiquido(JTable table, ResultadoConsulta itens) {
      table.setDefaultRenderer(URL.class, new ImageCellRenderer());

      List<ResultadoLinha> linhas = itens.getDados();
      ResultadoLinha cabecalho = itens.getCabecalho();
      if (RegistryGlobal.getParamEmpresa().isEmpUsaSemaforoTelevendas() == true) {
         cabecalho.addInPostion(6, "Semaforo");
         for (ResultadoLinha linha : itens.getDados()) {
            // Same flow as esquemaConfiguracao with other source positions: 4 feeds valorTotal, 5
            // valorCusto, 15 and 16 percPis and percCofins, 13 and 14 percIcms and percRedIcms.
            // Removing 14 to 17 afterwards drops these same four tax cells.
            linha.addInPostion(6,
                  new CalculaLucratividade(BigDecimal.valueOf(Double.parseDouble((String) linha.get(4))), 1, BigDecimal.valueOf(Double.parseDouble((String) linha.get(15))), BigDecimal.valueOf(Double.parseDouble((String) linha.get(16))), BigDecimal.valueOf(Double.parseDouble((String) linha.get(13))),
                        BigDecimal.valueOf(Double.parseDouble((String) linha.get(14))), BigDecimal.valueOf(Double.parseDouble((String) linha.get(5)))).montaSemaforo());
         }
      }
      removeColumn(17, cabecalho, linhas);
      removeColumn(16, cabecalho, linhas);
      removeColumn(15, cabecalho, linhas);
      removeColumn(14, cabecalho, linhas);
      table.setModel(new TableResultadoConsultaProduto(linhas, cabecalho));
      table.getSelectionModel().setSelectionInterval(0, 0);
      renderWidth(table, new int[]{80, 300, 60, 60, 60, 60, 60, 70, 200, 60, 80, 90, 60, 60});
      renderAlign(table, new int[]{SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT, -1, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER});
   }

   /**
    * Installs the given model, then picks one of four width and alignment sets from the flags:
    * liberaVdConv adds an 80-wide centered column at position 3, and sem_cor adds a 50-wide column
    * marked -1 after the centered ones, giving 7, 8, 8 or 9 entries.
    */
   public static void esquemaConfiguacaoIEMA(TableItensEquivalentesEMesmaApresentacao table, JTable tableIEMA, boolean liberaVdConv, boolean sem_cor) {
      tableIEMA.setDefaultRenderer(URL.class, new ImageCellRenderer());
      tableIEMA.setModel(table);
      if (liberaVdConv) {
         if (sem_cor) {
            renderWidth(tableIEMA, new int[]{80, 300, 80, 80, 50, 200, 200, 80, 200});
            renderAlign(tableIEMA, new int[]{SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, -1, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.LEFT});
         } else {
            renderWidth(tableIEMA, new int[]{80, 300, 80, 80, 200, 200, 80, 200});
            renderAlign(tableIEMA, new int[]{SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.LEFT});
         }
      } else {
         if (sem_cor) {
            renderWidth(tableIEMA, new int[]{80, 300, 80, 50, 200, 200, 80, 200});
            renderAlign(tableIEMA, new int[]{SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.CENTER, -1, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.LEFT});
         } else {
            renderWidth(tableIEMA, new int[]{80, 300, 80, 200, 200, 80, 200});
            renderAlign(tableIEMA, new int[]{SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.LEFT});
         }
      }
   }

}
