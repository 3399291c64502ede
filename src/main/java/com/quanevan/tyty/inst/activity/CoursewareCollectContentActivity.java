/*
 * Shows the works of one courseware collection. start launches it for a result and passes the
 * collection title in the "title" extra, which onCreate uses as the header title.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import java.io.Serializable;

/** The works of a courseware collection. */
public class CoursewareCollectContentActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, CourswareParameter parameter, ActivityLauncher.ActivityResultCallback cb) {
        // Uses launchForResult, so cb hears when the screen finishes. parameter must be non-null
        // because its title is read here.
        activity.launchForResult(new Intent(activity, CoursewareCollectContentActivity.class).putExtra("title", parameter.title), cb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "title" extra gives the header a null title.
        HeaderBar header = new HeaderBar(getIntent().getStringExtra("title"));
        setHeader(header);
        header.setBackVisible(true);
    }

    /** The collection to show. */
    public static class CourswareParameter implements Serializable {
        /**
         * Final fields set once in the constructor; the class is Serializable so it can be put
         * into an Intent or Bundle.
         */
        public final String contentId, title, coverUrl;

        public CourswareParameter(String contentId, String title, String coverUrl, boolean canEdit, boolean canShare, boolean canMove) {
            this.contentId = contentId;
            this.title = title;
            this.coverUrl = coverUrl;
        }
    }
}
