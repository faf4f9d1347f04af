package br.zenrotec.core.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classe utilizada para fazer validação do CMC7
 *	<p>Utilização da classe:<br>
 * <code>
 * ValidarCMC7 cmc = new ValidarCMC7();</br>
 * if (cmc.validarCMC7(CMC7)) {</br>
 *	...</br>
 *} else {</br>
 *	...</br>
 *}</br>
 *</code>
 *</p>
 */
public class ValidarCMC7 {
    
    private String grupo1;
    private String grupo2;
    private String grupo3;
    
    /**
     * Método responsável por validar o CMC7.
     *
     * @param cmc7
     * @return
     */
    public boolean validarCMC7(String cmc7) {
        // Thirty digits in total, written as groups of 8, 10 and 12.
        final String mascara = "\\d{8}\\d{10}\\d{12}";
        
        final Pattern padrao1 = Pattern.compile("[0]{8}[0]{10}[0]{12}");
        final Pattern padrao2 = Pattern.compile(mascara);
        
        final Matcher verificador1 = padrao1.matcher(cmc7);
        final Matcher verificador2 = padrao2.matcher(cmc7);
        
        // An all-zero code is rejected even though it matches the digit mask.
        if ((verificador1.matches()) || (!verificador2.matches())) {
            return false;
        }
        // The groups skip the check digits at positions 7, 18 and 29; group 1 is 7 digits, groups
        // 2 and 3 are 10 each.
        grupo1 = cmc7.substring(0, 7);
        grupo2 = cmc7.substring(8, 18);
        grupo3 = cmc7.substring(19, 29);
        
        // Check digits are crossed: group 1 is checked by the digit at position 18 and group 2 by
        // the one at position 7.
        boolean g1 = this.modulo10(this.grupo1).equals(cmc7.substring(18,
                19));
        boolean g2 = this.modulo10(this.grupo2).equals(cmc7.substring(7,
                8));
        boolean g3 = this.modulo10(this.grupo3).equals(cmc7.substring(29,
                30));
        if (g1 && g2 && g3) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Método responsável por montar a agencia.</br>
     * Utilização da classe: <code>ValidarCMC7.getAgencia()</code>
     *
     * @return Agência.
     */
    public String getAgencia() {
        // The getters read fields set by validarCMC7 and throw a NullPointerException if no code
        // was validated first.
        return grupo1.substring(3, 7);
    }
    
    /**
     * Método responsável por montar o código do banco.</br>
     * Utilização da classe: <code>ValidarCMC7.getBanco()</code>
     *
     * @return Código do banco.
     */
    public String getBanco() {
        return grupo1.substring(0, 3);
    }
    
    /**
     * Método responsável por montar o código da compensação.</br>
     * Utilização da classe: <code>ValidarCMC7.getComp()</code>
     *
     * @return Código de compensação.
     */
    public String getComp() {
        return grupo2.substring(0, 3);
    }
    
    /**
     * Método responsável por montar o número do cheque.</br>
     * Utilização da classe: <code>ValidarCMC7.getCheque()</code>
     *
     * @return Número do cheque.
     */
    public String getCheque() {
        return grupo2.substring(3, 9);
    }
    
    /**
     * Método responsável por montar o número da conta do cheque.</br>
     * Utilização da classe: <code>ValidarCMC7.getConta()</code>
     *
     * @return Número da conta do cheque.
     */
    public String getConta() {
        return grupo3.substring(3, 10);
    }
    
    /**
     * Método utilizado para calcular o primeiro dígito verificador.
     *
     * @return Primeiro dígito verificador.
     */
    public String getC1() {
        // Weights are right-aligned to the group, so a 10-digit group uses all ten values.
        final int[] constante = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
        String grupo = this.getComp() + this.getBanco() + this.getAgencia();
        int digito = calcularDigito(grupo, constante);
        return String.valueOf(digito);
    }
    
    /**
     * Método utilizado para calcular o segundo dígito verificador.
     *
     * @return Segundo dígito verificador.
     */
    public String getC2() {
        final int[] constante = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
        String grupo = this.getConta();
        int digito = calcularDigito(grupo, constante);
        return String.valueOf(digito);
    }
    
    /**
     * Método utilizado para calcular o terceiro dígito verificador.
     *
     * @return Terceiro dígito verificador.
     */
    public String getC3() {
        final int[] constante = {7, 6, 5, 4, 3, 2};
        String grupo = this.getCheque();
        int digito = calcularDigito(grupo, constante);
        return String.valueOf(digito);
    }
    
    /**
     * Método utilizado para calcular o valor dos dígitos verificadores.
     *
     * @param cmc7 Parte do CMC-7 para o cálculo.
     * @param mascara Constante usada no cálculo.
     * @return
     */
    private static int calcularDigito(String cmc7, int[] mascara) {
        // The weight index is (mascara.length - length) + i, so a group longer than the weights
        // throws an index error.
        int d = 0;
        for (int i = cmc7.length() - 1; i >= 0; i--) {
            d += Integer.parseInt(cmc7.substring(i, i + 1)) * mascara[(mascara.length - cmc7.length()) + i];
        }
        // Results 10 and 11, from remainders 1 and 0, both become 0.
        int digito = 11 - (d % 11);
        if (digito > 9) {
            return 0;
        }
        return digito;
    }
    
    /**
     * Método para calcular a parte do CMC-7 de acordo com o grupo.
     *
     * @param grupo Digito do grupo x.
     * @return Digito final do grupo x.
     */
    private String modulo10(String grupo) {
        int resultado = 0;
        int fator = 2;
        int calc = 0;
        // Weights alternate 2,1,2 from the rightmost digit, and the digits of each product are
        // added, e.g. 8*2=16 adds 1+6=7.
        for (int i = grupo.length() - 1; i >= 0; i--) {
            calc = Integer.parseInt(grupo.substring(i, i + 1)) * fator;
            for (int j = Integer.toString(calc).length() - 1; j >= 0; j--) {
                resultado += Integer.parseInt(Integer.toString(calc).substring(j, j + 1));
            }
            fator = (fator == 2) ? 1 : 2;
        }
        // A sum of 37 gives 10-7=3; a sum that is a multiple of 10 gives 0.
        int digito = 10 - (resultado % 10);
        if (digito == 10) {
            digito = 0;
        }
        return String.valueOf(digito);
    }
    
}
