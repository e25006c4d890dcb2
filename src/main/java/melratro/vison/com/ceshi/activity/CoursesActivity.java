package melratro.vison.com.ceshi.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdelix.baselibrary.base.BaseActivity;

import melratro.vison.com.ceshi.R;

/**
 * The courses page shown inside the app, used when no browser can open it. Links open in the
 * same view.
 */
public class CoursesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getString(R.string.courses_url));
    }
}
