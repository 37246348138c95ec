/*
 * Callback that receives a single integer when an operation succeeds.
 */
package com.media.movzy.callback;

public interface SuccessListener {
    void onSucceed(int videId);
}
