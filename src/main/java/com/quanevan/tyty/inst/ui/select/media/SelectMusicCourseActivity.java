/*
 * Lists the user's works in a multiple-choice list. When the header's confirm button is pressed,
 * each checked work is added to the category named in the launching Parameter. The list loads once
 * in onCreate. addChecked then walks the works by index, waits for each add request to answer
 * before moving on, and finishes with RESULT_OK after the last index.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Picks some of the user's works and adds them to a category; answers RESULT_OK when done.
 */
public class SelectMusicCourseActivity extends ViewBaseActivity {

    /**
     * Index i here matches row i of the list, which is what lets addChecked ask the list view
     * whether work i is checked.
     */
    private final List<Paper> works = new ArrayList<>();
    private ListView listView;
    private Parameter parameter;

    public static void startForResult(ActivityLauncher launcher, SelectAgcMusicCourse selector, Parameter parameter,
                                      ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(launcher.getContext(), SelectMusicCourseActivity.class);
        // Only the Parameter is sent; the selector argument is not put in the intent.
        intent.putExtra("parameter", parameter);
        launcher.launchForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parameter = (Parameter) getIntent().getSerializableExtra("parameter");
        HeaderBar header = new HeaderBar(h.c(R.string.button_x_zeng));
        setHeader(header);
        header.setBackVisible(true);
        // Every confirm starts the walk from index 0.
        header.addButton(h.c(R.string.button_q_ding), 20).setOnClickListener(v -> addChecked(0));
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        getContentContainer().addView(listView);
        // Rows appear only after this answer arrives. Pressing confirm earlier finds no works:
        // index 0 is already at or past the size 0, so the screen finishes at once with RESULT_OK.
        Services.creationService.getPapers(0, 0, null, null, (response, e) -> {
            works.addAll(response.papers);
            List<String> titles = new ArrayList<>();
            for (Paper work : works) {
                titles.add(work.title);
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, titles));
        });
    }

    /** Adds the checked works from index on, one request after another, then answers. */
    private void addChecked(int index) {
        // Example: with three works and rows 0 and 2 checked, the walk sends an add for work 0,
        // skips 1, sends an add for work 2, and finishes at index 3.
        if (index >= works.size()) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else if (listView.isItemChecked(index)) {
            // The next step starts from this request's callback whatever the answer holds, so one
            // failed add does not stop the rest.
            Services.shareService.addShareToCategory(parameter.categoryId, works.get(index).contentId, "0",
                    (response, e) -> addChecked(index + 1));
        } else {
            addChecked(index + 1);
        }
    }

    public static class Parameter implements Serializable {
        public final boolean multiSelect;
        public final String from;
        public final boolean showCategory;
        public final boolean showSearch;
        /**
         * Package-private and set only through setCategoryId, so it stays null unless the caller
         * sets it before launching.
         */
        String categoryId;

        public Parameter(boolean multiSelect, String from, boolean showCategory, boolean showSearch) {
            this.multiSelect = multiSelect;
            this.from = from;
            this.showCategory = showCategory;
            this.showSearch = showSearch;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }
    }
}
