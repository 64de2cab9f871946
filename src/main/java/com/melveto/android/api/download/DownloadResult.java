/*
 * Describes one state of a download as a status plus data. The three nested subclasses each choose
 * one constructor, and that constructor fixes the status.
 */
package com.melveto.android.api.download;

public class DownloadResult {

    public enum Status {
        PROCESSING,
        SUCCESS,
        FAILURE
    }

    private Status status;

    private int progress;

    private String filePath;

    /**
     * The constructors are private, so instances come only from the nested subclasses, each of
     * which sets a single status.
     */
    private DownloadResult(int progress) {
        this.status = Status.PROCESSING;
        this.progress = progress;
    }

    private DownloadResult(String filePath) {
        this.status = Status.SUCCESS;
        this.filePath = filePath;
    }

    /**
     * A failure carries no data: getProgress returns 0 and getFilePath returns null.
     */
    private DownloadResult() {
        this.status = Status.FAILURE;
    }

    public Status getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getFilePath() {
        return filePath;
    }

    public static class Processing extends DownloadResult {
        public Processing(int progress) {
            super(progress);
        }
    }

    public static class Success extends DownloadResult {
        public Success(String filePath) {
            super(filePath);
        }
    }

    public static class Failure extends DownloadResult {
        public Failure() {
            super();
        }
    }

}
