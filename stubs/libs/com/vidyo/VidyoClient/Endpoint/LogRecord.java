/* Stand-in for VidyoClient's LogRecord (the vendor's video-call SDK, not served here): one log line the Connector reports. */
package com.vidyo.VidyoClient.Endpoint;

/** A log line: where it comes from, its level and text. */
public class LogRecord {

    public final String name;
    public final String level;
    public final String functionName;
    public final String message;

    public LogRecord(String name, String level, String functionName, String message) {
        this.name = name;
        this.level = level;
        this.functionName = functionName;
        this.message = message;
    }
}
