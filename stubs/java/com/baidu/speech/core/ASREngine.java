package com.baidu.speech.core;

/**
 * Stand-in for the Baidu speech SDK's engine switch that ReflectionUtils.disableAsrUnzip turns off:
 * whether the SDK unpacks its native libraries itself. The stand-in has none to unpack.
 */
public class ASREngine {
    private static boolean isEnableUpzipSO = true;
}
