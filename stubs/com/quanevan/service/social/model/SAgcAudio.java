// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import java.io.Serializable;

/** The audio of a whole work; breakpoint = the page-turning seconds, "10,25,40". */
public class SAgcAudio implements Serializable {
    public String audioUrl;
    public String breakpoint;
}
