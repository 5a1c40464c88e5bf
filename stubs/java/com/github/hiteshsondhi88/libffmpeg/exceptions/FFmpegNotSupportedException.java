/*
 * Stand-in for FFmpegAndroid's exception (see FFmpeg in the folder above). The machine's ffmpeg
 * needs no CPU check, so nothing throws it here.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
