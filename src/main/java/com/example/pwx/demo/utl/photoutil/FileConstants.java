/*
 * Holds the cache directory name and the sub-path strings for crash logs, images, audio and
 * messages.
 */
package com.example.pwx.demo.utl.photoutil;

public class FileConstants {
    public static String RESOURCE_DIRECTORY = "cache";
    public static String CRASH_LOG = "/CRASH_LOG";
    public static String CACHE_IMAGE_DIR = "/image";
    public static String CACHE_AUDIO_DIR = "/audio";
    public static String CACHE_MESSAGE_DIR = "/message";
}
