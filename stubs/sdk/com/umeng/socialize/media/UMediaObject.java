// Stand-in for the Umeng social SDK media supertype (not available from a registry): what setShareMedia accepts; see README.
package com.umeng.socialize.media;

public interface UMediaObject {
}
