/*
 * Result for every type that ContentResult does not support; only the common fields from
 * parseCommon are filled.
 */
package com.vivo.result;

import java.util.HashMap;

public class DefaultResult extends Result {
    public DefaultResult() {
        moduleType = MODULE_TYPE.DEFAULT;
    }

    @Override
    public void populate(HashMap list) {
        // do nothing.
    }
}
