/*
 * Stand-in for FFmpegAndroid's command callback with empty defaults (see FFmpeg in this folder).
 * onProgress gets each line ffmpeg prints; onSuccess or onFailure gets all of them.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onSuccess(String message) {
    }

    public void onProgress(String message) {
    }

    public void onFailure(String message) {
    }

    public void onStart() {
    }

    public void onFinish() {
    }
}
