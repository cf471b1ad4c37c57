/*
 * Builds a WebView that fills its parent, has a transparent background, takes no clicks or focus,
 * hides both scroll bars and loads the bundled blackhole.html asset, so the result fits wherever a
 * (Context) -> WebView factory is expected.
 */
package app.onboarding

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import kotlin.jvm.internal.Lambda

object BlackholeWebViewFactory : Lambda<WebView>(1), (Context) -> WebView {

    override fun invoke(ctx: Context): WebView = WebView(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            setBackgroundColor(0x00000000)
            settings.apply {
                // Scripts stay off and LOAD_NO_CACHE keeps the cache out, so the asset is shown as
                // static markup.
                javaScriptEnabled = false
                cacheMode = WebSettings.LOAD_NO_CACHE
                builtInZoomControls = false
                displayZoomControls = false
                useWideViewPort = false
                loadWithOverviewMode = false
            }
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            isClickable = false
            isFocusable = false
            loadUrl("file:///android_asset/blackhole.html")
        }

}
