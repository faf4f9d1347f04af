package br.zenrotec.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeZoneUtil {

    /**
     * Retorna o offset e o ID da zona de horario configurada no Sistema
     *
     * @return String no formato "(UTC+HH:MM) ID" do timezone padrao
     */
    public static String getTimeZoneSistema() {
        // Only the raw offset is used, so daylight saving time is never reflected in the text.
        String offset = calculateOffset(TimeZone.getDefault().getRawOffset());
        return String.format("(UTC%s) %s", offset, TimeZone.getDefault().getID());
    }

    /**
     * Retorna a lista completa de TimeZones diponiveis para o Java
     *
     * @return List ordenada contendo os offsets e IDs disponiveis
     */
    public static List<String> getTimeZoneList() {
        String[] timeZoneIds = TimeZone.getAvailableIDs();
        List<String> timeZoneList = new ArrayList<>(timeZoneIds.length);
        for (String id : timeZoneIds) {
            String offset = calculateOffset(TimeZone.getTimeZone(id).getRawOffset());
            timeZoneList.add(String.format("(UTC%s) %s", offset, id));
        }
        // The sort is on the whole string, so "(UTC+…" entries come before "(UTC-…" and offsets
        // order by text, not by value.
        Collections.sort(timeZoneList);
        return timeZoneList;
    }

    /**
     * Formata o offset bruto de um TimeZone no formato +HH:MM
     *
     * @param offset valor contendo o offset do timezone em milissegundos
     * @return String contendo o valor de offset do timezone escolhido
     */
    public static String calculateOffset(int offset) {
        if (offset == 0) {
            return "+00:00";
        } else {
            // toHours truncates toward zero, so for -12600000 (-3:30) hours is -3 and the minute
            // remainder is -30.
            long hours = TimeUnit.MILLISECONDS.toHours(offset);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(offset) -
                    TimeUnit.HOURS.toMinutes(hours);
            // The sign is already carried by the hours, so the minutes are printed without it.
            minutes = Math.abs(minutes);

            // %+03d always shows the sign, for example -3 hours and 30 minutes become "-03:30".
            return String.format("%+03d:%02d", hours, minutes);
        }
    }

}
