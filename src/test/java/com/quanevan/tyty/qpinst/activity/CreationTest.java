/*
 * Drives the micro-lesson creation screen end to end under Robolectric. Each test opens it from a
 * freshly built main activity and acts through small helpers that find views by visible text,
 * click them, type into the last input dialog and idle the main looper so posted work runs. Works
 * are read from the grid's adapter as Paper items, and effects are checked in the creation service
 * and SeedStore as well as on screen. Started activities are only recorded, so the next screen is
 * built from the recorded intent. Tests that sign in as another user or change shared seed or
 * config fields restore them in finally blocks.
 */
package com.quanevan.tyty.qpinst.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.user.model.SInstitution;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.activitystarter.ScoreArgs;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.CoursewareCollectContentActivity;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.ui.homework.custom.CreateAgcActivityPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.quanevan.tyty.inst.ViewFinder.findFirst;
import static com.quanevan.tyty.inst.ViewFinder.findVisibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The creation screen opened from Home: the works grid and its header buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationTest {

    @Test
    public void worksByTabAndSearchThenClear() {
        CreationActivityPort creation = openFromHome();
        List<String> all = titles(creation);
        assertTrue(all.containsAll(List.of("Spring Term Coursewares", "Reading Practice")));
        assertFalse("drawings are not listed", all.contains("Spring Drawing"));

        // The collection is created through the service behind the screen's back, so it shows in
        // the grid only once a tab click reloads the works.
        Services.creationService.createCollection("Autumn Coursewares", "", (r, e) -> {
        });
        ShadowLooper.idleMainLooper();
        TabMenu tabs = creation.findViewById(R.id.tab_menu_bar);
        tabs.getTabView(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue("a tab reloads the works", titles(creation).contains("Autumn Coursewares"));
        // The reloaded list becomes the baseline that Cancel must restore after the search.
        all = titles(creation);

        click(creation, "Search");
        // Searching for Reading narrows the grid to the single matching work.
        type("Reading");
        assertEquals(List.of("Reading Practice"), titles(creation));
        click(creation, "Cancel");
        ShadowLooper.idleMainLooper();
        assertEquals(all, titles(creation));

        // A search is accepted as the screen is being re-created: its answer comes after.
        click(creation, "Search");
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.input_dialog_edit)).setText("Reading");
        creation.recreate();
        // No assertion follows: the test passes as long as confirming the search after recreate
        // and idling raise no exception.
        search.findViewById(R.id.input_dialog_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void shareKeepsOkDisabledUntilAWorkIsPicked() {
        CreationActivityPort creation = openFromHome();
        // In Share mode OK starts disabled, and each tap on a work toggles its selection. One tap
        // enables OK, a second disables it, and a third enables it again before it is pressed.
        manage(creation, "Share");
        View ok = findText(creation, "OK");
        assertFalse(ok.isEnabled());
        assertTrue("the send button carries a word", hasWord(findFirst(creation.getWindow().getDecorView(), GridView.class)
                .getChildAt(1).findViewById(R.id.work_send)));
        clickWork(creation, "Reading Practice");
        assertTrue(ok.isEnabled());
        clickWork(creation, "Reading Practice");
        assertFalse(ok.isEnabled());
        clickWork(creation, "Reading Practice");
        ok.performClick();
        // The started intent is a chooser; the send intent it wraps sits in EXTRA_INTENT, and its
        // text begins with the work's title.
        Intent send = Shadows.shadowOf(creation).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Reading Practice"));
    }

    @Test
    public void moveWorksIntoACollectionOrSayWhyNot() {
        CreationActivityPort creation = openFromHome();
        manage(creation, "Move");
        // After two works are selected, OK opens a dialog listing the collections, and its
        // positive button moves them into the one shown.
        clickWork(creation, "Class Show");
        clickWork(creation, "Speaking Task");
        findText(creation, "OK").performClick();
        ShadowLooper.idleMainLooper();
        Dialog pick = ShadowDialog.getLatestDialog();
        assertTrue(findVisibleText(pick.getWindow().getDecorView(), "Spring Term Coursewares") != null);
        pick.findViewById(R.id.confirm_dialog_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Move succeeded", ShadowToast.getTextOfLatestToast());
        List<String> left = titles(creation);
        assertFalse(left.contains("Class Show") || left.contains("Speaking Task"));
        // The move is checked against the user's works in the service too, not only against the
        // grid.
        assertFalse(myWorks().contains("Class Show"));

        // With the grid filtered down to Reading Practice no collection is in view, so Move is
        // refused with a toast instead of starting a selection.
        creation = openFromHome();
        click(creation, "Search");
        type("Reading");
        manage(creation, "Move");
        assertEquals("There is no courseware collection to move into", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newCollectionAndDelete() {
        CreationActivityPort creation = openFromHome();
        // New courseware collection asks for a name in an input dialog, and the collection shows
        // in the grid straight away.
        manage(creation, "New courseware collection");
        type("Summer Coursewares");
        assertTrue(titles(creation).contains("Summer Coursewares"));

        manage(creation, "Delete");
        // In Delete mode a tap on a work asks for confirmation; after it, the work leaves both the
        // grid and the service's list.
        clickWork(creation, "Homework Answer");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(titles(creation).contains("Homework Answer"));
        assertFalse(myWorks().contains("Homework Answer"));
    }

    @Test
    public void openAWorkOrACollection() {
        CreationActivityPort creation = openFromHome();
        // A collection opens CoursewareCollectContentActivity, titled with the collection's name;
        // a plain work opens the homework review screen instead.
        clickWork(creation, "Spring Term Coursewares");
        Intent collection = Shadows.shadowOf(creation).getNextStartedActivity();
        assertEquals(CoursewareCollectContentActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("Spring Term Coursewares", title(Robolectric.buildActivity(CoursewareCollectContentActivity.class, collection).setup().get()));
        clickWork(creation, "Reading Practice");
        assertEquals(CustomeHomeworkReviewActivity.class.getName(), Shadows.shadowOf(creation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teacherSharesAndDeletesByTapping() {
        // User 2 sees the teacher's view; the finally block signs user 1 back in so later tests
        // start from the usual user.
        signIn("2");
        try {
            CreationActivityPort creation = openFromHome();
            assertTrue("no search or OK for teachers", findVisibleText(creation.getWindow().getDecorView(), "Search") == null);
            assertFalse("class materials are not works", titles(creation).contains("Class Reader: Sea Animals"));
            // For a teacher Share has no OK step: Cancel shows, and tapping a work sends it at
            // once.
            click(creation, "Share");
            findText(creation, "Cancel");
            clickWork(creation, "Story Time Lesson");
            Intent send = Shadows.shadowOf(creation).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Story Time Lesson"));

            manage(creation, "Delete");
            clickWork(creation, "Story Time Lesson");
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(titles(creation).contains("Story Time Lesson"));
        } finally {
            signIn("1");
        }
    }

    @Test
    public void createAWorkOfPhotoPagesThenArrangeThem() {
        CreateAgcActivityPort editor = openEditor(openFromHome());
        // Saving before any content is added is refused with a toast.
        click(editor, "Save");
        assertEquals("Please edit the task content first", ShadowToast.getTextOfLatestToast());

        // Three pages are added, the second from the camera, and the counter shows the first page
        // of three.
        addFrom(editor, "Pictures");
        addFrom(editor, "Take photo");
        addFrom(editor, "Pictures");
        assertEquals("1/3", ((TextView) editor.findViewById(R.id.content_page_tv)).getText().toString());
        assertTrue("the page arrows carry a word", hasWord(editor.findViewById(R.id.content_page_right))
                && hasWord(editor.findViewById(R.id.content_page_left)));
        editor.findViewById(R.id.edit_content_add_text).performClick();
        type("Our class trip");
        findText(editor, "Our class trip");

        RecyclerView strip = editor.findViewById(R.id.content_recyclerview);
        List<View> cells = cells(strip);
        // A long press puts the strip into edit mode, shown by Done. The camera page sits second,
        // and its centre colour identifies it after the move.
        cells.get(0).performLongClick();
        findText(editor, "Done");
        int photo = thumbnailColour(cells.get(1));
        // Dragging the first cell one place right swaps the first two pages. The index labels
        // follow position, so they still read 1, 2, 3.
        drag(strip, cells.get(0), 1);
        assertEquals("the camera photo comes first", photo, thumbnailColour(cells(strip).get(0)));
        assertEquals(List.of("1", "2", "3"), labels(strip));
        // Deleting the third cell leaves two pages, and the counter moves to the second of two.
        cells(strip).get(2).findViewById(R.id.preview_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, cells(strip).size());
        assertEquals("2/2", ((TextView) editor.findViewById(R.id.content_page_tv)).getText().toString());
    }

    @Test
    public void videoNeedsTheInstitutionsAccess() {
        CreateAgcActivityPort editor = openEditor(openFromHome());
        // Video access is switched off on the first seeded institution and restored in finally so
        // the other tests keep it.
        SInstitution institution = SeedStore.list("institutions", SInstitution.class).get(0);
        institution.videoAccess = false;
        try {
            addFrom(editor, "Shoot video");
            assertEquals("Your institution has no video access", ShadowToast.getTextOfLatestToast());
            assertTrue(cells(editor.findViewById(R.id.content_recyclerview)).isEmpty());
        } finally {
            institution.videoAccess = true;
        }
        // One chosen video fills the work: the play button shows and + stops taking clicks.
        addFrom(editor, "Video");
        assertEquals(1, cells(editor.findViewById(R.id.content_recyclerview)).size());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.edit_content_item_video_play).getVisibility());
        assertFalse("one video fills the work", editor.findViewById(R.id.content_add_btn).isClickable());
    }

    @Test
    public void audioIsRecordedOrChosen() throws Exception {
        CreateAgcActivityPort editor = openEditor(openFromHome());
        addFrom(editor, "Record");
        findText(editor, "0:03");
        // An empty Spring Song.mp3 is placed in the app's external Music directory for the song
        // list to find. createNewFile returns true only when no such file existed, so a leftover
        // file fails the test.
        File song = new File(editor.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Spring Song.mp3");
        assertTrue(song.createNewFile());
        pickSong(editor);
        // Picking the song replaces the 0:03 recording with the empty song's 0:00 length, and
        // saving must keep the song, not the recording.
        findText(editor, "0:00");
        click(editor, "Save");
        type("Song Over Recording");
        // The saved paper is looked up by title; get() throws if nothing was stored under it.
        Paper saved = SeedStore.list("papers", Paper.class).stream().filter(p -> "Song Over Recording".equals(p.title)).findFirst().get();
        assertTrue("the song shown is saved", saved.agc.agcAudio.audioUrl.endsWith("Spring Song.mp3"));

        // On a fresh editor the song alone makes one page and shows the audio view.
        editor = openEditor(openFromHome());
        pickSong(editor);
        assertEquals(1, cells(editor.findViewById(R.id.content_recyclerview)).size());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.edit_content_audio).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void savedWorkListsAndTheScoreScreenPublishesAndShares() {
        CreationActivityPort creation = openFromHome();
        CreateAgcActivityPort editor = openEditor(creation);
        addFrom(editor, "Pictures");
        click(editor, "Save");
        type("My Poster of the Spring Trip");
        // The editor starts the score screen for a result. The same request intent builds the
        // score activity and later carries the result back.
        Intent request = Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        ScoreActivityPort score = Robolectric.buildActivity(ScoreActivityPort.class, request).setup().get();
        assertEquals("Created successfully", ((TextView) score.findViewById(R.id.dialog_title)).getText().toString());
        // Class materials asks for confirmation before sending the work to a class; Share and Open
        // courses are then used on the same score screen.
        click(score, "Class materials");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Send to class succeeded", ShadowToast.getTextOfLatestToast());
        click(score, "Share");
        Intent send = Shadows.shadowOf(score).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("My Poster"));
        click(score, "Open courses");
        ShadowLooper.idleMainLooper();
        assertEquals("Publish succeeded", ShadowToast.getTextOfLatestToast());

        assertTrue("the close button carries a word", hasWord(score.findViewById(R.id.close_score)));
        score.findViewById(R.id.close_score).performClick();
        assertTrue(score.isFinishing());
        // Closing finishes the score screen. Its result intent is handed to the editor as
        // RESULT_CANCELED, and the editor finishes too.
        Shadows.shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, Shadows.shadowOf(score).getResultIntent());
        assertTrue(editor.isFinishing());
        // Idling with one second of clock lets work posted with a delay of up to a second run
        // before the grid is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Sending to a class must not add a second copy, so the title appears exactly once.
        assertEquals("listed once though sent to a class", 1, Collections.frequency(titles(creation), "My Poster of the Spring Trip"));
        GridView grid = findFirst(creation.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Child i of the grid is adapter position firstVisible + i, which pairs each drawn
            // cell with its own Paper.
            Paper paper = (Paper) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i);
            // A cover is drawn exactly when the paper is a collection or its snapshot URL starts
            // with file:. String.valueOf turns a null URL into "null", which counts as having no
            // local cover.
            assertEquals(paper.title + " shows its own cover", paper.isCoursewareGroup() || String.valueOf(paper.snapshotUrl).startsWith("file:"),
                    ((ImageView) cell.findViewById(R.id.work_cover)).getDrawable() != null);
            assertEquals(paper.title + " shows its date", !paper.isCoursewareGroup(), cell.findViewById(R.id.work_date).isShown());
            for (int j = i + 1; j < grid.getChildCount(); j++) {
                View other = grid.getChildAt(j);
                // Two cells overlap when each starts before the other ends on both axes. For
                // example, cells spanning x 0 to 100 and 100 to 200 touch but do not overlap,
                // because 100 < 100 is false.
                assertFalse(paper.title + " is whole", other.getTop() < cell.getBottom() && cell.getTop() < other.getBottom()
                        && other.getLeft() < cell.getRight() && cell.getLeft() < other.getRight());
            }
        }
        signIn("2");
        try {
            assertTrue("published to the institution", titles(openFromHome()).contains("My Poster of the Spring Trip"));
        } finally {
            signIn("1");
        }
    }

    @Test
    public void worksListShareShowsOkAndAFailedNewCategoryEndsTheLoading() {
        // Both config fields are changed before the screen opens; the finally block signs user 1
        // in again, which calls AppGlobals.load.
        AppGlobals.instConfig.hasSchoolCourseWare = false;
        AppGlobals.instConfig.myMaterialLibrary = null;
        try {
            CreationActivityPort creation = openFromHome();
            click(creation, "Share");
            clickWork(creation, "Reading Practice");
            click(creation, "OK");
            ShadowLooper.idleMainLooper();
            // SeedStore is offline only around the confirm click, so that request fails; the
            // finally block sets it back even if the click throws.
            SeedStore.offline = true;
            try {
                ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
                ShadowLooper.idleMainLooper();
            } finally {
                SeedStore.offline = false;
            }
            // Even after the request fails, the loading dialog shown last must be dismissed.
            assertFalse("the loading ends", ShadowDialog.getLatestDialog().isShowing());
        } finally {
            signIn("1");
        }
    }

    @Test
    public void aListenScoreGoesBack() {
        // The score screen is built straight from Listen-type ScoreArgs, without the editor; a tap
        // on score_desc_tv1 then finishes it.
        ScoreArgs args = new ScoreArgs();
        args.scoreType = eSCoreType.Listen;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreActivityPort.class);
        IntentUtils.putObject(intent, args);
        ScoreActivityPort score = Robolectric.buildActivity(ScoreActivityPort.class, intent).setup().get();
        score.findViewById(R.id.score_desc_tv1).performClick();
        assertTrue(score.isFinishing());
    }

    /** Taps + > Audio and picks the song in the list the device hands over. */
    static void pickSong(Activity editor) throws InterruptedException {
        addFrom(editor, "Audio");
        Dialog songs = null;
        // Polls up to 50 times, 20 ms apart, or about a second of real time, and stops once the
        // latest dialog is showing. Thread.sleep lets real time pass, which idling the looper
        // alone does not.
        for (int i = 0; i < 50 && (songs == null || !songs.isShowing()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            songs = ShadowDialog.getLatestDialog();
        }
        // The entry text is the file name, two spaces and the song's length.
        findVisibleText(songs.getWindow().getDecorView(), "Spring Song.mp3  0:00").performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Whether the icon shows more than one colour: a word on its placeholder. */
    static boolean hasWord(View icon) {
        // Every pixel is compared with the top-left one, and the first difference returns true. A
        // one-colour bitmap is scanned in full, width times height pixels, and gives false. The
        // drawable must be a BitmapDrawable or the cast throws.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) icon).getDrawable()).getBitmap();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != bitmap.getPixel(0, 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    static CreateAgcActivityPort openEditor(CreationActivityPort creation) {
        // Camera and microphone permissions are granted on the application before the editor
        // opens, so its permission checks pass when a camera, recording or video source is picked.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        click(creation, "Create");
        // Create opens a sheet of work types, and Audio PPT starts the editor.
        findVisibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Audio PPT").performClick();
        Intent started = Shadows.shadowOf(creation).getNextStartedActivity();
        CreateAgcActivityPort editor = Robolectric.buildActivity(CreateAgcActivityPort.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    /** Taps + and picks the source in the sheet. */
    static void addFrom(Activity editor, String source) {
        // The source is looked up in the dialog shown last, which is the sheet that + just opened.
        editor.findViewById(R.id.content_add_btn).performClick();
        findVisibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), source).performClick();
        ShadowLooper.idleMainLooper();
    }

    static List<View> cells(RecyclerView strip) {
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            cells.add(strip.getChildAt(i));
        }
        // Children are sorted by left edge, so index 0 is always the leftmost cell on screen,
        // whatever order the RecyclerView holds them in.
        cells.sort((a, b) -> a.getLeft() - b.getLeft());
        return cells;
    }

    static List<String> labels(RecyclerView strip) {
        List<String> labels = new ArrayList<>();
        for (View cell : cells(strip)) {
            labels.add(((TextView) cell.findViewById(R.id.preview_index)).getText().toString());
        }
        return labels;
    }

    static int thumbnailColour(View cell) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.preview_thumbnail)).getDrawable()).getBitmap();
        // The centre pixel stands for the page's picture; it is compared before and after a move.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Presses the cell, holds it (a drag in edit mode) and moves it right past that many cells. */
    static void drag(RecyclerView strip, View cell, int places) {
        ShadowLooper.idleMainLooper();
        // Touches start at the cell's centre, and the target is that centre plus (places + 0.3)
        // cell widths. For example, a 100-wide cell at left 0 with places 1 gives x 50 and a
        // target of 180.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        float to = x + cell.getWidth() * (places + 0.3f);
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long press between DOWN and the moves starts the drag. A 5 px move comes before the
        // jump, and event times from 0 to 30 ms keep the sequence in order.
        cell.performLongClick();
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 5, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, to, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, to, y, 0));
        ShadowLooper.idleMainLooper();
    }

    static CreationActivityPort openFromHome() {
        // A new main activity is built on every call, so each test and each reopening starts from
        // a newly loaded Home.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        findText(main, "Micro-lesson creation").performClick();
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        CreationActivityPort creation = Robolectric.buildActivity(CreationActivityPort.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Micro-lesson creation", title(creation));
        return creation;
    }

    static void signIn(String userId) {
        // The session user is replaced and AppGlobals reloaded, so screens built afterwards read
        // the new user's data.
        GlobalSettings.userSession.user = GlobalSettings.UserSession.signIn(userId);
        AppGlobals.load();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the Manage menu and picks the item. */
    static void manage(Activity activity, String item) {
        ((View) findText(activity, "Manage").getParent()).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup sheet = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        findVisibleText(sheet, item).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types into the input dialog shown last and confirms it. */
    static void type(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_dialog_edit)).setText(text);
        dialog.findViewById(R.id.input_dialog_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    static List<String> titles(Activity activity) {
        GridView grid = findFirst(activity.getWindow().getDecorView(), GridView.class);
        List<String> titles = new ArrayList<>();
        // Reads every adapter item through getItemAtPosition, including cells that are not drawn,
        // so titles covers the whole list.
        for (int i = 0; i < grid.getCount(); i++) {
            titles.add(((Paper) grid.getItemAtPosition(i)).title);
        }
        return titles;
    }

    static void clickWork(Activity activity, String title) {
        GridView grid = findFirst(activity.getWindow().getDecorView(), GridView.class);
        // The work's position comes from titles, and a fresh view for that position is passed to
        // performItemClick, with the position also used as the id.
        int position = titles(activity).indexOf(title);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** The titles of the signed-in user's works, as the stand-in holds them. */
    static List<String> myWorks() {
        List<String> titles = new ArrayList<>();
        // The callback fills the list, and the main looper is idled so a callback posted to it has
        // run before the list is returned.
        Services.creationService.getPapers(0, 0, null, null, (response, e) -> {
            for (Paper p : response.papers) {
                titles.add(p.title);
            }
        });
        ShadowLooper.idleMainLooper();
        return titles;
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.header_bar_title_tv)).getText().toString();
    }

    static void click(Activity activity, String text) {
        findText(activity, text).performClick();
    }

    static View findText(Activity activity, String text) {
        // Fails the test with the missing text in its message instead of returning null, so
        // callers can click the result directly.
        View found = findVisibleText(activity.getWindow().getDecorView(), text);
        assertTrue("no visible \"" + text + "\"", found != null);
        return found;
    }
}
