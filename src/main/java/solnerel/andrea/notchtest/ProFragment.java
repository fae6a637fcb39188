/*
 * Shows the upgrade screen: its button calls the stored activity's upgradeToPro, and a WebView
 * loads a FAQ page.
 */
package solnerel.andrea.notchtest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

public class ProFragment extends Fragment {

    /**
     * Set through setActivity; ProClickListener reads it on click, so it must be set before the
     * button is pressed.
     */
    Main3Activity activity;

    void setActivity(Main3Activity activity){
        this.activity=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pro,container,false);
        ((Button)view.findViewById(R.id.button_pro)).setOnClickListener(new ProClickListener(this));
        WebView webView = ((WebView)view.findViewById(R.id.faqs));
        webView.loadUrl("http://faq.example/NotchTest/faqs.htm");

        return view;
    }


}
