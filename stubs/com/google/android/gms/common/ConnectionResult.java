/*
 * Stand-in for Play Services' ConnectionResult, which no registry serves (see README). The
 * stand-in location client never fails to connect, so it never hands one on.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
}
