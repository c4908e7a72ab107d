/*
 * Logs exceptions through DalleRioLogUtil and checks that required string parameters are not
 * empty.
 */
package com.dallerio.android.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DalleRioExceptionUtil {

    private static final String TAG = "DalleRio_Exception";

    private static boolean show = true;

    public static void handle(Exception e){
        // Everything runs inside a catch-all, so a failure while logging does not reach the
        // caller.
        try{
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            // getMessage can be null, and the logged text then reads Exception:null.
            String string = e.getMessage();

            DalleRioLogUtil.i(TAG, "Exception:" + string);

            e.printStackTrace();

            show = true;
            e.printStackTrace();
        }catch (Exception i){

        }

    }

    //空参数异常
    public static void NullParameterException(Map<String, String> map) throws Exception{
        // Checks entries in the map's iteration order and stops at the first value that
        // DalleRioStringUtil.isEmpty flags, naming its key in the message; a null map fails at
        // entrySet.
        Set<Map.Entry<String, String>> entrys = map.entrySet();
        Iterator<Map.Entry<String, String>> iter = entrys.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();

            String key = entry.getKey();
            String value = entry.getValue();

            if(DalleRioStringUtil.isEmpty(value)){
                throw new NullPointerException("The parameter '" + key + "' cannot be an empty string.");
            }
        }
    }
}
