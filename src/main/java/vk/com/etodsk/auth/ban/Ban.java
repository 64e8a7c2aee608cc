/*
 * Holds one IP ban (the address, a length and a start time read during construction) and reports
 * how much of it is left and whether it has run out. updateSQL runs a lookup for the address on a
 * Statement taken from the manager's database. Depending on whether that lookup yields a row, it
 * then writes one of two statements, which place the start time and the address in different
 * orders. Nearly every call in the class, including the time reads, the string building, the JDBC
 * calls and the printing, goes through a private static wrapper. Each wrapper links a CallSite on
 * first use and caches it, or the linkage failure, in its own slot of CallSiteCell.cells. Wrappers
 * built on codeHandle link through a static method of Account.CodeCommand, while the linkedText
 * wrappers, which produce the fixed text pieces, link through this class's bootstrap method.
 */
package vk.com.etodsk.auth.ban;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicReferenceArray;

import vk.com.etodsk.auth.Account;
import vk.com.etodsk.auth.DataBase;
import vk.com.etodsk.auth.Manager;
import vk.com.etodsk.auth.ReflectBridge;
import vk.com.etodsk.auth.StringDecryptor;

/**
 * A new instance is passed to register before its constructor returns, so whatever that call site
 * links to receives each Ban as soon as it is built.
 */
public class Ban {
    /**
     * Address the ban applies to; getIp returns it, and updateSQL appends it unchanged into the
     * lookup text and into whichever write text it builds.
     */
    private String ip;
    /**
     * Ban length in the units getLeftTime returns; getLeftTime subtracts the elapsed difference,
     * divided by 1000, from this value.
     */
    private long time;
    /**
     * Result of currentTime captured once; only the constructor assigns it, so getLeftTime always
     * measures from the moment the object was built.
     */
    private long starttime;

    /**
     * All three fields are assigned before register(this) runs, so the object handed over already
     * carries its address, length and start time; calling register first would expose a null ip
     * and zero times.
     */
    public Ban(String ip, long time) {
        this.ip = ip;
        this.time = time;
        starttime = currentTime();
        register(this);
    }

    public String getIp(){
        return ip;
    }

    /**
     * Integer division truncates the elapsed part, e.g. time 300, starttime 10000 and currentTime2
     * returning 15500 give (15500 - 10000) / 1000 = 5, not 5.5, so the result is 295. Nothing
     * clamps the value, so it goes negative once the elapsed part exceeds time.
     */
    public long getLeftTime(){
        return time - (currentTime2() - starttime)/1000;
    }

    /**
     * Asks the remainingTime call site about this ban instead of calling getLeftTime, and treats a
     * result of exactly 0 as already expired because the test is <= 0.
     */
    public boolean left(){
        return remainingTime(this) <= 0;
    }

