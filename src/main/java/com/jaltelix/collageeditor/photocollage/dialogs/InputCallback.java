/*
 * Single-method callback that receives a String result, so it can be written as a lambda.
 */
package com.jaltelix.collageeditor.photocollage.dialogs;

public interface InputCallback {
    void onInputResult(String result);
}
