package vk.com.etodsk.auth;

import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

public class Account {

    public static final class CodeCommand {
        /**
         * Links a call site to the member that owner, member and descriptor name: kind 1 is a
         * virtual method, any other kind a static one. The names are taken as they are given.
         */
        public static Object _____13(Object lookup, Object name, Object type, Object kind, Object owner,
                Object member, Object descriptor) throws ReflectiveOperationException {
            MethodHandles.Lookup caller = (MethodHandles.Lookup) lookup;
            ClassLoader loader = caller.lookupClass().getClassLoader();
            Class<?> target = Class.forName((String) owner, false, loader);
            MethodType signature = MethodType.fromMethodDescriptorString((String) descriptor, loader);
            MethodHandle handle = (Integer) kind == 1
                    ? caller.findVirtual(target, (String) member, signature)
                    : caller.findStatic(target, (String) member, signature);
            return new ConstantCallSite(handle.asType((MethodType) type));
        }
    }
}
