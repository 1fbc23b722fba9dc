package com.tormetra.protocol.quote;

import com.tormetra.a.a.d;
import com.tormetra.a.a.e;
import com.tormetra.a.a.f;

/**
 * Tag 0 is an optional nested header, and tag 1 is the name.
 */
public final class ProfileRecord extends f {
    static CommonHeader DEFAULT_PROFILE = new CommonHeader();
    public CommonHeader profile = null;
    public String name = "";

    public ProfileRecord() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(d _is) {
        _is.c();
        profile = (CommonHeader) _is.a(DEFAULT_PROFILE, 0, false);
        // name passes true as the last argument, unlike profile.
        name = _is.a(1, true);
        _jce_double_precision_ = _is.b();
    }

    @Override
    public void writeTo(e _os) {
        _os.a(_jce_double_precision_);
        // The profile is skipped when null. name is always written.
        if (profile != null) {
            _os.a(profile, 0);
        }
        _os.a(name, 1);
        _os.b();
    }
}
