/*
 * Part of the ffmpeg replacement (see com.netcompss.loader.LoadJNI): thrown when an ffmpeg run
 * fails.
 */
package com.netcompss.ffmpeg4android;

public class CommandValidationException extends Exception {
    public CommandValidationException(String message) {
        super(message);
    }
}
