package com.baidu.speech;

/**
 * Stand-in for the Baidu speech SDK's recognition service class. The app reads only its version
 * (SettingsAbout, by reflection on an instance); recognition runs through EventManagerFactory.
 */
public class VoiceRecognitionService {
    public static final String VERSION_NAME = "1.0-standin";
}
