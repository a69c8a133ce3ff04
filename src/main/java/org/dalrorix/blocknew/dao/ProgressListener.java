/*
 * Callback that receives the total byte count, the remaining byte count and a done flag.
 */
package org.dalrorix.blocknew.dao;

public interface ProgressListener {
    void onProgress(long totalBytes, long remainingBytes, boolean done);
}
