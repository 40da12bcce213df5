/*
 * Stand-in for the TB video-conference SDK's com.tb.conf.api.struct.ant.CAntThumbnail
 * (vendor library, served by no registry): one shared document.
 */
package com.tb.conf.api.struct.ant;

public class CAntThumbnail {
    public int moduleType;
    public int docId;
}
