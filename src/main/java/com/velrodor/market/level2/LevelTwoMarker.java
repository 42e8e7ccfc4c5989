/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.velrodor.market.level2;

class LevelTwoMarker {

}
