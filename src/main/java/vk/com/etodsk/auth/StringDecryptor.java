package vk.com.etodsk.auth;

import java.math.BigInteger;

import util.bit.CacheMap;

public class StringDecryptor extends Thread {
    private static final BigInteger[] sharedResult = new BigInteger[1];
    private static volatile CacheMap cache = new CacheMap<>(96);
    private final int step;
    private final Object[] args;
    private static volatile Object[] tables;

    StringDecryptor(int step, Object[] args) {
        this.step = step;
        this.args = args;
    }

    @Override
    public void run() {
        runStep(step, args);
    }

    @SuppressWarnings("all")
    private static final void runStep(int step, Object arg) {
        try {
            final Object[] args = (Object[]) arg;
            switch (step) {
                case 0: {
                    args[0] = new byte[0x100];
                    args[1] = new int[0x100];
                    args[2] = new int[0x100];
                    args[3] = new int[0x100];
                    args[4] = new int[0x100];
                    break;
                }
                case 1: {
                    // powers of the generator 3 in GF(2^8)
                    final int[] e = new int[0x100];
                    for (int i = 0x0, x = 0x1; i < 0x100; i++) {
                        e[i] = x;
                        x ^= (x << 1) ^ ((x >>> 7) * 0x11b);
                    }

                    args[8] = e;

                    runStep(2, args);
                    break;
                }
                case 2: {
                    // S-box and the four encryption T-tables
                    final byte[] s = (byte[]) args[0];
                    final int[] e = (int[]) args[8];

                    s[0] = 0x63;
                    for (int i = 0, l = 255; i < l; i++) {
                        int x = e[(l - i)];
                        x |= x << 8;
                        s[e[i]] = (byte) ((x ^ (x >> 4) ^ (x >> 5) ^ (x >> 6) ^ (x >> 7)) ^ 0x63);
                    }

                    final int[] te0 = (int[]) args[1];
                    final int[] te1 = (int[]) args[2];
                    final int[] te2 = (int[]) args[3];
                    final int[] te3 = (int[]) args[4];
                    for (int i = 0; i < 0x100; i++) {
                        final int x = s[i] & 0xff;
                        final int y = (x << 1) ^ ((x >>> 7) * 0x11b);
                        final int z = x ^ y;
                        te0[i] = (z << 24 | x << 16 | x << 8 | y) & -1;
                        te1[i] = te0[i] << 8 | te0[i] >>> -8;
                        te2[i] = te0[i] << 16 | te0[i] >>> -16;
                        te3[i] = te0[i] << 24 | te0[i] >>> -24;
                    }
                    break;
                }
                case 3: {
                    // picks the 16 key bytes out of the two embedded strings
                    final char[] c = "".toCharArray();
                    final byte[] b = new byte[c.length * 2];
                    for (int i = 0; i < c.length; i++) {
                        b[i * 2] = (byte) (c[i] & 0xFF);
                        b[1 + i * 2] = (byte) ((c[i] & 0xFF00) >> 8);
                    }
                    final char[] e = "".toCharArray();
                    final byte[] s = new byte[e.length * 2];
                    for (int i = 0; i < e.length; i++) {
                        s[i * 2] = (byte) (e[i] & 0xFF);
                        s[1 + i * 2] = (byte) ((e[i] & 0xFF00) >> 8);
                    }
                    byte sb[] = new byte[16];
                    try {
                        sb[0] = b[s[103] & 0xff];
                        sb[1] = b[s[10] & 0xff];
                        sb[2] = b[s[81] & 0xff];
                        sb[3] = b[s[105] & 0xff];
                        sb[4] = b[s[228] & 0xff];
                        sb[5] = b[s[219] & 0xff];
                        sb[6] = b[s[192] & 0xff];
                        sb[7] = b[s[57] & 0xff];
                    } catch (Exception ignore) {
                    } finally {
                        sb[8] = b[s[142] & 0xff];
                        sb[9] = b[s[74] & 0xff];
                        sb[10] = b[s[61] & 0xff];
                        sb[11] = b[s[62] & 0xff];
                        sb[12] = b[s[143] & 0xff];
                        sb[13] = b[s[1] & 0xff];
                        sb[14] = b[s[65] & 0xff];
                        sb[15] = b[s[229] & 0xff];
                    }
                    args[8] = sb;

                    runStep(5, args);
                    break;
                }
                case 4: {
                    long l = Long.MAX_VALUE - System.currentTimeMillis();
                    final int[] d = new int[4];
                    d[0] = 973429891;
                    d[1] = -697608550;
                    d[2] = (-397345408 ^ (int) ((l >> 63) & 0x1));
                    d[3] = -1081717504;
                    args[6] = d;
                    break;
                }
                case 5: {
                    final byte[] d = (byte[]) args[8];

                    final int[] rk = new int[(4 + 6 + 1) * 4];
                    try {
                        for (int i = 0, word = 0; i < 4 * 4; i += 4) {
                            rk[(word >> 2) * 4 + (word & 0x3)] = ((d[i] & 0xff) | ((d[i + 1] & 0xff) << 8)
                                    | ((d[i + 2] & 0xff) << 16) | (d[i + 3] << 24));
                            word++;
                        }
                    } catch (Exception ignore) {
                    }
                    args[5] = rk;

                    runStep(6, args);
                    break;
                }
                case 6: {
                    // key expansion
                    final int[] rcon = new int[30];
                    for (int i = 0, x = 1; i < rcon.length; i++) {
                        rcon[i] = x;
                        x = (x << 1) ^ ((x >>> 7) * 0x11b);
                    }

                    final int[] k = (int[]) args[5];
                    final byte[] s = (byte[]) args[0];
                    for (int i = 4, l = 11 * 4; i < l; i++) {
                        int t = k[((i - 1) >> 2) * 4 + ((i - 1) & 0x3)];
                        if (i % 4 == 0) {
                            t = subWord(s, rotateRight(t, 8)) ^ rcon[i / 4 - 1];
                        }
                        k[(i >> 2) * 4 + (i & 0x3)] = k[((i - 4) >> 2) * 4 + ((i - 4) & 0x3)] ^ t;
                    }
                    break;
                }
                case 7: {
                    // consumer half of the handshake with step 8
                    final BigInteger[] shared = sharedResult;
                    final BigInteger p = new BigInteger("", 16);
                    final BigInteger m = new BigInteger("", 36);
                    BigInteger a = new BigInteger("", 36);
                    final BigInteger b = new BigInteger("", 36);
                    BigInteger f = new BigInteger("", 36);

                    for (int e = 0; e < 4; e++) {
                        for (int i = 0; i < 8; i++) {
                            f = f.add(a).xor(b).modPow(p, m);
                        }

                        synchronized (shared) {
                            while (shared[0] == null) {
                                shared.wait(5000);
                            }
                            a = a.xor(shared[0]);
                            shared[0] = null;
                        }
                    }

                    ((int[]) args[6])[0] ^= f.intValue();
                    break;
                }
                case 8: {
                    // producer half of the handshake with step 7
                    final BigInteger[] shared = sharedResult;
                    final BigInteger p = new BigInteger("", 16);
                    final BigInteger m = new BigInteger("", 36);
                    BigInteger a = new BigInteger("", 36);
                    final BigInteger b = new BigInteger("", 36);
                    BigInteger f = new BigInteger("", 36);

                    for (int e = 0; e < 4; e++) {
                        for (int i = 0; i < 8; i++) {
                            f = f.add(a).xor(b).modPow(p, m);
                        }

                        for (; ; ) {
                            Thread.yield();
                            synchronized (shared) {
                                if (shared[0] != null) {
                                    shared.notifyAll();
                                } else {
                                    shared[0] = f;
                                    shared.notifyAll();
                                    break;
                                }
                            }
                        }
                    }

                    ((int[]) args[6])[1] ^= f.intValue();
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static final int rotateRight(int x, int n) {
        return (x >>> n) | (x << (-n));
    }

    @SuppressWarnings("all")
    private static final int subWord(byte[] s, int x) {
        try {
            return (((int) s[x & 0xff] & 0xff) | (((int) s[(x >> 8) & 0xff] & 0xff) << 8)
                    | (((int) s[(x >> 16) & 0xff] & 0xff) << 16) | (((int) s[(x >> 24) & 0xff]) << 24));
        } catch (Throwable e) {
            try {
                return (s[x & 0x7f] >> 8);
            } catch (Throwable e2) {
                return (s[10] << 16);
            }
        }
    }

    private static final void initTables() {
        try {
            Object[] args = new Object[9];
            runStep(0, args);
            findCallerFrame(args);

            StringDecryptor t1 = new StringDecryptor(1, args);
            t1.start();
            t1.join();

            StringDecryptor t3 = new StringDecryptor(3, args);
            t3.start();

            StringDecryptor t4 = new StringDecryptor(4, args);
            t4.start();
            t3.join();
            t4.join();

            StringDecryptor t7 = new StringDecryptor(7, args);
            StringDecryptor t8 = new StringDecryptor(8, args);
            t7.start();
            t8.start();
            t7.join();
            t8.join();
            StringDecryptor.tables = args;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // stores the stack depth of the frame whose class and method name hash to the expected value
    private static final void findCallerFrame(Object[] args) {
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            int count = stackTrace.length;
            for (int i = 1; i < count; i++) {
                StringBuilder builder = new StringBuilder();
                try {
                    builder.append(stackTrace[i].getClassName())
                            .append(stackTrace[i].getMethodName());
                } catch (Exception ignore) {
                    args[7] = 4;
                }
                if (builder.toString().hashCode() == -705430949) {
                    args[7] = i;
                    return;
                }
            }
        } catch (Exception ignore) {
            args[7] = 3;
        }
    }

    public static final String decryptString(Object cipherBytes, int seed) {
        final String key = new String((char[]) cipherBytes);
        if (cache.get(key) != null) {
            return (String) cache.get(key);
        }

        if (tables == null) {
            initTables();
        }
        final StackTraceElement[] st = Thread.currentThread().getStackTrace();
        final int h =
                (st[(int) tables[7]].getClassName() + st[(int) tables[7]].getMethodName()).hashCode();

        // the starting block depends on the caller and the seed
        final int[] iv = (int[]) tables[6];
        int s0 = h ^ iv[0];
        int s1 = h ^ iv[1];
        int s2 = h ^ iv[2] ^ seed;
        int s3 = h ^ iv[3];
        final int[] rk = (int[]) tables[5];
        final int[] te0 = (int[]) tables[1];
        final int[] te1 = (int[]) tables[2];
        final int[] te2 = (int[]) tables[3];
        final int[] te3 = (int[]) tables[4];
        final byte[] sbox = (byte[]) tables[0];
        final char[] chars = (char[]) cipherBytes;

        try {
            for (int i = 0; i < chars.length; i++) {
                if (i % 8 == 0) {
                    // encrypt the state block again to get keystream for the next 8 chars
                    int t0 = s0 ^ rk[0];
                    int t1 = s1 ^ rk[1];
                    int t2 = s2 ^ rk[2];
                    int t3 = s3 ^ rk[3];
                    int r;
                    for (r = 4; r < 36; r += 8) {
                        final int u0 = te0[t0 & 0xff] ^ te1[(t1 >> 8) & 0xff] ^ te2[(t2 >> 16) & 0xff]
                                ^ te3[t3 >>> 24] ^ rk[r];
                        final int u1 = te0[t1 & 0xff] ^ te1[(t2 >> 8) & 0xff] ^ te2[(t3 >> 16) & 0xff]
                                ^ te3[t0 >>> 24] ^ rk[r + 1];
                        final int u2 = te0[t2 & 0xff] ^ te1[(t3 >> 8) & 0xff] ^ te2[(t0 >> 16) & 0xff]
                                ^ te3[t1 >>> 24] ^ rk[r + 2];
                        final int u3 = te0[t3 & 0xff] ^ te1[(t0 >> 8) & 0xff] ^ te2[(t1 >> 16) & 0xff]
                                ^ te3[t2 >>> 24] ^ rk[r + 3];
                        t0 = te0[u0 & 0xff] ^ te1[(u1 >> 8) & 0xff] ^ te2[(u2 >> 16) & 0xff]
                                ^ te3[u3 >>> 24] ^ rk[r + 4];
                        t1 = te0[u1 & 0xff] ^ te1[(u2 >> 8) & 0xff] ^ te2[(u3 >> 16) & 0xff]
                                ^ te3[u0 >>> 24] ^ rk[r + 5];
                        t2 = te0[u2 & 0xff] ^ te1[(u3 >> 8) & 0xff] ^ te2[(u0 >> 16) & 0xff]
                                ^ te3[u1 >>> 24] ^ rk[r + 6];
                        t3 = te0[u3 & 0xff] ^ te1[(u0 >> 8) & 0xff] ^ te2[(u1 >> 16) & 0xff]
                                ^ te3[u2 >>> 24] ^ rk[r + 7];
                    }
                    final int u0 = te0[t0 & 0xff] ^ te1[(t1 >> 8) & 0xff] ^ te2[(t2 >> 16) & 0xff]
                            ^ te3[t3 >>> 24] ^ rk[r];
                    final int u1 = te0[t1 & 0xff] ^ te1[(t2 >> 8) & 0xff] ^ te2[(t3 >> 16) & 0xff]
                            ^ te3[t0 >>> 24] ^ rk[r + 1];
                    final int u2 = te0[t2 & 0xff] ^ te1[(t3 >> 8) & 0xff] ^ te2[(t0 >> 16) & 0xff]
                            ^ te3[t1 >>> 24] ^ rk[r + 2];
                    final int u3 = te0[t3 & 0xff] ^ te1[(t0 >> 8) & 0xff] ^ te2[(t1 >> 16) & 0xff]
                            ^ te3[t2 >>> 24] ^ rk[r + 3];
                    final int last = r + 4;

                    s0 = sbox[u0 & 255] & 255;
                    s0 ^= (sbox[(u1 >> 8) & 255] & 255) << 8;
                    s0 ^= (sbox[(u2 >> 16) & 255] & 255) << 16;
                    s0 ^= sbox[u3 >>> 24] << 24;
                    s0 ^= rk[last];
                    s1 = sbox[u1 & 255] & 255;
                    s1 ^= (sbox[(u2 >> 8) & 255] & 255) << 8;
                    s1 ^= (sbox[(u3 >> 16) & 255] & 255) << 16;
                    s1 ^= sbox[u0 >>> 24] << 24;
                    s1 ^= rk[last + 1];
                    s2 = sbox[u2 & 255] & 255;
                    s2 ^= (sbox[(u3 >> 8) & 255] & 255) << 8;
                    s2 ^= (sbox[(u0 >> 16) & 255] & 255) << 16;
                    s2 ^= sbox[u1 >>> 24] << 24;
                    s2 ^= rk[last + 2];
                    s3 = sbox[u3 & 255] & 255;
                    s3 ^= (sbox[(u0 >> 8) & 255] & 255) << 8;
                    s3 ^= (sbox[(u1 >> 16) & 255] & 255) << 16;
                    s3 ^= sbox[u2 >>> 24] << 24;
                    s3 ^= rk[last + 3];
                }
                try {
                    switch (i % 8) {
                        case 0: {
                            chars[i] = (char) ((chars[i]) ^ (s0 >> 16));
                            break;
                        }

                        case 1: {
                            chars[i] = (char) ((chars[i]) ^ (s0));
                            break;
                        }

                        case 2: {
                            chars[i] = (char) ((chars[i]) ^ (s1 >> 16));
                            break;
                        }

                        case 3: {
                            chars[i] = (char) ((chars[i]) ^ (s1));
                            break;
                        }

                        case 4: {
                            chars[i] = (char) ((chars[i]) ^ (s2 >> 16));
                            break;
                        }

                        case 5: {
                            chars[i] = (char) ((chars[i]) ^ (s2));
                            break;
                        }

                        case 6: {
                            chars[i] = (char) ((chars[i]) ^ (s3 >> 16));
                            break;
                        }

                        case 7: {
                            chars[i] = (char) ((chars[i]) ^ (s3));
                            break;
                        }

                        default: {
                            break;
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        } catch (Exception ignore) {
        }

        String n = new String(chars);
        cache.put(key, n);
        return n;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
