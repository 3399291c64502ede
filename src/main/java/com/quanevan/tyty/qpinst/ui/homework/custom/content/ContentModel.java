/*
 * Holds the work a HomeworkContentView edits, and is the one place that changes it: its pages, a
 * whole-work video and a whole-work audio. Device actions (gallery, camera, drawing board,
 * recorder, video) hand back a path, which becomes a page or a page item, and every change goes
 * through changed(), which redraws the view and notifies the listener. Saving deep-copies the
 * work, uploads each local file in turn, writes the URLs into the copy and stores it, so the model
 * itself keeps device paths. Actions that depend on services missing from this build answer at
 * once.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom.content;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.common.cominterface.PairCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.device.MediaDevice;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.SAgcAttach;
import com.quanevan.service.social.model.SAgcAudio;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.SAgcVideo;
import com.quanevan.service.social.model.SContentPage;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.service.storage.StorageService;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.doodle.DoodleData;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.brushes.DrawingBoardActivity;
import com.quanevan.tyty.inst.ui.common.tools.solvent.Question;
import com.quanevan.tyty.inst.ui.homework.custom.HomeworkMediaHelper;
import com.quanevan.tyty.inst.ui.homework.custom.ViewSnapshot;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.PictureFrameView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import solid.ren.skinlibrary.b.h;

/**
 * The work being made in a HomeworkContentView: its pages, its whole-work video and audio, and the actions that
 * change them. Pictures, videos and recordings come from the device (gallery, camera, recorder); every change
 * redraws the view. Saving uploads the files and stores the work with the service.
 */
public class ContentModel {

    /**
     * Called at the end of every changed(), after the view has redrawn.
     */
    public interface OnContentChangedListener {
        void onContentChanged();
    }

    private final HomeworkContentView view;
    /**
     * The model's own list, but the page objects come from the given content. getPages hands out
     * this live list.
     */
    private final List<SContentPage> pages = new ArrayList<>();
    /**
     * May be null, as create passes none; only hasAttaches reads it.
     */
    private final List<SAgcAttach> attaches;
    private SAgcVideo video;
    private SAgcAudio audio;
    /** The audio before a song was tried, given back when the song picker is cancelled. */
    private SAgcAudio triedOver;
    private String title;
    /**
     * Set by each successful save. It becomes the target of saves given no id and of
     * setLocalAudio's save.
     */
    private String savedId;
    /**
     * Set by the first text taken in addWritingText and never cleared here.
     */
    private boolean writingMode;
    /**
     * The button last marked as playing, so that stopPlaying can unmark it.
     */
    private ImageView playingButton;
    private OnContentChangedListener listener;

    /**
     * A null content gives an empty work with no title. Otherwise the pages are copied into the
     * model's list, and the video, audio and title are taken over.
     */
    private ContentModel(SAgcContent content, List<SAgcAttach> attaches, HomeworkContentView view) {
        this.view = view;
        this.attaches = attaches;
        if (content != null) {
            pages.addAll(content.pages);
            video = content.agcVideo;
            audio = content.agcAudio;
            title = content.title;
        }
    }

    /**
     * Both factories use the same constructor; createForPractice also keeps the attaches.
     */
    public static ContentModel create(boolean isEditing, SAgcContent content, eContentType type, eCoursewareContentType coursewareType,
                                      HomeworkContentView view) {
        return new ContentModel(content, null, view);
    }

    public static ContentModel createForPractice(boolean isEditing, boolean isFromCourse, boolean isVideoMode, List<SAgcAttach> attaches,
                                                 SAgcContent content, HomeworkContentView view, boolean needShowVideo) {
        return new ContentModel(content, attaches, view);
    }

    public void setOnContentChangedListener(OnContentChangedListener listener) {
        this.listener = listener;
    }

    /** Redraws the strip, the pager and the page tools after a change. */
    private void changed() {
        // The page tools are shown only when pages exist and none is a video page; this method
        // never hides them.
        if (!pages.isEmpty() && !view.hasVideoPage()) {
            view.setToolbarVisibility(View.VISIBLE, View.VISIBLE);
        }
        view.refreshPageViews();
        view.reloadPages();
        if (listener != null) {
            listener.onContentChanged();
        }
    }

