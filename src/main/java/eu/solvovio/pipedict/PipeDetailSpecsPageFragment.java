/*
 * Shows one pipe's specs as a bundled HTML page in a WebView. JavaScript is enabled, and a
 * PipeSpecsInterface is exposed to the page as "Android" so its scripts can fetch the CAD image
 * path and the pipe and pipe-type detail strings. The page's language folder is chosen from the
 * device locale.
 */
package eu.solvovio.pipedict;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import eu.solvovio.R;
import eu.solvovio.pipedict.data.PipeItem;
import eu.solvovio.pipedict.data.PipeTypeItem;

public class PipeDetailSpecsPageFragment extends Fragment {

    private View mView;

    private PipeItem mPipeItem;
    private PipeTypeItem mPipeTypeItem;

    public static PipeDetailSpecsPageFragment newInstance(PipeItem pipeItem, PipeTypeItem pipeTypeItem) {
        PipeDetailSpecsPageFragment fragment = new PipeDetailSpecsPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("pipeItem", pipeItem);
        args.putSerializable("pipeTypeItem", pipeTypeItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Only pipeTypeItem is checked here; pipeItem is read as stored, yet every bridge call
        // that touches the pipe relies on it.
        if(bundle == null || bundle.get("pipeTypeItem") == null) {
            throw new IllegalStateException("Should provide pipeItem and pipeTypeItem");
        }

        mPipeItem = (PipeItem) bundle.get("pipeItem");
        mPipeTypeItem = (PipeTypeItem) bundle.get("pipeTypeItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mView = inflater.inflate(
                R.layout.pipedict_pipe_type_specs_page, container, false);

        // Setup web view and resource language
        initWebView();

        return mView;
    }

    private void initWebView() {

        WebView webView = (WebView) mView.findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl so it is present when the page's scripts run.
        webView.addJavascriptInterface(new PipeSpecsInterface(getActivity()), "Android");

        String lang = getResources().getConfiguration().locale.getLanguage();
        String page = "pipe-detail-specs";

        // Only German has its own localized page; everything else uses the default
        switch (lang) {
            case "de":
                lang = "html/" + lang + "/";
                break;
            default:
                lang = "html/";
                break;
        }

        webView.loadUrl("file:///android_asset/" + lang + page + ".html");
    }

    private class PipeSpecsInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        PipeSpecsInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public String getPipeCadImage() {

            // This uses the same re rule as the pipe header: "M" picks the socket CAD image, and
            // any other value picks the spigot one.
            if (mPipeItem.getRe().equals("M")) {
                return "file:///android_asset/pipe-types/" + "CAD/CAD-Muffe" + ".jpg";
            } else {
                return "file:///android_asset/pipe-types/" + "CAD/CAD-Spitzende" + ".jpg";
            }
        }

        @JavascriptInterface
        public String getPipeDetails() {
            return mPipeItem.getDetails();
        }

        @JavascriptInterface
        public String getPipeTypeDetails() {
            return mPipeTypeItem.getDetails();
        }
    }
}
