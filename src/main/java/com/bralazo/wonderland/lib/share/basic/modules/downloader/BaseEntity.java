/*
 * Makes a deep copy of an entity by serializing it to an in-memory byte array and reading it back,
 * so nested objects are duplicated rather than shared with the source.
 */
package com.bralazo.wonderland.lib.share.basic.modules.downloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

//BaseEntity的扩展类提供一种可复制的方法，该方法不影响原有数据
public class BaseEntity<T> implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * The cast to T is unchecked because of erasure; a subclass must pass itself as T, as
     * DownloadItem does, or the caller gets a ClassCastException. Every field reachable from this
     * must be Serializable.
     */
    @SuppressWarnings("unchecked")
	public T copy(){
        T entity = null;
        ObjectOutputStream ops = null;
        ByteArrayOutputStream baops = null;
        try {
            baops = new ByteArrayOutputStream();
            ops = new ObjectOutputStream(baops);
            ops.writeObject(this);//将当前对象的信息写入输出流中,包括对象的状态

        	//包装一个字节数组
            ByteArrayInputStream baips = new ByteArrayInputStream(baops.toByteArray());
            //包装成对象输入流
            ObjectInputStream ips = new ObjectInputStream(baips);
            //读到包含对象状态的输入流信息这里就是this，并转为T类型去接收它
            entity = (T)ips.readObject();
            
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }finally{
            try {
                if(baops != null)
                    baops.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally{
                if(ops != null){
                    try {
                        ops.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Null when serialization or reading fails, since those exceptions are only printed.
        return entity;
    }
}
