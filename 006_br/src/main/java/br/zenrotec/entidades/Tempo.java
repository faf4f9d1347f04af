/*
 * Splits a duration in milliseconds into hours, minutes, seconds and milliseconds, or takes the
 * four parts directly, and formats them as text. The long constructor fills each field through its
 * own helper. toString gives HH:MM:SS.mmm and toHms leaves out the milliseconds.
 */
package br.zenrotec.entidades;

import java.io.Serializable;

public class Tempo implements Serializable{

    private int hora;
    
    private int minuto;
    
    private int segundo;
    
    private int milissegundo;

    public Tempo() {
    }
    
       
    public Tempo(int hora,int minuto,int segundo,int milissegundo) {
        
        this.hora = hora;
        this.minuto = minuto;
        this.segundo = segundo;
        this.milissegundo = milissegundo;
    
    }
    
    /**
     * For 3723456 ms, the hours are 3723456/1000/60/60 = 1 and the minutes are 3723/60%60 = 2. The
     * seconds are 3723%60 = 3 and the milliseconds are 456, so it prints as 01:02:03.456.
     */
    public Tempo(long tempoTotal) {
        
        this.hora = this.formatarHora(tempoTotal);
        this.minuto = this.formatarMinuto(tempoTotal);
        this.segundo = this.formatarSegundo(tempoTotal);        
        this.milissegundo = this.formatarMilissegundo(tempoTotal);
    }
    
    /**
     * Hours are not wrapped at 24, so 90000000 ms gives 25.
     */
    private int formatarHora(long tempoTotal){
        return  (int) tempoTotal/1000/60/60;
    }    
    private int formatarMinuto(long tempoTotal){
        return  (int) tempoTotal/1000/60%60;
    }    
    private int formatarSegundo(long tempoTotal){
        return  (int) tempoTotal/1000%60%60;
    }
    private int formatarMilissegundo(long tempoTotal){
        return  (int) tempoTotal%1000;
    }

    public int getHora() {
        return hora;
    }

    public void setHora(int hora) {
        this.hora = hora;
    }

    public int getMinuto() {
        return minuto;
    }

    public void setMinuto(int minuto) {
        this.minuto = minuto;
    }

    public int getSegundo() {
        return segundo;
    }

    public void setSegundo(int segundo) {
        this.segundo = segundo;
    }

    public int getMilissegundo() {
        return milissegundo;
    }
    

    @Override
    public String toString() {
        return String.format("%s:%s:%s.%s", completaComZero(hora), completaComZero(minuto), completaComZero(segundo), completaMilissegundoComZero(milissegundo));
    }
    
    public String toHms() {
        return String.format("%s:%s:%s", completaComZero(hora), completaComZero(minuto), completaComZero(segundo));
    }
    
    /**
     * Pads to at least two digits, so 5 becomes 05. Larger values keep all their digits, so 125
     * hours prints as 125.
     */
    private String completaComZero(Integer valor) {
        return String.format("%02d", valor);
    }
    
    /**
     * Pads milliseconds to three digits, so 7 prints as 007.
     */
    private String completaMilissegundoComZero(Integer valor){
        return String.format("%03d", valor);
    }
    
}
