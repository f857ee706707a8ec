package com.zaltavex.qrpassport.ui.scan.di;

import com.zaltavex.qrpassport.ui.scan.ScanActivity;

import d.c.b_2;

/**
 * Declares nothing beyond b_2 typed to ScanActivity; Builder adds no members.
 */
public interface ScanActivitySubcomponent extends b_2<ScanActivity> {
    abstract class Builder extends b_2.a_2<ScanActivity> { }

}
