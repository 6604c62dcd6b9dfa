/*
 * A checked exception carrying an optional message, which callers must catch or declare.
 */
package com.obsalor.classes;

/**
 * Custom Exception class
 *
 */
public class  ParameterNotFoundException extends Exception {

    public  ParameterNotFoundException() {
        super();
    }

    public ParameterNotFoundException(String s) {
        super(s);
    }
}
