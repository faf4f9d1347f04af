/*
 * Picks the TabHandling candidate method by argument count, that is, by the position being typed.
 * It then keeps only candidates that start with the partial last word, ignoring case, and returns
 * them sorted. Counts outside the handled range give an empty list.
 */
package com.obretix.streamingmodule.spigot.command;

import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TabNavigator {

    public static List<String> Command_SM(ServiceHandler service,ModuleUser user,String[] args){
        switch (args.length){
            case 1: return ReturnContextList(TabHandling.Command_SD_One(user, args),args);
            case 2: return ReturnContextList(TabHandling.Command_SD_Two(user, args),args);
            case 3: return ReturnContextList(TabHandling.Command_SD_Three(service,user, args),args);
        }
        return new ArrayList<>();
    }

    public static List<String> Command_TS(ModuleUser user,String[] args){
        switch (args.length){
            case 1: return ReturnContextList(TabHandling.Command_TS_One(user, args),args);
            case 2: return ReturnContextList(TabHandling.Command_TS_Two(user, args),args);
        }
        return new ArrayList<>();
    }

    /**
     * Example: for /sm re, the candidates streamer, reload, help, twitch, report and timer filter
     * down to reload and report. An empty last word keeps everything, and a null input list yields
     * an empty result.
     */
    private static List<String> ReturnContextList(List<String> list, String[] args){
        int index = args.length - 1;
        List<String> list2 = new ArrayList<>();
        if(list != null) {
            for (String s : list) {
                if (s.toLowerCase().startsWith(args[index].toLowerCase())) {
                    list2.add(s);
                }
            }
        }
        // Sorts in natural String order, which is case-sensitive.
        Collections.sort(list2);
        return list2;
    }

    public static List<String> Command_smOptions(ModuleUser user,String[] args){
        switch (args.length){
            case 1: return ReturnContextList(TabHandling.Command_smOptions_One(user, args),args);
            case 2: return ReturnContextList(TabHandling.Command_smOptions_Two(user, args),args);
        }
        return new ArrayList<>();
    }
}
