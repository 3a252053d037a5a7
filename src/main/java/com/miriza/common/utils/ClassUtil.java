/*
 * Reflection helpers that describe an object's class for debugging. They list public constructors,
 * declared methods and declared fields with their current values, or call a property's getter. The
 * print methods first build one string per member, then log each one through LogUtils after a
 * header naming the class and its hash code. In the print methods, exceptions thrown while
 * reflecting, including those from a null object, are caught and printed, so callers get partial
 * or no output rather than an exception. spliceParameter formats the parameter lists for both the
 * constructor dump and the method dump.
 */
package com.miriza.common.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  ClassUtil {
    private static final String TAG = "ClassUtil";

    /**
     * Dumps constructors, then fields, then methods; each section logs its own class header.
     */
    public static void printObject(Object obj) {
        printObjectConstructor(obj);
        printObjectFieldInfo(obj);
        printObjectMethodInfo(obj);
    }

    public  static void printObjectConstructor(Object obj) {
        try {

            List<String> list = new ArrayList<>();

            Class<?> c = obj.getClass();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "class " + c.getName() + "(hashCode:" + c.hashCode() + ")");
            // getConstructors returns only public constructors, while the method and field dumps
            // use getDeclared*, which include private members but no inherited ones.
            Constructor<?>[] arrayOfConstructor = c.getConstructors();
            for (Constructor constructor : arrayOfConstructor) {
                StringBuffer sb = new StringBuffer();
                String name = constructor.getName();
                String modifierStr = Modifier.toString(constructor.getModifiers());
                Class<?>[] paramTypeClass = constructor.getParameterTypes();
                StringBuffer paramStringBuffer = spliceParameter(paramTypeClass);
                // Constructor names are fully qualified, so a public two-argument constructor
                // prints like "public pkg.Foo(int,String)".
                sb.append(modifierStr + " " + name + paramStringBuffer);
                list.add(sb.toString());
            }

            for (String str : list) {
                LogUtils.log(TAG, LogUtils.getThreadName() + str);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public  static void printObjectMethodInfo(Object obj) {
        List<String> list = new ArrayList<>();
        try {

            Class<?> c = obj.getClass();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "class " + c.getName() + "(hashCode:" + c.hashCode() + ")");
            // getDeclaredMethods returns this class's own methods of any access, in no particular
            // order.
            Method[] methods = c.getDeclaredMethods();
            for (Method method : methods) {
                String methodName = method.getName();
                Class<?> returnTypeClass = method.getReturnType();
                String modifyType = Modifier.toString(method.getModifiers());
                Class<?>[] paraTypesClass = method.getParameterTypes();
                StringBuffer inputParams = spliceParameter(paraTypesClass);
                StringBuffer sb = new StringBuffer();
                sb.append(modifyType);
                // Return and parameter types use simple names, for example "public static String
                // format(int,Object)".
                sb.append(" " + returnTypeClass.getSimpleName());
                sb.append(" " + methodName);
                sb.append(inputParams);
                list.add(sb.toString());
            }
            for (String str : list) {
                LogUtils.log(TAG, LogUtils.getThreadName() + str);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins simple type names with bare commas inside parentheses: [int, String] gives
     * "(int,String)", and an empty array gives "()".
     */
    private static StringBuffer spliceParameter(Class<?>[] paramTypesClass) {
        StringBuffer inputParams = new StringBuffer();
        inputParams.append("(");
        for (int i = 0; i < paramTypesClass.length; i++) {
            Class<?> clazz = paramTypesClass[i];
            if (i != paramTypesClass.length - 1) {
                inputParams.append(clazz.getSimpleName() + ",");
            } else {
                inputParams.append(clazz.getSimpleName());
            }
        }
        inputParams.append(")");
        return inputParams;
    }
    /**
     * Returns "name(Type):value," for each declared field whose value is non-null, and every
     * entry, including the last, ends in a comma. A primitive field is boxed, so it is always
     * included. For example, int a = 1 and String b = null give "a(int):1,".
     */
    public static String getObjectValuableFiled(Object obj) {
        StringBuffer allFiled = new StringBuffer();
        try {
            List<String> hasValueList = new ArrayList<>();
            List<String> noValueList = new ArrayList<>();

            Class<?> c = obj.getClass();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "class " + c.getName() + "(hashCode:" + c.hashCode() + ")");
            Field[] fs = c.getDeclaredFields();

            for (Field field : fs) {
                String fieldName = field.getName();
                Class<?> fieldTypeClass = field.getType();
                String fieldTypeName = fieldTypeClass.getSimpleName();
                // Needed to read private fields; without it, field.get throws
                // IllegalAccessException for them.
                field.setAccessible(true);
                Object object = field.get(obj);
                StringBuffer sb = new StringBuffer();
                sb.append("" + fieldName);
                sb.append("(" + fieldTypeName + ")");
                sb.append(":" + object);
                if (object == null) {
                    noValueList.add(sb.toString());
                } else {
                    hasValueList.add(sb.toString());
                }
            }
            // Entries are appended only after the loop finishes, so an exception on any field
            // leaves the result empty.
            for (String str : hasValueList) {
                allFiled.append(str + ",");
            }
            for (String str : noValueList) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return allFiled.toString();

    }


    /**
     * Each line reads like a declaration with a fully qualified type, such as "private
     * java.lang.String name = value;". Fields that have values are logged first, then the null
     * ones through logv.
     */
    public static void printObjectFieldInfo(Object obj) {
        try {
            List<String> hasValueList = new ArrayList<>();
            List<String> noValueList = new ArrayList<>();

            Class<?> c = obj.getClass();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "class " + c.getName() + "(hashCode:" + c.hashCode() + ")");
            Field[] fs = c.getDeclaredFields();

            for (Field field : fs) {
                String fieldName = field.getName();
                Class<?> fieldTypeClass = field.getType();
                String fieldTypeName = fieldTypeClass.getName();
                field.setAccessible(true);
                Object object = field.get(obj);
                StringBuffer sb = new StringBuffer();
                sb.append(Modifier.toString(field.getModifiers()) + " ");
                sb.append("" + fieldTypeName);
                sb.append(" " + fieldName);
                sb.append(" = " + object);
                sb.append(";");
                if (object == null) {
                    noValueList.add(sb.toString());
                } else {
                    hasValueList.add(sb.toString());
                }
            }
            for (String str : hasValueList) {
                LogUtils.log(TAG, LogUtils.getThreadName() + str);
            }
            for (String str : noValueList) {
                LogUtils.logv(TAG, LogUtils.getThreadName() + str);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 比较两个对象是否相同
     */
    public static void isSameBean(Object obj,Object obj2){
        Class<?> c1 = obj.getClass();
        Class<?> c2 = obj2.getClass();
        // The two classes are compared by name only.
        if (!c1.getName().equals(c2.getName())) {
            LogUtils.loge(TAG,LogUtils.getThreadName()+"不是一样的对象 c1:"+c1.getName()+",c2:"+c2.getName());
        }else{
            Field[] fields = c1.getDeclaredFields();
            Field[] fields2 = c2.getDeclaredFields();
        }

    }

    /**
     * Invokes the getter of the given property by reflection.
     * @return the getter's result, or null if it cannot be called
     */
    public static Object getValueByPropertyName(Object obj, String propertyName) {
        // Builds a bean getter name, so "name" becomes "getName". propertyName must be non-empty
        // because substring runs before the try. Only the "get" prefix is tried, so "is" getters
        // are not found.
        String getMethodName = "get" + propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1);
        Class tClass = obj.getClass();
        Object o = null;
        try {
            // getMethod finds public methods only, inherited ones included; a missing getter or a
            // call that throws is caught, and null is returned.
            Method m = tClass.getMethod(getMethodName);
            o = m.invoke(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return o;
    }
    public  Map<String, Object>  converFieldValues(Field[] fields, Object obj)
    {
        Map<String, Object> valueMap=new HashMap<String, Object>();
        try
        {
            for (Field field : fields)
            {
                Class<?> fieldType = field.getType();
                String classname = fieldType.getName();
                String fieldname = field.getName();
                field.setAccessible(true);
                Object fieldValue=field.get(obj);
            }
        } catch (IllegalAccessException e)
        {

            e.printStackTrace();
            e.printStackTrace();
        }
        return valueMap;
    }
}
