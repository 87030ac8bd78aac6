/*
 * Replacement for the native ffmpeg loader: runs the machine's ffmpeg, found on the PATH, with the
 * command's arguments. command[0] is the binary's path the tasks give; the arguments after it go
 * to ffmpeg as they are.
 */
package com.netcompss.loader;

import android.content.Context;
import android.util.Log;

import com.netcompss.ffmpeg4android.CommandValidationException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class LoadJNI {
    public void run(String[] command, String workFolder, Context context) throws CommandValidationException {
        List<String> args = Arrays.asList(command.clone());
        args.set(0, "ffmpeg");
        ProcessBuilder builder = new ProcessBuilder(args)
                .directory(new File(workFolder))
                .redirectErrorStream(true)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
        new File(workFolder).mkdirs();
        try {
            Process process = builder.start();
            String output;
            try (InputStream in = process.getInputStream()) {
                output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            int exit = process.waitFor();
            Log.d("LoadJNI", output);
            if (exit != 0) {
                throw new CommandValidationException("ffmpeg exited with " + exit + ": " + output);
            }
        } catch (IOException e) {
            throw new CommandValidationException(e.toString());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new CommandValidationException(e.toString());
        }
    }
}
