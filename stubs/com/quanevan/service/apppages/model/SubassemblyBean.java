// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.apppages.model;

import java.io.Serializable;

/** One component of a new-style page area. */
public class SubassemblyBean implements Serializable {
    public String id;
    public String name;
}
