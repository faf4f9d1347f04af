/*
 * Static helpers for fixed date and number formats, zero and space padding, word wrapping, HALF_UP
 * rounding, parsing of Brazilian-style number text, input masks, a mod-10 check digit, date-only
 * comparison, and small Swing key and dialog helpers. No method keeps state; the format fields are
 * shared public instances that the methods here do not use. getCamelCase produces the field-name
 * form that getSetMetodo capitalises into a setter name, and cast turns text into the parameter
 * types such a setter takes.
 */
package br.zenrotec.core.util;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.text.MaskFormatter;

/**
 * Formatadores e funções utilitárias comuns das telas e DAOs.
 */
public final class Utils {

    /**
     * Always shows two decimals and groups thousands; the grouping and decimal symbols come from
     * the default locale, and rounding uses DecimalFormat's default HALF_EVEN, unlike the HALF_UP
     * round methods below. Example: 1234.5 formats as 1,234.50 under an English locale and
     * 1.234,50 under a Brazilian one.
     */
    public static final DecimalFormat formatoNR = new DecimalFormat("#,##0.00");
    public static final SimpleDateFormat formatoDataHora = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    public static final SimpleDateFormat formatoDataHoraSimples = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    public static final SimpleDateFormat formatoDataSimples = new SimpleDateFormat("dd/MM/yyyy");
    public static final SimpleDateFormat formatoDataSimplesFullEua = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat formatoHoraSimples = new SimpleDateFormat("HH:mm");
    /**
     * Compact twelve-digit timestamp with a two-digit year first, so texts made with it sort in
     * time order within one century.
     */
    public static final SimpleDateFormat formatoDataHoraChave = new SimpleDateFormat("yyMMddHHmmss");
    /**
     * Same pattern as formatoDataSimplesFullEua; both give year-month-day text.
     */
    public static final SimpleDateFormat F_SQL = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private Utils() {
    }

    /**
     * Joins the message of e and of each cause with " - ", outermost first; a Throwable whose
     * getCause returns itself ends the walk after its message. Example: an exception "a" caused by
     * one with message "b" yields "a - b"; a null message is appended as the text null.
     */
    public static String getStringErroSQLException(Exception e) {
        StringBuilder sb = new StringBuilder();
        Throwable t = e;
        while (t != null) {
            if (sb.length() > 0) {
                sb.append(" - ");
            }
            sb.append(t.getMessage());
            t = t.getCause() == t ? null : t.getCause();
        }
        return sb.toString();
    }

    /** Verdadeiro quando a tecla foi pressionada sem Ctrl, Alt ou Shift. */
    public static boolean isSomenteTecla(KeyEvent e) {
        // Meta counts as a modifier as well, so a key held with Meta also gives false.
        return !e.isControlDown() && !e.isAltDown() && !e.isShiftDown() && !e.isMetaDown();
    }

    /**
     * Compares only the key code, so it suits key-pressed and key-released events; key-typed
     * events carry VK_UNDEFINED and give false.
     */
    public static boolean isKeyPressedEnterOrTab(KeyEvent e) {
        return e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB;
    }

    /**
     * Zero-pads to at least length digits and never cuts. Example: padLeft(5, 42) gives 00042,
     * padLeft(2, 12345) gives 12345, and padLeft(5, -42) gives -0042 because the sign counts
     * toward the width.
     */
    public static String padLeft(int length, int number) {
        return String.format("%0" + length + "d", number);
    }

    public static String padLeft(int length, long number) {
        return String.format("%0" + length + "d", number);
    }

    /**
     * Math.round sends halves toward positive infinity (2.5 gives 3, -2.5 gives -2); the long
     * result is then narrowed to int, so only values within int range keep their digits.
     */
    public static String padLeftDouble(int length, double number) {
        return padLeft(length, (int) Math.round(number));
    }

    /**
     * Right-aligns in a field of length spaces; String.valueOf turns null into the text null.
     * Example: padLeftSpace(5, "ab") gives three spaces then ab, and text already that long is
     * returned whole.
     */
    public static String padLeftSpace(int length, Object value) {
        String s = String.valueOf(value);
        return s.length() >= length ? s : String.format("%" + length + "s", s);
    }

    /**
     * Left-aligns by adding spaces on the right, e.g. padRightSpace(4, 7) gives 7 and three
     * spaces; longer text is kept whole.
     */
    public static String padRightSpace(int length, Object value) {
        String s = String.valueOf(value);
        return s.length() >= length ? s : String.format("%-" + length + "s", s);
    }

    /**
     * Completa o texto com o caractere até o tamanho; direcao 1 completa à esquerda, outro valor à
     * direita. Texto maior que o tamanho é cortado.
     */
    public static String preencheCom(Object valor, String caractere, int tamanho, int direcao) {
        // Null becomes empty and surrounding spaces are trimmed before padding, so
        // preencheCom(null, "0", 3, 1) gives 000.
        StringBuilder s = new StringBuilder(valor == null ? "" : String.valueOf(valor).trim());
        // Each pass lengthens s by caractere's length, so caractere must be non-empty for the loop
        // to end.
        while (s.length() < tamanho) {
            if (direcao == 1) {
                s.insert(0, caractere);
            } else {
                s.append(caractere);
            }
        }
        // The final cut keeps the start of the text: preencheCom(42, "0", 5, 1) gives 00042, while
        // preencheCom("ABCDEF", " ", 4, 2) gives ABCD.
        return s.substring(0, tamanho);
    }

