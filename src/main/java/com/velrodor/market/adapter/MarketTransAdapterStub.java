/*
 * Declares an empty package-private class with no members.
 */
package com.velrodor.market.adapter;

class MarketTransAdapterStub {}
