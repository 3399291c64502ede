// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.ArrayList;
import java.util.List;

/** The users a batch delete could not remove, each with its reason. */
public class DeleteStudentMessage extends ServiceResponse {
    public List<StudentMessage> studentMessageList = new ArrayList<>();

    public static class StudentMessage implements java.io.Serializable {
        public String failMessage;
    }
}
