package com.quanevan.tyty.inst.activity;

import com.quanevan.tyty.qpinst.activity.HomePagePortActivity;

/** Landscape twin of HomePagePortActivity; the portrait build never starts it. */
public class HomePageActivity extends HomePagePortActivity {
}
