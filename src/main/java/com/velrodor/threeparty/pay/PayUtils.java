/*
 * Declares a package-private class with no fields or methods.
 */
package com.velrodor.threeparty.pay;

class PayUtils {
}
