/*
 * Small static string checks, plus a conversion from an integer amount in fen to a yuan string.
 */
package com.talvetor.guahao.message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils 
{
	public static boolean isEmpty(String str) {
		if (str == null || "".equals(str) || str.length() == 0) {
			return true;
		}
		return false;
	}
	
    public static boolean isUrl(String url) {
        if (url != null && !url.equals("")) {
            String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
            Pattern patt = Pattern.compile(regex);
            Matcher matcher = patt.matcher(url);
            boolean isMatch = matcher.matches();
            return isMatch;
        } else {
            return false;
        }
    }
    
    /**
     * Example: 1200 gives 12 and 1205 gives 12.05; text that does not parse, such as abc, comes
     * back unchanged.
     */
    public static String fenToYuan(String fen){
        try {
            int i = Integer.parseInt(fen);
            if(i % 100 == 0){
                return (i / 100) + "";
            }else{
                return ((float)i / 100.0) +"";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fen;
    }
}
