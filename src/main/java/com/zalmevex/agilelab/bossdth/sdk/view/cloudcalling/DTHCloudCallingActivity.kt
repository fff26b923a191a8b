/*
 * Shows a web page in a WebView, taking its address and toolbar title from the intent extras "url"
 * and "title". Script on the page reaches the activity through a bridge registered as "Android":
 * it reads a JSON string of parameters and sets a flag that decides whether back navigation may go
 * ahead. Links starting with "tel:" are caught and turned into direct phone calls. When CALL_PHONE
 * is missing, the number is kept in callNumber so that onRequestPermissionsResult can place the
 * call once the user grants it. The back arrow and system back both go through handleBackPress,
 * and the toolbar up action also calls it.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.cloudcalling

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.google.gson.Gson
import java.util.HashMap

class DTHCloudCallingActivity : AppCompatActivity() {
    private var webView: WebView? = null
    private var webSettings: WebSettings? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var ivBackArrow: ImageView
    /**
     * Matched in onRequestPermissionsResult to recognise the CALL_PHONE request started from
     * shouldOverrideUrlLoading.
     */
    val requestCode = 101
    /**
     * Holds the whole "tel:" URL rather than bare digits, because it is parsed directly as the
     * call Uri; it must survive from the permission request until the result callback.
     */
    private var callNumber = ""

    /**
     * Both fields start as "" and become null only if the extra is present but holds a null value.
     */
    private var pageUrl: String? = ""
    private var pageTitle: String? = ""

    /**
     * Lives in the companion, so one value is shared by every instance of this activity and keeps
     * its last value across them.
     */
    companion object {
        // Set by the web page; anything other than "true" blocks leaving the screen
        private var detailsValid: String? = "true"
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dth_cloud_calling)
        progressBar = findViewById(R.id.pb_web_view)
        ivBackArrow = findViewById(R.id.iv_back_arrow)
        ViewUtils.show(progressBar)

        if (intent != null) {
            if (intent.hasExtra("url")) {
                pageUrl = intent.getStringExtra("url")
            }
            if (intent.hasExtra("title")) {
                pageTitle = intent.getStringExtra("title")
            }
        }
        // A missing "title" extra leaves "", which passes this check and still replaces the
        // layout's title text.
        if (pageTitle != null) {
            val title: TextView? = findViewById(R.id.tv_toolbar_title)
            title?.text = pageTitle
        }
        webView = findViewById(R.id.web_view)
        // Assigned before loadPage runs, because loadPage sets mixedContentMode through this
        // reference.
        webSettings = webView?.settings

        if (webView?.settings != null) {
            webView?.settings?.setLoadWithOverviewMode(true)
            webView?.settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        }

        webSettings?.javaScriptEnabled = true
        webSettings?.allowFileAccess = true
        webSettings?.domStorageEnabled = true
        // Registered before the first load so that the page's script can call window.Android from
        // its first run.
        webView?.addJavascriptInterface(CloudCallingBridge(this), "Android")
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE

        // The progress bar shown above is hidden only by onPageFinished or onReceivedError, so it
        // stays visible when loadPage returns early.
        loadPage(pageUrl)

        ivBackArrow.setOnClickListener {
            onBackPressed()
        }
    }

    private fun loadPage(url: String?) {
        if (url == null || url.isEmpty()) {
            return
        }
        // The three branches cover every API level: 21 and up blocks mixed content and uses a
        // hardware layer, 19–20 uses a hardware layer, and below 19 uses a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            webView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        webView?.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                ViewUtils.hide(progressBar)
            }

            // Returns true for every URL, so the WebView never navigates on its own; any URL that
            // is not "tel:" is loaded into the same view through loadUrl.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("tel:")) {
                    try {
                        // Stored before the permission check so that the permission result can
                        // dial the same number.
                        callNumber = url
                        if (ContextCompat.checkSelfPermission(this@DTHCloudCallingActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            val intent = Intent(Intent.ACTION_CALL)
                            intent.data = Uri.parse(callNumber)
                            startActivity(intent)
                        } else {
                            ActivityCompat.requestPermissions(this@DTHCloudCallingActivity, arrayOf(Manifest.permission.CALL_PHONE), requestCode)
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this@DTHCloudCallingActivity, "Unable to make call", Toast.LENGTH_SHORT).show()
                    }

                    // Runs after every "tel:" link, whether the call started, permission was
                    // requested or an exception was caught.
                    view.reload()
                } else {
                    view.loadUrl(url)
                }

                return true
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)

                Toast.makeText(this@DTHCloudCallingActivity, "Error loading cloud calling web page.", Toast.LENGTH_SHORT).show()
                ViewUtils.hide(progressBar)
            }

        })

        webView?.settings?.javaScriptEnabled = true
        webView?.loadUrl(url)
    }

    class CloudCallingBridge internal constructor(mContext: Context) {

        @JavascriptInterface
        fun backButton(value: String?) {
            // A null value blocks back navigation, because handleBackPress compares with
            // equals("true", ignoreCase = true), and a null receiver compares false with "true".
            detailsValid = value
        }

        @JavascriptInterface
        fun getCloudCallingParams(): String {
            // Produces the JSON string {"containerLobId":"DTH"} for the page.
            val map = HashMap<String, String>()
            map["containerLobId"] = "DTH"
            return Gson().toJson(map)
        }
    }

    /**
     * Any case of "true" (for example "TRUE") lets back through. Web history is stepped back
     * first, and the activity finishes only when the WebView has no history left.
     */
    private fun handleBackPress() {
        if (detailsValid.equals("true", true)) {
            if (webView != null && webView?.canGoBack() == true) {
                webView?.goBack()
            } else {
                finish()
            }
        } else {
            Toast.makeText(this, "Please enter the required details", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    override fun onSupportNavigateUp(): Boolean {
        handleBackPress()
        return super.onSupportNavigateUp()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == this.requestCode) {
            // grantResults is empty when the request is interrupted, so that case falls through to
            // the "please allow" toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    val intent = Intent(Intent.ACTION_CALL)
                    intent.data = Uri.parse(callNumber)
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this, "Unable to make call", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "Please allow phone call permission to make call", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
