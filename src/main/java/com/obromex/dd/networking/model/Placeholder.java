/*
 * Declares an empty class with no fields or methods.
 */
package com.obromex.dd.networking.model;

public class Placeholder {
}
