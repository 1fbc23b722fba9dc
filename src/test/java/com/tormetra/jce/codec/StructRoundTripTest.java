/*
 * Checks the Jce codec against every concrete JceStruct found in two protocol package trees on the
 * test classpath. Each struct is filled reflectively with values of every width, written with
 * toByteArray, read into a fresh instance with readFromBytes, and compared field by field.
 * Differences and runtime errors are collected, so a single run lists every struct that breaks.
 * Two targeted tests cover nested structs with an optional array, a double a float cannot hold, a
 * missing required tag, and extra tags the reader must step over.
 */
package com.tormetra.jce.codec;

import com.tormetra.protocol.Trade.CommQueryTradeRsp;
import com.tormetra.protocol.Trade.GoldCurrExchInfo;
import com.tormetra.protocol.Trade.GoldCurrExchRsp;
import com.tormetra.protocol.quote.StockInfo;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Every protocol struct of the app, filled with values of each width, comes back whole. */
public class StructRoundTripTest {

    /**
     * Numbers every value fill draws, so no two values in a struct are alike; JUnit makes a new
     * test instance per method, so it starts at zero each time.
     */
    private int counter;

    @Test
    public void everyStructRoundTrips() throws Exception {
        List<Class<?>> structs = new ArrayList<Class<?>>();
        for (String pkg : new String[] {"com/tormetra/protocol", "com/velrodor/sdk/b/a/protocol"}) {
            // The location holding JceStruct is opened as a File and walked as directories, so
            // classes are found only when that location is a directory; a jar yields nothing here.
            File dir = new File(JceStruct.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            collect(new File(dir, pkg), pkg.replace('/', '.'), structs);
        }
        // A floor on the count keeps a wrong path from turning the test into a loop over nothing.
        assertTrue("structs found: " + structs.size(), structs.size() > 90);
        List<String> failures = new ArrayList<String>();
        for (Class<?> type : structs) {
            JceStruct original = (JceStruct) fill(type, 0);
            // newInstance needs a public no-argument constructor on every struct.
            JceStruct copy = (JceStruct) type.newInstance();
            try {
                // The copy starts at defaults, so any field the codec drops shows up as a
                // difference from the filled original.
                copy.readFromBytes(original.toByteArray());
                String difference = compare(original, copy, type.getSimpleName());
                if (difference != null) {
                    failures.add(difference);
                }
            } catch (RuntimeException e) {
                // Recorded instead of thrown, so the remaining structs are still checked.
                failures.add(type.getSimpleName() + ": " + e);
            }
        }
        // Comparing with an empty list makes JUnit print every collected difference on failure.
        assertEquals(new ArrayList<String>(), failures);
    }

    @Test
    public void answerCarriesNestedStructsAndOptionalList() {
        GoldCurrExchInfo info = new GoldCurrExchInfo();
        // 0.1 has no exact float form, so narrowing it to a float would change it; the flag
        // checked below shows it was read at double width.
        info.matchPrice = 0.1;
        // The same info twice gives a two-element array; the constructor takes ret then msg, as
        // the assertions read them back.
        GoldCurrExchRsp rsp = new GoldCurrExchRsp(new CommQueryTradeRsp(-7, "拒绝"), new GoldCurrExchInfo[] {info, info});
        GoldCurrExchRsp read = new GoldCurrExchRsp();
        read.readFromBytes(rsp.toByteArray());
        assertEquals(-7, read.rspComm.ret);
        assertEquals("拒绝", read.rspComm.msg);
        assertEquals(2, read.vList.length);
        assertEquals(0.1, read.vList[1].matchPrice, 0);
        assertTrue("a double a float cannot hold is read at full width", read.vList[1]._jce_double_precision_);

        // read is reused, so the null list must replace the two elements left from the first read
        // rather than keep them.
        read.readFromBytes(new GoldCurrExchRsp(new CommQueryTradeRsp(0, ""), null).toByteArray());
        assertNull("an absent optional list reads as null", read.vList);
    }

    @Test
    public void missingRequiredFieldIsRefusedAndUnknownFieldsAreSkipped() {
        // Only tag 1 is written, leaving out tag 0, which CommQueryTradeRsp requires.
        JceOutputStream out = new JceOutputStream(4);
        out.write("only tag 1", 1);
        try {
            // A normal return reaches fail, and any other exception type escapes and fails the
            // test.
            new CommQueryTradeRsp().readFromBytes(out.toByteArray());
            fail("tag 0 is required");
        } catch (IllegalStateException expected) {
        }

        StockInfo info = new StockInfo();
        out = new JceOutputStream();
        // Tags 0 and 20 carry a byte array and a map that the assertions never read back; the
        // reader is expected to step over them whole and stay aligned for tags 1 and 3.
        out.write(new byte[] {9, 8}, 0);
        out.write("600000", 1);
        out.write("浦发银行", 3);
        // 1L << 40 is 1099511627776, beyond the int range, so the map's value has to be written at
        // long width.
        out.write(new HashMap<String, Long>() {{ put("x", 1L << 40); }}, 20);
        info.readFromBytes(out.toByteArray());
        assertEquals("600000", info.code);
        assertEquals("an absent field keeps its default", 0, info.market);
        assertEquals("浦发银行", info.name);
        assertNull(info.tags);
    }

    /**
     * Recursive walk: each directory name extends the package, and a .class name minus its
     * six-character suffix is the class name; nested classes such as Outer$Inner load as well,
     * since the binary name keeps the dollar sign.
     */
    private static void collect(File dir, String pkg, List<Class<?>> into) throws Exception {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing directory, so an absent package adds nothing.
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                collect(f, pkg + "." + name, into);
            } else if (name.endsWith(".class")) {
                // Class.forName loads and initialises every class it finds, not only the structs.
                Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - 6));
                // Abstract structs are left out because they cannot be instantiated.
                if (JceStruct.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
                    into.add(c);
                }
            }
        }
    }

    /** A value of the type with every field set apart from its default. */
    private Object fill(Type type, int depth) throws Exception {
        // Generic field types such as a map arrive as ParameterizedType; the raw class picks the
        // branch, and the type arguments feed the map case.
        Class<?> c = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        // Every call takes a new number, including calls for array elements and map keys; a third
        // value drawn as an int is 70003, and as a short 303.
        int n = ++counter;
        if (c == String.class) return "s" + n + "值";
        // Each integer starts above the next narrower type: ints from 70001, beyond a short;
        // shorts from 301, beyond a byte; longs from 2^40, beyond an int; so every encoding width
        // is exercised.
        if (c == int.class || c == Integer.class) return 70000 + n;
        if (c == short.class || c == Short.class) return (short) (300 + n);
        if (c == long.class || c == Long.class) return (1L << 40) + n;
        // n % 100 + 1 keeps bytes within 1 to 100, never the default 0.
        if (c == byte.class || c == Byte.class) return (byte) (n % 100 + 1);
        if (c == boolean.class || c == Boolean.class) return n % 2 == 0;
        // Even n gives 0.1 * n, which a float cannot hold exactly, and odd n gives n + 0.5, which
        // it can, so both double paths are used; n = 4 gives 0.4 and n = 5 gives 5.5.
        if (c == double.class || c == Double.class) return n % 2 == 0 ? 0.1 * n : n + 0.5;
        if (c == float.class || c == Float.class) return n + 0.25f;
        if (c.isArray()) {
            // Two elements per array, enough to catch a wrong length or order.
            Object array = Array.newInstance(c.getComponentType(), 2);
            for (int i = 0; i < 2; i++) {
                Array.set(array, i, fill(c.getComponentType(), depth + 1));
            }
            return array;
        }
        if (Map.class.isAssignableFrom(c)) {
            // Map fields must be declared with type arguments, or this cast fails.
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            Map<Object, Object> map = new HashMap<Object, Object>();
            // Two entries; their keys differ whenever the drawn numbers give different values.
            map.put(fill(args[0], depth + 1), fill(args[1], depth + 1));
            map.put(fill(args[0], depth + 1), fill(args[1], depth + 1));
            return map;
        }
        if (JceStruct.class.isAssignableFrom(c)) {
            // Only the fields listed by fields(c) are set, so static, final and JceStruct's own
            // fields keep their values.
            Object struct = c.newInstance();
            for (Field f : fields(c)) {
                f.set(struct, fill(f.getGenericType(), depth + 1));
            }
            return struct;
        }
        // fill runs outside the try in everyStructRoundTrips, so a field of any other type stops
        // the whole test with this exception.
        throw new IllegalArgumentException("no value for " + type);
    }

    /**
     * getFields returns public fields including inherited ones; static, final and
     * JceStruct-declared fields are dropped, so fill and compare see the same list.
     */
    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : c.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                    && f.getDeclaringClass() != JceStruct.class) {
                list.add(f);
            }
        }
        return list;
    }

    private static String compare(Object expected, Object actual, String where) throws Exception {
        if (expected instanceof JceStruct) {
            // An exact class match, so a subclass read back in place of the declared type counts
            // as a difference.
            if (actual == null || actual.getClass() != expected.getClass()) {
                return where + ": " + actual;
            }
            for (Field f : fields(expected.getClass())) {
                String d = compare(f.get(expected), f.get(actual), where + "." + f.getName());
                if (d != null) {
                    return d;
                }
            }
            return null;
        }
        if (expected != null && expected.getClass().isArray()) {
            if (actual == null || Array.getLength(actual) != Array.getLength(expected)) {
                return where + ": length";
            }
            if (expected instanceof byte[]) {
                // Byte arrays are also checked with assertArrayEquals, which fails at once instead
                // of returning a message.
                assertArrayEquals((byte[]) expected, (byte[]) actual);
            }
            for (int i = 0; i < Array.getLength(expected); i++) {
                String d = compare(Array.get(expected, i), Array.get(actual, i), where + "[" + i + "]");
                if (d != null) {
                    return d;
                }
            }
            return null;
        }
        if (expected instanceof Map) {
            Map<?, ?> e = (Map<?, ?>) expected;
            Map<?, ?> a = (Map<?, ?>) actual;
            // Sizes first, then each expected key is looked up in the read map, so a missing key
            // shows as a null value there.
            if (a == null || a.size() != e.size()) {
                return where + ": size";
            }
            for (Map.Entry<?, ?> entry : e.entrySet()) {
                String d = compare(entry.getValue(), a.get(entry.getKey()), where + "[" + entry.getKey() + "]");
                if (d != null) {
                    return d;
                }
            }
            return null;
        }
        // Leaf values compare with equals, so a boxed Float read back as a Double would differ,
        // and doubles must match exactly.
        return expected == null ? (actual == null ? null : where + ": " + actual)
                : expected.equals(actual) ? null : where + ": " + expected + " != " + actual;
    }
}
