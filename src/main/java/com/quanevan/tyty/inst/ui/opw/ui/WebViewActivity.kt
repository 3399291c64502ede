package com.quanevan.tyty.inst.ui.opw.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.tyty.common.customView.ColorFiltImageView
import com.quanevan.tyty.common.ui.common.WebViewHelper
import com.quanevan.tyty.commonqp.layout.LayoutResolver
import com.quanevan.tyty.inst.R

class WebViewActivity : BaseActivity() {

    private lateinit var x5WebviewHelper: WebViewHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window.run {
            clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        setContentView(LayoutResolver.pick(R.layout.activity_web_view_layout, R.layout.activity_web_view_layout_port))
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        initViews()
    }

    override fun onBackPressed() {
        if (x5WebviewHelper.canGoBack()) {
            x5WebviewHelper.goBack()
        }else{
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        x5WebviewHelper.destroy()
    }

    private fun initViews() {
        // These keys must match the extras written by Launcher. A missing extra yields null.
        val url = intent.getStringExtra("web_view_url")
        val title = intent.getStringExtra("web_view_title")
        x5WebviewHelper = WebViewHelper(this, R.id.webViewParent, R.id.contentWebview)
        // TextUtils.isEmpty covers both null and "", so without a url nothing is loaded and the
        // page stays blank.
        if(!TextUtils.isEmpty(url)){
            x5WebviewHelper.loadUrl(url)
        }
        // Same rule as onBackPressed: step back through web history first, and close only when
        // there is none.
        findViewById<ColorFiltImageView>(R.id.backBtn).setOnClickListener {
            if(x5WebviewHelper.canGoBack()){
                x5WebviewHelper.goBack()
            }else{
                finish()
            }
        }
        // Without a title the layout's own text is kept.
        if(!TextUtils.isEmpty(title)){
            findViewById<TextView>(R.id.titleTv).text = title
        }
    }

    companion object Launcher {
        fun start(activity: BaseActivity, url: String) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("web_view_url", url)
            activity.startActivity(intent)
        }
        fun startWithTitle(activity: BaseActivity, url: String, title: String) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("web_view_url", url)
            intent.putExtra("web_view_title", title)
            activity.startActivity(intent)
        }
    }
}