    private BaseActivity activity() {
        return view.getActivity();
    }

    /**
     * A page holding just one item, of that type and path.
     */
    private static SContentPage page(eFileType type, String url) {
        SContentPage page = new SContentPage();
        page.items.add(SPageItem.of(type, url));
        return page;
    }

    /** Adds a page of that file, or reports false when the device handed none. */
    private Consumer<String> addPage(eFileType type, ResultCallback callback) {
        // A null path means the device gave nothing. Then no page is added and nothing is redrawn,
        // and the callback, if given, gets false; a real path gives a new last page and true.
        return path -> {
            if (path != null) {
                pages.add(page(type, path));
                changed();
            }
            if (callback != null) {
                callback.onFinish(path != null);
            }
        };
    }

    /** Puts the item of that type on the current page in place of the one there. */
    private void setOnCurrentPage(SPageItem item) {
        // No page exists at the current index (for example an empty work), so nothing changes and
        // nothing is redrawn.
        SContentPage page = getPage(view.getCurrentPageIndex());
        if (page != null) {
            // Every item of that type goes, so a page keeps at most one item per type.
            page.items.removeIf(i -> i.fileType == item.fileType);
            // An item with neither URL nor text only removes the old one. deleteAudio and an empty
            // text rely on this.
            if (!TextUtils.isEmpty(item.contentUrl) || !TextUtils.isEmpty(item.content)) {
                page.items.add(item);
            }
            changed();
        }
    }

    public void addFromGallery(ResultCallback callback) {
        MediaDevice.pickImage(activity(), addPage(eFileType.PagePhoto, callback));
    }

    public void addFromCamera(ResultCallback callback) {
        MediaDevice.takePhoto(activity(), addPage(eFileType.PagePhoto, callback));
    }

    /** A page drawn on the drawing board. */
    public void addFromPalette(ResultCallback callback) {
        DrawingBoardActivity.start(activity(), new DoodleData(null, null), (code, data) -> {
            DoodleData drawing = (DoodleData) data;
            // Only a RESULT_OK with a drawing that has a file path counts. Anything else passes
            // null, so the callback gets false.
            boolean drawn = code == Activity.RESULT_OK && drawing != null && !TextUtils.isEmpty(drawing.filePath);
            addPage(eFileType.PagePhotoDraw, callback).accept(drawn ? drawing.filePath : null);
        });
    }

    /** The institution's material library is not part of this build: nothing is picked. */
    public void addFromMaterial(ResultCallback callback) {
        // The callback is called without a null check, so a caller must pass one.
        callback.onFinish(false);
    }

    public boolean isMaterialLoaded() {
        return false;
    }

    public boolean isMaterialPicked() {
        return false;
    }

    public void shootVideo(String agcTitle, String extraInfo, boolean hasPageBreak) {
        MediaDevice.shootVideo(activity(), path -> addVideo(path, hasPageBreak));
    }

    public void pickVideo(boolean hasPageBreak) {
        MediaDevice.pickVideo(activity(), path -> addVideo(path, hasPageBreak));
    }

    public void pickClip(boolean hasPageBreak) {
        pickVideo(hasPageBreak);
    }

    /** A video page when pages break, else the video of the whole work. */
    private void addVideo(String path, boolean hasPageBreak) {
        // A cancelled pick leaves the work as it is and does not redraw.
        if (path == null) {
            return;
        }
        if (hasPageBreak) {
            SContentPage page = page(eFileType.PageVideo, path);
            // The video page's single item gets a thumbnail made from the file.
            page.items.get(0).thumbnailUrl = MediaDevice.thumbnailOf(path);
            pages.add(page);
        } else {
            // Replaces any earlier whole-work video.
            video = new SAgcVideo();
            video.videoUrl = path;
            video.thumbnailUrl = MediaDevice.thumbnailOf(path);
        }
        changed();
    }

