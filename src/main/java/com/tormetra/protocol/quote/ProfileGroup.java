/*
 * Has the same fields, tags and required flag as ProfileBundle, so the two classes encode an
 * identical layout: an optional CommonHeader at tag 0 and a NamedTag array at tag 1. readFrom
 * requires the array, and writeTo emits it without a null check, so tags should be set first.
 * Unlike ProfileBundle, this class declares its no-argument constructor explicitly.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class ProfileGroup extends JceStruct {
    static CommonHeader DEFAULT_PROFILE = new CommonHeader();
    static NamedTag[] DEFAULT_TAGS;
    public CommonHeader profile = null;
    public NamedTag[] tags = null;

    static {
        // The template entry only identifies the element type for read at tag 1.
        DEFAULT_TAGS = new NamedTag[1];
        NamedTag tag = new NamedTag();
        DEFAULT_TAGS[0] = tag;
    }

    public ProfileGroup() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        profile = _is.read(DEFAULT_PROFILE, 0, false);
        tags = _is.read(DEFAULT_TAGS, 1, true);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (profile != null) {
            _os.write(profile, 0);
        }
        _os.write(tags, 1);
        _os.endWrite();
    }
}