    /** Quebra o texto em linhas de no máximo largura caracteres, entre palavras quando possível. */
    public static String wordWrap(String texto, int largura) {
        if (texto == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        StringBuilder linha = new StringBuilder();
        // Splits on single spaces, so consecutive spaces yield empty words that survive as extra
        // spaces inside a line.
        for (String palavra : texto.split(" ")) {
            // A word longer than largura is first cut into largura-sized pieces, each on its own
            // line, after flushing any pending line; largura must be positive, since with 0 the
            // word never shrinks. Example with largura 5: abcdefghijkl gives abcde, fghij and a
            // remaining kl that continues as a normal word.
            while (palavra.length() > largura) {
                if (linha.length() > 0) {
                    out.append(linha).append('\n');
                    linha.setLength(0);
                }
                out.append(palavra, 0, largura).append('\n');
                palavra = palavra.substring(largura);
            }
            // Starts a new line when the word plus one separating space would pass largura.
            // Example with largura 5: abc defgh ij wraps to abc, defgh and ij.
            if (linha.length() > 0 && linha.length() + 1 + palavra.length() > largura) {
                out.append(linha).append('\n');
                linha.setLength(0);
            }
            if (linha.length() > 0) {
                linha.append(' ');
            }
            linha.append(palavra);
        }
        // The last line gets no trailing newline.
        return out.append(linha).toString();
    }

    /**
     * BigDecimal.valueOf goes through Double.toString, so the printed decimal is rounded rather
     * than the binary value: round(2.675, 2) gives 2.68, and HALF_UP moves ties away from zero, so
     * -1.005 gives -1.01. NaN or infinite input throws NumberFormatException.
     */
    public static double round(double valor, int casas) {
        return BigDecimal.valueOf(valor).setScale(casas, RoundingMode.HALF_UP).doubleValue();
    }

    public static float round(float valor, int casas) {
        // Built from Float.toString so the float's short decimal form is rounded, e.g. 1.005f with
        // 2 places gives 1.01.
        return new BigDecimal(Float.toString(valor)).setScale(casas, RoundingMode.HALF_UP).floatValue();
    }

    /** Mantém só os dígitos. */
    public static String toNumeric(Object valor) {
        // Uses the value's text and removes every non-digit, signs and separators included:
        // 123.456-78 gives 12345678.
        return valor == null ? "" : String.valueOf(valor).replaceAll("[^0-9]", "");
    }

    /** Texto digitado em formato brasileiro ("1.234,56") para o formato aceito por parseDouble. */
    public static String fmtString(String valor) {
        if (valor == null || valor.trim().isEmpty()) {
            return "0";
        }
        // Dots are always taken as thousands separators and the comma as the decimal mark: R$
        // 1.234,56 gives 1234.56, but 1.5 gives 15.
        return valor.trim().replace("R$", "").replace(".", "").replace(",", ".").trim();
    }

    public static Integer toInt(String valor) {
        String n = toNumeric(valor);
        // Since only digits survive, -12 gives 12 and 1.234,56 gives 123456; no digits gives 0,
        // and more digits than an int holds throw NumberFormatException.
        return n.isEmpty() ? 0 : Integer.valueOf(n);
    }

    public static float toFloat(String valor) {
        // Leftover non-numeric characters after normalising throw NumberFormatException.
        return Float.parseFloat(fmtString(valor));
    }

    public static boolean isNumero(String valor) {
        // True only for one or more ASCII digits after trimming; signs, separators, blank and null
        // give false.
        return valor != null && valor.trim().matches("\\d+");
    }

    /** Aplica a máscara (# para dígito) ao texto. */
    public static String formatarString(String texto, String mascara) {
        try {
            MaskFormatter mf = new MaskFormatter(mascara);
            // The text holds only the characters for the mask's placeholders, and the mask's
            // literals are inserted: mask ###.###-## with 12345678 gives 123.456-78. An invalid
            // mask or text that does not fit returns the text unchanged.
            mf.setValueContainsLiteralCharacters(false);
            return mf.valueToString(texto);
        } catch (ParseException e) {
            return texto;
        }
    }

    /**
     * Same as formatarString with the two arguments in reverse order.
     */
    public static String MaskFormatter(String mascara, String texto) {
        return formatarString(texto, mascara);
    }

    /**
     * Puts separador only between elements, e.g. {1, 2, 3} with "," gives 1,2,3; an empty array
     * gives an empty string.
     */
    public static String arrayToString(int[] valores, String separador) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < valores.length; i++) {
            if (i > 0) {
                sb.append(separador);
            }
            sb.append(valores[i]);
        }
        return sb.toString();
    }

    /**
     * Null elements appear as the text null.
     */
    public static String arrayToString(Object[] valores, String separador) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < valores.length; i++) {
            if (i > 0) {
                sb.append(separador);
            }
            sb.append(valores[i]);
        }
        return sb.toString();
    }

    /** Dígito verificador módulo 10. */
    public static int modulo10(String numero) {
        int soma = 0;
        int peso = 2;
        // Walks right to left with weights 2, 1, 2, ...; products above 9 drop 9, which equals
        // summing their two digits. Example 1234: 4x2=8, 3x1=3, 2x2=4, 1x1=1, sum 16, remainder 6,
        // check digit 4. Expects digits only; Character.getNumericValue gives -1 or values above 9
        // for other characters.
        for (int i = numero.length() - 1; i >= 0; i--) {
            int p = Character.getNumericValue(numero.charAt(i)) * peso;
            soma += p > 9 ? p - 9 : p;
            peso = peso == 2 ? 1 : 2;
        }
        int resto = soma % 10;
        // A remainder of 0 yields 0 rather than 10, keeping the result to one digit for digit
        // input.
        return resto == 0 ? 0 : 10 - resto;
    }

    /** Compara só as datas (sem hora) de a com b. */
    public static ValidacaoEquals isDateEquals(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        // The key is year*1000 plus day of year (at most 366), so it orders by year then day: day
        // 365 of one year stays below day 1 of the next. Both dates are read in the default time
        // zone, and a null date throws.
        int cmp = Integer.compare(ca.get(Calendar.YEAR) * 1000 + ca.get(Calendar.DAY_OF_YEAR),
                cb.get(Calendar.YEAR) * 1000 + cb.get(Calendar.DAY_OF_YEAR));
        // MENOR when a falls on an earlier day than b, IGUAL on the same day, MAIOR otherwise.
        return cmp < 0 ? ValidacaoEquals.MENOR : cmp == 0 ? ValidacaoEquals.IGUAL : ValidacaoEquals.MAIOR;
    }

    /** "CD_EMP_FILIAL" com separador "_" vira "cdEmpFilial". */
    public static String getCamelCase(String texto, String separador) {
        StringBuilder sb = new StringBuilder();
        // The whole text is lowercased first and the separator is quoted, so . or | split
        // literally; empty parts from doubled or edge separators are skipped, e.g. _CD__EMP gives
        // cdEmp.
        for (String parte : texto.toLowerCase().split(java.util.regex.Pattern.quote(separador))) {
            if (parte.isEmpty()) {
                continue;
            }
            sb.append(sb.length() == 0 ? parte : Character.toUpperCase(parte.charAt(0)) + parte.substring(1));
        }
        return sb.toString();
    }

    public static Method getSetMetodo(String campo, Class<?> classe, Class<?> tipo) throws NoSuchMethodException {
        // Finds only public methods, inherited ones included, and tipo must match the parameter
        // type exactly: Cliente has setTelefone for both boolean and String, and tipo picks one.
        // An empty campo throws StringIndexOutOfBoundsException.
        return classe.getMethod("set" + Character.toUpperCase(campo.charAt(0)) + campo.substring(1), tipo);
    }

    /** Converte o texto para o tipo informado (números, boolean, texto). */
    public static Object cast(Class<?> tipo, String valor) {
        // String targets get valor as given, null and spaces included; the other branches see
        // trimmed text.
        if (tipo == String.class) {
            return valor;
        }
        String v = valor == null ? "" : valor.trim();
        if (tipo == int.class || tipo == Integer.class) {
            // Blank gives zero; int and long parse strictly, so 1,5 or 1.0 throw
            // NumberFormatException, while double and float accept a comma decimal.
            return v.isEmpty() ? 0 : Integer.valueOf(v);
        }
        if (tipo == long.class || tipo == Long.class) {
            return v.isEmpty() ? 0L : Long.valueOf(v);
        }
        if (tipo == double.class || tipo == Double.class) {
            return v.isEmpty() ? 0d : Double.valueOf(v.replace(",", "."));
        }
        if (tipo == float.class || tipo == Float.class) {
            return v.isEmpty() ? 0f : Float.valueOf(v.replace(",", "."));
        }
        if (tipo == boolean.class || tipo == Boolean.class) {
            // 1, S in either case and true in any case give true; anything else, blank included,
            // gives false, as in Cliente.setTelefone(String).
            return "1".equals(v) || "S".equalsIgnoreCase(v) || Boolean.parseBoolean(v);
        }
        // Unlisted types get the original untrimmed text back.
        return valor;
    }

    public static String getIp() {
        try {
            // Resolves the local host name, which may map to a loopback address; any failure falls
            // back to 127.0.0.1.
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            return "127.0.0.1";
        }
    }

    public static boolean Questiona(Component parent, String mensagem) {
        // Modal; true only when Yes is chosen, so No or closing the dialog gives false.
        return JOptionPane.showConfirmDialog(parent, mensagem, "Confirmação", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    public static void informativo(Component parent, String mensagem) {
        JOptionPane.showMessageDialog(parent, mensagem, "Informação", JOptionPane.INFORMATION_MESSAGE);
    }
}
