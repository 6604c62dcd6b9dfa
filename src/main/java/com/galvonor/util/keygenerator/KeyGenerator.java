package com.galvonor.util.keygenerator;

import java.security.SecureRandom;

/**
* <p>A key generator produces a sequence of keys within a keyspace.  Each key is produced
* as a String and is valid only once in any given instance of KeyGenerator.  The same
* instance will not produce the same key twice.</p>
*
* <p>These values are defined at construction time:</p>
* <ul>
*    <li>The length of the key.</li>
*    <li>The set of characters used to construct the key.</li>
*    <li>The number of partitions of the keyspace.</li>
*    <li>The particular partition this KeyGenerator is using.</li>
* </ul>
*
* <p>Partitions of the keyspace allow multiple KeyGenerators to exist and operate simultaneously
* without producing the same keys.</p>
*/
public class KeyGenerator {

    // Provide some default character symbols (used by createKeyGenerator).

    /**
    * The set of alpha symbols.
    */
    public static final String ALPHA_SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    /**
    * The set of numeric symbols.
    */
    public static final String NUMBER_SYMBOLS = "0123456789";

    /**
    * The set of alpha numeric symbols.
    */
    public static final String ALPHANUMERIC_SYMBOLS = ALPHA_SYMBOLS + NUMBER_SYMBOLS;

    /**
    * <p>A PRNG used to generate the order of the permutations.
    */
    private SecureRandom prng;

    /**
    * <p>The List of symbols used to compose keys.</p>
    */
    private char[] symbols;

    /**
    * <p>The length of the keys created by this class.</p>
    */
    private int keySize;

    /**
    * <p>The partition id of this key generator, which is a zero based index.
    */
    private int id;

    /**
    * <p>The total number of partitions that exist.
    */
    private int ofTotal;

    /**
    * <p>The index of the next congruent key index to use in congruentIndices array used to construct keys,
    * or -1 if we are at the end.
    */
    private int curCongruentIndex;

    /**
    * <p>The indices into the symbols that have the correctly congruency for this partition.</p>
    */
    private int[] congruentIndices;

    /**
    * <p>The permutation that describes the random order in which the congruent votes will be used to construct keys.</p>
    */
    private int[] congruentPermutation;

    /**
    * <p>The permutations of integers used to determine the order in which the symbols will be used to construct keystrings.</p>
    */
    private int[][] permutations;

    /**
    * <p>The current indices into the permutations array, used to construct the next key.</p>
    */
    private int[] indices;

    /**
    * <p>Constructs the KeyGenerator instance, validates all parameters and constructs all instance variables.</p>
    *
    * @param symbols A list of symbols in the keyspace, where each key is composed of one or more of these symbols.
    * @param keySize The constant, positive, non-zero number of symbols that constitute any key in this keyspace.
    * @param id The particular partition of this keyspace that this KeyGenerator instance represents, zero-based.
    * @param ofTotal The total number of partitions that this keyspace represents.
    *
    * @throws IllegalArgumentException if symbols is null, if symbols contains less than two elements, if
    *         symbols contains duplicate elements, if keySize is less than one, if ofTotal is less than one, if
    *         id is less than zero, if id is greater than or equal to ofTotal, or if ofTotal is greater than
    *         the number of symbols.
    */
    private KeyGenerator(String symbols, int keySize, int id, int ofTotal)  {
        // Validate parameters.
        validateArguments(symbols, keySize, id, ofTotal);

        // Set up instance variables.
        this.symbols = symbols.toCharArray();
        // symbols has already passed validation, so it is non-null and holds at least two distinct
        // characters and at least ofTotal of them.
        this.keySize = keySize;
        this.id = id;
        this.ofTotal = ofTotal;

        // Use a self-seeded secure PRNG so the permutations are not predictable.
        this.prng = new SecureRandom();

        // Construct an array of indices that have the correct congruency for this partition.
        // This also is in random order.
        int congruency = id % ofTotal;

        // id is already below ofTotal, so congruency equals id. A position i belongs to this
        // partition when i % ofTotal == id, and position id itself always qualifies, so the count
        // is at least one. Example: 62 symbols, ofTotal 4 and id 1 give positions 1, 5, ..., 61,
        // sixteen in all.
        int numCongruentIndices = 0;

        // Presize the array.
        for (int i = 0; i < symbols.length(); i++) {
            if ((i % ofTotal) == congruency) {
                numCongruentIndices++;
            }
        }

        // Actually construct the array.
        congruentIndices = new int[numCongruentIndices];
        int idx = 0;

        for (int i = 0; i < symbols.length(); i++) {
            if ((i % ofTotal) == congruency) {
                // Positions are stored in ascending order. The random order comes from
                // congruentPermutation, which indexes into this array.
                congruentIndices[idx++] = i;
            }
        }

        // Construct the congruent permutation.  This will be used to determine which
        // symbol will be used to start a new key.  This construction must occur after
        // the 'congruentIndices' array is constructed.
        this.congruentPermutation = new int[numCongruentIndices];
        // Its entries are positions within congruentIndices, not symbol positions. nextKey uses
        // one start symbol per full cycle of the remaining key positions.
        createRandomPermutation(congruentPermutation);

        // Set initial values to get things going in getNext
        curCongruentIndex = 0;

        // Construct the array of random positive integers.  These integers will map to
        // a index value in the 'symbols' array.
        permutations = new int[keySize - 1][symbols.length()];
        // Only the first key symbol is tied to the partition, so a partition yields
        // numCongruentIndices * symbols^(keySize-1) keys. The partition above with key size 32
        // gives 16 * 62^31. Each remaining position gets its own shuffled order of all symbol
        // positions. With keySize 1 both arrays are empty.
        indices = new int[keySize - 1];

        for (int i = 0; i < keySize - 1; i++) {
            createRandomPermutation(permutations[i]);
            indices[i] = 0;
        }

    }

