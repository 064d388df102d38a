/*
 * Provides static file helpers for the app's folder on external storage: checking the mount,
 * building the root path, creating folders and files, copying a stream into a file, and saving or
 * loading an object. writeFile(Object, String) and readFile form a pair. The object is turned into
 * a string by CommonUtils and written as one serialized String, and readFile reads that String
 * back and converts it, so a file written any other way cannot be read by readFile.
 */
package com.obtavel.xiaomi.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class FileUtils {
	
	/**
	 * Folder name under the external storage root; every cache path is built from it through
	 * getAppFloderString.
	 */
	private static final String ROOTFLODER = "zoltushuo";
	
	/**
	 * SD卡是否存在
	 * @return 存在：true;不存在：false
	 */
	public static boolean isSDCardExists(){
		// Only MEDIA_MOUNTED counts, so a read-only or removed card gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * 获取应用在SD卡上的根目录
	 * @return 根目录地址
	 */
    public static String getAppFloderString() {
        // The path ends with a separator, so callers append names directly, as in root + "image" +
        // separator.
        return Environment.getExternalStorageDirectory() + File.separator + ROOTFLODER + File.separator;
    }

	/**
	 * 检查路径是否存在，不存在则创建
	 * @param 要检查的路径
	 * @return 存在或创建成功：true；否则：false
	 */
    public static boolean isFolderExists(String strFolder) {
        File file = new File(strFolder);
        if (!file.exists()){
           // mkdirs also creates missing parents, and it returns false when creation fails.
           return  file.mkdirs();
        }
		return true;
    }
    /**
     * 文件是否存在
     * @param 文件路径
     * @param 不存在是否创建
     * @return 存在：true；不存在：false
     */
    public static boolean isFileExists(String strFile,boolean isCreate) throws IOException {
        File file = new File(strFile);
        if(!file.exists()){
        	// createNewFile makes an empty file and returns true only if this call created it; an
        	// IOException, for example for a missing parent folder, reaches the caller.
        	return isCreate?file.createNewFile():false;
        }
        return true;
    }
    /**
     * 文件是否存在
     * @param 文件路径
     * @return 存在：true；不存在：false
     */
    public static boolean isFileExists(String strFile){
        File file = new File(strFile);
        return file.exists();
    }
    /**
     * 删除文件
     * @param 文件路径
     * @return 删除：true成功；失败：false
     */
    public static boolean deleteFile(String strFile){
        File file = new File(strFile);
        return file.delete();
    }
    /**
     * 文件写入
     * @param InputStream 输入流
     * @param String 文件
     *
     */
    public static void writeFile(InputStream is,String file) throws Exception{
        // FileOutputStream truncates an existing file. The copy runs in 4 KB chunks until read
        // returns -1, and closing the input stream is left to the caller.
        OutputStream os = new FileOutputStream(file);
        byte[] buffer = new byte[1024*4];
        int len;
        try {
        	while((len=is.read(buffer))!=-1)
        		os.write(buffer,0,len);
        	os.flush();
        } finally {
        	os.close();
        }
    }
    /**
     * 文件写入
     * @param object 要写入的数据结构
     * @param String 文件
     *
     */
    public static void writeFile(Object object,String file) throws Exception{
    	ObjectOutputStream w = new ObjectOutputStream(new FileOutputStream(file));
    	try {
    		String str=CommonUtils.objectToString(object);
    		w.writeObject(str);
    		w.flush();
    	} finally {
    		w.close();
    	}
    }
    /**
     * 文件读取
     * @param String 文件
     * @return Object 要读取的数据
     *
     */
    public static Object readFile(String file) throws Exception{
    	ObjectInputStream r = new ObjectInputStream(new FileInputStream(file));
    	Object object;
    	try {
    		object=r.readObject();
    	} finally {
    		r.close();
    	}
    	// The cast holds only for files written by writeFile(Object, String); other content throws
    	// ClassCastException.
    	return CommonUtils.stringToObjcet((String) object);
    }
    
}
