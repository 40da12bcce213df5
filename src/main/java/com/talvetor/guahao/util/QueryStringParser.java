/*
 * Parses an ampersand-separated key=value string once, at construction, into a case-insensitive
 * map.
 */
package com.talvetor.guahao.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class QueryStringParser {

    private String query;

    private Map<String, String> params = new HashMap<String, String>();

    public QueryStringParser(String query) {
        this.query = query;
        parse();
    }

    protected void parse() {
        params.clear();
        if (query == null || query.length() <= 0) {
            return;
        }
        String[] ampersands;
        ampersands = query.split("&");
        for (String pairStr : ampersands) {
            if (pairStr.length() <= 0) {
                continue;
            }
            // In keys, '#' becomes a space, then the key is trimmed and lower-cased. The value is
            // the last '=' piece: "#Page=2" gives page=2, "a=b=c" gives a=c, and "q" or "q=" gives
            // q with "". A repeated key keeps its last value.
            String[] pairArray = pairStr.split("=");
            String key = pairArray[0].replace('#', ' ').trim()
                    .toLowerCase(Locale.getDefault());
            String value = "";
            if (pairArray.length > 1) {
                value = pairArray[pairArray.length - 1].trim();
            }
            params.put(key, value);
        }
    }

    public String getValue(String key) {
        // The lookup key is lower-cased with the same locale; a null key throws.
        return params.get(key.toLowerCase(Locale.getDefault()));
    }

    public String getValueOrDefault(String key, String def) {
        String value = getValue(key);
        return (value != null) ? value : def;
    }
}
