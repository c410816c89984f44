/*
 * Three states of the odometer form: editable, waiting for the server, and done.
 */
package com.obromex.ubi;

enum OdometerState {
    IDLE,
    LOADING,
    SUCCES
}
