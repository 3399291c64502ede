// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

import java.io.Serializable;

public class Remind implements Serializable {
    public boolean popUp;
    public String levelTestMessage;
    public String levelTestType;
    public String levelTestUrl;
}
