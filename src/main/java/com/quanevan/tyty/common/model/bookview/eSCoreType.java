/*
 * The kind of activity handed to the score screen. Its order fixes each constant's ordinal.
 */
package com.quanevan.tyty.common.model.bookview;

/** What was just done, which the score screen sums up. */
public enum eSCoreType {
    followRead, Play, Record, AgcShow, Dubbing, Listen, Practise, attachedAgc, CustomTask, Solvent, Custom, PlayVideo, PlayAudio
}
