/*
 * Carries one shell run's outcome: the exit code, the collected standard output and the collected
 * error text.
 */
package com.norroro.lib.promotion.emulator;

/**
 * @className: ExecResult
 * @description: ExecResult
 */
public class ExecResult {
    public int exitCode;
    public String output;
    public String errorMsg;
    public ExecResult(int exitCode, String output, String errorMsg){
        this.exitCode=exitCode;
        this.output=output;
        this.errorMsg=errorMsg;
    }
}
