/*
 * Stand-in for FFmpegAndroid's load callback (see FFmpeg in this folder).
 */
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler {

    void onFailure();

    void onSuccess();

    void onStart();

    void onFinish();
}
