/*
 * Declares an empty package-private class with no members.
 */
package com.velrodor.sdk.market.network;

class NetworkPlaceholder {

}
