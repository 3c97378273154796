package com.almetro.framework.core;

/**
 * Thrown when a part of the game cannot be set up.
 */
public class InitException extends RuntimeException {

    public InitException(String message, Exception cause) {
        super(message, cause);
    }
}
