package com.jaltebex.bots.sdk.callbacks.callbackapi.messages;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class StringDecoder extends Thread {
	
	private static HashMap stringCache = new HashMap();
	private static volatile Object[] cache;
	
	
	@Override
	public void run()
	{
		initSlots();
	}
	private void initSlots()
	{
		cache = new Object[5];
		
		StackTraceElement[] stack = getStackTrace();
		Method[] methods = StringDecoder.class.getDeclaredMethods();
		Runtime runtime = Runtime.getRuntime();
		
		// slot 4 holds the name hash of the (Object, int) -> String decoding method
		for(int i = 0; i < methods.length; i++)
		{
			Method currentMethod = methods[i];
			if(currentMethod.getReturnType() != String.class
					|| !Arrays.equals(currentMethod.getParameterTypes(), new Class[] { Object.class, int.class })
			  )
				continue;

			cache[4] = currentMethod.getName().hashCode();
			break;
		}
		int processors = runtime.availableProcessors();
		int currentIndex = (processors + 1) % processors;
		cache[0] = currentIndex;
		cache[1] = stack[((Integer) cache[0])].getClassName().hashCode();
		cache[2] = stack[((Integer) cache[0])].getMethodName().hashCode();
		cache[3] = (currentIndex << 1);
		
	}
	private static void initialize() throws InterruptedException
	{
		Thread o = new StringDecoder();
		o.start();
		o.join();
		
	}
	private static void cacheResult(String originalString, String decryptedString)
	{
		stringCache.put(originalString, decryptedString);
	}
	private static String getCached(String originalString)
	{
		return (String) stringCache.get(originalString);
	}
	private static boolean isCached(String originalString)
	{
		return stringCache.containsKey(originalString);
	}
	public static String decode(Object encoded0, int key)
	{
		try {
			StringBuilder decryptedString = new StringBuilder();
			String encoded = (String) encoded0;
			if(isCached(encoded))
			{
				return getCached(encoded);
			}

			if(cache == null)
			{
				initialize();
			}

			StackTraceElement[] stack = Thread.currentThread().getStackTrace();
			char[] encodedChar = encoded.toCharArray();

			int offset = 0;

			// any failure while decoding ends the loop and keeps what was decoded so far
			try {
				for(int i = 0; i < encodedChar.length; i++)
				{
					int currentChar = encodedChar[i];
					switch(offset % 4)
					{
						case 0: decryptedString.append((char) (currentChar ^ stack[((Integer) cache[3])      & 0xFF].getClassName().hashCode() ^ key)); break;
						case 1: decryptedString.append((char) (currentChar ^ stack[((Integer) cache[3])      & 0xFF].getMethodName().hashCode() ^ key)); break;
						case 2: decryptedString.append((char) (currentChar ^ ((Integer) cache[1]).intValue() ^ key)); break;
						case 3: decryptedString.append((char) (currentChar ^ ((Integer) cache[4]).intValue() ^ key)); break;
					}
					offset++;
				}
			} catch (Throwable ignored) {
			}
			String decryptedResult = decryptedString.toString();
			cacheResult(encoded, decryptedResult);
			return decryptedResult;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}
}
