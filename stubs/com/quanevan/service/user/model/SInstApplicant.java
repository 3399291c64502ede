// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

import java.io.Serializable;

/** Someone being added to the institution. */
public class SInstApplicant implements Serializable {
    public String name;
    public String niceName;
    public String phone;
    public String gender;
    public String grade;
    public String school;
    public String homeAddress;
    public String birthday;
}
