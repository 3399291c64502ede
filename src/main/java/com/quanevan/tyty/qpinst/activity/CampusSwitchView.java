package com.quanevan.tyty.qpinst.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eIndustryType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.user.model.SCampus;
import com.quanevan.service.user.model.SSchoolCount;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.ui.base.CommonItemDivider;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.DependentStudyUtils;
import com.quanevan.tyty.inst.customView.search.RvHistoryItem;
import com.quanevan.tyty.inst.customView.search.SearchResultItem;
import com.quanevan.tyty.qpinst.activity.adapter.SubjectAdapterPort;
import com.quanevan.tyty.qpinst.customView.search.AutoCompleteSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Two-level switcher: a horizontal strip of campuses on top and the selected campus's subjects
 * below, with per-subject member counts fetched once per campus.
 */
public class CampusSwitchView extends BaseSubview {
    private RecyclerView campusList;
    private TextView countLabel;
    private RecyclerView subjectList;
    private SubjectAdapterPort subjectAdapter;
    private List<SCampus> campuses = new ArrayList<>();
    private List<SSubject> subjects = new ArrayList<>();

    private int selectedCampusIndex;

    /**
     * Keyed by campus instId, then by subject instId. A campus whose counts are cached skips the
     * network request when selected again.
     */
    private final HashMap<String, HashMap<String, SSchoolCount>> schoolCountCache = new HashMap<>();
    public static final int itemHeight = AppGlobals.state.scaler.scaleX(244);
    /**
     * The search box appears only when a campus has more than this many subjects, so 5 or more.
     */
    final int searchThreshold = 4;
    private AutoCompleteSearchView searchView;
    private eIndustryType industryType;

    public CampusSwitchView(BaseActivity context, eIndustryType industryType, TextView labelView) {
        super(context, R.layout.activity_switch_campus_port);
        this.industryType = industryType;
        this.countLabel = labelView;
    }

    @Override
    protected void initView() {
        campusList = (RecyclerView) findView(R.id.rv_campus);
        subjectList = (RecyclerView) findView(R.id.rv_subject);
        searchView = (AutoCompleteSearchView) findView(R.id.search_view);

        loadData();
    }