    /** A recording as a page of its own. */
    public void recordAudio() {
        // No callback, so a cancelled recording simply adds nothing.
        MediaDevice.recordAudio(activity(), addPage(eFileType.PageAudio, null));
    }

    /** A recording for the current page. */
    public void startRecord() {
        MediaDevice.recordAudio(activity(), path -> {
            if (path != null) {
                setOnCurrentPage(SPageItem.of(eFileType.PageAudio, path));
            }
        });
    }

    public void deleteAudio() {
        // An empty audio item removes the page's audio through setOnCurrentPage.
        setOnCurrentPage(SPageItem.of(eFileType.PageAudio, null));
    }

    /** Asks for text: a new page of writing, or the writing of the current page. */
    public void addWritingText(boolean startNew, ResultCallback callback) {
        askText(text -> {
            // Writing mode starts on the first text given, even if it ends up on an existing page.
            writingMode = true;
            SPageItem item = SPageItem.of(eFileType.WritingText, null);
            item.content = text;
            // With no pages there is no current page to write on, so a new one is made whatever
            // startNew says.
            if (startNew || pages.isEmpty()) {
                SContentPage page = new SContentPage();
                page.items.add(item);
                pages.add(page);
                changed();
            } else {
                setOnCurrentPage(item);
            }
            if (callback != null) {
                // Reports true whenever text came back, even if no current page could take it.
                callback.onFinish(true);
            }
        });
    }

    /** Asks for the text of the current page (empty text removes it). */
    public void addText() {
        askText(text -> {
            SPageItem item = SPageItem.of(eFileType.PageText, null);
            item.content = text;
            setOnCurrentPage(item);
        });
    }

    private void askText(Consumer<String> onText) {
        // The dialog opens empty; the text goes to onText only when the dialog hands it back.
        new InputDialog(activity(), "", h.c(R.string.hint_page_text), onText::accept).show();
    }

    /** Draws over the current page on the drawing board. */
    public void openDrawBoard() {
        DrawingBoardActivity.start(activity(), new DoodleData(null, null), (code, data) -> {
            DoodleData drawing = (DoodleData) data;
            // A cancelled or empty drawing leaves the page as it is.
            if (code == Activity.RESULT_OK && drawing != null && !TextUtils.isEmpty(drawing.filePath)) {
                setOnCurrentPage(SPageItem.of(eFileType.PagePhotoDraw, drawing.filePath));
            }
        });
    }

    /** Picture frames come from the institution's frame library, which this build lacks (the button stays hidden). */
    public void openPictureFrame() {
    }

    public void loadPictureFrames(ResultCallback callback) {
        // Reports a finished load at once, as there are no frames to fetch.
        callback.onFinish(true);
    }

    public void savePictureFrame(PictureFrameView frameView) {
        // The snapshot is the frame view's current size. A null path leaves the page as it was.
        String path = ViewSnapshot.capture(frameView, frameView.getWidth(), frameView.getHeight(), "frame_");
        if (path != null) {
            setOnCurrentPage(SPageItem.of(eFileType.PagePhotoRenderings, path));
        }
    }

    public String getHelpText() {
        return h.c(R.string.editor_help_text);
    }

    /**
     * Video-mode and video-only help share one text.
     */
    public String getVideoModeHelpText() {
        return h.c(R.string.editor_help_video);
    }

    public String getVideoOnlyHelpText() {
        return h.c(R.string.editor_help_video);
    }

    /**
     * The page-break help is the same text as the general help.
     */
    public String getPageBreakHelpText() {
        return h.c(R.string.editor_help_text);
    }

    public String getWritingHelpText() {
        return h.c(R.string.editor_help_writing);
    }

    public int getPageCount() {
        return pages.size();
    }

    /**
     * The live list: changes made through it skip changed(), so the view is not redrawn.
     */
    public List<SContentPage> getPages() {
        return pages;
    }

