package com.jaltebex.bots.sdk.callbacks.callbackapi.messages;

import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;

public class InvokeBootstrap {
	
	private static String decryptString(String encoded)
	{
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		StringBuilder decryptedString = new StringBuilder();
		
		char[] encodedChar = encoded.toCharArray();
		
		for(int i=0;;i++)
		{
			if(i == encodedChar.length) break;
			switch(i % 4)
			{
				case 0: decryptedString.append((char) (encodedChar[i] ^ stack[2].getClassName().hashCode())); break;
				case 1: decryptedString.append((char) (encodedChar[i] ^ stack[2].getMethodName().hashCode())); break;
				case 2: decryptedString.append((char) (encodedChar[i] ^ stack[1].getClassName().hashCode())); break;
				case 3: decryptedString.append((char) (encodedChar[i] ^ stack[1].getMethodName().hashCode())); break;
			}
		}
		return decryptedString.toString();
	}
	public static Object bootstrap(Object lookupObj, Object methodHandleString, Object type)
	{
		try {
			String[] methodHandle = decryptString((String) methodHandleString).split(StringDecoder.decode("", -365939000));
			Class<?> targetClass = Class.forName(methodHandle[0]);
			String name = methodHandle[1];
			int kind = Integer.parseInt(methodHandle[2]);
			MethodHandles.Lookup lookup = (MethodHandles.Lookup) lookupObj;
			MethodHandle mh = null;
			switch (kind) {
				case 0:
					mh = lookup.findStatic(targetClass, name, MethodType.fromMethodDescriptorString(methodHandle[3], InvokeBootstrap.class.getClassLoader()));
					break;
				case 1:
					mh = lookup.findVirtual(targetClass, name, MethodType.fromMethodDescriptorString(methodHandle[3], InvokeBootstrap.class.getClassLoader()));
					break;
				case 2:
					mh = lookup.findSpecial(targetClass, name, MethodType.fromMethodDescriptorString(methodHandle[3], InvokeBootstrap.class.getClassLoader()), Class.forName(methodHandle[4]));
					break;
				case 3: {
					Field field = findField(targetClass, name);
					if (field == null) break;
					mh = lookup.findStaticGetter(targetClass, name, field.getType());
					break;
				}
				case 4: {
					Field field = findField(targetClass, name);
					if (field == null) break;
					mh = lookup.findGetter(targetClass, name, field.getType());
					break;
				}
				case 5: {
					Field field = findField(targetClass, name);
					if (field == null) break;
					mh = lookup.findStaticSetter(targetClass, name, field.getType());
					break;
				}
				case 6: {
					Field field = findField(targetClass, name);
					if (field == null) break;
					mh = lookup.findSetter(targetClass, name, field.getType());
					break;
				}
			}
			mh = mh.asType((MethodType) type);
			return new ConstantCallSite(mh);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}
	
	private static Field findField(Class<?> clazz, String name)
	{
		try {
			Field f = clazz.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			try {
				Class<?> superClass = clazz.getSuperclass();
				if(superClass == null)
					throw new NoSuchFieldException();
				
				Field found = null;
				if((found = findField(superClass, name)) != null)
					return found;
				
			} catch (NoSuchFieldException e1) {
				Class[] implementedInterfaces = clazz.getInterfaces();
				if(implementedInterfaces == null)
					throw new RuntimeException();
				
				for(int i=0;;i++)
				{
					if(i == implementedInterfaces.length)
					{
						return null;
					}
					Field found = null;
					if((found = findField(implementedInterfaces[i], name)) != null)
						return found;
				}
			}
		}
		return null;
	}
	
}
