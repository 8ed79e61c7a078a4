/*
 * Two process-wide static integers, zero until some code assigns them.
 */
package com.ralvalio;

public class Settings {
    public static int maxCount;
    public static int intervalCounter;
}
