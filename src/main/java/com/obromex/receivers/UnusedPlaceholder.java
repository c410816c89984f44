/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obromex.receivers;

class UnusedPlaceholder {
}
