package br.zenrotec.orcamento.entidade;

import br.zenrotec.core.util.OleDate;

import java.util.Calendar;

/**
 * Classe estática responsável pela criação da senha do dia.
 */
public class SenhaDia {

  /**
   * Método construtor
   */
  public SenhaDia() {
  }

  /**
   * Método estático que retorna a senha do dia.
   *
   * @return Senha do dia
   */
  public static String getSenhaDia() {
    Calendar cal;
    OleDate oleDate;
    long secs;
    long dateInMillis;
    int diaJuliano;
    int dia;
    int mes;
    int ano;
    double Hdia;
    double valorData;
    String senhaCompletada;
    String senhaComplemento;

    oleDate = new OleDate();
    cal = oleDate.getCalendar();

    dateInMillis = cal.getTime().getTime();
    secs = (dateInMillis / 86400000);
    diaJuliano = (int) secs + 25569;
  
    dia = cal.get(Calendar.DAY_OF_MONTH);

    mes = cal.get(Calendar.MONTH) + 1;
    ano = cal.get(Calendar.YEAR);

    Hdia = diaJuliano + (dia * mes);

    senhaCompletada = "0123456789abcdefghijklmnopqrstuvwyxz";
    senhaComplemento = "";

    if (dia % 2 == 0) {
      
      valorData = Double.parseDouble((ano - mes) + "" + mes + "" + dia);
      senhaCompletada = new String(new StringBuilder(senhaCompletada).reverse()); 

    } else {
      valorData = Double.parseDouble((ano - dia) + "" + mes + "" + ano);
    }

    if ((dia + mes) - 1 < 36 ) {
      senhaComplemento = senhaCompletada.substring((dia + mes) - 1, (dia + mes));
    }

    // O sinal aplicado ao valor da data depende da paridade do mês
    if (mes % 2 == 0) {
      return (Math.abs((int) (Hdia - valorData)) + senhaComplemento);
    } else {
      return (senhaComplemento + Math.abs((int) (Hdia + valorData)));
    }
  }
   
  
  public static void main (String[] args) {
    System.out.println(getSenhaDia());
  }
}
