package com.galvonor.util.keygenerator;

/**
* <p>Signals that a KeyGenerator has exhausted it's keyspace.</p>
*/
public class KeyspaceExhaustedException extends Exception {
    /**
    * <p>Constructs KeyspaceExhaustedException.</p>
    */
    public KeyspaceExhaustedException() {
    }

    /**
    * <p>Constructs KeyspaceExhaustedException.</p>
    */
    public KeyspaceExhaustedException(String message) {
        // Thrown by KeyGenerator.nextKey once every key in its partition has been returned.
        super(message);
    }
}
