// Stand-in for the Umeng social SDK QZone content (not available from a registry); see README.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
