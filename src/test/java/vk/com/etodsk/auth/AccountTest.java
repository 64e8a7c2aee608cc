package vk.com.etodsk.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import org.junit.jupiter.api.Test;

/** The seven-argument bootstrap that the call sites link through. */
class AccountTest {

    private static CallSite link(MethodType type, int kind, String owner, String member, String descriptor)
            throws ReflectiveOperationException {
        return (CallSite) Account.CodeCommand._____13(MethodHandles.lookup(), "site", type, kind, owner, member,
                descriptor);
    }

    @Test
    void kindOneLinksAVirtualMethodAndAnyOtherKindAStaticOne() throws Throwable {
        CallSite virtualMethod = link(MethodType.methodType(int.class, Object.class), 1, "java.lang.String", "length",
                "()I");
        CallSite staticMethod = link(MethodType.methodType(int.class, String.class), 0, "java.lang.Integer", "parseInt",
                "(Ljava/lang/String;)I");

        assertEquals(5, (int) virtualMethod.getTarget().invokeExact((Object) "hello"));
        assertEquals(42, (int) staticMethod.getTarget().invokeExact("42"));
    }

    @Test
    void unknownOwnerOrMemberFailsToLink() {
        MethodType type = MethodType.methodType(void.class);
        assertThrows(ClassNotFoundException.class, () -> link(type, 0, "", "run", "()V"));
        assertThrows(NoSuchMethodException.class, () -> link(type, 0, "java.lang.System", "", "()V"));
    }
}
