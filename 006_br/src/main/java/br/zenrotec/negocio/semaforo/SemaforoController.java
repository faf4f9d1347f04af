/*
 * Chooses a traffic-light icon for a quote by estimating its profit margin against the Semaforo
 * registered in RegistryGlobal. montaSemaforoCompra walks the items once, summing charged totals
 * and unit cost times quantity. When the branch parameter asks for it, the loop also sums ICMS,
 * PIS and COFINS on each item total. The net margin is scaled by the registered profitability
 * percentage and compared with each Lucratividade band to pick a level number, which names the
 * image resource that is loaded. The private helpers total item values by their getCtrPmc code.
 */
package br.zenrotec.negocio.semaforo;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.semaforo.Lucratividade;
import br.zenrotec.entidades.semaforo.Semaforo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import javax.swing.ImageIcon;

public class SemaforoController {

	public SemaforoController() {

	}

	public ImageIcon montaSemaforoCompra(List<OrcamentoItem> itens, Cliente c) {
		/* Verifica o Nível do Semáforo */
		BigDecimal valorCompra = BigDecimal.ZERO;
		BigDecimal lucro = BigDecimal.ZERO;

		BigDecimal impostoAux = BigDecimal.ZERO;
		BigDecimal totIcms = BigDecimal.ZERO;
		BigDecimal totPis = BigDecimal.ZERO;
		BigDecimal totCofins = BigDecimal.ZERO;

		int nvlSemaforo = 0;
		BigDecimal totaldesconto = BigDecimal.ZERO;
		BigDecimal totBruto = BigDecimal.ZERO;
		BigDecimal totLiquido = BigDecimal.ZERO;

		BigDecimal custoItem = null;

		BigDecimal orcadoConv = BigDecimal.ZERO;
		BigDecimal orcadoNaoConv = BigDecimal.ZERO;

		BigDecimal valorMed = getValorMedicamento(itens);
		BigDecimal valorNaoMed = getValorNaoMedicamento(itens);

		BigDecimal limite = BigDecimal.ZERO;

		// limite takes the customer's remaining credit balance only when both the credit limit and
		// the debt are zero or more; otherwise it stays zero.
		if (c != null && c.getCrediario() != null) {
			BigDecimal creditoCli = BigDecimal.valueOf(c.getCrediario().getVlrLimCred());
			BigDecimal debitoCli = BigDecimal.valueOf(c.getCrediario().getVlrDebCred());
			if (creditoCli.compareTo(BigDecimal.ZERO) >= 0 && debitoCli.compareTo(BigDecimal.ZERO) >= 0) {
				limite = BigDecimal.valueOf(c.getCrediario().getSaldoLimCred());
			}
		}

		for (OrcamentoItem oi : itens) {
			// Items flagged by isFlagProdTxEntrega are left out of every total, including cost and
			// taxes.
			if (!oi.getOrcamentoProduto().isFlagProdTxEntrega()) {
				// Gross value is unit price times quantity, e.g. 12.5 × 2 = 25.0. Discounts are
				// summed separately, so totLiquido is the gross total minus all discounts seen so
				// far.
				BigDecimal totIt = BigDecimal.valueOf(oi.getVlrIt());
				totIt = totIt.multiply(new BigDecimal(oi.getQtdeItem()));

				BigDecimal desconto = BigDecimal.valueOf(oi.getVlrDesc());

				// An item counts toward orcadoConv only when it allows a convenio sale and the
				// customer is conveniado; a null customer always sends it to orcadoNaoConv.
				if (oi.getLiberaVdConv() == 1 && c != null && c.isConveniado()) {
					orcadoConv = orcadoConv.add(BigDecimal.valueOf(oi.getVlrTotIt()));
				} else {
					orcadoNaoConv = orcadoNaoConv.add(BigDecimal.valueOf(oi.getVlrTotIt()));
				}

				totaldesconto = totaldesconto.add(desconto);

				totBruto = totBruto.add(totIt);
				totLiquido = totBruto.subtract(totaldesconto);
				valorCompra = valorCompra.add(BigDecimal.valueOf(oi.getVlrTotIt()));

				// lucro first accumulates total cost (unit cost × quantity) and only becomes a
				// margin after the loop.
				custoItem = BigDecimal.valueOf(oi.getOrcamentoProduto().getVlrCusto());
				custoItem = custoItem.multiply(new BigDecimal(oi.getQtdeItem()));

				lucro = lucro.add(custoItem);

				// Taxes are accumulated only when the branch parameter equals 1; otherwise the
				// margin below ignores them.
				if (RegistryGlobal.getParamFilial().getAbateImpostoSemaforo() == 1) {
					BigDecimal pis = BigDecimal.valueOf(oi.getVlrTotIt());
					pis = pis.multiply(oi.getOrcamentoProduto().getPercPis());
					// Dividing by 100 always terminates, so the unscaled divide cannot throw here.
					pis = pis.divide(new BigDecimal(100));

					BigDecimal cofins = BigDecimal.valueOf(oi.getVlrTotIt());
					cofins = cofins.multiply(oi.getOrcamentoProduto().getPercCofins());
					cofins = cofins.divide(new BigDecimal(100));

					BigDecimal icms = oi.getOrcamentoProduto().getPercIcms();
					// With a positive reduction, the effective ICMS rate is percIcms × percRedIcms
					// / 100. For example, 18 and 50 give 9, so 9% of the item total is added.
					if (oi.getOrcamentoProduto().getPercRedIcms().compareTo(BigDecimal.ZERO) > 0) {
						icms = icms.multiply(oi.getOrcamentoProduto().getPercRedIcms());
						icms = icms.divide(new BigDecimal(100));
					}

					impostoAux = BigDecimal.valueOf(oi.getVlrTotIt());
					impostoAux = impostoAux.multiply(icms);
					impostoAux = impostoAux.divide(new BigDecimal(100));

					totIcms = totIcms.add(impostoAux);
					totPis = totPis.add(pis);
					totCofins = totCofins.add(cofins);
				}

			}
		}

		//////////////// Ajustar a cor do Semaforo /////////////////////

		Semaforo semaforo = (Semaforo) RegistryGlobal.getRegistro(Semaforo.class.getSimpleName());

		// With no registered Semaforo, or a purchase value of zero or less, the level stays 0.
		// This check also avoids dividing by valorCompra.
		if (semaforo != null && valorCompra.compareTo(BigDecimal.ZERO) > 0) {
			List<Lucratividade> cores = semaforo.getLucratividades();

			if (semaforo.getPercLucratividade().compareTo(BigDecimal.ZERO) > 0) {
				BigDecimal aux2 = BigDecimal.ZERO;
				// Margin = (purchase value − cost − taxes) / purchase value, rounded HALF_EVEN at
				// the numerator's scale, then ×10000 and ÷ the registered percentage to 6 places,
				// rounding up. Example without taxes: 100.0 sold at 60.0 cost gives 0.4, then
				// 4000.0, and with a percentage of 20 the result is 200.000000.
				lucro = valorCompra.subtract(lucro);

				aux2 = lucro.subtract(totIcms);
				aux2 = aux2.subtract(totPis);
				aux2 = aux2.subtract(totCofins);

				lucro = aux2.divide(valorCompra, RoundingMode.HALF_EVEN);

				lucro = lucro.multiply(new BigDecimal(10000));

				lucro = lucro.divide(semaforo.getPercLucratividade(), 6, RoundingMode.CEILING);
			}

			nvlSemaforo = 1;
			// Decidir se eh 1
			if (cores != null) {
				for (Lucratividade cor : cores) {
					// Bands are checked in list order, and the last one whose getPercMax is below
					// the value wins while the level is still under 5; when the percentage is
					// zero, every band matches. For example, bands 1, 2, 3 with maxima 50, 100,
					// 150 and a value of 120 give level 3.
					if (nvlSemaforo < 5 && (lucro.compareTo(cor.getPercMax()) > 0 || semaforo.getPercLucratividade().compareTo(BigDecimal.ZERO) == 0)) {
						nvlSemaforo = cor.getCdSeq() + 1;
					}
				}
			}
		}

		// The level number selects the classpath image, e.g. level 3 loads imageG3.png from that
		// folder.
		String caminhoBandeira = "/br/com/zenrotec/pedido/resources/imageG" + nvlSemaforo + ".png";

		ImageIcon bandeira = new ImageIcon(getClass().getResource(caminhoBandeira));

		return bandeira;
	}

