// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.common;

import com.quanevan.service.community.CommunityService;
import com.quanevan.service.recommend.RecommendService;
import com.quanevan.service.social.CategoryApi;
import com.quanevan.service.social.CollectService;
import com.quanevan.service.social.CourseApi;
import com.quanevan.service.social.CoursewareService;
import com.quanevan.service.social.CreationService;
import com.quanevan.service.social.DepartmentService;
import com.quanevan.service.social.GroupService;
import com.quanevan.service.social.PaperService;
import com.quanevan.service.social.ReviewService;
import com.quanevan.service.social.ShareService;
import com.quanevan.service.social.SocialService;
import com.quanevan.service.social.StudyClockService;
import com.quanevan.service.social.WorkcellService;
import com.quanevan.service.social.WorkService;
import com.quanevan.service.user.InstService;
import com.quanevan.service.user.OrganizationService;
import com.quanevan.service.user.SchoolService;
import com.quanevan.service.user.TimeService;
import com.quanevan.service.user.UserService;

/** The SDK's service registry. */
public final class Services {
    public static final UserService userService = new UserService();
    public static final InstService instService = new InstService();
    public static final TimeService timeService = new TimeService();
    public static final OrganizationService organizationService = new OrganizationService();
    public static final SchoolService schoolService = new SchoolService();
    public static final GroupService groupService = new GroupService();
    public static final CreationService creationService = new CreationService();
    public static final ShareService shareService = new ShareService();
    public static final PaperService paperService = new PaperService();
    public static final CategoryApi categoryApi = new CategoryApi();
    public static final CollectService collectService = new CollectService();
    public static final StudyClockService studyClock = new StudyClockService();
    public static final SocialService social = new SocialService();
    public static final DepartmentService departmentService = new DepartmentService();
    public static final WorkcellService workcellService = new WorkcellService();
    public static final ReviewService review = new ReviewService();
    public static final RecommendService recommendService = new RecommendService();
    public static final CourseApi courseApi = new CourseApi();
    public static final SystemService systemService = new SystemService();
    public static final WorkService workService = new WorkService();
    public static final CoursewareService coursewareService = new CoursewareService();
    public static final AccessService accessService = new AccessService();
    public static final CommunityService communityService = new CommunityService();

    private Services() {
    }
}
