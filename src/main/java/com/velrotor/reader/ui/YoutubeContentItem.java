/*
 * Empty type, used as the element type of the kiosk adapter's youtubeContentItems list.
 */
package com.velrotor.reader.ui;

public class YoutubeContentItem {
}
