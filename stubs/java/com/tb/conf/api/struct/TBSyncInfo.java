/*
 * Stand-in for the TB video-conference SDK's com.tb.conf.api.struct.TBSyncInfo (vendor library, served by no registry):
 * which module, document and page is being shown. Doc id -1 means nothing is shared.
 */
package com.tb.conf.api.struct;

public class TBSyncInfo {
    public byte nModuleType;
    public int nDocId = -1;
    public int nPageId;
}
