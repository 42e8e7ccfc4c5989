/*
 * Declares an empty package-private class with no members.
 */
package com.velrodor.third.view;

class ThirdMarker {
}
