/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tormetra.protocol.Base;

class EmptyMarker {}
