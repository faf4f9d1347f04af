/*
 * Dialog that loads the branch's general overview once in the constructor and turns each result
 * row into three integers. An anonymous panel paints them as bars. A load failure is kept in
 * mensagem and painted instead of the chart.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.orcamento.entidade.ResultadoLinha;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Gráfico de barras dos pedidos por etapa, com os atrasados em vermelho, a partir da visão geral
 * da filial.
 */
public class FrmGrafico extends JDialog {

    /**
     * Each entry is {stage, total, late}, taken from columns 0, 1 and 2 of a row.
     */
    private final List<int[]> etapas = new ArrayList<>();
    private String mensagem;

    public FrmGrafico(Frame parent, boolean modal) {
        super(parent, "Gráfico de pedidos por etapa", modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        try {
            for (ResultadoLinha linha : RegistryGlobal.getServerLogistica().consultaPnlVisaoGeral(RegistryGlobal.getCdFilial()).getDados()) {
                // Values are parsed from toString, so a column whose text is not an integer throws
                // NumberFormatException out of the constructor; only RetornoException is caught.
                etapas.add(new int[]{Integer.parseInt(linha.get(0).toString()), Integer.parseInt(linha.get(1).toString()),
                    Integer.parseInt(linha.get(2).toString())});
            }
        } catch (RetornoException ex) {
            mensagem = ex.getMessage();
        }
        JPanel grafico = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (mensagem != null) {
                    g.drawString(mensagem, 10, 20);
                    return;
                }
                // Starting at 1 keeps the divisions below from dividing by zero when every total
                // is 0.
                int max = 1;
                for (int[] e : etapas) {
                    max = Math.max(max, e[1]);
                }
                // Width is split evenly; for example, a 640-pixel panel with 4 stages gives
                // (640-20)/4 = 155 pixels per slot. Both Math.max calls guard an empty list and a
                // very narrow panel.
                int largura = Math.max(1, (getWidth() - 20) / Math.max(1, etapas.size()));
                int altura = getHeight() - 40;
                int x = 10;
                for (int[] e : etapas) {
                    // Heights are scaled to the largest total; with max 50 and altura 320, a stage
                    // with 25 orders and 5 late gives bars of 160 and 32 pixels. The red bar is
                    // drawn over the blue one from the same baseline.
                    int h = e[1] * altura / max;
                    int hAtraso = e[2] * altura / max;
                    g.setColor(new Color(70, 130, 180));
                    g.fillRect(x + 4, getHeight() - 20 - h, largura - 8, h);
                    g.setColor(Color.RED);
                    g.fillRect(x + 4, getHeight() - 20 - hAtraso, largura - 8, hAtraso);
                    g.setColor(Color.BLACK);
                    g.drawString("Etapa " + e[0] + ": " + e[1], x + 4, getHeight() - 5);
                    x += largura;
                }
            }
        };
        grafico.setPreferredSize(new Dimension(640, 360));
        getContentPane().add(grafico);
        pack();
        setLocationRelativeTo(parent);
    }
}
