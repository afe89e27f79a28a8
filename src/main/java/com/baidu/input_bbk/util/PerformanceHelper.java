/*
 * Requests short CPU performance boosts through platform hooks chosen by the product solution
 * system property. For MTK_SOLUTION, the context constructor looks up a hidden performance(int)
 * method on PowerManager, which boostMtk invokes. For QCOM_SOLUTION, both constructors load a
 * boost class by reflection, and acquirePerfLock and releasePerfLock invoke its lock methods.
 * perfLocked tracks whether a lock is outstanding, so a release is sent only after an acquire. On
 * any other solution, or when the lookups fail, every boost call does nothing.
 */
package com.baidu.input_bbk.util;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemProperties;

import java.lang.reflect.Method;

public class PerformanceHelper {
    
    private final String MTK_SOLUTION = "MTK";
    private final String QCOM_SOLUTION = "QCOM";
    private String solution;

    private PowerManager powerManager;
    private Method mtkPerformanceMethod;

    private Object perfInstance;
    private Method releaseMethod;
    private Method acquireMethod;
    private boolean perfLocked;

    private static final String TAG = "Launcher.PerformanceHelper";

    /**
     * The no-argument form sets up only the QCOM_SOLUTION path; on MTK_SOLUTION it leaves
     * powerManager unset, so boostMtk does nothing.
     */
    public PerformanceHelper() {
        this.solution = SystemProperties.get("ro.vivo.product.solution", "unknown");
        if (!solution.equals(MTK_SOLUTION) && solution.equals(QCOM_SOLUTION)) {
            initQcomPerformance();
            perfLocked = false;
        }
    }

    public PerformanceHelper(Context context) {
        this.solution = SystemProperties.get("ro.vivo.product.solution", "unknown");
        
        if (solution.equals(MTK_SOLUTION)) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                try { 
                    // getMethod finds only public methods. If none matches, the field stays null
                    // and boostMtk skips the call.
                    mtkPerformanceMethod = powerManager.getClass().getMethod("performance", Integer.TYPE);
                } catch (Exception ex) {
                    if (Logger.DEBUG) {
                        Logger.logInfo(TAG, "get mtk performance method failed!");
                    }
                }
            }
        } else if (solution.equals(QCOM_SOLUTION)) {
            initQcomPerformance();
            perfLocked = false;
        }
    }

    /**
     * Tries android.util.BoostFramework first and falls back to org.codeaurora.Performance if that
     * class is missing. Either class must offer a no-argument constructor, perfLockRelease() and
     * perfLockAcquire(int, int[]). Any failure leaves the remaining fields null, which the callers
     * check before invoking.
     */
    private void initQcomPerformance() {
        try {
            Class m = null;
            try {
                m = Class.forName("android.util.BoostFramework");
            } catch (ClassNotFoundException e) {
                Logger.logInfo(TAG, "get qcom BoostFramework performance method failed! :" + e);
                
                m = Class.forName("org.codeaurora.Performance");
            }
            
            perfInstance = m.getConstructor().newInstance();
            releaseMethod = m.getMethod("perfLockRelease");
            acquireMethod = m.getMethod("perfLockAcquire", int.class, int[].class);
        } catch (Exception ex) {
            if (Logger.DEBUG) {
                Logger.logInfo(TAG, "get qcom performance method failed! :" + ex);
            }
        }
    }

    public void acquirePerfLock(int timeout, int... params) {
        if (solution.equals(MTK_SOLUTION)) {
            // do nothing
        } else if(solution.equals(QCOM_SOLUTION)) {
            // Any lock still held is released first, so this helper has at most one lock
            // outstanding at a time.
            releasePerfLock();

            if (perfInstance != null && acquireMethod != null) {
                // The flag is set before the invoke, so even a failed invoke leads the next
                // release to call perfLockRelease.
                perfLocked = true;
                try {
                    // The varargs params arrive as an int[] and are passed as the second argument,
                    // after timeout.
                    acquireMethod.invoke(perfInstance, timeout, params);
                } catch (Exception ex) {
                    if (Logger.DEBUG) {
                        Logger.logError(TAG, "qcom performance method invoke failed!" + ex);
                    }
                }
            }
        }
    }

    /**
     * Picks a device-specific parameter list from the KeyboardUtils device checks, tried in order;
     * any other device gets the same single parameter that boostDefault uses.
     */
    public void boostForScene(int timeout) {
        if (KeyboardUtils.isMsm8916Device()) {
            acquirePerfLock(timeout,0x702, 0x1E01, 0x20D, 0x30D, 0x1C00);
        } else if (KeyboardUtils.isQcom8976()) {
        	acquirePerfLock(timeout,0x40C00000, 0x1, 0x40800000, 0x708, 0x41000000, 0x2);
        } else if (KeyboardUtils.isQcom8996()) {
        	acquirePerfLock(timeout,0x40C00000, 0x1, 0x40800000, 0x834, 0x40800100, 0x5DC, 0x41800000, 0x8C);
        } else {
        	acquirePerfLock(timeout, 0x211);
        }
    }
    
    public void boostDefault(int timeout) {
    	acquirePerfLock(timeout, 0x211);
    }

    public void boostMtk(int timeout) {
        if (solution.equals(MTK_SOLUTION)) {
            if (powerManager != null && mtkPerformanceMethod != null) {
                try {
                    // The hook always receives 300, whatever timeout is passed.
                    mtkPerformanceMethod.invoke(powerManager, 300);
                } catch (Exception ex) {
                    if (Logger.DEBUG) {
                        Logger.logError(TAG, "mtk performance method invoke failed!" + ex);
                    }
                }
            }
        } else if (solution.equals(QCOM_SOLUTION)) {
            // do nothing
        }
    }

    /**
     * Does nothing unless an acquire has set perfLocked, and the flag is cleared even when the
     * invoke throws.
     */
    public void releasePerfLock() {
        if (!solution.equals(MTK_SOLUTION)
                && solution.equals(QCOM_SOLUTION)) {
            if (perfInstance != null && releaseMethod != null) {
                if (perfLocked) {
                    try {
                        releaseMethod.invoke(perfInstance);
                    } catch (Exception ex) {
                        if (Logger.DEBUG) {
                            Logger.logError(TAG, "qcom performance method invoke failed!" + ex);
                        }
                    }
                    perfLocked = false;
                }
            }
        }
    }
}
