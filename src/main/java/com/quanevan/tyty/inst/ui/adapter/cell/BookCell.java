/*
 * Builds and fills the grid cell of a book. create() inflates the given layout, looks up its
 * children once and stores the holder as the view's tag, so later binds reuse the same views.
 * bind() then writes one SShare's title, cover and exam mark into them. setShare() keeps the
 * share's content type on the holder, and setVisible() reports visibility through the root view's
 * activated state.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.ui.adapter.cell.VisibilityCell;
import com.quanevan.tyty.inst.R;

/**
 * A book cover with its title and corner marks; the holder is the view's tag.
 */
public class BookCell implements VisibilityCell {

    public eContentType contentType;
    public View examIcon;
    public View manageButton;
    public View moreButton;
    public View listenButton;
    public View statusIcon;
    public View lockIcon;
    public ImageView cornerIcon;
    private View root;
    private ImageView coverView;
    private TextView titleView;

    /**
     * The layout must contain the book_* ids looked up below; findViewById returns null for any
     * that is missing, and the matching field stays null.
     */
    public static View create(LayoutInflater inflater, ViewGroup parent, int layoutRes) {
        View view = inflater.inflate(layoutRes, parent, false);
        BookCell cell = new BookCell();
        cell.root = view;
        cell.coverView = view.findViewById(R.id.book_cover);
        cell.titleView = view.findViewById(R.id.book_title);
        cell.cornerIcon = view.findViewById(R.id.book_corner_icon);
        cell.examIcon = view.findViewById(R.id.book_exam_icon);
        cell.statusIcon = view.findViewById(R.id.book_status_icon);
        cell.lockIcon = view.findViewById(R.id.book_lock_icon);
        cell.manageButton = view.findViewById(R.id.book_manage_btn);
        cell.moreButton = view.findViewById(R.id.book_more_btn);
        cell.listenButton = view.findViewById(R.id.book_listen_btn);
        // Callers get the holder back with view.getTag() and cast it to BookCell.
        view.setTag(cell);
        return view;
    }

    public void bind(int position, SShare share, boolean flag) {
        titleView.setText(share.title);
        // Passes the portrait book drawable as the cover's placeholder.
        AppGlobals.imageLoader.display(share.snapshotUrl, coverView, R.drawable.ls_book_default_portrait);
        // INVISIBLE rather than GONE keeps the icon's space, so the cell's layout does not shift
        // between books with and without an exam.
        examIcon.setVisibility(share.hasExam ? View.VISIBLE : View.INVISIBLE);
    }

    public void setShare(SShare share) {
        contentType = share.contentType;
    }

    @Override
    public void setVisible(boolean visible) {
        // Visibility is not applied as View visibility; it sets the root's activated flag, so
        // whatever in the layout reacts to the activated state shows it.
        root.setActivated(visible);
    }
}
