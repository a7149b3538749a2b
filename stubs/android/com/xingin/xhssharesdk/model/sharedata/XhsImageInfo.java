/*
 * Stand-in for com.xingin.xhssharesdk.model.sharedata.XhsImageInfo (Xiaohongshu share SDK): the images
 * of a note. No note reaches the app here, so the images are not kept.
 */
package com.xingin.xhssharesdk.model.sharedata;

import java.util.List;

public class XhsImageInfo {

    public XhsImageInfo(List<XhsImageResourceBean> images) {
    }
}
