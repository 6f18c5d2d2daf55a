/*
 * Loads a class by name, creates an instance with its no-argument constructor, and invokes one of
 * the methods that class itself declares. The caller gives argument types as names and argument
 * values as strings. Class.forName and reflection errors propagate as exceptions.
 */
package com.selroVex.ecology.common.base;

import java.lang.reflect.Method;

/**
 * 
 * <p>Title:ReflectUtil</p>
 */
public class ReflectUtil {
    // 按类名创建实例并反射调用指定方法，参数类型按名称解析
    public Object constructorNull(String className,String methodName,String[] classArr,String[] objArr) throws Exception { 
        if(className==null || methodName==null){
            return null;
        }
        // Both arrays stay null unless the two input arrays have the same length. A null
        // parameter-type array makes getDeclaredMethod look for a method with no parameters.
        Class[] classParam=null;
        Object[] objParam=null;
        if(classArr!=null && objArr!=null && classArr.length==objArr.length){
            classParam = new Class[classArr.length];
            objParam = new Object[objArr.length];
            String classParamStr="";
            String objParamStr="";
            for (int i = 0; i < classArr.length; i++) {
                classParamStr=classArr[i];
                objParamStr=objArr[i];
                // Type names match case-insensitively. Values are parsed here, so a malformed
                // number throws NumberFormatException out of the method.
                if("String".equalsIgnoreCase(classParamStr)){
                    classParam[i]=String.class;
                    objParam[i]=objParamStr;
                }
                else if("int".equalsIgnoreCase(classParamStr)){
                    classParam[i]=int.class;
                    objParam[i]=Integer.parseInt(objParamStr);
                }
                else if("short".equalsIgnoreCase(classParamStr)){
                    classParam[i]=short.class;
                    objParam[i]=Short.parseShort(objParamStr);
                }
                else if("long".equalsIgnoreCase(classParamStr)){
                    classParam[i]=long.class;
                    objParam[i]=Long.parseLong(objParamStr);
                }
                else if("float".equalsIgnoreCase(classParamStr)){
                    classParam[i]=float.class;
                    objParam[i]=Float.parseFloat(objParamStr);
                }
                else if("double".equalsIgnoreCase(classParamStr)){
                    classParam[i]=double.class;
                    objParam[i]=Double.parseDouble(objParamStr);
                }
                else if("boolean".equalsIgnoreCase(classParamStr)){
                    classParam[i]=boolean.class;
                    objParam[i]=Boolean.parseBoolean(objParamStr);
                }
                else if("char".equalsIgnoreCase(classParamStr)){
                    classParam[i]=char.class;
                    // Takes only the first character; an empty string throws
                    // StringIndexOutOfBoundsException.
                    objParam[i]=objParamStr.charAt(0);
                }
            }
        }
        Class<?> targetClass = Class.forName(className);
        // getDeclaredMethod finds only methods declared on this class, not inherited ones.
        // setAccessible lets a private method be called.
        Method method = targetClass.getDeclaredMethod(methodName,classParam);
        method.setAccessible(true); 
        // Needs an accessible no-argument constructor. A new instance is created on every call,
        // even though invoke ignores it for a static method.
        Object instance=targetClass.newInstance();
        return method.invoke(instance,objParam);
    }
}