    /**
     * Any SQLException is caught and only printed, so callers cannot tell a failed write from a
     * successful one. That includes one from opening or closing the Statement, or one that a
     * wrapper rethrows unchanged through CallSiteCell.pass. Runtime exceptions and errors from the
     * wrappers still propagate.
     */
    public void updateSQL(){
        try {
            // The nested calls run inside out: getManager, then getDataBase, then getConnection,
            // then createStatement. Try-with-resources closes the Statement on every exit,
            // including the early return in the row-found branch.
            try (Statement statement = createStatement(getConnection(getDataBase(getManager())))) {
                char[] queryStart = "".toCharArray();
                queryStart[12] ^= 0x3f84;
                // Each fixed text piece comes from StringDecryptor.decryptString with its own int
                // key, which packs two 16-bit values (here 20753 in the high half, 0x4047 in the
                // low), and is then passed through a linkedText call site with a second int. The
                // address is appended right after the first piece.
                StringBuilder builder = append(new StringBuilder(linkedText(StringDecryptor.decryptString(queryStart, 20753 << 16 | 0x4047), -1836156739)), ip);
                char[] queryEnd = "".toCharArray();
                queryEnd[0] ^= 0x7e39;
                // The finished lookup text goes through toText to become a String and then through
                // executeQuery on the open Statement. The boolean hasNext returns for that
                // ResultSet decides which write follows: true selects the row-found branch, false
                // falls through to the other one.
                if(hasNext(executeQuery(statement, toText(append2(builder, linkedText2(StringDecryptor.decryptString(queryEnd, 7436 << 16 | 0x5fad), -577411154)))))) {
                    // This branch takes a fresh DataBase through its own getManager2 and
                    // getDataBase2 call sites (slots 18 and 17) instead of reusing the Statement,
                    // and its write goes through updateSQL2 on that DataBase.
                    DataBase base = getDataBase2(getManager2());
                    char[] existingStart = "".toCharArray();
                    existingStart[20] ^= 0x769a;
                    // Text order in this branch is: first piece, start time from
                    // getStartTime(this), middle piece, address, end piece; appendLong takes the
                    // start time as a primitive long.
                    StringBuilder existingBuilder = appendLong(new StringBuilder(linkedText3(StringDecryptor.decryptString(existingStart, 24624 << 16 | 0x9b7), -1282865803)), getStartTime(this));
                    char[] existingMiddle = "".toCharArray();
                    existingMiddle[7] ^= 0x79ee;
                    // append4 adds the middle piece before append3 adds the address, because the
                    // calls nest inside out; swapping them would put the address ahead of the
                    // middle piece.
                    StringBuilder existingFull = append3(append4(existingBuilder, linkedText4(StringDecryptor.decryptString(existingMiddle, 30846 << 16 | 0x5b61), -1979713617)), ip);
                    char[] existingEnd = "".toCharArray();
                    existingEnd[1] ^= 0x1635;
                    updateSQL2(base, toText2(append5(existingFull, linkedText5(StringDecryptor.decryptString(existingEnd, 25539 << 16 | 0xd8e), -146035202))));
                    // Returning here keeps the second write from also running for an address whose
                    // lookup found a row; the Statement is still closed on the way out.
                    return;
                }
                // Reached only when hasNext returned false; it takes its DataBase through yet
                // another pair of call sites, slots 30 and 29.
                DataBase base = getDataBase3(getManager3());
                char[] newStart = "".toCharArray();
                newStart[3] ^= 0x4f14;
                StringBuilder newBuilder = append6(new StringBuilder(linkedText6(StringDecryptor.decryptString(newStart, 3322 << 16 | 0x87a), 328739421)), ip);
                char[] newMiddle = "".toCharArray();
                newMiddle[1] ^= 0xf24;
                StringBuilder newFull = appendLong2(append7(newBuilder, linkedText7(StringDecryptor.decryptString(newMiddle, 30522 << 16 | 0x5a23), 1425051751)), getStartTime2(this));
                char[] newEnd = "".toCharArray();
                newEnd[1] ^= 0x4b9;
                // updateSQL3 gets the DataBase and the finished String; like updateSQL2, it runs
                // outside the Statement that served the lookup.
                updateSQL3(base, toText3(append8(newFull, linkedText8(StringDecryptor.decryptString(newEnd, 17889 << 16 | 0x27da), 1905234543))));
            }
        } catch (SQLException e){
            char[] errorText = "".toCharArray();
            errorText[55] ^= 0x77c0;
            // The report is a fixed piece followed by the exception's message from getMessage(e),
            // printed through the println call site, which receives System.out as an ordinary
            // argument.
            println(System.out, toText4(append9(new StringBuilder(linkedText9(StringDecryptor.decryptString(errorText, 21009 << 16 | 0x149f), -2139549935)), getMessage(e))));
        }
    }

