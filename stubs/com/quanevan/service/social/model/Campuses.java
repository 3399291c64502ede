// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import java.io.Serializable;

/** A campus choice for a new class. */
public class Campuses implements Serializable {
}
