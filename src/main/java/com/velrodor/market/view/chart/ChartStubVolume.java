/*
 * An empty package-private class with no fields or methods.
 */
package com.velrodor.market.view.chart;

class ChartStubVolume {
}
