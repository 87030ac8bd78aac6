/*
 * Part of the ffmpeg replacement (see com.netcompss.loader.LoadJNI): thrown when an ffmpeg run
 * fails.
 */
package ffmpeg;

public class CommandException extends Exception {
    public CommandException(String message) {
        super(message);
    }
}
