/*
 * Stands in for the crash-report SDK's StrategyManager: only the shared instance is asked for.
 */
package com.dravovik.crashsight.crashreport.common.strategy;

public final class StrategyManager {
    private static final StrategyManager INSTANCE = new StrategyManager();

    public static StrategyManager getInstance() {
        return INSTANCE;
    }
}
