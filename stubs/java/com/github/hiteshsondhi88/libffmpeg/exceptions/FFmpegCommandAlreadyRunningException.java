/*
 * Stand-in for FFmpegAndroid's exception (see FFmpeg in the folder above): thrown by execute while
 * a command still runs.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
