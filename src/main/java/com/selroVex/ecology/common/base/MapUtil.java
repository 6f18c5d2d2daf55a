/*
 * Helpers for String-valued maps: putNotNull stores only non-empty Strings and Integers, and
 * clearEmptyValue removes entries in place.
 */
package com.selroVex.ecology.common.base;

import java.util.Iterator;
import java.util.Map;

/**
 * 
 * <p>Title:MapUtil</p>
 */
public class MapUtil {
    public static void putNotNull(Map<String,String> map,String key,Object value){
        // Values of any other type, such as Long, are skipped without notice.
        if(value!=null){
            if(value instanceof String){
                if(!"".equals(value)){
                    map.put(key, value.toString());
                }
            }else if(value instanceof  Integer){
                map.put(key, value.toString());
            }
        }
        
    }
    
    public static void clearEmptyValue(Map<String,String> map){    
        // Removal goes through the iterator, which avoids ConcurrentModificationException while
        // looping.
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while(it.hasNext()) { 
            Map.Entry<String, String> entry = it.next();
            if (weaver.common.StringUtil.isNull(entry.getValue())){
                it.remove();
            } 
        }
    }
}
