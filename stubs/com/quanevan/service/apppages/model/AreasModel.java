// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.apppages.model;

import java.io.Serializable;
import java.util.List;

/** One area of a new-style page and its components. */
public class AreasModel implements Serializable {
    public eAreaType areaType;
    public List<SubassemblyBean> subassemblys;
}
