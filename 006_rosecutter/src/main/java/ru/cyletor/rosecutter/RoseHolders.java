/*
 * PlaceholderAPI expansion with the identifier rosecutter, so %rosecutter_getsize%, getmaxsize,
 * getformatsize and getmoney in phrases resolve from the msize and getmoney maps in EventListener.
 */
package ru.cyletor.rosecutter;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public class RoseHolders extends PlaceholderExpansion {

    public String getIdentifier(){
        return "rosecutter";
    }
    public String getAuthor(){
        return "PluginAuthor";
    }
    public String getVersion(){
        return "0.1";
    }
    /**
     * An msize lookup with no entry throws a NullPointerException, which is caught and returned as
     * "0". getmoney with no entry instead gives "null", because String.valueOf on a null object
     * returns that text.
     */
    public String onRequest(OfflinePlayer p, String params){
        try {

            switch (params){

                case "getsize":
                    return String.valueOf(EventListener.msize.get(p)[0]);

                case "getmaxsize":
                    return String.valueOf(EventListener.msize.get(p)[1]);

                case "getformatsize":
                    return EventListener.msize.get(p)[0]+"/"+ EventListener.msize.get(p)[1];

                case "getmoney":
                    return String.valueOf(EventListener.getmoney.get(p));

            }
        } catch (NullPointerException e) {
            return "0";
        }

        return "Неизвестный Placeholder";
    }
}
