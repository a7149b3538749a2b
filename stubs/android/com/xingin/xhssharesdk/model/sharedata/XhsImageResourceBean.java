/*
 * Stand-in for com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean (Xiaohongshu share SDK): one
 * image of a note. No note reaches the app here, so the url is not kept.
 */
package com.xingin.xhssharesdk.model.sharedata;

public class XhsImageResourceBean {

    private XhsImageResourceBean() {
    }

    public static XhsImageResourceBean fromUrl(String url) {
        return new XhsImageResourceBean();
    }
}