    /**
    * <p>Factory method to create a key generator using default parameters of the
    * ALPHANUMERIC_SYMBOLS, key size of 32, id of 0 and ofTotal of 1.
    *
    * @returns a key generator.
    */
    public static KeyGenerator createKeyGenerator() {
        // The defaults are 62 alphanumeric symbols, 32-symbol keys and a single partition that
        // covers the whole keyspace.
        return createKeyGenerator(ALPHANUMERIC_SYMBOLS, 32, 0, 1);
    }

    /**
    * <p>Factory method to create key generator.
    *
    * @param symbols A list of symbols in the keyspace, where each key is composed of one or
    *                more of these symbols.
    * @param keySize The constant, positive, non-zero number of symbols that constitute any
    *                key in this keyspace.
    *
    * @returns a key generator.
    */
    public static KeyGenerator createKeyGenerator(String symbols, int keySize) {
        return createKeyGenerator(symbols, keySize, 0, 1);
    }

    /**
    * <p>Factory method to create key generator using default parameters of the
    * ALPHANUMERIC_SYMBOLS, and key size of 32.
    *
    * @returns a key generator.
    */
    public static KeyGenerator createKeyGenerator(int id, int ofTotal) {
        return createKeyGenerator(ALPHANUMERIC_SYMBOLS, 32, id, ofTotal);
    }

    /**
    * <p>Factory method to create key generator.
    *
    * @param symbols A list of symbols in the keyspace, where each key is composed of one or more of
    *                these symbols.
    * @param keySize The constant, positive, non-zero number of symbols that constitute any key in this
    *                keyspace.
    * @param id The particular partition of this keyspace that this KeyGenerator instance represents,
    *           zero-based.
    * @param ofTotal The total number of partitions that this keyspace represents.
    *
    * @returns a key generator.
    */
    public static KeyGenerator createKeyGenerator(String symbols, int keySize, int id, int ofTotal) {
        // Every factory ends here, and invalid arguments raise IllegalArgumentException from the
        // constructor.
        return new KeyGenerator(symbols, keySize, id, ofTotal);
    }

    /**
    * <p>Returns the next unique key from this key generator.</p>
    *
    * @returns The next unique key from this key generator.
    * @throws KeyspaceExhaustedException if all of the keys have been produced from this key generator.
    */
    public String nextKey() throws KeyspaceExhaustedException {

        // If there's no congruent key idx available, then we must this key generator's partition must have exhausted.
        if (curCongruentIndex == -1) {
            // curCongruentIndex stays -1 once set and the generator never restarts, so every later
            // call throws too.
            throw new KeyspaceExhaustedException("No more keys available.");
        }

        // ok so we have a congruent vote, let's construct a key string.
        StringBuffer key = new StringBuffer();

        // First symbol passed is the pop'd congruent index.
        int symbolidx = congruentIndices[congruentPermutation[curCongruentIndex]];
        // Generators with the same symbols and ofTotal but different ids never produce the same
        // key, because their first symbols come from disjoint position classes mod ofTotal.
        key.append(symbols[symbolidx]);

        // Use pseudo-random integers get from each 'source" and place the symbols in the string buffer.
        int index;

        for (int i = 0; i < keySize - 1; i++) {
            // Position i takes the indices[i]-th entry of its own permutation, so consecutive keys
            // do not follow symbol order.
            index = permutations[i][indices[i]];
            key.append(symbols[index]);
        }

        // Update pseudo-random indices.
        if (indices.length == 0) {
            // Go on to the next congruent index.
            getNextCongruentIndex();
        }

        // indices works as an odometer in which the last position advances fastest. A carry out of
        // position 0 means every tail has been used with the current start symbol, so the start
        // symbol moves on. With keySize 1 there are no positions, and the check above advances on
        // every key instead. Example: symbols "AB", keySize 2 and one partition give four keys,
        // and the fifth call throws.
        for (int i = indices.length - 1; i >= 0; i--) {
            indices[i]++;

            if (indices[i] < symbols.length) {
                // No carry.
                break;
            }

            // Take care of carrying for permutation positions.
            if (i == 0) {
                // Go on to the next congruent index.
                getNextCongruentIndex();
            }

            // The position goes back to the start of its permutation before the carry moves to the
            // next position to the left.
            indices[i] = 0;
        }

        return key.toString();

    }

