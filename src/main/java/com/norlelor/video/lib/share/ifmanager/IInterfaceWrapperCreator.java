/*
 * Turns a fully qualified class name into an IInterfaceWrapper by reflection, through either its
 * constructor or a named static method, and logs each request at debug level. A class that cannot
 * be found is logged as a warning and yields null.
 */
package com.norlelor.video.lib.share.ifmanager;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ReflectHelper;

public class IInterfaceWrapperCreator {
    private static final String TAG = "IInterfaceWrapperCreator";

    public static final String METHOD_NAME_CREATE = "create";
    public static final String METHOD_NAME_INSTANCE = "instance";
    public static final String METHOD_NAME_GET_INSTANCE = "getInstance";
    public static final String METHOD_NAME_CONFIG = "config";

    public static IInterfaceWrapper createWrapper(String classStr) {
        LogUtils.d(TAG, "create interface class is " + classStr);
        IInterfaceWrapper ret = null;
        try {
            Class clazz = Class.forName(classStr);
            // Null is passed as the constructor argument list. Only ClassNotFoundException is
            // caught here, so a ClassCastException from the cast leaves this method.
            ret = (IInterfaceWrapper) ReflectHelper.invokeConstructor(clazz, null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.w(TAG, "create interface fail. class is " + classStr);
        }
        return ret;
    }

    /**
     * 反射调用某个类的静态方法
     */
    public static IInterfaceWrapper createWrapper(String classStr, String methodName) {
        LogUtils.d(TAG, "create interface class is " + classStr + "， method is " + methodName);
        IInterfaceWrapper ret = null;
        try {
            Class clazz = Class.forName(classStr);
            ret = (IInterfaceWrapper) ReflectHelper.invoke(clazz, null, methodName, null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.w(TAG, "create interface fail. class is " + classStr);
        }catch (Exception e){
            e.printStackTrace();
        }

        return ret;
    }
}