    public SContentPage getPage(int index) {
        // For example, -1 or an index equal to the size gives null rather than an exception.
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    /** The page's item of that type, or an empty one (never null). */
    public SPageItem getItem(SContentPage page, eFileType type) {
        // The first item of the type wins.
        if (page != null) {
            for (SPageItem item : page.items) {
                if (item.fileType == type) {
                    return item;
                }
            }
        }
        // The empty item is new and not on the page, so setting fields on it changes nothing.
        return SPageItem.of(type, null);
    }

    public SPageItem getItemAt(int pageIndex, eFileType type) {
        return getItem(getPage(pageIndex), type);
    }

    public SPageItem getAudioItem(SContentPage page) {
        return getItem(page, eFileType.PageAudio);
    }

    /** The photo with its text drawn in when there is one, else the photo. */
    public SPageItem getPhotoItem(SContentPage page) {
        SPageItem mix = getItem(page, eFileType.PagePhotoMix);
        // The mixed photo counts only when it has a URL; otherwise the plain photo item is
        // returned, which may itself be empty.
        return TextUtils.isEmpty(mix.contentUrl) ? getItem(page, eFileType.PagePhoto) : mix;
    }

    public SPageItem getFrameItem(SContentPage page) {
        return getItem(page, eFileType.PagePhotoRenderings);
    }

    public SPageItem getDrawItem(SContentPage page) {
        return getItem(page, eFileType.PagePhotoDraw);
    }

    public boolean hasPageAudio(int pageIndex) {
        // An out-of-range index yields an empty item and so false.
        return !TextUtils.isEmpty(getItemAt(pageIndex, eFileType.PageAudio).contentUrl);
    }

    public boolean isWritingMode() {
        return writingMode;
    }

    /** Every page is a recording. */
    public boolean isAudioMode() {
        // An empty work is not in audio mode, and one page that is not audio-only is enough to say
        // no.
        if (pages.isEmpty()) {
            return false;
        }
        for (SContentPage page : pages) {
            if (!HomeworkMediaHelper.isAudioOnlyPage(page)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasAttaches() {
        return attaches != null && !attaches.isEmpty();
    }

    /** Removes that page; with no pages, the whole-work video or else the work's audio is that one cell. */
    public void removePage(int index) {
        // The fallback covers any index without a page, for example 0 on an empty work or 3 on a
        // three-page work. It clears the video if one exists, otherwise the audio.
        if (getPage(index) != null) {
            pages.remove(index);
        } else if (video != null) {
            video = null;
        } else {
            audio = null;
        }
        changed();
    }

    public SAgcVideo getVideo() {
        return video;
    }

    public SAgcAudio getAudio() {
        return audio;
    }

    public void setAudio(SAgcAudio audio) {
        // Replacing the audio leaves triedOver as it is, so restoreAudio can still bring the
        // earlier one back.
        this.audio = audio;
        changed();
    }

    /** Puts the work's audio aside while another song is tried. */
    public void clearAudio() {
        // Not redrawn here; the next setLocalAudio or restoreAudio redraws.
        triedOver = audio;
        audio = null;
    }

    /** Gives back the audio put aside, if any. */
    public void restoreAudio() {
        // Redraws only when there was audio put aside.
        if (triedOver != null) {
            audio = triedOver;
            triedOver = null;
            changed();
        }
    }

    /**
     * A song of the device as the work's audio, one page long (on a page of its own when the work has none); saved at
     * once when asked and the work was saved before.
     */
    public void setLocalAudio(String path, boolean save) {
        if (pages.isEmpty()) {
            // The audio page is added only to an empty work; otherwise the existing pages stay as
            // they are.
            pages.add(page(eFileType.PageAudio, path));
        }
        audio = new SAgcAudio();
        audio.audioUrl = path;
        // Stored as a whole-number string of the duration divided by 1000; for example, 83500
        // gives "83".
        audio.breakpoint = String.valueOf(IntentUtils.getAudioDuration(path) / 1000);
        // Dropping the put-aside audio means a later restoreAudio will not undo this song.
        triedOver = null;
        changed();
        // Saves only a work saved before; the result of that save is not used.
        if (save && savedId != null) {
            save(savedId, (ok, id) -> {
            });
        }
    }

    public void clearLocalAudio() {
        // Also drops the put-aside audio, so nothing can be restored afterwards.
        audio = null;
        triedOver = null;
        changed();
    }

    public void stopPlaying() {
        // Stops whatever is playing and unmarks the last play button; the field keeps that button.
        MediaDevice.stop();
        if (playingButton != null) {
            playingButton.setSelected(false);
        }
    }

    public void resetPlayer() {
        stopPlaying();
    }

    public void release() {
        stopPlaying();
    }

    public void prepareAudio(ImageView playButton, TextView durationView, String path) {
        // The whole file: from 0 to its duration.
        prepareAudioSegment(playButton, durationView, path, 0, MediaDevice.durationOf(path));
    }

    public void playAudio(ImageView playButton, TextView durationView, String path) {
        playAudioSegment(playButton, durationView, path, 0, MediaDevice.durationOf(path), true);
    }

    public void prepareAudioSegment(ImageView playButton, TextView durationView, String path, int startSec, int endSec) {
        // Negative spans count as 0. For example, startSec 10 and endSec 135 give 125 seconds,
        // shown as "2:05".
        int seconds = Math.max(endSec - startSec, 0);
        durationView.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        // The button shows selected only while this very file is playing.
        playButton.setSelected(MediaDevice.isPlaying(path));
    }

    /** Starts the player on the file, or stops it when it plays that file already. */
    public void playAudioSegment(ImageView playButton, TextView durationView, String path, int startSec, int endSec, boolean flag) {
        // Read before stopPlaying changes the player's state, so a tap on the playing file stops
        // it and does not restart it.
        boolean wasPlaying = MediaDevice.isPlaying(path);
        stopPlaying();
        if (!wasPlaying) {
            MediaDevice.play(path);
            playingButton = playButton;
            playButton.setSelected(true);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getAgcTitle() {
        return title;
    }

    public boolean isSaved() {
        // True once any save has succeeded during this model's life.
        return savedId != null;
    }

    /** Photos a page-limited user may add. */
    public int getPhotoLimit() {
        return AppGlobals.instConfig.homeWorkArtPhotoMaxCount();
    }

    /** Works a limited-creation user may make. */
    public int getCreationLimit() {
        return AppGlobals.instConfig.maxCreatCount;
    }

    public void saveContent(boolean flag, eWayCreationType creationType, eAgcType agcType, String title, PairCallback<Boolean, String> callback) {
        // Saves under savedId, which is null before the first successful save.
        this.title = title;
        save(savedId, callback);
    }

    /** Saves the work under agcTitle, over workId when given (else over the work saved before, or as a new one). */
    public void saveWork(String workId, String audioTitle, eAgcType agcType, String agcTitle, String extraInfo, boolean isAgcEditor,
                         PairCallback<Boolean, String> callback) {
        title = agcTitle;
        save(workId != null ? workId : savedId, callback);
    }

    public void submitPractice(String workId, String taskName, eAgcType agcType, String agcTitle, boolean isAgcEditor, DataCallback<String> callback) {
        // Falls back to the task name when no title is given. The callback gets the id, or null
        // when the save fails.
        title = agcTitle != null ? agcTitle : taskName;
        save(workId, (ok, id) -> callback.onFinish(id));
    }

    public void submitCourseware(boolean isAgcEditor, eWayCreationType creationType, eCoursewareContentType coursewareType,
                                 DataCallback<String> callback, eAgcType agcType) {
        // Keeps the current title and saves under savedId.
        save(savedId, (ok, id) -> callback.onFinish(id));
    }

    public void uploadContent(String workId, eContentType type, eAgcType agcType, String agcTitle, DataCallback<String> callback) {
        title = agcTitle;
        // Saves under the given id, not savedId, and reports only the id, which is null on
        // failure.
        save(workId, (ok, id) -> callback.onFinish(id));
    }

    /** The solving service (contents, questions, searches) is not part of this build: each answers null. */
    public void fetchContent(String contentName, DataCallback<String> callback) {
        callback.onFinish(null);
    }

    /**
     * Same here: the answer is null at once.
     */
    public void load(String first, String second, DataCallback<String> callback) {
        callback.onFinish(null);
    }

    public void askQuestion(Question question, DataCallback<String> callback) {
        callback.onFinish(null);
    }

    public void search(String text, DataCallback<String> callback) {
        callback.onFinish(null);
    }

    /** Uploads every file of the work, then stores it; (true, its id) or (false, null). */
    private void save(String contentId, PairCallback<Boolean, String> callback) {
        // The loading view stays until saveWork answers or an upload fails; every path out clears
        // it.
        view.showLoading();
        SAgcContent content = new SAgcContent();
        content.pages = pages;
        content.agcVideo = video;
        content.agcAudio = audio;
        content.title = title;
        Gson gson = new Gson();
        // A deep copy via JSON, so URLs are written into the copy while the model's pages keep
        // their device paths. Each save uploads again.
        SAgcContent copy = gson.fromJson(gson.toJson(content), SAgcContent.class);
        List<FileSlot> files = new ArrayList<>();
        for (SContentPage page : copy.pages) {
            for (SPageItem item : page.items) {
                // Both the content and the thumbnail of every item get a slot. Null values are
                // skipped in upload.
                files.add(new FileSlot(item.contentUrl, url -> item.contentUrl = url));
                files.add(new FileSlot(item.thumbnailUrl, url -> item.thumbnailUrl = url));
            }
        }
        if (copy.agcVideo != null) {
            files.add(new FileSlot(copy.agcVideo.videoUrl, url -> copy.agcVideo.videoUrl = url));
            files.add(new FileSlot(copy.agcVideo.thumbnailUrl, url -> copy.agcVideo.thumbnailUrl = url));
        }
        if (copy.agcAudio != null) {
            files.add(new FileSlot(copy.agcAudio.audioUrl, url -> copy.agcAudio.audioUrl = url));
        }
        // saveWork runs only after the last file has uploaded. callback is passed along so an
        // upload failure can report through it.
        upload(files, 0, () -> Services.creationService.saveWork(contentId, title, copy, (r, e) -> {
            view.clearLoading();
            boolean ok = ResponseChecker.check(activity(), r, e, h.c(R.string.button_b_cun));
            // The id comes from the first returned paper. A failed save keeps the earlier id.
            savedId = ok ? r.papers.get(0).contentId : savedId;
            // Either (true, the id) or (false, null).
            callback.onFinish(ok, ok ? savedId : null);
        }), callback);
    }

    /** Uploads the files on the device one after the other and puts their URLs in place. */
    private void upload(List<FileSlot> files, int index, Runnable done, PairCallback<Boolean, String> callback) {
        // The end of the chain. With no files, or none from the device, the work is saved at once.
        if (index == files.size()) {
            done.run();
            return;
        }
        FileSlot file = files.get(index);
        // Only values starting with "/" are uploaded; null and any other value are left as they
        // are.
        if (file.path == null || !file.path.startsWith("/")) {
            upload(files, index + 1, done, callback);
            return;
        }
        // One upload at a time: the next starts only from this one's callback.
        new StorageService().upload("work", file.path, (ok, url) -> {
            if (!ok) {
                // A failed upload stops the chain. Later files are not uploaded, the work is not
                // stored, and the model is unchanged.
                view.clearLoading();
                ToastUtils.show(activity(), h.c(R.string.message_tst_save_failed));
                callback.onFinish(false, null);
                return;
            }
            // The URL goes into the copy through the slot's setter before the next file starts.
            file.put.accept(url);
            upload(files, index + 1, done, callback);
        });
    }

    /** A file of the work and where its uploaded URL goes. */
    private static final class FileSlot {
        /**
         * The value as read from the copy; put writes the uploaded URL back into the same copy.
         */
        final String path;
        final Consumer<String> put;

        FileSlot(String path, Consumer<String> put) {
            this.path = path;
            this.put = put;
        }
    }
}