    /**
    * <p>Returns a deep defensive copy of this key generator's symbols list.
    *
    * @returns a deep defensive copy of the symbols List in this key generator.
    */

    public String getSymbols() {
        // A new String is built on each call, so callers cannot change the internal char array.
        return new String(symbols);
    }

    /**
    * <p>Returns key size as provided in the constructor.
    *
    * @returns key size.
    */

    public int getKeySize() {
        return keySize;
    }

    /**
    * <p>Returns ID (zero-based) as provided in the constructor.
    *
    * @returns ID.
    */
    public int getID() {
        return id;
    }

    /**
    * <p>Returns the number of total partitions of this keyspace the KeyGenerator represents.
    *
    * @returns partitions of this keyspace the KeyGenerator represents
    */
    public int getOfTotal() {
        return ofTotal;
    }

    /**
    * <p>Validates arguments for the constructor.</p>
    *
    * @param symbols A list of symbols in the keyspace, where each key symbols composed of one
                     or more of these symbols.
    * @param keySize The constant, positive, non-zero number of symbols that constitute any key
    *                in this keyspace.
    * @param id The particular partition of this keyspace that this KeyGenerator instance represents,
                zero-based.
    * @param ofTotal The total number of partitions that this keyspace represents.
    *
    * @throws IllegalArgumentException if symbols is null, if symbols contains less than two elements,
    *         if symbols contains duplicate elements, if keySize is less than one, if ofTotal is less
    *         than one, if id is less than zero, if id is greater than or equal to ofTotal, or if
    *         ofTotal is greater than the number of symbols.
    */
    private void validateArguments(String symbols, int keySize, int id, int ofTotal) {
        // No null Lists.
        if (symbols == null) {
            throw new IllegalArgumentException("symbols is null.");
        }

        if (symbols.length() < 2) {
            throw new IllegalArgumentException("symbols length is less than 2.");
        }

        // Check for duplicates.

        int index;
        for (int i=0; i < symbols.length(); i++) {
            // The search starts after i, so each duplicate is reported at its first occurrence.
            // The comparison is case-sensitive, so 'a' and 'A' count as distinct.
            index = symbols.indexOf(symbols.charAt(i), i + 1);
            if ( index > -1) {
                throw new IllegalArgumentException("symbols contains duplicate symbol '" +
                    symbols.charAt(i) + "' at position " + i + " and position " + index);
            }
        }

        if (keySize < 1) {
            throw new IllegalArgumentException("keySize is less than 1");
        }

        if (id < 0) {
            throw new IllegalArgumentException("id is less than 0");
        }

        if (id >= ofTotal) {
            throw new IllegalArgumentException("id is greater than or equal to ofTotal");
        }

        if (ofTotal < 1) {
            throw new IllegalArgumentException("ofTotal is less than 1");
        }

        // This guarantees that every valid id owns at least one symbol position, which nextKey and
        // getNextCongruentIndex rely on.
        if (ofTotal > symbols.length()) {
            throw new IllegalArgumentException("ofTotal is greater than size of symbols");
        }

    }

    /**
    * <p>Creates a random permutation from an array.  The implementation is essentially identical
    * to Collections.shuffle but with native arrays rather than a List instance and the PRNG is
    * not reset to a fixed value.</p>
    *
    * <p>To make perfect permutations, the algorithm must be changed to force each index to get swapped
    * from at least one element outside of its congruency class.</p>
    *
    * @param values An array of integers to be permuted in place.
    */
    private void createRandomPermutation(int[] values) {

        // Integer values from 0 .. (size - 1)
        int thisSize = values.length;
        for( int i = 0; i < thisSize; i++ ) {
             // The array starts as the identity, so the result is a permutation of 0 to length-1.
             values[i] = i;
        }

        for (int i=0; i < thisSize - 1; i++) {
            // The swap partner is taken from i itself or the positions after it, so any element
            // may stay in place. Arrays of length 0 or 1 stay as the identity.
            int swapWith = i + prng.nextInt(thisSize-i);

            // Swap
            int temp = values[swapWith];
            values[swapWith] = values[i];
            values[i] = temp;
        }
    }

    /**
    * <p>Determines the next congruent index to use to start construction of a key.
    * This method assumes that all index elements have the same congruency, in other
    * words it assumes that congruentIndices is not empty.</p>
    */
    private void getNextCongruentIndex()
    {
        curCongruentIndex++;

        // -1 marks exhaustion, and nextKey tests for it before it builds a key.
        if (curCongruentIndex >= congruentIndices.length) {
            curCongruentIndex = -1;
        }

    }

} // KeyGenerator
