package br.zenrotec.core.util;

import java.util.Calendar;

/**
 * Time of day held as separate hour, minute and second fields; the setters and the seconds
 * constructor keep hours in 0..23 and minutes and seconds in 0..59.
 */
public final class Hora implements Cloneable {

    private int horas;
    private int minutos;

    private int segundos;

    public static final int SEGS_POR_HORA = 3600;
    public static final int SEGS_POR_MINUTO = 60;    //seg/min
    public static final int MINS_POR_HORA = 60;      //min/hora
    public static final long SEGS_POR_DIA = 86400L;

    public Hora() {
        Calendar quando;
        quando = Calendar.getInstance();
        horas = quando.get(Calendar.HOUR_OF_DAY);    //hora real do computador
        minutos = quando.get(Calendar.MINUTE);
        segundos = quando.get(Calendar.SECOND);
    }

    public Hora(int hrs, int mins, int segs) {
        setHoras(hrs);
        setMinutos(mins);
        setSegundos(segs);
    }

    /**
     * Out-of-range input is clamped, not wrapped: -5 gives 0:0:0 and 90000 gives 23:59:59.
     * Example: 3725 gives 1:2:5.
     */
    public Hora(long nSegundos) {
        if (nSegundos < 0) {
            nSegundos = 0; //hora do dia sempre entre 0:0:0 e 23:59:59
        }
        if (nSegundos >= SEGS_POR_DIA) {
            nSegundos = SEGS_POR_DIA - 1;
        }
        horas = (int) (nSegundos / SEGS_POR_HORA);
        minutos = (int) (nSegundos % SEGS_POR_HORA / SEGS_POR_MINUTO);
        segundos = (int) (nSegundos % SEGS_POR_HORA % SEGS_POR_MINUTO);
    }

    /**
     * Expects "h:m:s" with three parts; fewer parts throws ArrayIndexOutOfBoundsException and
     * non-digits throw NumberFormatException. Each part is then clamped by its setter.
     */
    public Hora(String horario) {
        String partes[];
        partes = horario.split(":");
        setHoras(Integer.parseInt(partes[0]));
        setMinutos(Integer.parseInt(partes[1]));
        setSegundos(Integer.parseInt(partes[2]));
    }

    public int getHoras() {
        return horas;
    }

    public int getMinutos() {
        return minutos;
    }

    public int getSegundos() {
        return segundos;
    }

    /**
     * Clamps rather than rejects, so 25 becomes 23 and -1 becomes 0.
     */
    public void setHoras(int hrs) {
        horas = (hrs < 0 ? 0 : hrs);
        if (horas > 23) {
            horas = 23;
        }
    }

    public void setMinutos(int mins) {
        minutos = (mins < 0 ? 0 : mins);
        if (minutos > 59) {
            minutos = 59;
        }
    }

    public void setSegundos(int segs) {
        segundos = (segs < 0 ? 0 : segs);
        if (segundos > 59) {
            segundos = 59;
        }
    }

    /**
     * Este método soma horas a umahora; caso a hora atinja 24:00 zera a hora
     * (ou seja, vai para 0:xx) e ativa um sinal de 'vem-um'.
     *
     * @param hrs int horas a serem adicionadas à hora do objeto
     * @return int carry out: número de dias
     */
    public int somaHoras(int hrs) {
        int hs;
        hs = horas + hrs;
        // Wraps instead of clamping, so 22 + 5 leaves 3 and returns 1 day. A negative argument can
        // leave a negative hour, because % keeps the sign.
        horas = hs % 24;
        return hs / 24;
    }

    /**
     * Este método soma minutos a umahora; caso a hora atinja 24:00 zera a hora
     * (ou seja, vai para 0:xx) e ativa um sinal de 'vem-um'.
     *
     * @param mins int minutos a serem adicionados à hora do objeto
     * @return int carry out: número de dias
     */
    public int somaMinutos(int mins) {
        int hs;
        minutos += mins;
        // Overflow minutes carry into hours first, then the remainder is kept: 50 + 75 = 125 gives
        // 2 hours carried and 5 minutes left.
        hs = somaHoras(minutos / MINS_POR_HORA);
        minutos %= MINS_POR_HORA;
        return hs; //se hs > 0, um novo dia foi iniciado
    }

    /**
     * Este método soma segundos a umahora; caso a hora atinja 24:00:00 zera a
     * hora (ou seja, vai para 0:00:00) e ativa um sinal de 'vem-um'.
     *
     * @param segs int segundos a serem adicionados à hora do objeto
     * @return int carry out: número de dias
     */
    public int somaSegundos(long segs) {
        long totSegs;
        totSegs = segundos + segs;
        // Seconds carry through minutes into hours. The cast to int can overflow when segs is very
        // large.
        int hs = somaMinutos((int) (totSegs / SEGS_POR_MINUTO));
        segundos = (int) (totSegs % SEGS_POR_MINUTO);
        return hs; //se hs > 0, um novo dia foi iniciado
    }

    public int nSegsDia() {
        return horas * SEGS_POR_HORA + minutos * SEGS_POR_MINUTO + segundos;
    }

    /**
     * Orders by hour, then minute, then second. Only the sign of the result matters, not its size.
     */
    public int compareTo(Hora hora1) {
        if (horas != hora1.horas) {
            return horas - hora1.horas;
        }
        if (minutos != hora1.minutos) {
            return minutos - hora1.minutos;
        }
        return segundos - hora1.segundos;
    }

    /**
     * Signed difference in seconds, this minus the argument, with no wrap across midnight: 1:0:0
     * minus 23:0:0 gives -79200.
     */
    public long getDiferencaSegs(Hora hora1) {
        return (horas - hora1.horas) * SEGS_POR_HORA + (minutos - hora1.minutos) * SEGS_POR_MINUTO + (segundos - hora1.segundos);
    }

    @Override
    public String toString() {
        // Fields are not zero-padded, so 9:05:03 prints as "9:5:3".
        return (horas + ":" + minutos + ":" + segundos);
    }

    @Override
    public Hora clone() {
        return (new Hora(horas, minutos, segundos));
    }
}
