/*
 * Stand-in for the CafebazaarBilling library (Cafe Bazaar in-app billing), which is not served
 * here: the purchases the user already owns. The app reads nothing from it, and the stand-in's
 * inventory is always empty.
 */
package com.softrunapp.cafebazaarbilling.util;

public class Inventory {
}
