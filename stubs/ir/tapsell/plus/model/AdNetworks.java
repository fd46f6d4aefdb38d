/*
 * Stand-in for the Tapsell Plus ad SDK, which is not served here: the ad network an
 * initialization result is about. The stand-in has only its own network.
 */
package ir.tapsell.plus.model;

public enum AdNetworks {
    TAPSELL
}
