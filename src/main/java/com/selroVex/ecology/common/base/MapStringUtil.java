/*
 * Wraps a String map whose keys are trimmed and upper-cased on every put and lookup, so " name "
 * and "NAME" reach the same entry. A null key is ignored by put and gives null from get, or ""
 * from getNotNull. The default Hashtable rejects null values, so put with a null value throws
 * NullPointerException.
 */
package com.selroVex.ecology.common.base;

import java.util.Hashtable;
import java.util.Map;

/**
 * 
 * <p>Title:MapStringUtil</p>
 */
public class MapStringUtil {
    
    private Map<String,String> map = new Hashtable<String, String>();
    
    public Map<String, String> getMap() {
        return map;
    }
    
    /**
     * Keys already in the given map are not normalised, so a lower-case key there cannot be
     * reached through get.
     */
    public void setMap(Map<String, String> map) {
        this.map = map;
    }
    
    public boolean isEmpty(){
        if(map == null)return true;
        
        return map.isEmpty();
    }
    
    public void put(String key, String value){

        if(key != null){
            key = key.trim().toUpperCase();
            
            map.put(key, value);
        }
    }
    
    public String get(String key){
        if(key != null){
            key = key.trim().toUpperCase();
            return map.get(key);
        }
        
        return null;
    }
    
    public String getNotNull(String key){
        
        String val = "";
        
        if(key != null){
            key = key.trim().toUpperCase();
            val = map.get(key);           
        }
        
        if(val == null){
            val = "";
        }
        
        return val;
    }
}
