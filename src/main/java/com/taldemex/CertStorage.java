/*
 * Stores small text values as Base64 files under the app's own files directory. resolveStorageDir
 * picks either a SJKH_CERT subfolder, when external storage reports mounted, or the files
 * directory itself, and records the choice in a static flag. writeFile and readFile call it first
 * and then branch on that flag, so the flag reflects only the latest call. Writing returns a
 * status code string; reading returns the decoded text or an empty string.
 */
package com.taldemex;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CertStorage {
	
	private static String storageDir = "SJKH_CERT";
	
	// 外部储存是否挂载（挂载时使用 SJKH_CERT 目录）：
	private static boolean externalStorage = false;
	
	/**
	 * 获取保存证书等的目录
	 * 外部储存挂载时：	/data/data$packageName/files/SJKH_CERT
	 * 内部保存： 	/data/data$packageName/files/
	 * 两者都在应用自己的目录里，其他应用读不到
	 */
	public static String resolveStorageDir(Context context){
		String path=null;
		// Only the mount state is checked; the folder itself is still created inside
		// context.getFilesDir(), and mkdirs is attempted only when it is missing.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		    File file = new File(context.getFilesDir(), CertStorage.storageDir);
		    if(!file.exists()){
		    	file.mkdirs();
		    }
		    externalStorage = true;
			path = file.getPath();
		}
		else{
			externalStorage = false;
			path = context.getFilesDir().getPath();
		}
		return path;
	}
	
	
	/**
	 * 向文件写入信息
	 */
	public static String writeFile(Context icontext, String filename, String content)
	{
		// Status codes: "0" success, "-5" no filename, "-1" write failure in the subfolder, "-2"
		// write failure in the files directory.
		String retval = "0";
		if(filename==null || "".equals(filename))
			return "-5";//文件名为null 或者 为""
		filename = filename + "";		
		
		
		String dirpath = CertStorage.resolveStorageDir(icontext);
		if(externalStorage){
			// 使用 SJKH_CERT 目录：
			try {
				FileOutputStream outSTr = new FileOutputStream(dirpath + "/" + filename);
				// The stored bytes are the Base64 encoding of the content's default-charset bytes;
				// readFile reverses both steps.
				outSTr.write(org.bouncycastle.util.encoders.Base64.encode(content.getBytes()));
				outSTr.flush();
				outSTr.close();
			} catch (Exception e) {
				e.printStackTrace();
				return "-1" ;
			}
		}
		else{
			// 使用内部存储：
			try
			{
				// MODE_PRIVATE replaces any existing file of that name rather than appending.
				FileOutputStream outSTr = icontext.openFileOutput(filename,
					Context.MODE_PRIVATE);
				outSTr.write(org.bouncycastle.util.encoders.Base64.encode(content.getBytes()));
				outSTr.flush();
				outSTr.close();
			}
			catch (Exception e)
			{
				retval = "-2" ;
				e.printStackTrace();
			}
		}
		
		return retval;
	}
	
	
	/**
	 * 从文件读出信息
	 */
	public static String readFile(Context icontext, String filename){
		String value = "";
		if(filename==null || "".equals(filename))
			return "";
		filename = filename + "";
				
		String dirpath = CertStorage.resolveStorageDir(icontext);
		if(externalStorage){
			// 使用 SJKH_CERT 目录：
			try {					
				File file = new File(dirpath + "/" + filename);
				if(file!=null && file.exists()){
					FileInputStream instream = new FileInputStream(dirpath + "/" + filename);
					// The buffer is sized by available() and filled by a single read call.
					byte[] buffer = new byte[instream.available()];
					instream.read(buffer);
					instream.close();
					value = new String(org.bouncycastle.util.encoders.Base64.decode(buffer));
				}
				else{
					value = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				value = "";
			}
		}
		else{
			// 使用内部存储：
			try
			{
				// A missing file here raises FileNotFoundException, which the catch turns into an
				// empty string, matching the exists check in the other branch.
				FileInputStream instream = icontext.openFileInput(filename);
				byte[] buffer = new byte[instream.available()];
				instream.read(buffer);
				instream.close();
				value = new String(org.bouncycastle.util.encoders.Base64.decode(buffer));			
			}
			catch (Exception e)
			{
				e.printStackTrace();
				value = "";//invalid
			}
		}
		return value;
		
	}

}
