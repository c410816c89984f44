/*
 * update replaces all the bits at once, and DongleManager.buildSupportSelection sends the stored
 * byte.
 */
package com.obromex.ubi.jastec;

/**
 * Which items of one kind (driving data or sensor data) the vehicle can report, one bit an item.
 */
class SupportSet
{

    byte supported;

    void update(byte bits)
    {
        supported = bits;
    }
}