    /**
     * Rebuilt on every campus selection, because the search items are indexes into the current
     * subjects list.
     */
    private void setupSearch() {
        final String inputHint = h.c(industryType == eIndustryType.Education ?
                R.string.message_dia_input_subject : R.string.sale_message_dia_input_subject);
        final String errHint = h.c(industryType == eIndustryType.Education ?
                R.string.message_tst_seach_subject_nonexistence_text_enq_s: R.string.sale_message_tst_seach_subject_nonexistence_text_enq_s);
        searchView.bindData(getActivity(), buildSearchItems(), inputHint, (selectedSearchResultItem, key) -> {
            if (selectedSearchResultItem == null) {
                // No match: an empty key shows the input hint, a non-empty key shows the not-found
                // message.
                ToastUtils.show(getActivity(), TextUtils.isEmpty(key) ? inputHint : errHint);
            } else {
                RvHistoryItem rvHistoryItem = (RvHistoryItem) selectedSearchResultItem.extra;
                try {
                    // The tag holds the row index set in buildSearchItems, so the index is parsed
                    // back before scrolling.
                    int index = Integer.parseInt(rvHistoryItem.tag);
                    scrollToSubject(index, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * EnterpriseTraining reads the QP campus list. Every other industry type reads the education
     * list.
     */
    private void loadData() {
        if (industryType == eIndustryType.EnterpriseTraining) {
            loadQpCampuses();
        } else {
            loadEducationCampuses();
        }
    }

    /**
     * Uses the profile's cached list when it is non-empty, otherwise fetches the profile. A null
     * schoolsAndCourses leaves the view unbound.
     */
    private void loadEducationCampuses() {
        campuses.clear();
        if (AppGlobals.user.profile.getSchoolsAndCoursesEducation() != null && AppGlobals.user.profile.getSchoolsAndCoursesEducation().size() > 0) {
            campuses = AppGlobals.user.profile.getSchoolsAndCoursesEducation();
            showCampuses();
        } else {
            Services.userService.getMyProfile(industryType, (response, ex) -> {
                if (ResponseChecker.check(getActivity(), response, ex, h.c(R.string.message_tst_get_person_info), false, false)) {
                    if (response.schoolsAndCourses == null) {
                        return;
                    }
                    campuses.addAll(response.schoolsAndCourses);

                    showCampuses();
                } else {
                    ResponseChecker.showError(response, ex, h.c(R.string.message_tst_get_person_info));
                }
            });
        }
    }

    private void loadQpCampuses() {
        campuses.clear();
        if (AppGlobals.user.profile.getSchoolsAndCoursesQP() != null && AppGlobals.user.profile.getSchoolsAndCoursesQP().size() > 0) {
            campuses = AppGlobals.user.profile.getSchoolsAndCoursesQP();
            showCampuses();
        } else {
            Services.userService.getMyProfile(industryType, (response, ex) -> {
                if (ResponseChecker.check(getActivity(), response, ex, h.c(R.string.message_tst_get_person_info), false, false)) {
                    if (response.schoolsAndCourses == null) {
                        return;
                    }
                    campuses.addAll(response.schoolsAndCourses);

                    showCampuses();
                } else {
                    ResponseChecker.showError(response, ex, h.c(R.string.message_tst_get_person_info));
                }
            });
        }
    }

    /**
     * With no campuses nothing is bound, and both lists stay without adapters.
     */
    private void showCampuses() {
        if (campuses == null) {
            return;
        }
        if (campuses.size() == 0) {
            return;
        }

        //找到当前园区，选中并滚动到
        for (int i = 0; i < campuses.size(); i++) {
            if (AppGlobals.user.profile.getCurrentCampus().instId.equals(campuses.get(i).instId)) {
                selectedCampusIndex = i;
                break;
            }
        }

        campusList.setAdapter(new CampusAdapter());
        campusList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        campusList.scrollToPosition(selectedCampusIndex);
        // A single campus needs no switcher, so the strip is hidden.
        campusList.setVisibility(campuses.size() > 1 ? View.VISIBLE : View.GONE);

        subjectAdapter = new SubjectAdapterPort(subjects);
        subjectAdapter.setOnItemClickListener((adapter, view, position) -> onSubjectClick(adapter, view, position));
        subjectList.setAdapter(subjectAdapter);
        subjectList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        subjectList.addItemDecoration(new CommonItemDivider(com.zhy.autolayout.c.b_2.d(20), com.zhy.autolayout.c.b_2.d(10)));
        updateSubjectCount();

        // true: restore the current subject's scroll position on the first load only.
        selectCampus(campuses.get(selectedCampusIndex), true);
    }

    /**
     * Does nothing when no switch handler is set. The host must be a SwitchCampusActivityPort.
     */
    private void onSubjectClick(BaseQuickAdapter adapter, View view, int position) {
        if (AppGlobals.switchHandler != null) {
            AppGlobals.switchHandler.onSwitch();
            SSubject ss = subjects.get(position);
            ((SwitchCampusActivityPort) getActivity()).switchSubject(ss);

        }
    }

    /**
     * Totals courses across all campuses, not only the selected one. Campuses with 3 and 5 courses
     * give "科目(8)". Null course lists count as 0.
     */
    private void updateSubjectCount() {
        int count = 0;
        for (int i = 0; i < campuses.size(); i++) {
            if (campuses.get(i).courses != null) {
                count += campuses.get(i).courses.size();
            }
        }

        String title = industryType == eIndustryType.EnterpriseTraining
                ? String.format("岗位(%s)", count) : String.format("科目(%s)", count);
        if (countLabel != null) {
            countLabel.setText(title);
        }
    }

    /**
     * Campuses with no courses leave the previous subject list on screen.
     */
    private void selectCampus(SCampus campus, boolean initialRequest) {
        if (campus == null) {
            return;
        }
        // 依赖学习模式
        if (AppGlobals.instConfig.isPageinDependentStudy) {
            // Runs before the size check, since it may change the course list used below.
            DependentStudyUtils.adjustCourses(campus.courses);
        }
        if (campus.courses != null && campus.courses.size() > 0) {
            List<SSubject> ssListTemp = campus.courses;
            layoutSearchAndList(ssListTemp.size());
            StringBuilder builder = new StringBuilder();
            // Builds the comma-separated subject id list for the count request, for example
            // "a,b,c" with no trailing comma.
            for (int j = 0; j < ssListTemp.size(); j++) {
                builder.append(ssListTemp.get(j).instId);
                if (j != ssListTemp.size() - 1) {
                    builder.append(",");
                }
            }
            // Must be set before setupSearch, which builds its items from subjects.
            subjects = campus.courses;

            setupSearch();
            // 加载成员 回调 SSchoolCounts ： key -> SubjectId ,value ->SSchoolCount
            if (schoolCountCache.get(campus.instId) != null) {
                subjectAdapter.setSchoolCounts(schoolCountCache.get(campus.instId));
                subjectAdapter.a(subjects);
                // A campus picked by the user starts at the top. Only the initial load scrolls to
                // the current subject.
                scrollToSubject(initialRequest ? getInitialSubjectIndex() : 0, false);
            } else {
                getActivity().showLoading();
                Services.schoolService.getSchoolCounts(builder.toString(), (response, exception) -> {
                    HashMap<String, SSchoolCount> map = new HashMap<>();
                    // A failed request lists the subjects without counts and caches nothing.
                    if (ResponseChecker.check(response, exception, "") && response.data != null) {
                        for (SSchoolCount schoolCount : response.data) {
                            map.put(schoolCount.instId, schoolCount);
                        }

                        schoolCountCache.put(campus.instId, map);
                    }
                    subjectAdapter.setSchoolCounts(map);
                    subjectAdapter.a(subjects);
                    scrollToSubject(initialRequest ? getInitialSubjectIndex() : 0, false);
                    getActivity().hideLoading();
                });
            }
        }
    }

    /**
     * Scrolls by a delta from the current offset, assuming every row is itemHeight tall. With
     * index 3, itemHeight 244 and offset 200, dy = 3*244 - 200 = 532.
     */
    public void scrollToSubject(int subjectIndex, boolean smooth) {
        int dy = subjectIndex * itemHeight - subjectList.computeVerticalScrollOffset();
        if (smooth) {
            subjectList.smoothScrollBy(0, dy);
        } else {
            subjectList.scrollBy(0, dy);
        }
    }

    /**
     * Only matches when the selected campus is the current campus and its course instId equals
     * the current subject's instId. Otherwise it returns 0 (top).
     */
    private int getInitialSubjectIndex() {
        //进入首页前 无默认选中科目
        if (!AppGlobals.state.enterMainSuccess) {
            return 0;
        }

        if (AppGlobals.user.profile.getCurrentCampus().instId.equals(campuses.get(selectedCampusIndex).instId)) {
            SCampus campus = campuses.get(selectedCampusIndex);
            for (int i = 0; i < campus.courses.size(); i++) {
                if (campus.courses.get(i).instId.equals(AppGlobals.user.profile.getCurrentSubject().instId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public List<SearchResultItem> buildSearchItems() {
        List<SearchResultItem> items = new ArrayList<>();
        for (int i = 0; i < subjects.size(); i++) {
            SearchResultItem searchResultItem = new SearchResultItem();
            RvHistoryItem rvHistoryItem = new RvHistoryItem();
            rvHistoryItem.tag = String.valueOf(i);
            searchResultItem.title = subjects.get(i).courseName;
            searchResultItem.extra = rvHistoryItem;
            items.add(searchResultItem);
        }
        return items;
    }

    private void layoutSearchAndList(int size) {
        searchView.setVisibility(size > searchThreshold ? View.VISIBLE : View.GONE);

        FrameLayout.LayoutParams lpParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The top margin shrinks from 20 to 10 when the search box sits above the list.
        lpParams.topMargin = com.zhy.autolayout.c.b_2.d(size > searchThreshold ? 10 : 20);
        subjectList.setLayoutParams(lpParams);
    }

    static class CampusViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public CampusViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_campus_name);
        }
    }

    class CampusAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCampus((CampusViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return campuses.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public CampusViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            int layoutId = LayoutResolver.pick(R.layout.item_campus_switch, R.layout.item_campus_switch_port);
            return new CampusViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        public void bindCampus(CampusViewHolder holder, int position) {
            if (position == selectedCampusIndex) {
                holder.title.setBackground(h.b(R.drawable.shape_secondary_tab_selected_bg));
                holder.title.setTextColor(h.a(R.color.ls_color_theme));
            } else {
                holder.title.setBackground(h.b(R.drawable.shape_secondary_tab_normal_bg));
                holder.title.setTextColor(h.a(R.color.sub_tab_unselected_text_color));
            }

            SCampus campus = campuses.get(position);
            holder.title.setText(campus.title);
            holder.title.setOnClickListener(view -> onCampusClick(holder, campus, view));
        }


        private void onCampusClick(CampusViewHolder holder, SCampus campus, View view) {
            // Reads the position at click time rather than the bound position, which may be stale
            // after a rebind.
            int position = holder.getAdapterPosition();
            selectedCampusIndex = position;
            // Rebinds every row so the old highlight is cleared and the new one drawn.
            notifyDataSetChanged();
            selectCampus(campus, false);
        }
    }
}
