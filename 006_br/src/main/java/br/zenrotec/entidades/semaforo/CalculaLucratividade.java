/*
 * Rates a sale by comparing its unit margin with the target margin in the Semaforo parameters from
 * RegistryGlobal, then maps that ratio to a band number. The constructor and setters only store
 * inputs; montaSemaforo rereads them and the registry on each call, so changes take effect on the
 * next call.
 */
package br.zenrotec.entidades.semaforo;

import br.zenrotec.core.registries.RegistryGlobal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CalculaLucratividade {

   private BigDecimal valorTotal;
   private int qtdeItens;
   private BigDecimal percPis;
   private BigDecimal percCofins;
   private BigDecimal percIcms;
   private BigDecimal PercRedIcms;
   private BigDecimal valorCusto;

   public CalculaLucratividade(BigDecimal valorTotal, int qtdeItens, BigDecimal percPis, BigDecimal percCofins, BigDecimal percIcms, BigDecimal percRedIcms, BigDecimal valorCusto) {

      this.valorTotal = valorTotal;
      this.qtdeItens = qtdeItens;
      this.percPis = percPis;
      this.percCofins = percCofins;
      this.percIcms = percIcms;
      this.PercRedIcms = percRedIcms;
      this.valorCusto = valorCusto;
   }

   public BigDecimal getValorTotal() {
      return valorTotal;
   }

   public void setValorTotal(BigDecimal valorTotal) {
      this.valorTotal = valorTotal;
   }

   public int getQtdeItens() {
      return qtdeItens;
   }

   public void setQtdeItens(int qtdeItens) {
      this.qtdeItens = qtdeItens;
   }

   public BigDecimal getPercPis() {
      return percPis;
   }

   public void setPercPis(BigDecimal percPis) {
      this.percPis = percPis;
   }

   public BigDecimal getPercCofins() {
      return percCofins;
   }

   public void setPercCofins(BigDecimal percCofins) {
      this.percCofins = percCofins;
   }

   public BigDecimal getPercIcms() {
      return percIcms;
   }

   public void setPercIcms(BigDecimal percIcms) {
      this.percIcms = percIcms;
   }

   public BigDecimal getPercRedItems() {
      return PercRedIcms;
   }

   public void setPercRedItems(BigDecimal percRedIcms) {
      this.PercRedIcms = percRedIcms;
   }

   public BigDecimal getValorCusto() {
      return valorCusto;
   }

   public void setValorCusto(BigDecimal valorCusto) {
      this.valorCusto = valorCusto;
   }

   // Devolve a faixa do semaforo (1 a 5) conforme a lucratividade do item; 0 sem parametros ou sem itens
   public int montaSemaforo() {
      BigDecimal valorUnitario;
      BigDecimal percLucro = BigDecimal.ZERO;
      BigDecimal valorIcms, valorPis, valorCofins;
      BigDecimal percIcmsEfetivo;
      int resultado = 0;
      Semaforo parametrosSemaforo = (Semaforo) RegistryGlobal.getRegistro(Semaforo.class.getSimpleName());
      List<Lucratividade> listaLucratividade;
      if (parametrosSemaforo != null) {
         if (qtdeItens != 0) {
            listaLucratividade = parametrosSemaforo.getLucratividades();
            // Rounded up at the scale of valorTotal, since divide with only a rounding mode keeps
            // the dividend's scale: 10.00 over 3 items gives 3.34.
            valorUnitario = valorTotal.divide(BigDecimal.valueOf(qtdeItens), RoundingMode.CEILING);
            if (parametrosSemaforo.getPercLucratividade().compareTo(BigDecimal.ZERO) > 0) {
               valorIcms = valorPis = valorCofins = BigDecimal.ZERO;
               // Taxes are deducted only when this branch parameter equals 1; otherwise valorPis,
               // valorCofins and valorIcms stay zero, and any null percentage is skipped the same
               // way.
               if (RegistryGlobal.getParamFilial().getAbateImpostoSemaforo() == 1) {
                  if (percPis != null)
                     valorPis = valorUnitario.multiply(percPis.divide(new BigDecimal(100)));
                  if (percCofins != null)
                     valorCofins = valorUnitario.multiply(percCofins).divide(new BigDecimal(100));
                  if (percIcms != null) {
                     percIcmsEfetivo = BigDecimal.ZERO;
                     if (PercRedIcms.compareTo(BigDecimal.ZERO) > 0) {
                        percIcmsEfetivo = percIcmsEfetivo.multiply(percIcms).divide(new BigDecimal(100));
                     }
                     valorIcms = valorUnitario.multiply(percIcmsEfetivo).divide(new BigDecimal(100));
                  }
               }
               // Margin is expressed against the target: unit price 10.00, cost 6.00 and no taxes
               // give (10.00 - 6.00) / 10.00 = 0.40, rounded half-even at the price's scale, times
               // 10000 = 4000.00, over a target of 40 = 100.000000, the target met exactly. A cost
               // of zero or less leaves percLucro at 0.
               if (valorCusto.compareTo(BigDecimal.ZERO) > 0 && valorUnitario.compareTo(BigDecimal.ZERO) != 0) {
                  if (parametrosSemaforo.getPercLucratividade().compareTo(BigDecimal.ZERO) != 0)
                     percLucro = valorUnitario.subtract(valorCusto).subtract(valorPis).subtract(valorCofins).subtract(valorIcms).divide(valorUnitario, RoundingMode.HALF_EVEN)
                           .multiply(new BigDecimal(10000)).divide(parametrosSemaforo.getPercLucratividade(), 6, RoundingMode.CEILING);
                  else percLucro = BigDecimal.ZERO;
               }
            }
            // Band 1 is the floor once there are items. Entries are walked in list order and each
            // whose percMax percLucro exceeds sets the band to cdSeq + 1, later matches overriding
            // earlier ones until the band reaches 5. Example: cdSeq 1 to 4 with percMax 20, 50,
            // 80, 100 and percLucro 100 gives 4, since 100 does not exceed 100. With a zero target
            // every entry matches while the band is below 5.
            resultado = 1;
            if (listaLucratividade != null) {
               for (Lucratividade itemLucratividade : listaLucratividade) {
                  if (resultado < 5
                        && (percLucro.compareTo(itemLucratividade.getPercMax()) > 0 || parametrosSemaforo.getPercLucratividade().compareTo(BigDecimal.ZERO) == 0)) {
                     resultado = itemLucratividade.getCdSeq() + 1;
                  }
               }
            }
         }
      }
      return resultado;
   }
}