	private BigDecimal getValorMedicamento(List<OrcamentoItem> orcamentoItemList) {
		return getValorMedicamento(orcamentoItemList, 1);
	}

	private BigDecimal getValorNaoMedicamento(List<OrcamentoItem> orcamentoItemList) {
		return getValorMedicamento(orcamentoItemList, 0);
	}

	/**
	 * Items whose getCtrPmc differs from tipoMedicamento add zero. Matching items add getVlrIt
	 * when getVlrOferta is 1, otherwise getVlrTabela, times quantity. The two wrappers above pass
	 * 1 and 0.
	 */
	private BigDecimal getValorMedicamento(List<OrcamentoItem> orcamentoItemList, int tipoMedicamento) {
		BigDecimal valorMedicamento = BigDecimal.ZERO; // Valor total dos itens apenas Medicamento ou Nao Medicamento

		for (OrcamentoItem oi : orcamentoItemList) {
			BigDecimal valorItem = BigDecimal.ZERO;
			if (oi.getOrcamentoProduto().getCtrPmc() == tipoMedicamento) {
				if (oi.getOrcamentoProduto().getVlrOferta() == 1) {
					valorItem = BigDecimal.valueOf(oi.getVlrIt());
				} else {
					valorItem = BigDecimal.valueOf(oi.getOrcamentoProduto().getVlrTabela());
				}
			}
			valorMedicamento = valorMedicamento.add(valorItem.multiply(new BigDecimal(oi.getQtdeItem())));
		}
		return valorMedicamento;
	}
}
