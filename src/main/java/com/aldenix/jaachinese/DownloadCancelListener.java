/*
 * Callback that DownloadProgressDialog invokes after it dismisses itself.
 */
package com.aldenix.jaachinese;

public interface DownloadCancelListener {
    void cancel();
}
