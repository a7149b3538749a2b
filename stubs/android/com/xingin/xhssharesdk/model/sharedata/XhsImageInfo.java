/*
 * Stand-in for com.xingin.xhssharesdk.model.sharedata.XhsImageInfo (Xiaohongshu share SDK): the images
 * of a note.
 */
package com.xingin.xhssharesdk.model.sharedata;

import java.util.List;

public class XhsImageInfo {

    private final List<XhsImageResourceBean> images;

    public XhsImageInfo(List<XhsImageResourceBean> images) {
        this.images = images;
    }
}
