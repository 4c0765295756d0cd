/*
 * Declares an empty class with no fields or methods.
 */
package com.jx.sleep_shus.utils;

public class CRC16 {}
