package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.tyty.common.app.InstConfig;

/** The config of a maths subject. */
public class MathSubjectModel extends InstConfig {
}
