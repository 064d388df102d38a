package com.obtavel.xiaomi.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class StringUtils 
{
	public static boolean isNotEmpty(String value) 
	{
		return !TextUtils.isEmpty(value);
	}

	public static boolean isEmpty(String value) 
	{
		return TextUtils.isEmpty(value);
	}
	
	/**
	 * <p>Checks if a CharSequence is whitespace, empty ("") or null.</p>
	 *
	 * <pre>
	 * StringUtils.isBlank(null)      = true
	 * StringUtils.isBlank("")        = true
	 * StringUtils.isBlank(" ")       = true
	 * StringUtils.isBlank("bob")     = false
	 * StringUtils.isBlank("  bob  ") = false
	 * </pre>
	 *
	 * @param cs  the CharSequence to check, may be null
	 * @return {@code true} if the CharSequence is null, empty or whitespace
	 */
	public static boolean isBlank(CharSequence cs) 
	{
		int strLen;
		if (cs == null || (strLen = cs.length()) == 0) 
		{
			return true;
		}
		for (int i = 0; i < strLen; i++) 
		{
			if (!Character.isWhitespace(cs.charAt(i))) 
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * <p>Checks if a CharSequence is not empty (""), not null and not whitespace only.</p>
	 *
	 * <pre>
	 * StringUtils.isNotBlank(null)      = false
	 * StringUtils.isNotBlank("")        = false
	 * StringUtils.isNotBlank(" ")       = false
	 * StringUtils.isNotBlank("bob")     = true
	 * StringUtils.isNotBlank("  bob  ") = true
	 * </pre>
	 *
	 * @param cs  the CharSequence to check, may be null
	 * @return {@code true} if the CharSequence is
	 *  not empty and not null and not whitespace
	 */
	public static boolean isNotBlank(CharSequence cs) {
		return !isBlank(cs);
	}
	
	/**
	 * True for any char that takes more than one GBK byte, punctuation included; a char GBK cannot
	 * encode becomes one replacement byte and gives false.
	 */
	public static boolean isChineseChar(char c)
	{
		boolean result = false;
		String str = String.valueOf(c);

		try 
		{
			if(str.getBytes("GBK").length>1)
				result = true;
			else 
				result = false;
		} 
		catch (UnsupportedEncodingException e) 
		{
			result = false;
			e.printStackTrace();
		}

		return result;
	}


	// 按GBK字节数截取字符串
	public static String substring(String orignal, int count)
	{
		if(orignal == null || "".equals(orignal))
		{
			return orignal;
		}
		try
		{
			//新建一个字符串缓冲
			StringBuffer buff = new StringBuffer();

			//提取一个字符索引
			int j = 0;

			//已经提取的字符串长度
			int len = 0;

			//如果截取长度为0 或者小于0,直接返回原字符串
			if(count <= 0)
			{
				return orignal;
			}


			// A string already within count GBK bytes is returned whole.
			if(count<orignal.getBytes("GBK").length)
			{

				// Counts 1 for each single-byte char and 2 otherwise; a two-byte char that crosses
				// the limit is still kept, e.g. "a中b" with count 2 gives "a中", three bytes.
				while(len < count && j < orignal.length())
				{
					char charAt = orignal.charAt(j);
					buff.append(charAt);
					// 单字节+1
					if(!isChineseChar(charAt))
					{
						len = len + 1;
					}
					// 双字节+2
					else
					{
						len = len + 2;
					}
					j = j+1;
				}
				return buff.toString();
			}
			else
			{
				return orignal;
			}

		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return orignal;
	}	

	/**
	 * 字符串的格式化的文件的大小， 文件超过1G，显示的是G。 文件小于1G,大于1M，显示的是M
	 * @param size  文件的大小
	 * @return 格式化的文件大小
	 */
	public static String formatFileSize(long size)
	{
		String result = null;
		if(size>=1073741824) //1G
		{
			// Truncates rather than rounds to two decimals; the "000" pad keeps substring in
			// range, e.g. 1536 gives "1.5", then "1.5000", then "1.50KB".
			int ints = String.valueOf(size/(1024*1024*1024f)).indexOf(".");
			result = (String.valueOf(size/(1024*1024*1024f))+"000").substring(0,ints+3)+"GB";
		}
		else if(size>=1048576)//1M
		{
			int ints = String.valueOf(size/(1024*1024f)).indexOf(".");
			result = (String.valueOf(size/(1024*1024f))+"000").substring(0,ints+3)+"MB";
		}
		else if(size>=1024)
		{
			int ints = String.valueOf(size/(1024f)).indexOf(".");
			result = (String.valueOf(size/(1024f))+"000").substring(0,ints+3)+"KB";
		}
		else if(size<1024)
		{
			// Negative sizes also land here, e.g. -5 gives "-5B".
			result = Long.toString(size)+"B";
		}
		return result;
	}


}
