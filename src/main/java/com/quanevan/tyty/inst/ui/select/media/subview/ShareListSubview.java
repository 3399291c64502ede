/*
 * Base for picker pages. initView builds a header and a pull-to-refresh ListController that asks
 * this object for both data and cells. Each request goes to the subclass's requestShares and comes
 * back through sharesTo, which turns Papers into SShares for the receiver. reload and
 * setOnBackListener may be called before or after initView, but they act on the view only once it
 * exists. Taps on folders and courseware groups go to the share-click listener when one is set,
 * and all other taps go to the content listener.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.Services;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.ui.base.CellRenderer;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.common.SubviewBase;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.iListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * A picker page: a titled list of shares (books, works, folders). A tap picks the share, or
 * opens a folder or courseware group through the share listener when one is set. The title row
 * shows a back arrow once a back listener is set. Subclasses name the service call.
 */
public abstract class ShareListSubview extends SubviewBase implements CellRenderer<SShare> {

    /**
     * onClickItem calls this with a null option and a null callback and does not read its boolean
     * answer.
     */
    public interface OnShareClickListener {
        boolean onShareClick(SShare share, ShareOption option, ResultCallback callback);
    }

    private final iListener.ContentListener listener;
    private final String title;
    private HeaderBar header;
    /**
     * Must be set before initView for the header to be built with a back arrow; setting it later
     * still makes the arrow visible.
     */
    private View.OnClickListener backListener;
    private OnShareClickListener shareClickListener;
    /**
     * Null until initView runs, which is why reload checks it.
     */
    private ListController<SShare, ListView> list;

    protected ShareListSubview(BaseActivity activity, iListener.ContentListener listener, String title) {
        super(activity);
        this.listener = listener;
        this.title = title;
    }

    /**
     * Subclasses pass start and count to their service, converting them if it pages by index, and
     * must answer through the callback.
     */
    protected abstract void requestShares(int start, int count, ServiceCallback<PapersResponse> callback);

    @Override
    protected void initView() {
        header = new HeaderBar(title, backListener != null);
        addHeader(header);
        header.getLeftView().setOnClickListener(v -> backListener.onClick(v));
        list = new ListController<>(getActivity(), this,
                (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList), 20);
        list.setEmptyView(R.drawable.ls_default_teaching_material_icon_portrait,
                h.c(R.string.nodata_message_header_no_content_teacher_share), "", new String[0]);
        // The first request goes out here, so any id a subclass filters on should be set before
        // the view is built.
        list.start();
    }

    /** Loads again from the first page, once the page exists. */
    protected void reload() {
        if (list != null) {
            list.refresh();
        }
    }

    public void setOnBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
        if (header != null) {
            header.setBackVisible(true);
        }
    }

    public void setOnShareClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public void onRequesterData(int start, int count, DataReceiver<SShare> receiver) {
        // Wraps the receiver with sharesTo, so each subclass only has to choose the service call.
        requestShares(start, count, sharesTo(receiver));
    }

    /** Hands the answer's papers to the receiver as shares, or its failure. */
    public static ServiceCallback<PapersResponse> sharesTo(DataReceiver<SShare> receiver) {
        return (response, e) -> {
            // On success every paper becomes one share, in the same order, and the error argument
            // is null.
            if (ResponseChecker.check(response, e, "")) {
                List<SShare> shares = new ArrayList<>();
                for (Paper paper : response.papers) {
                    shares.add(paper.toShare());
                }
                receiver.receiveArray(shares, null);
            } else {
                // On failure the data is null and a RequestError built from the response and the
                // exception goes with it.
                receiver.receiveArray(null, new RequestError(response, e));
            }
        };
    }

    /** The signed-in user's works, start and count turned into the service's page index. */
    protected static void requestWorks(int start, int count, ServiceCallback<PapersResponse> callback) {
        // Dividing start by count gives the page, so start 40 with count 20 asks for page 2. A
        // count of 0 asks for page 0 rather than dividing by zero.
        Services.creationService.getPapers(count > 0 ? start / count : 0, count, null, null, callback);
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return BookCell.create(getInflater(), parent, R.layout.book_item_layout_port);
    }

    @Override
    public void bindCell(int position, View cellView, SShare share) {
        // The view must carry its BookCell as its tag; the cast fails otherwise.
        BookCell cell = (BookCell) cellView.getTag();
        cell.bind(position, share, false);
        cell.setShare(share);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        ((BookCell) cellView.getTag()).setVisible(visible);
    }

    @Override
    public boolean onClickItem(int position, SShare share) {
        // A folder or courseware group with no share-click listener falls through to the content
        // listener, so it is picked like any other share.
        if ((share.isFolder() || share.isCoursewareGroup()) && shareClickListener != null) {
            shareClickListener.onShareClick(share, null, null);
        } else if (listener != null) {
            listener.onSelectContent(share);
        }
        // Returns false for every tap, whichever branch ran.
        return false;
    }
}
