/*
 * Callbacks for a download: progress percentages, then either the saved file path or a failure.
 */
package com.melveto.android.api.download;

public interface OnDownloadListener {

    void onProcessing(int progress);

    void onSuccess(String filePath);

    void onFailure();

}
