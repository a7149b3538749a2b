/*
 * Stand-in for com.xingin.xhssharesdk.model.sharedata.XhsNote (Xiaohongshu share SDK): a note to share.
 * No note reaches the app here, so the settings are taken and not kept.
 */
package com.xingin.xhssharesdk.model.sharedata;

public class XhsNote {

    public XhsNote setTitle(String title) {
        return this;
    }

    public XhsNote setContent(String content) {
        return this;
    }

    public XhsNote setImageInfo(XhsImageInfo imageInfo) {
        return this;
    }
}
