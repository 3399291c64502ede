package com.quanevan.tyty.qpinst.ui.course.progress;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureArgu;
import com.quanevan.service.social.model.course.eArrangeTimeType;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.AppRoleChecker;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.common.ui.GroupUtils;
import com.quanevan.tyty.common.ui.TextHighlighter;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.CellRenderer;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.SubviewBase;
import com.quanevan.tyty.inst.ui.common.header.HeaderActionButton;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.CourseDialogs;
import com.quanevan.tyty.inst.ui.course.helper.CourseActionHelper;
import com.quanevan.tyty.inst.ui.course.courselist.LectureTypeFormatter;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter;
import com.quanevan.tyty.inst.ui.course.dialog.ArrangeTimeDialog;
import com.quanevan.tyty.inst.ui.course.progress.LectureDetailActivity;
import com.quanevan.tyty.inst.ui.course.progress.LectureProgress;
import com.quanevan.tyty.inst.ui.course.progress.LectureViewHolder;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.opw.beans.TeachBook;
import com.quanevan.tyty.inst.ui.opw.items.LectureDataManager;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;
import com.quanevan.tyty.qpinst.ui.course.CourseLessonDetailActivityQP;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class CourseLectureList extends SubviewBase implements CellRenderer {

    private ListController<SLecture, ListView> lectureList;
    private LectureProgress.LectureNumberListener lectureNumberListener;
    /**
     * Lecture ids in list order, appended page by page; position in the list is also the index
     * into this list.
     */
    private final List<String> lectureIds = new ArrayList<>();
    public boolean showDeleteButtons;
    /**
     * Column weights for the header row; index 5 is used only when the book column is shown.
     * The first four are those of item_course_lecture's first line.
     */
    public static float[] descriptionWeights = {3.5f, 9.0f, 6.0f, 6.0f, 5.0f, 5.0f, 5.0f, 2.5f};
    private SArrangedCourse course;
    private final long courseId;

    public CourseLectureList(BaseActivity context, SArrangedCourse course) {
        super(context);
        this.course = course;
        this.courseId = course.id;
    }

    public void setLectureNumberListener(LectureProgress.LectureNumberListener lectureNumberListener) {
        this.lectureNumberListener = lectureNumberListener;
    }

    @Override
    protected void initView() {
        super.initView();

        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        if (AppGlobals.isTeacherView()) {
            setContentPadding(20, 20, 20, 20);
            listView.setDividerHeight(0);//teacher view没有分割线
            // The add button is created only for users who can manage this course.
            if (this.canManageCourse(this.course.teacher.userId)) {
                HeaderActionButton btnAdd = new HeaderActionButton();
                addSubview(btnAdd);
                btnAdd.setLabel(h.c(R.string.button_x_zeng)).setOnClickListener(createAddClickListener(course.lectureType.isLive()));
            }
        } else {
            addDescriptionItems();
        }

        // Lectures load in pages of 20.
        lectureList = new ListController<>(getActivity(), this, this, listView, 20);
        lectureList.setOnItemClickListener(this);
        lectureList.start();

        getActivity().addMessageListener(41, this::onPageRefresh);
    }

    private void onPageRefresh(int requestCode, Object arg) {
        if (lectureList != null) lectureList.refresh();
    }

    private void addDescriptionItems() {
        setHeaderTextSize(createItem(h.c(R.string.description_k_jie), descriptionWeights[0]));
        setHeaderTextSize(createItem(h.c(R.string.description_sksj), descriptionWeights[1]));
        setHeaderTextSize(createItem(h.c(R.string.description_z_tai), descriptionWeights[2]));
        setHeaderTextSize(createItem(h.c(R.string.description_cql), descriptionWeights[3]));
        setHeaderTextSize(createItem(h.c(R.string.description_x_qing), descriptionWeights[4]));
        // The lecture-book column appears only when isBookEnabled() returns false.
        if (!AppGlobals.instConfig.isBookEnabled()) {
            setHeaderTextSize(createItem(h.c(R.string.description_lecture_book), descriptionWeights[5]));
        }
        setHeaderTextSize(createItem(h.c(R.string.description_khdp), descriptionWeights[6]));
        // The last header column has no title.
        setHeaderTextSize(createItem("", descriptionWeights[7]));
        // A row shows the buttons of the columns after the fourth under its first line, each with
        // its own label: only the first four columns stand over the row.
        ViewGroup columns = findView(R.id.subview_base_columns);
        for (int i = 4; i < columns.getChildCount(); i++) {
            columns.getChildAt(i).setVisibility(View.GONE);
        }
        int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.lecture_row_padding);
        columns.setPadding(padding, 0, padding, 0);
    }

    private void setHeaderTextSize(TextView textView) {
        // English uses a different dimension resource for header text; the size is set in pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ButtonStateUtils.dimenPx(getActivity(),
                AppGlobals.settings.language == eLan.en ? R.dimen.font_text_t14 : R.dimen.text_list_header_font));
    }

    @Override
    public void onRequesterData(final int start, int count, final DataReceiver requester) {
        // A load from offset 0 is a fresh start, so old ids are dropped; otherwise a refresh would
        // append duplicates after the previous ones.
        if (start == 0) {
            lectureIds.clear();
        }
        Services.courseApi.loadArrangedCourse(String.valueOf(courseId), start, count, (result, e) -> this.onCourseLoaded(requester, result, e));
    }

    /**
     * Each successful page replaces the cached course with the server's copy, so header fields
     * bound later (title, type, group) follow the latest response. On failure the receiver gets no
     * items and a LoadError built from the exception.
     */
    private void onCourseLoaded(DataReceiver requester, ArrangedCourseResponse rep, Exception e) {
        if (ResponseChecker.check(getActivity(), rep, e, h.c(R.string.message_tst_get_arranged_lectured_info))) {
            this.course = rep.course;
            requester.receiveArray(rep.course.lectures, null);
            if (lectureNumberListener != null) {
                lectureNumberListener.getLectureNumber(rep.total);
            }
            // Ids are appended after the rows are handed over, in the same order the server
            // returned them.
            for (SLecture l : rep.course.lectures) {
                lectureIds.add(String.valueOf(l.id));
            }
        } else {
            requester.receiveArray(null, new RequestError(e));
        }
    }

    /**
     * Always returns false after opening the detail.
     */
    public boolean handleItemClick(int index, SLecture item) {
        openLectureDetail(item);
        return false;
    }

    public @Override
    View createCellView(ViewGroup cellParent) {
        return LectureViewHolder.inflate(LayoutInflater.from(getActivity()), cellParent);
    }

    @Override
    public Class<?> getCellClass() {
        return LectureViewHolder.class;
    }

    public void bindLectureView(int position, View parentView, SLecture lecture) {
        // A cell whose tag is not a LectureViewHolder gets only the background call and no data.
        if (!(parentView.getTag() instanceof LectureViewHolder)) {
            h.a(parentView, R.drawable.bg_btn_press);
            return;
        }
        LectureViewHolder holder = (LectureViewHolder) parentView.getTag();

        ColorFiltButton primaryButton = (ColorFiltButton) holder.primaryButton;
        ColorFiltButton secondaryButton = (ColorFiltButton) holder.secondaryButton;
        TextView tvIndex = holder.numberText;
        // Row numbers are 1-based, so position 0 shows "1".
        tvIndex.setText(position + 1 + "");

        holder.timeText.setText(DateUtils.formatLectureTime(lecture.startTime, lecture.endTime, true));

        holder.statusText.setText(lecture.lectureStatus.getStatusString());

        if (!AppGlobals.isTeacherView()) {

            holder.attendanceText.setTextColor(holder.attendanceText.getContext().getResources().getColor(R.color.text_stress_color));
        }

        // Attendance reads "attended/total" only once a lecture has left not_start; before that a
        // dash is shown.
        if (lecture.lectureStatus != eLectureStatus.not_start) {
            if (AppGlobals.isTeacherView()) {
                // Teacher view highlights the attended count inside the same text.
                holder.attendanceText.setText(TextHighlighter.highlight(lecture.attendanceNumber + "/" + lecture.sdutentNumber,
                        String.valueOf(lecture.attendanceNumber),
                        h.a(R.color.ls_qipei_warn_color)));
            } else {
                holder.attendanceText.setText(lecture.attendanceNumber + "/" + lecture.sdutentNumber);
            }

        } else {
            holder.attendanceText.setText("-");
        }

        if (holder.detailButton != null) holder.detailButton.setOnClickListener(v -> {
            this.onLectureDetailClick(lecture, v);
        });

        if (holder.titleText != null) {
            holder.titleText.setText(this.course.title);
        }
        if (holder.typeText != null) {
            holder.typeText.setText(h.c(R.string.description_l_xing_sub) + LectureTypeFormatter.format(this.course.lectureType));
        }
        if (holder.groupText != null) {
            holder.groupText.setText(h.c(R.string.description_kcbj) + (this.course.group != null ? this.course.group.title : ""));
        }
        if (holder.teacherText != null) {
            holder.teacherText.setText(h.c(R.string.description_zjls_sub) + (lecture.teacher != null ? UserNameFormatter.getDisplayName(lecture.teacher) : ""));
        }
        if (holder.assistantText != null) {
            holder.assistantText.setText(h.c(R.string.description_assistteacher_sub) +
                    (lecture.assistant == null ? h.c(R.string.description_wu) : UserNameFormatter.getDisplayName(lecture.assistant)));
        }

        // A lecture counts as finished either by status or once its end time has passed, even if
        // the status was never updated; playback is offered only for finished lectures that have a
        // recorded video.
        boolean finished = lecture.lectureStatus == eLectureStatus.done || DateUtils.isBefore(lecture.endTime, DateUtils.now());
        boolean hasPlayback = finished && lecture.hasRecordVideo();

        String primaryText;
        if (hasPlayback) {
            primaryText = h.c(R.string.button_has_playback);
        } else {
            primaryText = h.c(LayoutResolver.pick(R.string.button_b_ji_bian,
                    canManageCourse(course.teacher.userId) ? R.string.button_bjxq : R.string.button_ckxq));
        }
        primaryButton.setText(primaryText);
        final Context context = holder.primaryButton.getContext();

        int fontSizeRes = R.dimen.text_content_normal_font;

        // English labels get a different font size whenever the lecture has a recorded video,
        // whether or not the playback label is shown.
        if (lecture.hasRecordVideo() && AppGlobals.settings.language == eLan.en) {
            fontSizeRes = R.dimen.font_size_t5;
        }

        primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ButtonStateUtils.dimenPx(context, fontSizeRes));
        primaryButton.setOnClickListener(v -> openLessonDetail(lecture, position, v));


        if (lecture.openType == eCourseOpenType.seriesCourses) {
            secondaryButton.setText(h.c(R.string.button_course_s_ke));
        } else {
            secondaryButton.setText(h.c(LayoutResolver.pick(R.string.description_c_kan, R.string.button_ckjc)));
        }
        holder.secondaryButton.setOnClickListener(v -> {
            openLectureBooks(lecture, position, v);
        });

        // Managers see the delete button; the non-teacher check below may replace this.
        holder.deleteButton.setVisibility(canManageCourse(course.teacher.userId) ? View.VISIBLE : View.GONE);
        holder.deleteButton.setOnClickListener(v -> {
            onDeleteClick(lecture, v);
        });

        // Outside teacher view this overrides the visibility set just above: the delete button
        // follows the showDeleteButtons toggle instead of the manage permission, so this block
        // must stay after that line.
        if (!AppGlobals.isTeacherView()) {
            //班级课程的删除事件处理
            holder.deleteButton.setVisibility(showDeleteButtons ? View.VISIBLE : View.GONE);

            //班级课程也有评价
            ((ViewGroup) holder.remarkButton.getParent()).setVisibility(lecture.lectureStatus == eLectureStatus.done ?
                    View.VISIBLE :
                    View.GONE);
        }

        if (holder.noteText != null) {
            // The note is hidden once the lecture is done and shows a dash otherwise.
            holder.noteText.setVisibility(lecture.lectureStatus == eLectureStatus.done ? View.GONE : View.VISIBLE);
            holder.noteText.setTextColor(holder.noteText.getContext().getResources().getColor(R.color.text_stress_color));
            holder.noteText.setText("-");
        }

        //评价:评语和评价表
        holder.remarkButton.setOnClickListener(v -> {
            openRemark(lecture, v);
        });

        h.a(parentView, R.drawable.bg_btn_press);
    }

    private void onLectureDetailClick(SLecture lecture, View v) {
        // The shared data cache is cleared before the detail screen opens.
        AppGlobals.dataCache.clear();
        openLectureDetail(lecture);
    }

    private void openLessonDetail(SLecture lecture, int position, View v) {
        // Minutes come from whole-millisecond integer division, so 660000 ms gives 11 and sets
        // needFeedBack, while 600000 ms gives exactly 10 and does not; the value is only used by
        // course managers.
        long lectureDuration = DateUtils.getMillis(lecture.startTime);
        long minutes = lectureDuration / 60000L;
        boolean needFeedBack = false;
        if (canManageCourse(course.teacher.userId) && minutes > 10L) {
            needFeedBack = true;
        }
        // The detail screen gets the position together with lectureIds, so it can step through the
        // loaded lectures in the same order as this list.
        CourseLessonDetailActivityQP.start(getActivity(), position, lectureIds, lecture, needFeedBack, null);
    }

    private void openLectureBooks(final SLecture lecture, int position, View v) {
        // Series lectures load their teaching book first and open the teach flow only if one comes
        // back; other lectures open the book screen, in edit mode for course managers.
        if (lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            LectureDataManager.getInstance().loadBooks(getActivity(), String.valueOf(lecture.courseId), String.valueOf(lecture.lessonIndex), new DataCallback() {

                private void handleBook(TeachBook teachBook) {
                    // With no book returned, nothing is opened.
                    if (teachBook == null) {
                        return;
                    }
                    TeachFlowActivity.start(getActivity(), String.valueOf(lecture.id), lecture.courseId, lecture.sourceCourseId, true);
                }

                @Override
                public void onFinish(Object data) {
                    handleBook((TeachBook) data);
                }
            });
        } else if (this.canManageCourse(this.course.teacher.userId)) {
            //电子教材,并且 老师查看
            ShowBooksParameter.edit(getActivity(), String.valueOf(course.id), position, lectureIds, lecture.teacher.userId);
        } else {
            ShowBooksParameter.edit(getActivity(), lecture, !GroupUtils.isDefaultGroup(lecture.groupId), false);
        }

    }

    private void onDeleteClick(SLecture lecture, View v) {
        confirmDeleteLecture(lecture);
    }

    private void openRemark(SLecture lecture, View v) {
        //进入评语列表
        RemarkActivity.start(getActivity(), lecture);
    }

    /**
     * Admins can manage every course; other users only courses whose teacher id the permissions
     * accept.
     */
    private boolean canManageCourse(String courseTeacherId) {
        return AppGlobals.user.isAdmin() || AppGlobals.user.isSelf(courseTeacherId);
    }

    /**
     * Flipping the flag alone changes nothing on screen; the refresh rebinds every cell so the
     * buttons appear or hide.
     */
    public void toggleDeleteButtons() {
        showDeleteButtons = !showDeleteButtons;
        lectureList.refresh();
    }

    //点击课程进入课程详情页面
    private void openLectureDetail(SLecture lecture) {
        // Only the course owner reaches the detail screen; for anyone else an item click does
        // nothing.
        if(AppGlobals.user.isSelf(course.teacher.userId)){
            LectureDetailActivity.start(getActivity(),
                    lecture.groupId,
                    lecture.id,
                    lecture.lectureType,
                    lecture.assignType,
                    lecture.startTime,
                    lecture.endTime);
        }
    }


    private void addArrangedLecture(SLectureArgu arrangedCourseArgu, final ResultCallback listener) {
        Services.courseApi.addLecture(arrangedCourseArgu, new ServiceCallback() {
            @Override
            public void onFinish(Object data, Exception e) {
                handleAddResult((ServiceResponse) data, e);
            }

            private void handleAddResult(ServiceResponse rep, Exception e) {
                if (ResponseChecker.check(rep, e, h.c(R.string.message_tst_add))) {
                    listener.onFinish(true);
                } else {
                    listener.onFinish(false);
                }
            }
        });
    }

    private void confirmDeleteLecture(final SLecture lecture) {
        String courseTime = DateUtils.formatLectureTime(lecture.startTime, lecture.endTime, false);
        // A plain delete confirmation is used when a series lecture has no arrange type, when the
        // course is arranged by calendar, or when it has no arrange times. Any other course gets
        // the two-way dialog, where "open" publishes the lecture and the other choice deletes it.
        if ((lecture.isSeriesCourses() && course.arrangeTimeType == null) ||
                (course.arrangeTimeType == eArrangeTimeType.calendar ||
                        course.arrangeTimes == null || course.arrangeTimes.size() == 0)) {
            String hintContent = null;
            // The refund hint is left null when hints are skipped, so the dialog shows only the
            // title and message.
            if (!AppGlobals.shouldSkipHint()) {
                hintContent = h.c(R.string.message_dig_the_deletion_will_return_students_in_this_section_of_the_class_consumption);
            }

            new ConfirmDialog(getActivity())
                    .setTitleText(h.c(R.string.title_t_shi))
                    .setMessageText(String.format(h.c(R.string.message_sckj) + "：\n%s?", courseTime))
                    .setTipText(hintContent)
                    .setMessageGravity(Gravity.CENTER)
                    .setNegativeButton(R.string.button_q_xiao)
                    .setPositiveButton(R.string.button_q_ding, v -> deleteLecture(lecture, v)).show();

        } else {
            CourseDialogs.confirm(getActivity(), courseTime, open -> updateLectureState(lecture, open));
        }
    }

    private void deleteLecture(final SLecture lecture, View v) {
        getActivity().showLoading();
        Services.courseApi.deleteLecture(String.valueOf(lecture.id),(result, e) -> onLectureDeleted(result, e));
    }

    private void onLectureDeleted(ServiceResponse rep, Exception e) {
        // An empty message string is passed to the response check.
        if (ResponseChecker.check(getActivity(), rep, e, "")) {
            refreshList();
            // The same broadcast is sent after every successful add, delete or state change.
            AppGlobals.app.notifier.send(40, null, 1000);
        }
        // The loading indicator is hidden whether or not the delete succeeded.
        getActivity().hideLoading();
    }

    private void updateLectureState(SLecture lecture, boolean open) {
        if (open) {
            Services.courseApi.publishLecture(String.valueOf(lecture.id),(result, e) -> onStateUpdated(result, e));

        } else {
            Services.courseApi.deleteLecture(String.valueOf(lecture.id),(result, e) -> onStateUpdateDone(result, e));
        }
    }

    private void onStateUpdated(ServiceResponse rep, Exception e) {
        if (ResponseChecker.check(getActivity(), rep, e, h.c(R.string.message_sckj), false, true)) {
            AppGlobals.app.notifier.send(40, null, 1000);
        }
        // The list refreshes even when the request failed.
        refreshList();
    }

    private void onStateUpdateDone(ServiceResponse rep, Exception e) {
        if (ResponseChecker.check(getActivity(), rep, e, h.c(R.string.message_sckj), false, true)) {
            AppGlobals.app.notifier.send(40, null, 1000);
        }
        refreshList();
    }

    /**
     * Teacher view keeps its pages and refreshes them; the other view resets the list instead.
     */
    private void refreshList() {
        if (lectureList == null) {
            return;
        }
        if (AppGlobals.isTeacherView()) {
            lectureList.refresh();
        } else {
            lectureList.refresh();
        }
    }

    public View.OnClickListener createAddClickListener(final boolean isForSeries){
        return (v)->{showAddLectureDialog(isForSeries,v);};
    }


    /**
     * Flow: pick times, confirm in the arrange dialog, then build the request from the current
     * course and reload the list from scratch on success.
     */
    private void showAddLectureDialog(final boolean isForSeries,final  View v) {
        ArrangeTimeDialog dialog = new ArrangeTimeDialog(getActivity(), h.c(R.string.title_new_lecture));
        dialog.setOnConfirm(new DataCallback() {
            @Override
            public void onFinish(Object data) {
                handleArrangeTimes((List<ArrangeTime>) data);
            }

            private void handleArrangeTimes(final List<ArrangeTime> times) {
                CourseActionHelper.getInstance().showArrangeDialog(getActivity(), true, true, isForSeries, new ResultCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success) {
                            SLectureArgu lectureArgu = new SLectureArgu();
                            // The chosen times are sent as an array in the order the dialog
                            // returned them.
                            lectureArgu.arrangeTimes = times.toArray(new ArrangeTime[0]);
                            lectureArgu.arrangeCourseId = course.id;
                            // Without a course teacher the request carries no teacher id.
                            if (course.teacher != null) {
                                lectureArgu.teacherId = course.teacher.getID();
                            }

                            lectureArgu.title = course.title;
                            lectureArgu.needRecord = course.needRecord;
                            getActivity().showLoading();

                            addArrangedLecture(lectureArgu, new ResultCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    if (success) {
                                        lectureList.refresh();
                                        AppGlobals.app.notifier.send(40, null, 1000);
                                    }
                                    getActivity().hideLoading();
                                }
                            });
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void setCellVisible(View view, boolean isVisible) {

    }

    @Override
    public boolean onClickItem(int position, Object item) {
        return this.handleItemClick(position, (SLecture) item);
    }

    @Override
    public void bindCell(int position, View cellView, Object item) {
        this.bindLectureView(position, cellView, (SLecture) item);
    }

    public SArrangedCourse getCourse(){
        return this.course;
    }
}
