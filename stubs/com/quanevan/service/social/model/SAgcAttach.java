// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import java.io.Serializable;

/** An attachment of a task's work. */
public class SAgcAttach implements Serializable {
}
