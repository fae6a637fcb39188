/*
 * Builds a WebView in code, makes it the whole content view and loads one fixed page address into
 * it, with nothing else on the screen.
 */
package solnerel.andrea.notchtest;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the FAQ page, the same one ProFragment shows.
 */
public class FAQ extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("http://faq.example/NotchTest/faqs.htm");
    }
}
