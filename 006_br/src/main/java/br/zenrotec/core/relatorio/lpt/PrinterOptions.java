package br.zenrotec.core.relatorio.lpt;

/**
 * Monta a sequência de comandos ESC/POS de uma impressora térmica: texto, fonte, avanço de linhas.
 */
public class PrinterOptions {

    private static final char ESC = 27;
    private final StringBuilder commandSet = new StringBuilder();

    public void resetAll() {
        commandSet.setLength(0);
    }

    public void initialize() {
        commandSet.append(ESC).append('@');
    }

    /**
     * Fonte 1 a 5: normal, negrito, altura dupla, largura dupla, altura e largura duplas
     * (ESC ! n).
     */
    public void chooseFont(int opcao) {
        int modo;
        switch (opcao) {
            case 2:
                modo = 8;
                break;
            case 3:
                modo = 16;
                break;
            case 4:
                modo = 32;
                break;
            case 5:
                modo = 48;
                break;
            default:
                modo = 0;
        }
        commandSet.append(ESC).append('!').append((char) modo);
    }

    public void setText(String texto) {
        commandSet.append(texto);
    }

    public void newLine() {
        commandSet.append('\n');
    }

    /** Avança n linhas (ESC d n). */
    public void feed(byte linhas) {
        commandSet.append(ESC).append('d').append((char) linhas);
    }

    public void finit() {
        commandSet.append(ESC).append('@');
    }

    public String finalCommandSet() {
        return commandSet.toString();
    }
}
