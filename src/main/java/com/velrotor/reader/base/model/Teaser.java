/*
 * Empty type, used as the element type of the kiosk adapter's teaser list.
 */
package com.velrotor.reader.base.model;

public class Teaser {
}
