/*
 * Checks the key generator by drawing keys into sets and comparing them with the whole keyspace.
 * The default factory must give distinct 32-character alphanumeric keys. A small alphabet and
 * length must yield every combination once and then keep throwing KeyspaceExhaustedException. Two
 * partitions must split the keyspace with no overlap. The first key must vary between fresh
 * generators, and bad factory arguments must raise IllegalArgumentException.
 */
package com.galvonor.util.keygenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class KeyGeneratorTest {

    /**
     * Collects into a set, so any repeated key leaves the returned size below count.
     */
    private static Set<String> drain(KeyGenerator generator, int count) throws KeyspaceExhaustedException {
        Set<String> keys = new HashSet<String>();
        for (int i = 0; i < count; i++) {
            keys.add(generator.nextKey());
        }
        return keys;
    }

    private static void assertExhausted(KeyGenerator generator) {
        // Calls twice, so the exception must keep coming after exhaustion rather than being thrown
        // only once.
        for (int i = 0; i < 2; i++) {
            try {
                generator.nextKey();
                fail("expected KeyspaceExhaustedException");
            } catch (KeyspaceExhaustedException expected) {
            }
        }
    }

    @Test
    public void defaultFactoryGivesDistinctAlphanumericKeys() throws Exception {
        Set<String> keys = drain(KeyGenerator.createKeyGenerator(), 5000);
        assertEquals(5000, keys.size());
        for (String key : keys) {
            assertTrue(key, key.matches("[A-Za-z0-9]{32}"));
        }
    }

    @Test
    public void wholeKeyspaceThenExhausted() throws Exception {
        KeyGenerator pairs = KeyGenerator.createKeyGenerator("AB", 2);
        // Two symbols at length two give 2 × 2 = 4 keys, so exactly four draws must produce every
        // one.
        assertEquals(new HashSet<String>(Arrays.asList("AA", "AB", "BA", "BB")), drain(pairs, 4));
        assertExhausted(pairs);

        KeyGenerator singles = KeyGenerator.createKeyGenerator("ABC", 1);
        assertEquals(new HashSet<String>(Arrays.asList("A", "B", "C")), drain(singles, 3));
        assertExhausted(singles);
    }

    @Test
    public void partitionsAreDisjointAndCoverTheKeyspace() throws Exception {
        // Four symbols at length two give 16 keys; each partition gives 8, and a union of size 16
        // shows they are disjoint and cover the keyspace.
        KeyGenerator first = KeyGenerator.createKeyGenerator("ABCD", 2, 0, 2);
        KeyGenerator second = KeyGenerator.createKeyGenerator("ABCD", 2, 1, 2);
        Set<String> all = drain(first, 8);
        all.addAll(drain(second, 8));
        assertEquals(16, all.size());
        assertExhausted(first);
        assertExhausted(second);
    }

    @Test
    public void firstKeyIsNotFixedInAdvance() throws Exception {
        Set<String> firstKeys = new HashSet<String>();
        for (int i = 0; i < 100; i++) {
            // Across 100 fresh generators over "A" and "B", both must appear as a first key; a
            // fixed starting order would only ever give one of them.
            firstKeys.add(KeyGenerator.createKeyGenerator("AB", 1).nextKey());
        }
        assertEquals(new HashSet<String>(Arrays.asList("A", "B")), firstKeys);
    }

    @Test
    public void invalidArgumentsAreRefused() {
        // Each case changes one argument: null alphabet, one-symbol alphabet, repeated symbol,
        // length zero, negative partition index, index equal to the partition count, and three
        // partitions of a four-key space.
        Object[][] cases = {
            {null, 2, 0, 1}, {"A", 2, 0, 1}, {"ABA", 2, 0, 1}, {"AB", 0, 0, 1},
            {"AB", 2, -1, 1}, {"AB", 2, 1, 1}, {"AB", 2, 0, 3},
        };
        for (Object[] c : cases) {
            try {
                KeyGenerator.createKeyGenerator((String) c[0], (Integer) c[1], (Integer) c[2], (Integer) c[3]);
                fail("accepted " + Arrays.toString(c));
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
