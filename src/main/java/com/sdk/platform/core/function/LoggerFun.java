/*
 * Client logger: keeps the game's log lines (debug, info, warn, error) in the encrypted log files.
 */
package com.sdk.platform.core.function;

public interface LoggerFun {
    void logger(String level, String tag, String message);
}
