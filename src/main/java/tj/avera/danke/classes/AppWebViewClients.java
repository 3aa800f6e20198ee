/*
 * Shows a loading layout while a WebView page loads: onPageStarted makes it visible, and
 * onPageFinished hides it with GONE so it takes no space afterwards.
 */
package tj.avera.danke.classes;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class AppWebViewClients extends WebViewClient {
    final String TAG = "AppWebViewClients";
    private LinearLayout loadingLayout;

    public AppWebViewClients(LinearLayout loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A null layout is allowed, and then only the default WebViewClient handling runs.
        if (loadingLayout != null) loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
    }
}
