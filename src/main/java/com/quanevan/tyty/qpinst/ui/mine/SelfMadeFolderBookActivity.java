package com.quanevan.tyty.qpinst.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

import solid.ren.skinlibrary.b.h;

/**
 * Lists the books of one folder. The folder id, book type and title arrive as intent extras
 * written by start().
 */
public class SelfMadeFolderBookActivity extends ViewBaseActivity {

    private ColorFiltButton addButton;

    /**
     * These extra keys must match the ones read in onCreate. The book type travels as a
     * Serializable extra.
     */
    public static void start(Context context, String parentCatalogId, eBookType bookType, String title) {
        Intent intent = new Intent(context, SelfMadeFolderBookActivity.class);
        intent.putExtra("extra_folder_id", parentCatalogId);
        intent.putExtra("extra_book_type", bookType);
        intent.putExtra("extra_title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String catalogId = getIntent().getStringExtra("extra_folder_id");
        eBookType bookType = (eBookType) getIntent().getSerializableExtra("extra_book_type");
        String folderName = getIntent().getStringExtra("extra_title");

        // ui
        initHeader(folderName);
        FolderBookList bookList = new FolderBookList(getActivity(), catalogId, bookType, folderName, addButton);
        bookList.attachTo(getContentContainer());

    }

    private void initHeader(String folderName) {
        HeaderBar header = new HeaderBar(folderName);
        setHeader(header);
        addButton = header.addButton(h.c(R.string.button_f_bu), 20);
    }
}
