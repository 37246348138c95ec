/*
 * Forwards six short-named analytics calls to StatsReporter.record, which logs each one and keeps
 * it in its recent-event list; arguments pass through unchanged.
 */
package com.media.movzy.util;

/**
 * Short-named analytics calls; they are recorded through StatsReporter like every other report.
 */
public class DownloadLogger {
    public static void report(Object... a) { StatsReporter.record("report", a); }
    public static void reportDownload(Object... a) { StatsReporter.record("reportDownload", a); }
    public static void logEvent(Object... a) { StatsReporter.record("logEvent", a); }
    public static void logClick(Object... a) { StatsReporter.record("logClick", a); }
    public static void logAction(Object... a) { StatsReporter.record("logAction", a); }
    /**
     * Takes no arguments, so it records just "flush[]"; nothing is sent or cleared.
     */
    public static void flush() { StatsReporter.record("flush"); }
}
