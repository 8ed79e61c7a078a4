/*
 * Stand-in for Facebook Audience Network's Ad, whose served classes fail the JVM's verifier.
 */
package com.facebook.ads;

public interface Ad {
}
