// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.apppages.model;

import java.io.Serializable;
import java.util.List;

/** The new-style page config: a template of areas. */
public class CustomNoveltyConfigResponse implements Serializable {
    public Template template;

    public static class Template implements Serializable {
        public List<AreasModel> areas;
    }
}