    // resolves the call-site target from a method index written in base 32
    private static Object bootstrap(Object lookup, Object name, Object type) {
        // The first argument is cast to MethodHandles.Lookup, so this method must be invoked with
        // a Lookup first. asType adapts the unreflected method to the requested call-site type,
        // which CallSiteCell.site then compares exactly. A ConstantCallSite keeps that target
        // fixed once linked.
        try {
            return new ConstantCallSite(((MethodHandles.Lookup)lookup).unreflect(ReflectBridge.findMethod(Integer.valueOf((String)name, 32))).asType((MethodType)type));
        } catch(ClassNotFoundException | IllegalAccessException e) {
            // Wrapping in BootstrapMethodError, a LinkageError, lets the calling linkedText
            // wrapper catch it and cache it as its slot's failure, so every later call rethrows
            // the same error without linking again.
            throw new BootstrapMethodError(e);
        }
    }
    /**
     * Slot 0 caches the call site: an empty slot is linked now, and a LinkageError during linking
     * is stored in place of a site. The target is invoked with invokeExact, whose shape here, no
     * arguments returning long, must equal longMethodType; site has already checked that before
     * the cell was stored.
     */
    private static long currentTime() {
        CallSiteCell cell = CallSiteCell.cells.get(0);
        if (cell == null) {
            try {
                // The linking can run in several threads at once, but keep stores only the first
                // finished cell and every thread continues with that one, so a losing thread's
                // site is discarded.
                cell = CallSiteCell.keep(0,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                longMethodType(), 0,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                // A stored failure means every later call throws this same error from cell.get()
                // instead of retrying the link.
                cell = CallSiteCell.keep(0, null, failure);
            }
        }
        try {
            // The (long) cast is part of the invokeExact signature, not a conversion; removing it
            // would change the expected type to return Object and fail with
            // WrongMethodTypeException.
            return (long) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            // pass rethrows whatever the target threw, checked or not, unchanged; the throw
            // keyword only tells the compiler the method ends here.
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 1 holds the linking handle used by every wrapper except the linkedText ones and
     * bootstrapHandle. It is a static method of Account.CodeCommand taking seven Object arguments
     * and returning Object.
     */
    private static MethodHandle codeHandle() {
        CallSiteCell cell = CallSiteCell.cells.get(1);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(1,
                        MethodHandles.lookup().findStatic(Account.CodeCommand.class, "",
                                codeMethodType()),
                        null);
            } catch (ReflectiveOperationException failure) {
                // findStatic reports missing or inaccessible methods as checked
                // ReflectiveOperationException; failure converts it so it fits the LinkageError
                // field of the cell.
                cell = CallSiteCell.keep(1, null, CallSiteCell.failure(failure));
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(1, null, failure);
            }
        }
        // If the lookup failed, this throws the stored error inside the caller's try block, so the
        // caller's own catch caches the same error in its slot as well.
        return (MethodHandle) cell.get();
    }

    /**
     * The seven Object parameters match the seven values each wrapper passes to site: lookup,
     * name, type, an int boxed by invokeWithArguments, and three strings.
     */
    private static MethodType codeMethodType() {
        Class<?>[] parameters = { Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class };
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * No parameters and a primitive long result; currentTime and currentTime2 both link against
     * this exact type.
     */
    private static MethodType longMethodType() {
        Class<?>[] parameters = {  };
        return MethodType.methodType(Long.TYPE, parameters);
    }

    /**
     * Slot 2; called once per Ban from the constructor with the new instance. Because invokeExact
     * stands as a statement with no cast, its shape is (Object)void, which must equal
     * voidObjectType.
     */
    private static void register(Object offset) {
        CallSiteCell cell = CallSiteCell.cells.get(2);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(2,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                voidObjectType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(2, null, failure);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(offset);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Shared by register only among the void sites with one argument; the two-argument void sites
     * use voidObjectStringType.
     */
    private static MethodType voidObjectType() {
        Class<?>[] parameters = { Object.class };
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Slot 3 is separate from currentTime's slot 0 although the type and arguments are the same,
     * so the two sites link and cache independently; only getLeftTime reads this one.
     */
    private static long currentTime2() {
        CallSiteCell cell = CallSiteCell.cells.get(3);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(3,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                longMethodType(), 0,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(3, null, failure);
            }
        }
        try {
            return (long) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 4, used by left; it passes the Ban as an Object and expects a primitive long back.
     */
    private static long remainingTime(Object offset) {
        CallSiteCell cell = CallSiteCell.cells.get(4);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(4,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                longObjectType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(4, null, failure);
            }
        }
        try {
            return (long) ((CallSite) cell.get()).getTarget().invokeExact(offset);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * (Object)long, shared by remainingTime, getStartTime and getStartTime2.
     */
    private static MethodType longObjectType() {
        Class<?>[] parameters = { Object.class };
        return MethodType.methodType(Long.TYPE, parameters);
    }

    /**
     * Slot 5; the Statement it returns is owned by the try-with-resources in updateSQL, which
     * closes it.
     */
    private static Statement createStatement(Object offset) {
        CallSiteCell cell = CallSiteCell.cells.get(5);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(5,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                statementType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(5, null, failure);
            }
        }
        try {
            return (Statement) ((CallSite) cell.get()).getTarget().invokeExact(offset);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * (Object)Statement; the Object argument is the Connection from getConnection.
     */
    private static MethodType statementType() {
        Class<?>[] parameters = { Object.class };
        return MethodType.methodType(Statement.class, parameters);
    }

    /**
     * Slot 6; receives the DataBase from getDataBase and returns the Connection used to create the
     * lookup Statement.
     */
    private static Connection getConnection(Object offset) {
        CallSiteCell cell = CallSiteCell.cells.get(6);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(6,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                connectionType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(6, null, failure);
            }
        }
        try {
            return (Connection) ((CallSite) cell.get()).getTarget().invokeExact(offset);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * (Object)Connection, used only by getConnection.
     */
    private static MethodType connectionType() {
        Class<?>[] parameters = { Object.class };
        return MethodType.methodType(Connection.class, parameters);
    }

    /**
     * Slot 7; only the lookup path uses it, while the two write paths use getDataBase2 and
     * getDataBase3 with slots 17 and 29.
     */
    private static DataBase getDataBase(Object offset) {
        CallSiteCell cell = CallSiteCell.cells.get(7);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(7,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                dataBaseType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(7, null, failure);
            }
        }
        try {
            return (DataBase) ((CallSite) cell.get()).getTarget().invokeExact(offset);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * (Object)DataBase, shared by all three getDataBase wrappers.
     */
    private static MethodType dataBaseType() {
        Class<?>[] parameters = { Object.class };
        return MethodType.methodType(DataBase.class, parameters);
    }

    /**
     * Slot 8; like currentTime, a parameterless site, and such sites pass 0 as their int linking
     * argument, while the sites with parameters pass 1.
     */
    private static Manager getManager() {
        CallSiteCell cell = CallSiteCell.cells.get(8);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(8,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                managerType(), 0,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(8, null, failure);
            }
        }
        try {
            return (Manager) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * No parameters, returning Manager; shared by getManager, getManager2 and getManager3.
     */
    private static MethodType managerType() {
        Class<?>[] parameters = {  };
        return MethodType.methodType(Manager.class, parameters);
    }

    /**
     * Slot 9; the builder travels as Object and the StringBuilder cast fixes the return type for
     * invokeExact. updateSQL uses it to append the address to the lookup text.
     */
    private static StringBuilder append(Object offset, String output) {
        CallSiteCell cell = CallSiteCell.cells.get(9);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(9,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                builderObjectStringType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(9, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * (Object,String)StringBuilder, shared by append and append2 through append9.
     */
    private static MethodType builderObjectStringType() {
        Class<?>[] parameters = { Object.class, String.class };
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Slot 10. Unlike the codeHandle sites, this one links through bootstrapHandle with only
     * lookup, name and type, matching bootstrap's three parameters. The int argument is the
     * constant updateSQL passes with the first lookup piece.
     */
    private static String linkedText(Object offset, int output) {
        CallSiteCell cell = CallSiteCell.cells.get(10);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(10,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                textObjectIntType()),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(10, null, failure);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 11 holds a handle to this class's own static bootstrap method of type bootstrapType;
     * failures are converted and cached exactly as in codeHandle.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteCell cell = CallSiteCell.cells.get(11);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(11,
                        MethodHandles.lookup().findStatic(Ban.class, "",
                                bootstrapType()),
                        null);
            } catch (ReflectiveOperationException failure) {
                cell = CallSiteCell.keep(11, null, CallSiteCell.failure(failure));
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(11, null, failure);
            }
        }
        return (MethodHandle) cell.get();
    }

    /**
     * Three Object parameters returning Object, so invokeWithArguments can pass the Lookup, name
     * and MethodType without any adaptation; bootstrap casts them back itself.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = { Object.class, Object.class, Object.class };
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * The int parameter is primitive, so invokeExact with an int argument matches it without
     * boxing.
     */
    private static MethodType textObjectIntType() {
        Class<?>[] parameters = { Object.class, Integer.TYPE };
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 12; its boolean result on the lookup ResultSet chooses between the two write branches
     * in updateSQL.
     */
    private static boolean hasNext(Object offset) {
        CallSiteCell cell = CallSiteCell.cells.get(12);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(12,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                booleanType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(12, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(offset);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType booleanType() {
        Class<?>[] parameters = { Object.class };
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    /**
     * Slot 13; receives the open Statement and the complete lookup text and returns the ResultSet
     * that hasNext inspects.
     */
    private static ResultSet executeQuery(Object offset, String output) {
        CallSiteCell cell = CallSiteCell.cells.get(13);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(13,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                resultSetType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(13, null, failure);
            }
        }
        try {
            return (ResultSet) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * (Object,String)ResultSet, used only by executeQuery.
     */
    private static MethodType resultSetType() {
        Class<?>[] parameters = { Object.class, String.class };
        return MethodType.methodType(ResultSet.class, parameters);
    }

    /**
     * Slot 14; turns the completed lookup builder into the String handed to executeQuery.
     */
    private static String toText(Object offset) {
        CallSiteCell cell = CallSiteCell.cells.get(14);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(14,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                textType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(14, null, failure);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(offset);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * (Object)String, shared by toText, toText2, toText3, toText4 and getMessage.
     */
    private static MethodType textType() {
        Class<?>[] parameters = { Object.class };
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 15; appends the closing lookup piece after the address.
     */
    private static StringBuilder append2(Object offset, String output) {
        CallSiteCell cell = CallSiteCell.cells.get(15);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(15,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                builderObjectStringType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(15, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 16; supplies the closing lookup piece with its own int constant.
     */
    private static String linkedText2(Object offset, int output) {
        CallSiteCell cell = CallSiteCell.cells.get(16);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(16,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                textObjectIntType()),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(16, null, failure);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 17; supplies the DataBase for the row-found write.
     */
    private static DataBase getDataBase2(Object offset) {
        CallSiteCell cell = CallSiteCell.cells.get(17);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(17,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                dataBaseType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(17, null, failure);
            }
        }
        try {
            return (DataBase) ((CallSite) cell.get()).getTarget().invokeExact(offset);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 18; its Manager feeds getDataBase2.
     */
    private static Manager getManager2() {
        CallSiteCell cell = CallSiteCell.cells.get(18);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(18,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                managerType(), 0,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(18, null, failure);
            }
        }
        try {
            return (Manager) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 19; the primitive long parameter carries getStartTime's value without boxing.
     */
    private static StringBuilder appendLong(Object offset, long output) {
        CallSiteCell cell = CallSiteCell.cells.get(19);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(19,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                builderObjectLongType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(19, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * (Object,long)StringBuilder, shared by appendLong and appendLong2.
     */
    private static MethodType builderObjectLongType() {
        Class<?>[] parameters = { Object.class, Long.TYPE };
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Slot 20; supplies the first piece of the row-found write.
     */
    private static String linkedText3(Object offset, int output) {
        CallSiteCell cell = CallSiteCell.cells.get(20);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(20,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                textObjectIntType()),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(20, null, failure);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 21; receives this Ban and returns the start time written in the row-found branch.
     */
    private static long getStartTime(Object offset) {
        CallSiteCell cell = CallSiteCell.cells.get(21);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(21,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                longObjectType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(21, null, failure);
            }
        }
        try {
            return (long) ((CallSite) cell.get()).getTarget().invokeExact(offset);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 22; appends the address, which comes after the middle piece in the row-found write.
     */
    private static StringBuilder append3(Object offset, String output) {
        CallSiteCell cell = CallSiteCell.cells.get(22);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(22,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                builderObjectStringType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(22, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 23; appends the middle piece that follows the start time in the row-found write.
     */
    private static StringBuilder append4(Object offset, String output) {
        CallSiteCell cell = CallSiteCell.cells.get(23);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(23,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                builderObjectStringType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(23, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 24; supplies that middle piece.
     */
    private static String linkedText4(Object offset, int output) {
        CallSiteCell cell = CallSiteCell.cells.get(24);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(24,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                textObjectIntType()),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(24, null, failure);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 25; performs the row-found write on the DataBase from getDataBase2, with no return
     * value.
     */
    private static void updateSQL2(Object offset, String output) {
        CallSiteCell cell = CallSiteCell.cells.get(25);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(25,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                voidObjectStringType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(25, null, failure);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * (Object,String)void, shared by updateSQL2, updateSQL3 and println.
     */
    private static MethodType voidObjectStringType() {
        Class<?>[] parameters = { Object.class, String.class };
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Slot 26; turns the finished row-found text into the String that updateSQL2 receives.
     */
    private static String toText2(Object offset) {
        CallSiteCell cell = CallSiteCell.cells.get(26);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(26,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                textType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(26, null, failure);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(offset);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 27; appends the final piece of the row-found write.
     */
    private static StringBuilder append5(Object offset, String output) {
        CallSiteCell cell = CallSiteCell.cells.get(27);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(27,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                builderObjectStringType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(27, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 28; supplies that final piece.
     */
    private static String linkedText5(Object offset, int output) {
        CallSiteCell cell = CallSiteCell.cells.get(28);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(28,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                textObjectIntType()),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(28, null, failure);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 29; supplies the DataBase for the write used when the lookup finds no row.
     */
    private static DataBase getDataBase3(Object offset) {
        CallSiteCell cell = CallSiteCell.cells.get(29);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(29,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                dataBaseType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(29, null, failure);
            }
        }
        try {
            return (DataBase) ((CallSite) cell.get()).getTarget().invokeExact(offset);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 30; its Manager feeds getDataBase3.
     */
    private static Manager getManager3() {
        CallSiteCell cell = CallSiteCell.cells.get(30);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(30,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                managerType(), 0,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(30, null, failure);
            }
        }
        try {
            return (Manager) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 31; appends the address directly after the first piece of the no-row write.
     */
    private static StringBuilder append6(Object offset, String output) {
        CallSiteCell cell = CallSiteCell.cells.get(31);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(31,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                builderObjectStringType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(31, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 32; supplies the first piece of the no-row write.
     */
    private static String linkedText6(Object offset, int output) {
        CallSiteCell cell = CallSiteCell.cells.get(32);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(32,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                textObjectIntType()),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(32, null, failure);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 33; appends the start time after the middle piece of the no-row write.
     */
    private static StringBuilder appendLong2(Object offset, long output) {
        CallSiteCell cell = CallSiteCell.cells.get(33);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(33,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                builderObjectLongType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(33, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 34; appends the middle piece that follows the address in the no-row write.
     */
    private static StringBuilder append7(Object offset, String output) {
        CallSiteCell cell = CallSiteCell.cells.get(34);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(34,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                builderObjectStringType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(34, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 35; supplies that middle piece.
     */
    private static String linkedText7(Object offset, int output) {
        CallSiteCell cell = CallSiteCell.cells.get(35);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(35,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                textObjectIntType()),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(35, null, failure);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 36; a separate site from getStartTime with the same type, so each links and caches on
     * its own.
     */
    private static long getStartTime2(Object offset) {
        CallSiteCell cell = CallSiteCell.cells.get(36);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(36,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                longObjectType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(36, null, failure);
            }
        }
        try {
            return (long) ((CallSite) cell.get()).getTarget().invokeExact(offset);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 37; performs the no-row write on the DataBase from getDataBase3.
     */
    private static void updateSQL3(Object offset, String output) {
        CallSiteCell cell = CallSiteCell.cells.get(37);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(37,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                voidObjectStringType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(37, null, failure);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 38; turns the finished no-row text into the String that updateSQL3 receives.
     */
    private static String toText3(Object offset) {
        CallSiteCell cell = CallSiteCell.cells.get(38);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(38,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                textType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(38, null, failure);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(offset);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 39; appends the final piece of the no-row write.
     */
    private static StringBuilder append8(Object offset, String output) {
        CallSiteCell cell = CallSiteCell.cells.get(39);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(39,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                builderObjectStringType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(39, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 40; supplies that final piece.
     */
    private static String linkedText8(Object offset, int output) {
        CallSiteCell cell = CallSiteCell.cells.get(40);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(40,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                textObjectIntType()),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(40, null, failure);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 41; receives System.out as an Object plus the report text and returns nothing.
     */
    private static void println(Object offset, String output) {
        CallSiteCell cell = CallSiteCell.cells.get(41);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(41,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                voidObjectStringType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(41, null, failure);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 42; turns the error report builder into the printed String.
     */
    private static String toText4(Object offset) {
        CallSiteCell cell = CallSiteCell.cells.get(42);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(42,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                textType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(42, null, failure);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(offset);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 43; appends the exception message after the fixed report piece.
     */
    private static StringBuilder append9(Object offset, String output) {
        CallSiteCell cell = CallSiteCell.cells.get(43);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(43,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                builderObjectStringType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(43, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 44; supplies the fixed report piece.
     */
    private static String linkedText9(Object offset, int output) {
        CallSiteCell cell = CallSiteCell.cells.get(44);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(44,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                textObjectIntType()),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(44, null, failure);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(offset, output);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 45; receives the caught SQLException and returns the String appended to the report.
     */
    private static String getMessage(Object offset) {
        CallSiteCell cell = CallSiteCell.cells.get(45);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(45,
                        CallSiteCell.site(codeHandle(), MethodHandles.lookup(), "",
                                textType(), 1,
                                "",
                                "",
                                ""),
                        null);
            } catch (LinkageError failure) {
                cell = CallSiteCell.keep(45, null, failure);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(offset);
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * One cached linking result per call site: either the linked object or the LinkageError raised
     * while linking, never replaced once stored.
     */
    private static final class CallSiteCell {
        /**
         * Slots 0 through 45, each used by exactly one wrapper in Ban; a null slot means that site
         * has not been linked yet.
         */
        static final AtomicReferenceArray<CallSiteCell> cells = new AtomicReferenceArray<>(46);

        final Object value;
        /**
         * Each keep call passes a value with a null error or a null value with an error, so a
         * non-null error marks the cell as failed.
         */
        final LinkageError error;

        CallSiteCell(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first cell into an empty slot; returning cells.get rather
         * than the new cell gives every thread the stored one, even when its own attempt had a
         * different outcome.
         */
        static CallSiteCell keep(int slot, Object value, LinkageError error) {
            cells.compareAndSet(slot, null, new CallSiteCell(value, error));
            return cells.get(slot);
        }

        /**
         * A failed cell throws its stored error on every read, so a site that failed once keeps
         * failing with the same object.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * arguments[0] is the Lookup, [1] the name and [2] the expected MethodType. Two checks
         * guard the later invokeExact calls: the bootstrap must return a CallSite, and its target
         * type must equal that MethodType exactly.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // E.g. a linkedText site expecting (Object,int)String whose target returned Object
                // would fail here, and the resulting WrongMethodTypeException is wrapped below
                // into BootstrapMethodError.
                if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error failure) {
                throw failure;
            } catch (Throwable failure) {
                // Checked and runtime exceptions become BootstrapMethodError, a LinkageError, so
                // the wrappers can store them as the slot's failure.
                throw new BootstrapMethodError(failure);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error failure) {
                throw failure;
            } catch (Throwable failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        /**
         * A LinkageError cause is returned as is. Otherwise the error type follows the exception
         * type, with IncompatibleClassChangeError as the default, e.g. a NoSuchMethodException
         * with no cause becomes a NoSuchMethodError whose cause is that same exception.
         */
        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }
            // initCause keeps the underlying cause when there is one, so the stack trace points to
            // the original problem rather than the wrapper exception.
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }

        /**
         * Because T is erased, the cast checks nothing and the exception leaves unchanged, even a
         * checked one; the RuntimeException return type only lets callers write throw pass(x).
         */
        static <T extends Throwable> RuntimeException pass(Throwable exception) throws T {
            throw (T) exception;
        }
    }
}
