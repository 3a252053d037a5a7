// Plain stand-in for the ellaza engine's error for use before the environment is initialised.
package com.ellaza.mapdal;

public class InitializationException extends Exception {

    public InitializationException(String message) {
        super(message);
    }
}
